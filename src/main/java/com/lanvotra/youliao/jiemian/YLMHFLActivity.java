/*
 * Shows a category screen: a full-width banner carousel above tabs bound to a ViewPager, with one
 * pager page per ClassTab in arrayList. init wires the views and makes a single PagePresenter
 * request. The reply arrives in attachUpdateListener, which fills the banner and replaces the
 * whole tab list. There is no refresh or paging, and errors only show a toast.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.PagePresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.ClassPagerAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;

import java.util.ArrayList;

import app.contract.MainUpdateListener;

import app.bean.BannerBean;
import app.bean.ClassTab;
import app.bean.HomeDataBean2;

import com.lanvotra.youliao.R;

public class YLMHFLActivity extends BaseActivity implements MainUpdateListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View emptyView;
    /**
     * Handed to ClassPagerAdapter in init and refilled in place by attachUpdateListener.
     */
    private ArrayList<ClassTab> arrayList = new ArrayList<>();
    private ClassPagerAdapter adapter;
    private BannerViewPager<BannerBean, BannerItemHolder> banner;

    /**
     * A null or empty list leaves the banner as it is, and builder exceptions are printed instead
     * of thrown.
     */
    private void showBanner(ArrayList<BannerBean> arrayList) {
        if (null != banner && null != arrayList && !arrayList.isEmpty()) {
            try {
                YLMHFLActivity that = this;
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
                            BannerBean bannerBean = banner.getList().get(position);
                            // Type 2 opens the video player with the link value as "videoId"; all
                            // other types open the link through JumpUtils.
                            if (bannerBean.getBannerType() == 2) {
                                Intent intent = new Intent(that, YLSPBFActivity.class);
                                intent.putExtra("videoId", bannerBean.getLinks());
                                startActivity(intent);
                            } else {
                                JumpUtils.openLink(that, bannerBean.getLinks());
                            }
                        })
                        .create(arrayList);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Uses the full screen width with no margin. For example, 1080px wide gives 7*1080/16 = 472px
     * high, with 472.5 truncated. It edits the banner's existing params, so the banner's parent in
     * activity_cartoon_class must be a RelativeLayout, or the cast throws.
     */
    private void setBannerSize() {
        int width = DisplayShareUtils.getScreenWidth(this);
        int realWidth = width;
        // banner keeps a 16:7 aspect ratio
        int realHeight = 7 * realWidth / 16;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        params.width = realWidth;
        params.height = realHeight;
        banner.setLayoutParams(params);
    }


    @Override
    public PagePresenter createPresenter() {
        return new PagePresenter();
    }

    @Override
    public void attachUpdateListener(HomeDataBean2 homeDataBean2) {
        // The banner is rebuilt only when the reply carries banner items. The tab list is cleared
        // and refilled every time, so a reply with no classes empties the pager.
        showBanner(homeDataBean2.getBannerBeans());
        arrayList.clear();
        arrayList.addAll(homeDataBean2.getClassBeans());
        // setupWithViewPager makes the TabLayout follow adapter changes, so this also rebuilds the
        // tab strip.
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void reportError(String message) {
        // Only a toast: there are no spinners to stop, and the empty view keeps its current
        // visibility.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_cartoon_class);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);

        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(view -> finish());
        TextView textView = findViewById(R.id.id_layout_activity_bar_title1);
        textView.setText("分类");
        tabLayout = findViewById(R.id.id_activity_cartoon_class_tab);
        viewPager = findViewById(R.id.id_activity_cartoon_class_page);
        emptyView = findViewById(R.id.id_empty);
        banner = findViewById(R.id.id_fragment_community_banner);
        // Called after banner is found, because it reads that view's current layout params.
        setBannerSize();

        adapter = new ClassPagerAdapter(getSupportFragmentManager(), arrayList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        ((PagePresenter) mPresenter).fetchPage(3);
    }
}
