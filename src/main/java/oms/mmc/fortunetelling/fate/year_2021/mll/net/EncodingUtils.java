/*
 * Decodes Base64 text into bytes; text that is not valid Base64 makes Base64.decode throw
 * IllegalArgumentException.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.net;

import android.util.Base64;

/**
 * The fortune server's "data" field carries its ciphertext as Base64 text.
 */
public class EncodingUtils {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
