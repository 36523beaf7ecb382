package com.lanvotra.youliao.fuwu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.model.VideoDetailModel2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.bean.VideoBean;
import app.bean.VideoDetailBean;
import app.db.MediaDatabase;
import stubserver.StubServer;

/**
 * The download service, started with the extras the player screens give it, against the stub server; the
 * players' gate is the detail's canDownload, which the server grants to VIP users only.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiPingXiaZaiServiceTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = stub.server;
        PrefsManager.setUserId("801");
        // a fresh database each test: the singleton would keep an earlier test's application
        ReflectionHelpers.setStaticField(MediaDatabase.class, "sInstance", null);
    }

    static void startService(VideoBean data, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiPingXiaZaiService.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putString("url", url);
        intent.putExtras(bundle);
        Robolectric.buildService(ShiPingXiaZaiService.class, intent).create().startCommand(0, 1);
    }

    static VideoBean video(String id) {
        VideoBean bean = new VideoBean();
        bean.setId(id);
        bean.setName("Video " + id);
        return bean;
    }

    /** Runs the main looper, where the downloaders post their callbacks, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    static byte[] media(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/data/media", name));
    }

    /** The detail the AW player loads before its download button. */
    static VideoDetailBean detail(String videoId) throws InterruptedException {
        VideoDetailBean[] got = new VideoDetailBean[1];
        new VideoDetailModel2().loadVideoDetail(videoId, new SuccessCallback() {
            @Override
            public void onSuccess(Object result) {
                got[0] = (VideoDetailBean) result;
            }

            @Override
            public void onFail(Object msg) {
            }
        });
        await(() -> got[0] != null);
        return got[0];
    }

    private VideoBean record(String id) {
        return MediaDatabase.getInstance(context).getVideoById(id);
    }

    @Test
    public void mp4DownloadEndsInACompletedRecordWithTheFile() throws Exception {
        server.setVip("801", 30);
        VideoDetailBean detail = detail("1");
        assertTrue(detail.isCanDownload());
        String url = detail.getDownloadUrl();
        startService(detail.getVideoBean(), url);

        await(() -> record("1") != null && record("1").getProgressState() == 2);
        VideoBean done = record("1");
        assertEquals(100, done.getProgress());
        assertEquals(url, done.getDownload());
        assertArrayEquals(media("video.mp4"), Files.readAllBytes(Paths.get(done.getLocalPath())));
    }

    @Test
    public void m3u8DownloadEndsInALocalPlaylistOfLocalSegments() throws Exception {
        startService(video("2"), server.baseUrl() + "/media/v/2/index.m3u8");

        await(() -> record("2") != null && record("2").getProgressState() == 2);
        File playlist = new File(record("2").getLocalPath());
        List<String> lines = Files.readAllLines(playlist.toPath());
        assertTrue(lines.contains("#EXTINF:1.000000,"));
        String segment = lines.get(lines.indexOf("#EXTINF:1.000000,") + 1);
        assertArrayEquals(media("seg0.ts"), Files.readAllBytes(new File(playlist.getParentFile(), segment).toPath()));
    }
}
