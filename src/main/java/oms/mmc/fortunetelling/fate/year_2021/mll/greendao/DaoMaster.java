/*
 * Entry point for the schema at version 1, whose only table belongs to CollectZeRiBeanDao. The
 * constructor registers that DAO class so newSession can build a DaoSession from its config.
 * OpenHelper creates the table when the database file is first made. DevOpenHelper handles any
 * version change by dropping and recreating the table, which discards every stored row.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes an existing database go through onUpgrade, and with DevOpenHelper
     * that wipes the table.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        CollectZeRiBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        CollectZeRiBeanDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // The drop uses IF EXISTS so an upgrade still succeeds when the table is absent. The
            // following onCreate then builds an empty table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration has to happen in the constructor, because DaoSession looks up this class's
        // config in daoConfigMap and would get null without it.
        registerDaoClass(CollectZeRiBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Without an explicit type, sessions use a session-wide identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
