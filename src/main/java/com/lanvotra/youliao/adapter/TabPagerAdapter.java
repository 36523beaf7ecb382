/*
 * Adds page titles to MainPagerAdapter's fragment pages.
 */
package com.lanvotra.youliao.adapter;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * 标题+Fragment 的 ViewPager 适配器；页数以 Fragment 列表为准
 */
public class TabPagerAdapter extends MainPagerAdapter {
    private ArrayList<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        // 旧式行为：页面可见性通过 setUserVisibleHint 通知（BaseFragment 依赖它懒加载）
        super(fm);
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There may be fewer titles than pages: with three fragments and two titles, page 2 gets
        // an empty title, and a null list gives empty titles for every page.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
