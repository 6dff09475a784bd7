/*
 * Turns the JSON text of a download action into fields. packageName and apkUrl are read with
 * getString, which throws when either is absent and so makes parse return null. The other keys are
 * optional.
 */
package com.velviria.core.action.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The app a push message asks to download, read from its JSON text. */
public class AppInfo {

    public String packageName;
    public int versionCode;
    public String apkUrl;
    public String iconUrl;
    public String title;
    public String content;

    /** Null when the text is no JSON object, or names no package or apk. */
    public static AppInfo parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            AppInfo info = new AppInfo();
            info.packageName = json.getString("packageName");
            // An absent versionCode gives 0, so ApkUtils.shouldDownload treats any installed
            // version as current (installed < 0 is never true).
            info.versionCode = json.optInt("versionCode");
            info.apkUrl = json.getString("apkUrl");
            info.iconUrl = json.optString("iconUrl");
            info.title = json.optString("title");
            info.content = json.optString("content");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return packageName + "-" + versionCode + " " + apkUrl;
    }
}
