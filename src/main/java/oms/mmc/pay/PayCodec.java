/*
 * Base64 helpers with NO_WRAP, so encoded text has no line breaks. Strings are turned into UTF-8
 * bytes before encoding.
 */
package oms.mmc.pay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The transport encoding of the order server's content field: Base64 of the UTF-8 text.
 */
public class PayCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(String data) {
        // Example: "ab" gives the bytes 0x61 0x62, which encode to "YWI=".
        return encode(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decode(String data) {
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
