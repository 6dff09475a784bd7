/*
 * Declares the load, delete and save operations that an order store keyed by contact id must
 * supply, and provides isListNoEmpty, which is true only for a non-null list with at least one
 * element.
 */
package com.velviria.talvavan.plugin.talvavan_database.control.iml;

import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcBaseDbControl;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.HehunOrderWrapper;

import java.util.List;

/**
 * 说明：订单管理基础类
 */
public abstract class HehunOrderBaseControl implements MmcBaseDbControl {

    protected abstract List<HehunOrderWrapper> load(String id);

    protected abstract List<HehunOrderWrapper> loadAll();

    protected abstract void delete(String id);

    protected abstract void deleteAll();

    protected abstract long save(HehunOrderWrapper orderWrapper);

    protected abstract void saves(List<HehunOrderWrapper> orderWrappers);

    @Override
    public boolean isListNoEmpty(List list) {
        return list != null && !list.isEmpty();
    }
}
