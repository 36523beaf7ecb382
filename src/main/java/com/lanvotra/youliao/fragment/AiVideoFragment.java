/*
 * Shows a two-column grid of VideoBean items that MessagePresenter loads page by page.
 * Pull-to-refresh reloads page 1, and load-more asks for the next page. The page counter moves
 * forward before each request, and updateLabel moves it back when a load-more fails. addItems
 * either replaces or appends the list depending on the flag. Both callbacks stop the refresh and
 * load spinners, and addItems shows the empty view only when the list ends up empty.
 */
package com.lanvotra.youliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.adapter.AiVideoAdapter;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.MessagePresenter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.VideoBean;
import app.contract.AddItemsSink;

import com.lanvotra.youliao.R;

public class AiVideoFragment extends BaseFragment<MessagePresenter> implements AddItemsSink, QRefreshLayout.OnRefreshListener,
        QRefreshLayout.OnLoadListener {

    private RecyclerView recyclerView;
    private QRefreshLayout refreshLayout;
    private View emptyView;
    private AiVideoAdapter adapter;
    /**
     * The adapter is built on this same list instance, so the list is changed in place and each
     * change is followed by notifyDataSetChanged.
     */
    private ArrayList<VideoBean> videoBeans = new ArrayList<>();
    private String coin1;
    private String coin2;
    /**
     * 1-based page number: onRefresh resets it to 1, and onLoad increments it before it sends the
     * request.
     */
    private int page = 1;

    @Override
    public void updateLabel(int messageID, String message) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Only a failed load-more undoes onLoad's increment. For example, page 2 goes to 3, the
        // request fails, and page returns to 2, so the next pull asks for 3 again. A failed
        // refresh leaves page at 1.
        if (messageID == FilterType.LOAD.getValue() && page > 1) page--;
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public void addItems(int flag, ArrayList arrayList) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (flag == FilterType.REFRESH.getValue()) {
            videoBeans.clear();
        }
        // A REFRESH flag has already emptied the list, so new items replace the old ones; any
        // other flag appends them after the current items.
        videoBeans.addAll(arrayList);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(videoBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            coin1 = arguments.getString("coin1");
            coin2 = arguments.getString("coin2");
        }

        View v = inflater.inflate(R.layout.fragment_ai_video, null);
        recyclerView = v.findViewById(R.id.id_fragment_ai_video_recycler);
        refreshLayout = v.findViewById(R.id.id_fragment_ai_video_refresh);
        emptyView = v.findViewById(R.id.id_empty);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        adapter = new AiVideoAdapter(getActivity(), videoBeans);
        adapter.setCoins(coin1, coin2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The first load runs last, after refreshLayout, adapter and emptyView are assigned,
        // because the result callbacks use all three.
        onRefresh();
        return v;
    }

    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    public void onLoad() {
        page++;
        mPresenter.loadMessages(FilterType.LOAD.getValue(), page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadMessages(FilterType.REFRESH.getValue(), page);
    }

}
