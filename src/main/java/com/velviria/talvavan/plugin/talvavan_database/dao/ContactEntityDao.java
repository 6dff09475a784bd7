/*
 * Maps `ContactEntity` objects to rows of one SQLite table through greenDAO's `AbstractDao`, keyed
 * by a `Long` row id. `Properties` fixes the order of the twelve columns, and the same order is
 * used everywhere else. `createTable` emits the columns in that order. `bindValues` fills
 * statement slots 1 to 12 with them. Both `readEntity` variants read cursor columns `offset + 0`
 * to `offset + 11` with them. After an insert, greenDAO calls `updateKeyAfterInsert` to store the
 * new row id back on the entity; `getKey` and `hasKey` then report that id.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class ContactEntityDao extends AbstractDao<ContactEntity, Long> {

    /**
     * The SQL in `createTable` and `dropTable` repeats this name as a literal, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "MMC_CONTACT_TABLE";

    /**
     * Each `Property` ordinal equals the column's position in the CREATE TABLE statement and its
     * cursor offset from the row start. Only `Id` is flagged as the primary key, and it maps to
     * the `_id` column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactId = new Property(1, String.class, "contactId", false, "MMC_CONTACTID");
        public final static Property Name = new Property(2, String.class, "name", false, "MMC_NAME");
        public final static Property Gender = new Property(3, Integer.class, "gender", false, "MMC_GENDER");
        public final static Property CalendarType = new Property(4, String.class, "calendarType", false, "MMC_CALENDAR_TYPE");
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "MMC_BIRTHDAY");
        /**
         * The Java property name and the column name differ here, so raw SQL must use
         * `MMC_UNIX_TIME`, while query builders can go through this `Property`.
         */
        public final static Property UmixTime = new Property(6, Long.class, "umixTime", false, "MMC_UNIX_TIME");
        public final static Property DefaultHour = new Property(7, String.class, "defaultHour", false, "MMC_DEFAULT_HOUR");
        public final static Property TimeZone = new Property(8, Integer.class, "timeZone", false, "MMC_TIME_ZONE");
        /**
         * Declared as `Boolean` but stored in an INTEGER column as 0 or 1; see `bindValues` and
         * `readEntity`.
         */
        public final static Property IsExample = new Property(9, Boolean.class, "isExample", false, "MMC_EXAMPLE");
        public final static Property AppId = new Property(10, String.class, "appId", false, "MMC_APPID");
        public final static Property Extra = new Property(11, String.class, "extra", false, "MMC_EXTRA");
    }


    /**
     * Builds the DAO without a session, so it works only from its `DaoConfig`.
     */
    public ContactEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * `DaoSession` uses this form so the DAO is attached to the session that created it.
     */
    public ContactEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With `ifNotExists` true the statement becomes "CREATE TABLE IF NOT EXISTS ...", which is
        // a no-op on an existing table instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // `_id` is AUTOINCREMENT and `MMC_CONTACTID` is NOT NULL UNIQUE, so inserting a second row
        // with an existing `contactId` fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"MMC_CONTACT_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MMC_CONTACTID\" TEXT NOT NULL UNIQUE ," + // 1: contactId
                "\"MMC_NAME\" TEXT," + // 2: name
                "\"MMC_GENDER\" INTEGER," + // 3: gender
                "\"MMC_CALENDAR_TYPE\" TEXT," + // 4: calendarType
                "\"MMC_BIRTHDAY\" TEXT," + // 5: birthday
                "\"MMC_UNIX_TIME\" INTEGER," + // 6: umixTime
                "\"MMC_DEFAULT_HOUR\" TEXT," + // 7: defaultHour
                "\"MMC_TIME_ZONE\" INTEGER," + // 8: timeZone
                "\"MMC_EXAMPLE\" INTEGER," + // 9: isExample
                "\"MMC_APPID\" TEXT," + // 10: appId
                "\"MMC_EXTRA\" TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With `ifExists` false, dropping a table that is not there makes `execSQL` fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MMC_CONTACT_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactEntity entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first makes every skipped slot NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // There is no null check here, unlike the other fields, which matches the NOT NULL column;
        // an entity must have a `contactId` before it is inserted.
        stmt.bindString(2, entity.getContactId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Integer gender = entity.getGender();
        if (gender != null) {
            // The `Integer` is widened to `long`, because SQLite binds all integers as 64-bit.
            stmt.bindLong(4, gender);
        }

        String calendarType = entity.getCalendarType();
        if (calendarType != null) {
            stmt.bindString(5, calendarType);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }

        Long umixTime = entity.getUmixTime();
        if (umixTime != null) {
            stmt.bindLong(7, umixTime);
        }

        String defaultHour = entity.getDefaultHour();
        if (defaultHour != null) {
            stmt.bindString(8, defaultHour);
        }

        Integer timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindLong(9, timeZone);
        }

        Boolean isExample = entity.getIsExample();
        if (isExample != null) {
            // `true` is stored as 1 and `false` as 0, matching the nonzero test used when reading.
            stmt.bindLong(10, isExample ? 1L : 0L);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(11, appId);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getContactId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(4, gender);
        }

        String calendarType = entity.getCalendarType();
        if (calendarType != null) {
            stmt.bindString(5, calendarType);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }

        Long umixTime = entity.getUmixTime();
        if (umixTime != null) {
            stmt.bindLong(7, umixTime);
        }

        String defaultHour = entity.getDefaultHour();
        if (defaultHour != null) {
            stmt.bindString(8, defaultHour);
        }

        Integer timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindLong(9, timeZone);
        }

        Boolean isExample = entity.getIsExample();
        if (isExample != null) {
            stmt.bindLong(10, isExample ? 1L : 0L);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(11, appId);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column `offset + 0` is `_id`; NULL yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ContactEntity readEntity(Cursor cursor, int offset) {
        // `offset` is where this entity's columns start in the row, so column `offset + k` feeds
        // the constructor argument for `Properties` ordinal k. `contactId` is read without an
        // `isNull` check because its column is NOT NULL.
        ContactEntity entity = new ContactEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // contactId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // gender
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // calendarType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthday
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // umixTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // defaultHour
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // timeZone
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isExample
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // appId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // extra
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactEntity entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the constructing
        // `readEntity`; the two must stay aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCalendarType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUmixTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDefaultHour(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTimeZone(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // Any nonzero stored value reads as `true` (for example 1 gives `true` and 0 gives
        // `false`), while SQL NULL stays null.
        entity.setIsExample(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setAppId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtra(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactEntity entity, long rowId) {
        // The row id SQLite assigned on insert is written into the entity, so a later update or
        // delete of the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ContactEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactEntity entity) {
        // Unlike `getKey`, this dereferences `entity` directly, so the caller must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run UPDATE statements for this entity type.
        return true;
    }

}
