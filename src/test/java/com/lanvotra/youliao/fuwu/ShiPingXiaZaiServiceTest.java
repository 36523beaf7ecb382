package com.lanvotra.youliao.fuwu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.bean.VideoBean;
import app.db.MediaDatabase;
import stubserver.StubServer;

/** J86: the download service, started with the extras the player screens give it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ShiPingXiaZaiServiceTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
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

    private VideoBean record(String id) {
        return MediaDatabase.getInstance(context).getVideoById(id);
    }

    @Test
    public void mp4DownloadEndsInACompletedRecordWithTheFile() throws Exception {
        String url = server.baseUrl() + "/media/v/1/video.mp4";
        startService(video("1"), url);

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
