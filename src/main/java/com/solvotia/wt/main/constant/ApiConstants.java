/*
 * Holds the app's server addresses as static fields, which the static initializer fills once from
 * the "ENV" value in the common preferences. Each branch assigns the same eighteen base fields.
 * The tail of the block then copies them into the upper-case base names and the server-host names
 * that other code reads. Because all of this runs during class initialization, a later change to
 * the preference is not seen until the class is initialized again.
 */
package com.solvotia.wt.main.constant;

import com.solvotia.wt.main.util.UserPrefs;

public class ApiConstants {

    public static String mainUrl;
    public static String siteUrl;
    public static String enstatineUrl;
    public static String steinsUrl;
    public static String peacockUrl;
    public static String ipServerUrl;
    public static String portalUrl;
    public static String webUrl;
    public static String apiUrl;
    public static String markRouterUrl;
    public static String indexUrl;
    public static String miniAppsUrl;
    public static String serverIp;
    public static String backupServerIp;
    public static String universalUrl;
    public static String shareUrl;
    public static String f10CdnUrl;
    public static String h5Url;
    /**
     * The two socket ports are assigned only in the env 3 branch. Every other branch leaves them
     * at the int default of 0.
     */
    public static int hkInfoSocketPort;
    /** The hosts of the agreement files and of the customer-service page, which no server set names. */
    public static String appCdnUrl = "http://cdn.broker-app.example/";
    /**
     * appCdnUrl and appH5Url keep these initial values in every branch except env 3, which sets
     * both to the local base.
     */
    public static String appH5Url = "https://h5.broker-app.example/";
    /** The Qiniu upload host ("host:port/path"); null lets the upload SDK find its own. */
    public static String qiniuUploadHost;
    public static int usInfoSocketPort;

    /**
     * These names are written at the end of the static block from the base fields. They are plain,
     * non-final statics.
     */
    public static String BASE_URL, SECURITY_BASE_URL, FINANCIAL_BASE_URL, QUOTATION_BASE_URL,
            BARITE_BASE_URL, TRADE_URL, DARK_TRADE_URL, H5_BASE_URL, WAP_BASE_URL, FUNDING_BASE_URL,
            HELP_BASE_URL, ACCOUNT_BASE_URL, MOBILE_SITE_BASE_URL, STOCK_PAGE_BASE_URL;
    public static String webViewServerHost, steinsServerHost, tradeServerHost, garrevioServerHost,
            bariteServerHost, quotationServerHost, hkInfoSocketServerIp, usInfoSocketServerIp;

    // Request tags: ApiErrorMapper maps a server's error codes by the tag of the subscriber.
    public static final String LOGIN = "login";
    public static final String TRADE = "trade";
    public static final String TRADE_SECONDARY = "trade_secondary";
    /**
     * The *_TAG names hold the same strings as the tags above: REQUEST_TAG is "login",
     * TRADE_REQUEST_TAG is "trade" and BARITE_TAG is "trade_secondary".
     */
    public static final String REQUEST_TAG = LOGIN;
    public static final String TRADE_REQUEST_TAG = TRADE;
    public static final String BARITE_TAG = TRADE_SECONDARY;
    public static final String QUOTATION_REQUEST_TAG = "quotation";

