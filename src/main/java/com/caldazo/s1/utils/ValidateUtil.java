package com.caldazo.s1.utils;

public class ValidateUtil {

    /**
     * Keeps the first 3 and last 4 digits and masks the rest, e.g. 13812345678 gives 138****5678.
     */
    public static String phoneFixNumber(String phone) {
        StringBuilder masked = new StringBuilder(phone);
        for (int i = 3; i < phone.length() - 4; i++) {
            masked.setCharAt(i, '*');
        }
        return masked.toString();
    }
}
