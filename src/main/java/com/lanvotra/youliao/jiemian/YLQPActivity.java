/*
 * Shows the user's film requests in a ViewPager linked to a TabLayout, with two tabs backed by
 * AskingFragment and AskingFinishFragment. When ActivityNavigator.shouldRedirect decides so from
 * the saved state, the activity skips all setup and hands off through redirectToYLQDY2 instead.
 */
package com.lanvotra.youliao.jiemian;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.fragment.AskingFinishFragment;
import com.lanvotra.youliao.fragment.AskingFragment;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;
import com.lanvotra.youliao.adapter.TabPagerAdapter;

import java.util.ArrayList;

public class YLQPActivity extends ContextWrapFragmentActivity {
    private TabLayout tabLayout;
    private TextView titleTv;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private TabPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            // Passing null to super keeps FragmentActivity from restoring fragments from the saved
            // bundle before the redirect.
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asking_film);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);

        tabLayout = findViewById(R.id.id_asking_tabLayout);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv.setText("我的求片");

        viewPager = findViewById(R.id.id_asking_pager);
        fragments.add(new AskingFragment());
        fragments.add(new AskingFinishFragment());

        titles.add("尚未结束");
        titles.add("已结束");

        // fragments and titles are parallel lists, so tab i shows fragment i with title i; both
        // need the same length and order.
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        adapter.setTitles(titles);

        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
    }
}
