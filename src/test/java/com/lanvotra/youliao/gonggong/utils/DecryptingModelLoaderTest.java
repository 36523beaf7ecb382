package com.lanvotra.youliao.gonggong.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;


import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** Glide's image loader fetches a served image and hands Glide its bytes. */
@RunWith(RobolectricTestRunner.class)
public class DecryptingModelLoaderTest {
    private StubServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void servedImageReachesGlideUnchanged() throws Exception {
        server = StubServer.start(0);
        ModelLoader.LoadData<InputStream> load = new DecryptingModelLoader(new OkHttpClient())
                .buildLoadData(new GlideUrl(server.baseUrl() + "/img/a1.png"), 100, 100, new Options());
        InputStream[] got = new InputStream[1];
        load.fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            @Override
            public void onDataReady(InputStream data) {
                got[0] = data;
            }

            @Override
            public void onLoadFailed(Exception e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull(got[0]);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/img/a1.png")), got[0].readAllBytes());
        load.fetcher.cleanup();
    }
}
