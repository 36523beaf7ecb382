/*
 * Gives Glide a factory that builds a DecryptingModelLoader around the OkHttpClient passed in at
 * construction. Registering it routes GlideUrl-to-InputStream loads through the decrypting
 * fetcher, and every loader it builds shares that one client.
 */
package com.lanvotra.youliao.gonggong.utils;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class DecryptingModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public DecryptingModelLoaderFactory(OkHttpClient client) {
        this.client = client;
    }

    @NonNull
    @Override
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new DecryptingModelLoader(client);
    }

    @Override
    public void teardown() {
        // 不需要释放资源
    }
}
