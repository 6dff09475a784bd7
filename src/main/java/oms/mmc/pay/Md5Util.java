/*
 * Computes MD5 digests and returns them as uppercase hexadecimal text, two characters per byte, so
 * a 16-byte digest becomes a 32-character string. md5String hashes the UTF-8 bytes of its text,
 * and both methods return null when the digest or charset is unavailable.
 */
package oms.mmc.pay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static char[] HEX_DIGITS={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    public static void appendHex(byte b, StringBuffer sb) {

        // Masking with 0xf0 before the shift keeps sign extension out of the index: byte -1 (0xFF)
        // gives indexes 15 and 15, appending "FF".
        sb.append(HEX_DIGITS[(b&0xf0)>>4]).append(HEX_DIGITS[b&0xf]);

    }

    public static String md5(byte[] src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(src);
            StringBuffer sb = new StringBuffer();
            for (int i=0;i<bytes.length;i++) {
                appendHex(bytes[i],sb);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        return null;
    }

    public static String md5String(String s) {
        try {
            return md5(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }
}
