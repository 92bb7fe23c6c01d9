/*
 * These Robolectric tests open an instrument's detail screen through AppDriver and check the quote
 * panel against the server's Instrument data. Each test logs in, either as the demo user or as a
 * user it adds to the server state with its own watchlist and market level. It then opens the
 * detail from a watchlist row or the market page through DetailScreens. awaitPanel waits until the
 * expected panel fragment exists and its listed fields hold real values. Because prices arrive
 * asynchronously and keep moving with pushes, the tests poll with AppDriver.await instead of
 * reading values once.
 */
package com.solvotia.wt.quotation.detail;

import static com.solvotia.wt.quotation.detail.DetailScreens.assertNear;
import static com.solvotia.wt.quotation.detail.DetailScreens.number;
import static com.solvotia.wt.quotation.detail.DetailScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.view.fragment.HKETFLanguageUSPanelFragment;
import com.solvotia.wt.quotation.view.fragment.HKLanguageUSPanelFragment;
import com.solvotia.wt.quotation.view.fragment.HKWARRANTLanguageUSPanelFragment;
import com.solvotia.wt.quotation.view.fragment.IndexLanguageUSPanelFragment;
import com.solvotia.wt.quotation.view.fragment.IndexPanelFragment;
import com.solvotia.wt.quotation.view.fragment.IndustryLanguageUSPanelFragment;
import com.solvotia.wt.quotation.view.fragment.PanelFragment;
import com.solvotia.wt.quotation.view.fragment.USETFLanguageUSPanelFragment;
import com.solvotia.wt.quotation.view.fragment.USLanguageUSPanelFragment;
import com.solvotia.wt.quotation.view.fragment.USPanelFragment;
import com.solvotia.wt.quotation.view.fragment.UsQuotationReceiveFragment;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.market.Instrument;
import server.market.Sectors;
import server.state.User;

