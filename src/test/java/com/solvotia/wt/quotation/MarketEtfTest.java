/*
 * Covers the market tab's ETF page and the ETF lists opened from the rankings. Tests that need a
 * login add their own user to the server state first. After logging in, those tests use nextStart
 * so the main activity is built with the session already known. They then open the market tab's
 * page at index 2 and switch between the HK and US radio buttons. Whether the US side shows the
 * ETF list or the entitlement page follows the user's US level on the server. That level comes
 * from setMarketLevel or from receiving it once the account holds cash. Row taps end in
 * assertOpensDetail, which must report security type 3.
 */
package com.solvotia.wt.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solvotia.wt.R;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.state.User;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * ETFs from the market tab: its ETF page (the HK list; the US page shows the entitlement page
 * while the US level is not had, where an account with cash receives it free, and the US ETF
 * list with it), the HK ETF and trust lists (EtfListActivity) and the US ETF list
 * (UsEtfListActivity) from the rankings' "more", each row opening that ETF's detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketEtfTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("market");
    }

    @Test
    public void etfPageListsHkEtfsAndShowsTheUsEntitlementPageWithoutTheUsLevel() throws Exception {
        // An account without cash: the free US level the app asks for at the start is refused.
        driver.servers.state.addUser("20133", "marketetf", "market1234", "246802").isDoubleCheck = 1;
        // The login stores the session; the next start below is what builds the market tab with
        // it.
        driver.login("marketetf", "market1234");
        // The next start, with the session and the opened account known when the page is made.
        Activity main = driver.nextStart();
        // Must already hold when the tab is opened, so the page is made for a logged-in, opened
        // account.
        assertTrue(AccountHelper.isLoggedInAndOpened());
        driver.openTab(main, AppDriver.MARKET);
        MarketScreens.tapTab(main.findViewById(R.id.tlMarket), 2);
        View page = MarketScreens.page(main, 2);
        RecyclerView hk = page.findViewById(R.id.vpAllEtf).findViewById(R.id.rvQuotation);
        // The row count alone could be met before the rows' text views are filled. Also waiting
        // for at least 20 texts means the name checks read bound rows.
        AppDriver.await("the HK ETFs", () -> MarketScreens.dataCount(hk) == 5 && AppDriver.texts(hk).size() >= 20);
        driver.shot("etf-page-hk", main);
        List<String> rows = AppDriver.texts(hk);
        assertTrue(rows.containsAll(Arrays.asList("Tracker Fund of Hong Kong", "HS Tech Index ETF", "HK Dividend Leaders ETF")));
        assertFalse("trusts are not ETFs", rows.contains("Harbour REIT Trust"));
        // The change column must run from highest to lowest.
        MarketListsTest.assertDescending(MarketScreens.column(hk, R.id.changePct));

        page.findViewById(R.id.rbUsEtf).performClick();
        MarketScreens.settle();
        driver.shot("etf-page-us-entitlement", main);
        assertFalse(AccountHelper.isUsMarketLevelOpen());
        // The pager sits on item 1 even without the level, so the entitlement page occupies the US
        // slot instead of the list.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.vpAllEtf)).getCurrentItem());

        page.findViewById(R.id.rbHkEtf).performClick();
        MarketScreens.settle();
        // Display > Light: the rows made before the switch keep their rise and fall colours.
        driver.switchToLight(main);
        // comeBack and reopening the tab bring the same main activity and its existing rows back
        // on screen after the theme switch.
        driver.comeBack(main);
        driver.openTab(main, AppDriver.MARKET);
        driver.shot("etf-page-hk-light", main);
        for (int i = 0; i < hk.getChildCount(); i++) {
            TextView pct = hk.getChildAt(i).findViewById(R.id.changePct);
            // The expected colour follows the sign of the text. Anything not starting with "+" is
            // expected in the down colour.
            int rise = pct.getText().toString().startsWith("+") ? StockColors.getUpColor() : StockColors.getDownColor();
            // Only the low 24 bits are compared, formatted as hex. For example, 0x80FF0000 becomes
            // "#FF0000", so an alpha difference cannot fail the check and failures read as
            // colours.
            assertEquals(pct.getText() + "'s colour", String.format("#%06X", rise & 0xFFFFFF), String.format("#%06X", pct.getCurrentTextColor() & 0xFFFFFF));
        }
        String code = ((TextView) hk.getChildAt(0).findViewById(R.id.tvStockCode)).getText().toString();
        AppDriver.tapRow(hk, 0);
        // The code read from the row before the tap must be the one the detail opens.
        assertEquals(3, MarketScreens.assertOpensDetail(driver, code).getSecType());
    }

    @Test
    public void etfPageListsTheUsEtfsWithTheBoughtUsLevel() throws Exception {
        driver.servers.state.addUser("20131", "marketus", "market1234", "246802").isDoubleCheck = 1;
        // The level is a purchase: only this test's own call sets it, for its own user.
        driver.servers.state.setMarketLevel("marketus", "US", "2");
        driver.login("marketus", "market1234");
        Activity main = driver.nextStart();
        // Read after the next start, so it reflects the level set on the server before login.
        assertTrue(AccountHelper.isUsMarketLevelOpen());
        driver.openTab(main, AppDriver.MARKET);
        MarketScreens.tapTab(main.findViewById(R.id.tlMarket), 2);
        View page = MarketScreens.page(main, 2);
        page.findViewById(R.id.rbUsEtf).performClick();
        MarketScreens.settle();
        ViewGroup pager = page.findViewById(R.id.vpAllEtf);
        // Waits for a known US ETF name rather than a row count, because the pager may still hold
        // the HK list as a child.
        AppDriver.await("the US ETFs", () -> AppDriver.texts(pager).contains("SPDR S&P 500 ETF Trust"));
        driver.shot("etf-page-us", main);
        RecyclerView us = usEtfs(pager);
        assertTrue(AppDriver.texts(us).containsAll(Arrays.asList("Invesco QQQ Trust", "China Internet ETF")));
        MarketListsTest.assertDescending(MarketScreens.column(us, R.id.changePct));
        String code = ((TextView) us.getChildAt(0).findViewById(R.id.tvStockCode)).getText().toString();
        AppDriver.tapRow(us, 0);
        assertEquals(3, MarketScreens.assertOpensDetail(driver, code).getSecType());
    }

    @Test
    public void usEtfPageReceivesTheFreeUsQuotesOnceTheAccountHoldsCash() throws Exception {
        // The User object is kept so the test can later read the US level the server recorded on
        // it.
        User user = driver.servers.state.addUser("20132", "usreceiver", "market1234", "246802");
        user.isDoubleCheck = 1;
        driver.login("usreceiver", "market1234");
        Activity main = driver.nextStart();
        driver.openTab(main, AppDriver.MARKET);
        MarketScreens.tapTab(main.findViewById(R.id.tlMarket), 2);
        View page = MarketScreens.page(main, 2);
        page.findViewById(R.id.rbUsEtf).performClick();
        MarketScreens.settle();
        // An account without cash: the server refuses, and the page offers a deposit with its message.
        AppDriver.tapText(main, "Receive US quotes");
        // The dialog is found by this exact text, so the server's refusal message and this string
        // must match word for word.
        String refusal = "The balance of account 800120132 is not enough to receive the US quotes: it holds no cash, please deposit first.";
        AppDriver.await("the deposit dialog", () -> AppDriver.dialogWith(refusal) != null);
        Dialog dialog = AppDriver.dialogWith(refusal);
        driver.shot("etf-page-us-receive-no-cash", main, dialog.getWindow().getDecorView());
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("Notice", "Cancel", "Deposit now")));
        // Cancel closes the dialog without going to a deposit, leaving the page ready for the
        // second tap.
        dialog.findViewById(R.id.tvNegative).performClick();

        // Once cash is in, the same tap receives the US level and the page shows the US ETFs.
        driver.servers.state.account("usreceiver").addCash("USD", new BigDecimal("2000.00"));
        AppDriver.tapText(main, "Receive US quotes");
        ViewGroup pager = page.findViewById(R.id.vpAllEtf);
        AppDriver.await("the US ETFs", () -> AppDriver.texts(pager).contains("SPDR S&P 500 ETF Trust"));
        driver.shot("etf-page-us-received", main);
        // After the second tap the server-side user must hold level "2", the same value the
        // bought-level test sets directly.
        assertEquals("mark/info's US level", "2", user.marketLevelUs);
        assertTrue(AppDriver.texts(usEtfs(pager)).containsAll(Arrays.asList("Invesco QQQ Trust", "China Internet ETF")));
    }

    /** The US ETF list of the ETF page's pager (the page it replaced may still be a child). */
    private static RecyclerView usEtfs(ViewGroup pager) {
        // Every child of the pager is checked. The last list containing the SPDR row wins, and the
        // result stays null if no child has it.
        RecyclerView us = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.rvQuotation);
            us = AppDriver.texts(list).contains("SPDR S&P 500 ETF Trust") ? list : us;
        }
        return us;
    }

    @Test
    public void etfListsOpenFromTheRankings() throws Exception {
        Activity main = driver.firstStart();
        driver.openTab(main, AppDriver.MARKET);
        RecyclerView blocks = main.findViewById(R.id.rvMarketOther);
        AppDriver.await("the rankings", () -> AppDriver.texts(blocks).contains("ETFs"));
        // The HK ETF block ("more") opens the ETF and trust lists.
        blocks.scrollToPosition(9);
        AppDriver.idle();
        ((ViewGroup) blocks.getLayoutManager().findViewByPosition(9)).findViewById(R.id.ivMore).performClick();
        Activity etfs = driver.startLast();
        assertEquals("EtfListActivity", etfs.getClass().getSimpleName());
        SlidingTabLayout tabs = etfs.findViewById(R.id.tlType);
        // The titles must be exactly these two, in this order.
        assertEquals(Arrays.asList("ETFs", "Trusts"), MarketScreens.tabTitles(tabs));
        AppDriver.await("the HK ETFs", () -> MarketScreens.dataCount(MarketScreens.rows(etfs, 0)) == 5);
        MarketScreens.tapTab(tabs, 1);
        // rows(etfs, 1) reads the list on the trusts page, which the tab tap has just selected.
        RecyclerView trusts = MarketScreens.rows(etfs, 1);
        AppDriver.await("the trusts", () -> MarketScreens.dataCount(trusts) == 2);
        driver.shot("etf-list-trusts", etfs);
        assertTrue(AppDriver.texts(trusts).containsAll(Arrays.asList("Harbour REIT Trust", "Fortune Property Trust")));

        // The US page's ETF block opens the US ETF list.
        etfs.finish();
        MarketScreens.tapTab(main.findViewById(R.id.tlMarket), 1);
        View us = MarketScreens.page(main, 1);
        // The ETF block must show more than three texts before its more button is tapped, so the
        // tap hits a filled block.
        AppDriver.await("the US rankings", () -> AppDriver.texts(us.findViewById(R.id.expandableRankEtf)).size() > 3);
        us.findViewById(R.id.expandableRankEtf).findViewById(R.id.ivMore).performClick();
        Activity usEtfs = driver.startLast();
        assertEquals("UsEtfListActivity", usEtfs.getClass().getSimpleName());
        AppDriver.await("the US ETFs", () -> MarketScreens.dataCount(usEtfs.findViewById(R.id.rvQuotation)) == 5);
        RecyclerView list = usEtfs.findViewById(R.id.rvQuotation);
        driver.shot("etf-list-us", usEtfs);
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("SPDR S&P 500 ETF Trust", "Invesco QQQ Trust", "China Internet ETF")));
        // Row 1 is used here, unlike the row 0 taps above, so a second row's code is also checked
        // against its detail.
        String code = ((TextView) list.getChildAt(1).findViewById(R.id.tvStockCode)).getText().toString();
        AppDriver.tapRow(list, 1);
        assertEquals(3, MarketScreens.assertOpensDetail(driver, code).getSecType());
    }
}
