/*
 * Opens the app's SQLite file and, when the file is first made, creates three tables: one wide row
 * layout for downloaded videos and two small tables that each pair an item id with a chapter
 * index.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store behind {@link MediaDatabase}: downloaded videos and the last chapter read of each
 * comic and novel.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "youliao.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: onCreate runs for a new
     * file, onUpgrade when this number is raised.
     */
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets the statement run without error even when the table is already
        // there.
        db.execSQL("create table if not exists video_download_table (_id integer primary key autoincrement,"
                + " videoId text, progressState integer, progress integer, localPath text, download text,"
                + " videoImage text, videoName text, videoLabels text, watchTimes text, time text,"
                + " categoryTitle text, categoryId text, userHeader text, workCount integer, isLike integer,"
                + " isEnshrine integer, videoType integer)");
        db.execSQL("create table if not exists cartoon_chapter_table (_id integer primary key autoincrement,"
                + " cartoonId text, chapterIndex integer)");
        db.execSQL("create table if not exists novel_chapter_table (_id integer primary key autoincrement,"
                + " novelId text, chapterIndex integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
