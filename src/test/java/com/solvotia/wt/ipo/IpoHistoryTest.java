/*
 * Seeds an open 400-share application for 02597 through Ipos, then opens My applications from the
 * trade-logged-in IPO page and checks its first and last rows. It then withdraws that application
 * from its details through the confirm dialog. Afterwards it checks both the server cash and the
 * row's status.
 */
package com.solvotia.wt.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.ipo.view.activity.IpoDetailsActivity;
import com.solvotia.wt.ipo.view.activity.IpoHistoryActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.util.List;

import server.state.Ipos;
import server.state.ServerState;

/**
 * My applications (IpoHistoryActivity, from the IPO page): each with its quantity, amount,
 * dates and result (the seeded listed IPO's allotment); an open one is withdrawn from its details
 * (setIPOApply, action 2): it shows cancelled and its cash is back in the account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IpoHistoryTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("ipo");
    }

    @Test
    public void myApplicationsShowTheirAllotmentAndAWithdrawnOneItsCashBack() throws Exception {
        Ipos ipos = Ipos.of(driver.servers.state);
        IpoApplyTest.withdraw(driver, "02597");
        // Withdrawing first means the seeded application is the only live one for 02597. The
        // history row below then shows exactly 400 shares.
        Ipos.Application open = ipos.apply(ServerState.DEMO_USER, "02597", "0", "400", "", "0");
        // Cash is read after the seeded application took its share. The check after the withdrawal
        // can then expect exactly open.cash back.
        BigDecimal before = driver.servers.state.account(ServerState.DEMO_USER).cash("HKD");

        Activity main = IpoListTest.tradeLoggedIn(driver);
        main.findViewById(R.id.ll_my_subscription).performClick();
        Activity history = driver.startLast();
        assertEquals(IpoHistoryActivity.class, history.getClass());
        RecyclerView rows = history.findViewById(R.id.rvIpoHistory);
        // At least two rows are expected: the seeded open application and the seeded allotted one.
        AppDriver.await("my applications", () -> IpoListTest.rows(rows) >= 2);
        List<String> first = IpoListTest.row(rows, 0);
        // 400 shares is two 200-share lots: 2 × 4,343.33 = 8686.66 HKD.
        assertTrue(first.toString(), first.contains("Kowloon Cloud Services") && first.contains("Applied")
                && first.contains("400 shares, 8686.66 HKD") && first.contains("Edit"));
        // The last row is the seeded listed IPO with its allotment.
        List<String> allotted = IpoListTest.row(rows, IpoListTest.rows(rows) - 1);
        assertTrue(allotted.toString(), allotted.contains("Bay Autos") && allotted.contains("Allotted 2000"));
        driver.shot("40-ipo-history", history);

        IpoListTest.row(rows, 0);
        // The Edit button of row 0 opens that IPO's details with the withdraw option.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvModify).performClick();
        AppDriver.idle();
        Activity detail = driver.startLast();
        assertEquals(IpoDetailsActivity.class, detail.getClass());
        // Waits for the withdraw text to be shown, then clicks its container, which carries the
        // click handler.
        AppDriver.await("the withdraw button", () -> detail.findViewById(R.id.tvWithdraw) != null
                && detail.findViewById(R.id.tvWithdraw).isShown());
        detail.findViewById(R.id.ll_withdraw).performClick();
        Dialog ask = IpoApplyTest.awaitDialog("Withdraw the application for 02597.HK?");
        driver.shot("41-ipo-withdraw", detail, ask.getWindow().getDecorView());
        // Confirming with the positive button sends the withdrawal. Its own dialog is then
        // awaited.
        ask.findViewById(R.id.tvPositive).performClick();
        IpoApplyTest.awaitDialog("Application for 02597.HK withdrawn");
        // The cash returned must equal exactly what the application held, so that before +
        // open.cash is the new balance.
        assertEquals(before.add(open.cash), driver.servers.state.account(ServerState.DEMO_USER).cash("HKD"));

        // The history screen stays beneath the details. Its row 0 must refresh to Cancelled
        // without reopening the screen.
        AppDriver.await("the application shown cancelled", () -> IpoListTest.row(rows, 0).contains("Cancelled"));
        driver.shot("42-ipo-history-cancelled", history);
    }
}
