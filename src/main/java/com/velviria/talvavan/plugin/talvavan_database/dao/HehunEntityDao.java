/*
 * Maps HehunEntity objects to rows of the MMC_HEHUN_TABLE SQLite table for greenDAO's AbstractDao,
 * which calls these methods when it inserts, updates, loads and refreshes entities. Each of the 17
 * columns has one fixed position, and four places must agree on it: the ordinal in Properties, the
 * column order in createTable, the parameter index in bindValues (ordinal plus one) and the cursor
 * position in readEntity (offset plus ordinal). The id column is an autoincrement key that SQLite
 * fills when an entity is inserted with a null id, and updateKeyAfterInsert copies that key back.
 * contactId is the one required value and must be unique per row.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velviria.talvavan.plugin.talvavan_database.entity.HehunEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MMC_HEHUN_TABLE".
 */
public class HehunEntityDao extends AbstractDao<HehunEntity, Long> {

    /**
     * Table name used by AbstractDao; the quoted literals in createTable and dropTable repeat it,
     * so a rename must change all of them.
     */
    public static final String TABLENAME = "MMC_HEHUN_TABLE";

    /**
     * Properties of entity HehunEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as primary key (fourth argument true) and it maps to "_id"; the first
         * argument is the ordinal that bindValues and readEntity turn into a column position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactId = new Property(1, String.class, "contactId", false, "MMC_CONTACTID");
        public final static Property MaleName = new Property(2, String.class, "maleName", false, "MMC_MALE_NAME");
        public final static Property MaleCalendarType = new Property(3, String.class, "maleCalendarType", false, "MMC_MALE_CALENDAR_TYPE");
        public final static Property MaleBirthday = new Property(4, String.class, "maleBirthday", false, "MMC_MALE_BIRTHDAY");
        public final static Property MaleUnixTime = new Property(5, Long.class, "maleUnixTime", false, "MMC_MALE_UNIX_TIME");
        public final static Property MaleDefaultHour = new Property(6, String.class, "maleDefaultHour", false, "MMC_MALE_DEFAULT_HOUR");
        public final static Property MaleTimeZone = new Property(7, Integer.class, "maleTimeZone", false, "MMC_MALE_TIME_ZONE");
        public final static Property FemaleName = new Property(8, String.class, "femaleName", false, "MMC_FEMALE_NAME");
        public final static Property FemaleCalendarType = new Property(9, String.class, "femaleCalendarType", false, "MMC_FEMALE_CALENDAR_TYPE");
        public final static Property FemaleBirthday = new Property(10, String.class, "femaleBirthday", false, "MMC_FEMALE_BIRTHDAY");
        public final static Property FemaleUnixTime = new Property(11, Long.class, "femaleUnixTime", false, "MMC_FEMALE_UNIX_TIME");
        public final static Property FemaleDefaultHour = new Property(12, String.class, "femaleDefaultHour", false, "MMC_FEMALE_DEFAULT_HOUR");
        public final static Property FemaleTimeZone = new Property(13, Integer.class, "femaleTimeZone", false, "MMC_FEMALE_TIME_ZONE");
        /**
         * Declared Boolean but kept in an INTEGER column as 1 or 0, as bindValues and readEntity
         * show.
         */
        public final static Property IsExample = new Property(14, Boolean.class, "isExample", false, "MMC_EXAMPLE");
        public final static Property AppId = new Property(15, String.class, "appId", false, "MMC_APPID");
        public final static Property Extra = new Property(16, String.class, "extra", false, "MMC_EXTRA");
    }


    public HehunEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * AbstractDao can run with or without a DaoSession, so both constructors are offered; this one
     * ties the DAO to a session.
     */
    public HehunEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // where the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here is the order the rest of the class relies on. "_id" INTEGER PRIMARY
        // KEY AUTOINCREMENT makes SQLite assign a new id, never reusing one from a deleted row,
        // whenever the bound value is NULL. MMC_CONTACTID is NOT NULL UNIQUE, so inserting a
        // second row with the same contactId fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"MMC_HEHUN_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MMC_CONTACTID\" TEXT NOT NULL UNIQUE ," + // 1: contactId
                "\"MMC_MALE_NAME\" TEXT," + // 2: maleName
                "\"MMC_MALE_CALENDAR_TYPE\" TEXT," + // 3: maleCalendarType
                "\"MMC_MALE_BIRTHDAY\" TEXT," + // 4: maleBirthday
                "\"MMC_MALE_UNIX_TIME\" INTEGER," + // 5: maleUnixTime
                "\"MMC_MALE_DEFAULT_HOUR\" TEXT," + // 6: maleDefaultHour
                "\"MMC_MALE_TIME_ZONE\" INTEGER," + // 7: maleTimeZone
                "\"MMC_FEMALE_NAME\" TEXT," + // 8: femaleName
                "\"MMC_FEMALE_CALENDAR_TYPE\" TEXT," + // 9: femaleCalendarType
                "\"MMC_FEMALE_BIRTHDAY\" TEXT," + // 10: femaleBirthday
                "\"MMC_FEMALE_UNIX_TIME\" INTEGER," + // 11: femaleUnixTime
                "\"MMC_FEMALE_DEFAULT_HOUR\" TEXT," + // 12: femaleDefaultHour
                "\"MMC_FEMALE_TIME_ZONE\" INTEGER," + // 13: femaleTimeZone
                "\"MMC_EXAMPLE\" INTEGER," + // 14: isExample
                "\"MMC_APPID\" TEXT," + // 15: appId
                "\"MMC_EXTRA\" TEXT);"); // 16: extra
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; with true
        // it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MMC_HEHUN_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HehunEntity entity) {
        // Clears every parameter first so a statement used for an earlier entity cannot carry its
        // values into this one; any parameter the checks below leave unbound is written as SQL
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so NULL goes to "_id" and SQLite picks the row id; a non-null
        // id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // contactId is bound with no null check because its column is NOT NULL; it must be set
        // before the entity is saved, since the platform bindString rejects a null argument.
        stmt.bindString(2, entity.getContactId());

        String maleName = entity.getMaleName();
        if (maleName != null) {
            stmt.bindString(3, maleName);
        }

        String maleCalendarType = entity.getMaleCalendarType();
        if (maleCalendarType != null) {
            stmt.bindString(4, maleCalendarType);
        }

        String maleBirthday = entity.getMaleBirthday();
        if (maleBirthday != null) {
            stmt.bindString(5, maleBirthday);
        }

        Long maleUnixTime = entity.getMaleUnixTime();
        if (maleUnixTime != null) {
            stmt.bindLong(6, maleUnixTime);
        }

        String maleDefaultHour = entity.getMaleDefaultHour();
        if (maleDefaultHour != null) {
            stmt.bindString(7, maleDefaultHour);
        }

        Integer maleTimeZone = entity.getMaleTimeZone();
        if (maleTimeZone != null) {
            // The Integer time zone is widened to long for binding; readEntity reads it back with
            // getInt.
            stmt.bindLong(8, maleTimeZone);
        }

        String femaleName = entity.getFemaleName();
        if (femaleName != null) {
            stmt.bindString(9, femaleName);
        }

        String femaleCalendarType = entity.getFemaleCalendarType();
        if (femaleCalendarType != null) {
            stmt.bindString(10, femaleCalendarType);
        }

        String femaleBirthday = entity.getFemaleBirthday();
        if (femaleBirthday != null) {
            stmt.bindString(11, femaleBirthday);
        }

        Long femaleUnixTime = entity.getFemaleUnixTime();
        if (femaleUnixTime != null) {
            stmt.bindLong(12, femaleUnixTime);
        }

        String femaleDefaultHour = entity.getFemaleDefaultHour();
        if (femaleDefaultHour != null) {
            stmt.bindString(13, femaleDefaultHour);
        }

        Integer femaleTimeZone = entity.getFemaleTimeZone();
        if (femaleTimeZone != null) {
            stmt.bindLong(14, femaleTimeZone);
        }

        Boolean isExample = entity.getIsExample();
        if (isExample != null) {
            // true is stored as 1 and false as 0, while a null Boolean leaves the column NULL, so
            // the column keeps three states.
            stmt.bindLong(15, isExample ? 1L : 0L);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(16, appId);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(17, extra);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HehunEntity entity) {
        // Same binding as the SQLiteStatement overload, but through greenDAO's DatabaseStatement;
        // the two overloads must use the same indexes and null rules or rows saved through each
        // path would differ.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getContactId());

        String maleName = entity.getMaleName();
        if (maleName != null) {
            stmt.bindString(3, maleName);
        }

        String maleCalendarType = entity.getMaleCalendarType();
        if (maleCalendarType != null) {
            stmt.bindString(4, maleCalendarType);
        }

        String maleBirthday = entity.getMaleBirthday();
        if (maleBirthday != null) {
            stmt.bindString(5, maleBirthday);
        }

        Long maleUnixTime = entity.getMaleUnixTime();
        if (maleUnixTime != null) {
            stmt.bindLong(6, maleUnixTime);
        }

        String maleDefaultHour = entity.getMaleDefaultHour();
        if (maleDefaultHour != null) {
            stmt.bindString(7, maleDefaultHour);
        }

        Integer maleTimeZone = entity.getMaleTimeZone();
        if (maleTimeZone != null) {
            stmt.bindLong(8, maleTimeZone);
        }

        String femaleName = entity.getFemaleName();
        if (femaleName != null) {
            stmt.bindString(9, femaleName);
        }

        String femaleCalendarType = entity.getFemaleCalendarType();
        if (femaleCalendarType != null) {
            stmt.bindString(10, femaleCalendarType);
        }

        String femaleBirthday = entity.getFemaleBirthday();
        if (femaleBirthday != null) {
            stmt.bindString(11, femaleBirthday);
        }

        Long femaleUnixTime = entity.getFemaleUnixTime();
        if (femaleUnixTime != null) {
            stmt.bindLong(12, femaleUnixTime);
        }

        String femaleDefaultHour = entity.getFemaleDefaultHour();
        if (femaleDefaultHour != null) {
            stmt.bindString(13, femaleDefaultHour);
        }

        Integer femaleTimeZone = entity.getFemaleTimeZone();
        if (femaleTimeZone != null) {
            stmt.bindLong(14, femaleTimeZone);
        }

        Boolean isExample = entity.getIsExample();
        if (isExample != null) {
            stmt.bindLong(15, isExample ? 1L : 0L);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(16, appId);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(17, extra);
        }
    }

    @Override
    public Long getKey(HehunEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HehunEntity entity) {
        // Unlike getKey this calls getId directly, so the entity must be non-null; it reports
        // false until an id exists, for example after updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that HehunEntity objects may be changed after creation,
        // matching the setters called by the three-argument readEntity and by
        // updateKeyAfterInsert.
        return true;
    }

    @Override
    public HehunEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row whose columns start at offset, so with offset 3 the id
        // comes from column 3 and contactId from column 4. Each nullable column is tested with
        // isNull first, because getLong, getInt and getShort return primitives and cannot report
        // NULL. contactId is read directly since the NOT NULL constraint keeps it present.
        // isExample becomes true for any nonzero stored value.
        HehunEntity entity = new HehunEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // contactId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // maleName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // maleCalendarType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // maleBirthday
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // maleUnixTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // maleDefaultHour
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // maleTimeZone
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // femaleName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // femaleCalendarType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // femaleBirthday
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // femaleUnixTime
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // femaleDefaultHour
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // femaleTimeZone
                cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isExample
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // appId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // extra
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HehunEntity entity, int offset) {
        // Overwrites every field of an existing instance, id included, from the same positions as
        // the constructor form above, so the two readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.getString(offset + 1));
        entity.setMaleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaleCalendarType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaleBirthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMaleUnixTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMaleDefaultHour(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMaleTimeZone(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFemaleName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFemaleCalendarType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFemaleBirthday(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFemaleUnixTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setFemaleDefaultHour(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFemaleTimeZone(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        // Any nonzero value reads as true, so a 2 written by other SQL becomes true; NULL stays
        // null.
        entity.setIsExample(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setAppId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtra(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the "_id" column at offset, with the same null rule as readEntity, so a key
        // is available without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(HehunEntity entity, long rowId) {
        // Copies the row id SQLite returned for the insert into the entity and returns it as the
        // key. For example, if the highest id ever assigned in the table is 41, inserting an
        // entity with a null id gives rowId 42, and getId and hasKey then reflect it.
        entity.setId(rowId);
        return rowId;
    }

}
