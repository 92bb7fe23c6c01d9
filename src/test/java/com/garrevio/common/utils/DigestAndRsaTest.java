/*
 * Checks the digest helpers against the known md5 and sha1 values of "abc". Also checks that text
 * CryptoUtils encrypts with the private key of a fresh RSAUtil key pair decrypts with the matching
 * public key, after every byte array has been through Base64 text.
 */
package com.garrevio.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.Base64;
import java.util.Map;

import org.junit.Test;

public class DigestAndRsaTest {

    /** The login sends md5 of the password; the API sign is upper-case sha1 hex. */
    @Test
    public void digestsAsHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.md5("abc"));
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D",
                DigestUtils.toUpperAscii(DigestUtils.sha1("abc")));
    }

    /**
     * The saved trade password is encrypted with the private key and read back with the public
     * key, both kept as Base64 text, as the fingerprint login does.
     */
    @Test
    public void rsaRoundTripThroughBase64() throws Exception {
        Map<String, Object> keys = RSAUtil.initKey();
        String privateText = Base64.getEncoder().encodeToString(RSAUtil.getPrivateKey(keys));
        String publicText = Base64.getEncoder().encodeToString(RSAUtil.getPublicKey(keys));
        // The round trip must return this long password unchanged.
        String password = "p@ss-word-123456789012345678901234567890123456789012345678901234567890-123456789012345";

        // The keys and the ciphertext are each decoded from their Base64 text just before use, as
        // they would be after being read back from storage.
        String stored = Base64.getEncoder().encodeToString(
                CryptoUtils.encrypt(password.getBytes(), Base64.getDecoder().decode(privateText)));
        byte[] plain = CryptoUtils.decrypt(Base64.getDecoder().decode(stored), Base64.getDecoder().decode(publicText));

        assertEquals(password, new String(plain));
    }
}
