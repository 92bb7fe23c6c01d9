/*
 * Writes one info-level log entry under the tag "config_check". It lists fixed build values and
 * the current ApiConstants server hosts and socket addresses, one name:value pair per line. The
 * hosts are read each time it runs.
 */
package com.solvotia.wt.main.util;

import android.util.Log;

import com.solvotia.wt.main.constant.ApiConstants;

public class ConfigLogger {
    public static void logConfig() {
        Log.i("config_check", "applicationId:com.solvotia.wt\n"
                + "isOnline:true\n"
                + "host:4\n"
                + "realmSchemaVersion:0\n"
                + "webViewServerHost:" + ApiConstants.webViewServerHost + "\n"
                + "steinsServerHost:" + ApiConstants.steinsServerHost + "\n"
                + "tradeServerHost:" + ApiConstants.tradeServerHost + "\n"
                + "garrevioServerHost:" + ApiConstants.garrevioServerHost + "\n"
                + "bariteServerHost:" + ApiConstants.bariteServerHost + "\n"
                + "quotationServerHost:" + ApiConstants.quotationServerHost + "\n"
                + "hkInfoSocketServerIp:" + ApiConstants.hkInfoSocketServerIp + "\n"
                + "usInfoSocketServerIp:" + ApiConstants.usInfoSocketServerIp + "\n");
    }
}
