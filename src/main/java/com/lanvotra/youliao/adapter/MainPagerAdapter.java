/*
 * Serves fragments to a ViewPager by position from a list that setFragments replaces as a whole.
 */
package com.lanvotra.youliao.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页底部导航各页的 ViewPager 适配器（标签由 CommonTabLayout 显示，这里不带标题）
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores the caller's list itself; notifyDataSetChanged must follow so the pager rereads the
     * count.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list from setFragments gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
