/*
 * Opens the launch database file and names the single table and columns that LaunchDataManager
 * reads and writes. Creation and every upgrade go through the same loop, calling applyMigration
 * once for each version above the starting one. At version 2, both a fresh create (run as 1 to 2)
 * and an upgrade from 1 apply only step 2.
 */
package app.launch.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LaunchDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "launch_main_data";
    public static final String _ID = "_id";
    public static final String DATA_ID = "data_id";
    public static final String TITLE = "title";
    public static final String SHOW_TIME = "show_time";
    public static final String BEGIN_TIME = "begin_time";
    public static final String END_TIME = "end_time";
    public static final String CURRENT_TIME = "current_time";
    public static final String ACTION = "action";
    public static final String ACTION_CONTENT = "actioncontent";
    public static final String IMG_URL = "img_url";
    public static final String GUIDE_TYPE = "guide_type";
    public static final String HOUR_BEGIN_TIME = "hour_begin_time";
    public static final String HOUR_END_TIME = "hour_end_time";

    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "Mmc_Launch_Database.db";

    public LaunchDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void applyMigration(SQLiteDatabase db, int sinceVersion) {
        switch (sinceVersion) {
            case 1:
            case 2:
                // create or update id based table
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                // The column order here fixes the cursor indexes that LaunchDataManager.readRecord
                // uses.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                        + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + DATA_ID + " INTEGER,"
                        + TITLE + " TEXT,"
                        + SHOW_TIME + " INTEGER,"
                        + BEGIN_TIME + " TEXT,"
                        + END_TIME + " TEXT,"
                        + CURRENT_TIME + " TEXT,"
                        + ACTION + " INTEGER,"
                        + ACTION_CONTENT + " TEXT,"
                        + IMG_URL + " TEXT,"
                        + GUIDE_TYPE + " INTEGER,"
                        + HOUR_BEGIN_TIME + " TEXT,"
                        + HOUR_END_TIME + " TEXT"
                        + ");");
                break;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database replays the upgrade from version 1, so creating and upgrading build the
        // same schema.
        onUpgrade(db, 1, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int v = oldVersion + 1; v <= newVersion; ++v) {
            applyMigration(db, v);
        }
    }

}
