/*
 * Stores launch entries received as JSON in the SQLite table defined by LaunchDbHelper, and picks
 * the one to show now. A single shared instance from getInstance holds one writable database for
 * every call. insert first trims the table through count, getOldestIds and deleteByIds, then
 * writes a row built by toContentValues. Reads map rows with readRecord. pickCurrent loads all
 * rows of a guide type and filters them by a date window in seconds and, for type 1, by time of
 * day, before choosing one.
 */
package app.launch.cache;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class LaunchDataManager {
    private LaunchDbHelper helper;
    private SQLiteDatabase database;

    private static LaunchDataManager instance;

    private LaunchDataManager(Context context) {
        Context ctx;
        // An Activity is swapped for its application context, so the long-lived singleton and its
        // helper keep the application context rather than the Activity.
        if (context instanceof Activity) {
            ctx = context.getApplicationContext();
        } else {
            ctx = context;
        }

        helper = new LaunchDbHelper(ctx);
        database = helper.getWritableDatabase();
    }

    public static LaunchDataManager getInstance(Context context) {
        synchronized (LaunchDataManager.class) {
            // The class lock makes concurrent first calls share one instance; a later call with
            // another context still gets the existing one.
            if (instance == null || instance.helper == null) {
                instance = new LaunchDataManager(context);
            }
            return instance;
        }
    }

    /**
     * Returns how far a timestamp lies past its local midnight in the default time zone: 08:30:00
     * local gives 8.5 × 3,600,000 = 30,600,000 ms.
     */
    private long getMillisSinceMidnight(long timeStampMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampMillis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return timeStampMillis - cal.getTimeInMillis();
    }

    public void trimToLimit() {
        int recordsLimit = 20;
        // At 20 or more rows, up to 10 rows with the lowest _id are deleted by their data_id; e.g.
        // 20 distinct rows drop to 10 before the next insert adds one.
        if (count() >= recordsLimit) {
            List<Long> oldIds = getOldestIds();
            deleteByIds(oldIds);
        }
    }

    /**
     * Indexes follow the CREATE TABLE column order in LaunchDbHelper; index 0 (_id) and 6
     * (current_time) go into no field, so changing columns there means changing these indexes.
     * Returns null only for a null cursor.
     */
    public LaunchData readRecord(Cursor cursor) {
        LaunchData data = null;
        if (cursor != null) {
            data = new LaunchData();
            data.dataId = cursor.getLong(1);
            data.title = cursor.getString(2);
            data.showTime = cursor.getInt(3);
            data.beginTime = cursor.getLong(4);
            data.endTime = cursor.getLong(5);
            cursor.getLong(6);
            data.action = cursor.getInt(7);
            data.actionContent = cursor.getString(8);
            data.imgUrl = cursor.getString(9);
            data.guideType = cursor.getInt(10);
            data.hourBeginTime = cursor.getLong(11);
            data.hourEndTime = cursor.getLong(12);
        }

        return data;
    }

    /**
     * Removes every row whose data_id matches, which may be more than one.
     */
    public void deleteById(long dataId) {
        database.delete(LaunchDbHelper.TABLE_NAME, LaunchDbHelper.DATA_ID + " = ?",
                new String[] { String.valueOf(dataId) });
    }

    public void deleteByIds(List<Long> dataIds) { // Use transaction may save some
        // time.
        database.beginTransaction();
        try {
            // All deletes share one transaction: if any throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back the whole batch.
            for (Long dataId : dataIds) {
                deleteById(dataId);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteByGuideType(int guideType) {
        database.beginTransaction();
        try {
            database.delete(LaunchDbHelper.TABLE_NAME, LaunchDbHelper.GUIDE_TYPE + " = ?", new String[] { String.valueOf(guideType) });
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Missing JSON keys become 0 for numbers and an empty string for text through the org.json opt
     * methods. Begin, end and hour times are stored as strings, and current_time is the insert
     * time in whole seconds.
     */
    public ContentValues toContentValues(JSONObject object) {
        ContentValues values = new ContentValues(12);

        values.put(LaunchDbHelper.DATA_ID, object.optLong("id"));
        values.put(LaunchDbHelper.TITLE, object.optString("title"));
        values.put(LaunchDbHelper.SHOW_TIME, object.optInt("show_time"));
        values.put(LaunchDbHelper.BEGIN_TIME, object.optString("begin_time"));
        values.put(LaunchDbHelper.END_TIME, object.optString("end_time"));
        values.put(LaunchDbHelper.CURRENT_TIME, String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000L));
        values.put(LaunchDbHelper.ACTION, object.optInt("action"));
        values.put(LaunchDbHelper.ACTION_CONTENT, object.optString("actioncontent"));
        values.put(LaunchDbHelper.IMG_URL, object.optString("img"));
        values.put(LaunchDbHelper.GUIDE_TYPE, object.optInt("guide_type"));
        values.put(LaunchDbHelper.HOUR_BEGIN_TIME, object.optString("hour_begin_time", ""));
        values.put(LaunchDbHelper.HOUR_END_TIME, object.optString("hour_end_time", ""));

        return values;
    }

    public void insert(JSONObject object) {
        trimToLimit(); // 如果记录数达到预定上线，删除最旧的内容。
        ContentValues cv = toContentValues(object);
        if (cv != null && cv.size() > 0) {
            database.insert(LaunchDbHelper.TABLE_NAME, null, cv);
        }
    }

    /**
     * 获取当前可显示广告
     * @param guideType
     * @return
     */
    public LaunchData pickCurrent(int guideType) {
        // The list is freshly built from the database, so removing entries from it below leaves
        // stored rows untouched.
        List<LaunchData> dataOfToday = findByGuideType(guideType);

        if (dataOfToday == null || dataOfToday.isEmpty()) {
            return null;
        }

        // 公共部分
        long currentTime = Calendar.getInstance().getTimeInMillis() / 1000L;
        // currentTime is in seconds, like beginTime and endTime; the time of day is in
        // milliseconds, like hourBegin and hourEnd.
        long currentTimeMillisOfThisDay = getMillisSinceMidnight(Calendar.getInstance().getTimeInMillis());
        for (int index = 0; index < dataOfToday.size(); index++) {
            LaunchData data = dataOfToday.get(index);

            long dateBegin = data.beginTime;
            long dateEnd = data.endTime;

            // Type 1 keeps an entry only when now is strictly between begin and end, the time of
            // day is strictly between the day times of hourBeginTime and hourEndTime, and showTime
            // is non-zero; e.g. hours 09:00 to 18:00 keep it at 12:00 but drop it at exactly
            // 09:00. Type 2 checks only the date window.
            if (guideType == 1) {
                // 判断results是否符合全局时间属性
                long hourBegin = getMillisSinceMidnight(data.hourBeginTime * 1000L);
                long hourEnd = getMillisSinceMidnight(data.hourEndTime * 1000L);

                if (currentTime <= dateBegin
                        || currentTime >= dateEnd
                        || currentTimeMillisOfThisDay <= hourBegin
                        || currentTimeMillisOfThisDay >= hourEnd
                        || data.showTime == 0) {
                    // Stepping index back after remove keeps the entry that shifted into this slot
                    // from being skipped.
                    dataOfToday.remove(index);
                    index--;
                }
            } else if (guideType == 2) {
                // 判断results是否符合全局时间属性
                if (currentTime <= dateBegin || currentTime >= dateEnd) {
                    dataOfToday.remove(index);
                    index--;
                }
            }
        }

        if (dataOfToday.isEmpty()) {
            return null;
        }

        // Type 1 returns the first surviving row in query order; type 2 returns its only survivor
        // or, among several, the one with the largest dataId; any other type returns null even
        // when rows exist.
        if (guideType == 1) {
            return dataOfToday.get(0);
        } else if (guideType == 2) {
            if (dataOfToday.size() == 1) {
                return dataOfToday.get(0);
            }
        } else {
            return null;
        }

        // 多于一个时只保留dataId最大的一个
        LaunchData lastData = dataOfToday.get(0);

        for (int index = 0; index < dataOfToday.size(); index++) {
            if (dataOfToday.get(index).dataId > lastData.dataId) {
                lastData = dataOfToday.get(index);
            }
        }

        return lastData;
    }

    public LaunchData findByDataId(long dataId) {
        LaunchData data = null;
        Cursor cursor = database.query(LaunchDbHelper.TABLE_NAME, null, LaunchDbHelper.DATA_ID + " = ?",
                new String[] { String.valueOf(dataId) }, null, null, null);
        // If several rows share the data_id the last one read wins; no match leaves null.
        while (cursor.moveToNext()) {
            data = readRecord(cursor);
        }
        cursor.close();
        return data;
    }

    /**
     * Returns an empty list, not null, when no row has the guide type.
     */
    public List<LaunchData> findByGuideType(int guideType) {
        List<LaunchData> datas = new ArrayList<LaunchData>();

        Cursor cursor = database.query(LaunchDbHelper.TABLE_NAME, null, LaunchDbHelper.GUIDE_TYPE + " = ?",
                new String[] { String.valueOf(guideType) }, null, null, null);
        while (cursor.moveToNext()) {
            LaunchData data = readRecord(cursor);
            if (data != null) {
                datas.add(data);
            }
        }
        cursor.close();

        return datas;
    }

    public int count() {
        String sql = "SELECT count(*) FROM " + LaunchDbHelper.TABLE_NAME;
        Cursor cursor = database.rawQuery(sql, null);
        int result = 0;
        // count(*) 只返回一行，行中的值才是记录数
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    public List<Long> getOldestIds() {
        int dataIdColumn = 0;
        String[] columns = new String[] { LaunchDbHelper.DATA_ID };
        // Oldest first, by the autoincrement id; offset 0, at most 10 rows.
        String orderBy = LaunchDbHelper._ID;
        String limit = "0,10";
        List<Long> ids = new ArrayList<Long>(10);
        Cursor cursor = database.query(LaunchDbHelper.TABLE_NAME, columns, null,
                null, null, null, orderBy, limit);
        while (cursor.moveToNext()) {
            // These are data_id values, not _id, so deleteByIds removes every row sharing one of
            // them, which can be more than ten rows.
            long id = cursor.getLong(dataIdColumn);
            ids.add(id);
        }
        cursor.close();
        return ids;
    }
}
