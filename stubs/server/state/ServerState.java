// Stand-in server (stubs/server): in-memory users, sessions and remote config.
package server.state;

import server.http.ApiError;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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
    public static final String DEMO_TRADE_PASSWORD = "123456";
    /** The errno the app's login and session checks get back. */
    public static final int ERR_LOGIN = 1001;
    public static final int ERR_SESSION = 1002;
    /** The trade server's errno: a wrong trade password, the lock after TRADE_TRIES of them, a trade token it does not know. */
    public static final int ERR_TRADE_PASSWORD = 810;
    public static final int ERR_TRADE_LOCKED = 820;
    public static final int ERR_TRADE_TOKEN = 808;
    public static final int TRADE_TRIES = 5;

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> tradeTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The remote config (ConfigApi), as AppConfig's fields. */
    public final Map<String, Object> config = new ConcurrentHashMap<>();
    /** Each user's follow groups, browse history and closed notices (the watchlist area). */
    public final Watchlists watchlists = new Watchlists();

    public ServerState() {
        User demo = new User("10001", DEMO_USER, md5(DEMO_PASSWORD));
        demo.nickName = "Demo";
        demo.phone = "85200000001";
        demo.stockAccount = "80010001";
        demo.openStatus = "3";
        demo.isDoubleCheck = 1;
        demo.tradePasswordMd5 = md5(DEMO_TRADE_PASSWORD);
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

    /** Seeds the trade accounts from the data file (see stubs/server/resources/accounts.csv). */
    public void loadAccounts(Path file) {
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.split(",");
                if (line.startsWith("C,")) {
                    account(f[1]).addCash(f[2], new BigDecimal(f[3]));
                } else if (line.startsWith("P,")) {
                    account(f[1]).addPosition(f[2], Long.parseLong(f[3]), new BigDecimal(f[4]));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The user's trade account (empty for a user the seed data does not name). */
    public Account account(String userName) {
        return accounts.computeIfAbsent(userName, k -> new Account());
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

    /** A user added by a test's own call (a second account, a lockable one). */
    public User addUser(String userId, String userName, String password, String tradePassword) {
        User user = new User(userId, userName, md5(password));
        user.nickName = userName;
        user.phone = "8520000" + userId;
        user.stockAccount = "8001" + userId;
        user.openStatus = "3";
        user.tradePasswordMd5 = md5(tradePassword);
        users.put(userName, user);
        return user;
    }

    /**
     * The trade login: checks the trade password of the session's user and opens a trade token.
     * Each wrong password counts; at TRADE_TRIES the account is locked (820) until the next start.
     */
    public String tradeLogin(String session, String password) {
        User user = userOf(session);
        synchronized (user) {
            if (user.tradeFailures >= TRADE_TRIES) {
                throw new ApiError(ERR_TRADE_LOCKED, "the trade password was wrong " + TRADE_TRIES + " times: trading is locked, please call customer service");
            }
            if (password == null || user.tradePasswordMd5 == null || !user.tradePasswordMd5.equals(md5(password))) {
                user.tradeFailures++;
                if (user.tradeFailures >= TRADE_TRIES) {
                    throw new ApiError(ERR_TRADE_LOCKED, "the trade password was wrong " + TRADE_TRIES + " times: trading is locked, please call customer service");
                }
                throw new ApiError(ERR_TRADE_PASSWORD, "wrong trade password, " + (TRADE_TRIES - user.tradeFailures) + " tries left");
            }
            user.tradeFailures = 0;
        }
        String token = new BigInteger(130, random).toString(32);
        tradeTokens.put(token, user.userName);
        return token;
    }

    /** The user of a trade call: its session's user, who must own the trade token it carries. */
    public User tradeUserOf(String session, String token) {
        User user = userOf(session);
        if (token == null || !user.userName.equals(tradeTokens.get(token))) {
            throw new ApiError(ERR_TRADE_TOKEN, "the trade login has expired, please enter the trade password");
        }
        return user;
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
