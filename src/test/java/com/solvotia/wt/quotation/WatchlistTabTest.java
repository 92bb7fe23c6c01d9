/*
 * Tests the watchlist tab: group tabs compared with the server's groups, row prices compared with
 * the market server, socket pushes changing a row, the group drawer, notices closed across a
 * restart, the index strip and its sheet with charts, and the header buttons. Each test logs in
 * through AppDriver, opens the tab and waits frame by frame for views to match server state.
 * names, awaitRows and visibleList are public static so other tests can read whichever group page
 * is on screen; visibleList picks the ViewPager child whose left edge lines up with the pager's
 * scroll.
 */
package com.solvotia.wt.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.ViewContainer;
import com.qiniu.quotation.custumview.chartview.views.ChartViewImp;
import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.state.ServerState;
import server.state.Watchlists;

/**
 * The watchlist tab (SelfStockListRootFragment with one SelfStockFragment a group) from the app's
 * start, logged in as the demo user, against the stand-in servers: the user's groups, their
 * stocks with prices from the quotation server, and quote pushes on the socket.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchlistTabTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Rebuilt before every test from the "watchlist" setup.
        driver = new AppDriver("watchlist");
    }

    @Test
    public void tabShowsTheGroupsAndStocksWithPricesAndAPushMovesARow() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.WATCHLIST);
        Watchlists lists = driver.servers.state.watchlists;
        List<String> groupNames = new ArrayList<>();
        // The tab texts must equal these names in the server's order.
        for (Watchlists.Group group : lists.groups(ServerState.DEMO_USER)) {
            groupNames.add(group.name);
        }
        // Waits for as many rows as the first group holds on the server.
        RecyclerView rows = awaitRows(main, lists.stocks(ServerState.DEMO_USER, lists.groups(ServerState.DEMO_USER).get(0).id).size());
        driver.shot("tab-all-group", main);

        List<String> tabTexts = AppDriver.texts(main.findViewById(R.id.mSlidingTabLayout));
        assertEquals("a tab for each of the user's groups", groupNames, tabTexts);
        List<String> first = AppDriver.texts(rows.getChildAt(0));
        assertEquals("Tencent Holdings", first.get(0));
        assertEquals("00700", first.get(1));
        // The third text is the price; the 1.0 tolerance lets the server price differ a little
        // from the one shown.
        double shown = Double.parseDouble(first.get(2));
        assertEquals("the row shows the quotation server's price", driver.servers.market.get("00700.HK").price(), shown, 1.0);

        // The socket pushes 403 quotes for the subscribed rows; the row's price follows.
        String before = rowPrice(rows, 0);
        AppDriver.awaitFrames(main, "a 403 push to change the row's price", () -> !before.equals(rowPrice(rows, 0)));
        assertEquals("the row shows the pushed price", driver.servers.market.get("00700.HK").price(),
                Double.parseDouble(rowPrice(rows, 0)), 1.0);
        driver.shot("tab-after-push", main);
    }

    @Test
    public void drawerSwitchesTheGroupAndTheListFollows() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.WATCHLIST);
        // The demo user's first group shows six stock rows.
        awaitRows(main, 6);
        main.findViewById(R.id.ll_self_select).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        AppDriver.awaitFrames(main, "the group drawer to open", () -> drawer.isDrawerOpen(GravityCompat.START));
        driver.shot("drawer-groups", main);
        // The system groups are always these four; the user's own groups come from the demo data.
        assertEquals(Arrays.asList("All", "HK stocks", "US stocks", "Funds"), AppDriver.texts(main.findViewById(R.id.fl_system_group)));
        ViewGroup own = main.findViewById(R.id.fl_self_group);
        assertEquals(Arrays.asList("Tech", "Banks"), AppDriver.texts(own));

        own.getChildAt(0).performClick();
        AppDriver.awaitFrames(main, "the drawer to close", () -> !drawer.isDrawerOpen(GravityCompat.START));
        // Own groups follow the four system pages (0 to 3), so the first own group, Tech, is page
        // 4.
        AppDriver.awaitFrames(main, "the Tech group's page", () -> ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem() == 4);
        RecyclerView rows = awaitRows(main, 3);
        assertEquals(Arrays.asList("Tencent Holdings", "Apple Inc", "Meta Platforms"), names(rows));
        driver.shot("drawer-tech-group", main);

        // A system group: the HK part of the followed stocks.
        main.findViewById(R.id.ll_self_select).performClick();
        AppDriver.awaitFrames(main, "the group drawer to open", () -> drawer.isDrawerOpen(GravityCompat.START));
        ((ViewGroup) main.findViewById(R.id.fl_system_group)).getChildAt(1).performClick();
        // The second system group is page 1.
        AppDriver.awaitFrames(main, "the HK group's page", () -> ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem() == 1);
        assertEquals(Arrays.asList("Tencent Holdings", "HSBC Holdings", "Tracker Fund of Hong Kong"), names(awaitRows(main, 3)));
    }

    @Test
    public void systemNoticesShowAndOneClosedStaysClosed() throws Exception {
        // A fresh user, so only the app-wide notices apply.
        driver.servers.state.addUser("20012", "noticer", "notice123", "135790");
        Activity main = driver.login("noticer", "notice123");
        driver.openTab(main, AppDriver.WATCHLIST);
        RecyclerView notices = main.findViewById(R.id.listSystemNotice);
        // Waits for two adapter items, the hint shown and at least one row laid out.
        AppDriver.awaitFrames(main, "the two notices for the app", () -> notices.getAdapter().getItemCount() == 2
                && main.findViewById(R.id.viewHint).isShown() && notices.getChildCount() > 0);
        driver.shot("notices", main);
        List<String> titles = Arrays.asList("Holiday trading hours", "New US market data");
        // Which notice shows first is not fixed, so the first row is only required to be one of
        // the two titles.
        String shown = AppDriver.texts(notices.getChildAt(0)).get(0);
        assertTrue(shown, titles.contains(shown));

        notices.getChildAt(0).findViewById(R.id.ivClose).performClick();
        Watchlists lists = driver.servers.state.watchlists;
        // The wait reads the server's notice state for this user, then the adapter must have
        // dropped to one item.
        AppDriver.await("the server to keep the notice closed", () -> lists.notices("noticer").size() == 2);
        assertEquals(1, notices.getAdapter().getItemCount());
        // With two titles, 1 minus the shown index picks the other: index 0 gives 1 and index 1
        // gives 0.
        String open = titles.get(1 - titles.indexOf(shown));

        // The next start shows only the notice left open.
        Activity again = driver.nextStart();
        driver.openTab(again, AppDriver.WATCHLIST);
        RecyclerView left = again.findViewById(R.id.listSystemNotice);
        AppDriver.awaitFrames(again, "the notice left open", () -> left.getAdapter().getItemCount() == 1 && left.getChildCount() > 0);
        assertEquals(open, AppDriver.texts(left.getChildAt(0)).get(0));
        driver.shot("notices-after-close", again);
    }

    @Test
    public void indexStripOpensIntoTheIndexSheetAndMovesWithPushes() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.WATCHLIST);
        View strip = main.findViewById(R.id.bottomCollapsedIndexView);
        AppDriver.awaitFrames(main, "the HK index strip", () -> AppDriver.texts(strip).contains("Hang Seng Index"));

        strip.performClick();
        View sheet = main.findViewById(R.id.rlExpandedIndexPanel);
        // flIndexChart is null-checked first because the sheet may show before its chart view is
        // inflated.
        AppDriver.awaitFrames(main, "the index sheet", () -> sheet.isShown() && sheet.findViewById(R.id.flIndexChart) != null);
        TextView name = sheet.findViewById(R.id.tvStockName);
        TextView price = sheet.findViewById(R.id.tvPrice);
        // A price longer than two characters means a real quote, not a placeholder; the chart
        // container must also have children.
        AppDriver.awaitFrames(main, "the HSI chart and quote", () ->
                ((ViewGroup) sheet.findViewById(R.id.flIndexChart)).getChildCount() > 0 && price.length() > 2
                        && sheet.findViewById(R.id.stock_detial_fund_charview).isShown());
        driver.shot("index-sheet-hsi", main);
        assertEquals("Hang Seng Index", name.getText().toString());
        assertChartWhole(sheet);
        // The 200 tolerance lets the index move between the fetch and the check.
        assertEquals(driver.servers.market.get("HSI.HK").price(), number(price), 200);
        // The volume pane: a bar a minute across the day, the live minute's no taller than twice the others'.
        List<Float> bars = volumeBars(sheet);
        // One bar per minute of the server's volume data.
        assertEquals(driver.servers.market.get("HSI.HK").minuteVolumes.size(), bars.size());
        // The live minute is compared with the largest of all earlier bars; with fewer than two
        // bars Collections.max would throw on an empty list.
        float others = Collections.max(bars.subList(0, bars.size() - 1));
        assertTrue(bars.get(bars.size() - 1) + " against " + others, bars.get(bars.size() - 1) < 2 * others);

        // rbtn3 switches the sheet to the other index; the wait passes once its price is within
        // 100 of the server's.
        sheet.findViewById(R.id.rbtn3).performClick();
        AppDriver.awaitFrames(main, "the HS Tech quote", () -> Math.abs(driver.servers.market.get("TECH.HK").price() - number(price)) < 100);
        assertEquals("HS Tech Index", name.getText().toString());
        driver.shot("index-sheet-hstech", main);

        // The US tab: the S&P 500 with its chart, its quote from the US socket's index pushes.
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tlSelfIndex)).getChildAt(0)).getChildAt(1).performClick();
        ViewPager pages = main.findViewById(R.id.vpExpandedIndex);
        AppDriver.awaitFrames(main, "the S&P 500 page with its chart and a pushed quote", () -> {
            // The page is found by the name it shows rather than by child index, and only while
            // page 1 is current.
            View us = pages.getCurrentItem() == 1 ? indexPage(pages, "S&P 500") : null;
            return us != null && ((ViewGroup) us.findViewById(R.id.flIndexChart)).getChildCount() > 0
                    && Math.abs(driver.servers.market.get(".INX.US").price() - number(us.findViewById(R.id.tvPrice))) < 100
                    && us.findViewById(R.id.stock_detial_fund_charview).isShown();
        });
        driver.shot("index-sheet-us", main);
        assertChartWhole(indexPage(pages, "S&P 500"));

        // The sheet subscribed the market's indexes: 401 pushes move the strip.
        main.findViewById(R.id.ivShrinkIndex).performClick();
        AppDriver.awaitFrames(main, "the strip again", () -> strip.isShown() && !sheet.isShown());
        // The ViewSwitcher alternates views, so the strip's price is re-read from getCurrentView
        // on every frame.
        TextView stripPrice = (TextView) ((ViewSwitcher) strip.findViewById(R.id.tvPrice)).getCurrentView();
        String before = stripPrice.getText().toString();
        AppDriver.awaitFrames(main, "a 401 push to move the strip", () ->
                !before.equals(((TextView) ((ViewSwitcher) strip.findViewById(R.id.tvPrice)).getCurrentView()).getText().toString()));
        driver.shot("index-strip-after-push", main);
    }

    @Test
    public void headerBarOpensSearchMessagesAndCustomerService() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.WATCHLIST);
        View header = main.findViewById(R.id.main_header_bar);
        driver.shot("header-bar", main);
        assertEquals("Watchlist", ((TextView) header.findViewById(R.id.tvTitle)).getText().toString());
        // buttons and screens are parallel arrays: button i must open screen i.
        int[] buttons = {R.id.ivSearch, R.id.ivMessage, R.id.rl_service};
        String[] screens = {"StockSearchActivity", "MsgTypeListActivity", "AdvancedWebActivity"};
        for (int i = 0; i < buttons.length; i++) {
            View button = header.findViewById(buttons[i]);
            assertTrue(screens[i] + "'s button shows", button.isShown());
            button.performClick();
            Activity opened = driver.startLast();
            assertEquals(screens[i], opened.getClass().getSimpleName());
            driver.shot("header-opens-" + screens[i], opened);
            // Finishing and idling returns to main before the next button is clicked.
            opened.finish();
            AppDriver.idle();
        }
    }

    /** The index chart under the view shows whole in the sheet, down to the time axis at its foot. */
    private static void assertChartWhole(View view) {
        View chart = view.findViewById(R.id.stock_detial_fund_charview);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when the chart is not on screen at all.
        assertTrue("the chart shows", chart.getGlobalVisibleRect(shown));
        // A visible height equal to the full height means no rows at the top or bottom are
        // clipped, so the time axis at the foot shows.
        assertEquals("the chart's foot, with its time axis, inside the sheet", chart.getHeight(), shown.height());
    }

    /** The bars the volume pane of the chart under the view draws, one a minute. */
    private static List<Float> volumeBars(View view) {
        List<Float> bars = new ArrayList<>();
        // Walks every ChartViewImp pane under the chart and keeps only shown BarChartView layers;
        // each bar's getPrice is its value.
        for (ChartViewImp pane : AppDriver.findAll(view.findViewById(R.id.stock_detial_fund_charview), ChartViewImp.class)) {
            for (ViewContainer layer : pane.getChildren()) {
                if (layer instanceof BarChartView && layer.isShow()) {
                    for (BarChartView.BarItem bar : ((BarChartView) layer).getDataList()) {
                        bars.add(bar.getPrice());
                    }
                }
            }
        }
        return bars;
    }

    /** The page of the index sheet that shows the named index. */
    private static View indexPage(ViewPager pages, String name) {
        // Returns null when no page shows the name; the US wait checks for that before use.
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView shown = pages.getChildAt(i).findViewById(R.id.tvStockName);
            if (shown != null && name.contentEquals(shown.getText())) {
                return pages.getChildAt(i);
            }
        }
        return null;
    }

    private static double number(TextView view) {
        // Commas are removed, so "1,234.5" gives 1234.5; text that is not a signed decimal gives
        // NaN, which fails every comparison and keeps an await waiting instead of throwing.
        String text = view.getText().toString().replace(",", "");
        return text.matches("-?[0-9.]+") ? Double.parseDouble(text) : Double.NaN;
    }

    /** The stock names the list shows, in row order. */
    public static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        // Walks adapter positions but only bound rows that have a stock_name view, so the footer
        // and rows not laid out are skipped.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.stock_name) != null) {
                names.add(((TextView) holder.itemView.findViewById(R.id.stock_name)).getText().toString());
            }
        }
        return names;
    }

    /** The price text that row {@code position} of the list shows now. */
    static String rowPrice(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        // Returns an empty string while the row is not bound.
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.tvStockPrice)).getText().toString();
    }

    /** The visible group page's list, once it shows the given number of stock rows. */
    public static RecyclerView awaitRows(Activity main, int count) throws Exception {
        AppDriver.awaitFrames(main, count + " stock rows", () -> {
            RecyclerView list = visibleList(main);
            // At least count adapter items, which can include the footer, and a non-empty price in
            // the first row, so prices have arrived.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > count - 1
                    && list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvStockPrice) != null
                    && ((TextView) list.getChildAt(0).findViewById(R.id.tvStockPrice)).length() > 0;
        });
        // Looked up again after the wait, since the lambda's list is not kept.
        return visibleList(main);
    }

    public static RecyclerView visibleList(Activity main) {
        ViewPager pager = main.findViewById(R.id.mViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen;
            // pages with no rvFollowStock are passed over.
            if (page.getLeft() - pager.getScrollX() == 0 && page.findViewById(R.id.rvFollowStock) != null) {
                return page.findViewById(R.id.rvFollowStock);
            }
        }
        return null;
    }
}
