/*
 * Shows the favorites list from FavoritePresenter in a pull-to-refresh RecyclerView. createView
 * binds the adapter to arrayList and requests the first load, and onRefresh requests again.
 * setHistory swaps the list contents in place so the same adapter sees them.
 */
package com.lanvotra.youliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.presenter.FavoritePresenter;
import com.lanvotra.youliao.adapter.GirlListAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.ProjectBean;
import app.contract.HistorySetter;

import com.lanvotra.youliao.R;

public class ShortBuyRecordFragment2 extends BaseFragment<FavoritePresenter> implements HistorySetter,QRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private GirlListAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled instead of replaced.
     */
    private ArrayList<ProjectBean> arrayList=new ArrayList<>();
    private QRefreshLayout refreshLayout;
    private View emptyView;

    @Override
    public FavoritePresenter createPresenter() {
        return new FavoritePresenter();
    }



    @Override
    public void reportError(String errorMsg) {
        // Both the loading and refreshing indicators are reset, since either may be active when a
        // request fails.
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        ToastUtils.showError(getActivity(),errorMsg);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_short_buy_record,container,false);
        recyclerView=view.findViewById(R.id.id_fragment_short_buy_record_recycler);
        emptyView=view.findViewById(R.id.id_empty);
        refreshLayout=view.findViewById(R.id.id_fragment_short_buy_record_refresh);
        this.adapter=new GirlListAdapter(getActivity(),arrayList);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // The first load starts as soon as the view exists; results come back through setHistory.
        mPresenter.loadFavorites();
        return view;
    }

    @Override
    public void setHistory(ArrayList history) {
        refreshLayout.setRefreshing(false);
        // Calling clear and then addAll keeps the adapter's reference valid, and a repeated call
        // just replaces the rows again.
        arrayList.clear();
        arrayList.addAll(history);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
       mPresenter.loadFavorites();
    }
}
