/*
 * Sends a logout event to the data-pick library when that library is on the classpath.
 */
package com.velviria.talvavan.login.util;

import com.velviria.lamandys.liba_datapick.LogPickController;

/**
 * <p>
 * 贯通数据打点工具
 * </p>
 */
public class LogPickHelper {

    /**
     * 登出时打点
     */
    public static void logLogout() {
        if (isLogPickMissing()) return;
        LogPickController.getInstance().addEventLogout().build().logConvertJson();
    }

    /**
     * 判断数据打点库是否存在, true 不存在, false 存在
     */
    private static boolean isLogPickMissing() {
        try {
            // The lookup runs on every call; when the class is absent the stack trace is printed
            // and logLogout does nothing.
            Class.forName("com.velviria.lamandys.liba_datapick.LogPickController");
            return false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }
}
