/*
 * Keeps a local SQLite store of video and note records, with both tables rebuilt whenever the
 * schema version changes. Every column except the auto-increment id is declared VARCHAR, so all
 * values, including counts and flags, are stored and read back as strings. Callers get the shared
 * helper through getInstance. They write rows with the insert_into_* and update_into_* methods on
 * a database handle they pass in, and read through the query methods, which open their own
 * readable handle. Reads map cursor columns by position, so the column order in onCreate is what
 * ties the schema to the model setters.
 */
package com.miverex.mulyaankan.Config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.miverex.mulyaankan.Model.Notes_Model;
import com.miverex.mulyaankan.Model.VideoModel;

import ir.siaray.downloadmanagerplus.model.DownloadItem;

import java.util.ArrayList;

public class DbHandler extends SQLiteOpenHelper
{

    /**
     * Raising this value makes onUpgrade run on the next open, which discards every stored video
     * and note row.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "mulyaankan_db";

    /*table name*/
    public static final String TABLE_VIDEOS = "Videos";
    public static final String TABLE_NOTES = "Notes";

    /*Column Name*/

    /*Videos*/
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_NAME = "video_name";
    public static final String VIDEO_DURATION = "video_duration";
    public static final String VIDEO_URL = "video_URL";
    public static final String VIDEO_LIKE_CNT = "video_like_cnt";
    public static final String VIDEO_DISLIKE_CNT = "video_dislike_cnt";
    public static final String VIDEO_FAVOURITE = "video_favourite";
    public static final String VIDEO_STATUS = "video_status";
    public static final String VIDEO_IMAGE = "video_image";
    public static final String VS_STATUS = "VS_Status";
    public static final String VIDEO_PRIORITY = "video_priority";
    public static final String VIDEO_VIEWS = "video_views";
    public static final String VIDEO_SUBSCRIPTION = "video_subscription";
    /**
     * VIDEO_AUTO_ID and NOTES_AUTO_ID share the name id; each is the last column of its table, so
     * positional reads of the earlier columns are unaffected by it.
     */
    public static final String VIDEO_AUTO_ID = "id";

    /*Notes*/
    public static final String NOTES_ID = "notes_id";
    public static final String NOTES_TOKEN = "notes_token";
    public static final String NOTES_NAME = "notes_name";
    public static final String NOTES_PATH = "notes_path";
    public static final String NOTES_FAVOURITE = "notes_favourite";
    public static final String NOTES_STATUS = "notes_status";
    public static final String NOTES_SUBSCRIPTION = "notes_subscription";
    public static final String NOTES_IMAGE = "notes_image";
    public static final String NOTES_TYPE = "notes_type";
    public static final String NOTES_AUTO_ID = "id";

    /**
     * Single shared helper handed out by getInstance; the public constructor can still make
     * separate instances that are not tracked here.
     */
    private static DbHandler sInstance;

    public DbHandler(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }
    /**
     * Synchronized so two threads calling at once cannot each build their own helper.
     */
    public static synchronized DbHandler getInstance(Context context)
    {

        if (sInstance == null)
        {
            // The application context is kept instead of the caller's, so the cached helper does
            // not hold on to an Activity.
            sInstance = new DbHandler(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not yet exist; onUpgrade also
     * calls it after dropping the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Column order here fixes the cursor indexes used by the read methods: for Videos,
        // video_id is 0 through video_subscription at 12, with id at 13.
        String create_table_videos = "CREATE TABLE " + TABLE_VIDEOS + "("
                + VIDEO_ID + " VARCHAR," + VIDEO_NAME + " VARCHAR,"
                + VIDEO_DURATION + " VARCHAR," + VIDEO_URL + " VARCHAR,"
                + VIDEO_LIKE_CNT + " VARCHAR," + VIDEO_DISLIKE_CNT + " VARCHAR,"
                + VIDEO_FAVOURITE + " VARCHAR,"
                + VIDEO_STATUS + " VARCHAR,"+ VIDEO_IMAGE + " VARCHAR,"+ VS_STATUS + " VARCHAR,"+ VIDEO_PRIORITY + " VARCHAR,"+ VIDEO_VIEWS + " VARCHAR,"+ VIDEO_SUBSCRIPTION + " VARCHAR,"+ VIDEO_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT)";
        db.execSQL(create_table_videos);

        // Notes positions: notes_id 0, notes_token 1, notes_name 2, notes_path 3, notes_image 4,
        // notes_status 5, notes_subscription 6, notes_favourite 7, notes_type 8, id 9.
        String create_table_notes = "CREATE TABLE " + TABLE_NOTES + "("
                + NOTES_ID + " VARCHAR," + NOTES_TOKEN + " VARCHAR,"
                + NOTES_NAME + " VARCHAR," + NOTES_PATH + " VARCHAR,"
                + NOTES_IMAGE + " VARCHAR,"
                + NOTES_STATUS + " VARCHAR,"+ NOTES_SUBSCRIPTION + " VARCHAR,"+ NOTES_FAVOURITE + " VARCHAR,"+ NOTES_TYPE + " VARCHAR,"+ NOTES_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT)";
        db.execSQL(create_table_notes);
    }

