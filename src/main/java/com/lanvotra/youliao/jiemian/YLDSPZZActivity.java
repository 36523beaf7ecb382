/*
 * Shows one author's profile header and a three-column grid of their short videos, loaded page by
 * page through PostPresenter for the userId passed in the intent. init wires the views and
 * requests page 1. Pull-to-refresh resets the page to 1, load-more increments it, and the
 * presenter answers through bindRow with either a REFRESH or a LOAD flag. Each bindRow also
 * refreshes the author header and the follow state in currentBean. The follow button uses that
 * state to pick which presenter request to send, and setBusy, setReady and updateLabel finish the
 * request by closing the loading dialog.
 */
package com.lanvotra.youliao.jiemian;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.HomeCategory;
import app.bean.PersonBean;
import app.bean.VideoBean;
import app.contract.RowStateListener;

import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.PostPresenter;
import com.lanvotra.youliao.adapter.ShortVideoAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

/** 短视频播主 */
public class YLDSPZZActivity extends BaseActivity
        implements RowStateListener, View.OnClickListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private ImageView draweeView;
    private TextView nameTv, fansTv, introTv, attentionTv, titleTv;
    private QRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private String userId;
    /**
     * Set only by bindRow and null until the first page arrives; this keeps onClick inert until
     * then, and setBusy and setReady depend on it.
     */
    private PersonBean currentBean;
    /**
     * Flat list handed to the adapter's constructor; bindRow clears it on REFRESH and appends each
     * page's videos to it.
     */
    private ArrayList<VideoBean> videoBeans = new ArrayList<>();
    private ShortVideoAdapter adapter;
    /**
     * 1-based page number sent to the presenter and copied into the adapter after each request.
     */
    private int page = 1;
    /**
     * Accumulated page data given to the adapter through setShortVideoBean; bindRow replaces it on
     * REFRESH and extends it on LOAD.
     */
    private HomeCategory current = new HomeCategory();


    @Override public PostPresenter createPresenter() {
        return new PostPresenter();
    }

    /**
     * An empty intro falls back to a fixed placeholder, and the button label follows isFollow.
     */
    public final void bindAuthor(PersonBean bean) {
        ImageLoader.loadCircleImage(draweeView, bean.getPersonHeader());
        nameTv.setText(bean.getPersonName());
        fansTv.setText(bean.getPersonWorkCount() + "粉丝");
        introTv.setText(TextUtils.isEmpty(bean.getIntro()) ? "该创作者很懒，什么都没留下!" : bean.getIntro());
        attentionTv.setText(bean.isFollow() ? "取消关注" : "+关注");
    }

    /**
     * Stops both indicators, closes a follow request's loading dialog and shows the message. The
     * label value is not used.
     */
    @Override public void updateLabel(int label, String msg) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        ToastUtils.show(this, msg);
    }

    @Override public void init() {
        userId = getIntent().getStringExtra("userId");
        setContentView(R.layout.activity_short_author);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> {
            finish();
        });
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("作者详情");
        nameTv = findViewById(R.id.id_activity_author_name);
        fansTv = findViewById(R.id.id_activity_author_fans);
        attentionTv = findViewById(R.id.id_activity_author_attention);
        introTv = findViewById(R.id.id_activity_author_intro);
        draweeView = findViewById(R.id.id_activity_author_header);
        attentionTv.setOnClickListener(this);
        refreshLayout = findViewById(R.id.id_activity_short_author_refresh);
        recyclerView = findViewById(R.id.id_activity_short_author_recycler);
        emptyView = findViewById(R.id.empty);
        adapter = new ShortVideoAdapter(this, videoBeans);
        adapter.setType(9);
        adapter.setPage(page);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        ((PostPresenter) mPresenter).loadPostList(FilterType.REFRESH.getValue(), userId, page);
    }

    /**
     * Marks the author as followed locally without fetching the profile again; currentBean must
     * already have been set by bindRow.
     */
    @Override public void setBusy(Boolean bean) {
        dismissLoading();
        attentionTv.setText("取消关注");
        currentBean.setFollow(true);
        ToastUtils.show(this, "关注成功");
    }

    /**
     * The action depends on the follow state cached in currentBean: loadPostInfo when already
     * followed, loadPostDetail otherwise; the loading dialog stays up until setBusy, setReady or
     * updateLabel dismisses it.
     */
    @Override public void onClick(View v) {
        if (currentBean == null) return;
        showLoading("正在加载中...");
        if (currentBean.isFollow()) {
            ((PostPresenter) mPresenter).loadPostInfo(userId);
        } else {
            ((PostPresenter) mPresenter).loadPostDetail(userId);
        }
    }

    @Override public void onLoad() {
        // The page is incremented before the request, and the adapter gets the new page number
        // once the request has been issued.
        page++;
        ((PostPresenter) mPresenter).loadPostList(FilterType.LOAD.getValue(), userId, page);
        adapter.setPage(page);
    }

    @Override public void onRefresh() {
        page = 1;
        ((PostPresenter) mPresenter).loadPostList(FilterType.REFRESH.getValue(), userId, page);
        adapter.setPage(page);
    }

    @Override public void bindRow(int flag, HomeCategory bean) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Every page result rebinds the header, so the follow state is read again from the
        // incoming bean on each load.
        this.currentBean = bean.getPersonBean();
        bindAuthor(currentBean);
        // On REFRESH, current becomes the incoming bean, so its video list is the new page itself;
        // on LOAD the new videos are appended to the list that current holds. Example: page 1
        // brings 12 videos and page 2 brings 12 more, so current ends up holding 24.
        if (flag == FilterType.REFRESH.getValue()) {
            current = bean;
            videoBeans.clear();
        } else {
            current.getVideoBeans().addAll(bean.getVideoBeans());
        }
        // videoBeans receives the same videos in both branches, so it stays in step with current
        // (24 after the example above).
        videoBeans.addAll(bean.getVideoBeans());
        adapter.setShortVideoBean(current);
        adapter.notifyDataSetChanged();
        // Hidden on every result, including a page with no videos.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Clears the follow state locally, the reverse of setBusy.
     */
    @Override public void setReady(Boolean bean) {
        dismissLoading();
        attentionTv.setText("+关注");
        currentBean.setFollow(false);
        ToastUtils.show(this, "取消成功");
    }
}
