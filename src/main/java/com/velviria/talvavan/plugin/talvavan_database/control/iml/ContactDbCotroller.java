package com.velviria.talvavan.plugin.talvavan_database.control.iml;

import android.app.Activity;
import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcDbManager;
import com.velviria.talvavan.plugin.talvavan_database.dao.ContactEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.ContactConvert;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 关于联系人的控制方法
 * ---加载所有方法
 * ---除去指定数据方法
 * ---加载特定联系人 id
 * ---加载指定性别联系人
 * ---加载一类联系人
 * ---存储集合
 * ---存储指定联系人
 */
public class ContactDbCotroller extends ContactBaseControl {
    /**
     * volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile ContactDbCotroller INSTANCE;
    protected ContactEntityDao mContactDao;
    protected OrderDbCotroller mOrderDbCotroller;

    /**
     * An Activity is swapped for its application context so the singleton does not hold the
     * activity. Other context types are kept as passed.
     */
    private ContactDbCotroller(Context context) {
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        mContactDao = MmcDbManager.getInstance(context).getSession().getContactEntityDao();
        // Built from the same context. Every *Order method and deleteNoExample go through it.
        mOrderDbCotroller = OrderDbCotroller.getInstance(context);
    }

    /**
     * The context only matters on the first call. Later calls return the existing instance
     * whatever context is passed.
     */
    public static ContactDbCotroller getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ContactDbCotroller.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ContactDbCotroller(context);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public boolean isEmpty() {
        // "Empty" here means there is no DAO, not that there are no rows. isNoHaveData checks for
        // rows.
        return mContactDao == null;
    }

    @Override
    public boolean isNoHaveData() {
        return mContactDao.count() <= 0;
    }

    /**
     * 添加或更新 联系人--并不关联订单
     *
     * @param contact 联系人
     * @return 正确更新与否
     */
    @Override
    public long save(ContactWrapper contact) {
        // -1 means there is no DAO or the contact is null. Otherwise the value from
        // insertOrReplace is returned.
        if (isEmpty()) return -1;
        if (null == contact) return -1;
        ContactEntity entity = new ContactConvert().WrapperConvertEntity(contact);
        // insertOrReplace overwrites a row with the same key instead of adding a duplicate.
        return mContactDao.insertOrReplace(entity);
    }

    /**
     * 从数据库中加载表的全部联系人------并不关联订单
     *
     * @return 返回联系人集合
     */
    @Override
    public List<ContactWrapper> loadAll() {
        // Never returns null. The list is empty when there is no DAO, no rows or no results.
        List<ContactWrapper> res = new ArrayList<>();
        if (isEmpty()) return res;
        if (isNoHaveData()) return res;
        QueryBuilder<ContactEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.orderAsc(ContactEntityDao.Properties.Id);
        List<ContactEntity> mEntitys = queryBuilder.list();
        if (!isListNoEmpty(mEntitys)) return res;
        ContactConvert convert = new ContactConvert();
        for (ContactEntity item : mEntitys) {
            res.add(convert.EntityConvertWrapper(item));
        }
        return res;
    }

    /**
     * 查询指定联系人---并不关联订单
     *
     * @param ContactId 指定用户
     * @return 返回对应 联系人
     */
    @Override
    public ContactWrapper load(String ContactId) {
        // Returns null, not an empty wrapper, when there is no DAO, the table is empty or nothing
        // matches.
        if (isEmpty() || isNoHaveData()) return null;
        QueryBuilder<ContactEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.where(ContactEntityDao.Properties.ContactId.eq(ContactId));
        queryBuilder.limit(1);
        List<ContactEntity> mEntitys = queryBuilder.list();
        if (isListNoEmpty(mEntitys)) {
            // Only the first result is used.
            ContactEntity entity = mEntitys.get(0);
            if (null != entity)
                return new ContactConvert().EntityConvertWrapper(entity);
        }
        return null;
    }

    /**
     * 删除指定联系人---并不关联订单
     */
    @Override
    public void delete(String ContactId) {
        // Does nothing on an empty table. Only the first result found is deleted.
        if (isEmpty() || isNoHaveData()) return;
        QueryBuilder<ContactEntity> QueryBuilder = mContactDao.queryBuilder();
        QueryBuilder.where(ContactEntityDao.Properties.ContactId.eq(ContactId));
        QueryBuilder.limit(1);
        List<ContactEntity> mEntitys = QueryBuilder.list();
        if (isListNoEmpty(mEntitys)) {
            ContactEntity entity = mEntitys.get(0);
            if (null != entity) {
                mContactDao.delete(entity);
            }
        }
    }

