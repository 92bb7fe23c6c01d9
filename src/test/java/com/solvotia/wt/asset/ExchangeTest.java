/*
 * Checks the exchange screen against the servers' account for the demo user. The rate is awaited
 * and both balances are read before any tap. An empty amount must raise a toast and leave HKD
 * unchanged. 7800 HKD must then show 1000.00 USD, and the confirmed exchange must move both
 * balances by those amounts. Balances are read straight from the server's Account, so every
 * expected value follows from the two read at the start.
 */
package com.solvotia.wt.asset;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solvotia.wt.R;
import com.solvotia.wt.mine.view.activity.ExchangeActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

import server.state.Account;
import server.state.ServerState;

/**
 * The currency exchange from the trade tab (ExchangeActivity, ExchangeSingleFragment): HKD
 * typed in gives the USD at the server's rate, the confirmed exchange moves both balances, and an
 * empty amount is stopped by the screen's own check before any request.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangeTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("assets");
    }

    @Test
    public void anExchangeMovesBothBalancesAndAnEmptyAmountIsStopped() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        Activity exchange = Assets.tapTile(driver, main, Assets.EXCHANGE, ExchangeActivity.class);
        // the exchange form is made once the fund account answers
        AppDriver.await("the rate", () -> exchange.findViewById(R.id.tvExchangeRate) != null
                && ((TextView) exchange.findViewById(R.id.tvExchangeRate)).getText().toString().contains("0.12821"));
        EditText pay = exchange.findViewById(R.id.etOutMoney);
        EditText receive = exchange.findViewById(R.id.etInMoney);
        assertEquals("HKD", ((TextView) exchange.findViewById(R.id.tvOutMoneyType)).getText());
        assertEquals("USD", ((TextView) exchange.findViewById(R.id.tvInMoneyType)).getText());
        // hkd and usd hold the balances before anything is tapped, and each later check is stated
        // against them.
        Account account = driver.servers.state.account(ServerState.DEMO_USER);
        BigDecimal hkd = account.cash("HKD");
        BigDecimal usd = account.cash("USD");

        // An empty amount: the screen's check stops it and nothing moves.
        pay.setText("");
        exchange.findViewById(R.id.tvCommit).performClick();
        AppDriver.idle();
        // The toast shows that the screen's own check fired; the unchanged HKD balance shows that
        // nothing reached the server.
        assertEquals("Enter the amount to exchange", AppDriver.latestToast());
        assertEquals(hkd, account.cash("HKD"));

        pay.setText("7800");
        // The received field follows the paid one at the rate shown: 7800 × 0.12821 = 1000.038,
        // shown to two places as 1000.00.
        assertEquals("1000.00", receive.getText().toString());
        driver.shot("20-exchange", exchange);
        exchange.findViewById(R.id.tvCommit).performClick();
        AppDriver.idle();
        // The commit first opens a confirmation dialog, and nothing moves until its positive
        // button is tapped.
        Dialog confirm = AppDriver.latestDialog();
        driver.shot("21-exchange-confirm", exchange, confirm.getWindow().getDecorView());
        confirm.findViewById(R.id.tvPositive).performClick();
        // The USD balance changing marks the exchange as handled; compareTo is used because
        // BigDecimal.equals also compares scale.
        AppDriver.await("the exchange", () -> account.cash("USD").compareTo(usd) != 0);
        // HKD falls by exactly the 7800 paid, and USD rises by the 1000 shown, not by 1000.038.
        assertEquals(hkd.subtract(new BigDecimal("7800")), account.cash("HKD"));
        assertEquals(usd.add(new BigDecimal("1000")), account.cash("USD"));
        // The success dialog is found by its text, because the confirmation dialog may still be
        // the latest one when the wait starts.
        AppDriver.await("the success dialog", () -> AppDriver.latestDialog() != null
                && AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("The exchange is done"));
        driver.shot("22-exchange-done", exchange, AppDriver.latestDialog().getWindow().getDecorView());
    }
}
