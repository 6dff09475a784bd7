/*
 * Starts itself with a URL and an optional title in the intent, then shows that URL in a WebView.
 * The WebView fills the screen, under the inherited top bar when that is enabled.
 */
package oms.mmc.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page in the app: shop links, the intro page and the URLs of push and ad actions.
 */
public class WebBrowserActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    /**
     * @param pkg the calling app's package; the page always opens in this app's browser screen
     */
    public static void launch(Context context, String url, String pkg, String title) {
        Intent intent = new Intent(context, WebBrowserActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title);
        // Android throws when a non-activity context, such as the application, starts an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url, String pkg) {
        launch(context, url, pkg, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Runs before setContentView so BaseActivity copies this title into the top bar.
        if (title != null) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
