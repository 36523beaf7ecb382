/*
 * Supplies the category tab strip. loadTabTitles returns the fixed labels synchronously, while
 * loadTabFragments builds one page fragment per label on a worker thread and delivers the list on
 * the main thread, so labels and fragments line up by index.
 */
package com.lanvotra.youliao.model;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.lanvotra.youliao.fragment.BlogMoreFragment;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryTabModel {

    /**
     * Order matters: the index of each label becomes the "type" argument of the fragment at that
     * index, so reordering labels changes the type value each tab's fragment receives.
     */
    String[] titles = new String[]{"推荐", "中国", "韩国", "日本", "越南", "泰国", "黑珍珠", "白人", "混血"};

    public void loadTabFragments(int flag, SuccessCallback callback) {
        List<Fragment> fragments = new ArrayList<>();
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callback.onSuccess(fragments);
            }
        };
        new Thread() {
            @Override
            public void run() {
                for (int i = 0 ; i < titles.length; i ++) {
                    Fragment fragment = BlogMoreFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",i);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
                // The list is filled completely before this message is sent, so the main-thread
                // callback always receives all nine fragments.
                handler.sendEmptyMessage(1);
                super.run();
            }
        }.start();
    }

    public void loadTabTitles(SuccessCallback callback) {
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(titles));
        callback.onSuccess(list);
    }
}
