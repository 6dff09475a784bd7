/*
 * Span provider registered under key "M": each token payload is a product id that selects a shop
 * URL. The span it builds shows the token text underlined in an app color and opens that URL in
 * the in-app browser on tap. SpanTextParser calls createSpan with the id and the visible text, and
 * the Context passed here is used for both clicking and drawing.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.common.SpanProvider;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;

public class ProductLinkSpanProvider extends SpanProvider {
    private Context context;

    public ProductLinkSpanProvider(Context context) {
        this.context = context;
    }

    /**
     * The parser matches only the single character right after "$" against this key, so the key
     * must stay one character long.
     */
    public String getKey() {
        return "M";
    }

    /**
     * Matching is exact on the id string; any id not listed here, such as one with spaces or
     * leading zeros, falls back to the same page as "111".
     */
    private String getProductUrl(String productId) {
        switch (productId) {
            case "111":
                return "https://shop.store.example/shop/product/3230.html?channel=mllapp";
            case "112":
                return "https://shop.store.example/shop/product/3231.html?channel=mllapp";
            case "51":
                return "https://shop.store.example/shop/product/3235.html?channel=mllapp";
            case "52":
                return "https://shop.store.example/shop/product/3234.html?channel=mllapp";
            case "21":
                return "https://shop.store.example/shop/product/3237.html?channel=mllapp";
            case "22":
                return "https://shop.store.example/shop/product/3236.html?channel=mllapp";
            case "101":
                return "https://shop.store.example/shop/product/3233.html?channel=mllapp";
            case "102":
                return "https://shop.store.example/shop/product/3232.html?channel=mllapp";
            case "81":
                return "https://shop.store.example/shop/product/3239.html?channel=mllapp";
            case "82":
                return "https://shop.store.example/shop/product/3238.html?channel=mllapp";
            case "180":
                return "https://shop.store.example/shop/product/3714.html?channel=mllapp";
            case "181":
                return "https://shop.store.example/shop/product/3491.html?channel=mllapp";
            case "182":
                return "https://shop.store.example/shop/product/3714.html?channel=mllapp";
            case "183":
                return "https://shop.store.example/specialtemplate/speical/3438.html?channel=mllapp";
            case "184":
                return "https://shop.store.example/shop/product/3229.html?channel=mllapp";
            case "185":
                return "https://shop.store.example/shop/product/3718.html?channel=mllapp";
            case "186":
                return "https://shop.store.example/shop/product/3717.html?channel=mllapp";
            case "187":
                return "https://shop.store.example/shop/product/3716.html?channel=mllapp";
            default:
                return "https://shop.store.example/shop/product/3230.html?channel=mllapp";
        }
    }

    @Override
    public Object createSpan(String key, String originValue) {
        return new LinkSpan(getProductUrl(key), context);
    }

    /**
     * Clickable span that holds its URL and Context for as long as the span lives.
     */
    private static class LinkSpan extends ClickableSpan {
        String url;
        Context context;

        public LinkSpan(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // Passes the app's own package name along with the URL when it opens the browser
            // screen.
            WebBrowserActivity.openUrl(context, url, context.getPackageName());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The color is looked up in resources on each draw, and the underline is always turned
            // on.
            ds.setColor(context.getResources().getColor(R.color.mll_sxtujian_cor));
            ds.setUnderlineText(true);
        }
    }
}
