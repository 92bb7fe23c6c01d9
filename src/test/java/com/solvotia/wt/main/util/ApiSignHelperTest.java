/*
 * Checks ApiSignHelper's signatures by rebuilding them independently. expectedSign sorts the
 * signed fields by key, skips the sign field, joins each key and value between two copies of the
 * secret, and takes an upper-case SHA-1 hex digest. The quotation tests compare the result with
 * the sign in buildRequestParams' body. The JSON test compares it with generateSignFromJson before
 * and after a login session is stored. setUp fixes the language and country that the body's locale
 * is built from.
 */
package com.solvotia.wt.main.util;

import static org.junit.Assert.assertEquals;



import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing of the quotation gateway and of the signed JSON bodies.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiSignHelperTest {

    @Before
    public void setUp() {
        // Language "zh" and country "HK" in the common prefs produce the locale "zh-HK" asserted
        // below; commit writes them synchronously before the test reads them.
        UserPrefs.commonPrefs().edit().putString("SP_LANGUAGE", "zh").putString("SP_COUNTRY", "HK").commit();
    }

    /**
     * Each of the 20 digest bytes becomes two upper-case hex digits, so the result is 40
     * characters long.
     */
    private static String sha1Upper(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * For fields b=2 and a=1 with secret K, the signed text is "Ka1b2K": the TreeMap orders the
     * keys, and "sign" is left out so a body's own sign can be checked against the result.
     */
    private static String expectedSign(Map<String, String> signed, String secret) throws Exception {
        StringBuilder s = new StringBuilder(secret);
        for (Map.Entry<String, String> e : new TreeMap<>(signed).entrySet()) {
            if (!e.getKey().equals("sign")) {
                s.append(e.getKey()).append(e.getValue());
            }
        }
        return sha1Upper(s.append(secret).toString());
    }

    @Test
    public void hkRequestIsWrappedAndSignedOverSortedParams() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", "00700.HK");
        // The path "hk_mktinfo_api/get_quot_kv" yields the method "get_quot_kv", and the params go
        // as JSON into mktParams with version "15" added.
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, "hk_mktinfo_api/get_quot_kv");

        assertEquals("get_quot_kv", body.get("method"));
        assertEquals("zh-HK", body.get("locale"));
        JSONObject mkt = new JSONObject(body.get("mktParams"));
        assertEquals("15", mkt.getString("version"));
        assertEquals("00700.HK", mkt.getJSONObject("params").getString("assetId"));
        // The sign covers the whole flat body except sign itself, with "appSecret" as the secret.
        assertEquals(expectedSign(body, "appSecret"), body.get("sign"));
    }

    @Test
    public void usRequestGetsUsMethodAndKeepsAGivenVersion() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("version", "16");
        params.put("count", 5);
        // On the us path the method gets "_us" appended, the given version "16" is kept instead of
        // "15", and the integer count stays a JSON number.
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, "us_mktinfo_api/fetch_stks_list_more");

        assertEquals("fetch_stks_list_more_us", body.get("method"));
        JSONObject mkt = new JSONObject(body.get("mktParams"));
        assertEquals("16", mkt.getString("version"));
        assertEquals(5, mkt.getInt("count"));
        assertEquals(expectedSign(body, "appSecret"), body.get("sign"));
    }

    @Test
    public void jsonSignUsesTheLoginSessionAsSecretOnceLoggedIn() throws Exception {
        // The keys go in out of order; the expected sign sorts them, so the helper must sort them
        // as well.
        JSONObject json = new JSONObject().put("b", "2").put("a", "1");
        Map<String, String> flat = new HashMap<>();
        flat.put("a", "1");
        flat.put("b", "2");

        assertEquals(expectedSign(flat, "appSecret"), ApiSignHelper.generateSignFromJson(json));

        // Once login_session is stored in the user prefs, its value "S123" replaces "appSecret" on
        // both ends of the signed text.
        UserPrefs.userPrefs().edit().putString("login_session", "S123").commit();
        assertEquals(expectedSign(flat, "S123"), ApiSignHelper.generateSignFromJson(json));
    }
}
