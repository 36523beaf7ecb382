/*
 * Displays ProjectBean records from ListPresenter3 in a two-column grid with pull-to-refresh but
 * no paging. Each refresh fetches the whole list again, and setHistory replaces the contents.
 * reportError only stops the spinners and shows the message, so the current list stays on screen.
 */
package com.lanvotra.youliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.adapter.PeripheryAdapter;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.presenter.ListPresenter3;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.ProjectBean;
import app.contract.HistorySetter;

import com.lanvotra.youliao.R;

public class ShortBuyRecordFragment extends BaseFragment<ListPresenter3> implements HistorySetter, QRefreshLayout.OnRefreshListener {

    /**
     * PeripheryAdapter holds this list by reference, so setHistory clears and refills this same
     * instance instead of assigning a new one.
     */
    private ArrayList<ProjectBean> arrayList = new ArrayList<>();
    private PeripheryAdapter adapter;
    private RecyclerView recyclerView;
    private QRefreshLayout refreshLayout;
    private View emptyView;

    @Override
    public void setHistory(ArrayList arrayList) {
        refreshLayout.setRefreshing(false);
        this.arrayList.clear();
        // The incoming list replaces the old one completely, because each fetch returns the full
        // set rather than a page.
        this.arrayList.addAll(arrayList);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void reportError(String msg) {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_short_buy_record, container, false);
        recyclerView = v.findViewById(R.id.id_fragment_short_buy_record_recycler);
        emptyView = v.findViewById(R.id.id_empty);
        refreshLayout = v.findViewById(R.id.id_fragment_short_buy_record_refresh);
        adapter = new PeripheryAdapter(getActivity(), arrayList, 2);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // First fetch at view creation. onRefresh makes the same call, so a manual pull and the
        // first load both come back through setHistory or reportError.
        mPresenter.fetchList();
        return v;
    }

    @Override
    public ListPresenter3 createPresenter() {
        return new ListPresenter3();
    }

    @Override
    public void onRefresh() {
        mPresenter.fetchList();
    }
}
