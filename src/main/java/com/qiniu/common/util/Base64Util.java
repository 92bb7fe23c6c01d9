package com.qiniu.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64Util
 * 
 * URL-safed Base64 encode/decode utilities
 */
final public class Base64Util {
    /**
     * Decode base64 string to bytes array
     *
     * @param base64Str Base64 string
     * @return decoded bytes array
     */
    static public byte[] decodeBase64(String base64Str) {
        // Input must be URL-safe Base64 ('-' and '_' in place of '+' and '/').
        return Base64.decode(base64Str, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Encode utf8 string to base64 string
     *
     * @param str utf8 string
     * @return encoded base64 string
     */
    static public String encodeUtf8Base64(String str) {
        try {
            return encodeBase64(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 is unsupported, so callers must allow for null.
        return null;
    }

    /**
     * Encode bytes to base64 string
     *
     * @param bytes bytes to encode
     * @return encoded base64 string
     */
    static public String encodeBase64(byte[] bytes) {
        // Output has no line breaks, so it can go straight into a URL or header.
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
