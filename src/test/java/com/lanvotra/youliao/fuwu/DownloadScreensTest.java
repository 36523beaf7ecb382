/*
 * Tests the download manager, the offline player and the AW player's download button. Each test
 * stores a video record in MediaDatabase and writes some or all of the stub's video.mp4 bytes to
 * the record's path. It then drives the screens and checks the stored record, the file on disk and
 * the intents the screens send. Robolectric only records startService, so a started download
 * service is built and run by hand. The service fetches from the stub server, and await waits
 * until the record reaches state 2.
 */
package com.lanvotra.youliao.fuwu;

import static com.lanvotra.youliao.Screens.await;
import static com.lanvotra.youliao.fuwu.ShiPingXiaZaiServiceTest.media;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.gonggong.utils.CacheDirUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.jiemian.XiaZaiGuanLiActivity;
import com.lanvotra.youliao.jiemian.YLAWBFActivity;
import com.lanvotra.youliao.jiemian.YLBDBFActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.bean.VideoBean;
import app.db.MediaDatabase;
import stubserver.StubServer;
import com.lanvotra.youliao.R;

/** The download manager, the offline player and the AW player's download button (to the download service) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = stub.server;
        // User 802 replaces the rule's 501, so VIP days in these tests must be set for 802.
        PrefsManager.setUserId("802");
        // a fresh database each test: the singleton would keep an earlier test's application
        ReflectionHelpers.setStaticField(MediaDatabase.class, "sInstance", null);
    }

    /** A stored record of video 1's mp4 in the given state, its bytes so far at its local path (or temp path while unfinished). */
    private VideoBean stored(int state, int bytes) throws Exception {
        VideoBean bean = ShiPingXiaZaiServiceTest.video("1");
        bean.setDownload(server.baseUrl() + "/media/v/1/video.mp4");
        bean.setLocalPath(CacheDirUtils.getDownloadDir(context).getAbsolutePath() + "/1.mp4");
        // State 2 is a finished download; the tests also use 1 for downloading and 0 for paused,
        // as the manager's asserts show.
        bean.setProgressState(state);
        bean.setProgress(state == 2 ? 100 : 40);
        MediaDatabase.getInstance(context).saveVideo(bean);
        // An unfinished record keeps its bytes at the local path plus .temp, a finished one at the
        // local path itself; stored(1, 600) writes the first 600 bytes to …/1.mp4.temp.
        File file = new File(bean.getLocalPath() + (state == 2 ? "" : ".temp"));
        file.getParentFile().mkdirs();
        // Arrays.copyOf cuts the stub file down to the given number of bytes, or pads it with
        // zeros if that number is larger.
        Files.write(file.toPath(), Arrays.copyOf(media("video.mp4"), bytes));
        return bean;
    }

    private VideoBean record() {
        // Returns null once the record has been deleted.
        return MediaDatabase.getInstance(context).getVideoById("1");
    }

    /** The manager's first row, laid out. */
    private View row(XiaZaiGuanLiActivity screen) {
        RecyclerView list = screen.findViewById(R.id.id_activity_download_recycler);
        // The list is measured and laid out at a fixed 1080 by 1920 pixels, so a row view exists
        // without waiting for a frame. Each call lays the list out again, so the row reflects the
        // latest click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static TextView pause(View row) {
        return row.findViewById(R.id.id_item_video_download_pause);
    }

    @Test
    public void managerPausesAndResumesADownload() throws Exception {
        stored(1, 600);
        XiaZaiGuanLiActivity screen = Robolectric.buildActivity(XiaZaiGuanLiActivity.class).setup().get();
        // The row of a downloading record shows 暂停 on its button.
        assertEquals("暂停", pause(row(screen)).getText().toString());

        pause(row(screen)).performClick();
        // Pausing stores state 0 and leaves the 600 partial bytes in the temp file.
        assertEquals(0, record().getProgressState());
        assertEquals("继续", pause(row(screen)).getText().toString());
        assertEquals(600, new File(record().getLocalPath() + ".temp").length());

        pause(row(screen)).performClick();
        // The second click must start ShiPingXiaZaiService instead of downloading in place. The
        // test runs that service, waits for state 2, and then checks that the file equals the
        // whole stub file and that the button offers 播放.
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(ShiPingXiaZaiService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ShiPingXiaZaiService.class, started).create().startCommand(0, 1);
        await(() -> record().getProgressState() == 2);
        assertArrayEquals(media("video.mp4"), Files.readAllBytes(new File(record().getLocalPath()).toPath()));
        assertEquals("播放", pause(row(screen)).getText().toString());
    }

    @Test
    public void managerPlaysAFinishedDownloadOfflineAndDeletesIt() throws Exception {
        VideoBean bean = stored(2, 1683);
        XiaZaiGuanLiActivity screen = Robolectric.buildActivity(XiaZaiGuanLiActivity.class).setup().get();

        // For a finished record the same button opens the offline player instead of pausing.
        pause(row(screen)).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(YLBDBFActivity.class.getName(), play.getComponent().getClassName());
        YLBDBFActivity player = Robolectric.buildActivity(YLBDBFActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.id_activity_play_video);
        assertEquals("file://" + bean.getLocalPath(), ReflectionHelpers.getField(video, "mUrl"));
        await(() -> video.getCurrentPlayState() == VideoView.STATE_PLAYING);

        // Cancel must delete both the record and the file, and with no rows left the empty view
        // shows.
        row(screen).findViewById(R.id.id_item_video_download_cancel).performClick();
        assertNull(record());
        assertFalse(new File(bean.getLocalPath()).exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_empty).getVisibility());
    }

    private YLAWBFActivity awPlayer() throws InterruptedException {
        Intent intent = new Intent(context, YLAWBFActivity.class).putExtra("videoId", "1");
        YLAWBFActivity screen = Robolectric.buildActivity(YLAWBFActivity.class, intent).setup().get();
        // The button is clicked only once currentVideo has loaded, so the click acts on a loaded
        // video.
        await(() -> ReflectionHelpers.getField(screen, "currentVideo") != null);
        screen.findViewById(R.id.id_activity_play_download).performClick();
        return screen;
    }

    @Test
    public void awPlayerDownloadsForAVipOnly() throws Exception {
        Activity refused = awPlayer();
        // Without VIP days the click shows a dialog and starts no service.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(refused).getNextStartedService());

        server.setVip("802", 30);
        // With thirty VIP days for 802, the service must get the mp4 URL as url and the bean as
        // data, of type 2.
        Intent started = shadowOf(awPlayer()).getNextStartedService();
        assertEquals(ShiPingXiaZaiService.class.getName(), started.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/media/v/1/video.mp4", started.getStringExtra("url"));
        assertEquals(2, ((VideoBean) started.getParcelableExtra("data")).getType());
    }
}
