/*
 * Lists AskBean entries in a vertical list that PagePresenter2 fills page by page. It supports
 * pull-to-refresh and load-more, and a button opens YLQPFBActivity. A broadcast with the action
 * "refresh_asking" starts the same reload as pull-to-refresh, so other screens can bring this list
 * up to date. addAllItems replaces or appends data according to the flag, reportError rolls back
 * the page counter, and both stop the spinners. The receiver is registered when the view is
 * created and unregistered in onDestroy.
 */
package com.lanvotra.youliao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.adapter.AskingAdapter;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.YLQPFBActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.PagePresenter2;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.AskBean;
import app.contract.AddAllListener;

import com.lanvotra.youliao.R;

public class AskingFragment extends BaseFragment<PagePresenter2> implements AddAllListener, QRefreshLayout.OnRefreshListener,
        QRefreshLayout.OnLoadListener, View.OnClickListener {

    private ArrayList<AskBean> arrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    private AskingAdapter adapter;
    private QRefreshLayout refreshLayout;
    private View emptyView;
    private TextView publicTv;
    /**
     * 1-based page number: onRefresh resets it to 1, and onLoad increments it before it sends the
     * request.
     */
    private int page = 1;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the reload if a broadcast arrives before the presenter or the view exists.
            // onRefresh calls mPresenter, and the result callbacks use refreshLayout.
            if (mPresenter != null && refreshLayout != null) {
                onRefresh();
            }
        }
    };

    @Override
    public void reportError(String msg) {
        ToastUtils.showMessage(getActivity(), msg);
        // Any error steps page back when it is above 1, whichever request failed. For example, a
        // load-more from 3 to 4 that fails leaves page at 3, and a failed refresh keeps it at 1.
        if (page > 1) {
            page--;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public void addAllItems(int flag, ArrayList arrayList) {
        // A refresh empties the list before the new items go in, so they replace the old ones; a
        // load-more appends to what is already shown.
        if (flag == FilterType.REFRESH.getValue()) {
            this.arrayList.clear();
        }
        this.arrayList.addAll(arrayList);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        emptyView.setVisibility(this.arrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_asking, null);
        refreshLayout = v.findViewById(R.id.id_fragment_asking_refresh);
        recyclerView = v.findViewById(R.id.id_fragment_asking_recycler);
        publicTv = v.findViewById(R.id.id_fragment_asking_public);
        emptyView = v.findViewById(R.id.id_empty);
        adapter = new AskingAdapter(getActivity(), arrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        publicTv.setOnClickListener(this);
        // Uses the current page field, which is 1 when the fragment is first created.
        mPresenter.loadPage(FilterType.REFRESH.getValue(), page);

        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_asking");
        ReceiverUtils.registerReceiver(getActivity(), receiver, filter);
        return v;
    }

    @Override
    public PagePresenter2 createPresenter() {
        return new PagePresenter2();
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadPage(FilterType.REFRESH.getValue(), page);
    }

    @Override
    public void onLoad() {
        page++;
        mPresenter.loadPage(FilterType.LOAD.getValue(), page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_fragment_asking_public) { // 发布
            startActivity(new Intent(getActivity(), YLQPFBActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // caught and printed here, so the rest of teardown still runs.
        if (receiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
