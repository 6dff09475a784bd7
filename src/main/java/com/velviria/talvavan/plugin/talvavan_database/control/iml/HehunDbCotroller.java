/*
 * Stores matching records (合婚) in the greenDAO HehunEntity table and, through
 * HehunOrderDbCotroller, the order rows linked to them by the same contact id. One lazily created
 * instance holds both the entity DAO and the order controller singleton. Each read or delete first
 * checks that the DAO exists and that the table has rows, then queries by ContactId and converts
 * entities to wrappers with HehunConvert. The *Order variants also attach, save or remove the
 * orders for that id. Saves convert wrappers back to entities and use insert-or-replace, so a row
 * with an existing primary key is overwritten rather than duplicated.
 */
package com.velviria.talvavan.plugin.talvavan_database.control.iml;

import android.app.Activity;
import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcDbManager;
import com.velviria.talvavan.plugin.talvavan_database.dao.HehunEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.entity.HehunEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.HehunOrderWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.HehunWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.HehunConvert;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 说明：合婚数据管理
 */
public class HehunDbCotroller extends HehunBaseControl {

    /**
     * Set once by getInstance; volatile so that a thread seeing it non-null in the unlocked check
     * also sees the fields the constructor assigned.
     */
    private volatile static HehunDbCotroller INSTANCE;

    /**
     * DAO for the contact table; when it is null, isEmpty is true and every method returns early
     * with null, -1 or an empty list.
     */
    protected HehunEntityDao mContactDao;

    /**
     * Order store for the same contact ids; the *Order methods call it so that contact and order
     * rows are read, written and removed together.
     */
    protected HehunOrderDbCotroller mOrderDbCotroller;

    private HehunDbCotroller(Context context) {
        // An Activity is swapped for its application context because this instance lives as long
        // as the process and would otherwise keep that Activity reachable.
        if (context instanceof Activity) {
            context = ((Activity) context).getApplicationContext();
        }
        // The DAO comes from the shared session of MmcDbManager, so this class and the order
        // controller work on the same database session.
        mContactDao = MmcDbManager.getInstance(context).getSession().getHehunEntityDao();
        mOrderDbCotroller = HehunOrderDbCotroller.getInstance(context);
    }

    /**
     * Double-checked lazy creation: only the first caller's context is used, and later calls
     * return the same instance whatever context they pass.
     */
    public static HehunDbCotroller getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (HehunDbCotroller.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HehunDbCotroller(context);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void delete(String id) {
        // isEmpty is tested first so that the short-circuit stops count from being called on a
        // null DAO; an empty table also skips the query.
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        QueryBuilder<HehunEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.where(HehunEntityDao.Properties.ContactId.eq(id));
        // Only the first match is removed, so if several rows share this ContactId, the others
        // stay.
        queryBuilder.limit(1);
        List<HehunEntity> contactEntities = queryBuilder.list();
        if (isListNoEmpty(contactEntities)) {
            HehunEntity contactEntity = contactEntities.get(0);
            if (contactEntity != null) {
                mContactDao.delete(contactEntity);
            }
        }
    }

    @Override
    public void deleteAll() {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        // Clears only the contact table; order rows are kept.
        mContactDao.deleteAll();
    }

    @Override
    public void deleteAllOrder() {
        // If the contact table is already empty, the method returns here, and the order table is
        // left as it is even if it still has rows.
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        mContactDao.deleteAll();
        mOrderDbCotroller.deleteAll();
    }

    @Override
    public void deleteNoExample(String currentId) {
        if (isEmpty() || isNoHaveData()) {
            return;
        }

        QueryBuilder<HehunEntity> queryBuilder = mContactDao.queryBuilder();
        // Selects every row whose ContactId differs from currentId; under SQL inequality, rows
        // whose ContactId is null are not matched.
        queryBuilder.where(HehunEntityDao.Properties.ContactId.notEq(currentId));
        List<HehunEntity> contactEntities = queryBuilder.list();
        if (isListNoEmpty(contactEntities)) {
            mContactDao.deleteInTx(contactEntities);
            // The whole order table is emptied, including the orders for currentId, and only when
            // at least one other contact row was found and deleted.
            mOrderDbCotroller.deleteAll();
        }
    }

    @Override
    public void deleteOrder(String id) {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        QueryBuilder<HehunEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.where(HehunEntityDao.Properties.ContactId.eq(id));
        queryBuilder.limit(1);
        List<HehunEntity> contactEntities = queryBuilder.list();
        if (isListNoEmpty(contactEntities)) {
            HehunEntity contactEntity = contactEntities.get(0);
            if (contactEntity != null) {
                mContactDao.delete(contactEntity);
                // Orders for the id are removed only after a contact row was found and deleted; an
                // id that has orders but no contact row keeps its orders.
                mOrderDbCotroller.delete(id);
            }
        }
    }

    public HehunEntityDao getContactDao() {
        return mContactDao;
    }

    @Override
    public boolean isEmpty() {
        return mContactDao == null;
    }

    @Override
    public boolean isNoHaveData() {
        // Runs a count query on every call; true when the table holds zero rows.
        return mContactDao.count() <= 0;
    }

    @Override
    public HehunWrapper load(String id) {
        if (isEmpty() || isNoHaveData()) {
            return null;
        }
        HehunWrapper hehunWrapper = null;
        QueryBuilder<HehunEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.where(HehunEntityDao.Properties.ContactId.eq(id));
        queryBuilder.limit(1);
        List<HehunEntity> contactEntities = queryBuilder.list();
        if (isListNoEmpty(contactEntities)) {
            HehunEntity contactEntity = contactEntities.get(0);
            if (contactEntity != null) {
                hehunWrapper = new HehunConvert().EntityConvertWrapper(contactEntity);
            }
        }
        return hehunWrapper;
    }

    @Override
    public List<HehunWrapper> loadAll() {
        List<HehunWrapper> list = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return list;
        }
        QueryBuilder<HehunEntity> queryBuilder = mContactDao.queryBuilder();
        // Rows come back sorted by ascending primary key Id; unlike loadAllOrder, no orders are
        // attached.
        queryBuilder.orderAsc(HehunEntityDao.Properties.Id);
        List<HehunEntity> contactEntities = queryBuilder.list();
        if (isListNoEmpty(contactEntities)) {
            HehunConvert hehunConvert = new HehunConvert();
            for (HehunEntity contactEntity : contactEntities) {
                list.add(hehunConvert.EntityConvertWrapper(contactEntity));
            }
        }
        return list;
    }

