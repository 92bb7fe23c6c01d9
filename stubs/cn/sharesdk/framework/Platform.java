// Stand-in for MobTech ShareSDK (cn.sharesdk, not served here): third-party sign-in answers cancelled.
package cn.sharesdk.framework;

/**
 * A third-party platform. No platform app or account can be reached here, so each user request
 * is answered as cancelled through the listener.
 */
public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOS = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public PlatformDb getDb() { return db; }

    /** Never authorised: no sign-in can complete. */
    public boolean isAuthValid() { return false; }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks for the user's info (signing in first): answered as cancelled. */
    public void showUser(String account) {
        if (listener != null) listener.onCancel(this, ACTION_USER_INFOS);
    }

    /**
     * Calls onCancel at once on the caller's thread, whereas the real ShareSDK opens the
     * platform's sign-in and reports later.
     */
    public void authorize() {
        if (listener != null) listener.onCancel(this, ACTION_AUTHORIZING);
    }
}
