/*
 * Drives the stock detail from the demo login and checks its fund-flow, chip and constituent
 * panels against the market data held by the driver's servers. One test opens Tencent from the
 * watchlist and reads three things, each after awaiting the fragment that renders it: today's four
 * flow shares, the five-day bar count and the chip average cost. It then finishes that screen and
 * opens the Hang Seng Index from the market page, to compare its constituent rows with
 * Sectors.holdings. Each part is scrolled into view before its screenshot is taken.
 */
package com.solvotia.wt.quotation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.StkBean;
import com.solvotia.wt.quotation.view.fragment.ChipDistributionFragment;
import com.solvotia.wt.quotation.view.fragment.ConstituentFragment;
import com.solvotia.wt.quotation.view.fragment.FiveDayFundFlowFragment;
import com.solvotia.wt.quotation.view.fragment.TodayFundFlowFragment;
import com.solvotia.wt.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Set;
import java.util.stream.Collectors;

import server.market.Instrument;
import server.market.Sectors;

/**
 * The detail's capital flow today (its four shares of the day's turnover) and over five days, the
 * chip distribution of the stock's last sixty days, and an index's constituents.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailCapitalFlowTest {

    @Test
    public void capitalFlowChipsAndConstituentsComeFromTheServersData() throws Exception {
        AppDriver driver = new AppDriver("detail");
        Activity main = driver.loginAsDemo();
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        // ins is the server-side instrument the screens are checked against; its daily rows, low
        // and high set the expected values below.
        Instrument ins = driver.servers.market.get("00700.HK");

        // Today: main and retail in- and outflows, their shares adding up to the whole day.
        AppDriver.await("today's flow", () -> DetailScreens.fragment(detail, TodayFundFlowFragment.class) != null
                && DetailScreens.fragment(detail, TodayFundFlowFragment.class).getView() != null
                && DetailScreens.text(DetailScreens.fragment(detail, TodayFundFlowFragment.class).getView(), R.id.tvMainInflow).contains("/"));
        // The wait above returns only once the main inflow label holds its slash, so the fragment
        // has a view here and requireView does not throw.
        View today = DetailScreens.fragment(detail, TodayFundFlowFragment.class).requireView();
        double shares = 0;
        // Each label is cut at its first slash and the part before it is parsed as a share. If the
        // four shares read 30, 20, 25 and 26, the sum is 101, which is inside the 98 to 102 that
        // the check below allows.
        for (int id : new int[]{R.id.tvMainInflow, R.id.tvMainOutflow, R.id.tvRetailInflow, R.id.tvRetailOutflow}) {
            String text = DetailScreens.text(today, id);
            shares += DetailScreens.number(text.substring(0, text.indexOf('/')));
        }
        // Each share is shown rounded.
        assertEquals(100, shares, 2);
        DetailScreens.scrollTo(detail, today);
        driver.shot("capital-flow", detail);

        // Five days: one bar a day, the last one today's.
        AppDriver.await("five days' bars", () -> {
            // A null view or chart keeps the wait polling while the fragment is still being built.
            View five = DetailScreens.fragment(detail, FiveDayFundFlowFragment.class).getView();
            BarChart bars = five == null ? null : five.findViewById(R.id.barChartFundFlow);
            // The expected count is one bar per stored daily row plus one for today, capped at
            // five: 30 daily rows give 5 bars, 2 rows give 3.
            return bars != null && bars.getData() != null && bars.getData().getEntryCount() == Math.min(5, ins.daily.size() + 1);
        });

        // Chips: the average cost within the range of the last sixty days.
        AppDriver.await("the chips", () -> DetailScreens.fragment(detail, ChipDistributionFragment.class).getView() != null
                && !DetailScreens.text(DetailScreens.fragment(detail, ChipDistributionFragment.class).getView(), R.id.tvChipKey02).isEmpty());
        View chips = DetailScreens.fragment(detail, ChipDistributionFragment.class).requireView();
        // The bounds start from today's low and high, so the live day counts in the range the
        // average must fall in.
        double low = ins.low(), high = ins.high();
        // The daily list is walked while holding the market object's monitor, so code that changes
        // the list under the same lock cannot change it mid-walk.
        synchronized (driver.servers.market) {
            // Only the last sixty rows are walked: 100 rows give indices 40 to 99, and fewer than
            // sixty give every row, since Math.max keeps the start at zero. Index 3 of a row
            // widens low and index 2 widens high.
            for (double[] k : ins.daily.subList(Math.max(0, ins.daily.size() - 60), ins.daily.size())) {
                low = Math.min(low, k[3]);
                high = Math.max(high, k[2]);
            }
        }
        double average = DetailScreens.number(DetailScreens.text(chips, R.id.tvChipKey02));
        assertTrue(low + " <= " + average + " <= " + high, average >= low - 0.01 && average <= high + 0.01);
        DetailScreens.scrollTo(detail, chips);
        driver.shot("chips", detail);
        detail.finish();

        // An index's constituents: the stocks the server holds in it.
        FragmentActivity index = DetailScreens.openFromMarket(driver, main, DetailScreens.HK_PAGE, "Hang Seng Index");
        AppDriver.await("the constituents", () -> DetailScreens.fragment(index, ConstituentFragment.class) != null
                && DetailScreens.fragment(index, ConstituentFragment.class).getView() != null
                && !rows(DetailScreens.fragment(index, ConstituentFragment.class).getView()).isEmpty());
        // Holdings are reduced to a set of asset ids. Each shown row must be among them, but not
        // every holding has to be shown.
        Set<String> holdings = Sectors.holdings(driver.servers.market, driver.servers.market.get("HSI.HK")).stream()
                .map(i -> i.assetId).collect(Collectors.toSet());
        for (Object row : rows(DetailScreens.fragment(index, ConstituentFragment.class).requireView())) {
            assertTrue(((StkBean) row).getAssetId(), holdings.contains(((StkBean) row).getAssetId()));
        }
        DetailScreens.scrollTo(index, DetailScreens.fragment(index, ConstituentFragment.class).requireView());
        driver.shot("index-constituents", index);
    }

    /**
     * Returns the data list of the first RecyclerView under view, whose adapter must be a
     * BaseQuickAdapter. The same call serves as the wait condition through isEmpty and as the
     * source for the row check.
     */
    private static java.util.List<?> rows(View view) {
        RecyclerView list = AppDriver.find(view, RecyclerView.class);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
