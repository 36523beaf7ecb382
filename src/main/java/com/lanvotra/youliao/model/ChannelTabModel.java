/*
 * Builds the channel page's tab list, a LoufengFragment followed by a PeripheryFragment, and
 * passes it to the callback synchronously on the calling thread.
 */
package com.lanvotra.youliao.model;

import com.lanvotra.youliao.fragment.LoufengFragment;
import com.lanvotra.youliao.fragment.PeripheryFragment;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

/**
 * 频道页:楼风,附近的......
 */
public class ChannelTabModel {

    public void loadTabs(SuccessCallback callback){
        ArrayList tabArray = new ArrayList<>();
        tabArray.add(LoufengFragment.newInstance());
        tabArray.add(PeripheryFragment.newInstance());
        callback.onSuccess(tabArray);
    }
}
