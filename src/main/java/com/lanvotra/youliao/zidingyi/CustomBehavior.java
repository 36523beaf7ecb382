/*
 * Extends the AppBarLayout behavior so that an ongoing fling can be stopped. The context
 * constructor creates an OverScroller and uses reflection to place it in the mScroller field of
 * the class two levels up. onNestedPreScroll can then abort that animation before new scrolling is
 * handled. After the finger lifts, it also stops the target's nested scroll once the bar's offset
 * is 0.
 */
package com.lanvotra.youliao.zidingyi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {
    private OverScroller mScroller;

    /**
     * With this constructor mScroller stays null, so the abort step in onNestedPreScroll is
     * skipped.
     */
    public CustomBehavior(){}

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        getParentScroller(context);
    }

    private void getParentScroller(Context context) {
        if (mScroller == null) {
            mScroller = new OverScroller(context);
            try {
                // This is found from getClass(), so a subclass of this behavior shifts which class
                // is searched. Any failure leaves mScroller as a scroller the parent never uses.
                Class clz = getClass().getSuperclass().getSuperclass();
                Field field = clz.getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(this, mScroller);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (null != mScroller) {
            // computeScrollOffset is true while the animation is unfinished, and aborting it stops
            // the fling before super sees the new scroll.
            if (mScroller.computeScrollOffset()) { // 还在滚动，果断停止，很关键
                mScroller.abortAnimation();

            }
        }
        // 1 equals ViewCompat.TYPE_NON_TOUCH, the fling phase, and offset 0 means the bar is fully
        // expanded.
        if (type == 1) {// 松手之后
            int offset = getTopAndBottomOffset();
            if (offset == 0) {
                ViewCompat.stopNestedScroll(target, type);
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
        return super.onTouchEvent(parent, child, ev);
    }
}
