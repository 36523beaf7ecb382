/*
 * Shows a film library screen with a tab row of categories, wrapping label chips for the selected
 * category, and a two-column video grid with pull-to-refresh and load-more. setRowsAt rebuilds the
 * tabs and loads the first category's chips, and picking a tab swaps only the chip list. The sort
 * buttons, a chip tap, refresh and load all reset or advance the shared page counter and call the
 * presenter. Refresh and load use fetchPair when currentLabel is null and submit otherwise, and
 * the sort buttons use submit with an empty label id. setWidthsAt replaces the grid on a REFRESH
 * code or appends on any other code, and the empty view follows arrayList.
 */
package com.lanvotra.youliao.jiemian;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.MultiPresenter;
import com.lanvotra.youliao.adapter.TextTabAdapter;
import com.lanvotra.youliao.adapter.VideoListAdapter2;
import com.lanvotra.youliao.zidingyi.flexbox.FlexboxLayoutManager;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.CategoryBean2;
import app.bean.LabelBean;
import app.bean.VideoBean;
import app.contract.RowsAtListener;

/**
 * Description:片库
 */
public class YLSPKActivity extends BaseActivity<MultiPresenter> implements RowsAtListener, TextTabAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener, View.OnClickListener {
    /**
     * Tabs are rebuilt from libraryBeans in list order by setRowsAt, and onTabSelected looks up libraryBeans
     * by the selected tab.
     */
    private TabLayout tabLayout;
    private RecyclerView orgRecycler;
    private RecyclerView videoRecycler;
    private TextTabAdapter orgAdapter;
    private VideoListAdapter2 videoAdapter;
    private ArrayList<CategoryBean2> libraryBeans = new ArrayList<>();
    /**
     * Shared with orgAdapter by reference, so it is cleared and refilled in place and then
     * notified, never reassigned.
     */
    private ArrayList<LabelBean> labelBeans = new ArrayList<>();
    /**
     * Shared with videoAdapter by reference in the same way; setWidthsAt fills it and
     * updateEmptyView reads it.
     */
    private ArrayList<VideoBean> arrayList = new ArrayList<>();
    /**
     * Null means no chip is picked; onLoad and onRefresh choose between fetchPair and submit on
     * this.
     */
    private LabelBean currentLabel;
    private CategoryBean2 currentLibrary;
    /**
     * page is 1-based and shared by refresh, load and error handling; type 1 goes with newTv and 2
     * with hotTv in onClick.
     */
    private int page = 1, type = 1;
    private QRefreshLayout refreshLayout;
    private View emptyView;
    private TextView newTv, hotTv;

    @Override
    public MultiPresenter createPresenter() {
        return new MultiPresenter();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_video_ware);
        StatusBarUtils.setTransparentStatusBarWithColor(this,findViewById(R.id.id_tabBar),
                R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(view -> finish());
        TextView title = findViewById(R.id.id_layout_activity_bar_title1);
        title.setText("片库");
        emptyView = findViewById(R.id.id_empty);
        tabLayout = findViewById(R.id.id_activity_ware_tab);
        orgRecycler = findViewById(R.id.id_activity_ware_otg);
        videoRecycler = findViewById(R.id.id_activity_ware_recycler);
        videoRecycler.setItemViewCacheSize(10);
        // A null item animator stops RecyclerView animating item changes when the list is redrawn.
        videoRecycler.setItemAnimator(null);
        orgRecycler.setItemViewCacheSize(10);
        orgRecycler.setItemAnimator(null);
        refreshLayout = findViewById(R.id.id_activity_ware_refresh);
        newTv = findViewById(R.id.id_item_text_new);
        hotTv = findViewById(R.id.id_item_text_hot);
        orgAdapter = new TextTabAdapter(this, labelBeans);
        orgAdapter.setOnItemClickListener(this);
        FlexboxLayoutManager labelManager = new FlexboxLayoutManager(this);
        // row direction, wrapping lines
        labelManager.setFlexDirection(0);
        labelManager.setFlexWrap(1);
        orgRecycler.setLayoutManager(labelManager);
        orgRecycler.setAdapter(orgAdapter);
        videoAdapter = new VideoListAdapter2(this, arrayList);
        GridLayoutManager videoManager = new GridLayoutManager(this, 2);
        videoRecycler.setLayoutManager(videoManager);
        videoRecycler.setAdapter(videoAdapter);
        tabLayout.addOnTabSelectedListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        newTv.setOnClickListener(this);
        hotTv.setOnClickListener(this);
        // arrayList starts empty, so the empty view shows until the first page of videos arrives.
        updateEmptyView();
        // The first request is an unfiltered REFRESH of page 1 with type 1.
        mPresenter.fetchPair(FilterType.REFRESH.getValue(), page, type);
    }

