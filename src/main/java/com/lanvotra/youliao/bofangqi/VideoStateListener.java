/*
 * Callbacks for play-state changes with a small-window flag, VIP-hint updates and reset.
 */
package com.lanvotra.youliao.bofangqi;

/**
 * 视频状态监听器
 */
public interface VideoStateListener {
    void onStateChanged(int playState, boolean isInSmallWindow);

    void onVipHintUpdated(boolean isVip, int videoCountdown);

    void onReset();

}
