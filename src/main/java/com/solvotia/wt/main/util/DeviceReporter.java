/*
 * Reports this device's details to the server through BariteService. It also keeps a key in common
 * prefs, built from the login session and device fields at the last successful report.
 * deviceChanged compares that key with a fresh one to tell whether a new report is due.
 */
package com.solvotia.wt.main.util;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.UserDevBody;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceReporter {

    /**
     * Concatenates session, name, model, OS version and app version with no separator. Uuid, OS
     * type and channel are left out, so a change in those alone does not make deviceChanged true.
     * A null body gives an empty key.
     */
    private static String sessionDeviceKey(UserDevBody dev) {
        return dev == null ? "" : UserPrefs.getUserString("login_session") +
                dev.getName() + dev.getModel() + dev.getOsVer() + dev.getAppVer();
    }

    private static UserDevBody buildDevBody() {
        UserDevBody dev = new UserDevBody();
        dev.setUuid(PushServiceFactory.getCloudPushService().getDeviceId());
        dev.setName("");
        dev.setModel(DensityUtils.getDeviceModel());
        dev.setOsType("ANDROID");
        dev.setOsVer(Build.VERSION.RELEASE);
        dev.setAppVer(DensityUtils.getAppVersion(ApplicationHolder.getApplication()));
        dev.setChannel(DeviceInfo.getChannel());
        return dev;
    }

    /**
     * Builds a fresh body and compares its key with the one saved after the last successful
     * report, so a new login session or app version turns this true.
     */
    public static boolean deviceChanged() {
        final String sessionDeviceKey = sessionDeviceKey(buildDevBody());
        final String latestReportedKey = UserPrefs.getCommonString("USER_DEV_INFO");
        return !TextUtils.equals(sessionDeviceKey, latestReportedKey);
    }

    public static Map<String, String> toMap(UserDevBody devBody) {
        final Map<String, String> params = new HashMap<>();
        params.put("uuid", devBody.getUuid());
        params.put("name", devBody.getName());
        params.put("model", devBody.getModel());
        params.put("osType", devBody.getOsType());
        params.put("osVer", devBody.getOsVer());
        params.put("appVer", devBody.getAppVer());
        params.put("channel", devBody.getChannel());

        return params;
    }

    public static void reportDevice() {
        BariteService.getInstance().uploadUserDev(buildDevBody())
                .subscribe(new ReportingSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Runs only when the upload emits a result, and rebuilds the body rather
                        // than reusing the uploaded one before storing its key.
                        UserPrefs.putCommonString("USER_DEV_INFO", sessionDeviceKey(buildDevBody()));
                    }
                });
    }

}
