package com.lanvotra.youliao.zidingyi.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bottom tab strip; FlycoTabLayout's CommonTabLayout under the name the layouts use.
 */
public class CommonTabLayout extends com.flyco.tablayout.CommonTabLayout {

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
