/*
 * Keeps the order rows for matching records in the HehunOrderEntity table, each linked to a
 * contact through its ContactId column. One lazily created instance wraps the DAO taken from the
 * shared MmcDbManager session. Reads return wrapper lists built with HehunOrderConvert, and these
 * lists are empty when there is no DAO, no rows or no match. Deletes remove every row for an id,
 * and saves use insert-or-replace, one row at a time or in one transaction.
 */
package com.velviria.talvavan.plugin.talvavan_database.control.iml;

import android.app.Activity;
import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcDbManager;
import com.velviria.talvavan.plugin.talvavan_database.dao.HehunOrderEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.entity.HehunOrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.HehunOrderWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.HehunOrderConvert;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HehunOrderDbCotroller extends HehunOrderBaseControl {

    /**
     * Volatile so that the unlocked null check in getInstance never sees a partly built instance.
     */
    private volatile static HehunOrderDbCotroller INSTANCE;

    private HehunOrderEntityDao mOrderDao;

    private HehunOrderDbCotroller(Context context) {
        if (context instanceof Activity) {
            // Holding the application context instead of an Activity keeps this process-wide
            // instance from pinning the Activity.
            context = ((Activity) context).getApplicationContext();
        }
        mOrderDao = MmcDbManager.getInstance(context).getSession().getHehunOrderEntityDao();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance.
     */
    public static HehunOrderDbCotroller getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (HehunOrderDbCotroller.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HehunOrderDbCotroller(context);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void delete(String id) {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        QueryBuilder<HehunOrderEntity> queryBuilder = mOrderDao.queryBuilder();
        // Unlike the contact-side delete, this removes every order with this ContactId, in one
        // transaction.
        queryBuilder.where(HehunOrderEntityDao.Properties.ContactId.eq(id));
        List<HehunOrderEntity> orderEntities = queryBuilder.list();
        if (isListNoEmpty(orderEntities)) {
            mOrderDao.deleteInTx(orderEntities);
        }
    }

    @Override
    public void deleteAll() {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        mOrderDao.deleteAll();
    }

    public HehunOrderEntityDao getOrderDao() {
        return mOrderDao;
    }

    @Override
    public boolean isEmpty() {
        return mOrderDao == null;
    }

    @Override
    public boolean isNoHaveData() {
        // Issues a count query each call; true for a table with zero rows.
        return mOrderDao.count() <= 0;
    }

    @Override
    public List<HehunOrderWrapper> load(String id) {
        // The list is created before the checks, so callers always get a non-null list even when
        // the DAO is missing or the table is empty.
        List<HehunOrderWrapper> list = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return list;
        }
        QueryBuilder<HehunOrderEntity> queryBuilder = mOrderDao.queryBuilder();
        queryBuilder.where(HehunOrderEntityDao.Properties.ContactId.eq(id));
        List<HehunOrderEntity> orderEntities = queryBuilder.list();
        if (isListNoEmpty(orderEntities)) {
            HehunOrderConvert orderConvert = new HehunOrderConvert();
            for (HehunOrderEntity orderEntity : orderEntities) {
                list.add(orderConvert.EntityConvertWrapper(orderEntity));
            }
        }
        return list;
    }

    @Override
    public List<HehunOrderWrapper> loadAll() {
        List<HehunOrderWrapper> list = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return list;
        }

        // Reads the whole table without a filter, in the DAO's default order.
        List<HehunOrderEntity> orderEntities = mOrderDao.loadAll();
        if (isListNoEmpty(orderEntities)) {
            HehunOrderConvert orderConvert = new HehunOrderConvert();
            for (HehunOrderEntity orderEntity : orderEntities) {
                list.add(orderConvert.EntityConvertWrapper(orderEntity));
            }
        }
        return list;
    }

    @Override
    public long save(HehunOrderWrapper orderWrapper) {
        if (isEmpty() || orderWrapper == null) {
            // -1 signals that nothing was written; otherwise the result is the row id from
            // insertOrReplace.
            return -1;
        }
        return mOrderDao.insertOrReplace(new HehunOrderConvert().WrapperConvertEntity(orderWrapper));
    }

    @Override
    public void saves(List<HehunOrderWrapper> orderWrappers) {
        if (isEmpty() || orderWrappers == null || orderWrappers.isEmpty()) {
            return;
        }
        // Every wrapper is converted and written in a single transaction; a null or empty list
        // returns before any write.
        mOrderDao.insertOrReplaceInTx(new HehunOrderConvert().WrappersConvertEntitys(orderWrappers));
    }

}
