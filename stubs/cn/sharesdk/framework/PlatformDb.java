// Stand-in for MobTech ShareSDK (cn.sharesdk, not served here): third-party sign-in answers cancelled.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** What a platform stored about the signed-in user; empty, as no one signs in. */
public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    public String get(String key) { return values.get(key); }

    public String getUserId() { return values.get("userID"); }

    void clear() { values.clear(); }
}
