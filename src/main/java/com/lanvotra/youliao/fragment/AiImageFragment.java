/*
 * Shows a two-column grid of media items fetched page by page through CountPresenter, with
 * pull-to-refresh and load-more driven by QRefreshLayout. onRefresh resets page to 1 and requests
 * a REFRESH load, while onLoad advances page and requests a LOAD. The presenter answers through
 * addItems on success or updateLabel on failure, and both stop the refresh and load indicators.
 * The adapter is built on the same imageBeans list, so changes made here appear after
 * notifyDataSetChanged.
 */
package com.lanvotra.youliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.CountPresenter;
import com.lanvotra.youliao.adapter.AiImageAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.MediaItemBean;
import app.contract.AddItemsListener;

import com.lanvotra.youliao.R;

public class AiImageFragment extends BaseFragment<CountPresenter> implements AddItemsListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private View emptyView;
    private QRefreshLayout refreshLayout;
    private RecyclerView listRecycler;
    private String coin;

    private ArrayList<MediaItemBean> imageBeans = new ArrayList<>();
    private AiImageAdapter adapter;
    /**
     * 1-based page number sent to loadCount; onLoad raises it before a LOAD request and
     * updateLabel lowers it again if that request fails.
     */
    private int page = 1;
    private int currentType = 1;

    @Override
    public void updateLabel(int filterType, String msg) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // A failed load-more undoes the increment from onLoad, so the next pull retries the same
        // page: page 3 fails and drops back to 2, and the next onLoad asks for 3 again. Page 1 is
        // never lowered.
        if (filterType == FilterType.LOAD.getValue() && page > 1) page--;
        ToastUtils.showToast(requireActivity(), msg);
    }

    @Override
    public void addItems(int filterType, ArrayList items) {
        // A REFRESH result replaces the list and any other filter type appends to it; the adapter
        // sees either change because it holds this same list instance.
        if (filterType == FilterType.REFRESH.getValue()) {
            imageBeans.clear();
        }
        imageBeans.addAll(items);
        adapter.notifyDataSetChanged();

        emptyView.setVisibility(imageBeans.isEmpty() ? View.VISIBLE : View.GONE);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the fragment to have been created with an arguments bundle, since getArguments
        // returns null otherwise.
        coin = getArguments().getString("coin");
        View view = inflater.inflate(R.layout.fragment_ai_image_to_video, null);
        refreshLayout = view.findViewById(R.id.id_fragment_ai_img_refresh);
        listRecycler = view.findViewById(R.id.id_fragment_ai_img_to_video_recycler);
        emptyView = view.findViewById(R.id.id_empty);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        adapter = new AiImageAdapter(getActivity(), imageBeans);
        adapter.setCoin(coin);
        listRecycler.setLayoutManager(layoutManager);
        listRecycler.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // Starts the first page load once every view and the adapter exist, which addItems and
        // updateLabel rely on.
        onRefresh();
        return view;
    }

    @Override
    public CountPresenter createPresenter() {
        return new CountPresenter();
    }

    @Override
    public void onLoad() {
        page++;
        mPresenter.loadCount(FilterType.LOAD.getValue(), page, currentType);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadCount(FilterType.REFRESH.getValue(), page, currentType);
    }
}
