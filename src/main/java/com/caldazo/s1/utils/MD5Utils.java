/*
 * Returns 16 lowercase hex characters taken from the middle of the MD5 of the UTF-8 text. For
 * example, "abc" hashes to 900150983cd24fb0d6963f7d28e17f72 and yields 3cd24fb0d6963f7d.
 */
package com.caldazo.s1.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * The middle 16 characters (8 to 24) of the 32-character lowercase hex MD5 of the UTF-8 text.
     */
    public static String get16Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and using %02x gives exactly two digits per byte, so the
                // string is always 32 characters and substring(8, 24) is always in range.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
