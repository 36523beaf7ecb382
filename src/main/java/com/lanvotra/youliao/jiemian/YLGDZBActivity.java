/*
 * Shows a tabbed list of anchor pages in a ViewPager whose fragments and tab titles come from the
 * presenter through the CacheListener callbacks. init builds the empty adapter first, then asks
 * the presenter for data. setCache swaps in the fragments and jumps to the page index passed in
 * the "position" extra. setBackup supplies the tab titles.
 */
package com.lanvotra.youliao.jiemian;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.ListPresenter2;
import com.lanvotra.youliao.adapter.TabPagerAdapter;

import java.util.ArrayList;

import app.contract.CacheListener;

import com.lanvotra.youliao.R;

public class YLGDZBActivity extends BaseActivity<ListPresenter2> implements CacheListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TabPagerAdapter adapter;
    private TextView titleTv;
    /**
     * Page index to open once fragments arrive. It comes from the "position" extra and defaults to
     * 0.
     */
    private int currentPosition = 0;

    @Override
    public ListPresenter2 createPresenter() {
        return new ListPresenter2();
    }

    @Override
    public void init() {
        currentPosition = getIntent().getIntExtra("position", 0);
        setContentView(R.layout.activity_more_blog);
        StatusBarUtils.setTransparentStatusBarWithColor(this,findViewById(R.id.id_tabBar),R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v->finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("主播列表");
        tabLayout = findViewById(R.id.id_activity_more_blog_tabLayout);
        viewPager = findViewById(R.id.id_activity_more_blog_pager);
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        // Both loads start only after the adapter is attached, so the callbacks always find a
        // non-null adapter and pager.
        mPresenter.loadAll();
        mPresenter.loadById(currentPosition);
    }

    @Override
    public void setCache(ArrayList arrayList) {
        // The new fragment list replaces the adapter's pages, and notifyDataSetChanged lets the
        // ViewPager and TabLayout rebuild before the saved position is applied.
        adapter.setFragments(arrayList);
        adapter.notifyDataSetChanged();
        // Runs after the refresh so the requested index exists. For example, position 2 needs at
        // least three fragments to be loaded.
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void setBackup(ArrayList arrayList) {
        // Titles are set without a notify call, so they show up on the next adapter refresh, such
        // as the one in setCache.
        adapter.setTitles(arrayList);
    }
}
