/*
 * Shows the novels of one category, whose name and id arrive as the "name" and "id" extras, in a
 * three-column grid. A header above the grid holds a banner carousel, a search shortcut and a
 * record shortcut. The presenter's loadMore reports to trimItems on success and reportError on
 * failure. onRefresh resets page to 1 and onLoad advances it. Banner data is read from
 * MyApplication: if it is already present the banner is built at once, otherwise a receiver waits
 * for the "banner_show" broadcast. The isReceiver flag tells onDestroy whether that receiver was
 * registered.
 */
package com.lanvotra.youliao.jiemian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lanvotra.youliao.presenter.MorePresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.NovelSoundsAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.contract.TrimListener;

import app.bean.BannerBean;
import app.bean.NovelBean;

import com.lanvotra.youliao.R;

public class YLWZXSGDActivity extends BaseActivity<MorePresenter> implements TrimListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private HeaderRecyclerView recyclerView;
    private QRefreshLayout refreshLayout;
    private View emptyView,headerView;
    private NovelSoundsAdapter adapter;
    private ArrayList<NovelBean> arrayList = new ArrayList<>();
    private int page = 1;
    /**
     * className is only displayed as the title, while id is sent with every loadMore request.
     */
    private String className, id;
    private TextView titleTv;
    private BannerViewPager<BannerBean, BannerItemHolder> banner;

    @Override
    public MorePresenter createPresenter() {
        return new MorePresenter();
    }

    @Override
    public void init() {
        className = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_text_novel_more);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText(className);
        emptyView = findViewById(R.id.id_empty);
        refreshLayout = findViewById(R.id.id_activity_txt_novel_more_fresh);
        recyclerView = findViewById(R.id.id_activity_txt_novel_more_recycler);
        // The header is inflated without a parent and attached to the recycler as a header view
        // after the adapter is set.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_cartoon_fragment, null);
        banner = headerView.findViewById(R.id.id_fragment_cartoon_banner);
        headerView.findViewById(R.id.id_header_novel_text_search).setOnClickListener(v -> {
            Intent intent = new Intent(YLWZXSGDActivity.this, YLSSXSActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        headerView.findViewById(R.id.id_fragment_community_record).setOnClickListener(v -> {
            Intent intent = new Intent(YLWZXSGDActivity.this, YLXSJLActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        });

        // Must run after banner has been looked up in the header, because it sets the banner's
        // size and may build it immediately.
        initBannerLayout();

        // Passed to the adapter as its item height. For example, a 1080 px screen where dp2px(30)
        // gives 90 yields (1080 - 90) * 16 / 27 = 586.
        int headerHeight = (DisplayShareUtils.getScreenWidth(this) - DisplayShareUtils.dp2px(this, 30.0F)) * 16 / 27;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new NovelSoundsAdapter(arrayList, this);
        adapter.setHeight(headerHeight);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The first request uses REFRESH with page 1, so trimItems replaces rather than appends.
        mPresenter.loadMore(FilterType.REFRESH.getValue(),id, page);
    }
    /**
     * Set only when the receiver is registered, so onDestroy unregisters it only in that case.
     */
    private boolean isReceiver = false;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any intent without the "banner_show" action, then builds the banner from the
            // data MyApplication now holds.
            if (intent != null && TextUtils.equals("banner_show", intent.getAction())) {
                YLWZXSGDActivity.this.setupBanner(MyApplication.getBannerBeans());
            }
        }
    };

    private void initBannerLayout() {
        // The banner keeps a 16:7 ratio. For example, 1080 px minus dp2px(10) = 30 gives a width
        // of 1050 and a height of 1050 * 7 / 16 = 459.
        int screenWidth = DisplayShareUtils.getScreenWidth(this) - DisplayShareUtils.dp2px(this, 10.0F);
        int bannerHeight = screenWidth * 7 / 16;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, but both are replaced with the computed
        // pixel size below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.width = screenWidth;
        lp.height = bannerHeight;
        lp.gravity = Gravity.CENTER;
        banner.setLayoutParams(lp);

        if (MyApplication.getBannerBeans() != null && !MyApplication.getBannerBeans().isEmpty()) {
            setupBanner(MyApplication.getBannerBeans());
        } else {
            // banners not loaded yet: wait for the broadcast
            isReceiver = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("banner_show");
            ReceiverUtils.registerReceiver(this, receiver, intentFilter);
        }
    }

    private void setupBanner(ArrayList<BannerBean> bannerList) {
        // Builds nothing when the view or the data is missing or empty, so a broadcast that
        // arrives with no banners leaves the header unchanged.
        if (banner != null && bannerList != null && !bannerList.isEmpty()) {
            try {
                banner.showIndicator(true)
                        .setInterval(3000)
                        .setCanLoop(true)
                        .setAutoPlay(true)
                        .setRoundCorner(10)
                        .setIndicatorSliderColor(getResources().getColor(R.color.purple_200), getResources().getColor(R.color.main_tab_color))
                        .setIndicatorGravity(0)
                        .setScrollDuration(1000).setHolderCreator(new BannerItemHolder(this))
                        .setOnPageClickListener(position -> {
                            // Looks the tapped item up in the banner's own list by page position.
                            BannerBean bannerBean = banner.getList().get(position);
                            // Type 2 banners open the video player, with the link used as the
                            // video id. All other types hand the link to JumpUtils.openLink.
                            if (bannerBean.getBannerType() == 2) {
                                Intent intent2 = new Intent(YLWZXSGDActivity.this, YLSPBFActivity.class);
                                intent2.putExtra("videoId", bannerBean.getLinks());
                                startActivity(intent2);
                            } else {
                                JumpUtils.openLink(this, bannerBean.getLinks());
                            }
                        }).create(bannerList);
                // Keeps every banner page alive off screen, one per item in the list.
                banner.setOffScreenPageLimit(bannerList.size());
            } catch (Exception e) {
                // Any exception while building the banner is printed and the screen continues
                // without it.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void trimItems(int filterType, ArrayList replaceItems) {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        // REFRESH replaces the list contents, while LOAD appends the new page.
        if (filterType == FilterType.REFRESH.getValue()) {
            arrayList.clear();
        }
        arrayList.addAll(replaceItems);
        adapter.notifyDataSetChanged();
        // Any successful result hides the empty view.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onLoad() {
        page++;
        mPresenter.loadMore(FilterType.LOAD.getValue(),id, page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadMore(FilterType.REFRESH.getValue(),id, page);
    }

    @Override
    public void reportError(String mes) {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        // Undoes the increment from onLoad, so the failed page is requested again next time. After
        // a refresh page is already 1, so nothing changes.
        if (page > 1) {
            page--;
        }
        ToastUtils.showHint(this, mes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only a receiver that initBannerLayout actually registered.
        if (receiver != null && isReceiver) {
            unregisterReceiver(receiver);
        }
    }
}
