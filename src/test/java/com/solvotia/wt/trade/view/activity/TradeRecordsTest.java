/*
 * Checks how orders appear in the order screen's tabs, on the trade tab's pages and in the history
 * screen. Orders are placed straight into TradeState, then the app is driven through AppDriver.
 * Expected counts are always computed from the server's order list by market and date
 * (usOrdersSince, hkOrdersSince, openHkOrders), so the tests hold whatever orders are already
 * there. openOrderScreenOn sets main, which the trade-tab tests read afterwards, so that helper
 * has to run first.
 */
package com.solvotia.wt.trade.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvotia.wt.R;
import com.solvotia.wt.mine.view.activity.TradeHistoryActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import server.market.Instrument;
import server.state.ServerState;
import server.state.TradeState;

/**
 * Today's orders and past orders as the order screen lists them: a filled order under the other
 * orders of the day, its details (OrderDetailsActivity), and the past orders of the stock's market
 * (TradeHistoryActivity) between the dates picked in its conditions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeRecordsTest {

    private AppDriver driver;
    /**
     * Set in setUp from the new driver's state. It is used both to place orders and to count the
     * expected rows.
     */
    private TradeState trades;
    /**
     * Set by openOrderScreenOn and null until it runs.
     */
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("trading");
        trades = TradeState.of(driver.servers.state);
    }

    @Test
    public void aFilledOrderOfTodayIsListedWithTheOtherOrdersAndShowsItsDetails() throws Exception {
        // A price as the market's rounding leaves it in a double (154.14000000000001), quoted as 154.14.
        Instrument apple = driver.servers.market.get("AAPL.US");
        // Replaces the last entry of minutePrices. The fill asserted below at 154.14 shows this is
        // the price the order meets.
        apple.minutePrices.set(apple.minutePrices.size() - 1, 15414 * 0.01);
        // A limit of 900.00 for 3 shares, far above 154.14, so the details screen reports the
        // order as filled. The other arguments are passed as they stand.
        TradeState.Order order = trades.place(ServerState.DEMO_USER, driver.servers.market, "AAPL.US", "1", "0",
                new BigDecimal("900.00"), 3);
        Activity trade = openOrderScreenOn("AAPL");
        ((ViewPager) trade.findViewById(R.id.vpAsset)).setCurrentItem(1, false);
        RecyclerView other = trade.findViewById(R.id.rvResult);
        // (frames go on so that the list lays out the rows of each answer)
        AppDriver.awaitFrames(trade, "today's filled order", () -> rows(other) > 0 && rowWith(other, "900.0") >= 0);
        trade.findViewById(R.id.svMain).scrollTo(0, trade.findViewById(R.id.flContainer).getTop());
        driver.shot("records-today", trade);
        // another answer of the orders may set the list again while the shot is taken
        AppDriver.awaitFrames(trade, "the order's row", () -> rowWith(other, "900.0") >= 0);
        // The row index is looked up again after the shot, since the list may have been reset in
        // between.
        int row = rowWith(other, "900.0");
        AppDriver.tapRow(other, row);
        other.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvOrderDetail).performClick();
        Activity details = driver.startLast();
        // Waits for "Filled" in tvValue2 before reading the other fields.
        AppDriver.await("the order's details", () -> "Filled".equals(text(details, R.id.tvValue2)));
        RecyclerView fills = details.findViewById(R.id.listB);
        // Exactly one child means exactly one fill row.
        AppDriver.awaitFrames(details, "the fill's row", () -> fills.getChildCount() == 1);
        // Asks the scroll parents to bring the whole fill list on screen. Passing true moves it at
        // once instead of scrolling smoothly.
        fills.requestRectangleOnScreen(new Rect(0, 0, fills.getWidth(), fills.getHeight()), true);
        AppDriver.idle();
        driver.shot("records-order-details", details);
        assertEquals("Buy", text(details, R.id.tvValue1));
        assertEquals("AAPL", text(details, R.id.tvValue3Bottom));
        assertEquals("3", text(details, R.id.tvValue4Top));
        assertEquals("900.00", text(details, R.id.tvValue4Bottom));
        // The limit of 900.00 and the fill of 154.14 appear in separate fields.
        assertEquals("154.14", text(details, R.id.tvValue6Bottom));
        assertEquals(order.entrustNo, text(details, R.id.tvValue10));
        assertEquals("154.14", text(fills.getChildAt(0), R.id.tvPticeData));
    }

    @Test
    public void thePastOrdersNarrowToTheDatesPicked() throws Exception {
        Activity trade = openOrderScreenOn("AAPL");
        ((ViewPager) trade.findViewById(R.id.vpAsset)).setCurrentItem(2, false);
        AppDriver.await("the link to the past orders", () -> trade.findViewById(R.id.finalBlankStatus).findViewById(R.id.rlMore).isShown());
        trade.findViewById(R.id.finalBlankStatus).findViewById(R.id.rlMore).performClick();
        Activity history = driver.startLast();
        assertEquals(TradeHistoryActivity.class, history.getClass());
        RecyclerView list = history.findViewById(R.id.rvHistory);
        // The US orders of the last three months, the seeded one of 23 days ago among them.
        AppDriver.await("three months of US orders", () -> rows(list) == usOrdersSince(TradeState.today().minusMonths(3)));
        driver.shot("records-history", history);

        tap(history.findViewById(R.id.tvCondt));
        tap(history.findViewById(R.id.tvStart));
        Dialog picker = AppDriver.latestDialog();
        LocalDate start = TradeState.today().minusDays(10);
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        // DatePicker months are zero-based, so March (3) is passed as 2.
        date.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        driver.shot("records-history-pick-start", history, picker.getWindow().getDecorView());
        // The OK button is found by the platform's own ok string rather than a fixed text.
        button(picker.getWindow().getDecorView(), picker.getContext().getString(android.R.string.ok)).performClick();
        // The start field must show the picked date in yyyy/MM/dd form.
        assertEquals(start.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")), text(history, R.id.tvStart));
        driver.shot("records-history-conditions", history);
        tap(history.findViewById(R.id.tvConfirm));
        int expected = usOrdersSince(start);
        // Fewer orders since ten days ago than over three months is needed for the narrowing to be
        // visible.
        assertTrue("the range leaves the older orders out", expected < usOrdersSince(TradeState.today().minusMonths(3)));
        AppDriver.await("the orders of the last ten days", () -> list.isShown() && rows(list) == expected);
        driver.shot("records-history-ten-days", history);
    }

    @Test
    public void theTradeTabListsTodaysOpenOrdersAndTheRecentOnesByMarket() throws Exception {
        // Placed before the screens open and cancelled at the end of the test.
        TradeState.Order pending = trades.place(ServerState.DEMO_USER, driver.servers.market, "00005.HK", "1", "e",
                new BigDecimal("1.00"), 400);
        // The trading tile's order screen, after the trade login, hands the fund account to the tab's pages.
        Activity trade = openOrderScreenOn(null);
        ViewPager tabs = main.findViewById(R.id.vp_view);
        // The order screen hands the fund account to the tab's pages. Once page 1 shows it, the
        // screen is finished to get back to main.
        AppDriver.await("the fund account on the tab's pages", () -> !text(pageOf(tabs, 1), R.id.tvHkAcount).isEmpty());
        trade.finish();
        tabs.setCurrentItem(1, false);
        AppDriver.idle();
        // Today's open orders, HK ones under the HK account.
        AppDriver.await("today's open HK orders", () -> pageOf(tabs, 1) != null && rows(pageOf(tabs, 1).findViewById(R.id.listHk)) > 0
                && ("Open orders: " + openHkOrders()).equals(text(pageOf(tabs, 1), R.id.tvHkItemAmount)));
        RecyclerView hk = pageOf(tabs, 1).findViewById(R.id.listHk);
        assertTrue(AppDriver.texts(hk).contains("HSBC Holdings"));
        driver.shot("records-trade-tab-orders", main);

        // The last three months' orders, at most five a market, and the link to all of them.
        tabs.setCurrentItem(2, false);
        AppDriver.idle();
        // The recent list shows at most five a market. For example, 8 HK orders give 5 rows and 3
        // give 3.
        int recentHk = Math.min(5, hkOrdersSince(TradeState.today().minusMonths(3)));
        AppDriver.await("the recent HK orders", () -> pageOf(tabs, 2) != null && rows(pageOf(tabs, 2).findViewById(R.id.listHk)) == recentHk);
        driver.shot("records-trade-tab-history", main);
        pageOf(tabs, 2).findViewById(R.id.tvItemAmount).performClick();
        Activity all = driver.startLast();
        assertEquals(TradeHistoryActivity.class, all.getClass());
        RecyclerView allHk = all.findViewById(R.id.rvHistory);
        // The history screen shows every HK order of the three months, without the cap.
        AppDriver.await("all recent HK orders", () -> rows(allHk) == hkOrdersSince(TradeState.today().minusMonths(3)));
        trades.cancel(ServerState.DEMO_USER, pending.entrustNo, false);
    }

    @Test
    public void thePastOrdersFollowTheMarketPickedInTheConditions() throws Exception {
        Activity trade = openOrderScreenOn(null);
        ViewPager tabs = main.findViewById(R.id.vp_view);
        AppDriver.await("the fund account on the tab's pages", () -> !text(pageOf(tabs, 1), R.id.tvHkAcount).isEmpty());
        trade.finish();
        tabs.setCurrentItem(2, false);
        AppDriver.idle();
        AppDriver.await("the recent HK orders", () -> pageOf(tabs, 2) != null && rows(pageOf(tabs, 2).findViewById(R.id.listHk)) > 0);
        // The HK link opens the past orders of the HK market, and only the HK box is ticked.
        pageOf(tabs, 2).findViewById(R.id.tvItemAmount).performClick();
        Activity history = driver.startLast();
        assertEquals(TradeHistoryActivity.class, history.getClass());
        RecyclerView list = history.findViewById(R.id.rvHistory);
        AppDriver.await("the recent HK orders", () -> rows(list) == hkOrdersSince(TradeState.today().minusMonths(3)));
        tap(history.findViewById(R.id.tvCondt));
        CompoundButton hk = history.findViewById(R.id.cbHkStock);
        CompoundButton us = history.findViewById(R.id.cbUsStock);
        // Opening from the HK link must tick only the HK box.
        assertTrue("only the HK box ticked", hk.isChecked() && !us.isChecked());

        // US instead of HK: the list shows the US orders.
        us.setChecked(true);
        hk.setChecked(false);
        tap(history.findViewById(R.id.tvConfirm));
        assertTrue(text(history, R.id.tvCondt).startsWith(history.getString(R.string.follow_group_us)));
        int expected = usOrdersSince(TradeState.today().minusMonths(3));
        // The count alone could match by chance, so a US name in the list is checked too.
        AppDriver.await("the recent US orders", () -> list.isShown() && rows(list) == expected
                && AppDriver.texts(list).contains("Apple Inc"));
        driver.shot("records-history-us", history);
    }

    @Test
    public void todaysStatisticsCountTheFillsOfTheMarket() throws Exception {
        // Two shares at a 900.00 limit, placed before the screen opens.
        trades.place(ServerState.DEMO_USER, driver.servers.market, "AAPL.US", "1", "0", new BigDecimal("900.00"), 2);
        Activity trade = openOrderScreenOn("AAPL");
        ((ViewPager) trade.findViewById(R.id.vpAsset)).setCurrentItem(3, false);
        BigDecimal[] today = trades.todayTrades(ServerState.DEMO_USER, "USD");
        // The first figure must match tv_today_turnover exactly as a plain string.
        AppDriver.await("today's trades", () -> today[0].toPlainString().equals(text(trade, R.id.tv_today_turnover)));
        // The second is compared by its whole part after removing commas. For example, "12,345.67"
        // becomes "12345.67", which starts with "12345".
        assertTrue(text(trade, R.id.tv_today_turnover_all).replace(",", "").startsWith(
                today[1].setScale(0, BigDecimal.ROUND_DOWN).toPlainString()));
        trade.findViewById(R.id.svMain).scrollTo(0, trade.findViewById(R.id.flContainer).getTop());
        driver.settledShot("records-today-statistics", trade);
    }

    // ------------------------------------------------------------------ helpers

    /** The page [index] of a pager of fragments, as its adapter made it. */
    private static View pageOf(ViewPager pager, int index) {
        // Asks the adapter for the fragment at that index and returns its view. The view can be
        // null before the fragment has one, which the callers check.
        return ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private long openHkOrders() {
        // BASIC_ISO_DATE gives fixed-width yyyyMMdd strings, so comparing them as strings orders
        // them by date.
        String day = TradeState.today().format(DateTimeFormatter.BASIC_ISO_DATE);
        return trades.orders(ServerState.DEMO_USER, false).stream()
                .filter(o -> o.hk() && day.equals(o.date) && TradeState.PENDING.equals(o.status)).count();
    }

    private int hkOrdersSince(LocalDate from) {
        String day = from.format(DateTimeFormatter.BASIC_ISO_DATE);
        int n = 0;
        for (TradeState.Order o : trades.orders(ServerState.DEMO_USER, false)) {
            // Counts HK orders on or after the given day.
            n += o.hk() && o.date.compareTo(day) >= 0 ? 1 : 0;
        }
        return n;
    }

    /** The order screen from the trade tab's trading tile, with the stock of the code chosen (none for null). */
    private Activity openOrderScreenOn(String code) throws Exception {
        // Stores main for the tests that return to the trade tab.
        main = (FragmentActivity) driver.loginAsDemo();
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
        RecyclerView tiles = main.findViewById(R.id.rm_list_func);
        driver.tradeLogin(main, () -> AppDriver.tapRow(tiles, 1), ServerState.DEMO_TRADE_PASSWORD);
        Activity trade = driver.startLast();
        // With no code, the screen is returned without a stock chosen.
        if (code == null) {
            return trade;
        }
        trade.findViewById(R.id.tvAssetId).performClick();
        AppDriver.idle();
        ((TextView) trade.findViewById(R.id.etCondition)).setText(code);
        AppDriver.await("search results", () -> rows(trade.findViewById(R.id.rvSearch)) > 0);
        AppDriver.tapRow(trade.findViewById(R.id.rvSearch), 0);
        // Unlike chooseStock in the order tests, this only waits for the code, not for a price or
        // a sellable figure.
        AppDriver.await("the order form for " + code, () -> code.equals(text(trade, R.id.tvAssetId)));
        return trade;
    }

    /** The demo user's US orders from the day given to today, as the server holds them. */
    private int usOrdersSince(LocalDate from) {
        String day = from.format(DateTimeFormatter.BASIC_ISO_DATE);
        int n = 0;
        for (TradeState.Order o : trades.orders(ServerState.DEMO_USER, false)) {
            n += !o.hk() && o.date.compareTo(day) >= 0 ? 1 : 0;
        }
        return n;
    }

    /** The rows of a list's data (a BaseQuickAdapter's loading and empty rows left out). */
    private static int rows(RecyclerView list) {
        if (list == null || list.getAdapter() == null) {
            // Returning -1 for a missing list or adapter means no count check, not even == 0, can
            // pass before the list exists.
            return -1;
        }
        // For a BaseQuickAdapter only the data is counted. Any other adapter's item count is used
        // as it is.
        return list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size()
                : list.getAdapter().getItemCount();
    }

    private static int rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only bound rows have a view holder, and unbound ones are skipped. That is why
            // callers keep frames going until the row is laid out.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && AppDriver.texts(holder.itemView).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A tap; the conditions panel takes one tap at a time (its listeners debounce). */
    private static void tap(View view) {
        view.performClick();
        AppDriver.idle();
    }

    private static Button button(View view, String text) {
        // getText returns a CharSequence, so contentEquals compares the characters.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first view of the type, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
