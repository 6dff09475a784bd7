/*
 * Runs one request for a single guide type. requestGuide queues the call through HttpClient. On a
 * readable reply, save replaces that type's stored ads, writes the request time, and hands the
 * image URLs to ImageLoader together with the callback. The time key is the one LocalNetDataLoader
 * reads for its two-hour gate. It is written only after a readable reply, so a failed or
 * unreadable request leaves the gate where it was.
 */
package app.launch.cache;

import android.content.Context;
import android.preference.PreferenceManager;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpClient;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.error.HttpError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

import app.launch.LaunchManager.LaunchCallback;
import app.log.LogUtil;

/**
 * Asks the ad server for the ads of one guide type, replaces the stored ones of that type, notes
 * the time of the request and caches their images; the callback hears when the images are in.
 * The setting "launch.ad.host" points it at another server.
 */
public class LaunchDataLoader {

    public static final String HOST_SETTING = "launch.ad.host";
    private static final String DEFAULT_HOST = "https://launch.example";

    private final Context context;
    private final int guideType;
    private final LaunchCallback callback;

    public LaunchDataLoader(Context context, int guideType, LaunchCallback callback) {
        // Uses the application context, so the loader does not hold an Activity while the request
        // runs.
        this.context = context.getApplicationContext();
        this.guideType = guideType;
        this.callback = callback;
    }

    public void requestGuide(Context context, final boolean isDebug) {
        // The system property is read on every call, so a changed setting affects the next
        // request.
        HttpRequest request = new HttpRequest.Builder(System.getProperty(HOST_SETTING, DEFAULT_HOST) + "/launch/guide")
                .addParam("appkey", context.getPackageName())
                .addParam("guide_type", guideType)
                .build();
        HttpClient.getInstance(context).enqueue(request, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                // In debug mode the raw reply is logged before parsing.
                if (isDebug) {
                    LogUtil.infoWithTag("LaunchDataLoader", body);
                }
                try {
                    save(new JSONObject(body).getJSONArray("data"));
                } catch (JSONException e) {
                    LogUtil.infoWithTag("LaunchDataLoader", "unreadable reply: " + body);
                }
            }

            @Override
            public void onError(HttpError error) {
                LogUtil.infoWithTag("LaunchDataLoader", "request failed: " + error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void save(JSONArray ads) {
        LaunchDataManager manager = LaunchDataManager.getInstance(context);
        // Deleting first means an empty data array clears every ad of this type.
        manager.deleteByGuideType(guideType);
        String[] images = new String[ads.length()];
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            manager.insert(ad);
            images[i] = ad.optString("img");
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("Mmc_Launch_Current_Time" + guideType, Calendar.getInstance().getTimeInMillis() / 1000L).apply();
        new ImageLoader(context).displayAll(images, null, callback);
    }
}
