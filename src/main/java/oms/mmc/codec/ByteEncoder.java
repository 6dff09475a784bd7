/*
 * Encodes bytes as Base64 on one line; NO_WRAP adds no line breaks.
 */
package oms.mmc.codec;

import android.util.Base64;

/**
 * Encodes a signature's bytes as Base64 text for an HTTP header.
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
