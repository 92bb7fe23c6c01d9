/*
 * Drives the app's private-fund screens under Robolectric against the test servers' state. Each
 * test seeds that state, walks the screens in the order they start, and reads the state back to
 * check what the screens sent. A FundScreens built before each test holds the driver and the fund
 * state, and its config is restored after the test. The subscription test checks that the amount
 * leaves USD cash and that the order is recorded. The redemption test checks that units move from
 * available to frozen, and that the order then shows among the orders to confirm and in the
 * records.
 */
package com.solvotia.wt.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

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
import java.util.List;

import server.state.FundState;
import server.state.ServerState;
import server.state.User;

/**
 * A private fund's details, a subscription through FinancialApplyActivity
 * (the amount leaves the USD cash and waits for the dealing), a redemption through
 * FinancialRedeemActivity, and the orders and records that follow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivateFundTest {

    /**
     * Built anew in setUp, so no screen stack or driver carries over between tests. tearDown must
     * call restoreConfig to undo what FundScreens changed.
     */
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
    public void privateFundDetailsAndSubscription() throws Exception {
        // An own certified user: once dealt, the subscription would join the demo user's position in the plan.
        User user = screens.driver.servers.state.addUser("30033", "fundprivate", "private1234", ServerState.DEMO_TRADE_PASSWORD);
        user.isDoubleCheck = 1;
        screens.driver.servers.state.account("fundprivate").addCash("USD", new BigDecimal("20000"));
        // The profile is set before the fund tab opens, so these values are in place when the
        // screens below load.
        screens.funds.profile("fundprivate").riskRating = 5;
        screens.funds.profile("fundprivate").piStatus = 1;
        FragmentActivity main = screens.openFundTab("fundprivate", "private1234");
        FundScreens.tapTab(main.findViewById(R.id.tlFundType), main.getString(R.string.fund_tab_private));
        RecyclerView list = FundScreens.awaitRow(main.getWindow().getDecorView(), R.id.rv_private_placement_list, "Summit Private Credit Fund I");
        FundScreens.tapRowText(list, "Summit Private Credit Fund I");
        Activity detail = screens.next();
        FundScreens.awaitShows(detail, "Summit Capital");
        screens.shot("05-private-detail", detail);
        // The fund's rate and its amount come from the seeded fund data, so changing that seed
        // changes these expected texts.
        FundScreens.assertShows(detail, "6.50%", "10000");

        FundScreens.touchTrade(detail);
        FragmentActivity apply = (FragmentActivity) screens.next();
        AppDriver.await("the apply form", () -> FundScreens.screenText(apply).contains("Summit Private Credit Fund I"));
        ((EditText) apply.findViewById(R.id.et_order_amount)).setText("12000");
        AppDriver.await("the USD balance", () -> FundScreens.screenText(apply).contains("20000"));
        screens.shot("05-private-apply", apply);
        // Balance and order count are captured just before the tap, so the later checks compare
        // against the state at this point. For example, 20000 USD before means 8000 is expected
        // after a 12000 subscription.
        BigDecimal usd = screens.driver.servers.state.account("fundprivate").cash("USD");
        int orders = screens.funds.orders("fundprivate", FundState.Kind.PRIVATE).size();
        // The tap on next is handed to tradeLogin together with the trade password, which handles
        // the trade-password step the tap leads to.
        screens.driver.tradeLogin(apply, () -> FundScreens.touch(apply.findViewById(R.id.tv_next_step)), ServerState.DEMO_TRADE_PASSWORD);
        // Waits for the server-side order count to rise by exactly one. The screen is not read
        // here, because the order lands in the state before the done screen shows it.
        AppDriver.await("the order", () -> screens.funds.orders("fundprivate", FundState.Kind.PRIVATE).size() == orders + 1);
        // Entry 0 is taken as the order just placed, so the amount check fails if the list keeps
        // its newest order elsewhere.
        FundState.Order order = screens.funds.orders("fundprivate", FundState.Kind.PRIVATE).get(0);
        // compareTo is used rather than equals, so a difference in scale such as 12000 against
        // 12000.00 does not fail the check.
        assertEquals(0, new BigDecimal("12000").compareTo(order.amount));
        assertEquals(0, usd.subtract(new BigDecimal("12000")).compareTo(screens.driver.servers.state.account("fundprivate").cash("USD")));
        Activity done = screens.next();
        AppDriver.await("the order's details", () -> FundScreens.screenText(done).contains(order.orderNo));
        screens.shot("05-private-apply-done", done);
    }

    @Test
    public void privateRedemptionOrdersAndRecords() throws Exception {
        // Uses the demo user, whose seeded holding of the credit fund is 15000 units, the figure
        // the detail and redeem screens must show.
        FragmentActivity myFunds = screens.openMyFunds(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
        FundScreens.tapTab(myFunds.findViewById(R.id.tlFundType), myFunds.getString(R.string.fund_tab_private));
        RecyclerView positions = FundScreens.awaitRow(myFunds.getWindow().getDecorView(), R.id.rv_single, "Summit Private Credit Fund I");
        // The holding is read before the redemption. The asserts below read this same object
        // afterwards, so they rely on the state updating it in place.
        FundState.Holding credit = screens.funds.holdings(ServerState.DEMO_USER, FundState.Kind.PRIVATE).get(0);
        FundScreens.tapRowText(positions, "Summit Private Credit Fund I");
        FragmentActivity detail = (FragmentActivity) screens.next();
        FundScreens.awaitShows(detail, "15,000.00");
        FundScreens.tapThrottled(detail.findViewById(R.id.tv_redeem));
        FragmentActivity redeem = (FragmentActivity) screens.next();
        FundScreens.awaitShows(redeem, "Summit Private Credit Fund I", "Redeemable 15000 units");
        ((EditText) redeem.findViewById(R.id.et_order_amount)).setText("5000");
        screens.shot("05-private-redeem", redeem);
        screens.driver.tradeLogin(redeem, () -> FundScreens.tapThrottled(redeem.findViewById(R.id.tv_next_step)), ServerState.DEMO_TRADE_PASSWORD);
        Activity placed = screens.next();
        FundState.Order order = screens.funds.orders(ServerState.DEMO_USER, FundState.Kind.PRIVATE).get(0);
        FundScreens.awaitShows(placed, order.orderNo);
        screens.shot("05-private-redeem-done", placed);
        assertEquals(2, order.type);
        // Of 15000 units, redeeming 5000 leaves 5000 frozen and 10000 in units: 15000 − 5000 =
        // 10000.
        assertEquals(0, new BigDecimal("5000").compareTo(credit.frozen));
        assertEquals(0, new BigDecimal("10000").compareTo(credit.units));

        // The orders to be confirmed, then the records with the order's details.
        FragmentActivity again = screens.openMyFunds(placed);
        FundScreens.tapTab(again.findViewById(R.id.tlFundType), again.getString(R.string.fund_tab_private));
        // The wait-confirm item exists only once the orders load, so it is checked for null before
        // isShown is called.
        AppDriver.await("the orders to confirm", () -> again.findViewById(R.id.ll_wait_confirm_item) != null && again.findViewById(R.id.ll_wait_confirm_item).isShown());
        FundScreens.touch(again.findViewById(R.id.ll_wait_confirm_item));
        Activity confirming = screens.next();
        FundScreens.awaitRow(confirming.getWindow().getDecorView(), R.id.rv_single, "Summit Private Credit Fund I");
        screens.shot("05-private-orders-to-confirm", confirming);
        FundScreens.assertShows(confirming, "Processing");

        // The records button is tapped on the My funds screen (again), not on the confirming
        // screen. The records screen is the next activity to start.
        FundScreens.touch(again.findViewById(R.id.btn_trade_record));
        Activity records = screens.next();
        // The row is found by the order's creation time formatted with FundState.TIME, the same
        // text the list uses for each row.
        RecyclerView list = FundScreens.awaitRow(records.getWindow().getDecorView(), R.id.rv_single, order.created.format(FundState.TIME));
        screens.shot("07-private-records", records);
        FundScreens.tapRowText(list, order.created.format(FundState.TIME));
        Activity orderDetail = screens.next();
        // The order detail must carry the order number with both the accepted step and the pending
        // state.
        FundScreens.awaitShows(orderDetail, order.orderNo, "Redemption accepted", "Processing");
        screens.shot("07-private-order-detail", orderDetail);
    }
}
