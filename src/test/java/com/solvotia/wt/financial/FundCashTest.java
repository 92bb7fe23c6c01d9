/*
 * Follows the cash fund CF001 through its screens against the server-side FundState. Opening the
 * cash fund's details leads to its manager and its yield history. A 5000 purchase must take that
 * sum from the cash of the fund's currency, and its order is then found by creation time in the
 * records and cancelled. Cancelling must restore the cash to its previous value. A second test
 * seeds a separate user holding 20000 units and redeems them all. After that, the frozen units
 * must equal the units held and the order type must be 2. The trade password has to be passed
 * before a buy, a redemption or the records.
 */
package com.solvotia.wt.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

import server.state.Account;
import server.state.FundState;
import server.state.ServerState;
import server.state.User;

/**
 * The cash fund's details and yield history; buying it takes the amount from
 * the HKD cash; its records list the order, whose details show it pending, and cancelling it gives
 * the cash back; redeeming the cash fund held freezes its units.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundCashTest {

    private FundScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new FundScreens();
    }

    @After
    public void tearDown() {
        screens.restoreConfig();
    }

    @Test
    public void cashFundDetailsYieldHistoryBuyRecordsAndCancel() throws Exception {
        Account account = screens.driver.servers.state.account(ServerState.DEMO_USER);
        // The server's CF001 fund record; its latest NAV date and its yield are the expected
        // values for the history screen.
        FundState.Fund cash = screens.funds.fund("CF001");
        // demo's HKD cash as it stands (other tests may have moved it)
        String hkd = String.format(java.util.Locale.US, "%,.2f", account.cash("HKD"));
        FragmentActivity main = screens.openFundTab(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
        RecyclerView list = FundScreens.awaitRow(main.getWindow().getDecorView(), R.id.rv_single, "Cash Treasure HKD");
        FundScreens.tapRowText(list, "Cash Treasure HKD");
        FragmentActivity detail = (FragmentActivity) screens.next();
        FundScreens.awaitShows(detail, "Cash Treasure HKD", "Money market");
        screens.shot("08-cash-detail", detail);
        // Touching the company field must bring the manager's name into view.
        FundScreens.touch(detail.findViewById(R.id.tv_tav_company));
        FundScreens.awaitShows(detail, "Pacific Fixed Income Ltd");

        FundScreens.touch(detail.findViewById(R.id.tv_historical_worth));
        Activity worth = screens.next();
        // The history list is found by the row showing the fund's latest NAV date.
        RecyclerView yields = FundScreens.awaitRow(worth.getWindow().getDecorView(), R.id.rv_single, cash.nav().date.toString());
        screens.shot("08-cash-yield-history", worth);
        // The yield as a percentage, rounded half-up to two places; for example, 0.034567 becomes
        // 3.46. The top history row must contain this text.
        String yield = screens.funds.yieldOn(cash, cash.nav().date).multiply(new BigDecimal("100")).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        assertTrue(FundScreens.rows(yields).get(0) + " shows " + yield, FundScreens.rows(yields).get(0).toString().contains(yield));

        FundScreens.tapThrottled(detail.findViewById(R.id.tvTrade));
        FragmentActivity buy = (FragmentActivity) screens.next();
        // hkd uses en-US grouping, for example 12345.6 as 12,345.60, which is the form the buy
        // screen shows the cash in.
        FundScreens.awaitShows(buy, hkd);
        ((EditText) buy.findViewById(R.id.et_Purchase_amount_)).setText("5000");
        ((CheckBox) buy.findViewById(R.id.cb)).setChecked(true);
        AppDriver.await("Buy enabled", () -> buy.findViewById(R.id.tv_next_step).isEnabled());
        screens.shot("08-cash-buy", buy);
        // The cash map is read before the purchase; paid is then taken from it for the order's
        // currency.
        java.util.Map<String, BigDecimal> before = account.cash();
        // Buy, then confirm; the first time the app shows only the fingerprint tip, so again (the
        // cards of the funds turn by themselves meanwhile: back to the first, the amount again).
        screens.passTradePassword(buy, () -> {
            // These steps run again after the trade password, because the first attempt only gets
            // the fingerprint tip.
            try {
                // The HKD fund's card (the first), swiped to if the form reloaded on another one.
                ((cn.bingoogolapple.bgabanner.BGABanner) buy.findViewById(R.id.banner_fund_cash)).setCurrentItem(0);
                AppDriver.idle();
                FundScreens.awaitShows(buy, hkd);
                ((EditText) buy.findViewById(R.id.et_Purchase_amount_)).setText("5000");
                AppDriver.await("Buy enabled", () -> buy.findViewById(R.id.tv_next_step).isEnabled());
                FundScreens.tapThrottled(buy.findViewById(R.id.tv_next_step));
                AppDriver.await("the confirmation", () -> AppDriver.dialogFragment(buy, "DialogFundCashApplyInfo") != null);
                DialogFragment confirm = AppDriver.dialogFragment(buy, "DialogFundCashApplyInfo");
                screens.driver.shot("08-cash-buy-confirm", buy, confirm.getDialog().getWindow().getDecorView());
                confirm.getDialog().findViewById(R.id.tv_fund_cash_confirm).performClick();
            } catch (Exception e) {
                // Keeps the cause, so a failure inside the retried steps still fails the test with
                // its original exception.
                throw new IllegalStateException(e);
            }
        });
        Activity placed = screens.next();
        // The first cash-fund order listed for the demo user; its fund name, currency and creation
        // time drive the checks below.
        FundState.Order order = screens.funds.orders(ServerState.DEMO_USER, FundState.Kind.CASH).get(0);
        FundScreens.awaitShows(placed, order.fund.name, "5,000.00");
        screens.shot("08-cash-order-detail", placed);
        // The fund on the card when confirmed (its cards turn by themselves) took 5000 of its currency.
        BigDecimal paid = before.get(order.currency);
        // The balance must equal paid − 5000. compareTo is used because BigDecimal.equals would
        // also compare scale, for example 5000 against 5000.00.
        assertEquals(0, paid.subtract(new BigDecimal("5000")).compareTo(account.cash(order.currency)));

        // The records: the purchase, pending; cancelled from its row, the cash comes back.
        FragmentActivity myFunds = screens.openMyFunds(placed);
        FundScreens.tapTab(myFunds.findViewById(R.id.tlFundType), myFunds.getString(R.string.fund_tab_cash));
        AppDriver.await("the cash fund positions", () -> myFunds.findViewById(R.id.siRecord) != null && myFunds.findViewById(R.id.siRecord).isShown());
        // The records entry may ask for the trade password first; tradePasswordIfAsked handles the
        // case either way.
        screens.tradePasswordIfAsked(myFunds, () -> FundScreens.touch(myFunds.findViewById(R.id.siRecord)));
        FragmentActivity records = (FragmentActivity) screens.next();
        // The order's row is found by its creation time in FundState.TIME format, and its cancel
        // button is tapped there.
        RecyclerView orders = FundScreens.awaitRow(records.getWindow().getDecorView(), R.id.rv_single, order.created.format(FundState.TIME));
        screens.shot("08-cash-records", records);
        FundScreens.tapInRow(orders, order.created.format(FundState.TIME), R.id.tv_cancel);
        AppDriver.await("the cancel dialog", () -> AppDriver.dialogFragment(records, "DialogCancelOrderInfo") != null);
        DialogFragment cancel = AppDriver.dialogFragment(records, "DialogCancelOrderInfo");
        screens.shot("08-cash-cancel", records, cancel.getDialog().getWindow().getDecorView());
        cancel.getDialog().findViewById(R.id.tv_sure).performClick();
        // The order object is polled until the server marks it CANCELLED.
        AppDriver.await("the order cancelled", () -> order.status == FundState.Status.CANCELLED);
        // After cancelling, the cash must be back at paid, the value from before the purchase.
        assertEquals(0, paid.compareTo(account.cash(order.currency)));
    }

    @Test
    public void redeemingTheCashFundFreezesItsUnits() throws Exception {
        // An own user that holds the cash fund (the demo user's stays for the other tests).
        User user = screens.driver.servers.state.addUser("30034", "fundcash", "cash1234", ServerState.DEMO_TRADE_PASSWORD);
        user.isDoubleCheck = 1;
        screens.driver.servers.state.account("fundcash");
        // Gives the new user a REINVEST holding of CF001 with 20000 units at a cost of 20000.00.
        FundState.Holding held = screens.funds.holding("fundcash", screens.funds.fund("CF001"), "REINVEST");
        held.units = new BigDecimal("20000");
        held.cost = new BigDecimal("20000.00");
        FragmentActivity myFunds = screens.openMyFunds("fundcash", "cash1234");
        FundScreens.tapTab(myFunds.findViewById(R.id.tlFundType), myFunds.getString(R.string.fund_tab_cash));
        AppDriver.await("the cash fund held", () -> myFunds.findViewById(R.id.tvRedeem) != null && myFunds.findViewById(R.id.tvRedeem).isEnabled());
        screens.shot("08-my-cash-fund", myFunds);
        FundScreens.touch(myFunds.findViewById(R.id.tvRedeem));
        FragmentActivity redeem = (FragmentActivity) screens.next();
        FundScreens.awaitShows(redeem, "Cash Treasure HKD");
        // A decimal point typed first: no fee yet, and Redeem stays off.
        ((EditText) redeem.findViewById(R.id.etOrderAmount)).setText(".");
        // With only "." typed, the fee shows the placeholder text and Redeem stays disabled.
        assertEquals(redeem.getString(R.string.place_holder), ((TextView) redeem.findViewById(R.id.tvRedeemFee)).getText().toString());
        assertFalse(redeem.findViewById(R.id.tvSure).isEnabled());
        // Redeem-all fills in the whole holding, which is what enables Redeem.
        FundScreens.touch(redeem.findViewById(R.id.tvRedeemAll));
        AppDriver.await("Redeem enabled", () -> redeem.findViewById(R.id.tvSure).isEnabled());
        screens.shot("08-cash-redeem", redeem);
        // Under the units held: the day's redemption limit (the stand-in's 500,000 HKD), worded as such.
        TextView limit = redeem.findViewById(R.id.tvAmountTip);
        assertTrue(limit.isShown());
        assertEquals("Today's redemption limit 500,000.00 HKD", limit.getText().toString());
        // The units are read before redeeming; the frozen count must equal them afterwards.
        BigDecimal units = held.units;
        // Redeem is tapped inside the trade login, with the password the user was created with.
        screens.driver.tradeLogin(redeem, () -> FundScreens.tapThrottled(redeem.findViewById(R.id.tvSure)), ServerState.DEMO_TRADE_PASSWORD);
        Activity placed = screens.next();
        FundState.Order order = screens.funds.orders("fundcash", FundState.Kind.CASH).get(0);
        FundScreens.awaitShows(placed, "Cash Treasure HKD");
        screens.shot("08-cash-redeem-done", placed);
        // The redemption order must carry type 2.
        assertEquals(2, order.type);
        assertEquals(0, units.compareTo(held.frozen));
    }
}
