/*
 * Maps order records between HehunOrderEntity and HehunOrderWrapper field by field, one at a time
 * or as a list. It copies the same ten fields as OrderConvert: orderId, contactId, title, content,
 * service, extendInfo, createDate, purchaseDate, appId and extra. The two converters share no
 * code, so a change to the field list in one does not reach the other.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.convert;

import com.velviria.talvavan.plugin.talvavan_database.entity.HehunOrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.HehunOrderWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.base.MmcBaseConvert;

import java.util.ArrayList;
import java.util.List;

public class HehunOrderConvert extends MmcBaseConvert<HehunOrderWrapper,HehunOrderEntity>{

    /**
     * The entity must be non-null. Only the ten listed fields are copied, so the wrapper gets no
     * database key.
     */
    @Override
    public HehunOrderWrapper EntityConvertWrapper(HehunOrderEntity entity) {
        HehunOrderWrapper wrapper = newWrapperInstance();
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
     * Returns a new entity on each call, and createDate and purchaseDate pass through unchanged.
     */
    @Override
    public HehunOrderEntity WrapperConvertEntity(HehunOrderWrapper wrapper) {
        HehunOrderEntity entity = newEntityInstance();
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
     * Returns early with a new empty list for null or empty input, so callers never get null.
     * Otherwise there is one entity per wrapper, in input order.
     */
    public List<HehunOrderEntity> WrappersConvertEntitys(List<HehunOrderWrapper> list) {
        List<HehunOrderEntity> list_wapper = new ArrayList<>();
        if(null == list || list.isEmpty()){
            return list_wapper;
        }
        for (int i = 0; i < list.size(); i++) {
            list_wapper.add(WrapperConvertEntity(list.get(i)));
        }
        return list_wapper;
    }

    /**
     * Factories used by both conversion directions to start from blank objects.
     */
    @Override
    protected HehunOrderWrapper newWrapperInstance() {
        return new HehunOrderWrapper();
    }

    @Override
    protected HehunOrderEntity newEntityInstance() {
        return new HehunOrderEntity();
    }
}
