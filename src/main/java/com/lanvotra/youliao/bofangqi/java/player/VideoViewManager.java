/*
 * Static, non-instantiable entry point that installs a built config as dkplayer's global config.
 */
package com.lanvotra.youliao.bofangqi.java.player;

/**
 * 播放器全局配置入口
 */
public class VideoViewManager {

    private VideoViewManager() {
    }

    public static void setConfig(VideoViewConfig config) {
        xyz.doikki.videoplayer.player.VideoViewManager.setConfig(config.mConfig);
    }
}
