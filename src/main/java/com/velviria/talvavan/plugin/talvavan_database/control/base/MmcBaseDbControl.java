package com.velviria.talvavan.plugin.talvavan_database.control.base;

import java.util.List;

/**
 * 本工程库数据库控制基层接口
 */
public interface MmcBaseDbControl {

    /**
     * 控制器是否为空
     */
    boolean isEmpty();


    /**
     * 是否没有数据
     */
    boolean isNoHaveData();

    /**
     * 集合是否非空
     */
    boolean isListNoEmpty(List list);



}
