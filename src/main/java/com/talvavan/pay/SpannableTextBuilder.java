package com.talvavan.pay;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Text built piece by piece, each piece with its own spans. */
public class SpannableTextBuilder extends SpannableStringBuilder {

    public SpannableTextBuilder(String text) {
        super(text);
    }

    public SpannableTextBuilder append(CharSequence text, Object... spans) {
        int start = length();
        append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
