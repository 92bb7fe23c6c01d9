/*
 * Places and undoes fund orders through the app's forms and checks their effect on the server
 * state. The first test subscribes to the equity fund in USD with reinvested dividends, checks the
 * Pay button and the fee total, places the order through the confirm dialog and the trade
 * password, and then cancels it from the trade records. The second test seeds its own user with
 * two holdings, redeems all units of the bond fund, and runs the fund house's dealing to move the
 * proceeds into cash. Cash figures are snapshots taken before an action and compared with
 * compareTo afterwards, so the scale of a BigDecimal does not matter.
 */
package com.solvotia.wt.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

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
 * Subscribing to a public fund (the pay currency, the dividend type, the
 * amount, the confirm dialog) takes the amount and its fee from that currency's cash; an empty
 * amount leaves Pay disabled; cancelling the pending order gives the cash back; once dealt, the
 * subscription is a position, and redeeming it freezes its units until the proceeds come in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundPublicTradeTest {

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
    public void subscribeInUsdWithReinvestThenCancel() throws Exception {
        // The account object is read again after each step, so later cash() calls see the server's
        // current balance.
        Account account = screens.driver.servers.state.account(ServerState.DEMO_USER);
        FragmentActivity main = screens.openFundTab(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
        RecyclerView list = FundScreens.awaitRow(main.getWindow().getDecorView(), R.id.rv_single, "Harbour Growth Equity Fund");
        FundScreens.tapRowText(list, "Harbour Growth Equity Fund");
        Activity detail = screens.next();
        FundScreens.awaitShows(detail, "Harbour Growth Equity Fund");
        // touchTrade waits until the app holds the risk level; otherwise the tap opens no form.
        FundScreens.touchTrade(detail);
        FragmentActivity apply = (FragmentActivity) screens.next();
        // 1.50% is the fee rate shown on the form.
        FundScreens.awaitShows(apply, "Harbour Growth Equity Fund", "1.50%");

        // Pay in USD (asks for the trade password first), reinvest the dividends, 1000 USD.
        screens.driver.tradeLogin(apply, () -> FundScreens.touch(apply.findViewById(R.id.tv_pay_currency)), ServerState.DEMO_TRADE_PASSWORD);
        AppDriver.await("the pay currencies", () -> AppDriver.dialogFragment(apply, "DialogFundPublicDividendType") != null);
        // The currency picker is found by this fragment tag.
        DialogFragment currencies = AppDriver.dialogFragment(apply, "DialogFundPublicDividendType");
        screens.shot("04-pay-currency", apply, currencies.getDialog().getWindow().getDecorView());
        FundScreens.tapRowText(currencies.getDialog().findViewById(R.id.recyclerView), "USD available");
        // The reinvest choice is checked later as the order's REINVEST key.
        FundScreens.touch(apply.findViewById(R.id.ll_cash_invest));

        // An empty amount: Pay stays disabled (also once an amount is typed and cleared) and a tap
        // on it opens no confirmation.
        assertFalse(apply.findViewById(R.id.tv_next_step).isEnabled());
        ((EditText) apply.findViewById(R.id.et_order_amount)).setText("200");
        // The screen text serves as the failure message, so a failure shows what the form
        // displayed.
        assertTrue(FundScreens.screenText(apply), apply.findViewById(R.id.tv_next_step).isEnabled());
        ((EditText) apply.findViewById(R.id.et_order_amount)).setText("");
        assertFalse(apply.findViewById(R.id.tv_next_step).isEnabled());
        FundScreens.touch(apply.findViewById(R.id.tv_next_step));
        assertNull(AppDriver.dialogFragment(apply, "DialogFinancialApplyInfo"));

        ((EditText) apply.findViewById(R.id.et_order_amount)).setText("1000");
        // Enabling follows the typed text, so the test waits for it rather than checking at once.
        AppDriver.await("Pay enabled", () -> apply.findViewById(R.id.tv_next_step).isEnabled());
        // 1,015.00 is the 1000 typed plus its 1.50% fee of 15.00.
        FundScreens.assertShows(apply, "1,015.00");
        screens.shot("04-public-apply", apply);

        // The snapshot is taken before Pay, so the deduction can be measured exactly.
        BigDecimal usd = account.cash("USD");
        FundScreens.touch(apply.findViewById(R.id.tv_next_step));
        AppDriver.await("the confirmation", () -> AppDriver.dialogFragment(apply, "DialogFinancialApplyInfo") != null);
        DialogFragment confirm = AppDriver.dialogFragment(apply, "DialogFinancialApplyInfo");
        screens.shot("04-public-apply-confirm", apply, confirm.getDialog().getWindow().getDecorView());
        confirm.getDialog().findViewById(R.id.tv_sure).performClick();
        // An order asks for the trade password each time.
        screens.driver.enterTradePassword(apply, ServerState.DEMO_TRADE_PASSWORD);
        Activity placed = screens.next();
        // The first public order of the demo user is taken as the one just placed.
        FundState.Order order = screens.funds.orders(ServerState.DEMO_USER, FundState.Kind.PUBLIC).get(0);
        FundScreens.awaitShows(placed, order.orderNo);
        screens.shot("04-public-apply-done", placed);
        assertEquals("USD", order.currency);
        assertEquals("REINVEST", order.key);
        assertEquals(FundState.Status.PENDING, order.status);
        // The order holds back the amount with its fee, 1000 + 15.00, while it is still pending.
        assertEquals(0, usd.subtract(new BigDecimal("1015.00")).compareTo(account.cash("USD")));

        // Cancel it from the trade records: the cash comes back.
        FundScreens.touch(placed.findViewById(R.id.tv_view_order));
        FragmentActivity records = (FragmentActivity) screens.next();
        RecyclerView orders = FundScreens.awaitRow(records.getWindow().getDecorView(), R.id.rv_single, "Harbour Growth Equity Fund");
        screens.shot("04-trade-records", records);
        // Only the tv_cancel_order view in the matching row is tapped, through the list's touch
        // handling.
        FundScreens.tapInRow(orders, "Harbour Growth Equity Fund", R.id.tv_cancel_order);
        AppDriver.await("the cancel dialog", () -> AppDriver.dialogFragment(records, "DialogCancelOrderInfo") != null);
        DialogFragment cancel = AppDriver.dialogFragment(records, "DialogCancelOrderInfo");
        screens.shot("04-cancel-order", records, cancel.getDialog().getWindow().getDecorView());
        cancel.getDialog().findViewById(R.id.tv_sure).performClick();
        // The order object is polled because the cancellation reaches it only once the server
        // handles the request.
        AppDriver.await("the order cancelled", () -> order.status == FundState.Status.CANCELLED);
        // The full 1015.00 comes back, fee included.
        assertEquals(0, usd.compareTo(account.cash("USD")));
    }

    @Test
    public void redeemingAPositionFreezesItsUnitsUntilTheDealingPaysTheCash() throws Exception {
        // An own user that holds the bond fund (the demo user's positions stay for the other tests).
        User user = screens.driver.servers.state.addUser("30032", "fundredeem", "redeem1234", ServerState.DEMO_TRADE_PASSWORD);
        user.isDoubleCheck = 1;
        Account account = screens.driver.servers.state.account("fundredeem");
        FundState.Holding bond = screens.funds.holding("fundredeem", screens.funds.fund("PF002"), "CASH");
        // 120.5 units are seeded; the detail and the redeem form show this count as 120.5000 and
        // "Redeemable 120.5".
        bond.units = new BigDecimal("120.5");
        bond.cost = new BigDecimal("11833.10");
        screens.funds.holding("fundredeem", screens.funds.fund("PF001"), "CASH").units = new BigDecimal("100");
        FragmentActivity myFunds = screens.openMyFunds("fundredeem", "redeem1234");
        RecyclerView positions = FundScreens.awaitRow(myFunds.getWindow().getDecorView(), R.id.rv_single, "Pacific Bond Income Fund");
        FundScreens.tapRowText(positions, "Pacific Bond Income Fund");
        FragmentActivity detail = (FragmentActivity) screens.next();
        FundScreens.awaitShows(detail, "120.5000");
        // The redeem button is throttled and demands the trade password on each use, hence
        // tapThrottled inside passTradePassword.
        screens.passTradePassword(detail, () -> FundScreens.tapThrottled(detail.findViewById(R.id.tv_redeem)));
        FragmentActivity redeem = (FragmentActivity) screens.next();
        FundScreens.awaitShows(redeem, "Pacific Bond Income Fund", "Redeemable 120.5");
        // Units typed in: Next follows the input.
        ((EditText) redeem.findViewById(R.id.et_order_amount)).setText("50");
        AppDriver.await("Next enabled for 50 units", () -> redeem.findViewById(R.id.tv_next_step).isEnabled());
        // Redeem all replaces the 50 typed before it, so the order covers every unit.
        FundScreens.touch(redeem.findViewById(R.id.tv_redeem_all));
        screens.shot("04-public-redeem", redeem);

        // These snapshots are taken before placing the order; all units should end up frozen and
        // the cash untouched.
        BigDecimal units = bond.units;
        BigDecimal usd = account.cash("USD");
        screens.passTradePassword(redeem, () -> FundScreens.tapThrottled(redeem.findViewById(R.id.tv_next_step)));
        Activity placed = screens.next();
        FundState.Order order = screens.funds.orders("fundredeem", FundState.Kind.PUBLIC).get(0);
        FundScreens.awaitShows(placed, order.orderNo);
        screens.shot("04-public-redeem-done", placed);
        assertEquals(2, order.type);
        assertEquals(0, units.compareTo(bond.frozen));
        // The cash is unchanged: a redemption pays nothing until it is dealt.
        assertEquals(0, usd.compareTo(account.cash("USD")));

        // The fund house deals: the proceeds reach the USD cash and the position is gone.
        screens.funds.deal();
        assertEquals(0, usd.add(order.proceeds).compareTo(account.cash("USD")));
        assertTrue(order.proceeds.signum() > 0);
        // My funds is reopened from the running app, so the list is fetched anew.
        FragmentActivity again = screens.openMyFunds(placed);
        RecyclerView left = FundScreens.awaitRow(again.getWindow().getDecorView(), R.id.rv_single, "Harbour Growth Equity Fund");
        assertFalse(FundScreens.rows(left).toString(), FundScreens.rows(left).toString().contains("Pacific Bond Income Fund"));
    }
}
