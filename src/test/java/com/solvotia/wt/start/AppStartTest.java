package com.solvotia.wt.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.state.ServerState;

/**
 * The app's start, run in Robolectric with the real Application from the manifest, against the
 * stand-in servers on loopback: the launcher activity starts as Android starts it, the privacy
 * dialog is accepted, MainActivity and each of its tabs show, and on the next start, without a
 * session, the login screen opens and logs in, and the device is reported. Each screen reached is written as a PNG under
 * target/screens/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Screenshots of this class go under the start folder.
        driver = new AppDriver("start");
    }

    @Test
    public void appStartsToMainActivityAndItsTabs() throws Exception {
        Activity main = driver.firstStart();
        assertEquals("com.solvotia.wt.main.view.activity.MainActivity", main.getClass().getName());

        // The names only label the files; the loop is bounded by TABS, so the two arrays must stay
        // the same length.
        String[] names = {"watchlist", "market", "trade", "news", "me"};
        for (int i = 0; i < AppDriver.TABS.length; i++) {
            driver.openTab(main, i);
            driver.shot("03-main-tab" + i + "-" + names[i], main);
        }
    }

    @Test
    public void loginThroughTheLoginScreenStoresTheSessionAndReportsTheDevice() throws Exception {
        // The demo user's device entry is removed first, so the wait below passes only on a report
        // made by this login.
        driver.servers.shell.devices.remove(ServerState.DEMO_USER);
        Activity main = driver.loginAsDemo();
        // The stored session is mapped back through the server to the user it belongs to.
        assertEquals("the stored session is the demo user's", ServerState.DEMO_USER,
                driver.servers.state.userOf(driver.session()).userName);
        AppDriver.await("the device report", () -> driver.servers.shell.devices.containsKey(ServerState.DEMO_USER));
        // The reported appVer must equal the versionName of the installed package.
        assertEquals("the reported app version", main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName,
                driver.servers.shell.devices.get(ServerState.DEMO_USER).get("appVer"));
    }
}
