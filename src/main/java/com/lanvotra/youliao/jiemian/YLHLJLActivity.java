/*
 * Shows the viewing record of forum posts in a refreshable list filled by
 * CommunityRecordPresenter. init and onRefresh both request page 1 as a refresh. setItems clears
 * the list on a refresh result, appends the items, and shows the empty view when nothing remains.
 */
package com.lanvotra.youliao.jiemian;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.CommunityRecordPresenter;
import com.lanvotra.youliao.adapter.CommunityTagAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.ForumPost;

import app.contract.ItemListListener;

import com.lanvotra.youliao.R;

public class YLHLJLActivity extends BaseActivity<CommunityRecordPresenter> implements ItemListListener, QRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private View emptyView;
    private CommunityTagAdapter adapter;
    private ArrayList<ForumPost> communityBeans = new ArrayList<>();
    private TextView titleTv;
    private QRefreshLayout refreshLayout;
    /**
     * Load-more is turned off, so this value only ever goes back to 1 and no later page is
     * requested.
     */
    private int page = 1;

    @Override
    public CommunityRecordPresenter createPresenter() {
        return new CommunityRecordPresenter();
    }

    @Override
    public void reportError(String error) {
        refreshLayout.setRefreshing(false);
        ToastUtils.show(this, error);
    }

    @Override
    public void setItems(int loadType, ArrayList items) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Only a refresh result clears the list. Any other load type appends to the rows already
        // shown.
        if (loadType == FilterType.REFRESH.getValue()) {
            communityBeans.clear();
        }
        communityBeans.addAll(items);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(communityBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_community_record);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("黑料观看记录");
        refreshLayout = findViewById(R.id.id_community_record_refresh);
        recyclerView = findViewById(R.id.id_community_record_recycler);
        emptyView = findViewById(R.id.id_empty);
        adapter = new CommunityTagAdapter(communityBeans, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // With load-more off, only pull-to-refresh can ask for data again.
        refreshLayout.setLoadEnable(false);
        mPresenter.loadPage(FilterType.REFRESH.getValue(), page);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 keeps the request aligned with the clear done in setItems.
        page = 1;
        mPresenter.loadPage(FilterType.REFRESH.getValue(), page);
    }
}
