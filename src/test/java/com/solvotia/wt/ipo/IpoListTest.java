/*
 * Drives the app under Robolectric through the demo login to the market tab's IPO page. It checks
 * the rows the IPO list draws from the server's "ipo" state, the page's notice and tip, and the
 * Applied filter. The static helpers are shared with the other IPO and grey-market tests: ipoPage
 * logs in, or takes an already logged-in MainActivity, and switches the quotation pager. rows and
 * row read a quick-adapter list's data size and the texts of one laid-out row. Every check waits
 * through AppDriver.await, because the rows arrive by network answers after the page shows.
 */
package com.solvotia.wt.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.List;

import server.state.ServerState;

/**
 * The market tab's IPO page (MainIpoFragment) lists the IPOs from the stand-in server by
 * cash cut-off, each with its stage and the date of it (the calendar): listed, waiting for the
 * ballot, subscribing; the demo user's allotment shows on its row; the "Applied" filter keeps the
 * ones waiting for their results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IpoListTest {

    /**
     * A fresh driver is made in setUp for every test, so no test sees another's screens or server
     * state.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("ipo");
    }

    @Test
    public void theIpoPageListsTheOffersWithTheirStagesAndDates() throws Exception {
        Activity main = ipoPage(driver);
        RecyclerView list = main.findViewById(R.id.rvIpoInfoList);
        TextView notice = main.findViewById(R.id.ipoMainNoticeTv);
        // All five rows and the notice must be present before any row is read; reading earlier
        // could find fewer rows than the assertions index.
        AppDriver.await("the IPO rows and the notice", () -> rows(list) == 5 && notice.isShown());
        driver.shot("10-ipo-tab", main);
        List<String> listed = row(list, 0);
        assertEquals("08412  Bay Autos", listed.get(0));
        // The dates are computed from LocalDate.now(), so the expectations move with the day of
        // the run: the listed IPO is two days back and the waiting one's results are tomorrow.
        assertTrue(listed.toString(), listed.contains("Listed") && listed.contains("Listed on - " + LocalDate.now().minusDays(2))
                && listed.contains("Allotted") && listed.contains("23,837.82"));
        List<String> waiting = row(list, 1);
        assertTrue(waiting.toString(), waiting.contains("Waiting for results") && waiting.contains("Results on - " + LocalDate.now().plusDays(1)));
        List<String> open = row(list, 2);
        // The cash cut-off is expected in the row's own form: tomorrow's ISO date, a space, then
        // 12:00:00.
        assertTrue(open.toString(), open.contains("02597  Kowloon Cloud Services") && open.contains("Subscribe")
                && open.contains("Cash applications close - " + LocalDate.now().plusDays(1) + " 12:00:00")
                && open.contains("Entry 4,343.33 HKD, lot 200 shares") && open.contains("10x margin"));
        driver.shot("11-ipo-tab-subscribing", main);
        assertTrue(row(list, 3).contains("02596  Pearl Delta Logistics"));
        assertTrue(row(list, 4).toString(), row(list, 4).contains("Opening soon"));

        // Ticking Applied filters the list in place; only the row waiting for its results stays,
        // so the count drops from five to one.
        main.findViewById(R.id.cbApplied).performClick();
        AppDriver.awaitFrames(main, "the rows waiting for results", () -> rows(list) == 1);
        assertEquals("02599  Jade Harbour Foods", row(list, 0).get(0));
        driver.shot("12-ipo-tab-applied", main);
    }

    /** A user who never closed the IPO page's tip sees it above the list. */
    @Test
    public void theIpoPageShowsItsTipUntilClosed() throws Exception {
        Activity main = ipoPage(driver);
        TextView tip = main.findViewById(R.id.tvTipMessage);
        AppDriver.await("the IPO page's tip", tip::isShown);
        // The tip must equal, word for word, the message the server's state holds for the tip the
        // page asks for.
        assertEquals(driver.servers.state.tips.of("6").message, tip.getText().toString());
    }

    /** The demo user, logged in, on the market tab's IPO page. */
    static Activity ipoPage(AppDriver driver) throws Exception {
        return ipoPage(driver, driver.loginAsDemo());
    }

    /** The demo user, logged in and through the trade login of the trade tab's trading tile, on the IPO page. */
    static Activity tradeLoggedIn(AppDriver driver) throws Exception {
        return ipoPage(driver, tradeLoggedInMain(driver));
    }

    /** The demo user, logged in and through the trade login of the trade tab's trading tile: MainActivity. */
    public static FragmentActivity tradeLoggedInMain(AppDriver driver) throws Exception {
        FragmentActivity main = (FragmentActivity) driver.loginAsDemo();
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
        RecyclerView tiles = main.findViewById(R.id.rm_list_func);
        // The tile tap runs inside driver.tradeLogin, which is given the demo trade password for
        // the login the tap brings up.
        driver.tradeLogin(main, () -> AppDriver.tapRow(tiles, 1), ServerState.DEMO_TRADE_PASSWORD);
        // The order screen the tile opens is not needed here.
        AppDriver.await("the order screen's start", () -> driver.peekStarted() != null);
        // Clears Robolectric's record of the order screen's start, so later checks of started
        // activities do not find that intent first.
        shadowOf(driver.app).clearNextStartedActivities();
        return main;
    }

    static Activity ipoPage(AppDriver driver, Activity main) throws Exception {
        driver.openTab(main, AppDriver.MARKET);
        ViewPager pages = main.findViewById(R.id.vpQuotation);
        // Passing false for smoothScroll jumps straight to page index 3 with no scroll animation;
        // the await then finds rvIpoInfoList on the shown page.
        pages.setCurrentItem(3, false);
        AppDriver.await("the IPO page", () -> main.findViewById(R.id.rvIpoInfoList) != null);
        return main;
    }

    /** The rows of a list (the adapter's items less its footer). */
    static int rows(RecyclerView list) {
        // The cast throws ClassCastException if the list's adapter is not a BaseQuickAdapter.
        // getData holds only the bound items, so five IPOs with a footer count 5 here, though
        // getItemCount would give 6.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The texts of row i, scrolled into view. */
    static List<String> row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out. The
        // row is therefore scrolled to and the activity laid out first; otherwise .itemView would
        // throw NullPointerException.
        list.scrollToPosition(i);
        AppDriver.layout((Activity) list.getContext());
        return AppDriver.texts(list.findViewHolderForAdapterPosition(i).itemView);
    }
}
