// Stand-in for ExoPlayer's RTMP extension (extension-rtmp, not served): an RTMP URL fails with a playback error.
package com.google.android.exoplayer2.ext.rtmp;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Unlike ExoPlayer's RTMP extension, which reads RTMP streams, open and read here always throw
 * IOException, so playback fails.
 */
public final class RtmpDataSource extends BaseDataSource {

    public RtmpDataSource() {
        super(true);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        throw new IOException("RTMP playback is not available in this build: " + dataSpec.uri);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        throw new IOException("RTMP playback is not available in this build");
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public void close() {
    }

    public static final class Factory implements DataSource.Factory {
        @Override
        public DataSource createDataSource() {
            return new RtmpDataSource();
        }
    }
}
