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

import server.state.FundState;
import server.state.ServerState;

/**
 * Job 6 of the funds: My funds lists the public positions with their value and profit, and My cash
 * each currency's cash as its total; a public position's detail shows its units; a private position's
 * detail its daily revenue; the private records list the interest it paid (the bonuses).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundPositionTest {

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
    public void positionsRevenueAndBonuses() throws Exception {
        FragmentActivity myFunds = screens.openMyFunds(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
        FundState.Holding bond = screens.funds.holding(ServerState.DEMO_USER, screens.funds.fund("PF002"), "CASH");
        RecyclerView publicList = FundScreens.awaitRow(myFunds.getWindow().getDecorView(), R.id.rv_single, "Pacific Bond Income Fund");
        FundScreens.awaitShows(myFunds, NumberFormatter.formatAmountString(bond.marketValue().toPlainString()));
        // My cash: the HKD row's total is the account's HKD cash.
        String hk = myFunds.getString(R.string.money_hk);
        View hkd = FundScreens.row(FundScreens.awaitRow(myFunds.getWindow().getDecorView(), R.id.rv_money, hk), hk);
        assertEquals(NumberFormatter.formatAmountString(screens.driver.servers.state.account(ServerState.DEMO_USER).cash("HKD").toPlainString()),
                ((TextView) hkd.findViewById(R.id.tv_total_cash)).getText().toString());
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
}
