package com.lanvotra.youliao.jilei;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.lanvotra.youliao.gonggong.utils.ContextUtils;

/**
 * FragmentActivity whose base context is wrapped by {@link ContextUtils}.
 */
public class ContextWrapFragmentActivity extends FragmentActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtils.wrap(newBase));
    }
}
