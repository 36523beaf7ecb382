package com.lanvotra.youliao.jilei;

import android.app.Activity;
import android.content.Context;

import com.lanvotra.youliao.gonggong.utils.ContextUtils;

/**
 * Activity whose base context is wrapped by {@link ContextUtils}.
 */
public class ContextWrapActivity extends Activity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtils.wrap(newBase));
    }
}
