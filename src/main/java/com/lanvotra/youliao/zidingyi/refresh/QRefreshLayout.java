/*
 * Keeps one vertical offset that shifts the header, the content and the footer together in
 * onLayout, so the header sits just above the content and the footer just below it.
 * onInterceptTouchEvent takes a gesture from the content once it moves past the touch slop toward
 * an edge the content cannot scroll past. onTouchEvent then turns finger travel into offset and
 * tells the header or footer its pull state. On release, a pull past loadHeight pins the view at
 * that height and calls the listener, and a shorter pull snaps back to zero. While refreshing or
 * loading, no touch is taken until the caller clears that state with setRefreshing(false) or
 * setLoading(false).
 */
package com.lanvotra.youliao.zidingyi.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh and pull-up-to-load container around one content view. Pulling down past the
 * header height while the content is at its top calls OnRefreshListener; pulling up past the
 * footer height while the content is at its bottom calls OnLoadListener, unless loading is
 * disabled. Header and footer are MyLoadView. setRefreshing/setLoading only show or hide them.
 */
public class QRefreshLayout extends ViewGroup {
    private final LoadView headerView;
    private final LoadView footerView;
    /**
     * Height of the header and footer and the pull needed to trigger them: 60dp in pixels, e.g.
     * 120px at density 2.
     */
    private final int loadHeight;
    private final int touchSlop;
    private View target;
    // Positive while the header shows, negative while the footer shows.
    private int offset;
    /**
     * Y of the last handled event; it is reset on every step so travel is never counted twice.
     */
    private float lastY;
    private boolean dragging;
    private boolean refreshing;
    private boolean loading;
    private boolean loadEnable = true;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public QRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new MyLoadView(context);
        footerView = new MyLoadView(context);
        addView(headerView);
        addView(footerView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    /**
     * Moves the header straight to full height with no animation; clearing snaps back only when
     * the header is the one showing, so a footer held open by loading stays in place.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            headerView.setRefresh();
            moveTo(loadHeight);
        } else if (offset > 0) {
            moveTo(0);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            footerView.setRefresh();
            moveTo(-loadHeight);
        } else if (offset < 0) {
            moveTo(0);
        }
    }

    /**
     * Finds the content lazily as a child that is neither header nor footer; with several such
     * children the last one wins, and once found it is kept.
     */
    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) target = child;
            }
        }
        return target;
    }

    /**
     * True when the content cannot scroll further up, i.e. it shows its top.
     */
    private boolean canRefresh() {
        return !getTarget().canScrollVertically(-1);
    }

    private boolean canLoad() {
        return loadEnable && !getTarget().canScrollVertically(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int load = MeasureSpec.makeMeasureSpec(loadHeight, MeasureSpec.EXACTLY);
        headerView.measure(w, load);
        footerView.measure(w, load);
        if (getTarget() != null) getTarget().measure(w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        headerView.layout(0, offset - loadHeight, width, offset);
        footerView.layout(0, height + offset, width, height + offset + loadHeight);
        if (getTarget() != null) getTarget().layout(0, offset, width, height + offset);
    }

    /**
     * The new offset shows only at the next layout pass, with no animation between positions.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loading || getTarget() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // A drag starts only past the slop and toward an edge the content has reached;
                // resetting lastY keeps the slop out of the pull.
                if ((dy > touchSlop && canRefresh()) || (dy < -touchSlop && canLoad())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            // Up, cancel and any other action end a drag.
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loading || getTarget() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Claiming the down keeps later events coming here when no child took the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, so the pull feels heavy.
                int next = offset + (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                // && binds before ||: a pull is cut back to zero when the content can scroll that
                // way again, or when loading is disabled for an upward pull.
                if (next > 0 && !canRefresh() || next < 0 && !canLoad()) next = 0;
                // Zero counts as the header side.
                LoadView view = next >= 0 ? headerView : footerView;
                // At loadHeight 120 the finger must travel 240px from rest before next reaches 120
                // and the view switches to release.
                if (Math.abs(next) >= loadHeight) view.setReleaseToRefresh();
                else view.setPullToRefresh();
                // Passes the pull, the full height and their ratio, e.g. 60 of 120 gives 0.5.
                view.setHeight(Math.abs(next), loadHeight, Math.abs(next) / (float) loadHeight);
                moveTo(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // setRefreshing runs before the listener, so the flag already blocks touches and
                // the header is pinned at exactly loadHeight when the callback runs.
                if (offset >= loadHeight) {
                    setRefreshing(true);
                    if (onRefreshListener != null) onRefreshListener.onRefresh();
                } else if (offset <= -loadHeight) {
                    setLoading(true);
                    if (onLoadListener != null) onLoadListener.onLoad();
                } else {
                    // A pull shorter than loadHeight in either direction goes back to rest.
                    moveTo(0);
                }
                return true;
        }
        return false;
    }
}
