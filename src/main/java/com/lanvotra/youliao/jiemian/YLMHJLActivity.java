/*
 * Shows the comic viewing history in a three-column grid filled through RecommendPresenter. init
 * asks for page 1 with the refresh load type. The presenter answers through setRows2 with rows or
 * through updateLabel with a message. Pull-to-refresh repeats the page-1 request, and loading more
 * is switched off.
 */
package com.lanvotra.youliao.jiemian;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.RecommendPresenter;
import com.lanvotra.youliao.adapter.CartoonListAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.CartoonBean;
import app.contract.RowsListener2;

import com.lanvotra.youliao.R;

public class YLMHJLActivity extends BaseActivity implements RowsListener2, QRefreshLayout.OnRefreshListener {
    private QRefreshLayout refreshLayout;
    private TextView titleTv;
    private RecyclerView recyclerView;
    private ArrayList<CartoonBean> cartoonBeans = new ArrayList<>();
    private CartoonListAdapter adapter;
    private int page = 1;
    private View emptyView;
    @Override
    public RecommendPresenter createPresenter() {
        return new RecommendPresenter();
    }

    @Override
    public void updateLabel(int labType, String res) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        ToastUtils.show(this,res);
    }

    @Override
    public void setRows2(int loadType, ArrayList rows) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if(FilterType.REFRESH.getValue()==loadType){
            cartoonBeans.clear();
        }
        cartoonBeans.addAll(rows);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(cartoonBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_cartoon_record);
        StatusBarUtils.setTransparentStatusBarWithColor(this,findViewById(R.id.id_tabBar),R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(mView->finish());
        titleTv = (TextView)findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("漫画观看记录");
        refreshLayout = (QRefreshLayout)findViewById(R.id.id_cartoon_record_refresh);
        recyclerView = (RecyclerView)findViewById(R.id.id_cartoon_record_recycler);
        emptyView = findViewById(R.id.id_empty);
        adapter = new CartoonListAdapter(cartoonBeans,this);
        GridLayoutManager manager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // With load-more off, page stays at 1 and only refreshes reach the presenter.
        refreshLayout.setLoadEnable(false);
        ((RecommendPresenter) mPresenter).loadRecommend(FilterType.REFRESH.getValue(),page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        ((RecommendPresenter) mPresenter).loadRecommend(FilterType.REFRESH.getValue(),page);
    }
}
