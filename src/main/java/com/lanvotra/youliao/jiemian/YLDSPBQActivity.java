/*
 * Shows short videos for one label id in a three-column grid, with tabs that switch the list type
 * and a banner above. init and onRefresh ask SearchPagePresenter for page 1 in REFRESH mode, and
 * onLoad asks for the next page in LOAD mode. Each answer returns through bindRow, which rebuilds
 * the banner, stops the refresh indicators and either replaces or extends videoBeans, the list the
 * adapter shares. A tab change clears the list and refreshes under the new type; reportError only
 * stops the indicators and shows the message.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.BannerBean;
import app.bean.HomeCategory;
import app.bean.VideoBean;
import app.contract.RowStateListener2;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.SearchPagePresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.ShortVideoAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class YLDSPBQActivity extends BaseActivity<SearchPagePresenter> implements RowStateListener2, QRefreshLayout.OnRefreshListener,
        QRefreshLayout.OnLoadListener, TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private QRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShortVideoAdapter adapter;
    private String labelId;
    private ArrayList<VideoBean> videoBeans = new ArrayList<>();
    /**
     * type is the tab position plus one, starting at 1 for the first tab; page counts the pages
     * received, starting at 1.
     */
    private int page = 1, type = 1;
    /**
     * Collects every received page for the adapter: replaced on refresh, extended on load.
     */
    private HomeCategory currentBean = new HomeCategory();
    private String title;
    private View empty;
    private ArrayList<BannerBean> bannerBeans = new ArrayList<>();
    private BannerViewPager<BannerBean, BannerItemHolder> banner;

    private void setupBanner() {
        // The banner is rebuilt from bannerBeans on each response. Any exception while configuring
        // it is printed and swallowed, so the list still updates. Clicks work as in the player:
        // type 2 opens the video, any other type opens the link.
        try {
            YLDSPBQActivity activity = this;
            banner.showIndicator(true)
                    .setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(true)
                    .setRoundCorner(10)
                    .setIndicatorSliderColor(getResources().getColor(R.color.purple_200),
                            getResources().getColor(R.color.main_tab_color))
                    .setIndicatorGravity(0)
                    .setScrollDuration(1000)
                    .setHolderCreator(new BannerItemHolder(this))
                    .setOnPageClickListener(position -> {
                        BannerBean bean = activity.banner.getList().get(position);
                        if (bean.getBannerType() == 2) {
                            Intent intent = new Intent(activity, YLSPBFActivity.class);
                            intent.putExtra("videoId", bean.getLinks());
                            activity.startActivity(intent);
                        } else {
                            JumpUtils.openLink(activity, bean.getLinks());
                        }
                    })
                    .create(bannerBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void adjustBannerSize() {
        // Width is screen width less 10 dp, with 5 dp margins on every side, and height is 7/16 of
        // the width. Example: 1080 px at density 3 gives 1050 by 459 px (7350 / 16 rounded down).
        int screenWidth = DisplayShareUtils.getScreenWidth(this);
        int bannerWidth = screenWidth - DisplayShareUtils.dp2px(this, 10.0f);
        int bannerHeight = bannerWidth * 7 / 16;
        int margin = DisplayShareUtils.dp2px(this, 5.0f);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.width = bannerWidth;
        params.height = bannerHeight;
        params.gravity = Gravity.CENTER;
        params.setMargins(margin, margin, margin, margin);

        banner.setLayoutParams(params);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public SearchPagePresenter createPresenter() {
        return new SearchPagePresenter();
    }

    @Override
    public void reportError(String error) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        ToastUtils.show(this, error);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reselecting the active type does nothing; tab position 0 maps to type 1.
        if (tab.getPosition() + 1 == type) {
            return;
        }
        type = tab.getPosition() + 1;
        // The shared list is cleared and redrawn before the request, so items of the old type
        // disappear at once.
        videoBeans.clear();
        adapter.setType(type);
        adapter.notifyDataSetChanged();
        onRefresh();
        showLoading("加载中,请稍后...");
    }

    @Override
    public void init() {
        labelId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_short_label);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.bar), R.color.otg_bg);
        YLDSPBQActivity activity = this;
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> {
            activity.finish();
        });
        TextView titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText(title);
        tabLayout = findViewById(R.id.id_activity_short_label_tabLayout);
        refreshLayout = findViewById(R.id.id_activity_short_label_refresh);
        recyclerView = findViewById(R.id.id_activity_short_label_recycler);
        banner = findViewById(R.id.id_activity_short_label_banner);
        empty = findViewById(R.id.empty);
        adjustBannerSize();
        adapter = new ShortVideoAdapter(this, videoBeans);
        adapter.setType(type);
        adapter.setPage(page);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        tabLayout.addOnTabSelectedListener(this);
        // The first request uses REFRESH mode, page 1 and type 1.
        mPresenter.searchPage(FilterType.REFRESH.getValue(), labelId, page, type);
    }

    @Override
    public void onLoad() {
        // The next page is requested; page and the adapter's page advance only when it arrives,
        // so a failed page is requested again on the next load.
        mPresenter.searchPage(FilterType.LOAD.getValue(), labelId, page + 1, type);
    }

    @Override
    public void onRefresh() {
        // Resets paging to 1 on both the activity and the adapter; a tab change relies on this.
        page = 1;
        mPresenter.searchPage(FilterType.REFRESH.getValue(), labelId, page, type);
        adapter.setPage(page);
    }

    @Override
    public void bindRow(int page, HomeCategory bean) {
        // Tags the response with this activity's label id before it can become currentBean. The
        // page argument is compared with the REFRESH value, so here it carries the request mode. A
        // refresh replaces currentBean and clears the list; a load raises page by one and appends
        // to currentBean. In both cases the new videos go into videoBeans and the empty view is
        // hidden.
        bean.setCateId(labelId);
        bannerBeans.clear();
        bannerBeans.addAll(bean.getBannerBeans());
        setupBanner();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (page == FilterType.REFRESH.getValue()) {
            currentBean = bean;
            videoBeans.clear();
        } else {
            this.page++;
            adapter.setPage(this.page);
            currentBean.getVideoBeans().addAll(bean.getVideoBeans());
        }
        videoBeans.addAll(bean.getVideoBeans());
        adapter.setShortVideoBean(currentBean);
        adapter.notifyDataSetChanged();
        empty.setVisibility(View.GONE);
        dismissLoading();
    }
}
