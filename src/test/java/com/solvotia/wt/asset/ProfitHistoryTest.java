/*
 * Checks the asset change chart and the P&L by stock against the server's history and the demo
 * account. The chart's entry count must match the history the server computes for 22 days and then
 * for 250 days. The P&L button then opens the per-stock list. Its HK rows, total, sort order and
 * US tab are checked in turn. Holdings are read from the account when the checks run, so every
 * position the account holds at that moment is counted.
 */
package com.solvotia.wt.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.solvotia.wt.R;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.mine.view.activity.AssetChartsActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.routes.AssetRoutes;
import server.state.ServerState;

/**
 * The P&L history. The asset change chart (AssetChartsActivity, opened by its H5 route)
 * draws the account's return day by day over a month or a year; its P&L button opens the P&L by
 * stock (TradeHistoryProfitActivity / TradeHistoryProfitFragment), held and sold, per market,
 * sortable by P&L.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfitHistoryTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("assets");
    }

    @Test
    public void theReturnChartAndTheProfitByStock() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        AppHelper.handleSchemeUrl(main, null, "garrevio://mine.view.activity.AssetChartsActivity");
        Activity charts = Assets.start(driver, AssetChartsActivity.class);
        CombinedChart chart = charts.findViewById(R.id.cb_asset_charts_worth);
        // The expected count comes from the server's own 22-day history rather than a fixed
        // number, so days with no data are left out on both sides.
        int month = history(22).size();
        AppDriver.await("a month's days", () -> chart.getData() != null && chart.getData().getEntryCount() == month);
        driver.shot("70-asset-change-month", charts);
        // tv_year switches the chart to the 250-day history; the wait for the new count shows the
        // chart was redrawn.
        charts.findViewById(R.id.tv_year).performClick();
        int year = history(250).size();
        AppDriver.await("a year's days", () -> chart.getData() != null && chart.getData().getEntryCount() == year);
        // A year with no more entries than a month would mean the switch did not take effect.
        assertTrue(year > month);
        driver.shot("71-asset-change-year", charts);

        charts.findViewById(R.id.tvButton).performClick();
        Activity profits = driver.startNext(charts);
        RecyclerView stocks = profits.findViewById(R.id.stockItemRv);
        // Each HK holding (other tests' buys included), and the tracker fund sold.
        List<server.state.Account.Position> hk = new java.util.ArrayList<>();
        for (server.state.Account.Position p : driver.servers.state.account(ServerState.DEMO_USER).positions().values()) {
            if (p.assetId.endsWith(".HK")) {
                hk.add(p);
            }
        }
        // One row is expected per HK position, plus one for the sold holding, which no longer has
        // a position.
        AppDriver.await("the HK stocks' P&L", () -> stocks.getChildCount() == hk.size() + 1);
        driver.shot("72-profit-by-stock-hk", profits);
        // Sold: the tracker fund's loss as taken; held: at the market's price.
        List<String> rows = AppDriver.texts(stocks);
        // The sold holding shows its loss as already taken, -830.00.
        assertTrue(rows.toString(), rows.contains("Tracker Fund of Hong Kong") && rows.contains("-830.00"));
        double total = Double.parseDouble(((TextView) profits.findViewById(R.id.moneyTotalProfitTv)).getText().toString().replace(",", ""));
        double held = 0;
        for (server.state.Account.Position p : hk) {
            // Each held stock adds (price − cost) × quantity; for example, price 320, cost 300 and
            // 100 shares add 2000.
            held += (driver.servers.market.get(p.assetId).price() - p.costPrice.doubleValue()) * p.quantity;
        }
        // The total must be the held P&L less the 830 lost, within 5% of the held part.
        assertEquals(held - 830, total, Math.abs(held) * 0.05);

        // The P&L header sorts the list by P&L, with the loss first.
        profits.findViewById(R.id.earningsSortLl).performClick();
        // (other tests' holdings may lose more than the tracker fund: the top row's loss is at least its)
        AppDriver.await("the loss first", () -> AppDriver.texts(stocks.getChildAt(0)).stream().anyMatch(t ->
                t.matches("-[0-9,]+\\.[0-9]{2}") && Double.parseDouble(t.replace(",", "")) <= -830));

        // The US tab switches the list to US stocks, and one known US name in the window shows the
        // tab has loaded.
        profits.findViewById(R.id.us_title_rb).performClick();
        AppDriver.await("the US stocks' P&L", () -> AppDriver.texts(profits.getWindow().getDecorView()).contains("Meta Platforms"));
        driver.shot("73-profit-by-stock-us", profits);
    }

    /**
     * Gives the daily rows the server computes for the demo account in HKD over the given number
     * of days.
     */
    private List<String[]> history(int days) {
        return AssetRoutes.state(driver.servers).history(ServerState.DEMO_USER,
                driver.servers.state.account(ServerState.DEMO_USER), driver.servers.market, "HKD", days);
    }
}
