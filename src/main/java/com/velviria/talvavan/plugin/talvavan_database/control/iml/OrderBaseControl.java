/*
 * Declares the load, delete and save operations for the general order store keyed by contact id,
 * and supplies isListNoEmpty, which is true only for a non-null list holding at least one element.
 */
package com.velviria.talvavan.plugin.talvavan_database.control.iml;

import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcBaseDbControl;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.List;

/**
 * 说明：订单管理基础类
 */
public abstract class OrderBaseControl implements MmcBaseDbControl {

    protected abstract List<OrderWrapper> load(String id);

    protected abstract List<OrderWrapper> loadAll();

    protected abstract void delete(String id);

    protected abstract void deleteAll();

    protected abstract long save(OrderWrapper orderWrapper);

    protected abstract void saves(List<OrderWrapper> orderWrappers);

    @Override
    public boolean isListNoEmpty(List list) {
        return list != null && !list.isEmpty();
    }
}
