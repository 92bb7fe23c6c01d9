/*
 * Hashes text with MD5 or SHA-1 over its UTF-8 bytes and returns the digest as lower-case hex, 32
 * characters for MD5 and 40 for SHA-1. toUpperAscii is a separate upper-casing helper.
 */
package com.garrevio.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Message digests as lower-case hex text.
 */
public final class DigestUtils {

    private DigestUtils() {
    }

    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String sha1(String text) {
        return digest("SHA-1", text);
    }

    /** Upper case with ASCII rules, whatever the device's locale. */
    public static String toUpperAscii(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm)
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Each byte gives its high nibble, then its low one. Masking with 0xF drops sign
                // extension, so byte -1 gives "ff" and 10 gives "0a".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
