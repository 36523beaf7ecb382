/*
 * Lists the cartoons of one class, named by the "className" and "classId" extras, in a
 * three-column grid with pull-to-refresh and load-more through SearchPresenter. The header holds
 * search and history entries plus a banner whose data comes from MyApplication's banner list. When
 * that list is still empty, a receiver waits for a "banner_show" broadcast and fills the banner
 * then. Results arrive in setHeights, and the page counter is raised before a load request and
 * lowered again in reportError. The class name and id survive instance-state saves.
 */
package com.lanvotra.youliao.jiemian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.presenter.SearchPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.CartoonListAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.contract.HeightsListener;

import app.bean.BannerBean;
import app.bean.CartoonBean;

import com.lanvotra.youliao.R;

public class YLMHGDActivity extends BaseActivity implements HeightsListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {
    private QRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    private View emptyView;
    private ArrayList<CartoonBean> arrayList = new ArrayList<>();
    private String className;
    private String classId;
    private CartoonListAdapter adapter;
    /**
     * Page most recently requested. onLoad raises it before asking, and reportError lowers it when
     * the request fails.
     */
    private int page = 1;

    private View headerView;
    /**
     * True only when setupBanner registered the receiver, so onDestroy unregisters only a receiver
     * that was actually registered.
     */
    private boolean isReceiver = false;

    private BannerViewPager<BannerBean, BannerItemHolder> banner;

    /**
     * Ignores every action except "banner_show". It reads the banner list from MyApplication at
     * the moment the broadcast arrives, not from the intent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && TextUtils.equals("banner_show", intent.getAction())) {
                updateBanner(YLMHGDActivity.this, MyApplication.getBannerBeans());
            }
        }
    };

    /**
     * Static entry point used by the receiver; it only forwards to the given activity's
     * showBanner.
     */
    public static void updateBanner(YLMHGDActivity that, ArrayList<BannerBean> arrayList) {
        that.showBanner(arrayList);
    }

    /**
     * A null or empty list is ignored, and builder exceptions are printed instead of thrown, so a
     * banner problem leaves the grid working.
     */
    private void showBanner(ArrayList<BannerBean> arrayList) {
        if (null != banner && null != arrayList && !arrayList.isEmpty()) {
            try {
                YLMHGDActivity that = this;
                banner.showIndicator(true)
                        .setInterval(3000)
                        .setCanLoop(true)
                        .setAutoPlay(true)
                        .setRoundCorner(10)
                        .setIndicatorSliderColor(getResources().getColor(R.color.purple_200), getResources().getColor(R.color.main_tab_color))
                        .setIndicatorGravity(0)
                        .setScrollDuration(1000)
                        .setHolderCreator(new BannerItemHolder(this))
                        .setOnPageClickListener(position -> {
                            // Clicks resolve against the banner's own list. Type 2 opens the video
                            // player with the link as "videoId", and other types go through
                            // JumpUtils.openLink.
                            BannerBean bannerBean = banner.getList().get(position);
                            if (bannerBean.getBannerType() == 2) {
                                Intent intent = new Intent(that, YLSPBFActivity.class);
                                intent.putExtra("videoId", bannerBean.getLinks());
                                startActivity(intent);
                            } else {
                                JumpUtils.openLink(that, bannerBean.getLinks());
                            }
                        })
                        .create(arrayList);
                banner.setOffScreenPageLimit(arrayList.size());
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * The width is the screen minus 10dp. For example, 1080px at 3x density gives 1050px wide and
     * 7*1050/16 = 459px high.
     */
    private void setupBanner() {
        int width = DisplayShareUtils.getScreenWidth(this);
        int marginLeftRight = DisplayShareUtils.dp2px(this, 10);
        int realWidth = width - marginLeftRight;
        // banner keeps a 16:7 aspect ratio
        int realHeight = 7 * realWidth / 16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = realWidth;
        params.height = realHeight;
        params.gravity = Gravity.CENTER;
        banner.setLayoutParams(params);
        // banner data may not be loaded yet; wait for the "banner_show" broadcast
        if (null == MyApplication.getBannerBeans() || MyApplication.getBannerBeans().isEmpty()) {
            isReceiver = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("banner_show");
            ReceiverUtils.register(this, receiver, filter);
        } else {
            // The data is already present, so the banner is built at once and no receiver is
            // registered.
            showBanner(MyApplication.getBannerBeans());
        }
    }

    @Override
    public void reportError(String message) {
        // Both spinners are cleared because one callback serves refresh and load failures.
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        // A failed next-page request gives its page number back so the next load asks for it again.
        if (page > 1) {
            // Example: onLoad raised page from 2 to 3; on failure it drops back to 2, and the next
            // onLoad asks for 3 again. A failed refresh leaves page at 1.
            --page;
        }
        ToastUtils.show(this, message);
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void init() {
        // Read before the layout is set because the title below and the first request both use
        // them; onRestoreInstanceState later puts back the saved copies.
        className = getIntent().getStringExtra("className");
        classId = getIntent().getStringExtra("classId");

        setContentView(R.layout.activity_more_mh);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);

        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(view -> finish());
        TextView textView = findViewById(R.id.id_layout_activity_bar_title1);
        textView.setText(className);
        refreshLayout = findViewById(R.id.id_activity_more_mh_refresh);
        recyclerView = findViewById(R.id.id_activity_more_mh_recycler);
        emptyView = findViewById(R.id.id_empty);
        // Inflated with no parent and later added as the recycler header. The banner and both
        // entry buttons are looked up inside it, not in the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_cartoon_fragment, null);
        banner = headerView.findViewById(R.id.id_fragment_cartoon_banner);
        headerView.findViewById(R.id.id_header_novel_text_search).setOnClickListener(view -> {
            startActivity(new Intent(YLMHGDActivity.this, YLSSMHActivity.class));
        });
        headerView.findViewById(R.id.id_fragment_community_record).setOnClickListener(view -> {
            startActivity(new Intent(YLMHGDActivity.this, YLMHJLActivity.class));
        });
        // Must run after banner is found in the header view; it may register the broadcast
        // receiver.
        setupBanner();
        adapter = new CartoonListAdapter(arrayList, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        ((SearchPresenter) mPresenter).loadSearchResults(FilterType.REFRESH.getValue(), page, classId);
    }

    @Override
    public void setHeights(int type, ArrayList cartoonBeans) {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        if (type == FilterType.REFRESH.getValue()) {
            arrayList.clear();
        }
        arrayList.addAll(cartoonBeans);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // super runs first. The receiver is then unregistered only when the flag shows that
        // setupBanner registered it.
        super.onDestroy();
        if (receiver != null && isReceiver) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onLoad() {
        // Raised before the request rather than after success; reportError undoes the increment if
        // this page fails.
        ++page;
        ((SearchPresenter) mPresenter).loadSearchResults(FilterType.LOAD.getValue(), page, classId);
    }

    @Override
    public void onRefresh() {
        // Reset so the REFRESH request and later loads count from page 1 again.
        page = 1;
        ((SearchPresenter) mPresenter).loadSearchResults(FilterType.REFRESH.getValue(), page, classId);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These keys must match the ones written in onSaveInstanceState.
        className = savedInstanceState.getString("className");
        classId = savedInstanceState.getString("classId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the title and class id survive the activity being recreated.
        outState.putString("className", className);
        outState.putString("classId", classId);
    }
}
