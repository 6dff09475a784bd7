/*
 * Decodes the text ciphertext with EncodingUtils, decrypts it with AES in CBC mode without
 * padding, and returns the trimmed plaintext; any failure is printed and yields null.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.net;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static String decrypt(String ciphertext, String key, String iv) {
        try {
            byte[] encrypted = EncodingUtils.decode(ciphertext);

            // With NoPadding the decoded ciphertext must be a whole number of 16-byte blocks, or
            // doFinal throws and null is returned.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            byte[] original = cipher.doFinal(encrypted);

            // trim removes leading and trailing characters at or below a space, including NUL
            // bytes that fill out the last block.
            return new String(original).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
