/*
 * Checks the forced trade password change. A user is added to the server state with the due flag
 * set, so the login makes the driver land on the tip activity. Submitting the old and new
 * passwords must clear that flag on the same User object. The test then logs into trading with the
 * new password from the trade tab. Finally it reads the server's record for the trade token to
 * confirm who is logged in.
 */
package com.solvotia.wt.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.state.User;

/**
 * The trade password tip: after the login, account/passwd_flag says the first trade password is
 * still in use, TradePsdTipActivity opens, the change goes through account/passwd_mdy, and the new
 * password then passes the trade login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradePasswordTipTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("login");
    }

    @Test
    public void dueTradePasswordIsChangedAndTheNewOneLogsIn() throws Exception {
        // The fourth argument is the starting trade password, the one typed into the old-password
        // field below.
        User user = driver.servers.state.addUser("20061", "tiptest", "tipt1234", "000000");
        user.isDoubleCheck = 1;
        // The due flag is set before the login, because the login's check of it decides whether
        // the tip starts.
        user.tradePasswordDue = true;
        FragmentActivity main = (FragmentActivity) driver.login("tiptest", "tipt1234");
        Activity tip = driver.startLast();
        assertEquals("TradePsdTipActivity", tip.getClass().getSimpleName());
        ((EditText) tip.findViewById(R.id.et_trade_psd_old)).setText("000000");
        ((EditText) tip.findViewById(R.id.et_trade_psd_new)).setText("864209");
        driver.shot("trade-password-tip", tip);
        tip.findViewById(R.id.btn_trade_psd_submit).performClick();
        // The tip finishes only once the change has gone through, so waiting on isFinishing puts
        // the flag check after the server's answer.
        AppDriver.await("the change", tip::isFinishing);
        assertFalse(user.tradePasswordDue);

        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
        driver.tradeLogin(main, () -> AppDriver.tapRow(main.findViewById(R.id.rm_list_func), 1), "864209");
        assertEquals("tiptest", driver.servers.state.tradeUserOf(driver.session(), AccountHelper.tradeToken).userName);
        // Zero failures means the new password passed the trade login on its first try.
        assertTrue(user.tradeFailures == 0);
    }
}
