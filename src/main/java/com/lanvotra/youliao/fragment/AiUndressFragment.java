/*
 * Paged two-column grid of face templates, with a horizontal type filter above it. onRefresh and
 * onLoad ask the presenter for page 1 or the next page of the current type. A result arrives at
 * attachFlagListener, which fills the type list once and then replaces or appends the items. A
 * failure arrives at updateLabel, which undoes the page step of a failed load. Picking a type
 * restarts at page 1 of that type.
 */
package com.lanvotra.youliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.adapter.AiFaceAdapter;
import com.lanvotra.youliao.adapter.TypeAdapter;
import com.lanvotra.youliao.gonggong.utils.NumberUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.QueryPresenter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.ClassifyBean;
import app.bean.MediaItemBean;
import app.bean.TypeItem;
import app.contract.ChannelListener;

/**
 * 图片换脸 tab: the face templates of /api/ai/pic_list by type, in a two-column grid. A tap opens
 * AiImageActivity, where the user's picture is uploaded with the template.
 */
public class AiUndressFragment extends BaseFragment<QueryPresenter> implements ChannelListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private View emptyView;
    private QRefreshLayout refreshLayout;
    /**
     * Read from the fragment arguments and handed to the item adapter; null when there are no
     * arguments or no such key.
     */
    private String coin;
    private ArrayList<TypeItem> typeBeans = new ArrayList<>();
    private ArrayList<MediaItemBean> imageBeans = new ArrayList<>();
    private TypeAdapter typeAdapter;
    private AiFaceAdapter adapter;
    /**
     * 1-based page of the latest request; onLoad raises it before asking, so it names the page in
     * flight.
     */
    private int page = 1;
    // 0 asks for every type; no type chip is selected then.
    private int currentType = 0;

    @Override
    public void attachFlagListener(int filterType, ClassifyBean bean) {
        // Both spinners stop before the data is applied, whichever request this answers.
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // The types come with every page; they are taken once.
        if (typeBeans.isEmpty()) {
            typeBeans.addAll(bean.getTypeBeans());
            // -1 selects no chip, matching currentType 0.
            typeAdapter.setCurrent(-1);
            typeAdapter.notifyDataSetChanged();
        }
        // A refresh replaces the list and a load appends to it; e.g. page 2's items go after page
        // 1's.
        if (filterType == FilterType.REFRESH.getValue()) {
            imageBeans.clear();
        }
        imageBeans.addAll(bean.getImageBeans());
        adapter.notifyDataSetChanged();
        // The empty view shows only if no items remain after this result is applied.
        emptyView.setVisibility(imageBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateLabel(int filterType, String message) {
        // A failed load steps the page back, so the next load asks for the same page again; e.g.
        // failing on page 3 sets page back to 2. A failed refresh keeps the current items.
        if (filterType == FilterType.LOAD.getValue() && page > 1) {
            page--;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            coin = arguments.getString("coin");
        }
        View view = inflater.inflate(R.layout.fragment_ai_image, null);
        RecyclerView typeRecycler = view.findViewById(R.id.id_fragment_ai_image_type);
        RecyclerView listRecycler = view.findViewById(R.id.id_fragment_ai_image_recycler);
        refreshLayout = view.findViewById(R.id.id_fragment_ai_image_refresh);
        emptyView = view.findViewById(R.id.id_empty);

        typeAdapter = new TypeAdapter(getActivity(), typeBeans);
        typeAdapter.setOnTypeItemClickListener((typeBean, position) -> {
            typeAdapter.setCurrent(position);
            typeAdapter.notifyDataSetChanged();
            // A type id that does not parse becomes 0, which asks for every type.
            currentType = NumberUtils.parseIntOrDefault(typeBean.getTypeId(), 0);
            // The chip highlight changes before the data for that type arrives.
            onRefresh();
        });
        typeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        typeRecycler.setAdapter(typeAdapter);

        adapter = new AiFaceAdapter(getActivity(), imageBeans);
        adapter.setCoin(coin);
        listRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        listRecycler.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The first request goes out while the view is built, for page 1 of type 0.
        onRefresh();
        return view;
    }

    @Override
    public QueryPresenter createPresenter() {
        return new QueryPresenter();
    }

    @Override
    public void onLoad() {
        // Raised before the request; updateLabel lowers it again if the load fails.
        page++;
        mPresenter.fetchQuery(FilterType.LOAD.getValue(), page, currentType);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.fetchQuery(FilterType.REFRESH.getValue(), page, currentType);
    }
}
