/*
 * Generates an RSA key pair and stores both keys in a map under two fixed names. The getters read
 * a key back from such a map and return its encoded bytes, so they need a map built by initKey.
 */
package com.garrevio.common.utils;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * RSA key pairs: the encoded keys (X.509 public, PKCS#8 private) for {@link CryptoUtils}.
 */
public final class RSAUtil {

    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    private RSAUtil() {
    }

    /** A new 2048-bit key pair. */
    public static Map<String, Object> initKey() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The key size is set before generating; without this call the provider's default size
        // would apply.
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Map<String, Object> keys = new HashMap<>(2);
        keys.put(PUBLIC_KEY, pair.getPublic());
        keys.put(PRIVATE_KEY, pair.getPrivate());
        return keys;
    }

    public static byte[] getPublicKey(Map<String, Object> keyMap) throws Exception {
        // If the map lacks the entry, the cast yields null and getEncoded throws a
        // NullPointerException.
        return ((Key) keyMap.get(PUBLIC_KEY)).getEncoded();
    }

    public static byte[] getPrivateKey(Map<String, Object> keyMap) {
        return ((Key) keyMap.get(PRIVATE_KEY)).getEncoded();
    }
}
