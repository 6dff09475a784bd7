/*
 * Opens the in-app customer service chat with a consult source that describes the app name and
 * version. startService passes group 0, which selects a fixed default FAQ group; any other id is
 * used as given. Before opening, the user is identified by device id and given the extra info
 * built by buildUserInfo. When the service SDK reports itself unavailable, nothing opens.
 */
package oms.mmc.mll.util;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import oms.mmc.mll.config.AppConfig;
import oms.mmc.util.AppInfoUtils;
import oms.mmc.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerServiceHelper {

    // 构造设备信息json
    private static String buildUserInfo(Context context) {
        // Returns a JSON array string with two entries that both carry the device id, or "[]" when
        // the id is empty. If an exception occurs, any entries added so far are kept.
        JSONArray infoArray = new JSONArray();
        JSONObject phoneInfoObject = null;
        try {
            String deviceId = DeviceUtils.getDeviceId(context);

            if (!TextUtils.isEmpty(deviceId)) {
                phoneInfoObject = new JSONObject();
                phoneInfoObject.put("key", "real_name");
                phoneInfoObject.put("value", deviceId);
                infoArray.put(phoneInfoObject);
            }
            // 设备号
            if (!TextUtils.isEmpty(deviceId)) {
                phoneInfoObject = new JSONObject();
                phoneInfoObject.put("index", 0);
                phoneInfoObject.put("key", "device");
                phoneInfoObject.put("label", "设备号");
                phoneInfoObject.put("value", deviceId);
                infoArray.put(phoneInfoObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoArray.toString();
    }

    /**
     * 启动客服
     * @param context 上下文
     */
    public static void startService(Context context) {
        startServiceInGroup(context, 0);
    }

    /**
     * 启动带有分组的客服
     * @param context 上下文
     * @param groupId FAQ 分组 id，为 0 时使用默认分组
     */
    public static void startServiceInGroup(Context context, long groupId) {
        String apptitle = AppInfoUtils.getAppName(context) + "客服";
        // For example, app name X with version 1.2 gives the consult title X_v1.2.
        String title = AppInfoUtils.getAppName(context) + "_v" + AppInfoUtils.getVersionName(context);
        //定义我从哪里过来
        String customerTitle = "点击了";
        ConsultSource source = new ConsultSource("", title, customerTitle);

        //设置 FAQ 分组
        if (groupId != 0) {
            source.faqGroupId = groupId;
        }else {
            boolean isPigYear = AppConfig.isPigYear;
            source.faqGroupId = 4487123L;
        }
        
        // If the service is unavailable, user info is not set and the method returns without any
        // feedback.
        if (Unicorn.isServiceAvailable()) {
            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = DeviceUtils.getDeviceId(context);
            userInfo.data = buildUserInfo(context);
            Unicorn.setUserInfo(userInfo);
            Unicorn.openServiceActivity(context, apptitle, source);
        }
    }
}
