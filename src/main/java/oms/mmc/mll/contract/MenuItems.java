/*
 * Menu labels; the pig-year swap of two entries is fixed when the interface loads.
 */
package oms.mmc.mll.contract;

import oms.mmc.mll.config.AppConfig;

public interface MenuItems {
    
    String[] menuItems = new String[]{"虎年指南", "好运风水阵", AppConfig.isPigYear ? "个人运程" : "生肖运程", AppConfig.isPigYear ? "生肖运程" : "个人运程", "投资指南", "择日", "2020预测回顾", "分享"};
}
