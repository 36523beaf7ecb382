/*
 * Shows a grid of videos fetched from StatisticsPresenter with type 2, starting with page 1 as
 * soon as the view is created. Pull-to-refresh restarts at page 1, and load-more asks for the page
 * after the current one. bindRow receives both results, rebuilds or extends mVideoList and
 * currentBean, and hands them to ShortRecommendAdapter. Because page only moves when data arrives,
 * reportError just stops the spinners and shows the message.
 */
package com.lanvotra.youliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.StatisticsPresenter;
import com.lanvotra.youliao.adapter.ShortRecommendAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.HomeCategory;
import app.bean.VideoBean;
import app.contract.RowBinderListener;

public class CollectVideoFragment extends BaseFragment<StatisticsPresenter> implements RowBinderListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private QRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private ShortRecommendAdapter adapter;
    private int page = 1;
    private int type = 2;
    private ArrayList<VideoBean> mVideoList = new ArrayList<>();
    /**
     * Holds the result across pages: a refresh replaces it with the received bean, and each loaded
     * page adds its videos to it, so the adapter sees every video received so far.
     */
    private HomeCategory currentBean=new HomeCategory();
    
    @Override
    public void bindRow(int filterten, HomeCategory bean) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (filterten == FilterType.REFRESH.getValue()) {
            mVideoList.clear();
            currentBean=bean;
        } else {
            // The page is advanced here, only on success. Example: page 2 is shown, a load asks
            // for 3, and only this line makes page 3, keeping the adapter's page in step.
            page++;
            adapter.setPage(page);
            currentBean.getVideoBeans().addAll(bean.getVideoBeans());
        }
        mVideoList.addAll(bean.getVideoBeans());
        adapter.setCurrentBean(currentBean);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void reportError(String s) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        ToastUtils.showToast(getActivity(), s);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect_video, container, false);
        refreshLayout = view.findViewById(R.id.id_fragment_collect_video_refresh);
        recyclerView = view.findViewById(R.id.id_fragment_collect_video_recycler);
        emptyView = view.findViewById(R.id.id_empty);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter=new ShortRecommendAdapter(getActivity(),mVideoList);
        // The span count comes from DisplayShareUtils.getColumnWidth, called with 180 and 2 for
        // this activity.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), DisplayShareUtils.getColumnWidth(getActivity(), 180, 2));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        mPresenter.fetchStatistics(FilterType.REFRESH.getValue(),page,type);
        return view;
    }
    
    @Override
    public StatisticsPresenter createPresenter() {
        return new StatisticsPresenter();
    }

    @Override
    public void onLoad() {
        // The next page is requested and the page is advanced only when it arrives, so a failed
        // page is requested again on the next load.
        mPresenter.fetchStatistics(FilterType.LOAD.getValue(),page + 1,type);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // The adapter is reset to page 1 before the request is sent, so it already reads page 1
        // while the refresh is pending.
        adapter.setPage(page);
        mPresenter.fetchStatistics(FilterType.REFRESH.getValue(),page,type);
    }
}
