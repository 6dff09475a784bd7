/*
 * Turns marked-up text into styled text. Each token "$<key><payload>#<shown text>#$" is replaced
 * by its shown text, and the provider registered for that key attaches a span built from the
 * payload and the shown text. Only the product-link provider is registered, under its own key.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.HashMap;

import oms.mmc.common.SpanProvider;
import oms.mmc.util.DeviceUtils2;

/**
 * 特殊文本规则:
 * $M111#产品名称#$阿斯顿$M112#产品名称#$
 */
public class SpanTextParser {
    ProductLinkSpanProvider linkProvider;
    HashMap<String, SpanProvider> providers;

    public SpanTextParser(Context context) {
        linkProvider = new ProductLinkSpanProvider(context);

        providers = new HashMap<>();
        providers.put(linkProvider.getKey(), linkProvider);
    }

    public SpannableStringBuilder parse(String text) {
        if (DeviceUtils2.isEmpty(text)) {
            // parse never returns null; empty input gives an empty builder.
            return new SpannableStringBuilder("");
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int prefixIndex = 0;
        while ((prefixIndex = text.indexOf("$", prefixIndex)) != -1) {
            // A "$" at the very end cannot start a token, so scanning stops there.
            if (text.length() <= prefixIndex + 1) {
                break;
            } else {
                String key = String.valueOf(text.charAt(prefixIndex + 1));
                SpanProvider provider = providers.get(key);
                if (provider != null) {
                    int startId = text.indexOf("#", prefixIndex + 1);
                    if (startId == -1) {
                        // A missing "#" or closing "$" stops the whole scan, and the rest of the
                        // text is left as it is.
                        break;
                    } else {
                        int finishId = text.indexOf("#", startId + 1);

                        if (finishId == -1) {
                            break;
                        } else {
                            int endId = text.indexOf("$", finishId + 1);
                            if (endId == -1) {
                                break;
                            } else {
                                String originValue = text.substring(startId + 1, finishId);
                                // For "$M111#name#$" the payload is "111" and the shown text is
                                // "name".
                                String payload = text.substring(prefixIndex + 1 + key.length(), startId);

                                builder.replace(prefixIndex, endId + 1, originValue);
                                Object span = provider.createSpan(payload, originValue);
                                if (span != null) {
                                    builder.setSpan(span, prefixIndex, prefixIndex + originValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                // text is resynced with the builder after each replacement, so
                                // later indexOf positions match the shortened builder.
                                text = builder.toString();
                                // Scanning resumes just after the inserted text, so a "$" inside
                                // shown text is never taken as the start of a new token.
                                prefixIndex += originValue.length();
                            }
                        }
                    }
                } else {
                    // skip a "$" that starts no known token
                    prefixIndex++;
                }
            }
        }
        return builder;
    }


}
