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
    /**
     * The errno the app's login and session checks get back: a wrong login, and a session that is
     * missing or no longer valid (601, which the app's error mapper reads as "not logged in").
     */
    public static final int ERR_LOGIN = 1001;
    public static final int ERR_SESSION = 601;
    /** The trade server's errno: a wrong trade password, the lock after TRADE_TRIES of them, a trade token it does not know. */
    public static final int ERR_TRADE_PASSWORD = 810;
    public static final int ERR_TRADE_LOCKED = 820;
    public static final int ERR_TRADE_TOKEN = 808;
    public static final int TRADE_TRIES = 5;
    /** A wrong or expired 2-step verification code. */
    public static final int ERR_AUTH_CODE = 1401;
    /** The US quotes refused to an account without cash (the receive page offers a deposit on it). */
    public static final int ERR_US_QUOTES_BALANCE = 2;

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> tradeTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The message centre (login area; other areas leave their messages through it). */
    public final Messages messages = new Messages();
    /** The region (country calling) codes of app/regions: group name -> {code, country, country_en} rows. */
    public final Map<String, java.util.List<Map<String, Object>>> regions = new java.util.LinkedHashMap<>();
    /** Files uploaded through the stand-in's Qiniu form upload, by key. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The remote config (ConfigApi), as AppConfig's fields. */
    public final Map<String, Object> config = new ConcurrentHashMap<>();
    /** Each user's follow groups, browse history and closed notices (the watchlist area). */
    public final Watchlists watchlists = new Watchlists();
    /** Each user's price alerts (the alerts area). */
    public final Reminds reminds = new Reminds();
    /** The tip banner of each page position (the config area). */
    public final Tips tips = new Tips();

    public ServerState() {
        User demo = new User("10001", DEMO_USER, md5(DEMO_PASSWORD));
        demo.nickName = "Demo";
        demo.phone = "85200000001";
        demo.stockAccount = "80010001";
        demo.openStatus = "3";
        demo.isDoubleCheck = 1;
        demo.certificateType = "1";
        demo.idCard = "A1234563";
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

    /**
     * Seeds the login area (see stubs/server/resources/login.csv): region codes, messages of the
     * message centre and insurance policies.
     */
    public void loadLogin(Path file) {
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.split(",");
                if (line.startsWith("R,")) {
                    regions.computeIfAbsent(f[1], k -> new java.util.ArrayList<>())
                            .add(server.http.Json.obj("code", f[2], "country", f[3], "country_en", f[4]));
                } else if (line.startsWith("M,")) {
                    String[] m = line.split(",", 5);
                    messages.add(m[1], Integer.parseInt(m[2]), m[3], m[4]);
                } else if (line.startsWith("I,")) {
                    user(f[1]).policies.add(server.http.Json.obj("company_product_name", f[2], "applicant_name", f[3],
                            "porpsed_insured_name", f[4], "currency", f[5], "total_insured_amount", f[6],
                            "payment_year", f[7], "payment_frequency", f[8], "contributionList", java.util.Collections.singletonList(
                                    server.http.Json.obj("currency", f[5], "total_contribution_amount", f[9],
                                            "payment_period", f[10], "periods_number", f[11]))));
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
        user.certificateType = "1";
        user.idCard = "A" + userId + "00";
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

    /** Changes the trade password (account/passwd_mdy): the old one must match, the new one is six digits. */
    public void changeTradePassword(User user, String oldPassword, String newPassword) {
        if (oldPassword == null || !md5(oldPassword).equals(user.tradePasswordMd5)) {
            throw new ApiError(ERR_TRADE_PASSWORD, "the current trade password is wrong");
        }
        if (newPassword == null || !newPassword.matches("\\d{6}")) {
            throw new ApiError(ERR_TRADE_PASSWORD, "the new trade password must be six digits");
        }
        user.tradePasswordMd5 = md5(newPassword);
        user.tradePasswordDue = false;
    }

    /** Issues a new six-digit 2-step verification code on the channel ("1" phone, "0" email). */
    public String issueAuthCode(User user, String channel) {
        if (!"1".equals(channel) && !("0".equals(channel) && !user.email.isEmpty())) {
            throw new ApiError(ERR_AUTH_CODE, "no contact of this kind is bound");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        user.authCodes.put(channel, code);
        return code;
    }

    /** Checks a 2-step verification code; the right one completes the check (is_double_check 1). */
    public void validateAuthCode(User user, String channel, String code) {
        String issued = user.authCodes.get(channel);
        if (issued == null || !issued.equals(code)) {
            throw new ApiError(ERR_AUTH_CODE, "the verification code is wrong or has expired");
        }
        user.authCodes.remove(channel);
        user.isDoubleCheck = 1;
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
     * The market-data level purchase ("HK" or "US"): nothing at start; only a test's own call sets
     * one (the free US level is also had through receiveUsQuotes).
     */
    public void setMarketLevel(String userName, String market, String level) {
        User user = users.get(userName);
        if ("HK".equals(market)) {
            user.marketLevelHk = level;
        } else {
            user.marketLevelUs = level;
        }
    }

    /**
     * Receiving the US quotes, free and for display only: granted (US level "2") to a user whose
     * account holds cash in any currency, refused otherwise.
     */
    public void receiveUsQuotes(User user) {
        if (account(user.userName).cash().values().stream().noneMatch(v -> v.signum() > 0)) {
            throw new ApiError(ERR_US_QUOTES_BALANCE, "The balance of account " + user.stockAccount
                    + " is not enough to receive the US quotes: it holds no cash, please deposit first.");
        }
        user.marketLevelUs = "2";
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
