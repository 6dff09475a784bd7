/*
 * Lazily builds one process-wide GreenDAO stack on the file collect_zeji.db: an open helper, a
 * DaoMaster over its writable database, and a DaoSession, all kept in static fields. Any entry
 * point can come first. getDaoSession asks getDaoMaster, which asks getDatabase, which runs the
 * private constructor to create the helper when none exists yet.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oms.mmc.fortunetelling.fate.year_2021.mll.greendao.DaoMaster;
import oms.mmc.fortunetelling.fate.year_2021.mll.greendao.DaoSession;

public class DatabaseHolder {
	
	private static DatabaseHolder instance;
	private static DaoMaster daoMaster;
	private static DaoSession daoSession;
	private static DaoMaster.DevOpenHelper  dbHelper;
	
	
	private DatabaseHolder(Context mContext){
		dbHelper = new DaoMaster.DevOpenHelper(mContext,"collect_zeji.db");
		getDaoMaster(mContext);
		getDaoSession(mContext);
	}
	
	public static DaoMaster getDaoMaster(Context mContext) {
        if (daoMaster == null) {
            // The lock is on the class object, and Java monitors are reentrant, so the nested
            // calls made from the constructor while the lock is held do not block.
            synchronized (DatabaseHolder.class) {
            	if (daoMaster == null) {
            		daoMaster = new DaoMaster(getDatabase(mContext));
            	}
            }
        }
        return daoMaster;
    }
	
	public static DaoSession getDaoSession(Context mContext) {
		if(daoSession == null){
			synchronized (DatabaseHolder.class) {
				daoSession = getDaoMaster(mContext).newSession();
			}
		}
        return daoSession;
    }
	
	/**
     * 取得DatabaseHolder管理器
     */
	public static DatabaseHolder getInstance(Context mContext){
		
		if(instance == null){
			synchronized (DatabaseHolder.class) {
				if(instance == null){
					instance = new DatabaseHolder(mContext);
				}
			}
		}
		return instance;
	}
	
	 /**
     * 获取可写数据库
     */
	public static SQLiteDatabase getDatabase(Context mContext){
		
		if(dbHelper == null){
			getInstance(mContext);
		}
		
		return dbHelper.getWritableDatabase();
	}

}
