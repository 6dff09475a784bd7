/*
 * Sets up the app process: MultiDex, the page factory entry for the pay handler, logging, push,
 * the launch action handler, the shared MMCHttp client, the Unicorn image loader and the global
 * pay SDK. onCreate runs these in a fixed order, because later steps read static state set by
 * earlier ones. Logger debug mode decides the HTTP log level, and AppConfig.appId becomes a common
 * request parameter. The "mll_paykey_2021" key registered in initPageFactory is the one result
 * screens use to get their MllPayHandler.
 */
package oms.mmc.fortunetelling.fate.pigyear.mailingling.pay;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvavan.pay.NetworkHelper;
import com.talvavan.pay.PayActionListener;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;
import com.velviria.push.core.PushManager;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import oms.mmc.app.MMCApplication;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.SettingsInitializer;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.SyncGuard;
import oms.mmc.util.Logger;
import oms.mmc.mll.config.AppConfig;
import app.launch.LaunchManager;
import oms.mmc.mll.lib.core.util.PayActionHelper;
import oms.mmc.mll.util.ActionHandler;
import oms.mmc.mll.lib.core.util.PushMessageHandler;
import oms.mmc.pay.base.PageFactory;

public class MllApplication extends MMCApplication {

    /**
     * Never assigned in this class, so it stays false: NetworkHelper.init gets false and the
     * non-test key is chosen.
     */
    private boolean testMode = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super so secondary dex files are loaded before any other code in the
        // app needs their classes.
        MultiDex.install(this);
    }

    @Override
    protected void initPageFactory() {
        super.initPageFactory();

        PageFactory pageFactory = getPageFactory();
        // Maps the key to the handler class; MllGeRenResultActivity calls createInstance with this
        // exact string and casts the result to MllPayHelper, so both sides must change together.
        pageFactory.register("mll_paykey_2021", MllPayHandler.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before initHttpClient, which reads Logger.isDebug; with false the HTTP logger
        // prints nothing.
        Logger.setDebugMode(false);

        AppConfig.isPigYear = true;
        // Set before initHttpClient, which sends this value on every request as the "mll" common
        // parameter.
        AppConfig.appId = AppConfig.channelId;

        SettingsInitializer.init(this);

        initPush();
        LaunchManager.getInstance().setActionHandler(new ActionHandler());

        SyncGuard.guard(this);

        initHttpClient();

        initUnicorn(this);

        initTalvavanPay();
    }

    private void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("MMCHttp");
        loggingInterceptor.setPrintLevel(Logger.isDebug
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        // All three timeouts are 60 s, so a stalled request fails after one minute per attempt,
        // before MMCHttp's retries.
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);

        // Cookies are kept in SharedPreferences through SPCookieStore, so sessions survive process
        // restarts.
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));

        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);

        // 全局的请求参数设置
        HttpParams params = new HttpParams();
        params.put("mmc_code_tag", "1.0.0");

        MMCHttp okGo = MMCHttp.getInstance();
        okGo.init(this);
        okGo.setOkHttpClient(builder.build());
        // NO_CACHE is the global default; the 2-hour cache time (7200000 ms = 2 × 60 × 60 × 1000)
        // only applies to requests that choose a caching mode themselves.
        okGo.setCacheMode(CacheMode.NO_CACHE);
        okGo.setCacheTime(7200000L);
        // A failed request is retried up to 3 more times through MMCHttp.
        okGo.setRetryCount(3);

        // Both common parameter sets are attached to every request sent through
        // MMCHttp.getInstance().
        okGo.addCommonParams("mll", AppConfig.appId);
        okGo.addParams(params);

    }

    /**
     * 初始化全局支付
     */
    private void initTalvavanPay() {
        // With testMode false, this passes false and the non-test key. PayActionListener.onAction
        // is forwarded to PayActionHelper.
        NetworkHelper.init(testMode, "com.velviria.mll2021go", testMode ? "TEST_PAY_KEY_PLACEHOLDER" : "PAY_KEY_PLACEHOLDER", new PayActionListener() {
            @Override
            public void onAction(Context context) {
                PayActionHelper.handleAction(context);
            }

            @Override
            public void onExtraAction(Context context) {

            }
        });
    }

    private void initUnicorn(final Application app) {
        boolean isPigYear = AppConfig.isPigYear;

        Unicorn.init(app, "UNICORN_APP_KEY_PLACEHOLDER", null, new UnicornImageLoader() {
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String s, int width, int height, final ImageLoaderListener loadListener) {
                // Glide reads Integer.MIN_VALUE as the original image size. If either side is
                // missing, both are reset: width 200 with height 0 becomes MIN_VALUE × MIN_VALUE,
                // so the full-size bitmap is decoded.
                if (width <= 0 || height <= 0) width = height = Integer.MIN_VALUE;
                Glide.with(app)
                        .asBitmap().load(s)
                        .into(new CustomTarget<Bitmap>(width, height) {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // The listener may be null, so every result checks it first; a
                                // failure reports an exception naming the requested uri.
                                if (loadListener != null) {
                                    loadListener.onLoadFailed(new Exception("image load failed: " + s));
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (loadListener != null) {
                                    loadListener.onLoadComplete(resource);
                                }
                            }
                        });
            }
        });
    }

    private void initPush() {
        String appKey = "com.velviria.mll2021go";
        PushManager instance = PushManager.getInstance();
        // The same string is used as the app key for push and as the pay SDK's second argument.
        // The handler is attached after init, on the same instance.
        instance.init(MllApplication.this, appKey);
        instance.setMessageHandler(new PushMessageHandler());
    }

}
