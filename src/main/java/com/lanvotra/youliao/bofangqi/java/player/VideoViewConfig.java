/*
 * Wraps dkplayer's VideoViewConfig so app code can build player settings without naming the
 * library type. Each Builder setter forwards its value to a library builder that the Builder owns,
 * then returns this for chaining. build() builds the library config and wraps it.
 * VideoViewManager.setConfig later hands the wrapped config to the library.
 */
package com.lanvotra.youliao.bofangqi.java.player;

import xyz.doikki.videoplayer.render.RenderViewFactory;

/**
 * 播放器全局配置，交给 dkplayer 的 VideoViewConfig
 */
public final class VideoViewConfig {

    /**
     * Package-private so VideoViewManager in this package can read the built library config.
     */
    final xyz.doikki.videoplayer.player.VideoViewConfig mConfig;

    /**
     * Private, so Builder.build() is the only way to get an instance.
     */
    private VideoViewConfig(xyz.doikki.videoplayer.player.VideoViewConfig config) {
        mConfig = config;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Each app Builder gets its own library builder, so settings made on separate builders
         * stay apart.
         */
        private final xyz.doikki.videoplayer.player.VideoViewConfig.Builder mBuilder = xyz.doikki.videoplayer.player.VideoViewConfig.newBuilder();

        public Builder setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
            mBuilder.setPlayOnMobileNetwork(playOnMobileNetwork);
            return this;
        }

        public Builder setAdaptCutout(boolean adaptCutout) {
            mBuilder.setAdaptCutout(adaptCutout);
            return this;
        }

        public Builder setEnableAudioFocus(boolean enableAudioFocus) {
            mBuilder.setEnableAudioFocus(enableAudioFocus);
            return this;
        }

        public Builder setEnableOrientation(boolean enableOrientation) {
            mBuilder.setEnableOrientation(enableOrientation);
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            mBuilder.setLogEnabled(logEnabled);
            return this;
        }

        public Builder setRenderViewFactory(RenderViewFactory renderViewFactory) {
            mBuilder.setRenderViewFactory(renderViewFactory);
            return this;
        }

        public Builder setPlayerFactory(xyz.doikki.videoplayer.player.PlayerFactory<?> playerFactory) {
            mBuilder.setPlayerFactory(playerFactory);
            return this;
        }

        /**
         * Builds the library config from every setter called so far and wraps it.
         */
        public VideoViewConfig build() {
            return new VideoViewConfig(mBuilder.build());
        }
    }
}
