package com.solvotia.wt.quotation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.qiniu.quotation.fragments.axislabel2.NewBaseStockChartModuleFragment;
import com.qiniu.quotation.fragments.axislabel2.TimeShareStockChartModuleFragment;
import com.solvotia.wt.R;
import com.solvotia.wt.quotation.view.fragment.ChartWithTradeByTradeFragment;
import com.solvotia.wt.quotation.view.fragment.PanelFragment;
import com.solvotia.wt.start.AppDriver;
import com.solvotia.wt.widget.stockChartViewAll.StockChart;
import com.solvotia.wt.widget.stockChartViewAll.base.BaseStockChart;
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint;
import com.solvotia.wt.widget.stockChartViewAll.entity.EmptyChartPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.market.Instrument;
import server.state.ServerState;

/**
 * The charts of the detail: the quotation tab's intraday chart (NewBaseStockChartModuleFragment)
 * holds the server's minutes and adds the VOL, MACD, KDJ and RSI charts as they are switched on;
 * the trading screen's chart (TimeShareStockChartModuleFragment, from the detail's trade button)
 * switches to five days and to day, week and month K-lines of the server's history; the index
 * sheet's charts each show their own index's last change.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailChartTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("detail");
    }

    @Test
    public void intradayChartHoldsTheServersMinutesAndAddsTheSwitchedIndicators() throws Exception {
        Activity main = driver.loginAsDemo();
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        Instrument ins = driver.servers.market.get("00700.HK");
        View tab = DetailScreens.fragment(detail, NewBaseStockChartModuleFragment.class).requireView();
        StockChart chart = tab.findViewById(R.id.mMaxBugChartView);
        AppDriver.await("the minutes", () -> chart.getConfig() != null && real(chart).size() == ins.minutePrices.size());
        List<ChartPoint> points = real(chart);
        // Every minute before the live one as the server has it.
        for (int i = 0; i < points.size() - 1; i++) {
            assertEquals("minute " + i, ins.minutePrices.get(i), points.get(i).getClose(), 0.0011);
        }

        int height = chart.getHeight();
        int[] switches = {R.id.tvStockViewSetUpVol, R.id.tvStockViewSetUpMACD, R.id.tvStockViewSetUpKDJ, R.id.tvStockViewSetUpRSI};
        for (int id : switches) {
            tab.findViewById(id).performClick();
        }
        AppDriver.idle();
        List<String> charts = new ArrayList<>();
        for (BaseStockChart<?> child : chart.getConfig().getChildCharts()) {
            charts.add(child.getClass().getSimpleName());
        }
        assertTrue(charts.toString(), charts.containsAll(java.util.Arrays.asList("KChartRenderer", "TimeBarChart",
                "VolumeChartView", "MacdChart", "KdjChart", "RsiChart")));
        assertTrue("the chart grows with its indicators", chart.getHeight() > height);
        DetailScreens.scrollTo(detail, chart);
        driver.shot("chart-intraday-indicators", detail);

        // Switched off again, the RSI chart goes.
        ((CheckBox) tab.findViewById(R.id.tvStockViewSetUpRSI)).performClick();
        AppDriver.idle();
        for (BaseStockChart<?> child : chart.getConfig().getChildCharts()) {
            assertTrue(!child.getClass().getSimpleName().equals("RsiChart"));
        }
    }

    @Test
    public void tradingScreensChartSwitchesToFiveDaysAndKLines() throws Exception {
        Activity main = driver.loginAsDemo();
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        Instrument ins = driver.servers.market.get("00700.HK");
        AppDriver.await("the trade button", () -> detail.findViewById(R.id.tvTrade).isShown());
        driver.tradeLogin(detail, () -> detail.findViewById(R.id.tvTrade).performClick(), ServerState.DEMO_TRADE_PASSWORD);
        FragmentActivity trade = (FragmentActivity) driver.startLast();
        assertEquals("TradeModifyActivity", trade.getClass().getSimpleName());
        trade.findViewById(R.id.tvToggleTimeSharing).performClick();
        AppDriver.await("the chart", () -> chartPage(trade) != null && chartPage(trade).isShown());
        // The socket's ticks move the day's last minute on the chart to the server's price.
        StockChart minutes = chartPage(trade).findViewById(R.id.mMaxBugChartView);
        AppDriver.await("the day's minutes", () -> minutes.getConfig() != null && real(minutes).size() == ins.minutePrices.size());
        float loaded = lastClose(minutes);
        AppDriver.await("a tick on the last minute", () -> lastClose(minutes) != loaded && Math.abs(lastClose(minutes) - ins.price()) < 0.0011);

        int fiveDays = driver.servers.market.fiveDay(ins).size();
        period(trade, R.id.rbFiveDay, "five days of minutes", chart -> real(chart).size() == fiveDays && !tradeByTradeShown(trade));
        driver.shot("chart-trade-five-days", trade);

        String[] types = {"D", "W", "M"};
        int[] buttons = {R.id.rbKDay, R.id.rbKWeek, R.id.rbKMonth};
        for (int i = 0; i < types.length; i++) {
            List<double[]> candles = driver.servers.market.candles(ins, types[i]);
            // The candle before the live one: its close as the server has it.
            double close = candles.get(candles.size() - 2)[4];
            period(trade, buttons[i], types[i] + " candles", chart -> real(chart).size() > 1
                    && Math.abs(real(chart).get(real(chart).size() - 2).getClose() - close) < 0.0011
                    && real(chart).get(0).getHigh() != real(chart).get(0).getLow());
            driver.shot("chart-trade-k-" + types[i], trade);
        }
        // The day's minutes show the trade-by-trade panel beside the chart; day K-lines hide it.
        period(trade, R.id.rbTimeSharing, "the day's minutes with the trade-by-trade panel", chart -> tradeByTradeShown(trade));
        period(trade, R.id.rbKDay, "day candles without the trade-by-trade panel", chart -> !tradeByTradeShown(trade));
    }

    @Test
    public void olderDetailFromAPageOpensTheBigChartWithTheServersData() throws Exception {
        // The older detail (IndividualDetailActivity) from a page's bridge call (gotoStockDetail).
        FragmentActivity detail = olderDetailFromAPage(driver.loginAsDemo());
        Instrument ins = driver.servers.market.get("00700.HK");
        AppDriver.awaitFrames(detail, "the quote panel and the chart", () -> DetailScreens.fragment(detail, ChartWithTradeByTradeFragment.class) != null
                && DetailScreens.fragment(detail, ChartWithTradeByTradeFragment.class).getView() != null
                && ((android.widget.ViewSwitcher) detail.findViewById(R.id.stock_detial_fund_chartview_switcher)).getDisplayedChild() == 1
                && AppDriver.texts(detail.findViewById(R.id.fl_price)).stream().anyMatch(t -> t.matches("[0-9]+\\.[0-9]+")
                        && Math.abs(Double.parseDouble(t) - ins.price()) < ins.price() * 0.01));
        assertTrue(detail.findViewById(R.id.tvTrade).isShown());
        driver.shot("old-detail", detail);

        DetailScreens.fragment(detail, ChartWithTradeByTradeFragment.class).requireView().findViewById(R.id.ivBig).performClick();
        Activity big = driver.startLast();
        assertEquals("StockBigChartActivity", big.getClass().getSimpleName());
        View screen = big.getWindow().getDecorView();
        AppDriver.await("the quote in the title", () -> Math.abs(DetailScreens.number(
                DetailScreens.text(screen, R.id.stock_big_chart_nowprice)) - ins.price()) < 0.0051);
        assertEquals("00700.HK", DetailScreens.text(screen, R.id.stock_big_chart_stockcode));
        driver.shot("big-chart-intraday", big);

        // Day K-lines: the MA5 of the server's last five daily closes (the live one moves a little).
        big.findViewById(R.id.stock_big_chart_day_k).performClick();
        AppDriver.await("the MA5", () -> DetailScreens.text(screen, R.id.stock_big_chart_ma5).startsWith("MA5"));
        List<double[]> candles = driver.servers.market.candles(ins, "D");
        double ma5 = 0;
        for (int i = candles.size() - 5; i < candles.size(); i++) {
            ma5 += candles.get(i)[4] / 5;
        }
        String shown = DetailScreens.text(screen, R.id.stock_big_chart_ma5);
        assertEquals(shown, ma5, DetailScreens.number(shown.substring(3)), ma5 * 0.01);
        driver.shot("big-chart-day-k", big);
    }

    @Test
    public void olderDetailOpensWhenADetailWasOpenBefore() throws Exception {
        // The newer detail's panel leaves a sticky StockInfoEvent, which the older one takes on registering.
        Activity main = driver.loginAsDemo();
        FragmentActivity first = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        AppDriver.await("the newer detail's quote", () -> DetailScreens.text(first.findViewById(R.id.header_bar), R.id.tvPrice).matches(".*[0-9].*"));
        first.finish();
        FragmentActivity detail = olderDetailFromAPage(main);
        Instrument ins = driver.servers.market.get("00700.HK");
        AppDriver.await("the quote", () -> DetailScreens.fragment(detail, PanelFragment.class) != null
                && DetailScreens.fragment(detail, PanelFragment.class).getView().findViewById(R.id.tvPrice) != null
                && Math.abs(DetailScreens.number(DetailScreens.text(DetailScreens.fragment(detail, PanelFragment.class).requireView(),
                R.id.tvPrice)) - ins.price()) < 0.0051);
        driver.shot("old-detail-after-detail", detail);
    }

    @Test
    public void indexSheetsChartsEachShowTheirOwnIndexesLastChange() throws Exception {
        // The watchlist's index sheet keeps an HK and a US page, each with its index's chart (StockChartModuleFragment).
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.WATCHLIST);
        View strip = main.findViewById(R.id.bottomCollapsedIndexView);
        AppDriver.awaitFrames(main, "the HK index strip", () -> AppDriver.texts(strip).contains("Hang Seng Index"));
        strip.performClick();
        View sheet = main.findViewById(R.id.rlExpandedIndexPanel);
        AppDriver.awaitFrames(main, "the index sheet", () -> sheet.isShown() && sheet.findViewById(R.id.rbtn1) != null);
        sheet.findViewById(R.id.rbtn1).performClick();
        ViewPager pages = main.findViewById(R.id.vpExpandedIndex);
        AppDriver.awaitFrames(main, "the HSI chart's last change", () -> showsItsOwnRate(indexPage(pages, "Hang Seng Index")));

        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tlSelfIndex)).getChildAt(0)).getChildAt(1).performClick();
        AppDriver.awaitFrames(main, "the S&P 500 chart's last change", () -> pages.getCurrentItem() == 1
                && showsItsOwnRate(indexPage(pages, "S&P 500")));
        // The S&P 500's quotes have not reached the Hang Seng chart's line: its change and rate fit its own last price.
        View hk = indexPage(pages, "Hang Seng Index");
        assertTrue(DetailScreens.text(hk, R.id.tvLatestPrice), lineAddsUp(hk));
        driver.shot("index-sheet-us-latest", main);
    }

    /** Whether the index page's chart line (last price, change, rate) ends in the rate its quote shows. */
    private static boolean showsItsOwnRate(View page) {
        if (page == null || page.findViewById(R.id.tvLatestPrice) == null) {
            return false;
        }
        String rate = DetailScreens.text(page, R.id.tvChangePct).replace("+", "");
        return rate.matches("-?[0-9.]+%") && DetailScreens.text(page, R.id.tvLatestPrice).endsWith(rate);
    }

    /** Whether the chart line's change and rate belong to its last price: change / (last - change) is the rate. */
    private static boolean lineAddsUp(View page) {
        Matcher line = Pattern.compile("(-?[0-9.]+) ([+-]?[0-9.]+) ([+-]?[0-9.]+)%").matcher(DetailScreens.text(page, R.id.tvLatestPrice));
        if (!line.find()) {
            return false;
        }
        double last = Double.parseDouble(line.group(1));
        double change = Double.parseDouble(line.group(2));
        return Math.abs(change / (last - change) * 100 - Double.parseDouble(line.group(3))) < 0.02;
    }

    /** The index sheet's page that shows the index's name. */
    private static View indexPage(ViewPager pages, String name) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView shown = pages.getChildAt(i).findViewById(R.id.tvStockName);
            if (shown != null && name.contentEquals(shown.getText())) {
                return pages.getChildAt(i);
            }
        }
        return null;
    }

    /** The older detail (IndividualDetailActivity) from a page's bridge call (gotoStockDetail), by the Me tab's risk page. */
    private FragmentActivity olderDetailFromAPage(Activity main) throws Exception {
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMyRish).performClick();
        Activity web = driver.startNext(main);
        WebView page = web.findViewById(R.id.webView);
        AppDriver.bridge(page, AppDriver.loadPage(page), "gotoStockDetail");
        FragmentActivity detail = (FragmentActivity) driver.startLast();
        assertEquals("IndividualDetailActivity", detail.getClass().getSimpleName());
        return detail;
    }

    /** The trade screen's chart page as it stands: the screen makes it anew on each answer of the stock's panel. */
    private static View chartPage(FragmentActivity trade) {
        TimeShareStockChartModuleFragment chart = DetailScreens.fragment(trade, TimeShareStockChartModuleFragment.class);
        return chart == null ? null : chart.getView();
    }

    /** Taps a period on the chart page, again on a page made anew meanwhile (it starts on the day's minutes), until its chart shows it. */
    private static void period(FragmentActivity trade, int button, String what, Predicate<StockChart> shows) throws Exception {
        AppDriver.await(what, () -> {
            View page = chartPage(trade);
            if (page == null) {
                return false;
            }
            if (!((CompoundButton) page.findViewById(button)).isChecked()) {
                page.findViewById(button).performClick();
            }
            return shows.test(page.findViewById(R.id.mMaxBugChartView));
        });
    }

    private static boolean tradeByTradeShown(FragmentActivity trade) {
        View page = chartPage(trade);
        return page != null && page.findViewById(R.id.fl_TradeByTrade).isShown();
    }

    private static float lastClose(StockChart chart) {
        List<ChartPoint> points = real(chart);
        return points.get(points.size() - 1).getClose();
    }

    /** The points with data (the time-sharing chart pads the rest of the day with empty ones). */
    static List<ChartPoint> real(StockChart chart) {
        List<ChartPoint> out = new ArrayList<>();
        for (ChartPoint p : chart.getConfig().getEntities()) {
            if (!(p instanceof EmptyChartPoint)) {
                out.add(p);
            }
        }
        return out;
    }
}
