/*
 * Shows a two-column, paged list of videos, either for a category or, for type 3, the latest
 * updates. init reads the type, category id, title and videoType from the intent and requests page
 * 1. Refresh and load-more both go through requestVideos, which picks one of three
 * TripleListPresenter fetches by type. All three result callbacks stop the indicators and feed
 * applyListResult, while reportError undoes a failed page step.
 */
package com.lanvotra.youliao.jiemian;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bean.VideoBean;
import app.contract.EventBinderListener;

import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.TripleListPresenter;
import com.lanvotra.youliao.adapter.VideoListAdapter2;
import com.lanvotra.youliao.zidingyi.headerviewadapter.layoutmanager.MyGridLayoutManager;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

/** 更多影片列表 */
public class YLGDYPActivity extends BaseActivity
    implements EventBinderListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private RecyclerView recyclerView;
    private VideoListAdapter2 adapter;
    private QRefreshLayout refreshLayout;
    private View emptyView;
    private int page = 1;
    /**
     * reCateId is sent for type 1 and for any type other than 3; type 3 requests go without it.
     */
    private String reCateId, name;
    /**
     * type selects the fetch (1 first, 3 third, any other value second); videoType is only passed
     * to the adapter.
     */
    private int type = 1, videoType;
    private ArrayList<VideoBean> arrayList = new ArrayList<>();
    private ImageView backImg;
    private TextView titleTv;

    @Override public TripleListPresenter createPresenter() {
        return new TripleListPresenter();
    }

    /**
     * Called before the first request, on refresh and after errors; successful results hide the
     * empty view directly instead.
     */
    public final void updateEmptyView() {
        emptyView.setVisibility(arrayList == null || arrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * loadType tells the presenter whether the page replaces or extends the list; the page number
     * comes from the field.
     */
    private void requestVideos(int loadType) {
        if (type == 1) {
            ((TripleListPresenter) mPresenter).fetchFirst(loadType, page, reCateId);
        } else if (type == 3) {
            ((TripleListPresenter) mPresenter).fetchThird(loadType, page);
        } else {
            ((TripleListPresenter) mPresenter).fetchSecond(loadType, page, reCateId);
        }
    }

    @Override public void init() {
        type = getIntent().getIntExtra("type", 1);
        reCateId = getIntent().getStringExtra("reCateId");
        name = getIntent().getStringExtra("name");
        videoType = getIntent().getIntExtra("videoType", 1);
        setContentView(R.layout.activity_more_video);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_bar), R.color.otg_bg);
        backImg = findViewById(R.id.id_layout_activity_bar_back);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText(type == 3 ? "最新更新" : name);
        backImg.setOnClickListener(v -> {
            finish();
        });
        recyclerView = findViewById(R.id.id_activity_more_video_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setItemAnimator(null);
        refreshLayout = findViewById(R.id.id_activity_more_video_refresh);
        emptyView = findViewById(R.id.id_activity_more_video_empty);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter = new VideoListAdapter2(this, arrayList);
        adapter.setVideoType(videoType);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The list is still empty here, so the empty view stays visible until the first result
        // arrives.
        updateEmptyView();
        requestVideos(FilterType.REFRESH.getValue());
    }

    /**
     * reorderItems, insertItemsAt and appendItems do identical work, so which callback the
     * presenter uses does not change what is shown.
     */
    @Override public void reorderItems(int flag, ArrayList list) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        applyListResult(flag, list);
        emptyView.setVisibility(View.GONE);
    }

    @Override public void onLoad() {
        page++;
        requestVideos(FilterType.LOAD.getValue());
    }

    @Override public void insertItemsAt(int flag, ArrayList list) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        applyListResult(flag, list);
        emptyView.setVisibility(View.GONE);
    }

    @Override public void appendItems(int flag, ArrayList list) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        applyListResult(flag, list);
        emptyView.setVisibility(View.GONE);
    }

    @Override public void onRefresh() {
        page = 1;
        updateEmptyView();
        requestVideos(FilterType.REFRESH.getValue());
    }

    /**
     * Undoes the increment from onLoad so the next load asks for the same page again: if page 3
     * fails, page drops back to 2 and the next onLoad requests 3 again. Page 1 stays at 1.
     */
    @Override public void reportError(String message) {
        if (page > 1) {
            page--;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        updateEmptyView();
    }

    /**
     * Puts back the values init read from the intent, so later requests use the saved ones.
     */
    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        type = outState.getInt("type", 1);
        reCateId = outState.getString("reCateId");
        name = outState.getString("name");
        videoType = outState.getInt("videoType", 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
        outState.putString("reCateId", reCateId);
        outState.putInt("type", type);
        outState.putInt("videoType", videoType);
    }

    /**
     * REFRESH empties the list and redraws everything; a load inserts after the old end. Example:
     * 20 items plus 10 new ones gives notifyItemRangeInserted(20, 10). A null or empty load page
     * adds nothing and sends no notification.
     */
    public final void applyListResult(int flag, ArrayList<VideoBean> list) {
        if (flag == FilterType.REFRESH.value) {
            arrayList.clear();
        }
        int start = arrayList.size();
        if (list != null) {
            arrayList.addAll(list);
        }
        if (flag == FilterType.REFRESH.value) {
            adapter.notifyDataSetChanged();
        } else {
            if (list == null || list.isEmpty()) return;
            adapter.notifyItemRangeInserted(start, list.size());
        }
    }
}
