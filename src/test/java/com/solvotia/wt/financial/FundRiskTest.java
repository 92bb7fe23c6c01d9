/*
 * Seeds a user with risk rating 2, no PI status and some HKD cash, then checks two gates. A
 * subscription tap on a fund brings up the risk dialog, and its positive button starts the risk
 * evaluation H5 page. The private tab shows the certification view, whose button starts the PI
 * authentication page. Started intents are read with peekStarted, and their extras are matched as
 * text.
 */
package com.solvotia.wt.financial;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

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

import server.state.FundState;
import server.state.User;

/**
 * A user whose risk level (2) is below a fund's (4) is shown the risk
 * assessment and sent to its H5 page when subscribing; without the PI certification the private
 * funds tab shows the certification it asks for instead of the funds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundRiskTest {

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
    public void lowRiskLevelIsSentToTheAssessmentAndPrivateFundsAskForPi() throws Exception {
        // A separate user, so the lowered risk profile does not affect the demo user.
        User user = screens.driver.servers.state.addUser("30031", "fundrisk", "risk1234", "135790");
        user.isDoubleCheck = 1;
        // The HKD cash added here means the cash balance does not decide the outcome of the
        // subscription tap.
        screens.driver.servers.state.account("fundrisk").addCash("HKD", new BigDecimal("20000"));
        FundState.Profile profile = screens.funds.profile("fundrisk");
        // A rating of 2 sits below the fund's level 4, which the dialog must name.
        profile.riskRating = 2;
        profile.piStatus = 0;

        FragmentActivity main = screens.openFundTab("fundrisk", "risk1234");
        RecyclerView list = FundScreens.awaitRow(main.getWindow().getDecorView(), R.id.rv_single, "Harbour Growth Equity Fund");
        FundScreens.tapRowText(list, "Harbour Growth Equity Fund");
        Activity detail = screens.next();
        FundScreens.awaitShows(detail, "Harbour Growth Equity Fund");
        // touchTrade waits for the fetched risk level, so it is the comparison that brings up the
        // dialog.
        FundScreens.touchTrade(detail);
        AppDriver.await("the risk assessment dialog", () -> AppDriver.latestDialog() != null);
        Dialog dialog = AppDriver.latestDialog();
        String asked = String.join("\n", AppDriver.texts(dialog.getWindow().getDecorView()));
        screens.shot("03-risk-assessment", detail, dialog.getWindow().getDecorView());
        assertTrue(asked, asked.contains("level 4"));
        dialog.findViewById(R.id.tvPositive).performClick();
        Intent web = screens.driver.peekStarted();
        // The H5 page's address is carried in the intent's extras.
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("wap/fund/riskEvaluation.html"));
        // Starts the requested activity, so the next peekStarted sees only later intents.
        screens.next();

        FundScreens.tapTab(main.findViewById(R.id.tlFundType), main.getString(R.string.fund_tab_private));
        // Waits until the certification view is actually shown, rather than just present in the
        // layout.
        AppDriver.await("the PI certification", () -> main.findViewById(R.id.rl_no_authentication).isShown());
        screens.shot("03-private-needs-pi", main);
        FundScreens.assertShows(main, main.getString(R.string.financial_status_not_auth));
        FundScreens.touch(main.findViewById(R.id.tv_go_to_the_certification));
        Intent pi = screens.driver.peekStarted();
        assertTrue(String.valueOf(pi.getExtras()), String.valueOf(pi.getExtras()).contains("piAuthentication.html"));
    }
}
