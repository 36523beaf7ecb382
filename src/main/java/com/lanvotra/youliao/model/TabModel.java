/*
 * Builds the titled fragment tabs for the main pager and hands them straight to the callback. The
 * set of tabs depends on MyApplication.getAppStyle(): style 1 gets five tabs and any other value
 * gets four. Each call creates new fragment instances through their newInstance factories and
 * pairs them with titles by position.
 */
package com.lanvotra.youliao.model;

import androidx.fragment.app.Fragment;

import com.lanvotra.youliao.fragment.BlogFragment;
import com.lanvotra.youliao.fragment.CartoonFragment2;
import com.lanvotra.youliao.fragment.CommunityFragment;
import com.lanvotra.youliao.fragment.NovelSoundsFragment;
import com.lanvotra.youliao.fragment.NovelTextFragment;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.jilei.MyApplication;

import java.util.ArrayList;

import app.bean.FragmentTab;

public class TabModel {
    public void getTabs(SuccessCallback callback) {
        ArrayList<FragmentTab> fragmentTabs = new ArrayList<>();
        Fragment[] fragments;
        String[] titles;
        // Any style other than 1 (for example 0 or 2) takes this four-tab branch, which has no
        // BlogFragment tab; style 1 adds BlogFragment as the second tab and moves the later tabs
        // one place right.
        if (MyApplication.getAppStyle() != 1) {
            titles = new String[]{"黑料", "漫画", "小说", "电台"};
            Fragment fragment1 = CommunityFragment.newInstance();
            Fragment fragment2 = CartoonFragment2.newInstance();
            Fragment fragment3 = NovelTextFragment.newInstance();
            Fragment fragment4 = NovelSoundsFragment.newInstance();
            fragments = new Fragment[]{fragment1, fragment2, fragment3, fragment4};
        } else {
            titles = new String[]{"黑料", "直播", "漫画", "小说", "电台"};
            Fragment fragment1 = CommunityFragment.newInstance();
            Fragment fragment2 = BlogFragment.newInstance();
            Fragment fragment3 = CartoonFragment2.newInstance();
            Fragment fragment4 = NovelTextFragment.newInstance();
            Fragment fragment5 = NovelSoundsFragment.newInstance();
            fragments = new Fragment[]{fragment1, fragment2, fragment3, fragment4, fragment5};
        }
        // Titles and fragments are paired by index and the loop runs to titles.length, so both
        // arrays in each branch must keep the same length and order; an extra title would index
        // past the end of fragments.
        for (int i = 0; i < titles.length; i++) {
            FragmentTab fragmentTab = new FragmentTab();
            fragmentTab.setFragmentTitle(titles[i]);
            fragmentTab.setFragment(fragments[i]);
            fragmentTabs.add(fragmentTab);
        }
        // onSuccess runs on the calling thread before getTabs returns, and this method has no
        // failure path.
        callback.onSuccess(fragmentTabs);
    }
}
