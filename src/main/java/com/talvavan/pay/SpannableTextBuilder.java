/*
 * SpannableStringBuilder with a chaining append that applies spans through
 * ActivityUtils.appendSpan.
 */
package com.talvavan.pay;

import android.text.SpannableStringBuilder;

import oms.mmc.util.ActivityUtils;

/** Text built piece by piece, each piece with its own spans. */
public class SpannableTextBuilder extends SpannableStringBuilder {

    public SpannableTextBuilder(String text) {
        super(text);
    }

    /**
     * append called with no spans still resolves to the inherited append(CharSequence), because
     * Java prefers overloads without varargs.
     */
    public SpannableTextBuilder append(CharSequence text, Object... spans) {
        ActivityUtils.appendSpan(this, text, spans);
        return this;
    }
}
