/*
 * Player control layer for preview playback. initViews builds the loading, prepare, title and
 * error components; for non-VIP users it adds a pay-hint view with its own watching message, and
 * for VIP users it switches the prepare view to VIP mode. For non-VIP users a TickTimer pauses
 * playback and shows the pay hint once a tick passes a positive stop time from PlaySettings. Play
 * states 3 and 7 start or resume that timer, 6 pauses it, and 4 and 5 cancel it. Each progress
 * update is also passed to an optional listener.
 */
package com.lanvotra.youliao.bofangqi;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvotra.youliao.bofangqi.java.controller.BaseControlView;
import com.lanvotra.youliao.bofangqi.ui.component.CoverView;
import com.lanvotra.youliao.bofangqi.ui.component.PrepareView;
import com.lanvotra.youliao.bofangqi.ui.component.PreviewLoadingView;
import com.lanvotra.youliao.bofangqi.ui.component.TitleView;
import com.lanvotra.youliao.bofangqi.ui.component.VipPayHintView;
import com.lanvotra.youliao.gonggong.callback.TriggerCallback;
import com.lanvotra.youliao.gonggong.timer.TickTimer;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jilei.PlaySettings;

import com.lanvotra.youliao.R;

/**
 * 视频预览控制器
 */
public class PreviewControlView extends BaseControlView implements  TriggerCallback {
    /**
     * Set only when initViews receives a non-empty icon; otherwise it stays null.
     */
    public ImageView thumb;
    public CoverView errorView;
    public PrepareView prepareView;

    /**
     * Read in initViews and again on every state change, so changing it after initViews stops the
     * timer handling without removing the pay-hint view.
     */
    private boolean isVip = false;

    /**
     * Exists only if initViews ran in non-VIP mode; releaseTimer cancels and clears it, and state
     * changes skip it after that.
     */
    private TickTimer mAndroidTimer;
    private TriggerCallback goToBuyVipCallback;
    private OnVideoProgressListener onVideoProgressListener;

    /**
     * Null in VIP mode, which makes updateVipHint and the timer's pay-hint step do nothing.
     */
    private VipPayHintView vipPayHintView;

    public interface OnVideoProgressListener {
        void onProgress(int duration, int position);
    }

    public PreviewControlView(Context context) {
        super(context);

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void initViews(String icon, String title) {
        PreviewLoadingView loadingView = new PreviewLoadingView(getContext());   // 加载等待界面
        errorView = new CoverView(getContext());   // 错误提示界面
        prepareView = new PrepareView(getContext());           // 准备播放界面
        TitleView titleView = new TitleView(getContext());     // 标题栏
        titleView.setTitle(title);
        if (!TextUtils.isEmpty(icon)) {
            thumb = prepareView.findViewById(R.id.thumb);    // 封面图
            ImageLoader.loadDefaultImage(thumb, icon);
        }
        if (!isVip) {
            //vip付费提示
            vipPayHintView = new VipPayHintView(getContext());
            // Converts 65 dp to pixels for the current display and uses the result as the
            // message's top margin.
            vipPayHintView.setWatchIngTvMarginTop(DisplayShareUtils.dp2px(getContext(), 65f));
            vipPayHintView.setGoToBuyVipCallback(this);
            vipPayHintView.setWatchIngText("\u5f53\u524d\u4e3a\u9884\u89c8\u7ebf\u8def\n\u5347\u7ea7\u4f1a\u5458\u5373\u53ef\u65e0\u9650\u770b\u5b8c\u6574\u7248");
            addControlComponent(loadingView, vipPayHintView, prepareView, titleView, errorView);
        } else {
            prepareView.enableVipMode();
            addControlComponent(loadingView, prepareView, titleView, errorView);
        }

        if (!isVip) {
            mAndroidTimer = new TickTimer(1000) {
                @Override
                public void onFinish(long total) {
                    super.onFinish(total);
                }

                @Override
                public void onTick(long current) {
                    super.onTick(current);
                    // A stop time of zero or less disables the limit. With 60000 set, a tick of
                    // 60001 pauses playback, cancels this timer and shows the pay hint.
                    if (PlaySettings.getInstance().getStopPlayTimeMillis() > 0) {
                        if (current > PlaySettings.getInstance().getStopPlayTimeMillis()) {
                            //执行暂停播放
                            if (mControlWrapper != null) {
                                mControlWrapper.pause();
                                mAndroidTimer.cancel();

                                if (vipPayHintView != null) {
                                    vipPayHintView.showPayHint();
                                }
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * 播放状态发生变化
     *
     * @param playState 播放状态
     */
    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Only states 3 and 7 reach the restart code after the switch.
        switch (playState) {
            case 3:
            case 7:
                break;
            case 4:
            case 5:
                if (mAndroidTimer != null && !isVip) {
                    mAndroidTimer.cancel();
                }
                stopProgress();
                return;
            // Pausing rather than cancelling lets a later state 3 or 7 take the resume branch
            // below; progress updates keep running.
            case 6:
                if (mAndroidTimer != null && !isVip) {
                    mAndroidTimer.pause();
                }
                return;
            // States not listed above return without touching the timer or the progress updates.
            default:
                return;
        }

        if (!isVip) {
            // 计时器已暂停时继续计时，否则重新开始
            if (mAndroidTimer != null) {
                if (mAndroidTimer.getState() == 2) {
                    mAndroidTimer.resume();
                } else {
                    mAndroidTimer.start();
                }
            }
        }
        startProgress();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void setProgress(int duration, int position) {
        super.setProgress(duration, position);

        // Runs after the base class has handled the update and passes the same duration and
        // position on unchanged.
        if (onVideoProgressListener != null) {
            onVideoProgressListener.onProgress(duration, position);
        }
    }

    @Override
    public void startProgress() {
        super.startProgress();
    }

    @Override
    public void stopProgress() {
        super.stopProgress();
    }

    public void setOnVideoProgressListener(OnVideoProgressListener onVideoProgressListener) {
        this.onVideoProgressListener = onVideoProgressListener;
    }

    public void setGoToBuyVipCallback(TriggerCallback goToBuyVipCallback) {
        this.goToBuyVipCallback = goToBuyVipCallback;
    }

    public void updateVipHint(boolean vip, int videoCountdown) {
        if (vipPayHintView != null) {
            vipPayHintView.setVipHint(vip, videoCountdown);
        }
    }

    /**
     * Cancels and drops the timer. Later state changes then skip every timer call, and only a new
     * initViews call in non-VIP mode creates it again.
     */
    public void releaseTimer() {
        if (mAndroidTimer != null) {
            mAndroidTimer.cancel();
            mAndroidTimer = null;
        }
    }

    @Override
    public void onTrigger() {
        if (goToBuyVipCallback != null) {
            goToBuyVipCallback.onTrigger();
        }
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
