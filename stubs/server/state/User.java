// Stand-in server (stubs/server): one app user account.
package server.state;

/**
 * Stand-in server: one app user account held in memory.
 */
public class User {

    public final String userId;
    public final String userName;
    /** Lower-case hex MD5 of the password, as the app sends it. */
    public final String passwordMd5;
    public String nickName;
    public String phone;
    public String stockAccount;
    /** AccountStatus code; "3" once the account is opened. */
    public String openStatus;
    public int isDoubleCheck;
    /**
     * Real-time market-data levels ("0" none): bought ones only ServerState.setMarketLevel, from a
     * test, sets; the free US level ("2") ServerState.receiveUsQuotes grants.
     */
    public String marketLevelHk = "0";
    public String marketLevelUs = "0";
    /** Lower-case hex MD5 of the six-digit trade password (the app sends it plain to the trade login). */
    public String tradePasswordMd5;
    /** Wrong trade passwords in a row; at ServerState.TRADE_TRIES the trade login locks. */
    public int tradeFailures;
    /** The trade password is still the first one: account/passwd_flag asks the app to have it changed. */
    public boolean tradePasswordDue;
    /** The avatar's URL (a file uploaded to the stand-in's Qiniu upload), the UI language, the email. */
    public String avatar = "";
    public String language = "";
    public String email = "";
    public String regionCode = "852";
    /** The identity document the account was opened with: its type ("0" ID card, "1" HK identity card, "2" passport) and number. */
    public String certificateType = "";
    public String idCard = "";
    /** The 2-step verification code last issued (auth/authCode), per channel: "1" phone, "0" email. */
    public final java.util.Map<String, String> authCodes = new java.util.concurrent.ConcurrentHashMap<>();
    /** Insurance policies held, as the app's PolicyBean fields. */
    public final java.util.List<java.util.Map<String, Object>> policies = new java.util.concurrent.CopyOnWriteArrayList<>();

    public User(String userId, String userName, String passwordMd5) {
        this.userId = userId;
        this.userName = userName;
        this.passwordMd5 = passwordMd5;
    }
}
