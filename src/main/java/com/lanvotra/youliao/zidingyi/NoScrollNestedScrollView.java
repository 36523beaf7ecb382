/*
 * A NestedScrollView that, while scrollable is false, neither takes touch events from its children
 * nor handles them itself, so drags do not move it. Scrolling set from code is not affected.
 */
package com.lanvotra.youliao.zidingyi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose scrolling by touch can be switched off.
 */
public class NoScrollNestedScrollView extends NestedScrollView {
    private boolean scrollable = true;

    public NoScrollNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when scrolling is off the superclass is never asked and the
        // child keeps the gesture.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
