package com.solvotia.wt.main.constant;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garrevio.common.app.ApplicationHolder;
import com.solvotia.wt.main.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ENV preference picks the server set once, when ApiConstants loads; set 3 is this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiConstantsTest {

    @Test
    public void loopbackSetPointsEveryClientAtThisMachine() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        UserPrefs.commonPrefs().edit().putInt("ENV", 3).putInt("LOOPBACK_HTTP_PORT", 18181)
                .putInt("LOOPBACK_HK_SOCKET_PORT", 18911).commit();

        assertEquals("http://127.0.0.1:18181/", ApiConstants.BASE_URL);
        assertEquals("http://127.0.0.1:18181/", ApiConstants.TRADE_URL);
        assertEquals("http://127.0.0.1:18181/", ApiConstants.QUOTATION_BASE_URL);
        assertEquals("http://127.0.0.1:18181/barite/", ApiConstants.BARITE_BASE_URL);
        assertEquals("http://127.0.0.1:18181/m/help/", ApiConstants.HELP_BASE_URL);
        assertEquals("127.0.0.1", ApiConstants.hkInfoSocketServerIp);
        assertEquals(18911, ApiConstants.hkInfoSocketPort);
        // Not set: the stand-in server's default.
        assertEquals(18902, ApiConstants.usInfoSocketPort);
    }
}
