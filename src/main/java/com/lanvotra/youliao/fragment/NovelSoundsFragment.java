/*
 * Shows the novel feed as a grid under a header that holds a banner and two shortcuts, search and
 * record. createView sends the first REFRESH request itself, and IntRangePresenter answers through
 * attachItemsSink on success or updateLabel on failure. onRefresh and onLoad drive later pages
 * through the same loadRange call.
 */
package com.lanvotra.youliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import app.bean.BannerBean;
import app.bean.HomePageBean;
import app.bean.NovelBean;
import app.contract.ItemsSinkListener;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jiemian.YLSSXSActivity;
import com.lanvotra.youliao.jiemian.YLXSJLActivity;
import com.lanvotra.youliao.presenter.IntRangePresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.NovelSoundsAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class NovelSoundsFragment extends BaseFragment<IntRangePresenter> implements ItemsSinkListener,
        QRefreshLayout.OnRefreshListener,
        QRefreshLayout.OnLoadListener {
    /**
     * Backing list for NovelSoundsAdapter; refresh replies replace it, and load replies append to
     * it.
     */
    private ArrayList<NovelBean> arrayList = new ArrayList<>();
    private HeaderRecyclerView recyclerView;
    private QRefreshLayout refreshLayout;
    private NovelSoundsAdapter adapter;
    private BannerViewPager<BannerBean, BannerItemHolder> banner;
    private View headerView;
    /**
     * 1-based page of the latest request, reset by onRefresh and stepped back by updateLabel after
     * a failed load.
     */
    private int page = 1;
    /**
     * Empty-state view, hidden once the first successful reply arrives.
     */
    private View emptyView;

    public static NovelSoundsFragment newInstance() {
        return new NovelSoundsFragment();
    }

    @Override
    public IntRangePresenter createPresenter() {
        return new IntRangePresenter();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_novel_sounds, viewGroup, false);
        refreshLayout = (QRefreshLayout) view.findViewById(R.id.id_fragment_novel_sounds_refresh);
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.id_fragment_novel_sounds_recycler);
        headerView = inflater.inflate(R.layout.header_layout_blog, null);
        banner = (BannerViewPager<BannerBean, BannerItemHolder>) headerView.findViewById(R.id.id_header_blog_banner);
        emptyView = view.findViewById(R.id.id_empty);

        // Both header shortcuts open their screens with a "type" extra of 2.
        headerView.findViewById(R.id.id_header_novel_text_search).setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), YLSSXSActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        });
        headerView.findViewById(R.id.id_fragment_community_record).setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), YLXSJLActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        });

        //设置你想要的固定高宽比
        int width = DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 10.0F);
        // The banner keeps a 16:7 box: width is the screen width less 10dp, height is 7/16 of
        // that, and 5dp margins go all round.
        int height = 7 * width / 16;
        int c = DisplayShareUtils.dp2px(getActivity(), 5.0F);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        params.setMargins(c, c, c, c);
        banner.setLayoutParams(params);

        adapter = new NovelSoundsAdapter(arrayList, getActivity());
        int pW = DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 30.0F);
        // Item height is 16/27 of the screen width less 30dp and is handed to the adapter up
        // front; on a 1080px screen where 30dp is 90px, pW is 990 and the height is 15840/27 = 586
        // after integer division.
        int itemHeight = 16 * pW / 27;
        adapter.setHeight(itemHeight);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), DisplayShareUtils.getSpanCount(getActivity(), 120, 3));

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnLoadListener(this);
        // The first request goes out as soon as the view is built, with the spinner already on.
        mPresenter.loadRange(FilterType.REFRESH.getValue(), 2, page);
        return view;
    }


    /**
     * Rebuilds the banner from each successful reply's list. A null or empty list, or a fragment
     * that is no longer added, leaves the current banner as it is, and that check also covers the
     * getActivity() calls below.
     */
    private void showBanner(ArrayList<BannerBean> bannerBeans) {
        if (banner != null && bannerBeans != null && !bannerBeans.isEmpty() && NovelSoundsFragment.this.isAdded()) {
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
                        // Banner type 2 opens the video player with links as the video id; all
                        // other types go through JumpUtils.openLink.
                        BannerBean bannerBean = banner.getList().get(position);
                        if (bannerBean.getBannerType() == 2) {
                            Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
                            intent.putExtra("videoId", bannerBean.getLinks());
                            startActivity(intent);
                        } else {
                            JumpUtils.openLink(getActivity(), bannerBean.getLinks());
                        }
                    }).create(bannerBeans);
        }
    }

    @Override
    public void onLoad() {
        // There is no first-request guard here: each load gesture advances the page before asking
        // for it.
        page++;
        mPresenter.loadRange(FilterType.LOAD.getValue(), 2, page);
    }

    @Override
    public void attachItemsSink(int filterType, HomePageBean homePageBean) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (filterType == FilterType.REFRESH.getValue()) {
            arrayList.clear();
        }
        arrayList.addAll(homePageBean.getNovelBeans());
        adapter.notifyDataSetChanged();
        showBanner(homePageBean.getBannerBeans());
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void updateLabel(int filterType, String message) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (filterType == FilterType.LOAD.getValue() && page > 1) page--;
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadRange(FilterType.REFRESH.getValue(), 2, page);
    }
}
