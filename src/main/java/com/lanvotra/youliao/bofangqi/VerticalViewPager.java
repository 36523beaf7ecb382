package com.lanvotra.youliao.bofangqi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that pages up and down: each page is moved back across and down, and touches reach
 * the pager with x and y swapped.
 */
public class VerticalViewPager extends ViewPager {
    private final PageTransformer transformer;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, transformer = new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * ViewPager moves its pages only while it scrolls, so a page laid out at a new size (the bars
     * below the pager shown or hidden) is moved again here, from its place across the pager.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; width > 0 && i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (!((LayoutParams) page.getLayoutParams()).isDecor) {
                transformer.transformPage(page, (float) (page.getLeft() - getPaddingLeft() - getScrollX()) / width);
            }
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
