/*
 * Drives the logged-in app to a stock's detail screen and checks its tick list and by-price
 * statistics against the in-process server's data for the same instrument, then follows a tapped
 * row into the trade-details screen. The server's Instrument is always read inside a lock on
 * driver.servers.market, because its trades and minute prices change while the app renders. Both
 * fragments are read through rows(), which returns the adapter data of their rvTradeByTrade list.
 * Each fragment must have a view and rows before it is read, and the tab tap to index 1 must come
 * before the by-price checks.
 */
package com.solvotia.wt.quotation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.mikephil.charting.charts.PieChart;
import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.TradeByTradeBean;
import com.solvotia.wt.main.bean.TradeStatisticsListBean;
import com.solvotia.wt.quotation.view.fragment.TradeByTradeByTransFragment;
import com.solvotia.wt.quotation.view.fragment.TradeByTradeFragment;
import com.solvotia.wt.quotation.view.fragment.TradeByTradeParentFragment;
import com.solvotia.wt.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.market.Instrument;
import server.market.Market;
import server.state.User;

/**
 * Ticks and trade statistics of the detail (TradeByTradeParentFragment): the server's trades,
 * growing with its pushes (406); the day's volume by price (f10/tradeStatistics); a tapped tick
 * opens TransByTradeActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTicksTest {

    @Test
    public void ticksFollowTheServersTradesAndVolumeByPriceComesFromItsMinutes() throws Exception {
        AppDriver driver = new AppDriver("detail");
        // The user, its HK market level "2" and a watchlist holding 00700.HK are all set on the
        // server before login, so the app's first requests already see them.
        User user = driver.servers.state.addUser("20144", "detailticks", "detail1234", "135790");
        user.isDoubleCheck = 1;
        driver.servers.state.setMarketLevel("detailticks", "HK", "2");
        driver.servers.state.watchlists.follow("detailticks", null, Arrays.asList("00700.HK"));
        Activity main = driver.login("detailticks", "detail1234");
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        Instrument ins = driver.servers.market.get("00700.HK");

        // fragment() can return null until the pager attaches the fragment, and getView() can be
        // null until it is created, so each condition guards the next one.
        AppDriver.await("the ticks", () -> DetailScreens.fragment(detail, TradeByTradeFragment.class) != null
                && DetailScreens.fragment(detail, TradeByTradeFragment.class).getView() != null
                && !rows(DetailScreens.fragment(detail, TradeByTradeFragment.class).getView()).isEmpty());
        View ticks = DetailScreens.fragment(detail, TradeByTradeFragment.class).requireView();
        // Each tick shown is one of the server's trades (price and quantity).
        Set<String> trades = new HashSet<>();
        // Locking the market keeps ins.trades from being read while the server is adding to it, so
        // the set is built from one consistent list.
        synchronized (driver.servers.market) {
            for (double[] t : ins.trades) {
                // Entry 1 of a trade is its price and entry 2 its quantity, so a trade holding
                // 380.2 and 500 becomes Market.fmt(380.2) + "x500".
                trades.add(Market.fmt(t[1]) + "x" + (long) t[2]);
            }
        }
        for (Object row : rows(ticks)) {
            TradeByTradeBean tick = (TradeByTradeBean) row;
            // The shown price is parsed and passed through Market.fmt again so both sides of the
            // lookup use the same formatting; the raw row is the failure message.
            assertTrue(tick.getPrice() + "x" + tick.getVolume(), trades.contains(Market.fmt(Double.parseDouble(tick.getPrice())) + "x" + tick.getVolume()));
        }
        View parent = DetailScreens.fragment(detail, TradeByTradeParentFragment.class).requireView();
        DetailScreens.scrollTo(detail, parent);
        driver.shot("ticks", detail);
        // Pushes (406) add the server's new trades.
        int shown = rows(ticks).size();
        // The count is taken after the check, so this wait only passes once a push really grows
        // the list, which needs the server to produce a new trade.
        AppDriver.await("a pushed tick", () -> rows(ticks).size() > shown);

        // By price: the day's volume at each price, highest price first, from the server's minutes.
        DetailScreens.tapTab(parent.findViewById(R.id.mSlidingTabLayout), 1);
        // The by-price fragment exists only after the tab tap, so its view is checked for null
        // before its rows are read.
        AppDriver.await("the volume by price", () -> DetailScreens.fragment(detail, TradeByTradeByTransFragment.class).getView() != null
                && !rows(DetailScreens.fragment(detail, TradeByTradeByTransFragment.class).getView()).isEmpty());
        Set<String> minutePrices = new HashSet<>();
        synchronized (driver.servers.market) {
            for (double p : ins.minutePrices) {
                minutePrices.add(Market.fmt(p));
            }
        }
        List<?> byPrice = rows(DetailScreens.fragment(detail, TradeByTradeByTransFragment.class).requireView());
        // Starting at Double.MAX_VALUE lets the first row pass the strictly-decreasing check.
        double last = Double.MAX_VALUE;
        int moved = 0; // the live minute's price may have moved with a tick since the server answered
        for (Object row : byPrice) {
            TradeStatisticsListBean level = (TradeStatisticsListBean) row;
            // moved counts the rows so far whose price string is not a formatted minute price; the
            // comparison is on strings, so the app must format prices exactly as Market.fmt does.
            moved += minutePrices.contains(level.getPrice()) ? 0 : 1;
            // One row off the minute prices is tolerated; a second one fails, with its price as
            // the message.
            assertTrue(level.getPrice(), moved <= 1);
            // The check is strict, so two rows with the same price also fail.
            assertTrue("highest price first", Double.parseDouble(level.getPrice()) < last);
            last = Double.parseDouble(level.getPrice());
            // Every level's volume must equal its buy, sell and neutral volumes summed, e.g. 1200
            // = 700 + 400 + 100; all are parsed as long, so a decimal string throws.
            assertEquals(Long.parseLong(level.getVolume()), Long.parseLong(level.getBuyVolume())
                    + Long.parseLong(level.getSellVolume()) + Long.parseLong(level.getNeutralVolume()));
        }
        driver.shot("ticks-by-price", detail);

        // A tapped row opens the trade details.
        AppDriver.tapRow(DetailScreens.fragment(detail, TradeByTradeByTransFragment.class).requireView().findViewById(R.id.rvTradeByTrade), 0);
        // The tap's activity is taken from the driver and identified by its simple class name.
        Activity details = driver.startLast();
        assertEquals("TransByTradeActivity", details.getClass().getSimpleName());
        SlidingTabLayout tabs = details.findViewById(R.id.tlTrans);
        // The details screen must open on tab 1, the by-price tab the tap came from.
        assertEquals(1, tabs.getCurrentTab());
        // By price: its rows, totals and pie are shown below the tabs; the top row is a price of the server's day.
        AppDriver.awaitFrames(details, "the details' rows", () -> DetailScreens.inWindow(details, R.id.tv_deal_price) != null
                && DetailScreens.inWindow(details, R.id.tvAmount) != null && DetailScreens.inWindow(details, R.id.mPieChart) != null);
        // tradedAt accepts any minute or tick price of the server's day within rounding to two
        // decimals.
        assertTrue(tradedAt(driver, ins, ((TextView) DetailScreens.inWindow(details, R.id.tv_deal_price)).getText()));
        // The status text must equal the string resource key_201.
        assertEquals(details.getString(R.string.key_201), ((TextView) DetailScreens.inWindow(details, R.id.tvStatus)).getText().toString());
        // A PieChart with no data set returns null from getData(), so this checks that the chart
        // was filled.
        assertTrue(((PieChart) DetailScreens.inWindow(details, R.id.mPieChart)).getData() != null);
        driver.shot("ticks-details", details);
        // Ticks: a shown row is one of the server's trades.
        DetailScreens.tapTab(tabs, 0);
        // tv_time is waited for after switching to tab 0; tv_deal_price is then read again and
        // must also be a price the server traded at.
        AppDriver.awaitFrames(details, "the details' ticks", () -> DetailScreens.inWindow(details, R.id.tv_time) != null);
        assertTrue(tradedAt(driver, ins, ((TextView) DetailScreens.inWindow(details, R.id.tv_deal_price)).getText()));
        driver.shot("ticks-details-ticks", details);
    }

    /** Whether the shown price is one the server traded at today (a minute's or a tick's). */
    private static boolean tradedAt(AppDriver driver, Instrument ins, CharSequence price) {
        // The lock keeps both lists still while the stream reads them, as in the test body.
        synchronized (driver.servers.market) {
            // Minute prices and each trade's entry 1 are tested against the parsed text; a gap
            // below 0.0051 covers rounding to two decimals, so "380.20" matches 380.204 (gap
            // 0.004) but not 380.21 (gap 0.01).
            return java.util.stream.Stream.concat(ins.minutePrices.stream(), ins.trades.stream().map(t -> t[1]))
                    .anyMatch(p -> Math.abs(p - DetailScreens.number(price.toString())) < 0.0051);
        }
    }

    /**
     * Both fragments put their rows in a list with the id rvTradeByTrade, so this works for
     * either.
     */
    private static List<?> rows(View fragmentView) {
        RecyclerView list = fragmentView.findViewById(R.id.rvTradeByTrade);
        // The adapter must be a BaseQuickAdapter, or the cast throws; a list with no adapter
        // throws a NullPointerException.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
