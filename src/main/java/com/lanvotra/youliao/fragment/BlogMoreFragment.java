/*
 * Shows a grid of blog videos under a banner header and pages through one full result list on the
 * device. The first request goes out in onFirstVisible. Its callback, updateItems, stores every
 * result in allVideoBeans and shows them PAGE_SIZE at a time in videoBeans, the list given to the
 * adapter. Pull-to-load calls onLoad, which appends the next slice and keeps loading enabled only
 * while hidden items remain. A broadcast receiver shows the banner when banner data arrives later
 * and reloads the list on a refresh broadcast.
 */
package com.lanvotra.youliao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.presenter.CollectPresenter2;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.BlogVideoAdapter2;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.CategoryGroup;
import app.bean.StreamBean;
import app.contract.UpdateListener;

import com.lanvotra.youliao.R;

/**
 * 博客视频列表，顶部带 Banner
 */
public class BlogMoreFragment extends BaseFragment<CollectPresenter2> implements
        UpdateListener,
        QRefreshLayout.OnRefreshListener,
        QRefreshLayout.OnLoadListener {
    /**
     * Number of items shown per slice; with 45 results the visible count goes 20, 40, then 45.
     */
    private static final int PAGE_SIZE = 20;

    //fragment type
    private int type = 0;

    //keep local cache video bean
    private ArrayList<StreamBean> videoBeans = new ArrayList<>();
    /**
     * Holds the whole result of the last presenter callback; videoBeans is always a leading part
     * of it, grown only by appendNextPage.
     */
    private ArrayList<StreamBean> allVideoBeans = new ArrayList<>();

    //keep update current page
    private int page = 0;

    private QRefreshLayout refreshLayout;
    private HeaderRecyclerView recycler;

    private BlogVideoAdapter2 adapter;
    private View emptyView;
    private View weiHuView;
    /**
     * Stays true until onFirstVisible actually sends the first request; onRefresh returns early
     * while it is true, so visibility or broadcast refreshes cannot run before the initial load.
     */
    private boolean isFirstRequest = true;

    /**
     * Set only for the refresh_blog registration below, and onDestroy unregisters only when it is
     * set.
     */
    private boolean isRegistered = false;

    private BannerViewPager<BannerBean, BannerItemHolder> banner;//视频页banner
    private View headerView;

    public static BlogMoreFragment newInstance() {
        return new BlogMoreFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires fragment arguments to be present; the type read here is sent with every
        // presenter request.
        type = getArguments().getInt("type", 0);

        View rootView = inflater.inflate(R.layout.fragment_blog_more, null);
        headerView = inflater.inflate(R.layout.header_banana, null);
        banner = headerView.findViewById(R.id.id_header_banner);
        weiHuView = rootView.findViewById(R.id.weihu);
        // Width is the screen width minus 10dp, matching the 5dp margin on each side set below,
        // and height keeps a 16:7 ratio, e.g. a 1080px screen at density 3 gives w = 1080 - 30 =
        // 1050 and h = 1050 * 7 / 16 = 459.
        int w = DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 10.0F);
        int h = w * 7 / 16;
        int a = DisplayShareUtils.dp2px(getActivity(), 5.0F);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) banner.getLayoutParams();
        ll.width = w;
        ll.height = h;
        ll.gravity = Gravity.CENTER;
        ll.setMargins(a, a, a, a);
        banner.setLayoutParams(ll);
        // Banner data already held by the application is shown at once; otherwise the receiver
        // waits for banner_show and calls showBanner then.
        if (MyApplication.getBannerBeans() != null && !MyApplication.getBannerBeans().isEmpty()) {
            showBanner(1, MyApplication.getBannerBeans());
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("banner_show");
            ReceiverUtils.register(getActivity(), receiver, filter);
        }
        headerView.findViewById(R.id.id_header_banner_title).setVisibility(View.VISIBLE);
        refreshLayout = rootView.findViewById(R.id.id_fragment_blog_more_refresh);
        recycler = rootView.findViewById(R.id.id_fragment_blog_more_recycler);
        emptyView = rootView.findViewById(R.id.id_empty);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        adapter = new BlogVideoAdapter2(getActivity(), videoBeans);
        //计算列数
        int span = DisplayShareUtils.getSpanCount(getActivity(), 180, 2);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), span);
        recycler.setLayoutManager(layoutManager, false);
        recycler.setAdapter(adapter);
        // The banner header sits above the grid of video items.
        recycler.addHeaderView(headerView);
        //默认关闭加载更多
        refreshLayout.setLoadEnable(false);
        //注册广播
        if (!isRegistered) {
            IntentFilter filtera = new IntentFilter();
            filtera.addAction("refresh_blog");
            ReceiverUtils.register(getActivity(), receiver, filtera);
            isRegistered = true;
        }
        return rootView;
    }

    @Override
    public CollectPresenter2 createPresenter() {
        return new CollectPresenter2();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The request is sent, and isFirstRequest cleared, only when a presenter exists; otherwise
        // later refreshes stay blocked.
        if (super.mPresenter != null) {
            super.mPresenter.addCollect(FilterType.REFRESH.getValue(), type, page);
            isFirstRequest = false;
        }
    }

    @Override
    public void bindSlot(int index, CategoryGroup centerItem) {
    }

    @Override
    public void updateItems(int index, ArrayList targets) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        // Each callback replaces the whole result, and a null list counts as empty.
        allVideoBeans.clear();
        if (targets != null) {
            allVideoBeans.addAll(targets);
        }

        //补充
        videoBeans.clear();
        // The visible list restarts from the first slice, e.g. 45 results show 20.
        appendNextPage();

        adapter.notifyDataSetChanged();
        updateLoadEnable();

        dismissLoading();
        emptyView.setVisibility(View.GONE);
        // 没有数据时显示维护页
        weiHuView.setVisibility(!videoBeans.isEmpty() || emptyView.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void reportError(String msg) {
        // Guards against an error arriving before the views exist.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            dismissLoading();
        }
        Log.d("MoreBlog", msg);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads when the page becomes visible if the application flag is set; onRefresh itself
        // ignores calls before the first request or while detached.
        if (MyApplication.blog_video_show && isVisibleToUser && isAdded()) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onLoad() {
        // Captured before appending so the insert range covers only the new rows, e.g. with 20 of
        // 45 shown, start is 20 and 20 rows are inserted.
        int start = videoBeans.size();
        boolean changed = appendNextPage();
        refreshLayout.setLoading(false);
        updateLoadEnable();

        if (changed) {
            adapter.notifyItemRangeInserted(start, videoBeans.size() - start);
        }
    }

    @Override
    public void onRefresh() {
        if (isFirstRequest || !isAdded() || emptyView == null || mPresenter == null) {
            return;
        }
        // The loading dialog is shown only while the empty view is hidden.
        if (emptyView.getVisibility() == View.GONE) {
            showLoading("正在刷新...");
        }
        // The presenter is always asked for page 0 here; paging after that happens locally through
        // appendNextPage.
        page = 0;
        mPresenter.addCollect(FilterType.REFRESH.getValue(), type, page);
    }


    /**
     * Appends up to PAGE_SIZE items after the visible ones and reports whether anything was added,
     * e.g. start 40 gives end min(60, 45) = 45 and adds 5; the next call has start 45 equal to end
     * and returns false.
     */
    public final boolean appendNextPage() {
        int start = videoBeans.size();
        int end = Math.min(start + PAGE_SIZE, allVideoBeans.size());
        if (start >= end) {
            return false; // not any change
        }

        videoBeans.addAll(allVideoBeans.subList(start, end));
        return true;
    }

    public final void updateLoadEnable() {
        // Loading is enabled only while some results are still hidden.
        boolean isMore = videoBeans.size() < allVideoBeans.size();
        refreshLayout.setLoadEnable(isMore);
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // banner_show re-reads the application's banner list rather than data carried in the
            // intent.
            if (intent != null && TextUtils.equals("banner_show", intent.getAction())) {
                showBanner(1, MyApplication.getBannerBeans());
            } else if (intent != null && TextUtils.equals(intent.getAction(), "refresh_blog")) {
                // A refresh broadcast reloads only when this page is visible and attached.
                if (getUserVisibleHint() && isAdded()) {
                    onRefresh();
                }
            }
        }
    };

    /*-----------------------banner--------------------------*/
    public void showBanner(int code, final ArrayList<BannerBean> ads) {
        // Does nothing without the banner view, with missing or empty data, or when the fragment
        // is detached.
        if (banner != null && ads != null && !ads.isEmpty() && isAdded()) {
            banner.showIndicator(true)
                    .setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(true)
                    .setRoundCorner(10)
                    .setIndicatorSliderColor(getActivity().getResources().getColor(R.color.purple_200), getActivity().getResources().getColor(R.color.main_tab_color))
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(new BannerItemHolder(getActivity()))
                    .setOnPageClickListener(position -> {
                        // The clicked item is looked up in the banner's own list by the reported
                        // position.
                        BannerBean de = banner.getList().get(position);
                        // Banner type 2 opens the video player with the link as its video id; any
                        // other type opens the link through JumpUtils.
                        if (de.getBannerType() == 2) { //play video
                            Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
                            intent.putExtra("videoId", de.getLinks());
                            startActivity(intent);
                        } else {
                            JumpUtils.openLink(getActivity(), de.getLinks());
                        }
                    }).create(ads);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that exception is caught and printed here.
            if (isRegistered) {
                if (receiver != null) {
                    getActivity().unregisterReceiver(receiver);
                }
                isRegistered = false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
