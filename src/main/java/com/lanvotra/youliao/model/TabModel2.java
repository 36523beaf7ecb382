/*
 * Builds the fixed fragment list and the matching tab titles for a two-tab screen, returning each
 * of them synchronously through SuccessCallback.onSuccess on the calling thread.
 */
package com.lanvotra.youliao.model;

import com.lanvotra.youliao.fragment.CartoonFragment;
import com.lanvotra.youliao.fragment.ShortVideoFragment2;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

public class TabModel2 {

    /**
     * New fragment instances are created on every call; their order lines up index by index with
     * the titles from getTabTitles.
     */
    public void getTabFragments(SuccessCallback callback) {
        List<Object> fragmentList = new ArrayList<>();
        fragmentList.add(new CartoonFragment());
        fragmentList.add(new ShortVideoFragment2());

        callback.onSuccess(fragmentList);
    }

    public void getTabTitles(SuccessCallback callback) {
        List<String> titleList = new ArrayList<>();
        titleList.add("漫画");
        titleList.add("小说");

        callback.onSuccess(titleList);
    }
}