    /**
     * 除去指定联系人以外的联系人，并清空所有订单
     */
    @Override
    public void deleteNoExample(String ContactId) {
        // Unlike delete, this also calls the order controller's deleteAll once any contact was
        // removed. Orders stay only when nothing matched.
        if (isEmpty() || isNoHaveData()) return;
        QueryBuilder<ContactEntity> QueryBuilder = mContactDao.queryBuilder();
        QueryBuilder.where(ContactEntityDao.Properties.ContactId.notEq(ContactId));
        List<ContactEntity> mEntitys = QueryBuilder.list();
        if (isListNoEmpty(mEntitys)) {
            // deleteInTx removes the whole batch in one transaction.
            mContactDao.deleteInTx(mEntitys);
            mOrderDbCotroller.deleteAll();
        }
    }

    /**
     * 删除所有数据---并不关联订单
     */
    @Override
    public void deleteAll() {
        if (isEmpty() || isNoHaveData()) return;
        // Orders stay in place. deleteAllOrder clears both contacts and orders.
        mContactDao.deleteAll();
    }

    /**
     * 查询对应性别的所有联系人---并不关联订单
     */
    @Override
    public List<ContactWrapper> loadGender(int gender) {
        List<ContactWrapper> res = new ArrayList<>();
        if (isEmpty()) return res;
        if (isNoHaveData()) return res;
        QueryBuilder<ContactEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.where(ContactEntityDao.Properties.Gender.eq(gender));
        queryBuilder.orderAsc(ContactEntityDao.Properties.Id);
        List<ContactEntity> mEntitys = queryBuilder.list();
        if (!isListNoEmpty(mEntitys)) return res;
        ContactConvert convert = new ContactConvert();
        for (ContactEntity item : mEntitys) {
            res.add(convert.EntityConvertWrapper(item));
        }
        return res;
    }


    /**
     * 添加或更新 联系人--关联订单
     *
     * @param contact 联系人
     * @return 正确更新与否
     */
    @Override
    public long saveOrder(ContactWrapper contact) {
        if (isEmpty()) return -1;
        if (null == contact) return -1;
        // Orders are saved before the contact row. A null or empty order list writes no orders and
        // removes none.
        List<OrderWrapper> mOrders = contact.getOrders();
        if (null != mOrders && !mOrders.isEmpty()) {
            mOrderDbCotroller.saves(mOrders);
        }
        ContactEntity entity = new ContactConvert().WrapperConvertEntity(contact);
        return mContactDao.insertOrReplace(entity);
    }


    /**
     * 存储联系人集合--------关联订单
     */
    @Override
    public void savesOrder(List<ContactWrapper> mContactWrappers) {
        // Orders are saved contact by contact, then all contacts are written in a single
        // transaction.
        if (isEmpty()) return;
        if (null == mContactWrappers || mContactWrappers.isEmpty()) return;
        //逐个存储每个联系人的订单
        for (ContactWrapper everyContact : mContactWrappers) {
            List<OrderWrapper> everyContactOrders = everyContact.getOrders();
            if (null != everyContactOrders && !everyContactOrders.isEmpty()) {
                mOrderDbCotroller.saves(everyContactOrders);
            }
        }
        List<ContactEntity> mContactEntitys = new ContactConvert().WrappersConvertEntitys(mContactWrappers);
        mContactDao.insertOrReplaceInTx(mContactEntitys);
    }

    /**
     * 添加 联系人 集合----并不关联订单
     */
    @Override
    public void saves(List<ContactWrapper> mContactWrappers) {
        if (isEmpty()) return;
        if (null == mContactWrappers || mContactWrappers.isEmpty()) return;
        List<ContactEntity> mContactEntitys = new ContactConvert().WrappersConvertEntitys(mContactWrappers);
        mContactDao.insertOrReplaceInTx(mContactEntitys);
    }

    /**
     * 从数据库中加载表的全部联系人----关联订单
     *
     * @return 返回联系人集合
     */
    @Override
    public List<ContactWrapper> loadAllOrder() {
        List<ContactWrapper> res = new ArrayList<>();
        if (isNoHaveData() || isEmpty()) return res;
        QueryBuilder<ContactEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.orderAsc(ContactEntityDao.Properties.Id);
        List<ContactEntity> mEntitys = queryBuilder.list();
        if (!isListNoEmpty(mEntitys)) return res;
        ContactConvert convert = new ContactConvert();
        for (ContactEntity item : mEntitys) {
            ContactWrapper mContact = convert.EntityConvertWrapper(item);
            String mContactId = item.getContactId();
            // Each contact costs one extra order lookup, keyed by its contactId.
            mContact.setOrders(mOrderDbCotroller.load(mContactId));
            res.add(mContact);
        }
        return res;
    }

