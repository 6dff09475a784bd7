/*
 * Maps OrderEntity objects to rows of the MMC_ORDER_TABLE SQLite table for greenDAO's AbstractDao,
 * keyed by a Long id stored in the _id column. createTable and dropTable manage the schema. The
 * two bindValues overloads write an entity's eleven fields into statement parameters 1 to 11, and
 * readKey and readEntity read them back from cursor columns offset+0 to offset+10. The column
 * order in the CREATE TABLE text, the Property ordinals, the bind positions and the cursor indexes
 * all follow one sequence, so adding or moving a column means changing all four together. After an
 * insert, updateKeyAfterInsert copies the generated row id back into the entity.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MMC_ORDER_TABLE".
*/
public class OrderEntityDao extends AbstractDao<OrderEntity, Long> {

    /**
     * The SQL strings below repeat this table name literally instead of reading the constant, so
     * renaming the table means editing both.
     */
    public static final String TABLENAME = "MMC_ORDER_TABLE";

    /**
     * Properties of entity OrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n here equals cursor index offset+n in readEntity and bind position n+1 in
         * bindValues. For example, ExtendInfo has ordinal 6, is read from offset+6 and is bound at
         * position 7. The true flag marks Id as the primary key mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "MMC_ORDERID");
        /**
         * ContactId is the only column besides _id with a constraint, NOT NULL in createTable, and
         * the binding and reading code relies on that.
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

    
    public OrderEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession to AbstractDao along with the config; the one-argument constructor
     * above leaves it out.
     */
    public OrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MMC_ORDER_TABLE"
        // (...), so running it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MMC_ORDER_TABLE\" (" + //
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

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL is DROP TABLE IF EXISTS "MMC_ORDER_TABLE"; with false, SQLite
        // rejects the statement when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MMC_ORDER_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Fills greenDAO's Database statement. It must stay in step with the SQLiteStatement overload
     * below, which binds the same values at the same positions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderEntity entity) {
        // Clearing first means a null field that is skipped below reaches SQLite as NULL, not as a
        // value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, i.e. NULL, so the AUTOINCREMENT key assigns the
        // next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        // contactId is bound with no null check because the column is NOT NULL, so callers must
        // set it before saving.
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

    /**
     * Same bindings as the overload above, but for a raw Android SQLiteStatement. On that class
     * bindString rejects null, so a null contactId fails here with IllegalArgumentException.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderEntity entity) {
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

    /**
     * Reads only the primary key column at offset+0. The isNull check turns a NULL there into a
     * null key instead of a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the eleven-argument constructor, whose parameter order must
        // match the column order. The offset lets the columns start after others; with offset 3,
        // for example, title is read from column 6. contactId alone is read without an isNull
        // check, since its column is NOT NULL.
        OrderEntity entity = new OrderEntity( //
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
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderEntity entity, int offset) {
        // Overwrites every field of an existing instance from the same columns. A NULL column sets
        // the field to null rather than keeping the old value, so a refresh leaves nothing stale.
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
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OrderEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, rowId is the _id value itself, so the entity now
        // carries the key it needs for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderEntity entity) {
        // An entity whose id is still null has no key, so it has no row yet to update.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Marks OrderEntity as updatable, which matches the methods above that write into existing
        // instances: readEntity with an entity argument, and updateKeyAfterInsert.
        return true;
    }
    
}
