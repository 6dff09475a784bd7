/*
 * Opens the app database and handles schema upgrades by handing them to MigrationHelper.migrate. A
 * listener gives the helper DaoMaster's drop-all and create-all methods, and the call also lists
 * the four DAO classes whose tables it migrates.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MmcOpenHelper extends DaoMaster.OpenHelper {

    public MmcOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 数据库升级
     */
    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, final int oldVersion, int newVersion) {
        // oldVersion and newVersion are not passed on, so every upgrade takes this same path
        // whatever versions are involved.
        com.github.yuweiguocn.library.greendao.MigrationHelper.migrate(db, new com.github.yuweiguocn.library.greendao.MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(org.greenrobot.greendao.database.Database database, boolean ifNotExists) {
                DaoMaster.createAllTables(database, ifNotExists);
            }

            @Override
            public void onDropAllTables(org.greenrobot.greendao.database.Database database, boolean ifExists) {
                DaoMaster.dropAllTables(database, ifExists);
            }
        }, ContactEntityDao.class, OrderEntityDao.class, HehunEntityDao.class, HehunOrderEntityDao.class);
    }
}
