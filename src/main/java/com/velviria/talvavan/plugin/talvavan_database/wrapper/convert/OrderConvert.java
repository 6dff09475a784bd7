/*
 * Maps order data between OrderEntity, which OrderEntityDao stores in MMC_ORDER_TABLE, and
 * OrderWrapper, one object or a list at a time. Ten fields cross over. The entity's id, which
 * holds the _id key, is not one of them, so a wrapper carries no row key, and an entity built from
 * a wrapper has only the id its no-argument constructor sets.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.convert;

import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.base.MmcBaseConvert;

import java.util.ArrayList;
import java.util.List;

public class OrderConvert extends MmcBaseConvert<OrderWrapper,OrderEntity> {

    /**
     * The entity must be non-null. contactId is copied as is, with no check.
     */
    @Override
    public OrderWrapper EntityConvertWrapper(OrderEntity entity) {
        OrderWrapper wrapper = newWrapperInstance();
        wrapper.setOrderId(entity.getOrderId());
        wrapper.setContactId(entity.getContactId());
        wrapper.setTitle(entity.getTitle());
        wrapper.setContent(entity.getContent());
        wrapper.setService(entity.getService());
        wrapper.setExtendInfo(entity.getExtendInfo());
        wrapper.setCreateDate(entity.getCreateDate());
        wrapper.setPurchaseDate(entity.getPurchaseDate());
        wrapper.setAppId(entity.getAppId());
        wrapper.setExtra(entity.getExtra());
        return wrapper;
    }

    /**
     * If the wrapper's contactId is null, OrderEntityDao cannot save the resulting entity, because
     * its contactId column is NOT NULL.
     */
    @Override
    public OrderEntity WrapperConvertEntity(OrderWrapper wrapper) {
        OrderEntity entity = newEntityInstance();
        entity.setOrderId(wrapper.getOrderId());
        entity.setContactId(wrapper.getContactId());
        entity.setTitle(wrapper.getTitle());
        entity.setContent(wrapper.getContent());
        entity.setService(wrapper.getService());
        entity.setExtendInfo(wrapper.getExtendInfo());
        entity.setCreateDate(wrapper.getCreateDate());
        entity.setPurchaseDate(wrapper.getPurchaseDate());
        entity.setAppId(wrapper.getAppId());
        entity.setExtra(wrapper.getExtra());
        return entity;
    }

    /**
     * Null or empty input returns a new empty list instead of null; otherwise there is one entity
     * per wrapper, in input order.
     */
    public List<OrderEntity> WrappersConvertEntitys(List<OrderWrapper> list) {
        List<OrderEntity> list_wapper = new ArrayList<>();
        if(null == list || list.isEmpty()){
            return list_wapper;
        }

        for (int i = 0; i < list.size(); i++) {
            list_wapper.add(WrapperConvertEntity(list.get(i)));
        }

        return list_wapper;
    }

    /**
     * The factory overrides below give the conversions above a blank OrderWrapper or OrderEntity
     * to fill.
     */
    @Override
    protected OrderWrapper newWrapperInstance() {
        return new OrderWrapper();
    }

    @Override
    protected OrderEntity newEntityInstance() {
        return new OrderEntity();
    }
}
