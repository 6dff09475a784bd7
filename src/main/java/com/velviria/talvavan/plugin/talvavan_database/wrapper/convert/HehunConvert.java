/*
 * Converts records that pair a male and a female person's birth data between HehunEntity and
 * HehunWrapper, one at a time or as a list. Each direction starts from a blank object made by the
 * matching factory override. It copies six fields for each person (name, birthday, unix time,
 * calendar type, time zone and default hour) plus contactId, isExample, appId and extra. The two
 * types spell the zone accessor differently, Timezone on the wrapper and TimeZone on the entity,
 * so those fields are paired by meaning, not by identical names.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.convert;

import com.velviria.talvavan.plugin.talvavan_database.entity.HehunEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.HehunWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.base.MmcBaseConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 合婚 数据层 和 业务层的实体转换
 */
public class HehunConvert extends MmcBaseConvert<HehunWrapper, HehunEntity> {

    /**
     * The entity must be non-null; values pass through unchanged, male fields first and then
     * female.
     */
    @Override
    public HehunWrapper EntityConvertWrapper(HehunEntity entity) {
        HehunWrapper wrapper = newWrapperInstance();
        wrapper.setContactId(entity.getContactId());
        wrapper.setMaleName(entity.getMaleName());
        wrapper.setMaleBirthday(entity.getMaleBirthday());
        wrapper.setMaleUnixTime(entity.getMaleUnixTime());
        wrapper.setMaleCalendarType(entity.getMaleCalendarType());
        wrapper.setMaleTimezone(entity.getMaleTimeZone());
        wrapper.setMaleDefaultHour(entity.getMaleDefaultHour());
        wrapper.setFemaleName(entity.getFemaleName());
        wrapper.setFemaleBirthday(entity.getFemaleBirthday());
        wrapper.setFemaleUnixTime(entity.getFemaleUnixTime());
        wrapper.setFemaleCalendarType(entity.getFemaleCalendarType());
        wrapper.setFemaleTimezone(entity.getFemaleTimeZone());
        wrapper.setFemaleDefaultHour(entity.getFemaleDefaultHour());
        wrapper.setIsExample(entity.getIsExample());
        wrapper.setAppId(entity.getAppId());
        wrapper.setExtra(entity.getExtra());
        return wrapper;
    }

    /**
     * Mirror of EntityConvertWrapper; the wrapper must be non-null, and a new entity is returned
     * on each call.
     */
    @Override
    public HehunEntity WrapperConvertEntity(HehunWrapper wrapper) {
        HehunEntity entity = newEntityInstance();
        entity.setContactId(wrapper.getContactId());
        entity.setMaleName(wrapper.getMaleName());
        entity.setMaleBirthday(wrapper.getMaleBirthday());
        entity.setMaleUnixTime(wrapper.getMaleUnixTime());
        entity.setMaleCalendarType(wrapper.getMaleCalendarType());
        // The wrapper's getMaleTimezone feeds the entity's setMaleTimeZone; the female pair below
        // uses the same casing split.
        entity.setMaleTimeZone(wrapper.getMaleTimezone());
        entity.setMaleDefaultHour(wrapper.getMaleDefaultHour());
        entity.setFemaleName(wrapper.getFemaleName());
        entity.setFemaleBirthday(wrapper.getFemaleBirthday());
        entity.setFemaleUnixTime(wrapper.getFemaleUnixTime());
        entity.setFemaleCalendarType(wrapper.getFemaleCalendarType());
        entity.setFemaleTimeZone(wrapper.getFemaleTimezone());
        entity.setFemaleDefaultHour(wrapper.getFemaleDefaultHour());
        entity.setIsExample(wrapper.getIsExample());
        entity.setAppId(wrapper.getAppId());
        entity.setExtra(wrapper.getExtra());
        return entity;
    }

    /**
     * Null or empty input gives a new empty list, never null; otherwise there is one entity per
     * wrapper, in input order.
     */
    public List<HehunEntity> WrappersConvertEntitys(List<HehunWrapper> list) {
        List<HehunEntity> list_wapper = new ArrayList<>();
        if(null != list && !list.isEmpty()){
            for (int i = 0; i < list.size(); i++) {
                list_wapper.add(WrapperConvertEntity(list.get(i)));
            }
        }
        return list_wapper;
    }

    /**
     * The factory overrides below give both conversion directions a blank HehunWrapper or
     * HehunEntity to fill.
     */
    @Override
    protected HehunWrapper newWrapperInstance() {
        return new HehunWrapper();
    }

    @Override
    protected HehunEntity newEntityInstance() {
        return new HehunEntity();
    }
}
