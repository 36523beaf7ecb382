package com.lanvotra.youliao.bofangqi.java.player;

/**
 * 播放器内核基类，接口见 dkplayer 的 AbstractPlayer
 */
public abstract class AbstractPlayer extends xyz.doikki.videoplayer.player.AbstractPlayer {
}
