/*
 * Global switches: the pig-year build flag plus the app and channel ids.
 */
package oms.mmc.mll.config;

public class AppConfig {
    // 是否猪年版本
    public static boolean isPigYear = false;
    
    // app id、渠道 id。
    public static String appId = "10274";
    public static String channelId = "10274";
}
