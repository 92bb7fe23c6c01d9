/*
 * Encrypts with an RSA private key and decrypts with a public key, splitting data into blocks that
 * each fit one RSA operation. Both entry points rebuild the key from its encoded bytes and size
 * the block from the modulus. They then hand off to run, which feeds each block to doFinal and
 * joins the outputs in order.
 */
package com.garrevio.common.utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the keys of {@link RSAUtil}: data encrypted with the private key (PKCS#8 bytes) is
 * decrypted with the public key (X.509 bytes). Long data goes in blocks.
 */
public final class CryptoUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private CryptoUtils() {
    }

    public static byte[] encrypt(byte[] data, byte[] privateKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey));
        // PKCS#1 v1.5 padding takes 11 bytes of each block. A 2048-bit key has a 256-byte modulus,
        // so each plain block holds at most 245 bytes.
        int blockSize = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
        return run(Cipher.ENCRYPT_MODE, key, data, blockSize);
    }

    public static byte[] decrypt(byte[] data, byte[] publicKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
        // Each encrypted block is a full modulus long, 256 bytes for a 2048-bit key, so the input
        // must be a whole number of such blocks.
        int blockSize = ((RSAKey) key).getModulus().bitLength() / 8;
        return run(Cipher.DECRYPT_MODE, key, data, blockSize);
    }

    private static byte[] run(int mode, Key key, byte[] data, int blockSize) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            // doFinal resets the cipher, so one instance serves every block; empty data gives an
            // empty result.
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
