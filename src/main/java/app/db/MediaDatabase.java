/*
 * Stores downloaded-video records and the last-read chapter index for cartoons and novels in
 * SQLite, through a DatabaseHelper. Each public method opens the database, does its work and
 * closes it again, so no connection is held between calls. Every method catches its own exceptions
 * and prints them, so callers see failure only as a null, -1, an empty or partial list, or a
 * silent no-op. The upsert and save methods are built from the lookups: saveVideo calls
 * getVideoById and may pass on to updateVideo, and the chapter upserts call the matching
 * get*ChapterIndex first.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.bean.VideoBean;

public class MediaDatabase {
    /**
     * Created lazily by getInstance. The constructor is public too, so code that calls it directly
     * gets a separate instance with its own helper.
     */
    private static MediaDatabase sInstance;
    private final  DatabaseHelper dbHelper;

    public MediaDatabase(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Synchronized so that two threads making the first call together still create only one
     * instance.
     */
    public static synchronized MediaDatabase getInstance(Context context) {
        if (sInstance == null) {
            // Uses the application context so the long-lived singleton does not keep an Activity
            // or other short-lived context alive.
            sInstance = new MediaDatabase(context.getApplicationContext());
        }
        return sInstance;
    }

    public void deleteVideo(String videoId) {
        // A null id returns at once, since it could not be bound as a selection argument.
        if (videoId == null) return;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Removes every row carrying this id; if none matches, nothing changes.
            db.delete("video_download_table", "videoId=?", new String[]{videoId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the handle is released even when the delete throws.
            if (db != null && db.isOpen()) db.close();
        }
    }

    /**
     * Inserts unconditionally, so repeated calls add duplicate rows for the same id;
     * upsertCartoonChapter is the path that keeps a single row.
     */
    public void saveCartoonChapter(String cartoonId, int chapterIndex) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("cartoonId", cartoonId);
            values.put("chapterIndex", chapterIndex);
            db.insert("cartoon_chapter_table", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a video as a row, switching to updateVideo when a row with the same id already
     * exists, so the table holds at most one row per id through this path.
     */
    public void saveVideo(VideoBean video) {
        if (video == null) return;
        SQLiteDatabase db = null;
        try {
            // Rows are keyed by id, so a video without one is skipped rather than stored
            // unreachable.
            if (video.getId() == null) {
                return;
            }
            // The lookup opens and closes its own connection before this method opens another. If
            // the lookup fails, its exception is swallowed and it returns null, so execution falls
            // through to an insert.
            VideoBean existing = getVideoById(video.getId());
            if (existing != null) {
                updateVideo(video);
                return;
            }
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("progressState", video.getProgressState());
            values.put("progress", video.getProgress());
            values.put("videoId", video.getId());
            values.put("localPath", video.getLocalPath());
            values.put("download", video.getDownload());
            values.put("videoImage", video.getVideoImage());
            values.put("videoName", video.getName());
            values.put("videoLabels", video.getLabels());
            values.put("watchTimes", video.getWatchTimes());
            values.put("time", video.getTime());
            values.put("categoryTitle", video.getCategoryTitle());
            values.put("categoryId", video.getCategoryId());
            values.put("userHeader", video.getUserHeader());
            values.put("workCount", video.getWorkCount());
            values.put("isLike", video.getIsLike());
            values.put("isEnshrine", video.getIsEnshrine());
            values.put("videoType", video.getType());
            // The insert is only reached when no existing row was found, which keeps duplicates
            // out.
            db.insert("video_download_table", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
    }

    /**
     * Like saveCartoonChapter, this always adds a row; upsertNovelChapter keeps one row per novel.
     */
    public void saveNovelChapter(String novelId, int chapterIndex) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("novelId", novelId);
            values.put("chapterIndex", chapterIndex);
            db.insert("novel_chapter_table", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored video as a raw ArrayList of VideoBean, rebuilt column by column. An
     * empty table gives an empty list, not null.
     */
    public ArrayList getAllVideos() {
        ArrayList videos = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from video_download_table", null);
            // moveToFirst returns false on an empty result, so the loop body never runs and the
            // list stays empty.
            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws if a column is missing. The catch below then
                    // ends the loop, and the rows already added are still returned.
                    int progressState = cursor.getInt(cursor.getColumnIndexOrThrow("progressState"));
                    int progress = cursor.getInt(cursor.getColumnIndexOrThrow("progress"));
                    String download = cursor.getString(cursor.getColumnIndexOrThrow("download"));
                    String localPath = cursor.getString(cursor.getColumnIndexOrThrow("localPath"));
                    String videoId = cursor.getString(cursor.getColumnIndexOrThrow("videoId"));
                    String videoImage = cursor.getString(cursor.getColumnIndexOrThrow("videoImage"));
                    String videoName = cursor.getString(cursor.getColumnIndexOrThrow("videoName"));
                    String videoLabels = cursor.getString(cursor.getColumnIndexOrThrow("videoLabels"));
                    String watchTimes = cursor.getString(cursor.getColumnIndexOrThrow("watchTimes"));
                    String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    String categoryTitle = cursor.getString(cursor.getColumnIndexOrThrow("categoryTitle"));
                    String categoryId = cursor.getString(cursor.getColumnIndexOrThrow("categoryId"));
                    String userHeader = cursor.getString(cursor.getColumnIndexOrThrow("userHeader"));
                    int workCount = cursor.getInt(cursor.getColumnIndexOrThrow("workCount"));
                    int isLike = cursor.getInt(cursor.getColumnIndexOrThrow("isLike"));
                    int isEnshrine = cursor.getInt(cursor.getColumnIndexOrThrow("isEnshrine"));
                    int videoType = cursor.getInt(cursor.getColumnIndexOrThrow("videoType"));
                    VideoBean video = new VideoBean();
                    video.setProgressState(progressState);
                    video.setProgress(progress);
                    video.setLocalPath(localPath);
                    video.setDownload(download);
                    video.setId(videoId);
                    video.setVideoImage(videoImage);
                    video.setName(videoName);
                    video.setWatchTimes(watchTimes);
                    video.setTime(time);
                    video.setLabels(videoLabels);
                    video.setCategoryTitle(categoryTitle);
                    video.setCategoryId(categoryId);
                    video.setWorkCount(workCount);
                    video.setUserHeader(userHeader);
                    video.setIsLike(isLike);
                    video.setIsEnshrine(isEnshrine);
                    video.setType(videoType);
                    videos.add(video);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
            if (db != null && db.isOpen()) db.close();
        }
        // Because the list is created before the try, a failure partway through yields a partial
        // list rather than null.
        return videos;
    }

    /**
     * Returns the stored chapter index for the cartoon, or -1 when there is no row or the query
     * fails before reading one. A stored value of -1 cannot be told apart from a missing row.
     */
    public int getCartoonChapterIndex(String cartoonId) {
        int latestChapter = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // There is no ORDER BY, so when duplicate rows exist, SQLite's return order decides
            // which one comes last.
            Cursor cursor = db.query("cartoon_chapter_table", new String[]{"chapterIndex"}, "cartoonId=?", new String[]{cartoonId}, null, null, null);
            cursor.moveToFirst();
            // On an empty cursor, isAfterLast is already true after moveToFirst, so the loop is
            // skipped and -1 stays. With several rows the last read wins: rows holding 3 then 7
            // return 7.
            while (!cursor.isAfterLast()) {
                latestChapter = cursor.getInt(cursor.getColumnIndexOrThrow("chapterIndex"));
                cursor.moveToNext();
            }
            if (!cursor.isClosed()) cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception comes after some rows were read, the last value read is returned instead
        // of -1.
        return latestChapter;
    }

    /**
     * Works the same way as getCartoonChapterIndex, but against the novel table: -1 means no row,
     * and the last matching row wins.
     */
    public int getNovelChapterIndex(String novelId) {
        int latestChapter = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.query("novel_chapter_table", new String[]{"chapterIndex"}, "novelId=?", new String[]{novelId}, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                latestChapter = cursor.getInt(cursor.getColumnIndexOrThrow("chapterIndex"));
                cursor.moveToNext();
            }
            if (!cursor.isClosed()) cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latestChapter;
    }

    /**
     * Returns the stored video for this id, or null when the id is null, no row matches or the
     * query fails.
     */
    public VideoBean getVideoById(String videoId) {
        VideoBean result = null;
        if (videoId == null) return null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // The selected columns leave out videoId; the id is set from the argument instead.
            cursor = db.query("video_download_table", new String[]{"progressState", "progress", "download", "localPath", "videoImage", "videoLabels", "videoName", "watchTimes", "time", "categoryTitle", "categoryId", "userHeader", "workCount", "isLike", "isEnshrine", "videoType"}, "videoId=?", new String[]{videoId}, null, null, null);
            cursor.moveToFirst();
            // Each matching row overwrites result, so with duplicate ids the last row returned is
            // the one kept.
            while (!cursor.isAfterLast()) {
                int progressState = cursor.getInt(cursor.getColumnIndexOrThrow("progressState"));
                int progress = cursor.getInt(cursor.getColumnIndexOrThrow("progress"));
                String download = cursor.getString(cursor.getColumnIndexOrThrow("download"));
                String localPath = cursor.getString(cursor.getColumnIndexOrThrow("localPath"));
                String videoImage = cursor.getString(cursor.getColumnIndexOrThrow("videoImage"));
                String videoName = cursor.getString(cursor.getColumnIndexOrThrow("videoName"));
                String videoLabels = cursor.getString(cursor.getColumnIndexOrThrow("videoLabels"));
                String watchTimes = cursor.getString(cursor.getColumnIndexOrThrow("watchTimes"));
                String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                String categoryTitle = cursor.getString(cursor.getColumnIndexOrThrow("categoryTitle"));
                String categoryId = cursor.getString(cursor.getColumnIndexOrThrow("categoryId"));
                String userHeader = cursor.getString(cursor.getColumnIndexOrThrow("userHeader"));
                int workCount = cursor.getInt(cursor.getColumnIndexOrThrow("workCount"));
                int isLike = cursor.getInt(cursor.getColumnIndexOrThrow("isLike"));
                int isEnshrine = cursor.getInt(cursor.getColumnIndexOrThrow("isEnshrine"));
                int videoType = cursor.getInt(cursor.getColumnIndexOrThrow("videoType"));
                result = new VideoBean();
                result.setProgressState(progressState);
                result.setProgress(progress);
                result.setLocalPath(localPath);
                result.setDownload(download);
                result.setId(videoId);
                result.setVideoImage(videoImage);
                result.setName(videoName);
                result.setWatchTimes(watchTimes);
                result.setTime(time);
                result.setLabels(videoLabels);
                result.setCategoryTitle(categoryTitle);
                result.setCategoryId(categoryId);
                result.setWorkCount(workCount);
                result.setUserHeader(userHeader);
                result.setIsLike(isLike);
                result.setIsEnshrine(isEnshrine);
                result.setType(videoType);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
            if (db != null && db.isOpen()) db.close();
        }
        // If the query throws partway through, result may still hold a bean built from an earlier
        // row.
        return result;
    }

    /**
     * Keeps one chapter row per cartoon by updating it when present and inserting it otherwise.
     */
    public void upsertCartoonChapter(String cartoonId, int chapterIndex) {
        // -1 is the lookup's not-found value, so a row that really stores -1 leads to a second
        // insert rather than an update.
        if (getCartoonChapterIndex(cartoonId) == -1) {
            saveCartoonChapter(cartoonId, chapterIndex);
        } else {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("cartoonId", cartoonId);
                values.put("chapterIndex", chapterIndex);
                // Updates every row with this id, so any duplicates left by saveCartoonChapter all
                // get the new index.
                db.update("cartoon_chapter_table", values, "cartoonId=?", new String[]{cartoonId});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites every column of the rows matching the video's id, including with nulls taken from
     * unset bean fields. If no row matches, nothing is written; saveVideo is the method that
     * inserts.
     */
    public void updateVideo(VideoBean video) {
        if (video == null) return;
        SQLiteDatabase db = null;
        try {
            if (video.getId() == null) return;
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("progressState", video.getProgressState());
            values.put("progress", video.getProgress());
            values.put("videoId", video.getId());
            values.put("localPath", video.getLocalPath());
            values.put("download", video.getDownload());
            values.put("videoImage", video.getVideoImage());
            values.put("videoName", video.getName());
            values.put("videoLabels", video.getLabels());
            values.put("watchTimes", video.getWatchTimes());
            values.put("time", video.getTime());
            values.put("categoryTitle", video.getCategoryTitle());
            values.put("categoryId", video.getCategoryId());
            values.put("userHeader", video.getUserHeader());
            values.put("workCount", video.getWorkCount());
            values.put("isLike", video.getIsLike());
            values.put("isEnshrine", video.getIsEnshrine());
            values.put("videoType", video.getType());
            // The id is both written back and used as the key, so it stays the same.
            db.update("video_download_table", values, "videoId=?", new String[]{video.getId()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
    }

    /**
     * Works like upsertCartoonChapter on the novel table, with the same -1 not-found rule.
     */
    public void upsertNovelChapter(String novelId, int chapterIndex) {
        if (getNovelChapterIndex(novelId) == -1) {
            saveNovelChapter(novelId, chapterIndex);
        } else {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("novelId", novelId);
                values.put("chapterIndex", chapterIndex);
                db.update("novel_chapter_table", values, "novelId=?", new String[]{novelId});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
