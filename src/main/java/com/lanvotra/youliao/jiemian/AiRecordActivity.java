/*
 * Shows the user's generation tasks in two tabs, pending at position 0 and finished otherwise,
 * beneath a header row of column titles. init wires a pull-to-refresh with paging disabled and
 * calls onRefresh, which asks ConfigPresenter for data; the result arrives in attachError as one
 * DownloadTasks object holding both lists. currentBean caches that object, so switching tabs
 * rebuilds the list locally through refreshList without another request. reportError only stops
 * the spinner and shows the message.
 */
package com.lanvotra.youliao.jiemian;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.bean.DownloadTasks;
import app.bean.TaskResultBean;
import app.contract.ErrorAttachListener;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.ConfigPresenter;
import com.lanvotra.youliao.adapter.AiRecordAdapter;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

/**
 * 生成记录页面
 */
public class AiRecordActivity extends BaseActivity<ConfigPresenter> implements ErrorAttachListener, QRefreshLayout.OnRefreshListener {

    private TabLayout tabLayout;
    private QRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    private ArrayList<TaskResultBean> beans = new ArrayList<>();
    private AiRecordAdapter adapter;
    private TextView titleTv;
    private TextView tv1,tv2,tv3,tv4;
    private View headerView,emptyView;
    /**
     * Selected tab index: 0 shows pending tasks and a creation-time column, any other value
     * finished tasks and a completion-time column.
     */
    private int status = 0;
    /**
     * Null until the first result; until then refreshList only updates the header titles.
     */
    private DownloadTasks currentBean;

    @Override
    public ConfigPresenter createPresenter() {
        return new ConfigPresenter();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_ai_record);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> this.finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("生成记录");
        tabLayout = findViewById(R.id.id_activity_ai_record_tabLayout);
        refreshLayout = findViewById(R.id.id_activity_ai_record_refresh);
        recyclerView = findViewById(R.id.id_activity_ai_record_recycler);
        emptyView = findViewById(R.id.id_empty);
        // The header is inflated from item_ai_record, and its four text views get column titles
        // from updateHeaderLabels.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_ai_record, null);
        tv1 = headerView.findViewById(R.id.id_record_tv1);
        tv2 = headerView.findViewById(R.id.id_record_tv2);
        tv3 = headerView.findViewById(R.id.id_record_tv3);
        tv4 = headerView.findViewById(R.id.id_record_tv4);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AiRecordAdapter(this,beans);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);
        // Only pull-to-refresh is enabled, since one request returns every task.
        refreshLayout.setLoadEnable(false);
        refreshLayout.setOnRefreshListener(this);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the tab already shown does nothing.
                if (status == tab.getPosition()) return;
                status = tab.getPosition();
                refreshList();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Header titles are written only in refreshList, so they appear with the first result or
        // the first tab switch.
        onRefresh();
    }

    @Override
    public void attachError(DownloadTasks bean) {
        // The empty view is hidden on every result, even when both task lists are empty.
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        currentBean = bean;
        refreshList();
    }

    public final void refreshList() {
        updateHeaderLabels();
        if (currentBean == null) return;
        // The adapter list is cleared and refilled from the cached lists, so the tab decides which
        // list is shown.
        beans.clear();
        if (status == 0) {
            beans.addAll(currentBean.getPendingArray());
        } else {
            beans.addAll(currentBean.getFinishedArray());
        }
        adapter.notifyDataSetChanged();
    }

    public final void updateHeaderLabels() {
        tv1.setText("任务ID");
        tv2.setText("任务类型");
        tv3.setText(status == 0 ? "创建时间" : "完成时间");
        tv4.setText("任务状态");
    }

    @Override
    public void reportError(String message) {
        refreshLayout.setRefreshing(false);
        ToastUtils.show(this,message);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadConfig();
    }
}
