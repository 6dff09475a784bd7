/*
 * Maps ZeRiRecordBean objects to rows of the COLLECT_ZE_RI_BEAN SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity into a prepared statement, and the readEntity methods and readKey read a cursor row back.
 * Property ordinals, the CREATE TABLE column order, bind indices and cursor offsets all have to
 * agree, so changing one column means changing all four. The key is a primitive long id that the
 * insert's row id overwrites, which is why hasKey is not supported.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeRiRecordBean;

public class CollectZeRiBeanDao extends AbstractDao<ZeRiRecordBean, Long> {

    public static final String TABLENAME = "COLLECT_ZE_RI_BEAN";

    /**
     * Each ordinal is the column's zero-based position in the CREATE TABLE statement and its
     * cursor offset. The last argument is the SQL column name, and only Id is flagged as the
     * primary key, stored as "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property Yi = new Property(2, String.class, "yi", false, "YI");
        public final static Property Ji = new Property(3, String.class, "ji", false, "JI");
        public final static Property Jishi = new Property(4, String.class, "jishi", false, "JISHI");
        public final static Property IsShowIcon = new Property(5, boolean.class, "isShowIcon", false, "IS_SHOW_ICON");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");

    }


    public CollectZeRiBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "COLLECT_ZE_RI_BEAN" (...), so a second call does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT_ZE_RI_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"YI\" TEXT," + // 2: yi
                "\"JI\" TEXT," + // 3: ji
                "\"JISHI\" TEXT," + // 4: jishi
                "\"IS_SHOW_ICON\" INTEGER NOT NULL ," + // 5: isShowIcon
                "\"TITLE\" TEXT);"); // 6: title
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_ZE_RI_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ZeRiRecordBean entity) {
        // Clearing first matters because null strings are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value in that slot instead of writing
        // NULL.
        stmt.clearBindings();

        // Bind indices are one-based, so property ordinal n binds at n + 1. The id therefore goes
        // to index 1 and the title to index 7.
        stmt.bindLong(1, entity.getId());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }

        String yi = entity.getYi();
        if (yi != null) {
            stmt.bindString(3, yi);
        }

        String ji = entity.getJi();
        if (ji != null) {
            stmt.bindString(4, ji);
        }

        String jishi = entity.getJishi();
        if (jishi != null) {
            stmt.bindString(5, jishi);
        }

        // The boolean is stored as 1 or 0 to fit the INTEGER NOT NULL column, and readEntity turns
        // any non-zero value back into true.
        stmt.bindLong(6, entity.isShowIcon() ? 1L : 0L);

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ZeRiRecordBean entity) {
        // Same column mapping as the SQLiteStatement overload, but written through greenDAO's
        // Database abstraction. Both must be kept in step.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }

        String yi = entity.getYi();
        if (yi != null) {
            stmt.bindString(3, yi);
        }

        String ji = entity.getJi();
        if (ji != null) {
            stmt.bindString(4, ji);
        }

        String jishi = entity.getJishi();
        if (jishi != null) {
            stmt.bindString(5, jishi);
        }

        stmt.bindLong(6, entity.isShowIcon() ? 1L : 0L);

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
    }

    @Override
    public Long getKey(ZeRiRecordBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ZeRiRecordBean entity) {
        // Every call throws, so callers must not rely on hasKey for this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public ZeRiRecordBean readEntity(Cursor cursor, int offset) {
        // The arguments follow the bean constructor's order (id, title, time, ji, yi, isShowIcon,
        // jishi), not the table's. That is why the offsets jump around, for example offset + 6 for
        // the title comes second.
        ZeRiRecordBean entity = new ZeRiRecordBean( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ji
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // yi
                cursor.getShort(offset + 5) != 0, // isShowIcon
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // jishi
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ZeRiRecordBean entity, int offset) {
        // Fills an existing entity in table column order, using the same null checks as the
        // constructor-based readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYi(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJi(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJishi(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowIcon(cursor.getShort(offset + 5) != 0);
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ZeRiRecordBean entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's row id is the same value, so the entity
        // ends up with the id the database assigned.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first selected column, so it is read at the caller's offset with no
        // shift.
        return cursor.getLong(offset + 0);
    }
}
