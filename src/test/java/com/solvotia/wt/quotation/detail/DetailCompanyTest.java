/*
 * Checks the stock detail's news, notices, finance and profile tabs, and the screens they open,
 * against company data that Companies reads from companies.csv. That file sits beside the market
 * file located through the stub.market.file property. Tests log in as the demo user and open a
 * stock from the watchlist through DetailScreens. They tap tabs by index and poll the views with
 * AppDriver.await and awaitFrames. Visibility is judged within the window: textsInWindow keeps
 * only the texts that DetailScreens.inWindow accepts, and top reads a view's y position for layout
 * checks. One test parses JSON directly, without the UI.
 */
package com.solvotia.wt.quotation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvotia.wt.R;
import com.solvotia.wt.mine.DisplayTest;
import com.solvotia.wt.quotation.repo.bean.FinancialKeyIndicatorsBean;
import com.solvotia.wt.quotation.view.activity.CompanyStockSplitActivity;
import com.solvotia.wt.quotation.view.fragment.IndexFragment;
import com.solvotia.wt.quotation.view.fragment.NewsFragment;
import com.solvotia.wt.quotation.view.fragment.NoticeFragment;
import com.solvotia.wt.quotation.view.fragment.StockFinanceFragment;
import com.solvotia.wt.quotation.view.fragment.StockProfileFragment;
import com.solvotia.wt.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;


import java.util.Arrays;

import server.market.Market;
import server.state.Companies;


