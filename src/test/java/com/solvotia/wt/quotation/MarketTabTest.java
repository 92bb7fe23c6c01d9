/*
 * Starts the app under Robolectric, opens the market tab and checks its tab strip against the
 * server's config, the HK page's sections, and the US page without the US real-time level. Every
 * test gets a fresh AppDriver, waits with AppDriver.await for each section before reading it, and
 * ends by tapping a row or link and checking the detail or web screen that is started. The config
 * test changes the server state shared through the driver and puts the old value back in a finally
 * block. Values that arrive later over the socket are checked by reading a text, then waiting
 * until it differs.
 */
package com.solvotia.wt.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solvotia.wt.R;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The market tab (tab 1) from the app's start against the stand-in servers: its tabs from the
 * remote config, the HK page (index cards, industry and concept labels, ranking blocks, moved by
 * the socket's 401 pushes after the 212 subscription) and the US page (402 pushes), with a row
 * opening that instrument's detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketTabTest {

    /**
     * A new driver for every test, so screens and state from one test are not seen by the next.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("market");
    }

    @Test
    public void tabsFollowTheRemoteConfigAndAddFundsWhenItSaysSo() throws Exception {
        Activity main = driver.firstStart();
        driver.openTab(main, AppDriver.MARKET);
        SlidingTabLayout tabs = main.findViewById(R.id.tlMarket);
        assertEquals(java.util.Arrays.asList("HK Stocks", "US Stocks", "ETF", "IPO"), MarketScreens.tabTitles(tabs));
        // put returns the previous value, which the finally block restores so the changed tab list
        // does not outlive this test even when the wait fails.
        Object before = driver.servers.state.config.put("quotationTabListStr", "HK:US:ETF:IPO:FUND");
        try {
            // The app reads the config again when it comes back from a locked screen.
            driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            // The strip changes in place, so the same tabs view is polled until it holds a fifth
            // tab.
            AppDriver.await("the fund tab", () -> tabs.getTabCount() == 5);
        } finally {
            driver.servers.state.config.put("quotationTabListStr", before);
        }
        assertEquals(java.util.Arrays.asList("HK Stocks", "US Stocks", "ETF", "IPO", "Funds"), MarketScreens.tabTitles(tabs));
        driver.shot("tabs-with-funds", main);
    }

    @Test
    public void hkPageShowsIndicesLabelsRankingsMovesWithPushesAndOpensARow() throws Exception {
        Activity main = driver.firstStart();
        driver.openTab(main, AppDriver.MARKET);
        RecyclerView index = main.findViewById(R.id.rvIndex);
        AppDriver.await("the HK index cards", () -> MarketScreens.count(index) == 3);
        AppDriver.await("the rankings", () -> MarketScreens.texts(main, R.id.rvMarketOther).size() > 30);
        AppDriver.await("the IPO calendar", () -> MarketScreens.count(main.findViewById(R.id.rv_new_calendar)) == 5);
        driver.shot("hk-page", main);
        List<String> cards = MarketScreens.texts(main, R.id.rvIndex);
        // texts lists the card texts in order, so the first one is the first card's index name.
        assertEquals("Hang Seng Index", cards.get(0));
        assertTrue(cards.contains("HS Tech Index"));
        List<String> labels = MarketScreens.texts(main, R.id.rvConceptIndustry);
        assertEquals(6, MarketScreens.count(main.findViewById(R.id.rvConceptIndustry)));
        // Which six labels appear is not fixed here, so the check only needs one of the known
        // industry names among them.
        assertTrue(labels.toString(), labels.stream().anyMatch(t -> t.equals("Banks") || t.equals("Internet") || t.equals("Property")
                || t.equals("Telecom") || t.equals("Utilities") || t.equals("Energy") || t.equals("Autos")
                || t.equals("Consumer") || t.equals("Healthcare") || t.equals("Insurance")));
        List<String> ranks = MarketScreens.texts(main, R.id.rvMarketOther);
        for (String topic : new String[]{"Main Board", "GEM", "CBBC Turnover", "Warrant Turnover", "CBBC Gainers",
                "Warrant Gainers", "All HK Stocks", "Blue Chips", "Red Chips", "ETFs"}) {
            assertTrue(topic, ranks.contains(topic));
        }
        ((NestedScrollView) main.findViewById(R.id.rvMarketOther).getParent().getParent()).scrollTo(0, 280);
        driver.shot("hk-page-rankings", main);

        // The IPO calendar: the offers by cash cut-off; its "more" opens the IPO tab.
        List<String> ipos = MarketScreens.column(main.findViewById(R.id.rv_new_calendar), R.id.tv_stock_name);
        assertEquals(java.util.Arrays.asList("Bay Autos", "Jade Harbour Foods", "Kowloon Cloud Services",
                "Pearl Delta Logistics", "Summit Lithium"), ipos);
        main.findViewById(R.id.new_calendar_title).findViewById(R.id.ivMore).performClick();
        MarketScreens.settle();
        // Page 3 of the market pager is the IPO tab, as in the titles asserted in the config test.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vpQuotation)).getCurrentItem());
        // Returns to the HK page before reading its cards again.
        MarketScreens.tapTab(main.findViewById(R.id.tlMarket), 0);

        // The socket pushes (401) move the cards without another request.
        String price = cards.get(1);
        // cards was read before the IPO tap, so any later change to its second text can only come
        // from pushed data.
        AppDriver.await("a pushed index price", () -> !MarketScreens.texts(main, R.id.rvIndex).get(1).equals(price));

        // The first main board row opens that stock's detail.
        RecyclerView mainBoard = ((ViewGroup) ((RecyclerView) main.findViewById(R.id.rvMarketOther))
                .getLayoutManager().findViewByPosition(0)).findViewById(R.id.recyclerView);
        String code = ((TextView) mainBoard.getChildAt(0).findViewById(R.id.tvStockCode)).getText().toString();
        AppDriver.tapRow(mainBoard, 0);
        // A stock row's asset id is its shown code with ".HK" appended, unlike the "HK-" prefix of
        // board entries.
        MarketScreens.assertOpensDetail(driver, code + ".HK");
    }

    @Test
    public void hkPageShowsTheStandInsTipAndItsTapOpensTheLinkedPage() throws Exception {
        Activity main = driver.firstStart();
        driver.openTab(main, AppDriver.MARKET);
        TextView tip = main.findViewById(R.id.tip_message);
        AppDriver.await("the HK tip banner", tip::isShown);
        driver.shot("hk-page-tip", main);
        // The banner shows the message the server's tips hold under the key "1".
        assertEquals(driver.servers.state.tips.of("1").message, tip.getText().toString());
        // getGlobalVisibleRect returns true only when some part of the banner lies on screen,
        // which isShown alone does not prove.
        assertTrue(tip.getGlobalVisibleRect(new android.graphics.Rect()));

        tip.performClick();
        Activity web = driver.startLast();
        assertEquals("AdvancedWebActivity", web.getClass().getSimpleName());
        // The web page is loaded with the driver's session in its query, so the page opens in the
        // same session.
        assertTrue(AppDriver.loadedUrl(web), AppDriver.loadedUrl(web).contains("/m/help/help?bs_session=" + driver.session()));
        assertTrue(AppDriver.loadPage(web.findViewById(R.id.webView)).contains("<h1>Help</h1>"));
        // The tip's title appears as text in the web screen's window, next to the page itself.
        assertTrue(AppDriver.texts(web.getWindow().getDecorView()).contains(driver.servers.state.tips.of("1").title));
        driver.shot("hk-tip-page", web);
    }

    @Test
    public void usPageShowsIndicesSectorsAndRankingsWithoutTheUsLevelAndMovesWithPushes() throws Exception {
        Activity main = driver.firstStart();
        driver.openTab(main, AppDriver.MARKET);
        SlidingTabLayout tabs = main.findViewById(R.id.tlMarket);
        MarketScreens.tapTab(tabs, 1);
        // Without the US level the page shows its non-real-time layout, which is what the checks
        // below expect.
        assertFalse("the US real-time level is a purchase, not bought", AccountHelper.isUsMarketLevelOpen());
        View page = MarketScreens.page(main, 1);
        RecyclerView index = page.findViewById(R.id.rvIndex);
        AppDriver.await("the US index cards", () -> MarketScreens.count(index) == 3);
        AppDriver.await("the US rankings", () -> AppDriver.texts(page.findViewById(R.id.expandableRankEtf)).size() > 3);
        AppDriver.await("the US tip banner", () -> page.findViewById(R.id.tvTipMessage).isShown());
        assertEquals(driver.servers.state.tips.of("2").message, ((TextView) page.findViewById(R.id.tvTipMessage)).getText().toString());
        driver.shot("us-page", main);
        List<String> all = AppDriver.texts(page);
        for (String topic : new String[]{"Industries & Concepts", "China Concept", "Star Stocks", "NYSE", "NASDAQ", "AMEX", "ETFs"}) {
            assertTrue(topic, all.contains(topic));
        }
        assertTrue(all.contains("Nasdaq Composite Index"));
        List<String> china = MarketScreens.column(page.findViewById(R.id.expandableRankChineseConcept)
                .findViewById(R.id.recyclerView), R.id.tvStockName);
        // The China concept block shows three rows, each of which must come from the five names
        // listed here.
        assertEquals(3, china.size());
        assertTrue(china.toString(), java.util.Arrays.asList("Alibaba Group ADR", "NIO Inc ADR", "JD.com Inc ADR",
                "Baidu Inc ADR", "PDD Holdings ADR").containsAll(china));

        String price = AppDriver.texts(index).get(1);
        // The second text of the US card list is read first, and the wait passes only once pushed
        // data has changed it.
        AppDriver.await("a pushed US index price", () -> !AppDriver.texts(index).get(1).equals(price));
        assertNotEquals(price, AppDriver.texts(index).get(1));

        RecyclerView etfRows = page.findViewById(R.id.expandableRankEtf).findViewById(R.id.recyclerView);
        String code = ((TextView) etfRows.getChildAt(0).findViewById(R.id.tvStockCode)).getText().toString();
        AppDriver.tapRow(etfRows, 0);
        // A US row's asset id is its shown code with ".US" appended.
        MarketScreens.assertOpensDetail(driver, code + ".US");
    }
}