    // The "ENV" preference selects the server set; 4 is the default
    static {
        // The value is read only once. Anything other than 0 to 3, including the default 4 and
        // negative values, falls through to the final else branch.
        final int env = UserPrefs.commonPrefs().getInt("ENV", 4);
        if (env == 0) {
            mainUrl = "";
            siteUrl = "";
            enstatineUrl = "";
            steinsUrl = "";
            peacockUrl = "";
            ipServerUrl = "/";
            portalUrl = "";
            webUrl = "";
            apiUrl = "";
            markRouterUrl = "";
            indexUrl = "";
            miniAppsUrl = "";
            serverIp = "";
            backupServerIp = "";
            universalUrl = "";
            shareUrl = "";
            f10CdnUrl = "";
            h5Url = "";
        }
        else if (env == 1) {
            mainUrl = "http://api.qa-env.example:81/";
            siteUrl = "http://www.tradeapp-site.example/";
            enstatineUrl = "http://enstatine.qa-env.example:81/";
            steinsUrl = "http://api.qa-env.example:81/";
            peacockUrl = "http://peacock.api.qa-env.example:81/";
            ipServerUrl = "http://203.0.113.20:7000/";
            portalUrl = "http://api.qa-env.example:81/";
            webUrl = "http://h5.qa-env.example:81/";
            // apiUrl and markRouterUrl use the same host and port as mainUrl, with the barite/ and
            // barite/mark/router/ paths appended.
            apiUrl = "http://api.qa-env.example:81/barite/";
            markRouterUrl = "http://api.qa-env.example:81/barite/mark/router/";
            indexUrl = "http://miniapps.partner.example:6688/";
            miniAppsUrl = "https://miniapps.partner.example/mini_apps";
            serverIp = "203.0.113.30";
            backupServerIp = "203.0.113.30";
            universalUrl = "http://universal.tradeapp.example/";
            shareUrl = "http://api.qa-env.example:81/";
            f10CdnUrl = "http://webcdn.tradeapp.example/F10/";
            h5Url = "http://web.qa-env.example:81/";
        }
        else if (env == 2) {
            mainUrl = "";
            siteUrl = "";
            enstatineUrl = "";
            steinsUrl = "";
            peacockUrl = "";
            ipServerUrl = "/";
            portalUrl = "";
            webUrl = "";
            apiUrl = "";
            markRouterUrl = "";
            indexUrl = "";
            miniAppsUrl = "";
            serverIp = "";
            backupServerIp = "";
            universalUrl = "";
            shareUrl = "";
            f10CdnUrl = "";
            h5Url = "";
        }
        else if(env == 3) {
            // The loopback set: the stand-in servers on this machine; ports from the common
            // preferences, with the defaults the stand-in servers use.
            final String local = "http://127.0.0.1:" + UserPrefs.commonPrefs().getInt("LOOPBACK_HTTP_PORT", 18080) + "/";
            mainUrl = local;
            siteUrl = local;
            enstatineUrl = local;
            steinsUrl = local;
            peacockUrl = local;
            ipServerUrl = local;
            portalUrl = local;
            webUrl = local;
            apiUrl = local + "barite/";
            markRouterUrl = local + "barite/mark/router/";
            indexUrl = local;
            miniAppsUrl = local + "mini_apps";
            serverIp = "127.0.0.1";
            backupServerIp = "127.0.0.1";
            universalUrl = local;
            shareUrl = local;
            f10CdnUrl = local + "F10/";
            h5Url = local;
            hkInfoSocketPort = UserPrefs.commonPrefs().getInt("LOOPBACK_HK_SOCKET_PORT", 18901);
            usInfoSocketPort = UserPrefs.commonPrefs().getInt("LOOPBACK_US_SOCKET_PORT", 18902);
            qiniuUploadHost = local.substring("http://".length()) + "qiniu";
            appCdnUrl = local;
            appH5Url = local;
        }
        else {
            // The default branch, taken for 4 and for every unmatched value. Here both socket
            // ports stay 0 and qiniuUploadHost stays null.
            mainUrl = "https://www.tradeapp.example/";
            siteUrl = "https://www.tradeapp.example/";
            enstatineUrl = "https://enstatine.tradeapp.example/";
            steinsUrl = "https://steins.tradeapp.example/";
            peacockUrl = "https://peacock.tradeapp.example/";
            ipServerUrl = "https://203.0.113.10:8080/";
            portalUrl = "https://www.tradeapp.example/";
            webUrl = "https://web.tradeapp.example/";
            apiUrl = "https://api.tradeapp.example/barite/";
            markRouterUrl = "https://www.tradeapp.example/barite/mark/router/";
            // indexUrl copies siteUrl, which is set a few lines above, so siteUrl must keep being
            // assigned before this line.
            indexUrl = siteUrl;
            miniAppsUrl = "https://miniapps.partner.example/mini_apps";
            serverIp = "203.0.113.40";
            backupServerIp = "203.0.113.40";
            universalUrl = "https://universal.tradeapp.example/";
            shareUrl = "https://www.tradeapp.example/";
            f10CdnUrl = "https://webcdn.tradeapp.example/F10/";
            h5Url = "http://h5.tradeapp.example/";
        }
        // The names the clients and pages read, each on the server of its set.
        BASE_URL = mainUrl;
        SECURITY_BASE_URL = mainUrl;
        FINANCIAL_BASE_URL = mainUrl;
        QUOTATION_BASE_URL = steinsUrl;
        BARITE_BASE_URL = apiUrl;
        TRADE_URL = ipServerUrl;
        DARK_TRADE_URL = ipServerUrl;
        H5_BASE_URL = h5Url;
        WAP_BASE_URL = h5Url;
        FUNDING_BASE_URL = h5Url;
        // "m/help/" is appended directly to portalUrl, so portalUrl needs a trailing slash for the
        // path to join correctly.
        HELP_BASE_URL = portalUrl + "m/help/";
        ACCOUNT_BASE_URL = webUrl;
        MOBILE_SITE_BASE_URL = siteUrl;
        STOCK_PAGE_BASE_URL = f10CdnUrl;
        webViewServerHost = webUrl;
        steinsServerHost = steinsUrl;
        tradeServerHost = ipServerUrl;
        garrevioServerHost = mainUrl;
        bariteServerHost = apiUrl;
        quotationServerHost = steinsUrl;
        // The HK socket uses serverIp and the US socket uses backupServerIp. In branch 1, branch 3
        // and the default branch, the two hold the same address.
        hkInfoSocketServerIp = serverIp;
        usInfoSocketServerIp = backupServerIp;
    }

}
