/*
 * Sets up greenDAO for the four entity DAOs at schema version 2. Its constructor registers each
 * DAO class, which builds the shared `daoConfigMap`; `newSession` hands that map to a
 * `DaoSession`. `OpenHelper` creates all tables when a database file is first created.
 * `DevOpenHelper` handles a version change by dropping every table and creating them again empty.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers compare this with the stored database version; raising it makes an existing
     * database go through `onUpgrade`, which under `DevOpenHelper` erases all four tables.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        HehunEntityDao.createTable(db, ifNotExists);
        ContactEntityDao.createTable(db, ifNotExists);
        HehunOrderEntityDao.createTable(db, ifNotExists);
        OrderEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        HehunEntityDao.dropTable(db, ifExists);
        ContactEntityDao.dropTable(db, ifExists);
        HehunOrderEntityDao.dropTable(db, ifExists);
        OrderEntityDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // `getWritableDb` opens or creates the file and runs `onCreate` or `onUpgrade` as needed
        // before the master and session are built on it.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, name);
        org.greenrobot.greendao.database.Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's `StandardDatabase` so the other constructor
        // can take it.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        // Every DAO class that `DaoSession` looks up must be registered here; otherwise
        // `daoConfigMap.get` returns null there and the following `clone()` fails.
        super(db, SCHEMA_VERSION);
        registerDaoClass(HehunEntityDao.class);
        registerDaoClass(ContactEntityDao.class);
        registerDaoClass(HehunOrderEntityDao.class);
        registerDaoClass(OrderEntityDao.class);
    }

    public DaoSession newSession() {
        // Uses the `Session` identity scope, so entities are cached per session.
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(org.greenrobot.greendao.database.Database, boolean)} in {@link #onCreate(org.greenrobot.greendao.database.Database)} -
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            // Passes false because `onCreate` runs only for a brand-new database, where none of
            // the tables exist yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Drops with `ifExists` true so tables missing from the old schema do not abort the
            // upgrade, then `onCreate` rebuilds empty tables; all stored rows are lost whatever
            // the two version numbers are.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
