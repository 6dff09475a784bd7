/*
 * Static helpers that store, delete and read records through the DAO from getCollectZeRiBeanDao().
 * They reach the shared session through DatabaseHolder, so the first call of any of them opens the
 * database.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.cache;

import android.content.Context;

import java.util.List;

import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeRiRecordBean;

public class CollectRepository {

	/**
	 * 删除
	 */

	public static void delete2(Context mContext, ZeRiRecordBean savedRecord) {
		DatabaseHolder.getDaoSession(mContext).getCollectZeRiBeanDao().delete(savedRecord);
	}

	/**
	 * 保存
	 */
	public static void save(Context mContext, ZeRiRecordBean bean) {
		// insertOrReplace overwrites a row that has the same key instead of failing on a
		// duplicate.
		DatabaseHolder.getDaoSession(mContext).getCollectZeRiBeanDao().insertOrReplace(bean);
	}

	/**
	 * 查询
	 */
	public static List<ZeRiRecordBean> loadAll(Context mContext) {
		return DatabaseHolder.getDaoSession(mContext).getCollectZeRiBeanDao().queryBuilder().build().list();
	}

	public static ZeRiRecordBean load2(Context mContext, long id) {
		return DatabaseHolder.getDaoSession(mContext).getCollectZeRiBeanDao().load(id);
	}

}
