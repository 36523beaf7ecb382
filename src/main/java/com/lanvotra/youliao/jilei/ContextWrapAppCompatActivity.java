package com.lanvotra.youliao.jilei;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotra.youliao.gonggong.utils.ContextUtils;

/**
 * AppCompatActivity whose base context is wrapped by {@link ContextUtils}.
 */
public class ContextWrapAppCompatActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtils.wrap(newBase));
    }
}
