/*
 * Checks that under the loopback set every HTTP base in ApiConstants is the test servers' HTTP
 * address and that the quote-socket host and ports are theirs.
 */
package com.solvotia.wt.main.constant;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServers;
import server.TestServers;

/**
 * The ENV preference picks the server set once, when ApiConstants loads; set 3 is this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiConstantsTest {

    /** The app starts with the loopback set (ENV 3) chosen and the stand-ins' ports set. */
    @Test
    public void loopbackSetPointsEveryClientAtThisMachine() throws Exception {
        StandInServers servers = TestServers.start(RuntimeEnvironment.getApplication());
        String base = "http://127.0.0.1:" + servers.httpPort() + "/";

        // The general, trade and quotation bases must all be the same root, so all three kinds of
        // call reach the one HTTP server.
        assertEquals(base, ApiConstants.BASE_URL);
        assertEquals(base, ApiConstants.TRADE_URL);
        assertEquals(base, ApiConstants.QUOTATION_BASE_URL);
        assertEquals(base + "barite/", ApiConstants.BARITE_BASE_URL);
        assertEquals(base + "m/help/", ApiConstants.HELP_BASE_URL);
        assertEquals("127.0.0.1", ApiConstants.hkInfoSocketServerIp);
        // The HK and US sockets are compared with separate ports from the servers; only the HK
        // host is asserted.
        assertEquals(servers.hkPort(), ApiConstants.hkInfoSocketPort);
        assertEquals(servers.usPort(), ApiConstants.usInfoSocketPort);
    }
}
