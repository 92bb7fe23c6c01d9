/*
 * Drives the settings screen through AppDriver, with a fresh driver per test that logs in as the
 * demo user before doing anything else. The fingerprint test reaches settings through the trade
 * tab's first-use tip. The other two tests go through the Me tab by way of the settings helper.
 * Each step taps a view and then asks the driver for the activity that tap started, so a tap and
 * its startLast call must stay adjacent. assertPage relies on the same pairing to read the URL the
 * new screen loaded and check that it points at the local HTTP port.
 */
package com.solvotia.wt.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.solvotia.wt.R;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.state.ServerState;

/**
 * The settings screen: fingerprint trading on a device without a fingerprint reader (reached from
 * the trade login's first-use tip), clearing the cache, and the H5 pages of the settings and the Me
 * tab on the loopback server (agreements, privacy policy, help, customer service, risk assessment).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Built before every test, so no two tests share a driver instance; the "login" argument
        // is passed through as given.
        driver = new AppDriver("login");
    }

    @Test
    public void fingerprintTradingWithoutAReaderShowsTheDevicesAnswer() throws Exception {
        FragmentActivity main = (FragmentActivity) driver.loginAsDemo();
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
        // Row 1 of the function list is the tap that brings up the fingerprint tip here. The tip
        // is a dialog fragment found by its tag, so the wait polls until that tag is registered
        // before its dialog is touched.
        AppDriver.tapRow(main.findViewById(R.id.rm_list_func), 1);
        // The first-use tip offers fingerprint trading; "turn on" opens the settings.
        AppDriver.await("the fingerprint tip", () -> AppDriver.dialogFragment(main, "DialogCloseFingerprint") != null);
        AppDriver.dialogFragment(main, "DialogCloseFingerprint").getDialog().findViewById(R.id.tv_close_fingetprint_confirm).performClick();
        // The tip's confirm starts the settings activity, and the class-name check makes sure the
        // tip led there and not to another screen.
        Activity settings = driver.startLast();
        assertEquals("SettingActivity", settings.getClass().getSimpleName());

        Switch fingerprint = settings.findViewById(R.id.sw_fingerprint_status);
        // In this flow the click opens the trade password dialog instead of turning fingerprint
        // trading on directly.
        fingerprint.performClick();
        // The trade password confirms who turns it on; then the device is asked for its reader.
        Dialog password = AppDriver.latestDialog();
        ((EditText) password.findViewById(R.id.etInput)).setText(ServerState.DEMO_TRADE_PASSWORD);
        driver.shot("settings-fingerprint-password", settings, password.getWindow().getDecorView());
        password.findViewById(R.id.tvPositive).performClick();
        // The toast arrives asynchronously, so it is polled. Afterwards both the switch and the
        // stored "FOLLOW_FINGERPRINT_SWITCH" flag must read false: the refusal leaves neither the
        // screen nor the preference turned on.
        AppDriver.await("the device's answer", () -> org.robolectric.shadows.ShadowToast.showedToast(settings.getString(R.string.your_device_does_not_support_fingerprints)));
        assertFalse(fingerprint.isChecked());
        assertFalse(UserPrefs.getCommonBoolean("FOLLOW_FINGERPRINT_SWITCH", false));
    }

    @Test
    public void clearingTheCacheAsksFirstThenLogsOut() throws Exception {
        Activity settings = settings(driver.loginAsDemo());
        settings.findViewById(R.id.si_clear_cache).performClick();
        Dialog ask = AppDriver.latestDialog();
        driver.shot("settings-clear-cache", settings, ask.getWindow().getDecorView());
        ask.findViewById(R.id.tvPositive).performClick();
        // idle runs pending work so the toast, the session change and the logout row update have
        // all happened before the asserts read them.
        AppDriver.idle();
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(settings.getString(R.string.clear_cache_success)));
        // An empty session string is what the driver reports after the logout, and the logout row
        // is hidden to match.
        assertEquals("", driver.session());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void agreementsPolicyHelpServiceAndRiskOpenTheirPagesOnLoopback() throws Exception {
        Activity main = driver.loginAsDemo();
        Activity settings = settings(main);
        // Built from the port the driver's HTTP server listens on. The account base URL must start
        // with it; otherwise the page checks below would say nothing about routing to loopback.
        String loopback = "http://127.0.0.1:" + driver.servers.httpPort() + "/";
        assertTrue(ApiConstants.ACCOUNT_BASE_URL.startsWith(loopback));
        // Each assertPage call consumes the activity its tap started, so the tap and the check
        // stay paired inside the loop.
        for (int id : new int[]{R.id.si_user_proxy, R.id.si_privite_proxy, R.id.si_security, R.id.si_about}) {
            settings.findViewById(id).performClick();
            assertPage(settings, id);
        }
        // These rows live on the main activity's Me tab, not in settings, so they are clicked on
        // main.
        for (int id : new int[]{R.id.tvMyRish, R.id.tvMyHelpCenter, R.id.tvMyCustom}) {
            main.findViewById(id).performClick();
            assertPage(main, id);
        }
    }

    private void assertPage(Activity from, int id) throws Exception {
        Activity page = driver.startLast();
        String url = AppDriver.loadedUrl(page);
        // The message names the tapped view's resource entry and the URL, for example "si_about
        // opens null", so a failing row is identifiable. A null URL fails the assert instead of
        // throwing.
        assertTrue(from.getResources().getResourceEntryName(id) + " opens " + url, url != null
                && url.startsWith("http://127.0.0.1:" + driver.servers.httpPort() + "/"));
    }

    /**
     * Opens the Me tab, taps its settings row and returns what that tap started. The result is the
     * settings screen only if nothing else was started in between.
     */
    private Activity settings(Activity main) throws Exception {
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMySetting).performClick();
        return driver.startLast();
    }
}
