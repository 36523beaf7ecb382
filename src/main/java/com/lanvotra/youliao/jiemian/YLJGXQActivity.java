/*
 * Shows one category's videos as a paged list, with a header of person details and a tab row that
 * picks the request type. Each request goes through OtgPresenter.loadOtgVideos with the shared
 * page and type. The response comes back to attachFillListener. On a refresh it rebinds the
 * header, picks the layout, attaches the adapter and replaces the list; on a load-more it appends
 * to the list. reportError stops both indicators and gives back a failed load-more page.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.OtgPresenter;
import com.lanvotra.youliao.adapter.VideoListAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.contract.FillAttachListener;

import app.bean.PersonBean;
import app.bean.PersonVideoBean;
import app.bean.VideoBean;

import com.lanvotra.youliao.R;

/**
 * 分类详情页
 */
public class YLJGXQActivity extends BaseActivity
        implements FillAttachListener, QRefreshLayout.OnRefreshListener
        , QRefreshLayout.OnLoadListener, TabLayout.BaseOnTabSelectedListener {

    /*-- 列表数据 --*/
    private RecyclerView recyclerView;
    /**
     * Built in init over arrayList itself, so every change to arrayList must be followed by an
     * adapter notify call. It is attached to the RecyclerView only in setupRecyclerView, after the
     * first refresh response.
     */
    private VideoListAdapter adapter;
    /**
     * One-based page number: reset to 1 by onRefresh, raised before each load-more request and
     * lowered again by reportError when that request fails.
     */
    private int page = 1;

    /*-- 下拉刷新 --*/
    private QRefreshLayout refreshLayout;
    /**
     * Visible whenever arrayList is empty; updateEmptyView is the only place that switches it.
     */
    private View emptyView;

    /*-- 作者信息 --*/
    private ImageView draweeView;
    private TextView nameTv;
    private TextView introTv;
    private TextView countTv;

    private TextView titleTv;
    private TabLayout tabLayout;

    /*-- 默认请求第一个 --*/
    private int type = 1;
    /**
     * Read from the intent extra "videoType" with a default of 1, kept across recreation and
     * passed on to the adapter.
     */
    private int videoType;
    private int adapterType = -1;

    /*-- 数据列表 --*/
    private ArrayList<VideoBean> arrayList = new ArrayList<>();

    private String otgId;


    @Override
    public OtgPresenter createPresenter() {
        return new OtgPresenter();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the intent extras read in init.
        outState.putString("id", this.otgId);
        outState.putInt("videoType", this.videoType);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.otgId = savedInstanceState.getString("id");
        // Uses the same default of 1 as the intent read in init.
        this.videoType = savedInstanceState.getInt("videoType", 1);
    }

    @Override
    public void init() {

        Intent intent = getIntent();
        if (null != intent) {
            this.videoType = intent.getIntExtra("videoType", 1);
            this.otgId = intent.getStringExtra("id");
        }

        setContentView(R.layout.activity_otg_des);

        StatusBarUtils.setTransparentStatusBarWithColor(
                this, findViewById(R.id.id_tabBar), R.color.otg_bg);

        draweeView = findViewById(R.id.id_activity_otg_des_header);
        nameTv = findViewById(R.id.id_activity_otg_des_name);
        introTv = findViewById(R.id.id_activity_otg_des_intro);
        countTv = findViewById(R.id.id_activity_otg_des_count);

        tabLayout = findViewById(R.id.id_activity_otg_des_tabLayout);
        refreshLayout = findViewById(R.id.id_activity_otg_des_refresh);
        recyclerView = findViewById(R.id.id_activity_otg_des_recycler);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setItemAnimator(null);

        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        emptyView = findViewById(R.id.id_activity_otg_des_empty);

        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(view -> finish());

        titleTv.setText("分类详情");

        // The list is still empty here, so the first refresh response fills it.
        adapter = new VideoListAdapter(this, arrayList, adapterType);
        adapter.setVideoType(this.videoType);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        tabLayout.addOnTabSelectedListener(this);

        // Shows the empty view until the first response adds items.
        updateEmptyView();

        ((OtgPresenter) mPresenter).loadOtgVideos(FilterType.REFRESH.value, otgId, page, type);
    }

    /*-- 作者信息绑定 --*/
    public final void bindHeader(PersonVideoBean personVideoBean) {

        // A null person bean leaves the header as it was, but the videos of the response are still
        // used.
        PersonBean bean = personVideoBean.getPersonBean();
        if (null != bean) {
            ImageLoader.loadCircleImage(draweeView, bean.getPersonHeader());
            nameTv.setText(bean.getPersonName());
            introTv.setText(bean.getPersonIntro());
            int count = bean.getPersonWorkCount();
            // A count of 7 shows as "7部作品".
            countTv.setText(count + "部作品");
        }
    }

    /*-- 作品数超过20时使用两列网格，否则使用单列列表 --*/
    public final void setupRecyclerView(PersonVideoBean personVideoBean) {

        PersonBean bean = personVideoBean.getPersonBean();
        if (null != bean) {

            RecyclerView.LayoutManager layoutManager;
            int count = bean.getPersonWorkCount();
            // 21 works give a two-column grid and list type 1; 20 works give a single-column list
            // and list type -1. This runs on every refresh response, so the layout manager is
            // rebuilt each time.
            if (count > 20) {
                layoutManager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(layoutManager);
                adapter.setListType(1);
            } else {
                layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                adapter.setListType(-1);
            }

            // Skipped when the person bean is null, so a first response without one leaves the
            // list without an adapter.
            recyclerView.setAdapter(adapter);
        }
    }

    private void updateEmptyView() {
        this.emptyView.setVisibility(null == arrayList || arrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        // The old items stay on screen until the refresh response clears them in
        // attachFillListener.
        this.page = 1;
        updateEmptyView();
        ((OtgPresenter) mPresenter).loadOtgVideos(FilterType.REFRESH.value, otgId, page, type);
    }

    @Override
    public void onLoad() {
        // Raised before the request so the request asks for the next page.
        this.page++;
        ((OtgPresenter) mPresenter).loadOtgVideos(FilterType.LOAD.value, otgId, page, type);
    }

    @Override
    public void reportError(String errorMsg) {
        ToastUtils.show(this, errorMsg);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // A failed load-more gives its page back so the next attempt requests it again.
        if (this.page > 1) {
            this.page--;
        }
        updateEmptyView();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        // Tab positions start at 0 and types start at 1. Position 0 maps to type 1, so selecting
        // the tab whose type is already active does not reload.
        if (index + 1 == this.type) {
            return;
        }
        this.type = index + 1;
        // Clears the previous type's items at once, so they do not show while the new type is
        // loading.
        this.arrayList.clear();
        this.adapter.notifyDataSetChanged();
        updateEmptyView();
        onRefresh();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void attachFillListener(int refreshType, PersonVideoBean personVideoBean) {

        // Both indicators stop whichever kind of request returned.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (refreshType == FilterType.REFRESH.getValue()) {
            bindHeader(personVideoBean);
            setupRecyclerView(personVideoBean);
            // Cleared only after setupRecyclerView, so the refresh data goes into a freshly
            // laid-out list.
            arrayList.clear();
        }
        ArrayList videoBeans = personVideoBean.getVideoBeans();
        // After a refresh clear this is 0. On a load-more with 10 items already shown and 10 new
        // ones, the insert covers positions 10 to 19.
        int prevSize = arrayList.size();
        if (null != videoBeans) {
            arrayList.addAll(videoBeans);
        }
        if (refreshType == FilterType.REFRESH.getValue()) {
            adapter.notifyDataSetChanged();
        } else if (null != videoBeans && !videoBeans.isEmpty()) {
            adapter.notifyItemRangeInserted(prevSize, videoBeans.size());
        }
        // Shown only while the list is empty after the response.
        updateEmptyView();
    }

}
