/*
 * Drives the trade login through the UI. tradeTiles opens the trade tab and returns the assets
 * page's function tiles; tapping tile 1 asks for the trade token, and the password is entered
 * through AppDriver. The first test checks that AccountHelper.tradeToken is a token the server
 * issued to the demo user under the current session, that it is stored in user prefs, and that the
 * trading screen then opens. The second test prepares a user two tries from the limit: one wrong
 * password shows the tries left, the next locks trading, and neither stores a token.
 */
package com.solvotia.wt.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.state.ServerState;
import server.state.User;

/**
 * The trade login from the trade tab: the trade tile of the assets page asks for the trade token
 * (TradeLoginManager.verifyTradeToken), the six-digit DialogPsdEditView sends the password to the
 * stand-in trade server, and the token it issues is stored; a wrong password shows the server's
 * message, and the lock answer (820) the lock dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeLoginTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("login");
    }

    @Test
    public void tradePasswordFromTheTradeTabStoresTheTokenAndOpensTrading() throws Exception {
        FragmentActivity main = (FragmentActivity) driver.loginAsDemo();
        RecyclerView tiles = tradeTiles(main);
        // The tap is passed as a Runnable, so tradeLogin can trigger the password dialog and then
        // enter the demo trade password.
        driver.tradeLogin(main, () -> AppDriver.tapRow(tiles, 1), ServerState.DEMO_TRADE_PASSWORD);

        // The server maps the session and token pair back to its user, which proves the stored
        // token was issued to this login.
        assertEquals("the stored token is the demo user's trade token", ServerState.DEMO_USER,
                driver.servers.state.tradeUserOf(driver.session(), AccountHelper.tradeToken).userName);
        assertEquals(AccountHelper.tradeToken, UserPrefs.getUserString("trade_token"));
        AppDriver.await("the trading screen to open", () -> driver.peekStarted() != null);
        // Only the short class name is compared; the regex drops everything up to and including
        // the last dot.
        assertEquals("the trading screen opens once the token is there", "TradeModifyActivity",
                driver.peekStarted().getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void wrongTradePasswordShowsTheServersMessageAndTheFifthLocks() throws Exception {
        User user = driver.servers.state.addUser("20002", "locktest", "lock1234", "246810");
        user.isDoubleCheck = 1;
        // With TRADE_TRIES - 2 failures already counted, "111111" leaves 1 try and "222222"
        // reaches the limit.
        user.tradeFailures = ServerState.TRADE_TRIES - 2;
        FragmentActivity main = (FragmentActivity) driver.login("locktest", "lock1234");
        RecyclerView tiles = tradeTiles(main);

        Runnable trade = () -> AppDriver.tapRow(tiles, 1);
        trade.run();
        AppDriver.idle();
        // The first tap shows the DialogCloseFingerprint fragment instead of the password dialog;
        // it is cancelled and the tile is tapped again to reach the password.
        AppDriver.dialogFragment(main, "DialogCloseFingerprint").getDialog()
                .findViewById(R.id.tv_close_fingetprint_cancle).performClick();
        trade.run();
        driver.enterTradePassword(main, "111111");
        Dialog error = awaitDialogWith("wrong trade password, 1 tries left");
        driver.shot("trade-login-wrong-password", main, error.getWindow().getDecorView());
        // While no token is held, the token's value is an empty string, not null.
        assertEquals("", AccountHelper.tradeToken);

        // "Input again" opens the password dialog once more; the last wrong try locks trading.
        error.findViewById(R.id.tvPositive).performClick();
        driver.enterTradePassword(main, "222222");
        Dialog lock = awaitDialogWith("trading is locked");
        driver.shot("trade-login-locked", main, lock.getWindow().getDecorView());
        assertEquals("", AccountHelper.tradeToken);
    }

    /** The trade tab's assets page and its function tiles (tile 1 opens trading). */
    private RecyclerView tradeTiles(Activity main) throws Exception {
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
        driver.shot("trade-tab-assets", main);
        return main.findViewById(R.id.rm_list_func);
    }

    /**
     * Polls until the latest dialog's texts, joined with newlines, contain the text, so it matches
     * whichever view of the dialog holds the message; the returned dialog must still be showing.
     */
    private static Dialog awaitDialogWith(String text) throws Exception {
        AppDriver.await("a dialog saying \"" + text + "\"", () -> AppDriver.latestDialog() != null
                && String.join("\n", AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView())).contains(text));
        Dialog dialog = AppDriver.latestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
