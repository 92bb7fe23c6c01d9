/*
 * Opens the demo user's public fund trade records from My funds, then opens the seeded dealt
 * subscription and checks its confirmed status, units and NAV. The row is picked by its amount,
 * not its fund name, because other tests' orders for the same fund may be listed too.
 */
package com.solvotia.wt.financial;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.state.ServerState;

/**
 * The public fund trade records list the orders by type; a dealt
 * subscription's details show its confirmed units and NAV.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundRecordTest {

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
    public void tradeRecordsAndADealtOrdersDetails() throws Exception {
        FragmentActivity myFunds = screens.openMyFunds(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
        // Waits until My funds has loaded before leaving it for the records.
        FundScreens.awaitRow(myFunds.getWindow().getDecorView(), R.id.rv_single, "Harbour Growth Equity Fund");
        FundScreens.touch(myFunds.findViewById(R.id.tv_trade_record));
        FragmentActivity records = (FragmentActivity) screens.next();
        RecyclerView all = FundScreens.awaitRow(records.getWindow().getDecorView(), R.id.rv_single, "Harbour Growth Equity Fund");
        screens.shot("07-public-records", records);
        // The seeded dealt subscription (other tests' orders of the fund may stand above it).
        FundScreens.tapInRow(all, "14,400.00", R.id.tv_name);
        Activity detail = screens.next();
        // 1,500.0000 units at 9.6000 make the 14,400.00 that the row showed.
        FundScreens.awaitShows(detail, "Confirmed", "1,500.0000", "9.6000");
        screens.shot("07-public-order-detail", detail);
    }
}
