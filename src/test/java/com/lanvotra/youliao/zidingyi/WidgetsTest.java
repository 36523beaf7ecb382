package com.lanvotra.youliao.zidingyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.TextLabelAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;
import com.lanvotra.youliao.zidingyi.tablayout.CommonTabLayout;
import com.lanvotra.youliao.zidingyi.tablayout.listener.OnTabSelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.bean.BannerBean;
import app.bean.LabelBean;
import app.bean.TabItem;

/** The list, banner and tab widgets driven the way the screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 500, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 500, toY, 0));
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        QRefreshLayout refreshLayout = new QRefreshLayout(activity, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout.addView(list);
        int[] calls = new int[2];
        refreshLayout.setOnRefreshListener(() -> calls[0]++);
        refreshLayout.setOnLoadListener(() -> calls[1]++);
        layout(refreshLayout);

        drag(refreshLayout, 100, 900);
        assertEquals(1, calls[0]);
        // The MyLoadView header shows its spinner while refreshing.
        View headerSpinner = ((ViewGroup) refreshLayout.getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, headerSpinner.getVisibility());

        refreshLayout.setRefreshing(false);
        layout(refreshLayout);
        drag(refreshLayout, 900, 100);
        assertEquals(1, calls[1]);

        refreshLayout.setLoading(false);
        refreshLayout.setLoadEnable(false);
        layout(refreshLayout);
        drag(refreshLayout, 900, 100);
        assertEquals(1, calls[1]);
    }

    @Test
    public void headerShowsAboveTheItems() {
        LabelBean label = new LabelBean();
        label.setLabelName("Label 1");
        HeaderRecyclerView recycler = new HeaderRecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new TextLabelAdapter(activity, new ArrayList<>(Arrays.asList(label))));
        TextView header = new TextView(activity);
        recycler.addHeaderView(header);
        layout(recycler);

        assertEquals(2, recycler.getChildCount());
        assertSame(header, recycler.getChildAt(0));
        TextView item = recycler.getChildAt(1).findViewById(app.youliao.res.R.id.id_item_text_tv);
        assertEquals("Label 1", item.getText().toString());
    }

    @Test
    public void bannerBindsItsPagesAndReportsTheClickedOne() {
        BannerViewPager<BannerBean, BannerItemHolder> banner = new BannerViewPager<>(activity);
        ArrayList<BannerBean> beans = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            BannerBean bean = new BannerBean();
            bean.setImgPath("b" + i + ".png");
            beans.add(bean);
        }
        int[] clicked = {-1};
        banner.showIndicator(true).setInterval(3000).setCanLoop(true).setAutoPlay(true).setRoundCorner(10)
                .setIndicatorSliderColor(0xFF888888, 0xFFFFFFFF).setIndicatorGravity(0).setScrollDuration(1000)
                .setHolderCreator(new BannerItemHolder(activity)).setOnPageClickListener(position -> clicked[0] = position)
                .create(beans);
        activity.setContentView(banner);
        layout(banner);

        ViewPager pager = (ViewPager) banner.getChildAt(0);
        View current = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) current = pager.getChildAt(i);
        }
        current.performClick();
        assertEquals(0, clicked[0]);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tabSelectionReachesTheListener() {
        View main = activity.getLayoutInflater().inflate(com.lanvotra.youliao.R.layout.activity_main, null);
        CommonTabLayout tabLayout = main.findViewById(com.lanvotra.youliao.R.id.id_main_table);
        ArrayList tabs = new ArrayList();
        tabs.add(new TabItem("首页", com.lanvotra.youliao.R.drawable.home_select, com.lanvotra.youliao.R.drawable.home));
        tabs.add(new TabItem("我的", com.lanvotra.youliao.R.drawable.ecy_select, com.lanvotra.youliao.R.drawable.ecy));
        tabLayout.setTabData(tabs);
        int[] selected = {-1, -1};
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            public void onTabSelect(int position) {
                selected[0] = position;
            }

            public void onTabReselect(int position) {
                selected[1] = position;
            }
        });

        ViewGroup tabViews = (ViewGroup) tabLayout.getChildAt(0);
        tabViews.getChildAt(1).performClick();
        tabViews.getChildAt(1).performClick();
        assertEquals(1, selected[0]);
        assertEquals(1, selected[1]);
    }
}
