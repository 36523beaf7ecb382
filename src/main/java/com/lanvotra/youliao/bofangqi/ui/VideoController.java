/*
 * Full controller: it inflates a bottom bar (play, seek bar, current and total time, fullscreen)
 * on top of the basic controller's components. Progress flows from setProgress through
 * updateProgress into the bar. A user drag sets isDragging, which halts those updates until
 * release; on release the player seeks to the dragged spot. setVideoInfo uses views found in
 * initViews, so it must come after view setup.
 */
package com.lanvotra.youliao.bofangqi.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;

import utils.PlayerUtils;

/**
 * 完整播放控制器：在基础控制器上加底部播放/进度/全屏栏
 */
public class VideoController extends BasicControlView implements SeekBar.OnSeekBarChangeListener {

    private View bottomContainer;
    private ImageView playIv;
    private SeekBar seekBar;
    private TextView currTime, totalTime;
    /**
     * True from touch start to touch end on the seek bar; while set, updateProgress leaves the bar
     * and labels alone so the thumb does not jump back under the finger.
     */
    private boolean isDragging;

    public VideoController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dkplayer_layout_video_controller;
    }

    @Override
    public void initViews() {
        super.initViews();
        bottomContainer = findViewById(R.id.bottom_container);
        playIv = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.seekBar);
        currTime = findViewById(R.id.curr_time);
        totalTime = findViewById(R.id.total_time);
        playIv.setOnClickListener(v -> togglePlay());
        findViewById(R.id.fullscreen).setOnClickListener(v -> toggleFullScreen());
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void setVideoInfo(String title, String cover, boolean isLive) {
        setInfo(title, cover, isLive);
        // Live streams also get a disabled seek bar, on top of setInfo blocking position changes.
        seekBar.setEnabled(!isLive);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Only the bottom bar follows controller visibility here; the title bar handles its own.
        bottomContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Progress polling restarts on each entry into the playing state; the icon shows pause
        // only while playing, and play otherwise, including when no wrapper is attached.
        if (playState == VideoView.STATE_PLAYING) startProgress();
        playIv.setImageResource(mControlWrapper != null && mControlWrapper.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void updateProgress(int duration, int position) {
        if (isDragging) return;
        // Max and progress use the same units the wrapper reports; e.g. duration 120000 and
        // position 30000 put the thumb a quarter of the way along.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        currTime.setText(PlayerUtils.formatTime(position));
        totalTime.setText(PlayerUtils.formatTime(duration));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label here; other progress changes are labeled by
        // updateProgress.
        if (fromUser) currTime.setText(PlayerUtils.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDragging = true;
        // Polling and auto-hide both stop so the bar stays put and visible during the drag.
        stopProgress();
        stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is requested before isDragging clears; polling and auto-hide resume only after
        // both.
        mControlWrapper.seekTo(seekBar.getProgress());
        isDragging = false;
        startProgress();
        startFadeOut();
    }
}
