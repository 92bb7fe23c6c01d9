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
    /** Real-time market-data levels bought ("0" none); only ServerState.setMarketLevel, from a test, changes them. */
    public String marketLevelHk = "0";
    public String marketLevelUs = "0";
    /** Lower-case hex MD5 of the six-digit trade password (the app sends it plain to the trade login). */
    public String tradePasswordMd5;
    /** Wrong trade passwords in a row; at ServerState.TRADE_TRIES the trade login locks. */
    public int tradeFailures;

    public User(String userId, String userName, String passwordMd5) {
        this.userId = userId;
        this.userName = userName;
        this.passwordMd5 = passwordMd5;
    }
}
