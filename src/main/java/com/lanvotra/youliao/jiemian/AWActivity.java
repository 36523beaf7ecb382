/*
 * Shows a paged list of video categories under a five-column banner grid, with a pay overlay that
 * appears while the section is not enabled. init builds the views and asks the ListPresenter for
 * page 1; onRefresh resets page to 1 and onLoad increments it before each loadVideos call. Results
 * come back through attachFilter, which on a refresh replaces the banners, the enabled flag and
 * the description before appending categories. updateLabel reports a failure, stops both spinners
 * and rolls back a failed page. Tapping a category requests its tag videos, and sortItems writes
 * them into that row.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.BannerBean;
import app.bean.PageConfig;
import app.bean.VideoTypeBean;
import app.contract.FilterListener;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.HtmlTextUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.ListPresenter;
import com.lanvotra.youliao.adapter.BannerAdapter;
import com.lanvotra.youliao.adapter.CateVideoAdapter;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

/**
 * 暗网禁区页面
 */
public class AWActivity extends BaseActivity<ListPresenter>
        implements FilterListener, CateVideoAdapter.OnChangeItemClickListener,
                   QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private TextView titleTv;
    private HeaderRecyclerView recyclerView;
    private BannerAdapter adListAdapter;
    private RecyclerView adRecyclerView;
    private CateVideoAdapter adapter;
    /**
     * Backing list shared with CateVideoAdapter; attachFilter clears it on a refresh and appends
     * on every result, and sortItems edits its rows in place.
     */
    private ArrayList<VideoTypeBean> oneBeans = new ArrayList<>();
    /**
     * Backing list for the banner grid; it is replaced only by a refresh result.
     */
    private ArrayList<BannerBean> bannerBeans = new ArrayList<>();
    private QRefreshLayout refreshLayout;
    /**
     * Page last requested: starts at 1, onLoad raises it before the request and updateLabel lowers
     * it if that load fails, so after a failed load of page 2 the next load asks for page 2 again.
     */
    private int page = 1;
    // 备注：暗网禁区默认未开通
    private boolean awEnable = false;
    /**
     * Pay overlay, visible while awEnable is false; its click opens recharge only in that state.
     */
    private FrameLayout linearLayout;
    private View emptyView;
    private TextView qxTv;
    private View headerView;

    @Override
    public ListPresenter createPresenter() {
        return new ListPresenter();
    }

    @Override
    public void updateLabel(int tag, String status) {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        // Only a failed LOAD past the first page is undone; a failed refresh leaves page at 1.
        if (tag == FilterType.LOAD.getValue() && page > 1) page--;
        // The toast is posted to the main looper's queue so it is shown on the UI thread;
        // handleMessage ignores the message contents, so the what value 1 carries nothing.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ToastUtils.show(AWActivity.this, status);
            }
        };
        handler.sendEmptyMessage(1);
    }

    @Override
    public void init() {
        setContentView(R.layout.activitiy_aw);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> this.finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("暗网禁区");
        refreshLayout=findViewById(R.id.id_activity_awRefresh);
        recyclerView =findViewById(R.id.id_activity_awRecycler);
        linearLayout = findViewById(R.id.id_activity_awPay);
        qxTv = findViewById(R.id.id_activity_awQXTv);
        emptyView = findViewById(R.id.id_empty);
        // Inflating with a null parent drops the root's layout attributes, so the header gets
        // explicit params below, with its width forced to the screen width.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_aw, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DisplayShareUtils.getScreenWidth(this);
        headerView.setLayoutParams(layoutParams);
        adRecyclerView =  headerView.findViewById(R.id.id_header_aw_adRecycle);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        adListAdapter = new BannerAdapter(this, bannerBeans);
        adRecyclerView.setLayoutManager(gridLayoutManager);
        adRecyclerView.setAdapter(adListAdapter);
        adapter = new CateVideoAdapter(this, oneBeans);
        adapter.setType(2);
        adapter.setOnChangeItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        linearLayout.setOnClickListener(v -> {
            if (!awEnable) {
                openRecharge(1);
            }
        });
        // The first request is a refresh of page 1, so attachFilter fills banners, flag and
        // description.
        mPresenter.loadVideos(FilterType.REFRESH.getValue(), page);
    }


    @Override
    public void onLoad() {
        page++;
        mPresenter.loadVideos(FilterType.LOAD.getValue(), page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadVideos(FilterType.REFRESH.getValue(), page);
    }

    @Override
    public void sortItems(int position, ArrayList array) {
        // Returns without touching the list if init has not built the adapter yet.
        if (adapter == null) {
            return;
        }
        // position is the index onChangeItemClick passed to loadTagVideos, so the fetched videos
        // replace that category's list; this also closes the loading dialog opened there.
        oneBeans.get(position).setVideoBeans(array);
        adapter.notifyItemChanged(position);
        dismissLoading();
    }

    @Override
    public void onChangeItemClick(int position, VideoTypeBean itemBean) {
        mPresenter.loadTagVideos(position, itemBean.getTypeId());
        // The dialog is dismissed by sortItems once the tag videos arrive.
        showLoading("正在加载中...");
    }

    @Override
    public void attachFilter(int type, PageConfig beans) {
        refreshLayout.setLoading( false);
        refreshLayout.setRefreshing( false);
        // A refresh result replaces both lists; a load result skips this block and only appends
        // categories.
        if (type == FilterType.REFRESH.getValue()) {
            oneBeans.clear();
            bannerBeans.clear();
            awEnable = beans.isEnable();
            linearLayout.setVisibility(awEnable ? View.GONE : View.VISIBLE);
            // The description is parsed as HTML so its markup is rendered in qxTv.
            Spanned spanned = HtmlTextUtils.fromHtmlCompat(beans.getDesc());
            qxTv.setText(spanned);
            bannerBeans.addAll(beans.getArrayList());
            adListAdapter.notifyDataSetChanged();
        }
        oneBeans.addAll(beans.getOneBeans());
        adapter.notifyDataSetChanged();
        // The empty view is hidden whenever any result arrives, even one with no categories.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Opens YLZFActivity with the given type extra; this page always passes 1.
     */
    private void openRecharge(int type) {
        Intent intent=new Intent(this, YLZFActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }
}
