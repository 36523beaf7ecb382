/*
 * Lists the user's reading or listening records in a three-column grid with pull-to-refresh. init
 * picks the title from the intent's type, sets up the adapter over arrayList and asks
 * RecordPresenter2 for the first page. Results come back through setRows, which replaces or
 * appends rows and toggles the empty view. Errors come back through reportError, which stops the
 * refresh indicators and shows the message.
 */
package com.lanvotra.youliao.jiemian;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.NovelBean;
import app.contract.RowsListener;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.RecordPresenter2;
import com.lanvotra.youliao.adapter.NovelSoundsAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

/**
 * 名称：小说记录
 */
public class YLXSJLActivity extends BaseActivity implements RowsListener, QRefreshLayout.OnRefreshListener {


    private TextView titleTv;
    private QRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private View emptyView;

    private int page = 1;

    private NovelSoundsAdapter adapter;

    private ArrayList<NovelBean> arrayList = new ArrayList<>();

    @Override
    public RecordPresenter2 createPresenter() {
        return new RecordPresenter2();
    }

    @Override
    public void init() {
        // A type of 1, or a missing extra, gives the novel title and any other value gives the
        // radio title. Here the type only chooses the title and is not passed to the presenter.
        int type = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.activity_novel_record);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        refreshLayout = findViewById(R.id.id_txt_record_fresh);
        recyclerView = findViewById(R.id.id_txt_record_recycler);
        emptyView = findViewById(R.id.id_empty);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv.setText(type == 1 ? "小说观看记录" : "电台收听记录");
        refreshLayout.setOnRefreshListener(this);
        // Load-more is disabled and page is only ever set to 1, so each request asks for the first
        // page with the refresh type.
        refreshLayout.setLoadEnable(false);
        int width = DisplayShareUtils.getScreenWidth(this) - DisplayShareUtils.dp2px(this, 30.0F);
        // Item height is the usable width scaled by 16/27. For example, 1080px minus 90px for 30dp
        // at 3x density gives 990, and 990 * 16 / 27 = 586 after integer division.
        int height = width * 16 / 27;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new NovelSoundsAdapter(arrayList, this);
        adapter.setHeight(height);
        recyclerView.setAdapter(adapter);
        ((RecordPresenter2) mPresenter).loadRecords(FilterType.REFRESH.getValue(), page);
    }

    @Override
    public void reportError(String msg) {
        // Both indicators are cleared, so a failed request does not leave the spinner running.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void setRows(int type, ArrayList rows) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // A refresh result replaces the list, and any other type is appended to the existing rows.
        if (type == FilterType.REFRESH.getValue()) {
            arrayList.clear();
        }
        arrayList.addAll(rows);
        adapter.notifyDataSetChanged();
        // The empty view is shown only when there are no rows.
        emptyView.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        page = 1;
        ((RecordPresenter2) mPresenter).loadRecords(FilterType.REFRESH.getValue(), page);
    }
}
