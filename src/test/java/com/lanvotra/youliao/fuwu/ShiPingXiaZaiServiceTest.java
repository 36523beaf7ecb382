/*
 * Starts the download service under Robolectric with a VideoBean and an HLS playlist URL on the
 * stub server. It then polls the media database until that video's row reaches progress state 2.
 * Finally it checks that the saved playlist names a segment file beside it whose bytes equal the
 * server's seg0.ts. The helpers build the "data" and "url" extras the service reads and load the
 * server's media files from disk.
 */
package com.lanvotra.youliao.fuwu;

import static com.lanvotra.youliao.Screens.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvotra.youliao.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.bean.VideoBean;
import app.db.MediaDatabase;

/** The download service, started with the extras the player screens give it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ShiPingXiaZaiServiceTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // a fresh database each test: the singleton would keep an earlier test's application
        ReflectionHelpers.setStaticField(MediaDatabase.class, "sInstance", null);
    }

    /**
     * Runs create() and then startCommand(0, 1) on the same controller, so the service gets the
     * intent with both extras exactly as a real start would deliver it.
     */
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

    static byte[] media(String name) throws Exception {
        // The path is relative to the working directory, so the test only finds the file when it
        // runs from the project root.
        return Files.readAllBytes(Paths.get("stubs/server/data/media", name));
    }

    /**
     * Goes through the database singleton that setUp clears; it gives null until the service has
     * stored a row for this id.
     */
    private VideoBean record(String id) {
        return MediaDatabase.getInstance(context).getVideoById(id);
    }

    @Test
    public void m3u8DownloadEndsInALocalPlaylistOfLocalSegments() throws Exception {
        startService(video("2"), stub.server.baseUrl() + "/media/v/2/index.m3u8");

        // The null check comes first because getProgressState on a missing row would throw while
        // the download is still starting.
        await(() -> record("2") != null && record("2").getProgressState() == 2);
        File playlist = new File(record("2").getLocalPath());
        List<String> lines = Files.readAllLines(playlist.toPath());
        assertTrue(lines.contains("#EXTINF:1.000000,"));
        // The line after the #EXTINF tag holds the segment's name, resolved against the playlist's
        // own folder.
        String segment = lines.get(lines.indexOf("#EXTINF:1.000000,") + 1);
        assertArrayEquals(media("seg0.ts"), Files.readAllBytes(new File(playlist.getParentFile(), segment).toPath()));
    }
}
