/*
 * Decides what the launch screens may show and when to ask the server. getLocalData reads the ad
 * that LaunchDataManager picks for a type and holds it back until its image is in ImageCache.
 * fetchFromServer applies a two-hour gate for each type unless forced. It then starts a
 * LaunchDataLoader and keeps it in firstTask or secondTask.
 */
package app.launch.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.log.LogUtil;
import app.launch.LaunchManager.LaunchCallback;

import java.util.Calendar;

public class LocalNetDataLoader {

    /**
     * Holds the latest loader for type 1, replaced by each new request; secondTask does the same
     * for type 2.
     */
    LaunchDataLoader firstTask;
    LaunchDataLoader secondTask;

    public LaunchData getLocalData(Context context, int guideType) {
        LaunchData data = LaunchDataManager.getInstance(context).pickCurrent(guideType);

        ImageCache cache = new ImageCache(context);
        // Data is returned only when its image is already cached. Otherwise the image is fetched
        // in the background with no view or callback, and null is returned so that a later call
        // can use the data.
        if (data != null){
           boolean hasBitmap= cache.hasBitmap(data.imgUrl);
            if(!hasBitmap){
                ImageLoader loader = new ImageLoader(context);
                loader.display(data.imgUrl, null);
                data = null; // 没有取到图片，暂时不使用数据。
                LogUtil.infoWithTag("LoadLocalNetData", "拿到数据，但是没有获取到图片！");
            }
        }
        return data;
    }

    public void fetchFromServer(Context context, int guideType, boolean isForce, boolean isDebug, LaunchCallback callback) {
        // 3.判断是否到了请求时间
        if (!isForce) {
            LogUtil.infoWithTag("LoadLocalNetData", "判断是否在两小时内");
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // The time is kept per guideType, in seconds. The default of 0 lets the first request
            // through. 7200 seconds is two hours.
            long savedTime = pref.getLong("Mmc_Launch_Current_Time" + guideType, 0L);

            // Example: a saved time of 1000 and a current time of 8200 differ by 7200, which is
            // still inside the gate; at 8201 the request goes out.
            long currentTime = Calendar.getInstance().getTimeInMillis() / 1000L;
            if (currentTime - savedTime <= 7200L) {
                LogUtil.infoWithTag("LoadLocalNetData", "在两小时内");
                return;
            } else {
                LogUtil.infoWithTag("LoadLocalNetData", "不在两小时内");
            }
        } else {
            LogUtil.infoWithTag("LoadLocalNetData", "忽略时间，直接询问服务器");
        }

        // 4.至此可以请求网络
        if (guideType == 1) {
            firstTask = new LaunchDataLoader(context, guideType, callback);
            firstTask.requestGuide(context, isDebug);
        } else if (guideType == 2) {
            secondTask = new LaunchDataLoader(context, guideType, callback);
            secondTask.requestGuide(context, isDebug);
        }
    }
}