    /**
     * 查询指定联系人---关联订单
     *
     * @param ContactId 指定用户
     * @return 返回对应 联系人
     */
    @Override
    public ContactWrapper loadOrder(String ContactId) {
        if (isEmpty() || isNoHaveData()) return null;
        QueryBuilder<ContactEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.where(ContactEntityDao.Properties.ContactId.eq(ContactId));
        queryBuilder.limit(1);
        List<ContactEntity> mEntitys = queryBuilder.list();
        // Stays null when there is no order controller, so the returned contact then has null
        // orders.
        List<OrderWrapper> mOrders = null;
        if (null != mOrderDbCotroller) {
            mOrders = mOrderDbCotroller.load(ContactId);
        }
        if (isListNoEmpty(mEntitys)) {
            ContactEntity entity = mEntitys.get(0);
            if (null != entity) {
                ContactWrapper mContact = new ContactConvert().EntityConvertWrapper(entity);
                mContact.setOrders(mOrders);
                return mContact;
            }
        }
        return null;
    }

    /**
     * 删除指定联系人---关联订单
     */
    @Override
    public void deleteOrder(String ContactId) {
        if (isEmpty() || isNoHaveData()) return;
        QueryBuilder<ContactEntity> QueryBuilder = mContactDao.queryBuilder();
        QueryBuilder.where(ContactEntityDao.Properties.ContactId.eq(ContactId));
        QueryBuilder.limit(1);
        List<ContactEntity> mEntitys = QueryBuilder.list();
        if (isListNoEmpty(mEntitys)) {
            ContactEntity entity = mEntitys.get(0);
            if (null != entity) {
                mContactDao.delete(entity);
                // Orders are deleted only after a contact row was found and removed.
                mOrderDbCotroller.delete(ContactId);
            }
        }
    }

    /**
     * 删除所有数据----关联订单
     */
    @Override
    public void deleteAllOrder() {
        // When the contact table is already empty, nothing is cleared, orders included.
        if (isEmpty() || isNoHaveData()) return;
        mContactDao.deleteAll();
        mOrderDbCotroller.deleteAll();
    }

    /**
     * 查询对应性别的所有联系人----关联订单
     */
    @Override
    public List<ContactWrapper> loadGenderOrder(int gender) {
        List<ContactWrapper> res = new ArrayList<>();
        if (isNoHaveData() || isEmpty()) return res;
        QueryBuilder<ContactEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.where(ContactEntityDao.Properties.Gender.eq(gender));
        queryBuilder.orderAsc(ContactEntityDao.Properties.Id);
        List<ContactEntity> mEntitys = queryBuilder.list();
        if (!isListNoEmpty(mEntitys)) return res;
        ContactConvert convert = new ContactConvert();
        for (ContactEntity item : mEntitys) {
            ContactWrapper mContact = convert.EntityConvertWrapper(item);
            String mContactId = item.getContactId();
            mContact.setOrders(mOrderDbCotroller.load(mContactId));
            res.add(mContact);
        }
        return res;
    }

    /**
     * 获取联系人Dao
     */
    public ContactEntityDao getContactDao() {
        return mContactDao;
    }

    /**
     * 联组查询
     */
    public List<ContactWrapper> loadNameGenderBirthdy(String name, int gender, String birthday) {
        // All three conditions are passed in one where call. Returned contacts carry no orders.
        List<ContactWrapper> res = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) return res;
        QueryBuilder<ContactEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.where(
                ContactEntityDao.Properties.Name.eq(name),
                ContactEntityDao.Properties.Gender.eq(gender),
                ContactEntityDao.Properties.Birthday.eq(birthday)
        );
        List<ContactEntity> mEntitys = queryBuilder.list();
        if (isListNoEmpty(mEntitys)) {
            ContactConvert convert = new ContactConvert();
            for (ContactEntity item : mEntitys) {
                res.add(convert.EntityConvertWrapper(item));
            }
        }
        return res;
    }

    /**
     * 组合查询
     */
    public List<ContactWrapper> loadMultQuery(WhereCondition filter, WhereCondition... moreFilter) {
        // Conditions go into one where call, so all of them must hold. Returned contacts carry no
        // orders.
        List<ContactWrapper> res = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) return res;
        QueryBuilder<ContactEntity> queryBuilder = mContactDao.queryBuilder();
        queryBuilder.where(filter, moreFilter);
        List<ContactEntity> mEntitys = queryBuilder.list();
        if (isListNoEmpty(mEntitys)) {
            ContactConvert convert = new ContactConvert();
            for (ContactEntity item : mEntitys) {
                res.add(convert.EntityConvertWrapper(item));
            }
        }
        return res;
    }

}
