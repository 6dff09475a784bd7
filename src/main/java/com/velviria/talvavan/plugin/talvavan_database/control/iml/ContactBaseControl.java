package com.velviria.talvavan.plugin.talvavan_database.control.iml;

import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcBaseDbControl;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.List;

/**
 * 关于联系人的数据库基层控制
 */
public abstract class ContactBaseControl implements MmcBaseDbControl {

    /**
     * 添加或更新 联系人--不带订单
     *
     * @param mContactWrapper 联系人
     * @return 正确更新与否
     */
    protected abstract long save(ContactWrapper mContactWrapper);

    /**
     * 从数据库中加载表的全部联系人--不带订单
     *
     * @return 返回联系人集合
     */
    protected abstract List<ContactWrapper> loadAll();

    /**
     * 查询指定联系人----不带订单
     *
     * @param ContactId 指定用户
     * @return 返回联系人与否
     */
    protected abstract ContactWrapper load(String ContactId);



    /**
     * 删除指定联系人-----不带订单
     */
    protected abstract void delete(String ContactId);


    /**
     * 除去 指定联系人以外的----不带订单
     */
    protected abstract void deleteNoExample(String ContactId);

    /**
     * 删除所有数据
     */
    protected abstract void deleteAll();

    /**
     * 查询对应性别的所有联系人---不带订单
     */
    protected abstract List<ContactWrapper> loadGender(int gender);

    /**
     * 添加或更新 联系人--带订单
     *
     * @param mContactWrapper 联系人
     * @return 正确更新与否
     */
    protected abstract long saveOrder(ContactWrapper mContactWrapper);

    /**
     * 添加或更新 联系人--带订单集合
     *
     * @param mContactWrappers 联系人
     */
    protected abstract void savesOrder(List<ContactWrapper> mContactWrappers);


    /**
     * 添加 联系人 集合--并不带订单
     */
    protected abstract void saves(List<ContactWrapper> mContactWrappers);

    /**
     * 从数据库中加载表的全部联系人--带订单
     *
     * @return 返回联系人集合
     */
    protected abstract List<ContactWrapper> loadAllOrder();

    /**
     * 查询指定联系人---带订单
     *
     * @param ContactId 指定用户
     * @return 返回联系人与否
     */
    protected abstract ContactWrapper loadOrder(String ContactId);

    /**
     * 删除指定联系人---带订单
     */
    protected abstract void deleteOrder(String ContactId);


    /**
     * 删除所有数据
     */
    protected abstract void deleteAllOrder();

    /**
     * 查询对应性别的所有联系人------带订单
     */
    protected abstract List<ContactWrapper> loadGenderOrder(int gender);

    /**
     * True only for a non-null list with at least one element, so null and empty lists are treated
     * alike. Every query result in the subclass passes through this check before conversion, which
     * lets callers hand over results without their own null check.
     */
    @Override
    public boolean isListNoEmpty(List list) {
        // The null test must come first, or isEmpty() would be called on null and throw.
        if (null == list || list.isEmpty()) {
            return false;
        }
        return true;
    }



}
