/*
 * Shows a three-column grid of NovelBean items from CategoryPresenter.loadCategories. The first
 * page is requested when the view is created. prependItems receives each result, replacing the
 * list on a refresh and appending on a load. Load-more is disabled on the refresh layout, so in
 * practice only pull-to-refresh triggers further requests.
 */
package com.lanvotra.youliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.CategoryPresenter;
import com.lanvotra.youliao.adapter.NovelSoundsAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.NovelBean;
import app.contract.PrependListener;

import com.lanvotra.youliao.R;

public class ShortVideoFragment2 extends BaseFragment<CategoryPresenter> implements PrependListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private RecyclerView recyclerView;
    private QRefreshLayout refreshLayout;

    private NovelSoundsAdapter adapter;

    private int page = 1;

    private ArrayList<NovelBean> arrayList = new ArrayList<>();


    @Override
    public void prependItems(int requestType, ArrayList arrayList) {

        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        if (requestType == FilterType.REFRESH.getValue()) {
            this.arrayList.clear();
        }

        this.arrayList.addAll(arrayList);

        adapter.notifyDataSetChanged();

    }

    @Override
    public void reportError(String message) {

        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Gives back the page that onLoad advanced, but never goes below 1. A failed refresh
        // leaves page at 1.
        if (page > 1) page--;
        ToastUtils.showToast(getActivity(), message);

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sj, container, false);

        refreshLayout = view.findViewById(R.id.id_fragment_sj_refresh);

        recyclerView = view.findViewById(R.id.id_fragment_sj_recycler);


        // Load-more is turned off, even though a load listener is still registered below.
        refreshLayout.setLoadEnable(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // The width is the screen minus 30dp, and the adapter receives an item height of 16/27 of
        // it. For example, 1000px gives 1000 * 16 / 27 = 592.
        int width = DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 30);
        int height = width * 16 / 27;

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        adapter = new NovelSoundsAdapter(arrayList, getActivity());
        adapter.setHeight(height);
        recyclerView.setAdapter(adapter);

        // The first page is requested as soon as the view exists.
        mPresenter.loadCategories(FilterType.REFRESH.getValue(), page);

        return view;
    }

    @Override
    public CategoryPresenter createPresenter() {
        return new CategoryPresenter();
    }

    @Override
    public void onLoad() {

        // Advanced before the request. If the load fails, reportError decrements it again.
        page++;

        mPresenter.loadCategories(FilterType.LOAD.getValue(), page);

    }

    @Override
    public void onRefresh() {

        // A refresh always restarts from page 1.
        page = 1;

        mPresenter.loadCategories(FilterType.REFRESH.getValue(), page);

    }
}
