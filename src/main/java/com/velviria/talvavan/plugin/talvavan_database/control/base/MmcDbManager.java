/*
 * Opens the plugin database once per process and shares one DaoSession through
 * getInstance(context).getSession(). The first call opens the database, on the calling thread.
 */
package com.velviria.talvavan.plugin.talvavan_database.control.base;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.dao.DaoMaster;
import com.velviria.talvavan.plugin.talvavan_database.dao.DaoSession;
import com.velviria.talvavan.plugin.talvavan_database.dao.MmcOpenHelper;

/**
 * Opens the plugin's database through MmcOpenHelper, so a schema upgrade migrates the rows, and
 * holds its one session.
 */
public class MmcDbManager {

    private static final String DB_NAME = "talvavan_database.db";

    private volatile static MmcDbManager INSTANCE;

    private final DaoSession session;

    private MmcDbManager(Context context) {
        // Keeps the application context rather than the caller's, so the process-wide instance
        // does not keep an activity alive.
        MmcOpenHelper helper = new MmcOpenHelper(context.getApplicationContext(), DB_NAME, null);
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static MmcDbManager getInstance(Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check stops two threads that both saw null from opening the database twice. Any
        // context passed after the first call is ignored.
        if (INSTANCE == null) {
            synchronized (MmcDbManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MmcDbManager(context);
                }
            }
        }
        return INSTANCE;
    }

    public DaoSession getSession() {
        return session;
    }
}
