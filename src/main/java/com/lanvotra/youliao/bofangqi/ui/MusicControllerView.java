/*
 * Drives a music player control layer. It binds the playback buttons, seek bar, time labels, speed
 * label and a radio image with a halo, and forwards taps either to the player wrapper or to the
 * registered listeners. Progress updates from the base class refresh the seek bar and the time
 * labels. When playback is restricted through setCanPlay(false), these updates also pause the
 * player once the position reaches stopTime. Play state changes set the play button's selected
 * state, start or stop progress updates, and start or stop the animations, while isStartAnimation
 * keeps running animations from being restarted.
 */
package com.lanvotra.youliao.bofangqi.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvotra.youliao.bofangqi.java.controller.BaseControlView;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;

import utils.PlayerUtils;

import com.lanvotra.youliao.R;

public class MusicControllerView extends BaseControlView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected ImageView volumeIv;
    protected ImageView thumbImage, radioImage;
    protected View haloView;
    protected ImageView playerIv, upIv, nextIv;
    protected SeekBar seekBar;
    protected TextView startTime, endTime;
    protected LinearLayout tableLayout;
    protected TextView speedTv;

    /**
     * Selectable playback speeds; speedIndex walks through them in order and wraps from the last
     * entry back to the first.
     */
    private final float[] speeds = new float[]{0.5f, 0.75f, 1f, 1.5f, 2f};

    public MusicControllerView(Context context) {
        this(context, null);
    }

    public MusicControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True while the radio and halo animations are running; it is only set to true when radioImage
     * exists.
     */
    protected boolean isStartAnimation = false;
    /**
     * When false, updateProgress enforces the stopTime cutoff; the default of true means there is
     * no cutoff.
     */
    private boolean canPlay = true;
    /**
     * Position cutoff for restricted playback, 31 * 1000 = 31000, compared directly with the
     * position passed to updateProgress.
     */
    private final static int stopTime = 31 * 1000;

    /**
     * Normally copies duration and position onto the seek bar and both time labels, but in
     * restricted mode it pauses at the cutoff instead.
     */
    @Override
    public void updateProgress(int duration, int position) {
        super.updateProgress(duration, position);
        if (!canPlay) {
            // Example: with canPlay false, position 31000 pauses the player, tells the pause
            // listener and stops the animations, and the early return leaves the seek bar at its
            // last value. If mControlWrapper is null the cutoff is skipped and the UI still
            // updates.
            if (position >= stopTime) {
                if (mControlWrapper != null) {
                    mControlWrapper.pause();
                    if (onPauseListener != null) {
                        onPauseListener.onPauseChanged(true);
                    }
                    stopAnimations();
                    return;
                }
            }
        }
        // Max is set before progress so that a position larger than the previous max is not
        // clamped by the seek bar.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        if (endTime != null) {
            endTime.setText(PlayerUtils.formatTime(duration));
        }
        if (startTime != null) {
            startTime.setText(PlayerUtils.formatTime(position));
        }
    }

    /**
     * Starts at index 2, which selects 1f.
     */
    private int speedIndex = 2;

    /**
     * 切换播放速度
     */
    public final void changeSpeed() {
        // Advances one step and wraps: from index 4 (2f) the index becomes 5, which equals
        // speeds.length, so it resets to 0 (0.5f). The label shows the float as Java prints it,
        // for example x1.5, and the same value goes to the player.
        ++speedIndex;
        if (speedIndex == speeds.length) {
            speedIndex = 0;
        }
        if (speedTv != null) {
            speedTv.setText("倍速:  x" + speeds[speedIndex]);
        }
        if (mControlWrapper != null) {
            mControlWrapper.setSpeed(speeds[speedIndex]);
        }
    }

    /**
     * Puts R.anim.tip, with a linear interpolator, on the radio image and R.anim.radio_halo_breath
     * on the halo. It returns at once if the animations are already started, so repeated
     * play-state callbacks do not restart them from the beginning. Without a radio image nothing
     * starts and the flag stays false.
     */
    public final void startAnimations() {
        if (isStartAnimation) {
            return;
        }
        if (radioImage != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tip);
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            // 开始动画
            radioImage.startAnimation(animation);
            if (haloView != null) {
                Animation haloAnim = AnimationUtils.loadAnimation(getContext(), R.anim.radio_halo_breath);
                haloView.startAnimation(haloAnim);
            }
            isStartAnimation = true;
        }
    }

    /**
     * Clears both animations and resets the flag so the next startAnimations call runs again; with
     * no radio image it does nothing, and the flag is left as it was.
     */
    public final void stopAnimations() {
        if (radioImage == null) {
            return;
        }
        radioImage.clearAnimation();
        if (haloView != null) {
            haloView.clearAnimation();
        }
        isStartAnimation = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dkplayer_music_vip_controller;
    }

    /**
     * Dispatches taps by view id; the up, next and table taps only reach listeners that have been
     * set, while the play tap toggles the player directly.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_play) {
            mControlWrapper.togglePlay();
        } else if (i == R.id.iv_up) {
            if (onEventListener != null) {
                onEventListener.onUpClick();
            }
        } else if (i == R.id.iv_next) {
            if (onEventListener != null) {
                onEventListener.onNextClick();
            }
        } else if (i == R.id.id_volume) {
            // The icon's selected state is set to the new mute state before toggling, so
            // afterwards selected means muted.
            volumeIv.setSelected(!mControlWrapper.isMute());
            mControlWrapper.setMute(!mControlWrapper.isMute());
        } else if (i == R.id.id_table) {
            if (onTableClickListener != null) {
                onTableClickListener.onTableClick();
            }
        } else if (i == R.id.id_speed) {
            changeSpeed();
        }
    }

    /**
     * Only user drags seek the player; the setProgress calls made in updateProgress report
     * fromUser as false, so they do not cause a seek.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mControlWrapper.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Looks up each child view from the layout returned by getLayoutId and wires the listeners.
     * The time labels, buttons, seek bar, table and speed views are used without null checks, so
     * that layout must contain all of these ids.
     */
    @Override
    public void initViews() {
        super.initViews();
        volumeIv = findViewById(R.id.id_volume);
        thumbImage = findViewById(R.id.id_thumb);
        radioImage = findViewById(R.id.id_radio);
        haloView = findViewById(R.id.id_radio_halo);
        playerIv = findViewById(R.id.iv_play);
        upIv = findViewById(R.id.iv_up);
        nextIv = findViewById(R.id.iv_next);
        seekBar = findViewById(R.id.seekBar);
        startTime = findViewById(R.id.curr_time);
        endTime = findViewById(R.id.total_time);
        tableLayout = findViewById(R.id.id_table);
        speedTv = findViewById(R.id.id_speed);

        startTime.setText("00:00");
        endTime.setText("00:00");

        setCanChangePosition(true);
        playerIv.setOnClickListener(this);
        upIv.setOnClickListener(this);
        nextIv.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        volumeIv.setOnClickListener(this);
        tableLayout.setOnClickListener(this);
        speedTv.setOnClickListener(this);
        // Raises this view above its siblings in the parent's drawing order.
        bringToFront();

        // Animations start as soon as the views exist, before any play state arrives.
        startAnimations();
    }

    /**
     * Takes effect on the next updateProgress call; false turns on the stopTime cutoff.
     */
    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    protected MusicEventListener onEventListener;

    public void setOnEventListener(MusicEventListener eventListener) {
        onEventListener = eventListener;
    }

    protected PauseListener onPauseListener;

    public void setOnPauseListener(PauseListener pauseListener) {
        onPauseListener = pauseListener;
    }

    protected TableClickListener onTableClickListener;

    public void setOnTableClickListener(TableClickListener tableClickListener) {
        onTableClickListener = tableClickListener;
    }

    /**
     * A null or empty url leaves the current thumbnail unchanged.
     */
    public void setThumb(String thumb) {
        if (!TextUtils.isEmpty(thumb)) {
            ImageLoader.loadDefaultImage(thumbImage, thumb);
        }
    }

    /**
     * States -1, 2 and 7 mirror isPlaying on the button and keep progress and animations running,
     * and 0 and 3 force the button selected. States 1 and 6 mirror isPlaying but stop progress and
     * animations. State 4 deselects the button and stops the animations without stopping progress,
     * and 5 deselects it and stops both.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case -1:
            case 2:
            case 7:
                playerIv.setSelected(mControlWrapper.isPlaying());
                mControlWrapper.startProgress();
                startAnimations();
                break;
            case 0:
            case 3:
                playerIv.setSelected(true);
                mControlWrapper.startProgress();
                startAnimations();
                break;
            case 1:
            case 6:
                playerIv.setSelected(mControlWrapper.isPlaying());
                mControlWrapper.stopProgress();
                stopAnimations();
                break;
            case 4:
                playerIv.setSelected(false);
                stopAnimations();
                break;
            case 5:
                playerIv.setSelected(false);
                mControlWrapper.stopProgress();
                stopAnimations();
                stopAnimations();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
    }

    public interface PauseListener {
        void onPauseChanged(boolean isPause);
    }

    public interface MusicEventListener {
        void onUpClick();

        void onNextClick();
    }

    public interface TableClickListener {
        void onTableClick();
    }
}
