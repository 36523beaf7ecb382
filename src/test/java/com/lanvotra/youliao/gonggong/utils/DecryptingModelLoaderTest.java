package com.lanvotra.youliao.gonggong.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.request.FutureTarget;
import com.lanvotra.youliao.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.OkHttpClient;

/** Glide's image loader fetches a served image and hands Glide its bytes, decrypted where they are encrypted. */
@RunWith(RobolectricTestRunner.class)
public class DecryptingModelLoaderTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Test
    public void servedImageReachesGlideUnchanged() throws Exception {
        ModelLoader.LoadData<InputStream> load = new DecryptingModelLoader(new OkHttpClient())
                .buildLoadData(new GlideUrl(stub.server.baseUrl() + "/img/a1.png"), 100, 100, new Options());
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

    /** Through Glide as the app sets it up (its module's loader and RGB_565): a cover the server sends encrypted. */
    @Test
    public void anEncryptedCoverDecodesThroughTheAppsGlide() throws Exception {
        FutureTarget<Bitmap> cover = Glide.with(RuntimeEnvironment.getApplication()).asBitmap()
                .load(stub.server.baseUrl() + "/img/c2.png").submit();
        StubServerRule.await(cover::isDone);
        Bitmap got = cover.get();
        Bitmap plain = BitmapFactory.decodeFile("stubs/server/data/img/c2.png");
        assertEquals(Bitmap.Config.RGB_565, got.getConfig());
        assertEquals(plain.getWidth() + "x" + plain.getHeight(), got.getWidth() + "x" + got.getHeight());
        assertEquals(plain.getPixel(5, 5), got.getPixel(5, 5));
    }
}
