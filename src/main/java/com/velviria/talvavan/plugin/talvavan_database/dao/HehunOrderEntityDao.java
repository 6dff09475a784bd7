/*
 * Maps HehunOrderEntity objects to the MMC_HEHUN_ORDER_TABLE SQLite table for greenDAO's
 * AbstractDao. Each of the 11 columns keeps one position, shared by the Properties ordinal, the
 * createTable column list, the bindValues index (ordinal plus one) and the readEntity cursor
 * offset. Rows are keyed by an autoincrement id that SQLite assigns when the entity's id is null,
 * and updateKeyAfterInsert copies it back. contactId is required but, unlike in MMC_HEHUN_TABLE,
 * not unique, so many order rows can carry the same contactId.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velviria.talvavan.plugin.talvavan_database.entity.HehunOrderEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MMC_HEHUN_ORDER_TABLE".
 */
public class HehunOrderEntityDao extends AbstractDao<HehunOrderEntity, Long> {

    /**
     * Table name; the quoted literals in createTable and dropTable repeat it and must be changed
     * along with it.
     */
    public static final String TABLENAME = "MMC_HEHUN_ORDER_TABLE";

    /**
     * Properties of entity HehunOrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "MMC_ORDERID");
        /**
         * contactId sits at ordinal 2 here rather than 1 as in HehunEntityDao, so its bind index
         * is 3 and its cursor position is offset + 2.
         */
        public final static Property ContactId = new Property(2, String.class, "contactId", false, "MMC_CONTACTID");
        public final static Property Title = new Property(3, String.class, "title", false, "MMC_TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "MMC_CONTENT");
        public final static Property Service = new Property(5, String.class, "service", false, "MMC_SERVICE");
        public final static Property ExtendInfo = new Property(6, String.class, "extendInfo", false, "MMC_EXTEND_INFO");
        public final static Property CreateDate = new Property(7, Long.class, "createDate", false, "MMC_CREATE_DATE");
        public final static Property PurchaseDate = new Property(8, Long.class, "purchaseDate", false, "MMC_PURCHASE_DATE");
        public final static Property AppId = new Property(9, String.class, "appId", false, "MMC_APPID");
        public final static Property Extra = new Property(10, String.class, "extra", false, "MMC_EXTRA");
    }


    public HehunOrderEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public HehunOrderEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MMC_CONTACTID is NOT NULL without UNIQUE, so duplicates are allowed, while MMC_ORDERID
        // has no constraint and may be NULL or repeated. The two date columns are INTEGER and
        // store the Long values unchanged.
        db.execSQL("CREATE TABLE " + constraint + "\"MMC_HEHUN_ORDER_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MMC_ORDERID\" TEXT," + // 1: orderId
                "\"MMC_CONTACTID\" TEXT NOT NULL ," + // 2: contactId
                "\"MMC_TITLE\" TEXT," + // 3: title
                "\"MMC_CONTENT\" TEXT," + // 4: content
                "\"MMC_SERVICE\" TEXT," + // 5: service
                "\"MMC_EXTEND_INFO\" TEXT," + // 6: extendInfo
                "\"MMC_CREATE_DATE\" INTEGER," + // 7: createDate
                "\"MMC_PURCHASE_DATE\" INTEGER," + // 8: purchaseDate
                "\"MMC_APPID\" TEXT," + // 9: appId
                "\"MMC_EXTRA\" TEXT);"); // 10: extra
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MMC_HEHUN_ORDER_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HehunOrderEntity entity) {
        // Clearing first means any parameter left unbound below is written as NULL rather than a
        // value left over from the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the autoincrement row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        // contactId is bound without a null check and must be set before saving; the platform
        // bindString rejects null, and the column is NOT NULL anyway.
        stmt.bindString(3, entity.getContactId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String service = entity.getService();
        if (service != null) {
            stmt.bindString(6, service);
        }

        String extendInfo = entity.getExtendInfo();
        if (extendInfo != null) {
            stmt.bindString(7, extendInfo);
        }

        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(8, createDate);
        }

        Long purchaseDate = entity.getPurchaseDate();
        if (purchaseDate != null) {
            stmt.bindLong(9, purchaseDate);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(10, appId);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HehunOrderEntity entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's DatabaseStatement; both must
        // bind the same indexes with the same null rules.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        stmt.bindString(3, entity.getContactId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String service = entity.getService();
        if (service != null) {
            stmt.bindString(6, service);
        }

        String extendInfo = entity.getExtendInfo();
        if (extendInfo != null) {
            stmt.bindString(7, extendInfo);
        }

        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(8, createDate);
        }

        Long purchaseDate = entity.getPurchaseDate();
        if (purchaseDate != null) {
            stmt.bindLong(9, purchaseDate);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(10, appId);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
    }

    @Override
    public Long getKey(HehunOrderEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HehunOrderEntity entity) {
        // Needs a non-null entity; it returns false until an id has been assigned by an insert or
        // set by the caller.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares HehunOrderEntity instances changeable after creation, matching
        // the setters used by the three-argument readEntity and by updateKeyAfterInsert.
        return true;
    }

    @Override
    public HehunOrderEntity readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so that NULL becomes a null field; a
        // primitive default cannot stand in for it. contactId at offset + 2 is read directly,
        // relying on its NOT NULL constraint. With offset 0, orderId comes from column 1 and
        // purchaseDate from column 8.
        HehunOrderEntity entity = new HehunOrderEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
                cursor.getString(offset + 2), // contactId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // service
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extendInfo
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // createDate
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // purchaseDate
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // extra
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HehunOrderEntity entity, int offset) {
        // Overwrites every field of an existing instance from the same positions as the
        // constructor form, so a refresh also replaces the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactId(cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setService(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtendInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPurchaseDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setAppId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from the first column of this table's block in the cursor; NULL gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(HehunOrderEntity entity, long rowId) {
        // Stores the row id of the insert in the entity so that getKey and hasKey report it
        // afterwards; in a newly created table the first insert gets rowId 1.
        entity.setId(rowId);
        return rowId;
    }

}
