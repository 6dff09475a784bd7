/*
 * Turns bytes, or a string encoded as UTF-8, into an uppercase hexadecimal MD5 digest, returning
 * null if the algorithm or the encoding is unavailable.
 */
package com.velviria.core.share.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	
	private static char[] HEX_DIGITS =
	{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
    'A', 'B', 'C', 'D', 'E', 'F'};
	
	public static void appendHex(byte b, StringBuffer sb) {
        // Masking before shifting drops the byte's sign extension, so each nibble indexes 0 to 15;
        // for example byte -1 gives "FF".
        sb.append(HEX_DIGITS[(b & 0xf0) >> 4]).append(HEX_DIGITS[b & 0x0f]);
    }
	
	public static String md5(byte[] bytes) {
        try {
        	MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bys = digest.digest(bytes);

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bys.length; i++) {
                appendHex(bys[i], sb);
            }
            // The 16-byte digest yields 32 characters.
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
        	return null;
        }
    }
	
	public static String md5String(String string) {
        try {
            return md5(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

}
