/*
 * Lists videos from CollectPresenter with type 1, loading page 1 when the view is created. A
 * refresh restarts at page 1, and load-more asks for page + 1. setWidths receives both results,
 * replaces or extends mVideoList (which RecommendAdapter holds), and advances page only after a
 * successful load. Tapping a row opens the video player with that video's id and name.
 */
package com.lanvotra.youliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.CollectPresenter;
import com.lanvotra.youliao.adapter.RecommendAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.VideoBean;
import app.contract.WidthsListener;

public class CollectVideoListFragment extends BaseFragment<CollectPresenter> implements WidthsListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener, RecommendAdapter.OnItemClickListener {

    private QRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private RecommendAdapter adapter;
    private int page = 1;
    private int type = 1;
    /**
     * The same list object is given to RecommendAdapter, so it is edited in place and the adapter
     * is notified after each change.
     */
    private ArrayList<VideoBean> mVideoList = new ArrayList<>();

    @Override
    public void reportError(String s) {
        // The page is left alone here because onLoad does not advance it, so the next load retries
        // the same page.
        ToastUtils.showToast(getActivity(), s);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect_video, container, false);
        refreshLayout = view.findViewById(R.id.id_fragment_collect_video_refresh);
        recyclerView = view.findViewById(R.id.id_fragment_collect_video_recycler);
        emptyView = view.findViewById(R.id.id_empty);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter = new RecommendAdapter(getActivity(), mVideoList);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        mPresenter.loadCollectPage(FilterType.REFRESH.getValue(), page, type);
        return view;
    }

    @Override
    public CollectPresenter createPresenter() {
        return new CollectPresenter();
    }

    @Override
    public void onLoad() {
        // The next page is requested; the page is advanced only once its result arrives.
        mPresenter.loadCollectPage(FilterType.LOAD.getValue(), page + 1, type);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadCollectPage(FilterType.REFRESH.getValue(), page, type);
    }

    @Override
    public void onItemClick(VideoBean bean) {
        Intent intent = new Intent(getActivity(), YLSPBFActivity.class);
        // The player receives the video's id as videoId and its name as title.
        intent.putExtra(("videoId"), bean.getId());
        intent.putExtra("title",bean.getName());
        startActivity(intent);
    }

    @Override
    public void setWidths(int filterten, ArrayList vlist) {
        // Shown only when the resulting list is empty. A refresh replaces the list and a load-more
        // appends. The raw list is expected to hold VideoBean items.
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (filterten == FilterType.REFRESH.getValue()) {
            mVideoList.clear();
        } else if (filterten == FilterType.LOAD.getValue()) {
            // Example: page 1 is shown, onLoad asks for page 2, and this sets page to 2 so the
            // next load asks for 3. A filter value that is neither REFRESH nor LOAD appends
            // without changing page.
            page++;
        }
        mVideoList.addAll(vlist);
        adapter.notifyDataSetChanged();
        if (mVideoList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
