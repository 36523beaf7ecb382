/*
 * Builds the fixed tab list for the home screen by pairing three titles with three fragment
 * instances by index, then hands the list back asynchronously through a Handler.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.lanvotra.youliao.fragment.ShortRecommendFragment;
import com.lanvotra.youliao.fragment.ShortRecommendFragment2;
import com.lanvotra.youliao.fragment.TopicFragment;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.FragmentTab;

import java.util.ArrayList;
import java.util.List;

public class HomeTabsModel {
    //Tab标题
    String[] titles = {"推荐", "专题", "关注"};
    /**
     * The fragments are created once per model instance, so repeated loadTabs calls reuse the same
     * fragment objects. The entry at index i must line up with titles[i].
     */
    Fragment[] fragmentArray = new Fragment[]{new ShortRecommendFragment2(), new TopicFragment(), new ShortRecommendFragment()};
    public void loadTabs(final SuccessCallback callback){
        final List<FragmentTab> fragmnetTabList = new ArrayList<FragmentTab>();
        for (int i = 0; i < titles.length; i++) {
            FragmentTab tab=new FragmentTab();
            tab.setFragmentTitle(titles[i]);
            tab.setFragment(fragmentArray[i]);
            fragmnetTabList.add(tab);
        }

        // new Handler() binds to the calling thread's Looper, so loadTabs must run on a thread
        // that has one. onSuccess runs only after loadTabs has returned.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callback.onSuccess(fragmnetTabList);
            }
        }.sendEmptyMessage(1);
    }
}
