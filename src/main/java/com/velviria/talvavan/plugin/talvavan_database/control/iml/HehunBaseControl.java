package com.velviria.talvavan.plugin.talvavan_database.control.iml;

import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcBaseDbControl;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.HehunWrapper;

import java.util.List;

/**
 * 关于和合的数据库基层控制
 */
public abstract class HehunBaseControl implements MmcBaseDbControl {

    /**
     * 添加或更新 和合--不带订单
     *
     * @param mHehunWrapper 和合
     * @return 正确更新与否
     */
    protected abstract long save(HehunWrapper mHehunWrapper);

    /**
     * 从数据库中加载表的全部和合--不带订单
     *
     * @return 返回和合集合
     */
    protected abstract List<HehunWrapper> loadAll();

    /**
     * 查询指定和合----不带订单
     *
     * @param HehunId 指定用户
     * @return 返回和合与否
     */
    protected abstract HehunWrapper load(String HehunId);


    /**
     * 删除指定和合-----不带订单
     */
    protected abstract void delete(String HehunId);


    /**
     * 除去 指定和合以外的----不带订单
     */
    protected abstract void deleteNoExample(String HehunId);

    /**
     * 删除所有数据
     */
    protected abstract void deleteAll();


    /**
     * 添加或更新 和合--带订单
     *
     * @param mHehunWrapper 和合
     * @return 正确更新与否
     */
    protected abstract long saveOrder(HehunWrapper mHehunWrapper);

    /**
     * 添加或更新 和合--带订单集合
     *
     * @param mHehunWrappers 和合
     */
    protected abstract void savesOrder(List<HehunWrapper> mHehunWrappers);


    /**
     * 添加 和合 集合--并不带订单
     */
    protected abstract void saves(List<HehunWrapper> mHehunWrappers);

    /**
     * 从数据库中加载表的全部和合--带订单
     *
     * @return 返回和合集合
     */
    protected abstract List<HehunWrapper> loadAllOrder();

    /**
     * 查询指定和合---带订单
     *
     * @param HehunId 指定用户
     * @return 返回和合与否
     */
    protected abstract HehunWrapper loadOrder(String HehunId);

    /**
     * 删除指定和合---带订单
     */
    protected abstract void deleteOrder(String HehunId);


    /**
     * 删除所有数据
     */
    protected abstract void deleteAllOrder();


    /**
     * Same check as in ContactBaseControl: true only for a non-null list holding at least one
     * element, so null and empty lists give the same answer. Implementations can run query results
     * through it before converting entities to wrappers.
     */
    @Override
    public boolean isListNoEmpty(List list) {
        // The null test stays first so that isEmpty() is never called on a null list.
        if (null == list || list.isEmpty()) {
            return false;
        }
        return true;
    }



}
