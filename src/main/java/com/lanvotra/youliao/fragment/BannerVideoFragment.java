/*
 * Shows a video grid whose header holds an auto-playing banner, and pages the videos out of a
 * locally held list. Each response from ShopPresenter arrives in bindSlot2, which adds every video
 * to allVideoBeans but moves only one page of up to PAGE_SIZE into videoBeans, the list the
 * adapter draws. onLoad serves the next local page first and asks the presenter for more only once
 * the local list is used up, using the startId of the last response. The banner comes from the
 * data cached in MyApplication, or from a "banner_show" broadcast when that cache is still empty
 * at view creation.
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

import app.bean.BannerBean;
import app.bean.CategoryGroup;
import app.bean.VideoAd;
import app.contract.SlotListener;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.presenter.ShopPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.BlogVideoAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class BannerVideoFragment extends BaseFragment<ShopPresenter> implements SlotListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {
    private QRefreshLayout refreshLayout;

    private HeaderRecyclerView recycler;

    private BlogVideoAdapter adapter;

    /**
     * The list the adapter shows; always a prefix of allVideoBeans, grown a page at a time.
     */
    private ArrayList<VideoAd> videoBeans = new ArrayList<>();

    /**
     * Every video fetched since the last refresh, including those not yet moved into videoBeans.
     */
    private ArrayList<VideoAd> allVideoBeans = new ArrayList<>();
    private static final int PAGE_SIZE = 10;

    private View emptyView;

    private BannerViewPager<BannerBean, BannerItemHolder> banner;

    private View headerView;

    /**
     * Last response; its startId is the cursor for the next remote request, and 0 or less means no
     * more remote pages.
     */
    private CategoryGroup currentBean;

    /**
     * Stays true until onFirstVisible has sent the first request, and onRefresh does nothing while
     * it is true.
     */
    private boolean isFirstRequest = true;

    /**
     * Set only when the receiver was registered, so onDestroy unregisters it only in that case.
     */
    private boolean receiverRegistered = false;

    public static BannerVideoFragment newInstance() {
        return new BannerVideoFragment();
    }

    @Override
    public ShopPresenter createPresenter() {
        return new ShopPresenter();
    }


    /**
     * Stops both the refresh and load indicators so the list can be pulled again after a failed
     * request.
     */
    @Override
    public void reportError(String reason) {

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
        Log.d("MoreBlog", reason);

    }

    @Override
    public void bindSlot2(int type, CategoryGroup bean) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        emptyView.setVisibility(View.GONE);
        // Replaced on every result, so the next remote load uses the startId of the latest
        // response.
        currentBean = bean;
        if (type == FilterType.REFRESH.getValue()) {
            allVideoBeans.clear();
            videoBeans.clear();
        }
        if (bean != null && bean.getBeans() != null) {
            allVideoBeans.addAll(bean.getBeans());
        }
        appendNextPage();
        adapter.notifyDataSetChanged();
        updateLoadEnable();
    }

    // Moves the next page of already fetched videos into the shown list
    private boolean appendNextPage() {
        int start = videoBeans.size();
        int end = Math.min(start + PAGE_SIZE, allVideoBeans.size());
        if (start >= end) {
            return false;
        }
        videoBeans.addAll(allVideoBeans.subList(start, end));
        return true;
    }

    private void updateLoadEnable() {
        // Loading stays on while hidden local videos remain or the server gave a positive startId.
        // When both are used up, the pull-to-load gesture is switched off.
        boolean hasLocalData = videoBeans.size() < allVideoBeans.size();
        boolean hasRemoteData = currentBean != null && currentBean.getStartId() > 0;
        refreshLayout.setLoadEnable(hasLocalData || hasRemoteData);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_blog_sm, null);
        headerView = inflater.inflate(R.layout.header_banana,null);
        banner = headerView.findViewById(R.id.id_header_banner);
        // The banner spans the screen width less the 10-dp value and keeps a 16:7 shape by integer
        // division, e.g. a width of 1050 px gives 1050 * 7 / 16 = 459 px of height.
        int width = DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 10.0F);
        int height = width * 7 / 16;
        int margin = DisplayShareUtils.dp2px(getActivity(), 5.0F);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin, margin, margin, margin);
        banner.setLayoutParams(lp);
        // If banners are already cached they are shown at once. Otherwise the header waits for the
        // "banner_show" broadcast, which reads the cache again when it arrives.
        if (MyApplication.getBannerBeans() != null && !MyApplication.getBannerBeans().isEmpty()) {
            showBanner(MyApplication.getBannerBeans());
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("banner_show");
            ReceiverUtils.registerReceiver(getActivity(), receiver, filter);
            receiverRegistered = true;
        }
        headerView.findViewById(R.id.id_header_banner_title).setVisibility(View.VISIBLE);
        refreshLayout = view.findViewById(R.id.id_fragment_blog_more_refresh);
        recycler = view.findViewById(R.id.id_fragment_blog_more_recycler);
        emptyView = view.findViewById(R.id.id_empty);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter = new BlogVideoAdapter(getActivity(), videoBeans);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), DisplayShareUtils.getColumnWidth(getActivity(), 180, 2));
        // The adapter wraps videoBeans itself, so changes made by appendNextPage appear after
        // notifyDataSetChanged without a new adapter.
        recycler.setLayoutManager(gridLayoutManager, false);
        recycler.setAdapter(adapter);
        recycler.addHeaderView(headerView);
        // Load stays off until the first result arrives and updateLoadEnable decides.
        refreshLayout.setLoadEnable(false);
        return view;
    }

    @Override
    public void onDestroy() {
        if (receiverRegistered && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (mPresenter != null) {
            // currentBean is normally still null here, so the first request goes out with a start
            // id of 0.
            mPresenter.loadShops(FilterType.REFRESH.getValue(), currentBean == null ? 0 : currentBean.getStartId());
            isFirstRequest = false;
        }
    }

    public void showBanner(ArrayList<BannerBean> bannerBeans) {
        // Skips the call when the header is not inflated yet, the list is empty, or the fragment
        // is detached. The detached case matters because getActivity() supplies the colours and
        // the click targets below.
        if (banner == null || bannerBeans == null || bannerBeans.isEmpty() || !isAdded()) {
            return;
        }
        banner.showIndicator(true).setInterval(3000).setCanLoop(true).setAutoPlay(true).
                setRoundCorner(10).setIndicatorSliderColor(getActivity().getResources().getColor(R.color.purple_200),
                getActivity().getResources().getColor(R.color.main_tab_color)).
                setIndicatorGravity(0).setScrollDuration(1000).
                setHolderCreator(new BannerItemHolder(getActivity())).setOnPageClickListener(position -> {
                    // A type-2 banner treats its link as a video id for YLSPBFActivity, and every
                    // other type goes to JumpUtils.openLink.
                    BannerBean bean = banner.getList().get(position);
                    if (bean.getBannerType() == 2) {
                        Intent intents = new Intent(getActivity(), YLSPBFActivity.class);
                        intents.putExtra("videoId", bean.getLinks());
                        startActivity(intents);
                    } else {
                        JumpUtils.openLink(getActivity(), bean.getLinks());
                    }

                }).create(bannerBeans);
    }

    /**
     * The broadcast carries no banner data. The list is read from MyApplication when the broadcast
     * arrives.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals("banner_show", intent.getAction())) {
                ArrayList<BannerBean> banners = MyApplication.getBannerBeans();
                showBanner(banners);
            }
        }
    };


    @Override
    public void onRefresh() {
        // Pulls are ignored before the first request has been sent, after detaching, before the
        // view exists, or without a presenter.
        if (isFirstRequest || !isAdded() || emptyView == null || mPresenter == null) {
            return;
        }
        mPresenter.loadShops(FilterType.REFRESH.getValue(), 0);
    }

    @Override
    public void onLoad() {
        // Local videos are used first. A page served from memory ends the load at once with no
        // network call.
        if (appendNextPage()) {
            refreshLayout.setLoading(false);
            updateLoadEnable();
            adapter.notifyDataSetChanged();
            return;
        }
        int startId = currentBean == null ? 0 : currentBean.getStartId();
        // Without a positive cursor there is nothing more to fetch, so the load ends and the
        // gesture is switched off.
        if (mPresenter == null || startId <= 0) {
            refreshLayout.setLoading(false);
            refreshLayout.setLoadEnable(false);
            return;
        }
        mPresenter.loadShops(FilterType.LOAD.getValue(), startId);
    }
}