/**
 * The quote panel of the instrument detail (NewIndividualDetailActivity, PanelFragment and the
 * panel of each kind), opened from a row of the watchlist or the market tab: the detail quote of the stand-in
 * (get_quot_detail_kv, get_quot_kv) in the panel and the header, moving with the socket's pushes;
 * a US stock without the bought real-time level shows the receive page instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailQuotePanelTest {

    /**
     * Rebuilt by setUp before every test, so no test reuses another test's driver or the
     * activities it opened.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("detail");
    }

    @Test
    public void hkStockPanelShowsTheServersQuoteAndFollowsItsPushes() throws Exception {
        // The main activity returned by the login is what every DetailScreens opener needs as its
        // starting point.
        Activity main = driver.loginAsDemo();
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        Instrument ins = driver.servers.market.get("00700.HK");
        // Waiting for the previous close to hold a value not starting with "-" makes the later
        // reads see the server's quote rather than the panel's placeholders.
        View panel = awaitPanel(detail, HKLanguageUSPanelFragment.class, R.id.tvYesterdayClosingPriceDescValue);
        TextView tip = detail.findViewById(R.id.tvTipMessage);
        // The tip is awaited before the screenshot so that the shot includes it.
        AppDriver.await("the HK stock's tip", tip::isShown);
        DetailScreens.shots(driver, "panel-hk-stock", detail, 1);
        // The tip must match, character for character, the message the server state keeps under
        // key "4".
        assertEquals(driver.servers.state.tips.of("4").message, tip.getText().toString());

        assertEquals("Tencent Holdings", text(detail.getWindow().getDecorView(), R.id.tvStockName));
        assertNear("previous close", ins.preClose(), text(panel, R.id.tvYesterdayClosingPriceDescValue));
        assertNear("open", ins.open(), text(panel, R.id.tvOpenDescValue));
        assertEquals("100 shares", text(panel, R.id.tvPerHandValue));
        // P/E and P/B at the live price, from the company's reported earnings and net assets.
        double price = number(text(panel, R.id.tvPrice));
        // The expected ratio is the live price divided by the static earnings per share. For
        // example, a price of 400 and earnings of 20 expect 20, and any shown value from 19.8 to
        // 20.2 passes.
        assertEquals(price / ins.epsStatic, number(text(panel, R.id.tvPriceEarningsRatioStaticValue)), 0.2);
        assertEquals(price / ins.netAssetsPerShare, number(text(panel, R.id.tvPriceToBookRatioValue)), 0.02);

        // Each push (403) moves the price to the server's.
        String before = text(panel, R.id.tvPrice);
        // Waiting for a change first means the next check is met by a pushed value, not by the
        // first quote happening to equal the server's price.
        AppDriver.await("a pushed price", () -> !text(panel, R.id.tvPrice).equals(before));
        // The 0.0051 bound accepts a price shown to two decimals. For example, a server price of
        // 401.234 shown as 401.23 differs by 0.004 and passes.
        AppDriver.await("the server's price", () -> Math.abs(number(text(panel, R.id.tvPrice)) - ins.price()) < 0.0051);
        View header = detail.findViewById(R.id.header_bar);
        // The header bar has its own tvPrice, and it must follow the same pushes as the panel.
        AppDriver.await("the header's price", () -> Math.abs(number(text(header, R.id.tvPrice)) - ins.price()) < 0.0051);
    }

    @Test
    public void hkStockPanelWithoutReportedEarningsShowsNoPeAndTheLotSize() throws Exception {
        // Harbour Bank has no reported earnings, so its quote carries no P/E.
        driver.servers.state.addUser("20142", "detailhk", "detail1234", "135790").isDoubleCheck = 1;
        driver.servers.state.watchlists.follow("detailhk", null, java.util.Arrays.asList("00011.HK"));
        Activity main = driver.login("detailhk", "detail1234");
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Harbour Bank");
        // The lot size field is awaited too, so the assertion below never reads it empty.
        View panel = awaitPanel(detail, HKLanguageUSPanelFragment.class, R.id.tvYesterdayClosingPriceDescValue, R.id.tvPerHandValue);
        DetailScreens.shots(driver, "panel-hk-stock-no-pe", detail, 1);
        assertEquals("100 shares", text(panel, R.id.tvPerHandValue));
        // The P/E fields are not passed to awaitPanel, because its wait rejects any text starting
        // with "-" and "--" is the expected value here.
        assertEquals("--", text(panel, R.id.tvPriceEarningsRatioStaticValue));
        assertEquals("--", text(panel, R.id.tvPeRatioTtmDescValue));
    }

    @Test
    public void usStockWithoutTheBoughtLevelShowsTheReceivePage() throws Exception {
        Activity main = driver.loginAsDemo();
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Apple Inc");
        // The receive page replaces the panel: the test waits for that fragment to appear instead
        // of a panel fragment.
        AppDriver.await("the receive page", () -> DetailScreens.fragment(detail, UsQuotationReceiveFragment.class) != null);
        driver.shot("panel-us-stock-no-level", detail);
        // Besides the receive page, the sliding tabs are hidden and no US panel fragment exists at
        // all.
        assertEquals(View.GONE, detail.findViewById(R.id.mSlidingTabLayout).getVisibility());
        assertEquals(null, DetailScreens.fragment(detail, USLanguageUSPanelFragment.class));
    }

    @Test
    public void usStockAndEtfPanelsWithTheBoughtLevel() throws Exception {
        // This user is the only one given the US level, so the demo user in the test above stays
        // without it.
        User user = driver.servers.state.addUser("20141", "detailus", "detail1234", "135790");
        user.isDoubleCheck = 1;
        // The level is a purchase: only this test's own call sets it, for its own user.
        driver.servers.state.setMarketLevel("detailus", "US", "2");
        driver.servers.state.watchlists.follow("detailus", null, java.util.Arrays.asList("AAPL.US", "SPY.US"));
        Activity main = driver.login("detailus", "detail1234");

        FragmentActivity stock = DetailScreens.openFromWatchlist(driver, main, "Apple Inc");
        View panel = awaitPanel(stock, USLanguageUSPanelFragment.class, R.id.tvYesterdayClosingPriceDescValue);
        DetailScreens.shots(driver, "panel-us-stock", stock, 1);
        Instrument apple = driver.servers.market.get("AAPL.US");
        assertNear("previous close", apple.preClose(), text(panel, R.id.tvYesterdayClosingPriceDescValue));
        assertNear("open", apple.open(), text(panel, R.id.tvOpenDescValue));
        // The stock's detail is closed before the ETF's detail is opened from the same main
        // activity.
        stock.finish();

        FragmentActivity etf = DetailScreens.openFromWatchlist(driver, main, "SPDR S&P 500 ETF Trust");
        // An ETF gets its own panel class, distinct from the stock's, so awaiting the stock class
        // here would time out.
        View etfPanel = awaitPanel(etf, USETFLanguageUSPanelFragment.class, R.id.tvYesterdayClosingPriceDescValue);
        DetailScreens.shots(driver, "panel-us-etf", etf, 1);
        assertNear("previous close", driver.servers.market.get("SPY.US").preClose(), text(etfPanel, R.id.tvYesterdayClosingPriceDescValue));
    }

    @Test
    public void headerWithTheBoughtHkLevelShowsTheQuotesTime() throws Exception {
        driver.servers.state.addUser("20146", "detailtime", "detail1234", "135790").isDoubleCheck = 1;
        // The level is a purchase: only this test's own call sets it, for its own user.
        driver.servers.state.setMarketLevel("detailtime", "HK", "2");
        driver.servers.state.watchlists.follow("detailtime", null, java.util.Arrays.asList("00700.HK"));
        // The login result is passed straight to openFromWatchlist, since the main activity is not
        // needed afterwards.
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, driver.login("detailtime", "detail1234"), "Tencent Holdings");
        // The time of the day's last minute, as the chart has it from the server.
        String time = java.time.format.DateTimeFormatter.ofPattern("MM-dd HH:mm").withZone(java.time.ZoneId.of("Asia/Hong_Kong"))
                .format(java.time.Instant.ofEpochMilli(server.market.Quotes.lastMillis(driver.servers.market.get("00700.HK"))));
        View header = detail.findViewById(R.id.header_bar);
        // The time must be both shown and equal to the server's last minute in Hong Kong time. For
        // example, a last minute of 02:00 UTC must read 10:00, since that zone is UTC+8.
        AppDriver.await("the header's time", () -> header.findViewById(R.id.tvTime).isShown() && time.equals(text(header, R.id.tvTime)));
    }

    @Test
    public void hkEtfAndIndexPanels() throws Exception {
        Activity main = driver.loginAsDemo();
        FragmentActivity etf = DetailScreens.openFromWatchlist(driver, main, "Tracker Fund of Hong Kong");
        View etfPanel = awaitPanel(etf, HKETFLanguageUSPanelFragment.class, R.id.tvYesterdayClosingPriceDescValue);
        DetailScreens.shots(driver, "panel-hk-etf", etf, 1);
        assertNear("previous close", driver.servers.market.get("02800.HK").preClose(), text(etfPanel, R.id.tvYesterdayClosingPriceDescValue));
        etf.finish();

        // The index is reached through the market page's HK tab rather than through a watchlist
        // row.
        FragmentActivity index = DetailScreens.openFromMarket(driver, main, DetailScreens.HK_PAGE, "Hang Seng Index");
        // The rise count is awaited as well, because the sum check below reads it.
        View indexPanel = awaitPanel(index, IndexLanguageUSPanelFragment.class, R.id.tvRiseValue,
                R.id.tvYesterdayClosingPriceDescValue);
        DetailScreens.shots(driver, "panel-index", index, 1);
        assertNear("previous close", driver.servers.market.get("HSI.HK").preClose(), text(indexPanel, R.id.tvYesterdayClosingPriceDescValue));
        // The index's rising, unchanged and falling constituents, each once.
        long stocks = Sectors.holdings(driver.servers.market, driver.servers.market.get("HSI.HK")).size();
        // Each constituent counts once in rising, unchanged or falling, so the three shown counts
        // must add up to the holdings. For example, 50 holdings could show as 30, 5 and 15.
        assertEquals(stocks, (long) (number(text(indexPanel, R.id.tvRiseValue)) + number(text(indexPanel, R.id.tvFlatPlateValue))
                + number(text(indexPanel, R.id.tvFallValue))));
    }

    @Test
    @Config(qualifiers = "zh-rHK")
    public void indexPanelInChineseShowsNoSessionOfTheStockViewedBefore() throws Exception {
        // Under the zh-rHK qualifier the checked panels are USPanelFragment and
        // IndexPanelFragment, not the LanguageUS classes the other tests use.
        User user = driver.servers.state.addUser("20143", "detailzh", "detail1234", "135790");
        user.isDoubleCheck = 1;
        driver.servers.state.setMarketLevel("detailzh", "US", "2");
        driver.servers.state.watchlists.follow("detailzh", null, java.util.Arrays.asList("AAPL.US", "HSI.HK"));
        Activity main = driver.login("detailzh", "detail1234");
        FragmentActivity stock = DetailScreens.openFromWatchlist(driver, main, "Apple Inc");
        // The US level set above is what lets this user see the stock's panel rather than the
        // receive page.
        View panel = awaitPanel(stock, USPanelFragment.class, R.id.tvYesterdayClosingPriceDescValue);
        // Each push also posts the stock's session status, which the bus keeps for later panels.
        String before = text(panel, R.id.tvPrice);
        AppDriver.await("a pushed price", () -> !text(panel, R.id.tvPrice).equals(before));
        // After a push has arrived, the session tip carries the stock's status.
        assertTrue(!text(panel, R.id.tvOpenStockTip).isEmpty());
        stock.finish();

        // The index is opened from the same main activity after the stock's detail has closed. Any
        // session status kept from the stock would therefore show in this panel's tip.
        FragmentActivity index = DetailScreens.openFromWatchlist(driver, main, "Hang Seng Index");
        View indexPanel = awaitPanel(index, IndexPanelFragment.class, R.id.tvRiseValue);
        // The index's own quote carries no session status, so its tip stays empty.
        assertEquals("", text(indexPanel, R.id.tvOpenStockTip));
    }

    @Test
    public void warrantIndustryAndConceptPanelsFromTheMarketTab() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.MARKET);
        // Names gathered from the server's HK instruments let the test recognise rows on the
        // market page without knowing which rows appear first.
        java.util.Set<String> warrants = new java.util.HashSet<>();
        java.util.Set<String> industries = new java.util.HashSet<>();
        java.util.Set<String> concepts = new java.util.HashSet<>();
        for (Instrument ins : driver.servers.market.of("HK")) {
            // Instruments of secType 4 supply the candidate warrant names.
            if (ins.secType == 4) {
                warrants.add(ins.name);
            }
            // Instruments with an empty industry are skipped, so an empty name never becomes a
            // candidate row.
            if (!ins.industry.isEmpty()) {
                industries.add(ins.industry);
            }
            // Every label of every instrument becomes a candidate concept name.
            concepts.addAll(ins.labs);
        }

        View page = main.findViewById(R.id.vpQuotation);
        // firstShown returns null until some candidate row is on screen, so the test polls for it.
        AppDriver.await("a warrant row", () -> DetailScreens.firstShown(page, warrants) != null);
        // This is called again because the awaited lambda does not keep its result.
        String warrantName = DetailScreens.firstShown(page, warrants);
        FragmentActivity warrant = DetailScreens.openFromMarket(driver, main, DetailScreens.HK_PAGE, warrantName);
        View warrantPanel = awaitPanel(warrant, HKWARRANTLanguageUSPanelFragment.class, R.id.tvActingPriceValue);
        DetailScreens.shots(driver, "panel-warrant", warrant, 1);
        // The warrant is looked up by the name taken from the row, so the strike and ratio
        // compared come from that same instrument.
        Instrument w = driver.servers.market.of("HK").stream().filter(i -> i.name.equals(warrantName)).findFirst().get();
        assertNear("strike", w.strike, text(warrantPanel, R.id.tvActingPriceValue));
        assertNear("conversion ratio", w.ratio, text(warrantPanel, R.id.tvShareConversionRatioValue));
        // The underlying stock's row.
        View outer = DetailScreens.fragment(warrant, PanelFragment.class).getView();
        AppDriver.await("the underlying's row", () -> text(outer, R.id.tvMainStock).contains(w.underlying.name));
        warrant.finish();

        AppDriver.await("an industry row", () -> DetailScreens.firstShown(page, industries) != null);
        String industryName = DetailScreens.firstShown(page, industries);
        FragmentActivity industry = DetailScreens.openFromMarket(driver, main, DetailScreens.HK_PAGE, industryName);
        View industryPanel = awaitPanel(industry, IndustryLanguageUSPanelFragment.class, R.id.tvRiseValue);
        DetailScreens.shots(driver, "panel-industry", industry, 1);
        // Only secType 1 instruments in that industry are counted, matching the three counts the
        // panel shows.
        long members = driver.servers.market.of("HK").stream().filter(i -> i.secType == 1 && industryName.equals(i.industry)).count();
        assertEquals(members, (long) (number(text(industryPanel, R.id.tvRiseValue)) + number(text(industryPanel, R.id.tvFlatPlateValue))
                + number(text(industryPanel, R.id.tvFallValue))));
        industry.finish();

        AppDriver.await("a concept row", () -> DetailScreens.firstShown(page, concepts) != null);
        String conceptName = DetailScreens.firstShown(page, concepts);
        FragmentActivity concept = DetailScreens.openFromMarket(driver, main, DetailScreens.HK_PAGE, conceptName);
        View conceptPanel = awaitPanel(concept, IndustryLanguageUSPanelFragment.class, R.id.tvRiseValue);
        DetailScreens.shots(driver, "panel-concept", concept, 1);
        // Concept members are counted in the same way, by secType 1 and by the label appearing in
        // their labs.
        long labMembers = driver.servers.market.of("HK").stream().filter(i -> i.secType == 1 && i.labs.contains(conceptName)).count();
        assertEquals(labMembers, (long) (number(text(conceptPanel, R.id.tvRiseValue)) + number(text(conceptPanel, R.id.tvFlatPlateValue))
                + number(text(conceptPanel, R.id.tvFallValue))));
    }

    /** The panel fragment's view, once the field has a value. */
    private static View awaitPanel(FragmentActivity detail, Class<? extends Fragment> type, int... fields) throws Exception {
        // The fragment can be attached before its view exists, so the wait requires both the
        // fragment and a non-null view.
        AppDriver.await(type.getSimpleName(), () -> DetailScreens.fragment(detail, type) != null
                && DetailScreens.fragment(detail, type).getView() != null);
        View panel = DetailScreens.fragment(detail, type).getView();
        assertNotNull(panel);
        // Each listed field must be non-empty and must not start with "-". A negative value would
        // never satisfy this wait, so only fields expected to be positive should be listed.
        for (int field : fields) {
            AppDriver.await("the panel's values", () -> !text(panel, field).isEmpty() && !text(panel, field).startsWith("-"));
        }
        // isShown is true only when the panel and all of its ancestors are visible.
        assertTrue(panel.isShown());
        return panel;
    }
}
