package app.launch.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Calendar;

import app.launch.LaunchManager.LaunchCallback;
import app.log.LogUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the ad server for the ads of one guide type, replaces the stored ones of that type, notes
 * the time of the request and caches their images; the callback hears when the images are in.
 * The setting "launch.ad.host" points it at another server.
 */
public class LaunchDataLoader {

    public static final String HOST_SETTING = "launch.ad.host";
    private static final String DEFAULT_HOST = "https://launch.example";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final int guideType;
    private final LaunchCallback callback;

    public LaunchDataLoader(Context context, int guideType, LaunchCallback callback) {
        this.context = context.getApplicationContext();
        this.guideType = guideType;
        this.callback = callback;
    }

    public void requestGuide(Context context, final boolean isDebug) {
        String url = System.getProperty(HOST_SETTING, DEFAULT_HOST) + "/launch/guide?appkey="
                + context.getPackageName() + "&guide_type=" + guideType;
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.infoWithTag("LaunchDataLoader", "request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (isDebug) {
                    LogUtil.infoWithTag("LaunchDataLoader", body);
                }
                try {
                    JSONArray ads = new JSONObject(body).getJSONArray("data");
                    new Handler(Looper.getMainLooper()).post(() -> save(ads));
                } catch (JSONException e) {
                    LogUtil.infoWithTag("LaunchDataLoader", "unreadable reply: " + body);
                }
            }
        });
    }

    private void save(JSONArray ads) {
        LaunchDataManager manager = LaunchDataManager.getInstance(context);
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
