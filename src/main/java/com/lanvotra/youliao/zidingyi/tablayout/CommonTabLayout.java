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

    /**
     * @param sp tab title size
     */
    public void setTextSize(int sp) {
        setTextsize(sp);
    }

    /**
     * @param dp width and height of the tab icons
     */
    public void setIconSize(int dp) {
        setIconWidth(dp);
        setIconHeight(dp);
    }
}
