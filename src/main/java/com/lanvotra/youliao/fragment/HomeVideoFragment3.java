/*
 * Shows a video grid with a header that holds a notice marquee and a banner carousel. The banner
 * items and notice text come from the fragment arguments. Pages come from ItemPresenter.fetch:
 * clearItems receives the results and updateLabel receives the failures. The page number is
 * advanced before each load request and given back if that load fails. Pull-to-refresh and
 * load-more are ignored until onFirstVisible has sent the first request.
 */
package com.lanvotra.youliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.ItemPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.CateVideoListAdapter;
import com.lanvotra.youliao.zidingyi.MarqueeTextView;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.VideoBean;
import app.contract.ClearItemsListener;

import com.lanvotra.youliao.R;

public class HomeVideoFragment3 extends BaseFragment<ItemPresenter> implements ClearItemsListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private QRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;

    /**
     * Page of the most recent request. onLoad advances it, onRefresh resets it, and a failed load
     * rolls it back.
     */
    private int page = 1;

    private ArrayList<VideoBean> videoBeans = new ArrayList<>();
    private CateVideoListAdapter thirdVideoAdapter;
    private View headerView;
    private BannerViewPager<BannerBean, BannerItemHolder> banner;
    /**
     * Replaced by the "banner1" argument when arguments exist.
     */
    private ArrayList<BannerBean> bannerBeans = new ArrayList<>();
    private MarqueeTextView marqueeTv;
    private String noticeText = "";
    /**
     * Stays true until onFirstVisible sends the first request. While true, onLoad and onRefresh do
     * nothing.
     */
    private boolean isFirstRequest = true;//第一次请求

    private void initBanner() {

        banner = headerView.findViewById(R.id.id_fragment_video_banner);
        marqueeTv = headerView.findViewById(R.id.id_fragment_video_marquee);

        // The marquee row is hidden when there is no notice text.
        headerView.findViewById(R.id.id_fragment_video_marqueeLayout).setVisibility(TextUtils.isEmpty(noticeText) ? View.GONE : View.VISIBLE);

        // The notice is parsed as HTML, so markup in it is rendered rather than shown as raw text.
        marqueeTv.setText(Html.fromHtml(noticeText, null, null));
        marqueeTv.startScroll();

        // The width is the screen minus 10dp, which matches the 5dp margins on each side, and the
        // height is 7/16 of it. For example, 1060px gives 463.
        int width = DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 10);
        int height = width * 7 / 16;
        int margin = DisplayShareUtils.dp2px(getActivity(), 5);

        // The cast assumes the banner's parent in the header is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(margin, margin, margin, margin);

        banner.setLayoutParams(layoutParams);

        banner.showIndicator(true)
                .setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setRoundCorner(10)
                .setIndicatorSliderColor(getResources().getColor(R.color.white), getResources().getColor(R.color.main_tab_color))
                .setIndicatorGravity(0)
                .setScrollDuration(3000)
                .setHolderCreator(new BannerItemHolder(getActivity()))
                .setOnPageClickListener((position) -> {

                    // The position indexes the list passed to create.
                    BannerBean bannerBean = banner.getList().get(position);

                    // Type 2 opens the video player with the link as the video id. Other types go
                    // to JumpUtils.
                    if (bannerBean.getBannerType() == 2) {

                        Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
                        intent.putExtra("videoId", bannerBean.getLinks());

                        startActivity(intent);

                    } else {

                        JumpUtils.jumpToLink(getActivity(), bannerBean.getLinks());

                    }

                })
                .create(bannerBeans);

        // The header is attached after it is fully configured. This needs recyclerView to be set
        // already, which createView does first.
        recyclerView.addHeaderView(headerView);

    }

    @Override
    public void clearItems(int requestType, ArrayList arrayList) {

        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);

        // A REFRESH result replaces the list, and a LOAD result is appended.
        if (requestType == FilterType.REFRESH.value) {
            videoBeans.clear();
        }
        videoBeans.addAll(arrayList);

        thirdVideoAdapter.notifyDataSetChanged();

    }

    /**
     * On a failed request the spinners are stopped and a failed load's page is given back; the
     * message is not shown.
     */
    @Override
    public void updateLabel(int requestType, String message) {

        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);

        if (requestType == FilterType.LOAD.value && page > 1) {
            page--;
        }

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments must be read before initBanner, which uses bannerBeans and noticeText.
        Bundle bundle = getArguments();

        if (bundle != null) {
            bannerBeans = bundle.getParcelableArrayList("banner1");
            noticeText = bundle.getString("notice", "");
        }

        View view = inflater.inflate(R.layout.fragment_home_video, null);
        // The header is inflated on its own and later added to the list as its first row.
        headerView = inflater.inflate(R.layout.header_fragment_video_first, null);

        refreshLayout = view.findViewById(R.id.id_fragment_home_video_refresh);

        recyclerView = view.findViewById(R.id.id_fragment_home_video_recycler);

        // The spinner shows until onFirstVisible's first request returns.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        thirdVideoAdapter = new CateVideoListAdapter(getActivity(), videoBeans);

        // The GridLayoutManager span count is the value that DisplayShareUtils.getColumnWidth
        // returns.
        int columnWidth = DisplayShareUtils.getColumnWidth(getActivity(), 180, 2);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnWidth);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(thirdVideoAdapter);

        // Runs last, because it needs both headerView and recyclerView.
        initBanner();

        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        // The first page is requested when the fragment first becomes visible.
        mPresenter.fetch(FilterType.REFRESH.value, page);

        // From now on, pull-to-refresh and load-more send requests.
        isFirstRequest = false;

    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
    }

    @Override
    public ItemPresenter createPresenter() {
        return new ItemPresenter();
    }

    @Override
    public void onLoad() {

        // Ignores load-more before the first request has gone out.
        if (isFirstRequest) {
            return;
        }

        // Advanced before the request. If the load fails, updateLabel decrements it again.
        page++;

        mPresenter.fetch(FilterType.LOAD.value, page);

    }

    @Override
    public void onRefresh() {

        // Ignores pull-to-refresh before the first request has gone out.
        if (isFirstRequest) {
            return;
        }

        page = 1;
        mPresenter.fetch(FilterType.REFRESH.value, page);

    }

}
