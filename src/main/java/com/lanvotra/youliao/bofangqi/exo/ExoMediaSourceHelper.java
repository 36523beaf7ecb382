/*
 * Builds ExoPlayer MediaSource objects from a URL string, choosing the source type from the URI
 * scheme or from the text of the URL. One process-wide instance from getInstance holds a lazily
 * created HTTP data source factory. Its user agent, timeouts, randomly picked referer and any
 * caller headers are shared by every source built afterwards. getMediaSource is the entry point:
 * rtmp and rtsp URLs skip the HTTP stack, and the rest get a plain or cache-backed data source
 * factory, then a DASH, HLS or progressive source. The optional cache comes from setCache or,
 * failing that, from ExoCache.
 */
package com.lanvotra.youliao.bofangqi.exo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class ExoMediaSourceHelper {
    private Cache mCache;
    private final Context mAppContext;
    private final String mUserAgent;
    private static volatile ExoMediaSourceHelper sInstance;
    private HttpDataSource.Factory mHttpDataSourceFactory;
    /**
     * Referer pool; one entry is picked at random when the HTTP factory is first built and then
     * kept for as long as that factory lives.
     */
    private static final String[] referer =new String[]{"http://www.site-one.example/","http://www.site-two.example/","http://www.site-three.example/"};

    private ExoMediaSourceHelper(Context context) {
        // Only the application context is stored, so the long-lived singleton does not keep an
        // Activity alive.
        mAppContext = context.getApplicationContext();
        mUserAgent = Util.getUserAgent(mAppContext,
                mAppContext.getApplicationInfo().name);
    }

    public void setCache(Cache cache){
        mCache = cache;
    }

    /**
     * Wraps the normal data source chain in a cache layer and returns null when no cache can be
     * obtained, so callers must fall back. FLAG_IGNORE_CACHE_ON_ERROR sends reads to the upstream
     * source once a cache read fails.
     */
    private DataSource.Factory getCacheDataSourceFactory() {
        if (mCache == null) mCache = newCache();
        if (mCache != null){
            return new CacheDataSource.Factory()
                    .setCache(mCache)
                    .setUpstreamDataSourceFactory(getDataSourceFactory())
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        return null;
    }

    /**
     * Each call makes a new DefaultDataSource.Factory, but all of them share the one HTTP factory,
     * so header changes made there reach every chain.
     */
    private DataSource.Factory getDataSourceFactory() {
        return new DefaultDataSource.Factory(mAppContext, getHttpDataSourceFactory());
    }

    /**
     * Created once per instance with a 20 s connect timeout and a 30 s read timeout;
     * cross-protocol redirects are allowed, so an http URL that redirects to https is followed.
     */
    private DataSource.Factory getHttpDataSourceFactory() {
        if (mHttpDataSourceFactory == null) {
            Map<String, String> map = new HashMap<>();
            map.put("referer",referer[ThreadLocalRandom.current().nextInt(referer.length)]);
            mHttpDataSourceFactory =new DefaultHttpDataSource.Factory()
                    .setUserAgent(mUserAgent)
                    .setConnectTimeoutMs(20000)
                    .setReadTimeoutMs(30000)
                    .setDefaultRequestProperties(map)
                    .setAllowCrossProtocolRedirects(true);
        }
        return  mHttpDataSourceFactory;
    }

    /**
     * Double-checked locking on the volatile field; only the context passed by the first call is
     * used, and later contexts are ignored.
     */
    public static ExoMediaSourceHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ExoMediaSourceHelper.class) {
                if (sInstance == null)
                    sInstance = new ExoMediaSourceHelper(context);
            }
        }
        return sInstance;
    }

    private int inferContentType(String uri) {
        String lastPathSegment = uri.toLowerCase();
        if (lastPathSegment.contains(".mpd")) {
            return C.CONTENT_TYPE_DASH;
        } else if (lastPathSegment.contains(".m3u8")) {
            return C.CONTENT_TYPE_HLS;
        } else  {
            return C.CONTENT_TYPE_OTHER;
        }
    }

    /**
     * Any exception from ExoCache is swallowed and reported as null, which
     * getCacheDataSourceFactory turns into "no cache".
     */
    private Cache newCache() {
        try {
            return ExoCache.get(mAppContext);
        }catch (Exception ignored){

        }
        return null;
    }

    /**
     * A null or empty map leaves the factory unchanged. A User-Agent entry is removed from the
     * caller's own map and is not sent as a request property. Instead it is written into the
     * factory's private userAgent field by reflection, and if that field can't be found or set the
     * change is skipped silently.
     */
    private void setHeaders(Map<String, String> headers){
        if (headers != null && headers.size() > 0) {
            if (headers.containsKey("User-Agent")) {
                String ua = headers.remove("User-Agent");
                if (!TextUtils.isEmpty(ua)){
                    // The factory offers no way to change the user agent after creation
                    try {
                        Class<?> factoryClass = mHttpDataSourceFactory.getClass();
                        Field field = factoryClass.getDeclaredField("userAgent");
                        field.setAccessible(true);
                        field.set(mHttpDataSourceFactory,ua);
                    }catch (Exception ignored){

                    }
                }
            }
            // The remaining headers become the shared factory's default request properties, so
            // they stay in effect for later getMediaSource calls as well.
            mHttpDataSourceFactory.setDefaultRequestProperties(headers);
        }
    }
    public MediaSource getMediaSource(String uri) {
        return getMediaSource(uri, null, false);
    }

    public MediaSource getMediaSource(String uri, Map<String, String> headers) {
        return getMediaSource(uri, headers, false);
    }

    public MediaSource getMediaSource(String uri, boolean isCache) {
        return getMediaSource(uri, null, isCache);
    }

    public MediaSource getMediaSource(String uri, Map<String, String> headers, boolean isCache) {
        Log.d("ExoMediaSourceHelper", "getMediaSource: "+uri);
        Uri contentUri = Uri.parse(uri);
        MediaItem mediaItem = new MediaItem.Builder().setUri(contentUri).build();
        // Scheme checks are exact, case-sensitive string matches. RTMP goes through the RTMP
        // extension as a progressive stream and uses neither the cache nor the headers.
        if ("rtmp".equals(contentUri.getScheme())) {
            return new ProgressiveMediaSource.Factory(new RtmpDataSource.Factory())
                    .createMediaSource(mediaItem);
        } else if ("rtsp".equals(contentUri.getScheme())) {
            return new RtspMediaSource.Factory().createMediaSource(mediaItem);
        }
        int contentType = inferContentType(uri);
        DataSource.Factory factory;
        // If isCache is true but no cache can be obtained, this falls back to the uncached
        // factory, so playback still proceeds without caching.
        if (isCache) {
            factory = getCacheDataSourceFactory();
            if (factory == null) factory = getDataSourceFactory();
        } else {
            factory = getDataSourceFactory();
        }
        // Headers go onto the shared HTTP factory, which both the cached and the uncached chains
        // read from.
        if (mHttpDataSourceFactory!=null){
            setHeaders(headers);
        }
        switch (contentType) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(factory)
                        .createMediaSource(mediaItem);
            case C.CONTENT_TYPE_HLS:
                // Chunkless preparation lets HLS preparation finish from playlist information
                // where possible, and the error policy retries a failing load at least 3 times.
                return new HlsMediaSource.Factory(factory)
                        .setAllowChunklessPreparation(true)
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(3))
                        .createMediaSource(mediaItem);
            // Anything not recognised as DASH or HLS, such as a plain MP4 file, is played
            // progressively.
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(factory)
                        .createMediaSource(mediaItem);
            default:
                return new ProgressiveMediaSource.Factory(factory)
                        .createMediaSource(mediaItem);
        }
    }
}
