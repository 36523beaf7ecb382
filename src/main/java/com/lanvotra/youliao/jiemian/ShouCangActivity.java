/*
 * Shows the user's favourites in two swipeable tabs with a tab strip above them. The titles and
 * fragments lists are filled in onCreate and handed to a TabPagerAdapter. The pager receives the
 * adapter, and only then is the tab strip bound to the pager, so the tabs are built from the pages
 * that already exist.
 */
package com.lanvotra.youliao.jiemian;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.adapter.TabPagerAdapter;
import com.lanvotra.youliao.fragment.CollectVideoFragment;
import com.lanvotra.youliao.fragment.CollectVideoListFragment;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;

import java.util.ArrayList;

/**
 * "我的收藏" screen: favourite long videos (type 1) and short videos (type 2) in two tabs.
 */
public class ShouCangActivity extends ContextWrapFragmentActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When redirecting, super gets null so no fragments are restored from saved state, and the
        // tabs are never built.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.id_layout_activity_bar_title1)).setText("我的收藏");
        tabLayout = findViewById(R.id.id_activity_collect_tabLayout);
        viewPager = findViewById(R.id.id_activity_collect_page);
        // Titles and fragments pair by index.
        titles.add("长视频");
        titles.add("短视频");
        fragments.add(new CollectVideoListFragment());
        fragments.add(new CollectVideoFragment());
        // The adapter receives both lists before the pager is given the adapter, so the pager
        // never sees an adapter without pages.
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);
        // Binding must come after setAdapter, because TabLayout builds its tabs from the adapter's
        // page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
