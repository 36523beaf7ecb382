/*
 * Routes vertical nested scrolling from a scrolling child to an outside listener, so a drawer can
 * move before and after the child scrolls. Positive dy is first offered to the listener, which
 * reports how much it took. Whatever the child then leaves unused, in either direction, is handed
 * over too. With no listener set, every scroll passes through to the child untouched.
 */
package com.lanvotra.youliao.zidingyi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

public class DrawerLinearLayout extends LinearLayout implements NestedScrollingParent2 {
    public interface OnDrawerScrollListener {
        /**
         * Returns how many pixels of the positive dy the drawer takes; zero or less leaves the
         * whole distance to the child.
         */
        int onDrawerPreScroll(int preConSumeY);
        void onDrawerNestedScroll(int leftOverY);
    }
    private final NestedScrollingParentHelper helper = new NestedScrollingParentHelper(this);
    private OnDrawerScrollListener listener;

    public DrawerLinearLayout(Context context) { super(context); }
    public DrawerLinearLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public DrawerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public int getNestedScrollAxes() { return helper.getNestedScrollAxes(); }

    @Override public void onNestedPreScroll(@NonNull View target, int dx, int dy,
                                            @NonNull int[] consumed, int type) {
        // 滚动前：仅在 dy > 0 时先交给监听器消费
        if (listener != null && dy > 0) {
            int c = listener.onDrawerPreScroll(dy);
            // Writing consumed[1] shrinks what the child scrolls: for dy 30 and a return of 20,
            // the child moves only 10.
            if (c > 0) consumed[1] = c;     // 记录本次消费的纵向距离
        }
    }

    @Override public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                                         int dxUnconsumed, int dyUnconsumed, int type) {
        // 滚动后：把子 View 未消费的纵向距离交给监听器
        if (listener != null && dyUnconsumed != 0) {
            // Unlike pre-scroll, both signs arrive here, so leftover upward and downward distance
            // both reach the listener.
            listener.onDrawerNestedScroll(dyUnconsumed);
        }
    }

    @Override public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        helper.onNestedScrollAccepted(child, target, axes, type);
    }
    @Override public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Only vertical scrolls are claimed; returning false means this parent gets no further
        // callbacks for that scroll.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
    @Override public void onStopNestedScroll(@NonNull View target, int type) {
        helper.onStopNestedScroll(target, type);
    }

    public void setOnDrawerScrollListener(OnDrawerScrollListener l) { this.listener = l; }
}
