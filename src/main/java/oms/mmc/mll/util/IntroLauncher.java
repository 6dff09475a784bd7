/*
 * Opens the app introduction page in the built-in web browser activity. Both branches use the same
 * title string and page address. They differ only in the package name passed along, which is
 * chosen by the pig-year flag.
 */
package oms.mmc.mll.util;

import android.app.Activity;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.mailingling.lia_base.R;
import oms.mmc.mll.config.AppConfig;

/**
 * 描述：应用介绍页面启动工具类
 */
public class IntroLauncher {

    /**
     * 打开应用介绍页面
     * @param activity 当前 Activity 上下文
     */
    public static void openIntro(Activity activity) {
        // 声明变量：标题、URL、包名
        String title;
        String url, packageName;
        
        // 根据是否为猪年版本选择不同的版本信息
        if (AppConfig.isPigYear) {
            // 猪年版本
            title = activity.getString(R.string.mll_dashijianjie);
            url = "https://activity.example/activitycollection/mllintro?article_id=4066&lang=zh-tw";
            packageName = "oms.mmc.fortunetelling.fate.pigyear.mailingling2020";
        } else {
            // 非猪年版本
            title = activity.getString(R.string.mll_dashijianjie);
            url = "https://activity.example/activitycollection/mllintro?article_id=4066&lang=zh-tw";
            packageName = "oms.mmc.fortunetelling.fate.sheepyear.cn.mailingling";
        }

        // 启动网页浏览页面，显示应用介绍
        WebBrowserActivity.launch(activity, url, packageName, title);
    }
}
