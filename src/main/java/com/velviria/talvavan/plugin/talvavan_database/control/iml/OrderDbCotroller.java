/*
 * Stores order records in the OrderEntity table, where each row carries both a ContactId and an
 * AppId, so rows can be read or removed by either key. A single lazily created instance holds the
 * DAO from the shared MmcDbManager session. Every read and delete first checks that the DAO exists
 * and that the table has rows. Reads then return a non-null list of wrappers built by
 * OrderConvert. Writes use insert-or-replace, either for one row or for a batch in one
 * transaction.
 */
package com.velviria.talvavan.plugin.talvavan_database.control.iml;

import android.app.Activity;
import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcDbManager;
import com.velviria.talvavan.plugin.talvavan_database.dao.OrderEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.OrderConvert;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class OrderDbCotroller extends OrderBaseControl {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static OrderDbCotroller INSTANCE;

    /**
     * Null here makes isEmpty true, and every method then returns early.
     */
    private OrderEntityDao mOrderDao;

    private OrderDbCotroller(Context context) {
        // An Activity is replaced by its application context so that the long-lived singleton does
        // not hold on to the Activity.
        if (context instanceof Activity) {
            context = ((Activity) context).getApplicationContext();
        }
        mOrderDao = MmcDbManager.getInstance(context).getSession().getOrderEntityDao();
    }

    /**
     * Only the context from the first call matters; later calls ignore theirs.
     */
    public static OrderDbCotroller getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (OrderDbCotroller.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OrderDbCotroller(context);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void delete(String id) {
        // isEmpty comes first so that count is never called on a null DAO.
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        QueryBuilder<OrderEntity> queryBuilder = mOrderDao.queryBuilder();
        // Every order with this ContactId is removed in one transaction; when nothing matches,
        // nothing is deleted.
        queryBuilder.where(OrderEntityDao.Properties.ContactId.eq(id));
        List<OrderEntity> orderEntities = queryBuilder.list();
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

    /**
     * Removes every order whose AppId equals appId, whatever its ContactId; nothing happens when
     * the table is empty or no row matches.
     */
    public void deleteAppId(String appId) {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        QueryBuilder<OrderEntity> queryBuilder = mOrderDao.queryBuilder();
        queryBuilder.where(OrderEntityDao.Properties.AppId.eq(appId));
        List<OrderEntity> orderEntities = queryBuilder.list();
        if (isListNoEmpty(orderEntities)) {
            mOrderDao.deleteInTx(orderEntities);
        }
    }

    public OrderEntityDao getOrderDao() {
        return mOrderDao;
    }

    @Override
    public boolean isEmpty() {
        return mOrderDao == null;
    }

    @Override
    public boolean isNoHaveData() {
        // Runs a count query each time; true when the table has no rows.
        return mOrderDao.count() <= 0;
    }

    @Override
    public List<OrderWrapper> load(String id) {
        // Returned even on early exit, so callers never receive null.
        List<OrderWrapper> list = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return list;
        }
        QueryBuilder<OrderEntity> queryBuilder = mOrderDao.queryBuilder();
        queryBuilder.where(OrderEntityDao.Properties.ContactId.eq(id));
        List<OrderEntity> orderEntities = queryBuilder.list();
        if (isListNoEmpty(orderEntities)) {
            OrderConvert orderConvert = new OrderConvert();
            for (OrderEntity orderEntity : orderEntities) {
                list.add(orderConvert.EntityConvertWrapper(orderEntity));
            }
        }
        return list;
    }

    @Override
    public List<OrderWrapper> loadAll() {
        List<OrderWrapper> list = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return list;
        }

        // Loads the whole table with no filter, in the DAO's default order.
        List<OrderEntity> orderEntities = mOrderDao.loadAll();
        if (isListNoEmpty(orderEntities)) {
            OrderConvert orderConvert = new OrderConvert();
            for (OrderEntity orderEntity : orderEntities) {
                list.add(orderConvert.EntityConvertWrapper(orderEntity));
            }
        }
        return list;
    }

    /**
     * Uses the same conversion as load but filters on AppId instead of ContactId; an appId with no
     * rows gives an empty list.
     */
    public List<OrderWrapper> loadAppIdAll(String appId) {
        List<OrderWrapper> list = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return list;
        }

        QueryBuilder<OrderEntity> queryBuilder = mOrderDao.queryBuilder();
        queryBuilder.where(OrderEntityDao.Properties.AppId.eq(appId));

        List<OrderEntity> orderEntities = queryBuilder.list();
        if (isListNoEmpty(orderEntities)) {
            OrderConvert orderConvert = new OrderConvert();
            for (OrderEntity orderEntity : orderEntities) {
                list.add(orderConvert.EntityConvertWrapper(orderEntity));
            }
        }

        return list;
    }

    @Override
    public long save(OrderWrapper orderWrapper) {
        if (isEmpty() || orderWrapper == null) {
            // -1 means no write happened; otherwise the result is the row id returned by
            // insertOrReplace.
            return -1;
        }

        return mOrderDao.insertOrReplace(new OrderConvert().WrapperConvertEntity(orderWrapper));
    }

    @Override
    public void saves(List<OrderWrapper> orderWrappers) {
        if (isEmpty() || orderWrappers == null || orderWrappers.isEmpty()) {
            return;
        }
        // Converts the whole list and writes it in one transaction; a null or empty list is
        // skipped before any write.
        mOrderDao.insertOrReplaceInTx(new OrderConvert().WrappersConvertEntitys(orderWrappers));
    }

}