    @Override
    public List<HehunWrapper> loadAllOrder() {
        List<HehunWrapper> list = new ArrayList<>();
        if (isNoHaveData() || isEmpty()) {
            return list;
        }
        QueryBuilder<HehunEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.orderAsc(HehunEntityDao.Properties.Id);
        List<HehunEntity> contactEntities = queryBuilder.list();
        if (isListNoEmpty(contactEntities)) {
            HehunConvert hehunConvert = new HehunConvert();
            for (HehunEntity contactEntity : contactEntities) {
                HehunWrapper hehunWrapper = hehunConvert.EntityConvertWrapper(contactEntity);
                String contactId = contactEntity.getContactId();
                // Each contact triggers its own order query by its ContactId; a contact with no
                // orders gets an empty list rather than null, because the order controller's load
                // returns an empty list in that case.
                hehunWrapper.setOrders(mOrderDbCotroller.load(contactId));
                list.add(hehunWrapper);
            }

        }
        return list;
    }


    /**
     * Runs a query with all the given conditions joined by AND in QueryBuilder.where; the result
     * is not sorted and carries no orders, and it is an empty list when the table is empty.
     */
    public List<HehunWrapper> loadMultQuery(org.greenrobot.greendao.query.WhereCondition firstQuery,
                                              org.greenrobot.greendao.query.WhereCondition... queryForAppend) {
        List<HehunWrapper> list = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return list;
        }
        QueryBuilder<HehunEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.where(firstQuery, queryForAppend);

        List<HehunEntity> contactEntities = queryBuilder.list();
        if (isListNoEmpty(contactEntities)) {
            HehunConvert hehunConvert = new HehunConvert();
            for (HehunEntity contactEntity : contactEntities) {
                list.add(hehunConvert.EntityConvertWrapper(contactEntity));
            }
        }
        return list;
    }

    @Override
    public HehunWrapper loadOrder(String id) {
        if (isEmpty() || isNoHaveData()) {
            return null;
        }
        HehunWrapper hehunWrapper = null;
        QueryBuilder<HehunEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.where(HehunEntityDao.Properties.ContactId.eq(id));
        queryBuilder.limit(1);
        List<HehunEntity> contactEntities = queryBuilder.list();
        // Orders are fetched before the contact is confirmed; if no contact matches, they are
        // dropped and null is returned.
        List<HehunOrderWrapper> orders = null;
        if (mOrderDbCotroller != null) {
            orders = mOrderDbCotroller.load(id);
        }
        if (isListNoEmpty(contactEntities)) {
            HehunEntity contactEntity = contactEntities.get(0);
            if (contactEntity != null) {
                hehunWrapper = new HehunConvert().EntityConvertWrapper(contactEntity);
                hehunWrapper.setOrders(orders);
            }
        }
        return hehunWrapper;
    }

    @Override
    public long save(HehunWrapper contactWrapper) {
        if (isEmpty() || contactWrapper == null) {
            // -1 means nothing was written; otherwise the result is the row id that
            // insertOrReplace returns for the contact entity.
            return -1;
        }
        return mContactDao.insertOrReplace(new HehunConvert().WrapperConvertEntity(contactWrapper));
    }

    @Override
    public long saveOrder(HehunWrapper contactWrapper) {
        if (isEmpty() || contactWrapper == null) {
            return -1;
        }
        // Orders are written first and the contact row second, as two separate calls, so the order
        // rows stay if the contact write then fails; the value returned belongs to the contact
        // row.
        List<HehunOrderWrapper> orders = contactWrapper.getOrders();
        if (orders != null && !orders.isEmpty()) {
            mOrderDbCotroller.saves(orders);
        }
        return mContactDao.insertOrReplace(new HehunConvert().WrapperConvertEntity(contactWrapper));
    }

    @Override
    public void saves(List<HehunWrapper> wrappers) {
        // A null or empty list returns without touching the database.
        if (isEmpty() || wrappers == null || wrappers.isEmpty()) {
            return;
        }
        // All contacts are written in one transaction; orders held inside the wrappers are not
        // saved here, which is the difference from savesOrder.
        mContactDao.insertOrReplaceInTx(new HehunConvert().WrappersConvertEntitys(wrappers));
    }

    @Override
    public void savesOrder(List<HehunWrapper> wrappers) {
        if (isEmpty() || wrappers == null || wrappers.isEmpty()) {
            return;
        }
        // Each wrapper's orders are written as a separate batch before the single transaction for
        // all contacts.
        for (HehunWrapper hehunWrapper : wrappers) {
            List<HehunOrderWrapper> orders = hehunWrapper.getOrders();
            if (orders != null && !orders.isEmpty()) {
                mOrderDbCotroller.saves(orders);
            }
        }
        mContactDao.insertOrReplaceInTx(new HehunConvert().WrappersConvertEntitys(wrappers));
    }

}
