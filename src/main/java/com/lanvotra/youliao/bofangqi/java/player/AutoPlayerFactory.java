/*
 * Default engine factory: create() returns a new factory, and createPlayer builds an
 * ExoMediaPlayer for each context, typed as the app's AbstractPlayer.
 */
package com.lanvotra.youliao.bofangqi.java.player;

import android.content.Context;

import com.lanvotra.youliao.bofangqi.exo.ExoMediaPlayer;

import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * 默认播放器内核：ExoPlayer
 */
public class AutoPlayerFactory extends PlayerFactory<AbstractPlayer> {

    public static AutoPlayerFactory create() {
        return new AutoPlayerFactory();
    }

    @Override
    public AbstractPlayer createPlayer(Context context) {
        return new ExoMediaPlayer(context);
    }
}
