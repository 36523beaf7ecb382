/*
 * Hands out one shared ExoPlayer disk cache, creating it lazily on the first get call and
 * returning the same instance after that.
 */
package com.lanvotra.youliao.bofangqi.exo;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * 播放与预加载共用的视频磁盘缓存，进程内只打开一次
 */
public final class ExoCache {
    /**
     * 512 × 1024 × 1024 = 536,870,912 bytes; past that, the least recently used entries are
     * evicted.
     */
    private static final long MAX_BYTES = 512L * 1024 * 1024;
    private static volatile Cache sCache;

    private ExoCache() {
    }

    public static Cache get(Context context) {
        if (sCache == null) {
            synchronized (ExoCache.class) {
                // Checked again under the lock so two threads racing past the first check create
                // only one SimpleCache, which permits only one instance per folder.
                if (sCache == null) {
                    Context app = context.getApplicationContext();
                    sCache = new SimpleCache(new File(app.getCacheDir(), "exo-video"),
                            new LeastRecentlyUsedCacheEvictor(MAX_BYTES), new StandaloneDatabaseProvider(app));
                }
            }
        }
        return sCache;
    }
}
