/*
 * Shows a three-column grid of people in a category, with two tabs that switch a type code. The
 * category id and title come from the intent. FeedPresenter2 loads by category and type, and each
 * result replaces the whole grid. Selecting a tab changes the adapter's type and reloads.
 * Pull-to-refresh reloads with the current type.
 */
package com.lanvotra.youliao.jiemian;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.FeedPresenter2;
import com.lanvotra.youliao.adapter.OrgListAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.PersonBean;

import app.contract.AddRangeListener;

import com.lanvotra.youliao.R;

public class YLJGLBActivity extends BaseActivity<FeedPresenter2> implements AddRangeListener,
        QRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private OrgListAdapter adapter;
    private String categoryId, categoryName;
    private TextView titleTv;
    /**
     * Type code sent to the presenter and the adapter. Tab 0 maps to 2 and tab 1 maps to 1, and 2
     * is the start value.
     */
    private int type = 2;
    private QRefreshLayout refreshLayout;
    private View empty;

    private ArrayList<PersonBean> arrayList = new ArrayList<>();

    @Override
    public FeedPresenter2 createPresenter() {
        return new FeedPresenter2();
    }

    @Override
    public void addRange(int loadType, ArrayList arrayList) {
        refreshLayout.setRefreshing(false);
        empty.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reportError(String error) {
        refreshLayout.setRefreshing(false);
        ToastUtils.showLong(this, error);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Skips the reload when the tapped tab already matches the current type. For example, tab
        // 0 with type 2 returns early.
        if (tab.getPosition() == 0 && type == 2
                || tab.getPosition() == 1 && type == 1) {
            return;
        }
        // Tab 0 gives type 2, and any other position gives type 1.
        type = tab.getPosition() == 0 ? 2 : 1;
        // The adapter gets the new type before the reload, so rows from the new request are drawn
        // for the matching type.
        adapter.setType(type);
        mPresenter.loadFeed(FilterType.REFRESH.value, categoryId, type);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void init() {
        categoryId = getIntent().getStringExtra("id");
        categoryName = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_org_list);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText(categoryName);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        tabLayout = findViewById(R.id.id_activity_org_list_tab);
        refreshLayout = findViewById(R.id.id_activity_org_list_refresh);
        recyclerView = findViewById(R.id.id_activity_org_list_recycler);
        empty = findViewById(R.id.id_activity_org_list_empty);
        adapter = new OrgListAdapter(this, arrayList);
        adapter.setType(type);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Load-more is off, so each request fetches the full list for the current category and
        // type.
        refreshLayout.setLoadEnable(false);
        tabLayout.addOnTabSelectedListener(this);
        // The first load uses type 2, matching tab 0. The tab listener is added just before it, so
        // only later tab selections trigger reloads.
        mPresenter.loadFeed(FilterType.REFRESH.value, categoryId, type);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadFeed(FilterType.REFRESH.value, categoryId, type);
    }
}
