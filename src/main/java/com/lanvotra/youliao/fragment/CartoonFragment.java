/*
 * Shows cartoons in a three-column grid, paged by number through PairPresenter. createView asks
 * for page 1 at once, and refresh and load add to that. Results arrive in setAllRows, where a
 * REFRESH result replaces the list and any other type appends to it. The adapter wraps
 * cartoonArrayList, so each change only needs a notify.
 */
package com.lanvotra.youliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.CartoonBean;
import app.contract.AllRowsListener;

import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.PairPresenter;
import com.lanvotra.youliao.adapter.CartoonListAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

/**
 * 视觉分类的fragment
 */
public class CartoonFragment extends BaseFragment<PairPresenter> implements AllRowsListener, QRefreshLayout.OnRefreshListener,QRefreshLayout.OnLoadListener{

    private RecyclerView recyclerView;

    private CartoonListAdapter cartoonAdapter;
    private int page = 1;
    private ArrayList<CartoonBean> cartoonArrayList = new ArrayList<>();
    private QRefreshLayout refreshLayout;

    @Override
    public PairPresenter createPresenter() {
        return new PairPresenter();
    }


    @Override
    public void setAllRows(int type, ArrayList cartoonBeans) {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        if (type == FilterType.REFRESH.getValue()) {
            cartoonArrayList.clear();
        }
        cartoonArrayList.addAll(cartoonBeans);
        cartoonAdapter.notifyDataSetChanged();
    }

    @Override
    public void reportError(String error) {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        // Never drops below 1, so an error after a refresh leaves page at 1.
        if (page > 1) {
            page--;
        }
        ToastUtils.show(getActivity(),error);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sj, container, false);
        refreshLayout = (QRefreshLayout) view.findViewById(R.id.id_fragment_sj_refresh);
        recyclerView = (RecyclerView)view.findViewById(R.id.id_fragment_sj_recycler);

        cartoonAdapter = new CartoonListAdapter(cartoonArrayList,getActivity());
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),3);//三列
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(cartoonAdapter);
        // The presenter exists before createView runs, so the first page is requested as soon as
        // the view is built.
        mPresenter.fetchPage(FilterType.REFRESH.getValue(), page);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        return view;
    }

    //写几个监听来重新加载list的数据
    @Override
    public void onRefresh() {
        // Resets the page counter so the next load asks for page 2.
        page = 1;
        mPresenter.fetchPage(FilterType.REFRESH.getValue(), page);
    }

    @Override
    public void onLoad() {
        // page advances before the request. reportError shows the message and steps page
        // back, so the failed page is requested again.
        page++;
        mPresenter.fetchPage(FilterType.LOAD.getValue(), page);
    }

}
