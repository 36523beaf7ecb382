package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.bean.VideoBean;

/** Download records and reading progress kept through DatabaseHelper's tables. */
@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseTest {

    @Before
    public void freshDatabase() {
        // a fresh database each test: the singleton would keep an earlier test's application
        ReflectionHelpers.setStaticField(MediaDatabase.class, "sInstance", null);
    }

    @Test
    public void downloadRecordIsStoredUpdatedAndDeleted() {
        MediaDatabase db = MediaDatabase.getInstance(RuntimeEnvironment.getApplication());
        VideoBean video = new VideoBean();
        video.setId("v1");
        video.setName("Video 1");
        video.setLocalPath("/data/v1.mp4");
        video.setDownload("http://127.0.0.1/v1.mp4");
        video.setProgress(40);
        video.setProgressState(1);
        db.saveVideo(video);

        video.setProgress(100);
        db.saveVideo(video); // same id: updated, not added

        assertEquals(1, db.getAllVideos().size());
        VideoBean stored = db.getVideoById("v1");
        assertEquals("Video 1", stored.getName());
        assertEquals("http://127.0.0.1/v1.mp4", stored.getDownload());
        assertEquals(100, stored.getProgress());

        db.deleteVideo("v1");
        assertNull(db.getVideoById("v1"));
    }

    @Test
    public void lastChapterReadIsKeptPerBook() {
        MediaDatabase db = MediaDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(-1, db.getNovelChapterIndex("n1"));
        db.upsertNovelChapter("n1", 3);
        db.upsertNovelChapter("n1", 5);
        db.upsertCartoonChapter("c1", 2);
        assertEquals(5, db.getNovelChapterIndex("n1"));
        assertEquals(2, db.getCartoonChapterIndex("c1"));
    }
}
