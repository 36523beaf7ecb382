package app.db;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The last chapter read, kept per comic and novel through DatabaseHelper's chapter tables. */
@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseTest {

    @Before
    public void freshDatabase() {
        // a fresh database each test: the singleton would keep an earlier test's application
        ReflectionHelpers.setStaticField(MediaDatabase.class, "sInstance", null);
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
