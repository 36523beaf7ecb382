package com.lanvotra.youliao.zidingyi;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.bofangqi.VideoStateListener;

/**
 * LinearLayoutManager that pages one full-size item at a time. When a swipe settles on a page the
 * listener's onStateChanged gets that page's position and whether it is the last one. A drag that
 * stops between two pages reports nothing until the snap has brought the page into place.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private VideoStateListener onViewPagerListener;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(VideoStateListener listener) {
        onViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getOnFlingListener() == null) snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || onViewPagerListener == null) return;
        View snap = snapHelper.findSnapView(this);
        if (snap == null) return;
        int[] distance = snapHelper.calculateDistanceToFinalSnap(this, snap);
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) return;
        int position = getPosition(snap);
        onViewPagerListener.onStateChanged(position, position == getItemCount() - 1);
    }
}
