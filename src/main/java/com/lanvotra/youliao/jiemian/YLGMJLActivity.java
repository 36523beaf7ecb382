/*
 * Shows three fixed purchase-record tabs, each backed by its own fragment, in a ViewPager linked
 * to a TabLayout. onCreate first asks ActivityNavigator whether to redirect. If so, it finishes
 * base setup with no saved state and hands off to the redirect without building any UI.
 */
package com.lanvotra.youliao.jiemian;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.fragment.ShortBuyRecordFragment;
import com.lanvotra.youliao.fragment.ShortBuyRecordFragment2;
import com.lanvotra.youliao.fragment.ShortBuyRecordFragment3;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;
import com.lanvotra.youliao.adapter.TabPagerAdapter;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class YLGMJLActivity extends ContextWrapFragmentActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    private TextView titleTv;

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When redirecting, super.onCreate must still run, because Android throws if an activity
        // returns from onCreate without calling it. Passing null keeps saved fragment state from
        // being restored into a screen that is never built.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_record);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        tabLayout = findViewById(R.id.id_activity_buy_record_tabLayout);
        viewPager = findViewById(R.id.id_activity_buy_record_page);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("购买记录");
        // Titles and fragments are matched by index, so tab 0 gets ShortBuyRecordFragment3 and tab
        // 2 gets ShortBuyRecordFragment. Reordering one list means reordering the other.
        titles.add("黑料");
        titles.add("楼凤");
        titles.add("外围");
        fragments.add(new ShortBuyRecordFragment3());
        fragments.add(new ShortBuyRecordFragment2());
        fragments.add(new ShortBuyRecordFragment());
        // Both lists are given to the adapter before it is attached to the pager, so the first
        // layout already has all three pages.
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

}
