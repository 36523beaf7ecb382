// Stand-in for ExoPlayer's RTSP module (exoplayer-rtsp is served only at 2.14.2, which breaks against 2.19.1): an RTSP URL fails with a playback error.
package com.google.android.exoplayer2.source.rtsp;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class RtspMediaSource {

    private RtspMediaSource() {
    }

    public static final class Factory {
        /**
         * Unlike ExoPlayer's factory, which streams RTSP, this source's data source throws an
         * IOException on open, so every RTSP item ends in a playback error.
         */
        public MediaSource createMediaSource(MediaItem mediaItem) {
            return new ProgressiveMediaSource.Factory(() -> new BaseDataSource(true) {
                @Override
                public long open(DataSpec dataSpec) throws IOException {
                    throw new IOException("RTSP playback is not available in this build: " + dataSpec.uri);
                }

                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    throw new IOException("RTSP playback is not available in this build");
                }

                @Override
                public Uri getUri() {
                    return null;
                }

                @Override
                public void close() {
                }
            }).createMediaSource(mediaItem);
        }
    }
}
