/*
 * Click listener that passes every click to the wrapped activity when the activity itself
 * implements View.OnClickListener; otherwise the click is dropped.
 */
package com.lanvotra.youliao.gonggong.callback;

import android.app.Activity;
import android.view.View;

/**
 * 把点击转给 Activity 自己的 onClick
 */
public class ActivityClickListener implements View.OnClickListener {
    private final Activity activity;

    public ActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof View.OnClickListener) {
            ((View.OnClickListener) activity).onClick(v);
        }
    }
}
