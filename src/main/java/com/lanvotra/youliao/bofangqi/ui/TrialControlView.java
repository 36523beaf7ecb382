/*
 * Controls a time-limited trial playback. showTrialHint assembles the cover, prepare, title, VIP
 * pay hint and status components. It also creates a TickTimer that, once its reported progress
 * passes the trial limit, pauses the player, cancels itself, shows the VIP hint and notifies the
 * trial-end listener. Play state changes start, resume, pause or cancel that timer, and states 4
 * and 5 also leave full screen. Buy taps on the hint come back through onTrigger and go on to
 * goToBuyVipCallback, and the timer and hint view stay null until showTrialHint has run.
 */
package com.lanvotra.youliao.bofangqi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanvotra.youliao.bofangqi.java.controller.BaseControlView;
import com.lanvotra.youliao.bofangqi.ui.component.CoverView;
import com.lanvotra.youliao.bofangqi.ui.component.PrepareView;
import com.lanvotra.youliao.bofangqi.ui.component.StatusView;
import com.lanvotra.youliao.bofangqi.ui.component.TitleView;
import com.lanvotra.youliao.bofangqi.ui.component.VipPayHintView;
import com.lanvotra.youliao.gonggong.callback.TriggerCallback;
import com.lanvotra.youliao.gonggong.timer.TickTimer;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jilei.PlaySettings;

import utils.PlayerUtils;

import com.lanvotra.youliao.R;

public class TrialControlView extends BaseControlView implements TriggerCallback {

    /**
     * Receives the buy-VIP request forwarded from onTrigger; it may stay null, in which case the
     * request is dropped.
     */
    private TriggerCallback goToBuyVipCallback;

    public TrialControlView(Context context) {
        this(context, null);
    }

    public TrialControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrialControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    /**
     * Returns 0; the visible parts come from the components added in showTrialHint.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Always reports unlocked; onLockStateChanged and onVisibilityChanged are left empty as well.
     */
    @Override
    public boolean isPlayerLocked() {
        return false;
    }

    private VipPayHintView mVipPayHintView;

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    public void setGoToBuyVipCallback(TriggerCallback callback) {
        goToBuyVipCallback = callback;
    }

    /**
     * Called by the VIP pay hint view, which was given this object as its callback in
     * showTrialHint.
     */
    @Override
    public void onTrigger() {
        if (goToBuyVipCallback != null) {
            goToBuyVipCallback.onTrigger();
        }
    }

    private TrialEndListener onTrialEndListener;

    public void setOnTrialEndListener(TrialEndListener onTrialEndListener) {
        this.onTrialEndListener = onTrialEndListener;
    }

    /**
     * 0 means unset; the timer then falls back to the global stop-play time from PlaySettings.
     */
    private long trialLimitMs = 0L;

    /**
     * 试看时间,单位 ms
     */
    public void setTrialLimitMs(long trialLimitMs) {
        this.trialLimitMs = trialLimitMs;
    }

    /**
     * Builds the component stack, and a non-empty preview url is loaded into the prepare view's
     * thumb, scaled to fill it. Each call creates new components and a new timer and replaces the
     * references to the previous ones.
     */
    public void showTrialHint(String title, String previewUrl) {
        CoverView coverView = new CoverView(getContext());
        PrepareView prepareView = new PrepareView(getContext());
        if (!TextUtils.isEmpty(previewUrl)) {
            ImageView thumb = prepareView.findViewById(R.id.thumb);
            thumb.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadDefaultImage(thumb, previewUrl);
        }
        TitleView titleView = new TitleView(getContext());
        titleView.setTitle(title);
        mVipPayHintView = new VipPayHintView(getContext());
        addControlComponent(coverView, prepareView, mVipPayHintView, titleView);
        StatusView statusView = new StatusView(getContext(), false);
        addControlComponent(statusView);
        mVipPayHintView.setGoToBuyVipCallback(this);
        setCanChangePosition(false);
        setAdaptCutout(true);
        setDoubleTapTogglePlayEnabled(false);
        // The limit is read again on each tick, so a later setTrialLimitMs call or settings change
        // takes effect during playback.
        mAndroidTimer = new TickTimer(1000L) {
            @Override
            public void onStep(long progressMillis) {
                super.onStep(progressMillis);
            }

            @Override
            public void onTick(long progressMillis) {
                super.onTick(progressMillis);
                // 未单独设置试看时长时使用全局配置
                long limit = trialLimitMs > 0 ? trialLimitMs : PlaySettings.getInstance().getStopPlayTimeMillis();
                // Example: a limit of 30000 with progressMillis 31000 pauses playback; the check
                // is strictly greater, and a limit of 0 or less from both sources disables it.
                // Cancelling the timer keeps the hint and listener from firing again on later
                // ticks.
                if (limit > 0 && progressMillis > limit && mControlWrapper != null) {
                    mControlWrapper.pause();
                    mAndroidTimer.cancel();
                    if (mVipPayHintView != null) {
                        mVipPayHintView.showVipHint();
                    }
                    if (onTrialEndListener != null) {
                        onTrialEndListener.onTrialEnd();
                    }
                }
            }
        };
    }

    /**
     * Has no effect until showTrialHint has created the hint view.
     */
    public void updateVipHint(boolean isVip, int vipPrice) {
        if (mVipPayHintView != null) {
            mVipPayHintView.setVipHint(isVip, vipPrice);
        }
    }

    private TickTimer mAndroidTimer;

    @Override
    public void updateProgress(int duration, int position) {
        super.updateProgress(duration, position);
    }

    /**
     * States 3 and 7 resume the timer when getState() returns 2, otherwise start it, and then
     * start progress. States 4 and 5 cancel the timer and leave full screen, and 6 pauses it.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case 3:
            case 7:
                if (mAndroidTimer != null) {
                    if (mAndroidTimer.getState() == 2) {
                        mAndroidTimer.resume();
                    } else {
                        mAndroidTimer.start();
                    }
                }
                startProgress();
                break;
            case 4:
            case 5:
                if (mAndroidTimer != null) {
                    mAndroidTimer.cancel();
                }
                // Portrait is requested before full screen is stopped; any exception here is
                // printed and swallowed so that stopProgress still runs.
                try {
                    Activity activity = PlayerUtils.getActivity(getContext());
                    if (activity != null && mControlWrapper.isFullScreen()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mControlWrapper.stopFullScreen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopProgress();
                break;
            case 6:
                if (mAndroidTimer != null) {
                    mAndroidTimer.pause();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
    }

    public interface TrialEndListener {
        void onTrialEnd();
    }
}
