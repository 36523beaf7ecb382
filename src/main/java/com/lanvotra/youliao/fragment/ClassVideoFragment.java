/*
 * Shows the cartoons of one class, read from the "classId" argument, in a grid whose column count
 * comes from DisplayShareUtils.getColumnWidth. Pages are fetched through PagedPresenter, and
 * results come back to setColumns. Here page counts only the pages already received: it grows when
 * a LOAD result arrives, and onLoad asks for page + 1.
 */
package com.lanvotra.youliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.bean.CartoonBean;
import app.contract.ColumnsListener;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.PagedPresenter;
import com.lanvotra.youliao.adapter.CartoonListAdapter;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class ClassVideoFragment extends BaseFragment<PagedPresenter> implements ColumnsListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private ArrayList<CartoonBean> cartoons=new ArrayList<>();
    private HeaderRecyclerView     recyclerView;
    private CartoonListAdapter     adapter;
    private QRefreshLayout         refreshLayout;
    /**
     * Highest page received so far; 1 after the first request and after each refresh.
     */
    private int page=1;
    private View emptyView;
    private String classId;

    @Override
    public PagedPresenter createPresenter() {
        return new PagedPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be given arguments, since getArguments() is used without a null check.
        classId = getArguments().getString("classId");
        View view = inflater.inflate(R.layout.fragment_recycler, null);
        emptyView = view.findViewById(R.id.id_fragment_common_empty);
        refreshLayout = (QRefreshLayout) view.findViewById(R.id.id_fragment_common_refresh);
        recyclerView = (HeaderRecyclerView)view.findViewById( R.id.id_fragment_common_recycler );
        adapter=new CartoonListAdapter(cartoons,getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), DisplayShareUtils.getColumnWidth(getActivity(), 120, 3));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Page 1 is requested as soon as the view exists.
        mPresenter.loadPage(FilterType.REFRESH.getValue(), page, classId);
        return view;
    }

    @Override
    public void reportError(String error) {
        // page is left as it was, so the next load asks for the same page again.
        Toast.makeText(getActivity(),error,Toast.LENGTH_SHORT).show();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public void setColumns(int type, ArrayList cartoonBeans) {
        // The empty view is hidden on any result, even one with no items.
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // REFRESH replaces the list. LOAD bumps page to the page just received, e.g. from 1 to 2
        // after the response to loadPage(..., 2, ...).
        if (type==FilterType.REFRESH.value){
            cartoons.clear();
        } else if (type==FilterType.LOAD.value){
            page++;
        }
        cartoons.addAll(cartoonBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoad() {
        // page advances only when a LOAD result arrives, so a failed page is asked for again.
        // onRefresh sets page back to 1.
        mPresenter.loadPage(FilterType.LOAD.getValue(), page + 1, classId);
    }

    @Override
    public void onRefresh() {
        page=1;
        mPresenter.loadPage(FilterType.REFRESH.getValue(), page, classId);
    }
}
