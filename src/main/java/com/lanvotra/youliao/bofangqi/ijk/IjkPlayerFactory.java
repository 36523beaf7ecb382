/*
 * Supplies the engine for live and audio pages: create() returns a new factory, and createPlayer
 * builds an ExoMediaPlayer for the given context, so these pages also play through ExoPlayer.
 */
package com.lanvotra.youliao.bofangqi.ijk;

import android.content.Context;

import com.lanvotra.youliao.bofangqi.exo.ExoMediaPlayer;
import com.lanvotra.youliao.bofangqi.java.player.AbstractPlayer;

import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * 直播、音频页的播放器内核。IJK 内核不可得，同样由 ExoPlayer 播放
 */
public class IjkPlayerFactory extends PlayerFactory<AbstractPlayer> {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public AbstractPlayer createPlayer(Context context) {
        return new ExoMediaPlayer(context);
    }
}
