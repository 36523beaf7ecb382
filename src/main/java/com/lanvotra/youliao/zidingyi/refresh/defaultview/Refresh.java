package com.lanvotra.youliao.zidingyi.refresh.defaultview;

/**
 * Header state callbacks, usually in order pull, release-ready, refresh, with drag progress in
 * between.
 */
public interface Refresh {
    /**
     * Pull down(手指刚刚开始往下拉)
     */
    void setPullToRefresh();

    /**
     * Release to refresh(到达足够下拉高度,放手就会刷新)
     */
    void setReleaseToRefresh();

    /**
     * Refresh(已经在刷新了,或者在做刷新动画)
     */
    void setRefresh();

    /**
     * Set height
     */
    void setHeight(float pullHeight, float totalHeight, float ratio);
}
