package com.solvotia.wt.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import server.http.Call;
import server.http.HttpStandIn;
import server.state.FundState;
import server.state.ServerState;

/**
 * My funds lists the public positions with their value and profit, and My cash
 * each currency's cash as its total; a public position's detail shows its units; a private position's
 * detail its daily revenue; the private records list the interest it paid (the bonuses).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundPositionTest {

    private FundScreens screens;
    private Runnable restoreRevenue = () -> { };

    @Before
    public void setUp() throws Exception {
        screens = new FundScreens();
    }

    @After
    public void tearDown() {
        restoreRevenue.run();
        screens.restoreConfig();
    }

    @Test
    public void positionsRevenueAndBonuses() throws Exception {
        FragmentActivity myFunds = screens.openMyFunds(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
        FundState.Holding bond = screens.funds.holding(ServerState.DEMO_USER, screens.funds.fund("PF002"), "CASH");
        RecyclerView publicList = FundScreens.awaitRow(myFunds.getWindow().getDecorView(), R.id.rv_single, "Pacific Bond Income Fund");
        FundScreens.awaitShows(myFunds, NumberFormatter.formatAmountString(bond.marketValue().toPlainString()));
        // My cash: the HKD row's total is the account's HKD cash.
        String hk = myFunds.getString(R.string.money_hk);
        RecyclerView money = FundScreens.awaitRow(myFunds.getWindow().getDecorView(), R.id.rv_money, hk);
        View hkd = FundScreens.row(money, hk);
        assertEquals(NumberFormatter.formatAmountString(screens.driver.servers.state.account(ServerState.DEMO_USER).cash("HKD").toPlainString()),
                ((TextView) hkd.findViewById(R.id.tv_total_cash)).getText().toString());
        // Each label of the header stands over its figure, and the figures stand apart (6dp or more).
        int[] labels = {R.id.tv_total_cash_label, R.id.tv_avl_cash_label, R.id.tv_frozen_cash_label}, figures = {R.id.tv_total_cash, R.id.tv_avl_cash, R.id.tv_frozen_cash};
        int before = shown(hkd.findViewById(R.id.tv_money_type))[1];
        for (int i = 0; i < 3; i++) {
            TextView label = ((View) money.getParent()).findViewById(labels[i]), figure = hkd.findViewById(figures[i]);
            int[] l = shown(label), f = shown(figure);
            assertTrue(String.format("%s at %d..%d over %s at %d..%d", label.getText(), l[0], l[1], figure.getText(), f[0], f[1]),
                    l[0] < f[1] && f[0] < l[1] && f[0] - before >= 6 * myFunds.getResources().getDisplayMetrics().density);
            before = f[1];
        }
        screens.shot("06-my-funds-public", myFunds);
        FundScreens.tapRowText(publicList, "Pacific Bond Income Fund");
        Activity detail = screens.next();
        FundScreens.awaitShows(detail, "120.5000", NumberFormatter.formatAmountString(bond.marketValue().toPlainString()));
        screens.shot("06-public-position-detail", detail);

        FundScreens.tapTab(myFunds.findViewById(R.id.tlFundType), myFunds.getString(R.string.fund_tab_private));
        RecyclerView privateList = FundScreens.awaitRow(myFunds.getWindow().getDecorView(), R.id.rv_single, "Summit Private Credit Fund I");
        screens.shot("06-my-funds-private", myFunds);
        FundScreens.tapRowText(privateList, "Summit Private Credit Fund I");
        Activity privateDetail = screens.next();
        FundState.Holding credit = screens.funds.holdings(ServerState.DEMO_USER, FundState.Kind.PRIVATE).get(0);
        FundState.Nav last = credit.fund.nav();
        RecyclerView revenue = FundScreens.awaitRow(privateDetail.getWindow().getDecorView(), R.id.rv_single, last.date.toString());
        screens.shot("06-private-position-revenue", privateDetail);
        String firstDay = FundScreens.rows(revenue).get(0).toString();
        String profit = NumberFormatter.formatAmountSigned(last.price.subtract(credit.fund.nav(1).price).multiply(credit.units.add(credit.frozen)).setScale(2, java.math.RoundingMode.HALF_UP).doubleValue(), true);
        assertTrue(firstDay + " shows " + profit, firstDay.contains(profit));

        // The bonuses: the interest the position paid, in the private records.
        FundScreens.touch(myFunds.findViewById(R.id.btn_trade_record));
        FragmentActivity records = (FragmentActivity) screens.next();
        FundScreens.tapTab(records.findViewById(R.id.privateFundRecordTypeStl), records.getString(R.string.sub_tab_financial_bonus));
        // A month's interest of the plan on the units held (68.75 on the seeded 15000 at 5.5 %; fewer once a redemption is dealt).
        String monthly = credit.units.add(credit.frozen).multiply(credit.fund.plan(credit.key).yearlyRate)
                .divide(new java.math.BigDecimal("12"), 2, java.math.RoundingMode.HALF_UP).toPlainString();
        RecyclerView interest = FundScreens.awaitRow(records.getWindow().getDecorView(), R.id.rv_single, monthly + " USD");
        screens.shot("06-private-bonuses", records);
        assertTrue(FundScreens.rows(interest).size() >= 6);
    }

    /** A revenue page whose request fails is asked for again, not skipped for the page after it. */
    @Test
    public void aFailedRevenuePageIsAskedForAgain() throws Exception {
        AtomicBoolean failed = new AtomicBoolean();
        FundState.Fund fund = credit().fund;
        Activity detail = openRevenue(call -> "2".equals(call.param("pageNo")) && failed.compareAndSet(false, true));
        RecyclerView revenue = FundScreens.awaitRow(detail.getWindow().getDecorView(), R.id.rv_single, fund.nav().date.toString());
        // A finger pulls the list up to its end until more rows come.
        AppDriver.awaitFrames(detail, "the next page", () -> {
            revenue.scrollToPosition(revenue.getAdapter().getItemCount() - 1);
            return revenue.getAdapter().getItemCount() > 21;
        });
        assertTrue(failed.get());
        revenue.scrollToPosition(20);
        AppDriver.awaitFrames(detail, "the 21st row", () -> revenue.findViewHolderForAdapterPosition(20) != null);
        List<String> row = AppDriver.texts(revenue.findViewHolderForAdapterPosition(20).itemView);
        assertTrue(row.toString(), row.contains(fund.nav(20).date.toString()));
    }

    /** A revenue list whose first request fails says so and retries at a tap, rather than showing no revenue. */
    @Test
    public void aFailedRevenueListOffersARetry() throws Exception {
        AtomicBoolean back = new AtomicBoolean();
        Activity detail = openRevenue(call -> !back.get());
        String retry = detail.getString(R.string.no_network_click_refresh), none = detail.getString(R.string.empty_default);
        AppDriver.awaitFrames(detail, "the failed list", () -> FundScreens.screenText(detail).contains(retry) || FundScreens.screenText(detail).contains(none));
        FundScreens.assertShows(detail, retry);
        back.set(true);
        // A finger on the text taps the state view under it.
        View tapped = AppDriver.findAll(detail.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> t.isShown() && retry.contentEquals(t.getText())).findFirst().get();
        while (!tapped.isClickable()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        FundScreens.awaitRow(detail.getWindow().getDecorView(), R.id.rv_single, credit().fund.nav().date.toString());
    }

    private FundState.Holding credit() {
        return screens.funds.holdings(ServerState.DEMO_USER, FundState.Kind.PRIVATE).get(0);
    }

    /** Opens the private position's revenue, the server failing each revenue request that {@code fails} picks. */
    private Activity openRevenue(Predicate<Call> fails) throws Exception {
        HttpStandIn http = screens.driver.servers.http;
        HttpStandIn.Route revenue = http.route("GET", "fund/position/profitList");
        restoreRevenue = () -> http.route("GET", "fund/position/profitList", revenue);
        http.route("GET", "fund/position/profitList", call -> {
            if (fails.test(call)) {
                throw new IOException("connection reset");
            }
            return revenue.handle(call);
        });
        FragmentActivity myFunds = screens.openMyFunds(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
        FundScreens.tapTab(myFunds.findViewById(R.id.tlFundType), myFunds.getString(R.string.fund_tab_private));
        FundScreens.tapRowText(FundScreens.awaitRow(myFunds.getWindow().getDecorView(), R.id.rv_single, "Summit Private Credit Fund I"), "Summit Private Credit Fund I");
        return screens.next();
    }

    /** Where the text's first line is drawn on screen, left and right. */
    private static int[] shown(TextView text) {
        int[] at = new int[2];
        text.getLocationOnScreen(at);
        int left = at[0] + text.getCompoundPaddingLeft() + (int) text.getLayout().getLineLeft(0);
        return new int[]{left, left + (int) text.getLayout().getLineWidth(0)};
    }
}
