/*
 * Builds ready-to-send GET and POST requests for the yearly fortune endpoints. Each build method
 * picks the production URL or, when Logger.isDebug, the sandbox URL, passes it through withHost
 * for an optional host override, and clears whatever params and headers the new request starts
 * with. It then attaches the shared headers from buildHeaders, the year, usually the language type
 * from getLangType, and the endpoint's own parameters. Every request uses
 * CacheMode.VALID_FOR_TODAY with three retries and carries the caller's tag so it can be matched
 * or cancelled by tag. The factory keeps no state besides its lazily made singleton.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Locale;

import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.mll.config.AppConfig;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.MllYunChengBean;
import oms.mmc.util.ActivityUtils;
import oms.mmc.util.AppInfoUtils;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.util.Logger;

public class MllRequestFactory {

    /**
     * Created on the first getInstance call; the method is synchronized so two threads racing on
     * that first call still share one instance.
     */
    private static MllRequestFactory instance;

    public static synchronized MllRequestFactory getInstance() {
        if (instance == null) {
            instance = new MllRequestFactory();
        }
        return instance;
    }

    /**
     * The fortune server is the setting "mll.fortune.host" (scheme, host and port) when it is
     * given, else the host written in the URL.
     */
    private static String withHost(String url) {
        String host = System.getProperty("mll.fortune.host");
        // The regex replaces only the scheme and authority and keeps the path, so an override
        // ending in a slash yields a double slash. Because replaceFirst treats '$' and '\' in the
        // replacement as special, such characters in the override would break it.
        return host == null ? url : url.replaceFirst("^https?://[^/]+", host);
    }

    /**
     * Falls back in two stages. The first is the MARKET_ID value read by ActivityUtils. The second
     * is the manifest meta-data read as an int, which defaults to 2 when the key is absent or not
     * an int. Any exception, such as null meta-data, is swallowed.
     */
    private String getMarketId(Context context) {
        String id = ActivityUtils.getMetaData(context, "MARKET_ID");
        if (TextUtils.isEmpty(id)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                id = String.valueOf(info.metaData.getInt("MARKET_ID", 2));
            } catch (Exception e) {
            }

            if (TextUtils.isEmpty(id)) {
                id = "2";
            }
        }
        return id;
    }

    // 0 for simplified Chinese (zh_CN), 1 for any other locale
    private int getLangType() {
        Locale locale;
        // On API 24 and up this uses the first entry of the user's locale list, otherwise the JVM
        // default. Because the match is exact, zh_TW or a bare zh with an empty country gives 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String lang = locale.getLanguage() + "_" + locale.getCountry();
        if ("zh_CN".equals(lang)) {
            return 0;
        }
        return 1;
    }

    /**
     * Each request builds the same header set. The language is sent as language_country and
     * lower-cased only for zh_CN, while others pass as-is, such as en_US. The version name fills
     * both the code and operate tags, and the market id comes from getMarketId.
     */
    public HttpHeaders buildHeaders(Context context) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("mmc-channel", "mll");
        headers.put("mmc-appid", AppConfig.appId);
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String lang = locale.getLanguage() + "_" + locale.getCountry();
        if ("zh_CN".equals(lang)) {
            lang = "zh_cn";
        }
        headers.put("mmc-lang", lang);
        headers.put("mmc-platform", "Android");
        headers.put("mmc-devicesn", DeviceUtils2.getDeviceId(context));
        headers.put("mmc-code-tag", AppInfoUtils.getVersionName(context));
        headers.put("mmc-operate-tag", AppInfoUtils.getVersionName(context));
        headers.put("mmc-package", context.getApplicationContext().getPackageName());
        headers.put("mmc-market-id", getMarketId(context));
        return headers;
    }

    /**
     * The birthday is always sent, while gender and name are added only when non-empty. The year
     * and language type are set directly on the request, and the other params are merged
     * afterwards.
     */
    public GetRequest<MllYunChengBean> buildYunChengRequest(Context context, String name, String birthday, String sex, Object tag, int year) {
        String url = "https://api.fortune-service.example/algorithm/mll/yuncheng";
        if (Logger.isDebug) {
            url = "http://sandbox-api.fortune-service.example/algorithm/mll/yuncheng";
        }
        GetRequest<MllYunChengBean> request = MMCHttp.get(withHost(url));
        // Both lists are cleared before anything is added, so only the values set below are sent.
        request.removeAllParams();
        request.removeAllHeaders();
        HttpParams params = new HttpParams();
        params.put("birthday", birthday);
        if (!TextUtils.isEmpty(sex)) {
            params.put("gender", sex);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        request.params("year", year);
        request.params("type", getLangType());
        request.headers(buildHeaders(context));
        request.params(params);
        request.cacheMode(CacheMode.VALID_FOR_TODAY);
        request.tag(tag);
        request.retryCount(3);
        return request;
    }

    /**
     * Sends nothing beyond the shared headers except the year and language type;
     * buildNiuNianRequest, buildTouZiRequest and buildJieShuoRequest have the same shape, with
     * only the path changed.
     */
    public GetRequest buildFengShuiRequest(Context context, Object tag, int year) {
        String url = "https://api.fortune-service.example/algorithm/mll/fengshui";
        if (Logger.isDebug) {
            url = "http://sandbox-api.fortune-service.example/algorithm/mll/fengshui";
        }
        GetRequest request = MMCHttp.get(withHost(url));
        request.removeAllParams();
        request.removeAllHeaders();
        request.headers(buildHeaders(context));
        request.params("year", year);
        request.params("type", getLangType());
        request.cacheMode(CacheMode.VALID_FOR_TODAY);
        request.tag(tag);
        request.retryCount(3);
        return request;
    }

    public GetRequest buildNiuNianRequest(Context context, Object tag, int year) {
        String url = "https://api.fortune-service.example/algorithm/mll/niunian";
        if (Logger.isDebug) {
            url = "http://sandbox-api.fortune-service.example/algorithm/mll/niunian";
        }
        GetRequest request = MMCHttp.get(withHost(url));
        request.removeAllParams();
        request.removeAllHeaders();
        request.headers(buildHeaders(context));
        request.params("year", year);
        request.params("type", getLangType());
        request.cacheMode(CacheMode.VALID_FOR_TODAY);
        request.tag(tag);
        request.retryCount(3);
        return request;
    }

    /**
     * The year here comes from AppInfo rather than from the caller, and shengXiaoId is sent as
     * "number".
     */
    public GetRequest buildShengXiaoRequest(Context context, int shengXiaoId, Object tag) {
        String url = "https://api.fortune-service.example/algorithm/mll/shengxiao";
        if (Logger.isDebug) {
            url = "http://sandbox-api.fortune-service.example/algorithm/mll/shengxiao";
        }
        HttpParams params = new HttpParams();
        params.put("number", shengXiaoId);
        GetRequest request = MMCHttp.get(withHost(url));
        request.removeAllParams();
        request.removeAllHeaders();
        request.params(params);
        request.headers(buildHeaders(context));
        request.params("year", AppInfo.getInstance().getYear());
        request.params("type", getLangType());
        request.cacheMode(CacheMode.VALID_FOR_TODAY);
        request.tag(tag);
        request.retryCount(3);
        return request;
    }

    public GetRequest buildTouZiRequest(Context context, Object tag, int year) {
        String url = "https://api.fortune-service.example/algorithm/mll/touzi";
        if (Logger.isDebug) {
            url = "http://sandbox-api.fortune-service.example/algorithm/mll/touzi";
        }
        GetRequest request = MMCHttp.get(withHost(url));
        request.removeAllParams();
        request.removeAllHeaders();
        request.headers(buildHeaders(context));
        request.params("year", year);
        request.params("type", getLangType());
        request.cacheMode(CacheMode.VALID_FOR_TODAY);
        request.retryCount(3);
        request.tag(tag);
        return request;
    }

    public GetRequest buildJieShuoRequest(Context context, Object tag, int year) {
        String url = "https://api.fortune-service.example/algorithm/mll/jieshuo";
        if (Logger.isDebug) {
            url = "http://sandbox-api.fortune-service.example/algorithm/mll/jieshuo";
        }
        GetRequest request = MMCHttp.get(withHost(url));
        request.removeAllParams();
        request.removeAllHeaders();
        request.headers(buildHeaders(context));
        request.params("year", year);
        request.params("type", getLangType());
        request.cacheMode(CacheMode.VALID_FOR_TODAY);
        request.retryCount(3);
        request.tag(tag);
        return request;
    }

    /**
     * This is the only POST. The caller's type string takes the "type" key, so no language type is
     * added. The year comes from AppInfo.
     */
    public PostRequest buildTongShengRequest(Context context, String type, String range, Object tag) {
        String url = "https://api.fortune-service.example/algorithm/mll/tongsheng";
        if (Logger.isDebug) {
            url = "http://sandbox-api.fortune-service.example/algorithm/mll/tongsheng";
        }
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("range", range);
        PostRequest request = MMCHttp.post(withHost(url));
        request.removeAllParams();
        request.removeAllHeaders();
        request.params(params);
        request.headers(buildHeaders(context));
        request.params("year", AppInfo.getInstance().getYear());
        request.cacheMode(CacheMode.VALID_FOR_TODAY);
        request.tag(tag);
        request.retryCount(3);
        return request;
    }
}
