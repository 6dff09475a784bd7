package oms.mmc.common;

/**
 * Makes the span for one kind of "$<key>payload#text#$" token in a text.
 */
public abstract class SpanProvider {

    /** The one-letter key after "$" that selects this provider. */
    public abstract String getKey();

    /** The span for a token's payload and shown text, or null for plain text. */
    public abstract Object createSpan(String key, String originValue);
}
