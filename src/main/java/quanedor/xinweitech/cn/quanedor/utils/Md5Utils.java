/*
 * Hashes strings to hexadecimal MD5 digests.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, e.g. "123456" gives "e10adc3949ba59abbe56e057f20f883e".
     */
    public static String encrypt(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0..255 and %02x pads to two digits,
                // so byte -1 gives "ff" and 5 gives "05"; the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions, and a null input's NullPointerException, come out unchecked.
            throw new RuntimeException(e);
        }
    }
}
