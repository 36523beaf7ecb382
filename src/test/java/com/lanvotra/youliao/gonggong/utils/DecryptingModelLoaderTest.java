/*
 * Loads /img/c2.png from the stub server through the app's Glide and compares the result with the
 * plain file decoded from disk. They must share the RGB_565 config, the size and the pixel at (5,
 * 5).
 */
package com.lanvotra.youliao.gonggong.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.lanvotra.youliao.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Glide's image loader, as the app's Glide module sets it up, decrypts a cover the server sends encrypted. */
@RunWith(RobolectricTestRunner.class)
public class DecryptingModelLoaderTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Test
    public void anEncryptedCoverDecodesThroughTheAppsGlide() throws Exception {
        FutureTarget<Bitmap> cover = Glide.with(RuntimeEnvironment.getApplication()).asBitmap()
                .load(stub.server.baseUrl() + "/img/c2.png").submit();
        // Waits until the future reports done, so get() on the next line returns without blocking.
        StubServerRule.await(cover::isDone);
        Bitmap got = cover.get();
        Bitmap plain = BitmapFactory.decodeFile("stubs/server/data/img/c2.png");
        // Glide's own default format is ARGB_8888, so RGB_565 shows the app's Glide setup was the
        // one that decoded the image.
        assertEquals(Bitmap.Config.RGB_565, got.getConfig());
        assertEquals(plain.getWidth() + "x" + plain.getHeight(), got.getWidth() + "x" + got.getHeight());
        assertEquals(plain.getPixel(5, 5), got.getPixel(5, 5));
    }
}
