/*
 * Shows the novel list, with a header that holds a search entry, a history entry and a banner
 * carousel. Banner items come from MyApplication. If none exist yet when the view is built, a
 * receiver waits for a "banner_show" broadcast and shows them when it arrives. Pages come from
 * PageListPresenter.loadPageList and are delivered to fillItems, or to updateLabel on failure. The
 * first page is requested as soon as the view is created.
 */
package com.lanvotra.youliao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jiemian.YLSSXSActivity;
import com.lanvotra.youliao.jiemian.YLXSJLActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.presenter.PageListPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.NovelAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.CategoryBean;
import app.contract.FillListener;

import com.lanvotra.youliao.R;

public class NovelTextFragment extends BaseFragment<PageListPresenter> implements FillListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private QRefreshLayout refreshLayout;

    private HeaderRecyclerView recyclerView;

    private View emptyView;
    private View headerView;

    private ArrayList<CategoryBean> arrayList = new ArrayList<>();
    private NovelAdapter adapter;
    /**
     * Page of the most recent request. onLoad advances it, onRefresh resets it, and a failed load
     * rolls it back.
     */
    private int page = 1;
    private BannerViewPager<BannerBean, BannerItemHolder> banner;
    /**
     * True only while the receiver registered in createView may still be registered. onDestroy
     * uses it to decide whether to unregister.
     */
    private boolean isReceiver = false;

    public static NovelTextFragment newInstance() {
        return new NovelTextFragment();
    }

    /**
     * Handles only the "banner_show" action. It reads the banner list from MyApplication rather
     * than from the intent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            if (TextUtils.equals("banner_show", intent.getAction())) {

                ArrayList<BannerBean> bannerBeans = MyApplication.getBannerBeans();
                showBanner(bannerBeans);

            }

        }
    };

    private void showBanner(ArrayList<BannerBean> bannerBeans) {

        // Does nothing when the banner view is missing or there are no items, so an empty
        // broadcast result leaves the banner blank.
        if (banner != null && bannerBeans != null && !bannerBeans.isEmpty()) {

            banner.showIndicator(true)
                    .setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(true)
                    .setRoundCorner(10)
                    .setIndicatorSliderColor(getActivity().getResources().getColor(R.color.purple_200), getActivity().getResources().getColor(R.color.main_tab_color))
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(new BannerItemHolder(getActivity()))
                    .setOnPageClickListener((position) -> {

                        // The position indexes the list passed to create.
                        BannerBean bannerBean = banner.getList().get(position);

                        // Type 2 opens the video player with the link as the video id. Other types
                        // go to JumpUtils.
                        if (bannerBean.getBannerType() == 2) {

                            Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
                            intent.putExtra("videoId", bannerBean.getLinks());

                            startActivity(intent);

                        } else {

                            JumpUtils.jumpToLink(getActivity(), bannerBean.getLinks());

                        }

                    })
                    .create(bannerBeans);

        }

    }

    @Override
    public void fillItems(int requestType, ArrayList arrayList) {

        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        // A REFRESH result replaces the list, and a LOAD result is appended.
        if (requestType == FilterType.REFRESH.getValue()) {
            this.arrayList.clear();
        }

        this.arrayList.addAll(arrayList);

        adapter.notifyDataSetChanged();

        // The empty view is hidden after every successful result, even one with no items.
        emptyView.setVisibility(View.GONE);

    }

    @Override
    public void updateLabel(int requestType, String message) {

        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Only a failed LOAD gives its page back, and page never drops below 1. For example, a
        // failed load of page 3 leaves page at 2.
        if (requestType == FilterType.LOAD.getValue() && page > 1) page--;
        ToastUtils.showToast(getActivity(), message);

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated against the container without attaching, so the root's XML layout params apply.
        View view = inflater.inflate(R.layout.fragment_novel_text, container, false);

        refreshLayout = view.findViewById(R.id.id_fragment_novel_text_refresh);
        recyclerView = view.findViewById(R.id.id_fragment_novel_text_recycler);
        emptyView = view.findViewById(R.id.id_empty);

        headerView = inflater.inflate(R.layout.header_novel_text_new, null);

        View search = headerView.findViewById(R.id.id_header_novel_text_search);

        search.setOnClickListener((v) -> {

            Intent intent = new Intent(getActivity(), YLSSXSActivity.class);
            // Both header entries send type 1 to the activity they open.
            intent.putExtra("type", 1);

            startActivity(intent);

        });

        View clickRecord = headerView.findViewById(R.id.id_fragment_community_record);

        clickRecord.setOnClickListener((v) -> {

            Intent intent = new Intent(getActivity(), YLXSJLActivity.class);
            intent.putExtra("type", 1);

            startActivity(intent);

        });

        banner = headerView.findViewById(R.id.id_header_novel_text_banner);

        // The width is the screen minus 10dp, and the height is 7/16 of it. For example, 1060px
        // gives 463.
        int width = DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 10);
        int height = width * 7 / 16;

        // New params are built rather than cast from the existing ones, so this works whatever the
        // banner's parent is.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;

        banner.setLayoutParams(layoutParams);

        // The receiver is registered only if the banners have not loaded yet. Otherwise they are
        // shown at once.
        if (MyApplication.getBannerBeans() == null || MyApplication.getBannerBeans().isEmpty()) {

            isReceiver = true;

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("banner_show");
            ReceiverUtils.registerReceiver(getActivity(), receiver, intentFilter);

        } else {
            showBanner(MyApplication.getBannerBeans());
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new NovelAdapter(arrayList, getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setRefreshing(true);
        // The first page is requested here with page 1, before the header is attached.
        mPresenter.loadPageList(FilterType.REFRESH.getValue(), page);
        // The header is added after the adapter is set, so it becomes the first row of the list.
        recyclerView.addHeaderView(headerView);

        return view;
    }

    @Override
    public PageListPresenter createPresenter() {
        return new PageListPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registration happened and an activity is still attached.
        // Exceptions from unregistering are printed rather than thrown.
        if (receiver != null && isReceiver && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset so a later destroy does not try to unregister again.
        isReceiver = false;
    }

    @Override
    public void onLoad() {
        // Advanced before the request. If the load fails, updateLabel gives it back.
        page++;
        mPresenter.loadPageList(FilterType.LOAD.getValue(), page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadPageList(FilterType.REFRESH.getValue(), page);
    }


}
