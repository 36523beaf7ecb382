/*
 * Shows a single unpaged list of forum posts from ListPresenter4. createView requests it once and
 * pull-to-refresh requests it again; each success replaces the whole list through setEntries,
 * while a failure only stops the spinner and shows a toast.
 */
package com.lanvotra.youliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.ForumPost;
import app.contract.EntriesListener;

import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.presenter.ListPresenter4;
import com.lanvotra.youliao.adapter.CommunityTagAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class ShortBuyRecordFragment3 extends BaseFragment<ListPresenter4> implements EntriesListener, QRefreshLayout.OnRefreshListener {
    private ArrayList<ForumPost> communityBeans = new ArrayList<>();
    private RecyclerView recyclerView;
    private QRefreshLayout refreshLayout;
    private CommunityTagAdapter adapter;
    private View emptyView;

    @Override
    public ListPresenter4 createPresenter() {
        return new ListPresenter4();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_short_buy_record, viewGroup, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.id_fragment_short_buy_record_recycler);
        emptyView = view.findViewById(R.id.id_empty);
        refreshLayout = (QRefreshLayout) view.findViewById(R.id.id_fragment_short_buy_record_refresh);
        refreshLayout.setOnRefreshListener(this);
        // Load-more is turned off and no load listener is registered, so every reply replaces the
        // list instead of extending it.
        refreshLayout.setLoadEnable(false);
        adapter = new CommunityTagAdapter(communityBeans, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        mPresenter.loadList();
        return view;
    }

    @Override
    public void setEntries(ArrayList list) {
        refreshLayout.setRefreshing(false);
        communityBeans.clear();
        communityBeans.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadList();
    }

    @Override
    public void reportError(String message) {
        refreshLayout.setRefreshing(false);
        ToastUtils.show(getActivity(), message);
    }
}
