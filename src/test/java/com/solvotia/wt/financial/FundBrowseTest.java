/*
 * Checks the fund lists reached through FundScreens: the public tab must list equity and money
 * market types with the cash fund among them. The private tab must list the private funds, with
 * the appointment step text on the second row. Each test starts on a fresh FundScreens, and the
 * config is restored after it.
 */
package com.solvotia.wt.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import server.state.ServerState;

/**
 * The market tab's FUND tab lists the public funds by type (the cash fund
 * among the money market funds) and, on its private tab, the private funds with the step each is in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundBrowseTest {

    private FundScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new FundScreens();
    }

    @After
    public void tearDown() {
        // @After runs even when the test fails, so restoreConfig is always called before the next
        // test.
        screens.restoreConfig();
    }

    @Test
    public void fundTabListsPublicCashAndPrivateFunds() throws Exception {
        FragmentActivity main = screens.openFundTab(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
        // Waits for a row showing the fund's name, then returns the list that holds it; the type
        // headers are read from the same list.
        RecyclerView publicList = FundScreens.awaitRow(main.getWindow().getDecorView(), R.id.rv_single, "Harbour Growth Equity Fund");
        screens.shot("01-fund-tab-public", main);
        String shown = FundScreens.rows(publicList).toString();
        assertTrue(shown, shown.contains("Equity funds") && shown.contains("Money market funds") && shown.contains("Cash Treasure HKD"));

        FundScreens.tapTab(main.findViewById(R.id.tlFundType), main.getString(R.string.fund_tab_private));
        RecyclerView privateList = FundScreens.awaitRow(main.getWindow().getDecorView(), R.id.rv_private_placement_list, "Summit Private Credit Fund I");
        screens.shot("01-fund-tab-private", main);
        // Only the second row (index 1) is required to show the make-an-appointment text.
        assertTrue(FundScreens.rows(privateList).toString(), FundScreens.rows(privateList).get(1).contains(main.getString(R.string.make_an_appointment)));
    }
}
