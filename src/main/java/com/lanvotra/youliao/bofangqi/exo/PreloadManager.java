/*
 * Warms the shared ExoCache disk cache by downloading the first 512 KB of a video in the
 * background. preload queues one task per URL on a two-thread pool, and mTasks maps each in-flight
 * URL to its task. That map lets duplicates be dropped and lets cancel and cancelAll interrupt
 * work, and each task removes itself when it ends. A task builds a fresh cache-backed HTTP stack,
 * then either caches the byte range directly or, for HLS, reads the playlist, follows the first
 * variant of a master playlist and caches the start of the first segment. Failures are printed and
 * otherwise ignored.
 */
package com.lanvotra.youliao.bofangqi.exo;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.UriUtil;
import com.google.android.exoplayer2.util.Util;
import com.lanvotra.youliao.jilei.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadLocalRandom;

public class PreloadManager {
    private static volatile PreloadManager sInstance;
    /**
     * 524,288 = 512 × 1024 bytes, the amount written per plain URL or per first HLS segment.
     */
    private static final long PRELOAD_BYTES = 524_288L;
    private static final String[] REFERER = {"http://www.site-one.example/","http://www.site-two.example/","http://www.site-three.example/"};

    /**
     * Keyed by URL, it holds only tasks that were queued and have not yet finished, failed or been
     * cancelled.
     */
    private final ConcurrentHashMap<String, Future<?>> mTasks = new ConcurrentHashMap<>();
    /**
     * Two worker threads, so at most two preloads download at once and the rest wait in the queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    private PreloadManager() {}

    public static PreloadManager getInstance() {
        if (sInstance == null) {
            synchronized (PreloadManager.class) {
                if (sInstance == null) {
                    sInstance = new PreloadManager();
                }
            }
        }
        return sInstance;
    }

    private static boolean isHls(String url) {
        return url.toLowerCase().contains(".m3u8");
    }

    /**
     * Built anew for each task, with its own random referer and the same timeouts as playback. It
     * writes into the cache returned by ExoCache.get, the same cache ExoMediaSourceHelper falls
     * back to.
     */
    private CacheDataSource.Factory buildCacheFactory() {
        Map<String, String> map = new HashMap<>();
        map.put("referer", REFERER[ThreadLocalRandom.current().nextInt(REFERER.length)]);
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(MyApplication.getAppContext(),"player"))
                .setConnectTimeoutMs(20000)
                .setReadTimeoutMs(30000)
                .setDefaultRequestProperties(map)
                .setAllowCrossProtocolRedirects(true);
        return new CacheDataSource.Factory()
                .setCache(ExoCache.get(MyApplication.getAppContext()))
                .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(MyApplication.getAppContext(), http))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    /**
     * Every exception is caught and printed, so a failed preload simply ends its task, and done()
     * then frees the URL for another attempt.
     */
    private void doPreload(String url) {
        try {
            CacheDataSource.Factory factory = buildCacheFactory();
            if (isHls(url)) {
                preloadHls(url, factory);
            } else {
                preloadByteRange(url, factory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预加载/HLS：读取 .m3u8，解析首段
     */
    private void preloadHls(String m3u8, CacheDataSource.Factory factory) throws IOException {
        Uri uri = Uri.parse(m3u8);

        HlsPlaylist parsed = null;

        // 先用 HlsPlaylistParser 解析（顶层 playlist）
        parsed = parsePlaylist(uri, factory);
        if (parsed == null) return;

        HlsMediaPlaylist mediaPlaylist;
        if (parsed instanceof HlsMultivariantPlaylist) {
            // Master Playlist -> 取第一个变体
            HlsMultivariantPlaylist master = (HlsMultivariantPlaylist) parsed;
            if (master.variants.isEmpty()) return;
            // Only the first variant in listed order is followed.
            Uri variantUri = master.variants.get(0).url;
            HlsPlaylist child = parsePlaylist(variantUri, factory);
            if (!(child instanceof HlsMediaPlaylist)) return;
            mediaPlaylist = (HlsMediaPlaylist) child;
        } else if (parsed instanceof HlsMediaPlaylist) {
            // Media Playlist 直接就是媒体
            mediaPlaylist = (HlsMediaPlaylist) parsed;
        } else {
            return;
        }

        if (mediaPlaylist.segments.isEmpty()) return;

        HlsMediaPlaylist.Segment first = mediaPlaylist.segments.get(0);
        Uri segUri = UriUtil.resolveToUri(mediaPlaylist.baseUri, first.url);
        DataSpec spec = new DataSpec.Builder()
                .setUri(segUri)
                .setLength(PRELOAD_BYTES)
                .build();
        // cache() blocks this worker thread until the range is written; with the null arguments no
        // caller buffer is supplied and no progress is reported.
        new CacheWriter(factory.createDataSource(), spec, null, null).cache();
    }

    /**
     * 预加载：仅预取前 512KB 到磁盘缓存
     */
    private void preloadByteRange(String url, CacheDataSource.Factory factory) throws IOException {
        DataSpec spec = new DataSpec.Builder()
                .setUri(Uri.parse(url))
                .setLength(PRELOAD_BYTES)
                .build();
        new CacheWriter(factory.createDataSource(), spec, null, null).cache();
    }

    /**
     * Reads the whole playlist into memory through the cache-backed source, so the playlist text
     * is cached too, then parses from that byte copy. The stream is closed on every path, and
     * errors while closing are ignored.
     */
    private HlsPlaylist parsePlaylist(Uri uri, CacheDataSource.Factory factory) throws IOException {
        DataSource ds = factory.createDataSource();
        DataSpec spec = new DataSpec(uri);
        DataSourceInputStream inputStream = new DataSourceInputStream(ds,spec);
        try {
            byte[] playlistData = Util.toByteArray(inputStream);
            return new HlsPlaylistParser().parse(uri,new ByteArrayInputStream(playlistData));
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }


    // ======================= 对外 API =======================

    public void preload(String url) {
        // Null or empty URLs are ignored.
        if (TextUtils.isEmpty(url)) return;
        // A FutureTask with a null result is used so that done() can hook the end of each run.
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                doPreload(url);
            }
        }, null) {
            @Override
            protected void done() {
                // Also runs after a failure or a cancel, so the URL can be preloaded again later.
                mTasks.remove(url, this);
            }
        };
        // The task is registered before it is submitted; if one for this URL is already in flight,
        // the new one is dropped without running. Registering first also means done() can never
        // run before the entry exists.
        if (mTasks.putIfAbsent(url, task) != null) return;
        try {
            mExecutor.execute(task);
        }catch (Exception e){
            // If the executor refuses the task, its entry is removed so the URL is not blocked for
            // good.
            mTasks.remove(url, task);
            e.printStackTrace();
        }
    }

    public void cancel(String url) {
        if (TextUtils.isEmpty(url)) return;
        // The entry is removed first, then cancel(true) interrupts a running worker or stops a
        // queued task from starting; done()'s own remove then finds nothing to delete.
        Future<?> f = mTasks.remove(url);
        if (f != null) f.cancel(true);
    }

    public void cancelAll() {
        // Each tracked task is cancelled with interruption before the map is emptied; the executor
        // itself stays running for later preloads.
        for (Future<?> f : mTasks.values()) {
            if (f != null) f.cancel(true);
        }
        mTasks.clear();
    }
}
