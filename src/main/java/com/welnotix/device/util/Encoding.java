/*
 * Converts bytes to text: Base64 without line breaks, UTF-8 bytes of a string, and uppercase
 * hexadecimal.
 */
package com.welnotix.device.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class Encoding {

    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] toUtf8Bytes(String src) {
        try {
            return src.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e); // UTF-8 should be present on all platforms
        }
    }

    public static String toHexString(byte[] bytes) {
        return new String(toHexChars(bytes));
    }

    /**
     * Each byte yields two characters, high nibble first. For example, 0x3C gives "3C" and an
     * empty array gives an empty string.
     */
    private static char[] toHexChars(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so both nibble indexes
            // stay within 0..15.
            int val = bytes[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[val >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[val & 0xF];
        }
        return chars;
    }
}