    /**
     * Any version change, from 1 to 2 for example, drops both tables and recreates them empty
     * rather than migrating rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTES);
        onCreate(db);
    }
    /**
     * Appends a video row through the caller's database handle, so the caller decides when that
     * handle is opened, closed or wrapped in a transaction. Nothing here checks for an existing
     * row with the same video_id, so calling it twice yields two rows; getVideoCount reports how
     * many exist.
     */
    public void insert_into_videos(String video_id,
                                   String video_name,
                                   String video_duration,
                                   String video_URL,
                                   String video_like_cnt,
                                   String video_dislike_cnt,
                                   String video_favourite,
                                   String video_status,
                                   String video_image,
                                   String vs_status,
                                   String video_priority,
                                   String video_views,
                                   String video_subscription,
                                   SQLiteDatabase sdb)
    {
        // Values go in as bound ? arguments in the same order as the column list, so quotes inside
        // a name or URL cannot break the statement; the id column is left out and gets its value
        // from AUTOINCREMENT.
        sdb.execSQL("insert into " +TABLE_VIDEOS+" ("
                +VIDEO_ID+","
                +VIDEO_NAME+","
                +VIDEO_DURATION+","
                +VIDEO_URL+","
                +VIDEO_LIKE_CNT+","
                +VIDEO_DISLIKE_CNT+","
                +VIDEO_FAVOURITE+","
                +VIDEO_STATUS+","
                +VIDEO_IMAGE+","
                +VS_STATUS+","
                +VIDEO_PRIORITY+","
                +VIDEO_VIEWS+","
                +VIDEO_SUBSCRIPTION+")"
                +"values(?,?,?,?,?,?,?,?,?,?,?,?,?);",
                new Object[]{
                video_id,
                video_name,
                video_duration,
                video_URL,
                video_like_cnt,
                video_dislike_cnt,
                video_favourite,
                video_status,
                video_image,
                vs_status,
                video_priority,
                video_views,
                video_subscription}
        );
    }
    /**
     * Overwrites every stored field of all rows whose video_id matches; the id appears twice in
     * the bound array, once for the SET list and once for the WHERE clause. If no row matches, the
     * statement changes nothing and raises no error.
     */
    public void update_into_videos(String video_id,
                                   String video_name,
                                   String video_duration,
                                   String video_URL,
                                   String video_like_cnt,
                                   String video_dislike_cnt,
                                   String video_favourite,
                                   String video_status,
                                   String video_image,
                                   String vs_status,
                                   String video_priority,
                                   String video_views,
                                   String video_subscription,
                                   SQLiteDatabase sdb)
    {
        sdb.execSQL("UPDATE "
                +TABLE_VIDEOS+
                " SET "
                +VIDEO_ID+"=?,"
                +VIDEO_NAME+"=?,"
                +VIDEO_DURATION+"=?,"
                +VIDEO_URL+"=?,"
                +VIDEO_LIKE_CNT+"=?,"
                +VIDEO_DISLIKE_CNT+"=?,"
                +VIDEO_FAVOURITE+"=?,"
                +VIDEO_STATUS+"=?,"
                +VIDEO_IMAGE+"=?,"
                +VS_STATUS+"=?,"
                +VIDEO_PRIORITY+"=?,"
                +VIDEO_VIEWS+"=?,"
                +VIDEO_SUBSCRIPTION+"=?"
                + " WHERE "
                +VIDEO_ID+"=?;",
                new Object[]{
                video_id,
                video_name,
                video_duration,
                video_URL,
                video_like_cnt,
                video_dislike_cnt,
                video_favourite,
                video_status,
                video_image,
                vs_status,
                video_priority,
                video_views,
                video_subscription,
                video_id}
        );
    }
    /**
     * Returns every video row whose stored URL equals videoPath, or an empty list when none match;
     * several rows come back if duplicates were inserted.
     */
    public ArrayList<VideoModel> getVideosDetails(String videoPath)
    {
        ArrayList<VideoModel>video=new ArrayList<>();
        String query="select * from "+TABLE_VIDEOS+" where "+VIDEO_URL+" =?;";


        SQLiteDatabase sdb= this.getReadableDatabase();
        // String.valueOf turns a null videoPath into the text null, so the lookup then matches
        // only rows holding that literal text.
        Cursor c=sdb.rawQuery(query,new String[]{String.valueOf(videoPath)});

        // moveToFirst returns false on an empty result, which skips the loop and leaves the list
        // empty.
        if(c.moveToFirst())
        {
            do
            {
                VideoModel v=new VideoModel();
                // Indexes follow the CREATE TABLE order; reordering columns there without changing
                // these would put values into the wrong setters.
                v.setVideoId(c.getString(0));
                v.setVideoName(c.getString(1));
                v.setVideoDuration(c.getString(2));
                v.setVideoUrl(c.getString(3));
                v.setVideo_like_cnt(c.getString(4));
                v.setVideo_dislike_cnt(c.getString(5));
                v.setVideo_favourite(c.getString(6));
                v.setVideo_status(c.getString(7));
                v.setVideo_image(c.getString(8));
                v.setVS_Status(c.getString(9));
                v.setVideo_priority(c.getString(10));
                v.setVideo_views(c.getString(11));
                v.setVideo_subscription(c.getString(12));
                video.add(v);

            }
            while(c.moveToNext());
        }
        c.close();
        return video;
    }
    /**
     * Counts rows sharing video_id by fetching them all and reading the cursor size: 0 means no
     * row yet, and a value above 1 means the same id was inserted more than once.
     */
    public int getVideoCount(String video_id)
    {
        String countQuery = "select * FROM "+TABLE_VIDEOS+" where "+VIDEO_ID+" =?";
        SQLiteDatabase db =this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,new String[]{String.valueOf(video_id)});
        int count  = cursor.getCount();
        if(cursor!=null)
        {
            cursor.close();
        }
        return count;
    }

    /**
     * Same counting approach for notes, keyed on the stored path rather than on notes_id.
     */
    public int getNotesCount(String notes_path)
    {
        String countQuery = "select * FROM "+TABLE_NOTES+" where "+ NOTES_PATH +" = ?;";
        SQLiteDatabase db =this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,new String[]{String.valueOf(notes_path)});
        int count  = cursor.getCount();
        if(cursor!=null)
        {
            cursor.close();
        }
        return count;
    }
    /**
     * Closes the helper's open database when the object is garbage-collected; the instance held in
     * sInstance stays referenced, so this does not run for it.
     */
    @Override protected void finalize() throws Throwable
    {
        this.close();
        super.finalize();
    }
    /**
     * Appends a note row through the caller's handle with bound values in table order; like the
     * video insert, it does not check for an existing notes_id or path, which getNotesCount can
     * detect.
     */
    public void insert_into_notes(String notes_id,
                                   String notes_token,
                                   String notes_name,
                                   String notes_path,
                                   String notes_image,
                                   String notes_status,
                                   String notes_subscription,
                                   String notes_favourite,
                                   String notes_type,

                                   SQLiteDatabase sdb)
    {
        sdb.execSQL("insert into " +TABLE_NOTES+" ("
                +NOTES_ID+","
                +NOTES_TOKEN+","
                +NOTES_NAME+","
                +NOTES_PATH+","
                +NOTES_IMAGE+","
                +NOTES_STATUS+","
                +NOTES_SUBSCRIPTION+","
                +NOTES_FAVOURITE+","
                +NOTES_TYPE+")"
                +"values(?,?,?,?,?,?,?,?,?);",
                new Object[]{
                notes_id,
                notes_token,
                notes_name,
                notes_path,
                notes_image,
                notes_status,
                notes_subscription,
                notes_favourite,
                notes_type}
        );
    }
    /**
     * Rewrites all fields of rows whose notes_id matches, binding notes_id a second time for the
     * WHERE clause; no match means no change and no error.
     */
    public void update_into_notes (String notes_id,
                                   String notes_token,
                                   String notes_name,
                                   String notes_path,
                                   String notes_image,
                                   String notes_status,
                                   String notes_subscription,
                                   String notes_favourite,
                                   String notes_type,

                                   SQLiteDatabase sdb)
    {
        sdb.execSQL("UPDATE "
                +TABLE_NOTES+
                " SET "
                +NOTES_ID+"=?,"
                +NOTES_TOKEN+"=?,"
                +NOTES_NAME+"=?,"
                +NOTES_PATH+"=?,"
                +NOTES_IMAGE+"=?,"
                +NOTES_STATUS+"=?,"
                +NOTES_SUBSCRIPTION+"=?,"
                +NOTES_FAVOURITE+"=?,"
                +NOTES_TYPE+"=?"
                + " WHERE "
                +NOTES_ID+"=?;",
                new Object[]{
                notes_id,
                notes_token,
                notes_name,
                notes_path,
                notes_image,
                notes_status,
                notes_subscription,
                notes_favourite,
                notes_type,
                notes_id}
        );
    }
    /**
     * Lists notes whose notes_type is 0. The column is VARCHAR, which gives it text affinity in
     * SQLite, so the numeric literal is compared as the text 0 and matches rows stored as the
     * string 0.
     */
    public ArrayList<Notes_Model> getNotesDetails()
    {
        ArrayList<Notes_Model>notes=new ArrayList<>();
        String query="select * from "+TABLE_NOTES+" where "+NOTES_TYPE+"=0;";


        SQLiteDatabase sdb= this.getReadableDatabase();
        Cursor c=sdb.rawQuery(query,null);

        if(c.moveToFirst())
        {
            do
            {
                Notes_Model n=new Notes_Model();
                // Only six of the ten columns are mapped, by position: id 0, name 2, image 4,
                // status 5, subscription 6, favourite 7; token, path and type are not copied into
                // the model.
                n.setNotes_id(c.getString(0));
                n.setNotes_image(c.getString(4));
                n.setNotes_name(c.getString(2));
                n.setNotes_status(c.getString(5));
                n.setNotes_subscription(c.getString(6));
                n.setNotes_favourite(c.getString(7));
                notes.add(n);

            }
            while(c.moveToNext());
        }
        return notes;
    }
    /**
     * Builds download-manager items for the same notes_type 0 rows, using the stored path in
     * column 3 as the URI and column 0, notes_id, as the item token.
     */
    public ArrayList<DownloadItem>getNotesDetails1()
    {
        ArrayList<DownloadItem>notes=new ArrayList<>();
        String query="select * from "+TABLE_NOTES+" where "+NOTES_TYPE+"=0;";


        SQLiteDatabase sdb= this.getReadableDatabase();
        Cursor c=sdb.rawQuery(query,null);

        if(c.moveToFirst())
        {
            do
            {
                DownloadItem di=new DownloadItem();
                di.setUri(c.getString(3));
                di.setToken(c.getString(0));
                notes.add(di);

            }
            while(c.moveToNext());
        }
        return notes;
    }
    /**
     * Deletes every note row with the given path, so duplicates sharing that path are all removed
     * at once.
     */
    public void removeNote(String notes_path)
    {
        SQLiteDatabase sdb=this.getWritableDatabase();
        sdb.execSQL("DELETE FROM "+TABLE_NOTES+" WHERE "+NOTES_PATH+"= ?", new Object[]{String.valueOf(notes_path)});
        sdb.close();
    }

}
