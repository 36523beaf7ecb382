package com.lanvotra.youliao.gonggong.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Keeps the layouts at their designed size: the wrapped context ignores the system font scale.
 */
public class ContextUtils {

    public static Context wrap(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (config.fontScale == 1f) return context;
        config.fontScale = 1f;
        return context.createConfigurationContext(config);
    }
}