/**
 * The detail's news and notices (an article opens its page, a notice its PDF), its finance tab and
 * its profile, with the company overview screen, from the server's company data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailCompanyTest {

    @Test
    public void newsNoticesFinanceAndProfileOfTheStock() throws Exception {
        AppDriver driver = new AppDriver("detail");
        // The expected data is read straight from the CSV beside the market file, apart from the
        // app, so each assertion compares the screen with the source.
        Companies companies = new Companies(Market.locate(System.getProperty("stub.market.file")).resolveSibling("companies.csv"));
        Activity main = driver.loginAsDemo();
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        // Once NewsFragment exists the tabs are built. The tab indexes used below are 1 for news,
        // 2 for notices, 3 for finance and 4 for profile.
        AppDriver.await("the tabs", () -> DetailScreens.fragment(detail, NewsFragment.class) != null);

        // News: the stock's articles, newest first; a tapped one opens its page.
        DetailScreens.tapTab(detail.findViewById(R.id.mSlidingTabLayout), 1);
        // The first of the articles that news returns for an empty second argument and 20 must
        // head the list.
        Companies.Article article = companies.news("00700.HK", "", 20).get(0);
        RecyclerView news = awaitRows(DetailScreens.fragment(detail, NewsFragment.class).getView());
        assertEquals(article.title, titleOf(news, 0));
        // Its row shows the article's time as the stand-in dates it (Hong Kong time), in the phone's zone.
        AppDriver.awaitFrames(detail, "the first row's time", () -> news.getChildCount() > 0 && DetailScreens.inWindow(news.getChildAt(0).findViewById(R.id.tvTime)));
        java.text.SimpleDateFormat shownTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        // The article time, written as yyyyMMddHHmm, is read as a local time in Asia/Hong_Kong and
        // turned into an instant. That instant is formatted in the JVM's default zone as
        // yyyy-MM-dd HH:mm:ss. For example, 202401021530 shows as 2024-01-02 15:30:00 only when
        // the default zone is at Hong Kong's offset.
        assertEquals(shownTime.format(java.util.Date.from(java.time.LocalDateTime.parse(article.time, java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmm"))
                .atZone(java.time.ZoneId.of("Asia/Hong_Kong")).toInstant())), DetailScreens.text(news.getChildAt(0), R.id.tvTime));
        driver.shot("news", detail);
        AppDriver.tapRow(news, 0);
        Activity page = driver.startLast();
        // The article page's WebView content is loaded, and it must hold the title as its h1
        // heading.
        String html = AppDriver.loadPage(AppDriver.find(page.getWindow().getDecorView(), WebView.class));
        assertTrue(html, html.contains("<h1>" + article.title + "</h1>"));
        driver.shot("news-article", page);
        page.finish();

        // Notices: the stock's announcements; a tapped one opens its PDF.
        DetailScreens.tapTab(detail.findViewById(R.id.mSlidingTabLayout), 2);
        Companies.Article notice = companies.announcements("00700.HK", "", 20).get(0);
        RecyclerView notices = awaitRows(DetailScreens.fragment(detail, NoticeFragment.class).getView());
        assertEquals(notice.title, titleOf(notices, 0));
        AppDriver.tapRow(notices, 0);
        Activity pdf = driver.startLast();
        // A tapped notice must open SharePdfActivity, checked by simple class name.
        assertEquals("SharePdfActivity", pdf.getClass().getSimpleName());
        driver.shot("notice-pdf", pdf);
        pdf.finish();

        // Finance: the latest reports' key indicator, one line a report.
        DetailScreens.tapTab(detail.findViewById(R.id.mSlidingTabLayout), 3);
        // The newest report's date must begin one of the indicator lines before the fuller checks
        // run.
        String latest = companies.reports("00700.HK").get(0).reportDate;
        AppDriver.await("the finance indicator", () -> AppDriver.texts(DetailScreens.fragment(detail, StockFinanceFragment.class)
                .requireView().findViewById(R.id.ll_indicator_values)).stream().anyMatch(t -> t.startsWith(latest)));
        assertFinanceShown(driver, detail, companies, "finance");

        // Profile: the company's overview screen.
        DetailScreens.tapTab(detail.findViewById(R.id.mSlidingTabLayout), 4);
        View profile = DetailScreens.fragment(detail, StockProfileFragment.class).requireView();
        String[] company = companies.profile("00700.HK");
        // The CSV's profile row is read by index. Field 2 must appear in the profile, and the
        // overview screen shows field 2, a colon and space, field 18 and a full stop.
        AppDriver.await("the profile", () -> AppDriver.texts(profile).stream().anyMatch(t -> t.contains(company[2])));
        // The header collapses to its name bar, which shows the stock's name.
        AppDriver.awaitFrames(detail, "the name bar", () -> DetailScreens.inWindow(detail, R.id.clStockName02) != null);
        // The collapsed name bar shows only the stock's name.
        assertEquals(Arrays.asList("Tencent Holdings"), textsInWindow(detail.findViewById(R.id.clStockName02)));
        driver.shot("profile", detail);
        profile.findViewById(R.id.tv_CompanyOverview_desc).performClick();
        Activity overview = driver.startLast();
        AppDriver.await("the overview", () -> DetailScreens.text(overview.getWindow().getDecorView(), R.id.tv_company_profile_value)
                .equals(company[2] + ": " + company[18] + "."));
        // Under the header, the stock row: code and name, and on the same line Tencent's price; the titles over their texts below it.
        AppDriver.awaitFrames(overview, "the stock row", () -> DetailScreens.inWindow(overview, R.id.tvPrices) != null
                && Math.abs(DetailScreens.number(DetailScreens.text(overview.getWindow().getDecorView(), R.id.tvPrices)) - driver.servers.market.get("00700.HK").price()) < 0.0051);
        View row = DetailScreens.inWindow(overview, R.id.tv_stock_name_id), price = overview.findViewById(R.id.tvPrices);
        assertEquals("00700  Tencent Holdings", ((TextView) row).getText().toString());
        // Two vertical ranges overlap when each top lies above the other's bottom. For example,
        // tops 100 and 110 with heights 40 and 30 overlap, since 110 < 140 and 100 < 140.
        assertTrue("the price on the name's line", top(price) < top(row) + row.getHeight() && top(row) < top(price) + price.getHeight());
        assertTrue("the stock row above the titles", top(row) < top(overview.findViewById(R.id.tv_stock_split_title)));
        List<String> shown = textsInWindow(overview.getWindow().getDecorView());
        // Math.max turns indexOf's -1 into 0 when the title is not in view. subList then starts at
        // 0 and the assertion fails on content rather than with an index error.
        int business = Math.max(0, shown.indexOf(overview.getString(R.string.keys_14)));
        // The business title, then field 18, then the next title must appear in that order among
        // the texts in the window.
        assertEquals(Arrays.asList(overview.getString(R.string.keys_14), company[18], overview.getString(R.string.keys_01)), shown.subList(business, business + 3));
        driver.shot("company-overview", overview);
        overview.finish();

        // The executives' "more" link: every executive a row, the position in its column.
        profile.findViewById(R.id.tv_desc).performClick();
        Activity executives = driver.startLast();
        // The last executive's fields 2 and 3 being shown means the list has been filled to its
        // end.
        String[] last = companies.executives("00700.HK").get(companies.executives("00700.HK").size() - 1);
        AppDriver.awaitFrames(executives, "the executives", () -> AppDriver.texts(executives.getWindow().getDecorView()).containsAll(Arrays.asList(last[2], last[3])));
        // Its header: the screen's title and Tencent's price, not the index strip's.
        View header = executives.getWindow().getDecorView();
        // The header must show the title keys_39 and a price within 0.0051 of Tencent's server
        // price.
        AppDriver.awaitFrames(executives, "the title and Tencent's price", () -> textsInWindow(header).contains(executives.getString(R.string.keys_39))
                && Math.abs(DetailScreens.number(DetailScreens.text(header, R.id.tvPricex)) - driver.servers.market.get("00700.HK").price()) < 0.0051);
        // The detail's index strip goes on posting the index's quotes: the header keeps Tencent's.
        TextView index = DetailScreens.fragment(detail, IndexFragment.class).requireView().findViewById(R.id.tvPrice);
        // The index strip's text is captured first and a change is awaited, so a newer index quote
        // has arrived before the header is compared with it.
        String indexShown = index.getText().toString();
        AppDriver.await("the index strip's next quote", () -> !index.getText().toString().equals(indexShown));
        // The two prices must differ by more than 0.001, which shows that the header did not take
        // the index's quote.
        assertNotEquals(DetailScreens.number(index.getText().toString()), DetailScreens.number(DetailScreens.text(header, R.id.tvPricex)), 0.001);
        driver.shot("company-executives", executives);
        executives.finish();

        // The splits' "more" link asks for their screen (its rows are not shown here).
        profile.findViewById(R.id.tv_StockSplit_desc).performClick();
        // peekStarted reads the requested intent without starting it. startLast then starts that
        // screen and finishes it right away.
        assertEquals(CompanyStockSplitActivity.class.getName(), driver.peekStarted().getComponent().getClassName());
        driver.startLast().finish();

        // Light (Me > Settings > Display > Light): a detail opened since shows its finance tab in colours that read.
        driver.switchToLight(main);
        FragmentActivity light = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        AppDriver.await("the tabs", () -> DetailScreens.fragment(light, NewsFragment.class) != null);
        DetailScreens.tapTab(light.findViewById(R.id.mSlidingTabLayout), 3);
        // The same finance checks run again in the light theme, under their own screenshot names.
        assertFinanceShown(driver, light, companies, "finance-light");
    }

    /** The finance tab shows each segment of the latest report (the first stage) as a row whole in the window; its switches and values read. */
    private static void assertFinanceShown(AppDriver driver, FragmentActivity detail, Companies companies, String shot) throws Exception {
        View finance = DetailScreens.fragment(detail, StockFinanceFragment.class).requireView();
        RecyclerView composition = finance.findViewById(R.id.rv_main_composition);
        ViewGroup values = finance.findViewById(R.id.ll_indicator_values);
        // The first report's segment names are the rows expected in the composition list; the wait
        // needs only the first of them to be found.
        Set<String> segments = companies.reports("00700.HK").get(0).segments.keySet();
        AppDriver.awaitFrames(detail, "the composition and values", () -> DetailScreens.find(composition, segments.iterator().next()) != null && values.getChildCount() > 0);
        Rect shown = new Rect();
        for (String segment : segments) {
            TextView name = DetailScreens.find(composition, segment);
            // The name counts as whole only when getGlobalVisibleRect returns true and the visible
            // height equals the view's full height, so no part of it is clipped.
            assertTrue(segment + " shown whole in the list", name != null && name.getGlobalVisibleRect(shown) && shown.height() == name.getHeight());
        }
        // View.NO_ID selects the first child of the values list, so four named indicators and that
        // line each go through DisplayTest.assertReads.
        for (int id : new int[]{R.id.tv_indicator_operating_income, R.id.tv_indicator_net_profit, R.id.tv_indicator_eps, R.id.tv_indicator_roe, View.NO_ID}) {
            DisplayTest.assertReads(id == View.NO_ID ? (TextView) values.getChildAt(0) : finance.findViewById(id));
        }
        driver.shot(shot, detail);
        // The scroll view is moved to the currency label's top for a second screenshot of the
        // indicators.
        AppDriver.find(finance, androidx.core.widget.NestedScrollView.class).scrollTo(0, finance.findViewById(R.id.tv_finance_currency).getTop());
        driver.shot(shot + "-indicators", detail);
    }

    @Test
    public void splitsScreenShowsTheServersSplitsWithDashesWhereAFieldIsMissing() throws Exception {
        AppDriver driver = new AppDriver("detail");
        Activity main = driver.loginAsDemo();
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        AppDriver.await("the tabs", () -> DetailScreens.fragment(detail, StockProfileFragment.class) != null);
        DetailScreens.tapTab(detail.findViewById(R.id.mSlidingTabLayout), 4);
        View more = DetailScreens.fragment(detail, StockProfileFragment.class).requireView().findViewById(R.id.tv_StockSplit_desc);
        AppDriver.await("the splits' more link", more::isShown);
        more.performClick();
        Activity splits = driver.startLast();
        // The splits screen's rows are found under this list id.
        RecyclerView rows = splits.findViewById(R.id.rv_company_executives_list);
        // The row's first columns are in view: its symbol and name under their heads, the dates under theirs.
        AppDriver.awaitFrames(splits, "the split row", () -> textsInWindow(rows).containsAll(Arrays.asList("00700", "Tencent Holdings")));
        assertEquals(splits.getString(R.string.keys_84), DetailScreens.text(splits.getWindow().getDecorView(), R.id.tv_left_title));
        driver.shot("splits", splits);
        // Swiped a screen at a time, the table brings each of the row's cells into view: the stand-in
        // sends no related name, suspension or parallel period.
        HorizontalScrollView table = AppDriver.find(splits.getWindow().getDecorView(), HorizontalScrollView.class);
        // A LinkedHashSet keeps each TextView once, in the order first seen, so cells visible on
        // two screens count only once and the texts run left to right.
        Set<TextView> seen = new LinkedHashSet<>();
        // x steps by the visible width until it reaches the content width. For example, content
        // 2400 wide in a view 1080 wide is scrolled to 0, 1080 and 2160.
        for (int x = 0; x < table.getChildAt(0).getWidth(); x += table.getWidth()) {
            table.scrollTo(x, 0);
            AppDriver.idle();
            seen.addAll(AppDriver.findAll(rows.getChildAt(0), TextView.class).stream().filter(DetailScreens::inWindow).collect(Collectors.toList()));
        }
        driver.shot("splits-end", splits);
        List<String> shown = seen.stream().map(t -> t.getText().toString()).collect(Collectors.toList());
        // Sixteen cells in all. The subList checks skip index 0, and each missing field shows as
        // "- -".
        assertEquals(16, shown.size());
        assertEquals(java.util.Arrays.asList("00700", "Tencent Holdings", "Split", "5:1"), shown.subList(1, 5));
        assertEquals(java.util.Arrays.asList("00700.HK", "- -"), shown.subList(9, 11));
        assertEquals(java.util.Arrays.asList("- -", "- -"), shown.subList(14, 16));
    }

    @Test
    public void newsTabOfAStockWithoutNewsSaysThereIsNoneRatherThanThatTheNetworkFailed() throws Exception {
        AppDriver driver = new AppDriver("detail");
        Activity main = driver.loginAsDemo();
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tracker Fund of Hong Kong");
        AppDriver.await("the tabs", () -> DetailScreens.fragment(detail, NewsFragment.class) != null);
        DetailScreens.tapTab(detail.findViewById(R.id.mSlidingTabLayout), 1);
        View news = DetailScreens.fragment(detail, NewsFragment.class).requireView();
        String none = detail.getString(R.string.empty_default), failed = detail.getString(R.string.no_network_click_refresh);
        // Either text ends the wait, so the assertion after the screenshot can tell which answer
        // came.
        AppDriver.awaitFrames(detail, "the news tab's answer", () -> textsInWindow(news).contains(none) || textsInWindow(news).contains(failed));
        driver.shot("news-none", detail);
        assertTrue(textsInWindow(news).toString(), textsInWindow(news).contains(none) && !textsInWindow(news).contains(failed));
    }

    /** A report's key indicators as the app's JSON reader takes them: each change over the year keeps its fraction. */
    @Test
    public void keyIndicatorsKeepTheFractionOfEachChangeOverTheYear() {
        // A delta of 0 demands exact values; 12.5 and -3.25 are both exact as doubles, so any
        // rounding by the reader would fail.
        FinancialKeyIndicatorsBean page = com.garrevio.common.utils.JsonUtils.fromJson("{\"currentPage\":1,\"items\":[{\"reportDate\":\"20231231\","
                + "\"operatingNetCashFlowPS\":2.4,\"operatingNetCashFlowPSYoY\":12.5,\"salesPS\":6.1,\"salesPSYoY\":-3.25}]}", FinancialKeyIndicatorsBean.class);
        assertEquals(12.5, page.getItems().get(0).getOperatingNetCashFlowPSYoY(), 0);
        assertEquals(-3.25, page.getItems().get(0).getSalesPSYoY(), 0);
    }

    private static List<String> textsInWindow(View root) {
        // Only TextViews that DetailScreens.inWindow accepts are kept, in the order findAll
        // returns them.
        return AppDriver.findAll(root, TextView.class).stream().filter(DetailScreens::inWindow).map(t -> t.getText().toString()).collect(Collectors.toList());
    }

    private static int top(View view) {
        int[] at = new int[2];
        // getLocationInWindow fills x and then y, so index 1 is the top edge's y within the
        // window.
        view.getLocationInWindow(at);
        return at[1];
    }

    private static RecyclerView awaitRows(View fragmentView) throws Exception {
        // Takes the first RecyclerView that find returns in the fragment's view and waits until
        // its BaseQuickAdapter holds data, not just an adapter.
        RecyclerView list = AppDriver.find(fragmentView, RecyclerView.class);
        AppDriver.await("rows", () -> list.getAdapter() != null && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        return list;
    }

    private static String titleOf(RecyclerView list, int position) {
        // Reads the adapter's data item rather than the row's views, and casts it to
        // InformationBean to get the title.
        Object row = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(position);
        return ((com.solvotia.wt.main.bean.InformationBean) row).getTitle();
    }
}
