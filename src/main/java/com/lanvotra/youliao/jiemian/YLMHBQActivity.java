/*
 * Shows a three-column grid of cartoons for the listing chosen by the "activityType" extra, with a
 * banner carousel as the recycler's header and pull-to-refresh plus load-more paging through
 * CategoryPresenter2. Every request carries a FilterType value, and results come back through
 * attachStateListener, which uses that same type to choose between replacing the list and
 * appending to it. A REFRESH result also rebuilds the banner from the response, while a LOAD
 * result moves the page counter forward. Failures arrive in reportError, which only stops the
 * spinners and shows a toast, so the page counter stays where it was.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.CategoryPresenter2;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.CartoonListAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.contract.StateAttachListener;

import app.bean.BannerBean;
import app.bean.CartoonBean;
import app.bean.CartoonHome;

import com.lanvotra.youliao.R;

public class YLMHBQActivity extends BaseActivity implements StateAttachListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {
    private CartoonListAdapter adapter;
    private ImageView backIv;
    private TextView titleTv;
    private ArrayList<CartoonBean> arrayList = new ArrayList<>();
    /**
     * Selects the listing: it is sent with every request and picks the title, where 2, 3 and 4
     * have titles and anything else leaves the title blank.
     */
    private int activityType = 0;
    /**
     * Highest page already shown; onRefresh puts it back to 1.
     */
    private int page = 1;


    private QRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;

    private View emptyView;
    private View headerView;
    private BannerViewPager<BannerBean, BannerItemHolder> banner;

    /**
     * Builds the carousel from the given list. A null or empty list leaves the current banner as
     * it is, and any exception from the builder chain is printed rather than thrown, so a banner
     * problem does not stop the grid from filling.
     */
    private void showBanner(ArrayList<BannerBean> arrayList) {
        if (null != banner && null != arrayList && !arrayList.isEmpty()) {
            try {
                YLMHBQActivity that = this;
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
                            // The clicked item is looked up in the banner's own list by position.
                            // Type 2 opens the video player with the link value passed as
                            // "videoId", and every other type goes through JumpUtils.openLink.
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
     * The width is the screen minus 10dp, and multiplying before dividing keeps integer precision.
     * For example, a 1080px screen at 3x density gives 1050px wide and 7*1050/16 = 459px high.
     * This must run after banner has been found in the header view.
     */
    private void setBannerSize() {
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
    }

    @Override
    public CategoryPresenter2 createPresenter() {
        return new CategoryPresenter2();
    }

    @Override
    public void reportError(String message) {
        // Both spinners are cleared because this one callback serves refresh and load failures
        // alike.
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        ToastUtils.show(this, message);

    }

    @Override
    public void attachStateListener(int type, CartoonHome cartoonHome) {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.GONE);
        // A REFRESH result rebuilds the banner and drops the old items before the append below. It
        // leaves page alone because onRefresh already set it to 1.
        if (type == FilterType.REFRESH.getValue()) {
            showBanner(cartoonHome.getBannerBeans());
            arrayList.clear();
        } else if (type == FilterType.LOAD.getValue()) {
            // Example: with page at 2, onLoad requests 3, and only this increment makes page 3. If
            // the request fails, page stays at 2, so the next load asks for 3 again.
            ++page;
        }
        arrayList.addAll(cartoonHome.getCartoonBeans());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void init() {
        // Read first because the title switch and the first request depend on it. It defaults to 2
        // when the extra is absent.
        activityType = getIntent().getIntExtra("activityType", 2);
        setContentView(R.layout.activity_cartoon_label);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);

        backIv = findViewById(R.id.id_layout_activity_bar_back);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);

        // Inflated with no parent so it can be attached as the recycler header below; the banner
        // is looked up inside it, not in the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_banana, null);
        emptyView = findViewById(R.id.id_empty);
        banner = headerView.findViewById(R.id.id_header_banner);
        refreshLayout = findViewById(R.id.id_activity_cartoon_label_refresh);
        recyclerView = findViewById(R.id.id_activity_cartoon_label_recycle);

        switch (activityType) {
            case 2:
                titleTv.setText("人气最高");
                break;
            case 3:
                titleTv.setText("最新上架");
                break;
            case 4:
                titleTv.setText("评分最高");
                break;
            default:
                titleTv.setText("");
                break;
        }

        backIv.setOnClickListener(view -> finish());
        setBannerSize();

        // The adapter is built over arrayList itself, so later clear and addAll calls show up once
        // notifyDataSetChanged is called.
        adapter = new CartoonListAdapter(arrayList, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        ((CategoryPresenter2) mPresenter).loadCategories(FilterType.REFRESH.getValue(), page, activityType);
    }

    @Override
    public void onLoad() {
        // Pages start at 1. The counter moves forward once the requested page has arrived.
        ((CategoryPresenter2) mPresenter).loadCategories(FilterType.LOAD.getValue(), page + 1, activityType);
    }

    @Override
    public void onRefresh() {
        // Reset first so that both the REFRESH request and later load-more counting start again
        // from page 1.
        page = 1;
        ((CategoryPresenter2) mPresenter).loadCategories(FilterType.REFRESH.getValue(), page, activityType);
    }
}
