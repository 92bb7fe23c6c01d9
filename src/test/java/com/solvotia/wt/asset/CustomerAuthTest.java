/*
 * Drives the client data authorisation for a new user who holds HKD cash. The user logs in, sees
 * the prompt on the trade tab and taps it. The consent screen is tried with one box and then with
 * both. The result screen's text and the status kept by the server are then checked. Each step
 * waits for the screen that the previous tap opened.
 */
package com.solvotia.wt.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solvotia.wt.R;
import com.solvotia.wt.power.view.activity.CustomerAuthActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.routes.AssetRoutes;
import server.state.User;

/**
 * The HK client data authorisation. The trade tab asks a client who has not given it
 * (queryClientHkbcanCode); the consent screen (CustomerAuthActivity) goes on only with both boxes
 * ticked, and the result screen (CustomerResultActivity) gives it (modifyClient).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerAuthTest {

    /**
     * Set in setUp before every test; it gives access to the servers' state, to login and tabs,
     * and to the screenshots used below.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("assets");
    }

    @Test
    public void bothConsentsGiveTheAuthorisation() throws Exception {
        User user = driver.servers.state.addUser("30009", "authuser", "auth1234", "975310");
        user.isDoubleCheck = 1;
        driver.servers.state.account("authuser").addCash("HKD", new java.math.BigDecimal("1000"));
        FragmentActivity main = (FragmentActivity) driver.login("authuser", "auth1234");
        driver.openTab(main, AppDriver.TRADE);
        TextView ask = main.findViewById(R.id.tv_wain_open_account);
        // The prompt is tapped only once it is shown, so the tap never reaches a view that is
        // still hidden.
        AppDriver.await("the authorisation asked for", ask::isShown);
        driver.shot("60-authorisation-asked", main);
        ask.performClick();

        Activity consent = Assets.start(driver, CustomerAuthActivity.class);
        driver.shot("61-authorisation", consent);
        ((CheckBox) consent.findViewById(R.id.cb_power_agree)).setChecked(true);
        consent.findViewById(R.id.tv_empower).performClick();
        AppDriver.idle();
        // With only the agree box ticked the tap must start no screen, so peekStarted stays null
        // and the consent screen stays put.
        assertNull("one box is not enough", driver.peekStarted());
        ((CheckBox) consent.findViewById(R.id.cb_customer_discerm)).setChecked(true);
        consent.findViewById(R.id.tv_empower).performClick();

        // With both boxes ticked, the same tap starts the result screen.
        Activity result = driver.startNext(consent);
        TextView outcome = result.findViewById(R.id.tv_result);
        // The outcome text stays empty until an answer fills it, so its length is awaited before
        // it is read.
        AppDriver.await("the outcome", () -> outcome.length() > 0);
        driver.shot("62-authorisation-done", result);
        assertEquals("Client data authorised", outcome.getText().toString());
        // The status kept by the server for the user must now be 1, so the consent reached the
        // server and was not only shown on screen.
        assertEquals(1, AssetRoutes.state(driver.servers).book("authuser").hkbcanStatus);
    }
}
