/*
 * Player control layer for live playback that builds the error, prepare and title components, plus
 * a pay-hint view for non-VIP users, and reacts to play-state changes. For non-VIP users a
 * TickTimer follows playback: play states 3 and 7 start or resume it, 6 pauses it, and 4 and 5
 * cancel it. Once a tick passes a positive stop time from PlaySettings, the timer pauses the
 * player and shows the pay hint. setVip must be called before initViews, because the VIP flag is
 * read only there to choose the components and create the timer.
 */
package com.lanvotra.youliao.bofangqi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvotra.youliao.bofangqi.java.controller.BaseControlView;
import com.lanvotra.youliao.bofangqi.ui.component.ErrorView;
import com.lanvotra.youliao.bofangqi.ui.component.PrepareView;
import com.lanvotra.youliao.bofangqi.ui.component.TitleView;
import com.lanvotra.youliao.bofangqi.ui.component.VipPayHintView;
import com.lanvotra.youliao.gonggong.callback.EmptyCallback;
import com.lanvotra.youliao.gonggong.callback.TriggerCallback;
import com.lanvotra.youliao.gonggong.timer.TickTimer;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jilei.PlaySettings;

import com.lanvotra.youliao.R;

/**
 * 直播控制器
 */
public class LiveControlView extends BaseControlView implements EmptyCallback, TriggerCallback, View.OnClickListener {

    /**
     * Shown only while the player is not in full screen, because setProgress flips its visibility
     * on each progress update; clicks on it arrive in onClick.
     */
    private final LinearLayout fullScreenLayout;
    private VipPayHintView mVipPayHintView;

    public ErrorView errorView;
    public PrepareView prepareView;

    private OnPlayerStateListener onPlayerStateListener;

    private boolean isVip = false;

    /**
     * Created in initViews for non-VIP users only and null for VIP users, so every timer call
     * below is null-guarded.
     */
    private TickTimer mAndroidTimer;
    private EmptyCallback goToBuyVideoCallback;
    private TriggerCallback goToBuyVipCallback;
    /**
     * Set after the first state-3 callback and never reset, so onPlaying fires at most once per
     * view instance.
     */
    private boolean isCallback = false;

    public interface OnPlayerStateListener {
        void onPlaying();

        void onError();
    }

    public LiveControlView(Context context) {
        super(context);
        fullScreenLayout = findViewById(R.id.fullscreen);
        fullScreenLayout.setOnClickListener(this);

        // 直播禁止双击播放
        setDoubleTapTogglePlayEnabled(false);
        setCanChangePosition(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dkplayer_layout_live_control;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void initViews(String title, String icon) {
        errorView = new ErrorView(getContext());// 错误提示界面

        prepareView = new PrepareView(getContext());// 准备播放界面
        TitleView titleView = new TitleView(getContext());// 标题栏

        titleView.setTitle(title);
        // A null or empty icon leaves the prepare view's thumbnail untouched.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.loadDefaultImage((ImageView) prepareView.findViewById(R.id.thumb), icon);
        }

        // Built in both branches but attached as a component only for non-VIP users; its buy-VIP
        // requests reach onTrigger below.
        mVipPayHintView = new VipPayHintView(getContext());// vip付费提示
        mVipPayHintView.setGoToBuyVipCallback(this);

        if (!isVip) {
            addControlComponent(errorView, prepareView, mVipPayHintView, titleView);
            mAndroidTimer = new TickTimer(1000) {
                @Override
                public void onFinish(long total) {
                    super.onFinish(total);
                }

                @Override
                public void onTick(long current) {
                    super.onTick(current);
                    // A stop time of zero or less disables the limit. With 300000 set, a tick
                    // reporting 300500 pauses playback, cancels this timer and shows the pay hint,
                    // while a tick of 299500 does nothing.
                    if (PlaySettings.getInstance().getStopPlayTimeMillis() > 0) {
                        if (current > PlaySettings.getInstance().getStopPlayTimeMillis()) {
                            //执行暂停播放
                            if (mControlWrapper != null) {
                                mControlWrapper.pause();
                                mAndroidTimer.cancel();

                                if (mVipPayHintView != null) {
                                    mVipPayHintView.showPayHint();
                                }
                            }

                        }
                    }
                }
            };
        } else {
            addControlComponent(errorView, prepareView, titleView);
        }
    }

    @Override
    public void onClick(View v) {
        toggleFullScreen();
    }

    /**
     * 播放状态发生变化
     *
     * @param playState 播放状态
     */
    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // -1 reports an error; 3 reports playing once, the first time it is reached.
        if (playState == -1 && onPlayerStateListener != null) {
            onPlayerStateListener.onError();
        } else if (playState == 3) {
            // The flag is set only when a listener exists, so a listener attached after the first
            // state 3 still receives onPlaying once.
            if (onPlayerStateListener != null && !isCallback) {
                isCallback = true;
                onPlayerStateListener.onPlaying();
            }
        }

        // Only states 3 and 7 fall through to the restart code below; every other state returns
        // early.
        switch (playState) {
            case 3:
            case 7:
                break;
            case 4:
            case 5:
                if (mAndroidTimer != null) {
                    mAndroidTimer.cancel();
                }
                stopProgress();
                return;
            // State 6 pauses rather than cancels the timer, so a later state 3 or 7 can take the
            // resume branch below instead of a fresh start; progress updates are not stopped.
            case 6:
                if (mAndroidTimer != null) {
                    mAndroidTimer.pause();
                }
                return;
            // Any other state, including -1, stops progress updates but leaves the timer as it is.
            default:
                stopProgress();
                return;
        }

        // 计时器已暂停时继续计时，否则重新开始
        if (mAndroidTimer != null) {
            if (mAndroidTimer.getState() == 2) {
                mAndroidTimer.resume();
            } else {
                mAndroidTimer.start();
            }
        }
        startProgress();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
    }

    @Override
    public boolean onBackPressed() {
        if (super.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void setProgress(int duration, int position) {
        super.setProgress(duration, position);

        // Hides the full-screen button in full screen and shows it otherwise, and changes
        // visibility only when it is out of step.
        if(mControlWrapper.isFullScreen() && fullScreenLayout.getVisibility()==VISIBLE){
            fullScreenLayout.setVisibility(GONE);
        }else if(!mControlWrapper.isFullScreen() && fullScreenLayout.getVisibility()== GONE){
            fullScreenLayout.setVisibility(VISIBLE);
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

    /**
     * Forwards to the pay-hint view, which exists after initViews in both VIP and non-VIP modes;
     * before initViews the call does nothing.
     */
    public void updateVipHint(boolean vip, int videoCountdown) {
        if (mVipPayHintView != null) {
            mVipPayHintView.setVipHint(vip, videoCountdown);
        }
    }

    public void setOnPlayerStateListener(OnPlayerStateListener onPlayerStateListener) {
        this.onPlayerStateListener = onPlayerStateListener;
    }

    public void setGoToBuyVideoCallback(EmptyCallback goToBuyVideoCallback) {
        this.goToBuyVideoCallback = goToBuyVideoCallback;
    }

    public void setGoToBuyVipCallback(TriggerCallback goToBuyVipCallback) {
        this.goToBuyVipCallback = goToBuyVipCallback;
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