    @Override
    public void reportError(String error) {
        ToastUtils.showTip(this,error);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Steps back the page++ from onLoad so the failed page is asked for again, e.g. page 3
        // fails, page becomes 2, and the next load asks for 3; page 1 is kept as is.
        if (page > 1){
            page--;
        }
        updateEmptyView();
        dismissLoading();
    }

    @Override
    public void setRowsAt(int code, ArrayList bean) {
        libraryBeans.clear();
        libraryBeans.addAll(bean);
        tabLayout.removeAllTabs();
        for (int i = 0; i < libraryBeans.size(); i++){
            CategoryBean2 element = libraryBeans.get(i);
            // Only index 0 becomes currentLibrary, is checked, and is added as the selected tab;
            // its chips are filled here directly.
            if (i == 0){
                currentLibrary = element;
            }
            element.setChecked(i == 0);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(element.getName());
            tabLayout.addTab(tab, i == 0);
            if (i == 0){
                labelBeans.clear();
                labelBeans.addAll(element.getLabelList());
                orgAdapter.notifyDataSetChanged();
            }
        }
        updateEmptyView();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Changing category leaves currentLabel and the video grid untouched; only the chip list
        // is swapped.
        currentLibrary = libraryBeans.get(tab.getPosition());
        labelBeans.clear();
        labelBeans.addAll(currentLibrary.getLabelList());
        orgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        // A click on any other view keeps type unchanged but still resets the chips and reloads.
        if (v.getId() == R.id.id_item_text_new){
            type = 1;
        }else if (v.getId() == R.id.id_item_text_hot){
            type = 2;
        }
        newTv.setSelected(type == 1);
        hotTv.setSelected(type == 2);
        // Unchecks every chip and clears currentLabel, so a later pull-to-refresh is unfiltered.
        currentLabel = null;
        for (LabelBean bean : labelBeans){
            bean.setCheck(false);
        }
        orgAdapter.notifyDataSetChanged();
        page = 1;
        updateEmptyView();
        // An empty label id with the REFRESH code asks for page 1 of the chosen sort with no
        // label.
        mPresenter.submit(FilterType.REFRESH.getValue(), page, "", type);
        showLoading("正在加载...");
    }

    @Override
    public void onItemClick(LabelBean bean) {
        showLoading("正在加载中...");
        updateEmptyView();
        currentLabel = bean;
        // A chip tap falls back to type 1 while showing neither sort button as selected.
        type = 1;
        page = 1;
        newTv.setSelected(false);
        hotTv.setSelected(false);
        for (LabelBean element : labelBeans){
            // Checks only chips whose labelId equals the picked one; TextUtils.equals treats two
            // nulls as equal.
            element.setCheck(TextUtils.equals(bean.getLabelId(), element.getLabelId()));
        }
        orgAdapter.notifyDataSetChanged();
        mPresenter.submit(FilterType.REFRESH.getValue(), page, bean.getLabelId(), type);
    }

    @Override
    public void onLoad() {
        // page advances before the request; reportError steps it back if that request fails.
        page++;
        if (currentLabel == null){
            mPresenter.fetchPair(FilterType.LOAD.getValue(), page, type);
        }else {
            mPresenter.submit(FilterType.LOAD.getValue(), page, currentLabel.getLabelId(), type);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        updateEmptyView();
        if (currentLabel == null){
            mPresenter.fetchPair(FilterType.REFRESH.getValue(), page, type);
        }else {
            mPresenter.submit(FilterType.REFRESH.getValue(), page, currentLabel.getLabelId(), type);
        }
    }

    @Override
    public void setWidthsAt(int code, ArrayList bean) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // A REFRESH code clears the list first, so start below is 0 and the whole grid is redrawn.
        if (code == FilterType.REFRESH.getValue()){
            arrayList.clear();
        }
        int start = arrayList.size();
        // A null page is handled as no items: nothing is added or inserted.
        if (bean != null){
            arrayList.addAll(bean);
        }
        if (code == FilterType.REFRESH.getValue()){
            videoAdapter.notifyDataSetChanged();
        }else {
            if (bean != null && !bean.isEmpty()){
                // On a load only the new rows are announced, e.g. 20 existing plus 10 new notifies
                // positions 20 to 29.
                videoAdapter.notifyItemRangeInserted(start, bean.size());
            }
        }
        updateEmptyView();
        dismissLoading();
    }

    private void updateEmptyView(){
        // Visible only while arrayList holds no videos, whatever the tabs or chips show.
        emptyView.setVisibility(arrayList == null || arrayList.isEmpty() ?
                View.VISIBLE : View.GONE);
    }
}
