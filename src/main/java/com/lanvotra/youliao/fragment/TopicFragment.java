/*
 * Two-column grid of short-video topics under an auto-scrolling banner, both filled from one
 * presenter result. onRefresh asks the presenter for index 0. attachSyncBinder stops the spinner,
 * replaces the topics and sets up the banner, while reportError stops the spinner and shows the
 * message. Banner taps open the video player activity or a link, depending on the banner type.
 */
package com.lanvotra.youliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.ImageGridAdapter;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.presenter.ItemPresenter2;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.HomeBannerBean;
import app.bean.LabelBean;
import app.contract.SyncBinderListener;

/**
 * 专题 tab of the short-video host: the short-video topics (/api/short_video/short_cate) under a
 * banner. A topic opens its video list (YLDSPBQActivity through ImageGridAdapter).
 */
public class TopicFragment extends BaseFragment<ItemPresenter2> implements SyncBinderListener, QRefreshLayout.OnRefreshListener {

    private BannerViewPager<BannerBean, BannerItemHolder> banner;
    private QRefreshLayout refreshLayout;
    private ImageGridAdapter adapter;
    private ArrayList<LabelBean> labelBeans = new ArrayList<>();

    @Override
    public void attachSyncBinder(int index, HomeBannerBean bean) {
        refreshLayout.setRefreshing(false);
        // Replaces rather than appends, so each refresh shows only the newest topics.
        labelBeans.clear();
        labelBeans.addAll(bean.getLabelBeans());
        adapter.notifyDataSetChanged();
        showBanner(bean.getBannerBeans());
    }

    @Override
    public void reportError(String message) {
        refreshLayout.setRefreshing(false);
        ToastUtils.showToast(getActivity(), message);
    }

    private void showBanner(ArrayList<BannerBean> bannerBeans) {
        // Skipped when there are no banners or the fragment is not attached, since the holder and
        // click handling need getActivity().
        if (bannerBeans == null || bannerBeans.isEmpty() || !isAdded()) {
            return;
        }
        // Three seconds per page, looping and auto-playing.
        banner.setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setHolderCreator(new BannerItemHolder(getActivity()))
                .setOnPageClickListener(position -> {
                    BannerBean bannerBean = banner.getList().get(position);
                    // Type 2 links a video id; any other type is a web link.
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

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, null);
        banner = view.findViewById(R.id.id_fragment_topic_banner);
        refreshLayout = view.findViewById(R.id.id_fragment_topic_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.id_fragment_topic_recycler);
        adapter = new ImageGridAdapter(getActivity(), labelBeans);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Loads during view creation, so the grid and banner fill without a pull.
        onRefresh();
        return view;
    }

    @Override
    public ItemPresenter2 createPresenter() {
        return new ItemPresenter2();
    }

    @Override
    public void onRefresh() {
        // Only refresh is wired, so there is no paging; each call requests index 0.
        mPresenter.fetchItem(0);
    }
}
