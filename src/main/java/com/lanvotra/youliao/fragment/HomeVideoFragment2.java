/*
 * Shows one category's video feed, and the "type" argument picks the layout: type 1 lists category
 * rows under a horizontal strip of recommended entries, while types 2 and 3 show grids over the
 * shared videoBeans list through different adapters. createView reads the arguments and builds the
 * adapter and the banner and marquee header, but the first fetch waits for onFirstVisible.
 * FeedPresenter replies arrive through applyPatch, removeItems or mergeItems, each of which clears
 * on refresh and appends on load. updateLabel undoes the page step when a request fails, and a
 * change click on a row refetches that row alone so sortItems can swap its videos in.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.BannerBean;
import app.bean.PersonBean;
import app.bean.PersonOneHome;
import app.bean.VideoBean;
import app.bean.VideoTypeBean;
import app.contract.MergeListener;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.jiemian.YLJGLBActivity;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.FeedPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.CateVideoAdapter;
import com.lanvotra.youliao.adapter.CateVideoListAdapter2;
import com.lanvotra.youliao.adapter.PersonListAdapter;
import com.lanvotra.youliao.adapter.UpdateVideoListAdapter;
import com.lanvotra.youliao.zidingyi.MarqueeTextView;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class HomeVideoFragment2 extends BaseFragment<FeedPresenter> implements MergeListener,
        QRefreshLayout.OnRefreshListener,
        QRefreshLayout.OnLoadListener,
        CateVideoAdapter.OnChangeItemClickListener {
    /**
     * Layout selector read from the arguments; 1, 2 and 3 each have a branch in createView, and
     * any other value leaves the list without an adapter.
     */
    private int type = 1;
    /**
     * 1-based page of the latest request: onRefresh resets it to 1, onLoad advances it, and
     * updateLabel steps it back when a load fails.
     */
    private int page = 1;
    private QRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    private CateVideoAdapter adapter;
    private UpdateVideoListAdapter updateAdapter;
    private CateVideoListAdapter2 thirdVideoAdapter;
    private View headerView;
    private PersonListAdapter otgAdapter;
    private RecyclerView otgRecyclerView;
    private BannerViewPager<BannerBean, BannerItemHolder> banner;
    private MarqueeTextView marqueeTv;
    private String title;
    private String ID;
    private String noticeText = "";
    /**
     * Stays true until onFirstVisible sends the first fetch, so refresh and load gestures made
     * before then are dropped; the spinner switched on in createView is cleared by that first
     * reply.
     */
    private boolean isFirstRequest = true;
    /**
     * Backing list shared by the type 2 and type 3 grid adapters; only the one created in
     * createView displays it.
     */
    private ArrayList<VideoBean> videoBeans = new ArrayList<>();
    private ArrayList<VideoTypeBean> oneBeans = new ArrayList<>();
    private ArrayList<PersonBean> personBeans = new ArrayList<>();
    private ArrayList<BannerBean> bannerBeans = new ArrayList<>();

    /**
     * Runs at the end of createView and reads the type, title, ID, bannerBeans and noticeText set
     * there from the arguments; the recommended strip is shown and given an adapter only for type
     * 1, so otgAdapter stays null for other types.
     */
    private void initHeader() {
        banner = (BannerViewPager<BannerBean, BannerItemHolder>) headerView.findViewById(R.id.id_fragment_video_banner);
        if (1 == type) {
            View otgTabView = headerView.findViewById(R.id.id_fragment_video_otgTab);
            otgTabView.setVisibility(View.VISIBLE);
            TextView otg = (TextView) headerView.findViewById(R.id.id_fragment_video_otg);
            otg.setText(title + "-推荐分类");
            otgRecyclerView = (RecyclerView) headerView.findViewById(R.id.id_fragment_video_otgList);
            otgAdapter = new PersonListAdapter(getActivity(), personBeans);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            otgRecyclerView.setItemViewCacheSize(8);
            otgRecyclerView.setItemAnimator(null);
            otgRecyclerView.setLayoutManager(layoutManager);
            otgRecyclerView.setAdapter(otgAdapter);

            // Opens the full list for this category, passing on the same id and title that came in
            // with the arguments.
            otgTabView.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), YLJGLBActivity.class);
                intent.putExtra("id", ID);
                intent.putExtra("title", title);
                startActivity(intent);
            });
        }
        marqueeTv = (MarqueeTextView) headerView.findViewById(R.id.id_fragment_video_marquee);
        View marqueeLayout = headerView.findViewById(R.id.id_fragment_video_marqueeLayout);
        // With no notice the marquee row is hidden, though its text is still set and scrolled; the
        // notice is parsed as HTML, so any markup in it is rendered.
        marqueeLayout.setVisibility(TextUtils.isEmpty(noticeText) ? View.GONE : View.VISIBLE);
        marqueeTv.setText(Html.fromHtml(noticeText, null, null));
        marqueeTv.startScroll();

        //设置你想要的固定高宽比
        int width = DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 10.0F);
        // The banner keeps a 16:7 box: width is the screen width less 10dp, height is 7/16 of that
        // with integer division, and the 5dp margins on each side give the 10dp back. On a 1080px
        // screen where 10dp is 30px, width is 1050, height is 7350/16 = 459, and 15px margins
        // either side fill the 1080.
        int height = 7 * width / 16;
        int c = DisplayShareUtils.dp2px(getActivity(), 5.0F);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        params.setMargins(c, c, c, c);
        banner.setLayoutParams(params);
        banner.showIndicator(true)
                .setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setRoundCorner(10)
                .setIndicatorSliderColor(getResources().getColor(R.color.white), getResources().getColor(R.color.main_tab_color))
                .setIndicatorGravity(0)
                .setScrollDuration(3000)
                .setHolderCreator(new BannerItemHolder(getActivity()))
                .setOnPageClickListener(position -> {
                    // Banner type 2 treats links as a video id and opens the player; every other
                    // type hands links to JumpUtils.openLink.
                    BannerBean bannerBean = banner.getList().get(position);
                    if (bannerBean.getBannerType() == 2) {
                        Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
                        intent.putExtra("videoId", bannerBean.getLinks());
                        startActivity(intent);
                    } else {
                        JumpUtils.openLink(getActivity(), bannerBean.getLinks());
                    }
                }).create(bannerBeans);
        recyclerView.addHeaderView(headerView);
    }


    @Override
    public void removeItems(int filterType, ArrayList list) {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        if (filterType == FilterType.REFRESH.value) {
            videoBeans.clear();
        }
        int begin = videoBeans.size();
        if (list != null) {
            videoBeans.addAll(list);
        }
        if (filterType == FilterType.REFRESH.value) {
            thirdVideoAdapter.notifyDataSetChanged();
        } else {
            if (list != null && !list.isEmpty()) {
                thirdVideoAdapter.notifyItemRangeInserted(begin, list.size());
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            ID = bundle.getString("cateId");
            title = bundle.getString("title");
            bannerBeans = bundle.getParcelableArrayList("banner1");
            noticeText = bundle.getString("notice", "");
        }
        View view = inflater.inflate(R.layout.fragment_home_video, null);
        headerView = inflater.inflate(R.layout.header_fragment_video_first, null);
        refreshLayout = (QRefreshLayout) view.findViewById(R.id.id_fragment_home_video_refresh);
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.id_fragment_home_video_recycler);
        recyclerView.setItemViewCacheSize(8);
        recyclerView.setItemAnimator(null);
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        if (type == 1) {
            adapter = new CateVideoAdapter(getActivity(), oneBeans);
            adapter.setOnChangeItemClickListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        } else if (type == 2) {
            thirdVideoAdapter = new CateVideoListAdapter2(getActivity(), videoBeans);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), DisplayShareUtils.getSpanCount(getActivity(), 180, 2));
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(thirdVideoAdapter);
        } else if (type == 3) {
            updateAdapter = new UpdateVideoListAdapter(getActivity(), videoBeans);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), DisplayShareUtils.getSpanCount(getActivity(), 180, 2));
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(updateAdapter);
        }
        initHeader();
        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        mPresenter.fetchByType(FilterType.REFRESH.value, page, type, ID);
        isFirstRequest = false;
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
    }

    @Override
    public FeedPresenter createPresenter() {
        return new FeedPresenter();
    }

    @Override
    public void onLoad() {
        // ignored until the first lazy request has been sent
        if (isFirstRequest) {
            return;
        }
        // The page is advanced before the request; if the request fails, updateLabel steps it back
        // so the next load asks for the same page again.
        page += 1;
        mPresenter.fetchByType(FilterType.LOAD.value, page, type, ID);
    }

    @Override
    public void onRefresh() {
        if (isFirstRequest) {
            return;
        }
        page = 1;
        mPresenter.fetchByType(FilterType.REFRESH.value, page, type, ID);
    }

    @Override
    public void mergeItems(int filterType, ArrayList list) {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        if (filterType == FilterType.REFRESH.value) {
            videoBeans.clear();
        }
        int begin = videoBeans.size();
        if (list != null) {
            videoBeans.addAll(list);
        }
        if (filterType == FilterType.REFRESH.value) {
            updateAdapter.notifyDataSetChanged();
        } else {
            if (list != null && !list.isEmpty()) {
                updateAdapter.notifyItemRangeInserted(begin, list.size());
            }
        }
    }

    @Override
    public void applyPatch(int filterType, PersonOneHome personOneHome) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (filterType == FilterType.REFRESH.value) {
            oneBeans.clear();
            personBeans.clear();
            personBeans.addAll(personOneHome.getPersonBeans());
            otgAdapter.notifyDataSetChanged();
        }
        ArrayList list = personOneHome.getOneBeans();
        int begin = oneBeans.size();
        if (list != null) {
            oneBeans.addAll(list);
        }
        if (filterType == FilterType.REFRESH.value) {
            adapter.notifyDataSetChanged();
        } else {
            if (list != null && !list.isEmpty()) {
                adapter.notifyItemRangeInserted(begin, list.size());
            }
        }
    }

    @Override
    public void updateLabel(int filterType, String message) {
        if (filterType == FilterType.LOAD.value && page > 1) {
            page -= 1;
        }
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void sortItems(int position, ArrayList list) {
        if (adapter == null) {
            return;
        }
        oneBeans.get(position).setVideoBeans(list);
        adapter.notifyItemChanged(position);
        dismissLoading();
    }

    @Override
    public void onChangeItemClick(int position, VideoTypeBean videoTypeBean) {
        mPresenter.fetchByKeyword(position, videoTypeBean.getTypeId());
        showLoading("正在加载中...");
    }
}
