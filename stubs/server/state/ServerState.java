// Stand-in server (stubs/server): in-memory users, sessions and remote config.
package server.state;

import server.http.ApiError;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server: the in-memory state shared by the HTTP routes (users, sessions, the remote
 * config). One user is created at start; the README names it.
 */
public class ServerState {

    public static final String DEMO_USER = "demo";
    public static final String DEMO_PASSWORD = "demo1234";
    /** The errno the app's login and session checks get back. */
    public static final int ERR_LOGIN = 1001;
    public static final int ERR_SESSION = 1002;

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The remote config (ConfigApi), as AppConfig's fields. */
    public final Map<String, Object> config = new ConcurrentHashMap<>();

    public ServerState() {
        User demo = new User("10001", DEMO_USER, md5(DEMO_PASSWORD));
        demo.nickName = "Demo";
        demo.phone = "85200000001";
        demo.stockAccount = "80010001";
        demo.openStatus = "3";
        users.put(demo.userName, demo);
        config.put("positionRefreshInterval", 2);
        config.put("quotationTabListStr", "HK:US:ETF:IPO");
        config.put("financeIPOStatus", 0);
        config.put("openUsQuotationFilter", 0);
        config.put("fundHomePageTabList", "publicFund");
        config.put("ipoCouponTipStatus", 0);
        config.put("fundPublicCouponTipStatus", 0);
        config.put("securitiesRegulatorDateState", "0");
    }

    public User user(String userName) {
        return users.get(userName);
    }

    /** Checks the password and opens a new session for the user. */
    public String login(String userName, String passwordMd5) {
        User user = userName == null ? null : users.get(userName);
        if (user == null || passwordMd5 == null || !user.passwordMd5.equalsIgnoreCase(passwordMd5)) {
            throw new ApiError(ERR_LOGIN, "wrong user name or password");
        }
        String session = new BigInteger(130, random).toString(32);
        sessions.put(session, user.userName);
        return session;
    }

    /** The user of a QUARTZ-SESSION header; refuses a missing or unknown session. */
    public User userOf(String session) {
        String name = session == null ? null : sessions.get(session);
        if (name == null) {
            throw new ApiError(ERR_SESSION, "please log in again");
        }
        return users.get(name);
    }

    /**
     * The market-data level purchase ("HK" or "US"): nothing at start or from any route; only a
     * test's own call sets one.
     */
    public void setMarketLevel(String userName, String market, String level) {
        User user = users.get(userName);
        if ("HK".equals(market)) {
            user.marketLevelHk = level;
        } else {
            user.marketLevelUs = level;
        }
    }

    /** Changes whenever the config does. */
    public String releaseKey() {
        return "r" + Integer.toHexString(config.hashCode());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
