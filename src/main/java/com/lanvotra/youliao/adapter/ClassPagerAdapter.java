/*
 * Serves each ClassTab's fragment and title to a ViewPager by position, reading a list that the
 * caller shares.
 */
package com.lanvotra.youliao.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.bean.ClassTab;

/**
 * 分类标签的 ViewPager 适配器；列表由调用方原地更新后 notifyDataSetChanged
 */
public class ClassPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<ClassTab> tabs;

    public ClassPagerAdapter(FragmentManager fm, ArrayList<ClassTab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages; the pager asks getItem and getPageTitle only for positions
        // below this count.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getClassName();
    }
}
