/*
 * Menu titles by position; the flag is read once at class load and swaps the labels at indexes 2
 * and 3.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.util;

import oms.mmc.mll.config.AppConfig;

public interface MenuLabels {
    String[] LABELS = new String[]{
            "虎年指南",
            "好运风水阵",
            AppConfig.isPigYear ? "个人运程" : "生肖运程",
            AppConfig.isPigYear ? "生肖运程" : "个人运程",
            "投资指南",
            "择日",
            "2020预测回顾",
            "分享"
    };
}
