/*
 * Configures Glide for the app. applyOptions sizes the memory cache and bitmap pool from the
 * device defaults, sets a fixed-size disk cache in internal storage and prefers RGB_565 decoding.
 * registerComponents routes GlideUrl loads through an OkHttp-backed DecryptingModelLoaderFactory.
 * Glide calls applyOptions while building its singleton and registerComponents while assembling
 * its registry.
 */
package com.lanvotra.youliao.jilei;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.lanvotra.youliao.gonggong.utils.DecryptingModelLoaderFactory;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    /**
     * Disk cache size in bytes, passed to InternalCacheDiskCacheFactory; because applyOptions
     * reads it while Glide is built, a change only takes effect if made before Glide is first
     * used.
     */
    public static int cacheSize100MegaBytes = 504857600;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // Both pools get 90% of the calculated default, truncated to an int; for example, a
        // default of 20,000,000 bytes becomes 18,000,000.
        int customMemoryCacheSize = (int) (defaultMemoryCacheSize * 0.9);
        int customBitmapPoolSize = (int) (defaultBitmapPoolSize * 0.9);

        // Set custom memory cache size.
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));

        // Set custom disk cache size.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, cacheSize100MegaBytes));

        // Request RGB_565 bitmaps instead of ARGB_8888 for a small quality
        // tradeoff and significant memory reduction for static images.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();
        // prepend puts this factory ahead of Glide's default GlideUrl-to-InputStream loaders, so
        // network image loads go through it and its client, which retries failed connections and
        // allows 30 seconds each to connect and to read.
        registry.prepend(GlideUrl.class, InputStream.class, new DecryptingModelLoaderFactory(client));
    }
}
