/*
 * Copies contact fields one by one between the stored ContactEntity and ContactWrapper, one object
 * or a whole list at a time. Each conversion starts from a blank object made by the
 * newWrapperInstance or newEntityInstance override. Both directions set the same eleven fields in
 * the same order, so a field added to one type needs a line in both methods. Anything outside
 * those eleven fields keeps whatever the new object's constructor gives it.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.convert;

import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.base.MmcBaseConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人 数据层 和 业务层的实体转换
 */
public class ContactConvert extends MmcBaseConvert<ContactWrapper, ContactEntity> {
    /**
     * The entity must be non-null, since its getters are called directly. Values are assigned as
     * returned, with no conversion or defaulting.
     */
    @Override
    public ContactWrapper EntityConvertWrapper(ContactEntity entity) {
        ContactWrapper wrapper = newWrapperInstance();
        wrapper.setContactId(entity.getContactId());
        wrapper.setName(entity.getName());
        wrapper.setGender(entity.getGender());
        wrapper.setCalendarType(entity.getCalendarType());
        wrapper.setBirthday(entity.getBirthday());
        wrapper.setUmixTime(entity.getUmixTime());
        wrapper.setDefaultHour(entity.getDefaultHour());
        wrapper.setTimeZone(entity.getTimeZone());
        wrapper.setIsExample(entity.getIsExample());
        wrapper.setAppId(entity.getAppId());
        wrapper.setExtra(entity.getExtra());
        return wrapper;
    }

    /**
     * Builds a new entity each call rather than updating a stored one, and the wrapper must be
     * non-null.
     */
    @Override
    public ContactEntity WrapperConvertEntity(ContactWrapper wrapper) {
        ContactEntity entity = newEntityInstance();
        entity.setContactId(wrapper.getContactId());
        entity.setName(wrapper.getName());
        entity.setGender(wrapper.getGender());
        entity.setCalendarType(wrapper.getCalendarType());
        entity.setBirthday(wrapper.getBirthday());
        entity.setUmixTime(wrapper.getUmixTime());
        entity.setDefaultHour(wrapper.getDefaultHour());
        entity.setTimeZone(wrapper.getTimeZone());
        entity.setIsExample(wrapper.getIsExample());
        entity.setAppId(wrapper.getAppId());
        entity.setExtra(wrapper.getExtra());
        return entity;
    }

    /**
     * Always returns a new list: empty for null or empty input, otherwise one entity per wrapper
     * in input order. A null element reaches WrapperConvertEntity and fails there.
     */
    public List<ContactEntity> WrappersConvertEntitys(List<ContactWrapper> list) {
        List<ContactEntity> list_wapper = new ArrayList<>();
        if(null != list && !list.isEmpty()){
            for (int i = 0; i < list.size(); i++) {
                list_wapper.add(WrapperConvertEntity(list.get(i)));
            }
        }
        return list_wapper;
    }

    /**
     * The factory overrides below give the conversions above a blank ContactWrapper or
     * ContactEntity to fill.
     */
    @Override
    protected ContactWrapper newWrapperInstance() {
        return new ContactWrapper();
    }

    @Override
    protected ContactEntity newEntityInstance() {
        return new ContactEntity();
    }

}
