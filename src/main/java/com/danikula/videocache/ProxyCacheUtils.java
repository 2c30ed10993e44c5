/*
 * Hashes strings with MD5 into lower-case hex, which Md5FileNameGenerator uses for cache file
 * names.
 */
package com.danikula.videocache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ProxyCacheUtils {

    /**
     * MD5 of the string's UTF-8 bytes, as lower-case hex.
     */
    public static String computeMD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formatter treats a negative Byte as unsigned for %x, so -1 prints "ff" without
                // masking, giving the same 32 characters as SignUtil.sign.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
