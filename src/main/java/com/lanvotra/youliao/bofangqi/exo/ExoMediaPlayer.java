/*
 * Adapts ExoPlayer to the AbstractPlayer contract: initPlayer builds the player, setDataSource
 * turns a path and headers into a MediaSource through ExoMediaSourceHelper, and prepareAsync hands
 * that source to the player. Most control calls do nothing while no player exists. Player.Listener
 * callbacks become mPlayerEventListener events, and the mIsPreparing flag decides whether a ready
 * state means prepared or buffering ended. A speed set by setSpeed is kept and applied again on
 * each prepare until release.
 */
package com.lanvotra.youliao.bofangqi.exo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.lanvotra.youliao.bofangqi.java.player.AbstractPlayer;

import java.util.Map;

/**
 * ExoPlayer 播放器内核，媒体源由 ExoMediaSourceHelper 创建
 */
public class ExoMediaPlayer extends AbstractPlayer implements Player.Listener {

    /**
     * Only the application context is kept, so the player and media source helper hold no
     * Activity.
     */
    protected final Context mAppContext;
    protected ExoPlayer mInternalPlayer;
    protected MediaSource mMediaSource;
    private PlaybackParameters mSpeedPlaybackParameters;
    /**
     * True from prepareAsync until the first STATE_READY; while it is set, onPlaybackStateChanged
     * reports no buffering or completion events. reset and release clear it.
     */
    private boolean mIsPreparing;

    public ExoMediaPlayer(Context context) {
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void initPlayer() {
        mInternalPlayer = new ExoPlayer.Builder(mAppContext).build();
        // setOptions uses mInternalPlayer without a null check, so it must run after the build
        // line.
        setOptions();
        mInternalPlayer.addListener(this);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // Only builds and stores the source; nothing reaches the player until prepareAsync.
        mMediaSource = ExoMediaSourceHelper.getInstance(mAppContext).getMediaSource(path, headers);
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        // 不支持 assets 资源
    }

    @Override
    public void start() {
        // playWhenReady both starts and resumes playback; with no player yet the call is dropped.
        if (mInternalPlayer != null) mInternalPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (mInternalPlayer != null) mInternalPlayer.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        if (mInternalPlayer != null) mInternalPlayer.stop();
    }

    @Override
    public void prepareAsync() {
        // Returns silently when initPlayer or setDataSource has not run, so no prepared event will
        // arrive in that case.
        if (mInternalPlayer == null || mMediaSource == null) return;
        // Reapplies a speed chosen earlier, for example setSpeed(1.5f) called while no player
        // existed.
        if (mSpeedPlaybackParameters != null) {
            mInternalPlayer.setPlaybackParameters(mSpeedPlaybackParameters);
        }
        // Set before prepare so the READY state that prepare leads to is read as prepared, not as
        // the end of buffering.
        mIsPreparing = true;
        mInternalPlayer.setMediaSource(mMediaSource);
        mInternalPlayer.prepare();
    }

    @Override
    public void reset() {
        if (mInternalPlayer != null) {
            // Stopping and clearing the media keeps this ExoPlayer instance for reuse, unlike
            // release; the surface is detached and the stored speed stays.
            mInternalPlayer.stop();
            mInternalPlayer.clearMediaItems();
            mInternalPlayer.setVideoSurface(null);
            mIsPreparing = false;
        }
    }

    @Override
    public boolean isPlaying() {
        if (mInternalPlayer == null) return false;
        int state = mInternalPlayer.getPlaybackState();
        // Buffering counts as playing when the player intends to play; a paused player, or one
        // that is idle or ended, is not playing.
        return (state == Player.STATE_BUFFERING || state == Player.STATE_READY) && mInternalPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (mInternalPlayer != null) mInternalPlayer.seekTo(time);
    }

    @Override
    public void release() {
        if (mInternalPlayer != null) {
            // The listener is removed first so no callbacks arrive for a released player; setting
            // the field to null makes later calls do nothing until initPlayer runs again.
            mInternalPlayer.removeListener(this);
            mInternalPlayer.release();
            mInternalPlayer = null;
        }
        mIsPreparing = false;
        // Unlike reset, release forgets the speed, so getSpeed returns 1 afterwards.
        mSpeedPlaybackParameters = null;
    }

    @Override
    public long getCurrentPosition() {
        return mInternalPlayer == null ? 0 : mInternalPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // Without a player this reports 0; with one, ExoPlayer's own value is passed through,
        // which is C.TIME_UNSET while the length is unknown.
        return mInternalPlayer == null ? 0 : mInternalPlayer.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        return mInternalPlayer == null ? 0 : mInternalPlayer.getBufferedPercentage();
    }

    @Override
    public void setSurface(Surface surface) {
        if (mInternalPlayer != null) mInternalPlayer.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // A null holder detaches the video output through setSurface(null).
        setSurface(holder == null ? null : holder.getSurface());
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has a single volume, so the two channels are averaged: 0.2 and 0.6 give 0.4.
        if (mInternalPlayer != null) mInternalPlayer.setVolume((leftVolume + rightVolume) / 2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (mInternalPlayer != null) {
            // REPEAT_MODE_ALL repeats the playlist, which here holds only the single source set in
            // prepareAsync.
            mInternalPlayer.setRepeatMode(isLooping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setOptions() {
        // 准备好后自动开始播放
        mInternalPlayer.setPlayWhenReady(true);
    }

    @Override
    public void setSpeed(float speed) {
        // Stored even without a player so that prepareAsync can apply it later.
        mSpeedPlaybackParameters = new PlaybackParameters(speed);
        if (mInternalPlayer != null) mInternalPlayer.setPlaybackParameters(mSpeedPlaybackParameters);
    }

    @Override
    public float getSpeed() {
        return mSpeedPlaybackParameters == null ? 1f : mSpeedPlaybackParameters.speed;
    }

    @Override
    public long getTcpSpeed() {
        // This kernel does not measure network speed and always reports 0.
        return 0;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (mPlayerEventListener == null) return;
        if (mIsPreparing) {
            // During preparation only READY matters: it fires onPrepared and a rendering-start
            // info once, then clears the flag, and the return below swallows every other state.
            if (playbackState == Player.STATE_READY) {
                mPlayerEventListener.onPrepared();
                mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
                mIsPreparing = false;
            }
            return;
        }
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // The info carries the buffered percentage as its extra value, for example 35 when
                // 35% is loaded.
                mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, getBufferedPercentage());
                break;
            case Player.STATE_READY:
                mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
                break;
            case Player.STATE_ENDED:
                // With looping on, ExoPlayer does not enter ENDED at the end of the item, so
                // completion is reported only when looping is off.
                mPlayerEventListener.onCompletion();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Every playback error becomes a bare onError; the error object itself is not passed on.
        if (mPlayerEventListener != null) mPlayerEventListener.onError();
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onVideoSizeChanged(videoSize.width, videoSize.height);
            // Rotation info is sent only when the player left a rotation for the view to apply,
            // for example 90 degrees.
            if (videoSize.unappliedRotationDegrees > 0) {
                mPlayerEventListener.onInfo(MEDIA_INFO_VIDEO_ROTATION_CHANGED, videoSize.unappliedRotationDegrees);
            }
        }
    }
}
