/*
 * Shows a paged list of VideoBean records in a RecyclerView, with pull-to-refresh and load-more
 * driven by QRefreshLayout. createView wires the list and asks RecordListPresenter for page 1 as a
 * refresh. onRefresh resets the page and onLoad advances it. The presenter answers through
 * addAllItems, which replaces or appends rows, or through reportError, which stops the spinners
 * and undoes a page advance.
 */
package com.lanvotra.youliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.RecordListPresenter;
import com.lanvotra.youliao.adapter.AskingFinishAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.VideoBean;
import app.contract.AddAllSink;

import com.lanvotra.youliao.R;

public class AskingFinishFragment extends BaseFragment<RecordListPresenter> implements AddAllSink, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private QRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private AskingFinishAdapter adapter;
    private ArrayList<VideoBean> arrayList = new ArrayList<>();
    /**
     * The page last requested. It starts at 1, is reset by onRefresh, advanced by onLoad and
     * stepped back when a load-more request fails.
     */
    private int page = 1;


    /**
     * Both spinners are stopped so the layout can take another gesture. Only pages above 1 are
     * stepped back: a failed load of page 3 leaves page at 2, so the next onLoad asks for 3 again,
     * while a failed first page stays at 1.
     */
    @Override
    public void reportError(String error) {
        ToastUtils.show(getActivity(),error);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (page > 1) {
            page--;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_asking_finish, null);
        refreshLayout = inflate.findViewById(R.id.id_fragment_asking_refresh);
        recyclerView = inflate.findViewById(R.id.id_fragment_asking_recycler);
        emptyView = inflate.findViewById(R.id.id_empty);
        // The adapter is given arrayList itself, and addAllItems mutates that same list before
        // notifying it.
        adapter = new AskingFinishAdapter(getActivity(), arrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The first request uses the REFRESH type so that addAllItems clears the list rather than
        // appending to it.
        mPresenter.fetchRecordList(FilterType.REFRESH.getValue(), page);
        return inflate;
    }

    @Override
    public RecordListPresenter createPresenter() {
        return new RecordListPresenter();
    }

    /**
     * A REFRESH result replaces the rows; any other type appends them. For example, a refresh
     * returning 10 items gives 10 rows, and a following load returning 10 gives 20. The empty view
     * depends on the combined list, so an empty load-more page keeps earlier rows showing.
     */
    @Override
    public void addAllItems(int filterType, ArrayList list) {
        if (filterType == FilterType.REFRESH.getValue()) {
            arrayList.clear();
        }
        arrayList.addAll(list);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        emptyView.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoad() {
        // The page is incremented before the request so the call carries the next page number.
        page++;
        mPresenter.fetchRecordList(FilterType.LOAD.getValue(), page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.fetchRecordList(FilterType.REFRESH.getValue(), page);
    }
}
