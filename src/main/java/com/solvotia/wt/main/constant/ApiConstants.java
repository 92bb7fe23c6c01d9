package com.solvotia.wt.main.constant;

import com.solvotia.wt.main.util.UserPrefs;

/**
 * Every endpoint is chosen once, when this class is first loaded; changing the "ENV" preference
 * later only takes effect in a new process.
 */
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

    // The "ENV" preference selects the server set; 4 is the default
    static {
        // 0, 1, 2 and 3 each select their own set; any other value, not only 4, falls through to
        // the last branch.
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
            // This set uses plain http on port 81, and serverIp and backupServerIp hold the same
            // address.
            mainUrl = "http://api.qa-env.example:81/";
            siteUrl = "http://www.tradeapp-site.example/";
            enstatineUrl = "http://enstatine.qa-env.example:81/";
            steinsUrl = "http://api.qa-env.example:81/";
            peacockUrl = "http://peacock.api.qa-env.example:81/";
            ipServerUrl = "http://203.0.113.20:7000/";
            portalUrl = "http://api.qa-env.example:81/";
            webUrl = "http://h5.qa-env.example:81/";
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
            mainUrl = "";
            siteUrl = "";
            enstatineUrl = "";
            steinsUrl = "";
            peacockUrl = "";
            ipServerUrl = "";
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
        else {
            // Most base URLs end with "/", so callers append paths without a leading slash;
            // miniAppsUrl has no trailing slash.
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
            // Reuses siteUrl, so it must stay after the siteUrl assignment.
            indexUrl = siteUrl;
            miniAppsUrl = "https://miniapps.partner.example/mini_apps";
            // Primary and backup server IPs are the same address in this set.
            serverIp = "203.0.113.40";
            backupServerIp = "203.0.113.40";
            universalUrl = "https://universal.tradeapp.example/";
            shareUrl = "https://www.tradeapp.example/";
            f10CdnUrl = "https://webcdn.tradeapp.example/F10/";
            h5Url = "http://h5.tradeapp.example/";
        }
    }

}
