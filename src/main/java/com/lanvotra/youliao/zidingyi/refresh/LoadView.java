package com.lanvotra.youliao.zidingyi.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanvotra.youliao.zidingyi.refresh.defaultview.Refresh;

/**
 * Base of QRefreshLayout's header and footer: a RelativeLayout that takes the Refresh state calls.
 */
public abstract class LoadView extends RelativeLayout implements Refresh {

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
