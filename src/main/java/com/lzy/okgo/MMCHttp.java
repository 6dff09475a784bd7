/*
 * Holds process-wide HTTP settings in one lazily created instance: the application context, a
 * main-thread Handler, shared parameters and headers, cache mode and lifetime, retry count and the
 * OkHttpClient. The static factory methods only create a request object for a URL, and the shared
 * settings are read back through the getters. init must run before getContext or addCommonParams,
 * because both rely on the stored Application. addCommonParams gathers device, locale and package
 * values into the shared parameters, and cancelTag walks the client's dispatcher to cancel
 * matching calls.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.utils.HttpUtils;
import oms.mmc.util.AppInfoUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.TraceRequest;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import oms.mmc.util.ActivityUtils;
import oms.mmc.util.DeviceUtils2;

public class MMCHttp {
    public static long timeout = 300;

    private Application application; // 全局上下文
    private Handler handler; // 主线程Handler
    private HttpParams params; // 全局公共请求参数
    private HttpHeaders headers; // 全局公共请求头
    private CacheMode cacheMode; // 全局缓存模式
    private long cacheTime; // 全局缓存过期时间
    private int retryCount; // 全局超时重试次数
    private boolean debug; // 是否是调试模式
    private OkHttpClient okHttpClient; // OkHttpClient 对象

    /**
     * Builds a default client with a logging interceptor and 60-second timeouts. setOkHttpClient
     * replaces that client as a whole, so its interceptor and timeouts are kept only if the caller
     * adds them again.
     */
    private MMCHttp() {
        debug = false;
        // Bound to the main looper, so work posted through it runs on the UI thread whichever
        // thread first called getInstance.
        handler = new Handler(Looper.getMainLooper());
        retryCount = 0;
        // Defaults are already in the form setCacheTime keeps: -1 for cache time, zero retries and
        // caching off.
        cacheTime = -1;
        cacheMode = CacheMode.NO_CACHE;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("MMCHttp");
        // Only in debug mode does the BODY level log full request and response bodies under the
        // tag MMCHttp.
        loggingInterceptor.setPrintLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        // 60000 ms is 60 seconds, the same for read, write and connect.
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        okHttpClient = builder.build();
    }

    public static <T> TraceRequest<T> trace(String url) {
        return new TraceRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /**
     * SingletonHolder is initialized on the first call, and JVM class initialization makes that
     * creation happen once even under concurrent first calls.
     */
    public static MMCHttp getInstance() {
        return MMCHttp.SingletonHolder.INSTANCE;
    }

    /**
     * Reads MARKET_ID first through ActivityUtils, then straight from the manifest meta-data
     * Bundle. If the Bundle is missing or any lookup throws, the exception is swallowed, the id
     * stays empty, and the check below turns it into "2". For example, a manifest without the key
     * gives getInt's default 2.
     */
    private String getMarketId() {
        String id = ActivityUtils.getMetaData(application, "MARKET_ID");
        if (TextUtils.isEmpty(id)) {
            // 从清单的meta-data中读取
            try {
                ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getInt returns the default 2 when the stored value is not an int, for
                // example a text value.
                int marketId = applicationInfo.metaData.getInt("MARKET_ID", 2);
                id = String.valueOf(marketId);
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(id)) {
                id = "2";
            }
        }
        return id;
    }

    public static <T> HeadRequest<T> head(String url) {
        return new HeadRequest<>(url);
    }

    public static <T> OptionsRequest<T> options(String url) {
        return new OptionsRequest<>(url);
    }

    public static <T> PatchRequest<T> patch(String url) {
        return new PatchRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    /**
     * Creates the shared container on first use, so getCommonParams returns null until the first
     * add.
     */
    public MMCHttp addParams(HttpParams params) {
        if (this.params == null) {
            this.params = new HttpParams();
        }

        this.params.put(params);
        return this;
    }

    /**
     * Needs the Application from init, because the device id, version name and package name are
     * all read from it.
     */
    public MMCHttp addCommonParams(String channel, String appId) {
        if (this.params == null) {
            this.params = new HttpParams();
        }

        HttpParams params = new HttpParams();
        params.put("mmc_channel", channel);
        params.put("mmc_appid", appId);

        Locale locale;
        // LocaleList exists from API 24, and its first entry is the user's top preferred locale.
        // Older versions use the single default Locale.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = LocaleList.getDefault();
            locale = localeList.get(0);
        } else {
            locale = Locale.getDefault();
        }

        // For example, Chinese in China gives "zh_CN", which is rewritten to "zh_cn". "en_US" is
        // kept as it is, and a locale without a country gives "en_".
        String lang = locale.getLanguage() + "_" + locale.getCountry();
        if ("zh_CN".equals(lang)) {
            lang = "zh_cn";
        }

        params.put("mmc_lang", lang);
        params.put("mmc_platform", "Android");
        params.put("mmc_devicesn", DeviceUtils2.getDeviceId(application));
        params.put("mmc_code_tag", AppInfoUtils.getVersionName(application));
        params.put("mmc_operate_tag", AppInfoUtils.getVersionName(application));
        params.put("mmc_package", application.getApplicationContext().getPackageName());
        params.put("mmc_market_id", getMarketId());
        this.params.put(params);
        return this;
    }

    /**
     * Matches with equals against the tag stored on each request. A null tag returns at once, so
     * it never cancels the untagged calls.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }

        // Queued calls are checked before running ones, so calls in both dispatcher lists are
        // reached. getOkHttpClient throws if no client is set.
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public HttpHeaders getCommonHeaders() {
        return headers;
    }

    public HttpParams getCommonParams() {
        return params;
    }

    public Context getContext() {
        // Fails with this message, rather than returning null, when init has not stored an
        // Application.
        HttpUtils.checkNotNull(application, "please call MMCHttp.getInstance().init() first in application!");
        return application;
    }

    public Handler getHandler() {
        return handler;
    }

    public OkHttpClient getOkHttpClient() {
        HttpUtils.checkNotNull(okHttpClient, "please call MMCHttp.getInstance().setOkHttpClient() first in application!");
        return okHttpClient;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public MMCHttp init(Application app) {
        application = app;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public MMCHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * Any value at or below -1 is stored as -1. For example, -5 becomes -1, while 0 and positive
     * values are kept as given.
     */
    public MMCHttp setCacheTime(long cacheTime) {
        if (cacheTime <= -1) {
            cacheTime = -1;
        }

        this.cacheTime = cacheTime;
        return this;
    }

    public MMCHttp setOkHttpClient(OkHttpClient okHttpClient) {
        HttpUtils.checkNotNull(okHttpClient, "okHttpClient == null");
        this.okHttpClient = okHttpClient;
        return this;
    }

    /**
     * Negative counts throw. Zero is accepted and is also the default.
     */
    public MMCHttp setRetryCount(int retryCount) {
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must > 0");
        }

        this.retryCount = retryCount;
        return this;
    }

    private static class SingletonHolder {
        private static MMCHttp INSTANCE = new MMCHttp();
    }
}
