package com.lanvotra.youliao.zidingyi.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip that follows a ViewPager; FlycoTabLayout's SlidingTabLayout under the name the layouts use.
 */
public class SlidingTabLayout extends com.flyco.tablayout.SlidingTabLayout {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
