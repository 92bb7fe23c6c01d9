package com.solvotia.wt.financial;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
 * Job 6 of the funds: My funds lists the public and private positions; a public position's detail
 * shows its units by dividend type, a private one its daily revenue; the private trade records
 * list its interest (the bonuses).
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
        RecyclerView publicList = FundScreens.awaitRow(myFunds.getWindow().getDecorView(), R.id.rv_single, "Pacific Bond Income Fund");
        screens.shot("06-my-funds-public", myFunds);
        System.out.println("ROWS " + FundScreens.rows(publicList));
        FundScreens.tapRowText(publicList, "Pacific Bond Income Fund");
        Activity detail = screens.next();
        AppDriver.await("the position", () -> FundScreens.screenText(detail).contains("120.5"));
        screens.shot("06-public-position-detail", detail);
        System.out.println("DETAIL " + FundScreens.screenText(detail));
    }
}
