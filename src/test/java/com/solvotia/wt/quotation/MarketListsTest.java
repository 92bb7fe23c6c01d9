/*
 * Drives the app under Robolectric from a first start to the market tab and on into the list
 * screens it links to, checking what they show against the server model the driver holds. Each
 * test gets its own AppDriver in setUp and always follows one order: start, open the market tab,
 * tap, wait with AppDriver.await until the asynchronous load has landed, then assert.
 * MarketScreens supplies the view lookups (tab titles, pager pages, data counts, row columns) and
 * assertOpensDetail, which checks the detail intent a tapped row starts. The private helpers read
 * a chart day's series values and the header's percent labels, so the touched day's returns can be
 * compared with the chart's own numbers.
 */
package com.solvotia.wt.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;
import com.solvotia.wt.widget.stockChartViewAll.StockChart;
import com.solvotia.wt.widget.stockChartViewAll.myMultilinechart.StockVolumeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The market's lists from the market tab: indices, industries and concepts (QuotationListActivity,
 * an industry opening its member stocks), and the ranking lists (HkStockListActivity,
 * UsStockListActivity with QuotationListFragment) sorted as the tapped block ranks them and paged.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketListsTest {

    /**
     * A new driver for every test, so no started activity or screen carries over from one test to
     * the next.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("market");
    }

    @Test
    public void sectorsListShowsIndicesIndustriesAndConceptsAndAnIndustryOpensItsMembers() throws Exception {
        // The market views only exist once the main activity is up and the market tab is opened,
        // so these two calls come first.
        Activity main = driver.firstStart();
        driver.openTab(main, AppDriver.MARKET);
        // Six adapter items means the concept and industry labels have loaded, so the section's
        // "more" button has something to open.
        AppDriver.await("the labels", () -> MarketScreens.count(main.findViewById(R.id.rvConceptIndustry)) == 6);
        main.findViewById(R.id.ehConceptIndustry).findViewById(R.id.ivMore).performClick();
        // Robolectric records started activities instead of launching them, so the list screen is
        // taken from the driver's startLast after the click.
        Activity lists = driver.startLast();
        SlidingTabLayout tabs = lists.findViewById(R.id.tlType);
        assertEquals(java.util.Arrays.asList("Indices", "Industries", "Concepts"), MarketScreens.tabTitles(tabs));
        RecyclerView industries = lists.findViewById(R.id.rvIndustry);
        // Rows of data: the adapter adds its load-more row once 50 ms of the app's clock pass.
        AppDriver.await("the industries", () -> MarketScreens.dataCount(industries) == 10);
        // Idles the main looper for a second so posts still pending, such as the footer, run
        // before the screenshot and the column read.
        MarketScreens.settle();
        driver.shot("lists-industries", lists);
        // column reads only the rows currently laid out, so the ordering is checked on the visible
        // rows; assertDescending also needs at least two of them.
        assertDescending(MarketScreens.column(industries, R.id.tvChangePercent));

        // Index 2 is "Concepts" in the titles asserted above, and that tab has its own list,
        // rvConcept.
        MarketScreens.tapTab(tabs, 2);
        RecyclerView concepts = lists.findViewById(R.id.rvConcept);
        AppDriver.await("the concepts", () -> MarketScreens.dataCount(concepts) == 5);
        driver.shot("lists-concepts", lists);
        assertTrue(AppDriver.texts(concepts).contains("Greater Bay Area"));
        // A concept opens its detail (type 8: fetch_lab_detail, fetch_lab_stks).
        String concept = ((TextView) concepts.getChildAt(0).findViewById(R.id.tvBoardName)).getText().toString();
        AppDriver.tapRow(concepts, 0);
        // The asset id a board row opens is "HK-" followed by the name shown in its row.
        assertEquals(8, MarketScreens.assertOpensDetail(driver, "HK-" + concept).getSecType());
        // Takes the concept's detail intent off Robolectric's record of started activities, so it
        // is not the intent the next assertOpensDetail finds.
        org.robolectric.Shadows.shadowOf(driver.app).getNextStartedActivity();

        MarketScreens.tapTab(tabs, 0);
        // The indices tab uses rvQuotation rather than a list of its own, so the wait keys on an
        // index name appearing in it.
        AppDriver.await("the indices", () -> AppDriver.texts(lists.findViewById(R.id.rvQuotation)).contains("HS Tech Index"));
        driver.shot("lists-indices", lists);

        MarketScreens.tapTab(tabs, 1);
        // industries is the view captured while tab 1 was first shown; its first attached child
        // gives the board name to tap.
        String name = ((TextView) industries.getChildAt(0).findViewById(R.id.tvBoardName)).getText().toString();
        AppDriver.tapRow(industries, 0);
        // The industry's detail (type 7) lists its member stocks (fetch_indu_detail, fetch_indu_stks).
        assertEquals(7, MarketScreens.assertOpensDetail(driver, "HK-" + name).getSecType());
        Activity detail = driver.startLast();
        List<String> members = new java.util.ArrayList<>();
        // The expected members come from the server model's sector with the same asset id, so the
        // check follows the server data instead of a fixed list.
        for (server.market.Instrument ins : server.market.Sectors.find(driver.servers.market, "HK", false, "HK-" + name).members) {
            members.add(ins.name);
        }
        // Together with the size check below, this proves every member is shown and, as long as no
        // name repeats, nothing else is.
        AppDriver.await("the member stocks", () -> MarketScreens.constituents(detail).containsAll(members));
        View list = detail.findViewById(R.id.fl_stock_fund);
        // Walks up the parents to the first NestedScrollView and scrolls it so the member list is
        // in view for the screenshot.
        for (View v = list; v != null; v = (View) v.getParent()) {
            if (v instanceof androidx.core.widget.NestedScrollView) {
                v.scrollTo(0, list.getTop());
                break;
            }
        }
        driver.shot("industry-members", detail);
        assertEquals(members.size(), MarketScreens.constituents(detail).size());

        // Touching its return chart on the last day shows that day's returns, as the chart holds
        // them from the server, in the header: the industry's own in its field, the benchmark's
        // in the CSI 300 field.
        StockChart chart = detail.findViewById(R.id.mMaxBugChartView);
        // Until the chart has a config with entities, a touch has no day to select and the header
        // would stay unformatted.
        AppDriver.await("the return chart", () -> chart.getConfig() != null && !chart.getConfig().getEntities().isEmpty());
        // Scrolls the same enclosing NestedScrollView back to the top, so the chart and its header
        // fields are in view for the shot.
        for (View v = chart; v != null; v = (View) v.getParent()) {
            if (v instanceof androidx.core.widget.NestedScrollView) {
                v.scrollTo(0, 0);
                break;
            }
        }
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN one pixel inside the right edge, at half height, selects the last
        // day drawn; the point lies within the chart's bounds, which a touch at the full width
        // would not.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, chart.getHeight() / 2f, 0));
        TextView own = detail.findViewById(R.id.tv_this_fund_value);
        TextView benchmark = detail.findViewById(R.id.tv_shanghai_300_text_value);
        // The fields count as filled once both texts end in "%", which they only do after the
        // touched day has been formatted into them.
        AppDriver.awaitFrames(detail, "the touched day's returns", () -> own.getText().toString().endsWith("%")
                && benchmark.getText().toString().endsWith("%"));
        driver.shot("industry-returns-touched", detail);
        // The entity at the config's end index is the rightmost day shown, the one the touch
        // selected.
        StockVolumeData day = (StockVolumeData) chart.getConfig().getEntities().get(chart.getConfig().getEndIndex());
        // Series are looked up by the same string resources the chart uses as their labels.
        double ownReturn = seriesValue(day, detail.getString(R.string.name_index));
        double benchmarkReturn = seriesValue(day, detail.getString(R.string.hu_shen_300));
        // Returns that differ in magnitude by more than 0.2 make the ratio check below able to
        // tell the two fields apart if they were swapped.
        assertTrue(ownReturn + " " + benchmarkReturn, Math.abs(Math.abs(ownReturn) - Math.abs(benchmarkReturn)) > 0.2);
        // Both fields take the same formatting: each has its return's sign, and their ratio is
        // that of the returns.
        assertEquals(own.getText().toString(), Math.signum(ownReturn), Math.signum(percent(own)), 0);
        assertEquals(benchmark.getText().toString(), Math.signum(benchmarkReturn), Math.signum(percent(benchmark)), 0);
        double ratio = ownReturn / benchmarkReturn;
        // The tolerance is 5% of the ratio, leaving room for rounded display: returns 1.50 and
        // 0.60 give ratio 2.5, so the fields' ratio may lie between 2.375 and 2.625.
        assertEquals(ratio, percent(own) / percent(benchmark), Math.abs(ratio) * 0.05);
    }

    /**
     * Searches the day's name and value pairs in order and returns the first match; an absent
     * series fails with the names that were there.
     */
    private static double seriesValue(StockVolumeData day, String series) {
        for (kotlin.Pair<String, Float> value : day.getVolumes()) {
            if (value.getFirst().equals(series)) {
                return value.getSecond();
            }
        }
        throw new AssertionError(series + " not in " + day.getVolumes());
    }

    /**
     * Strips "%" and "+" before parsing, so "+1.20%" gives 1.2 and "-0.85%" gives -0.85.
     */
    private static double percent(TextView view) {
        return Double.parseDouble(view.getText().toString().replace("%", "").replace("+", ""));
    }

    @Test
    public void rankingListOpensOnTheTappedBlockSortedAndPages() throws Exception {
        Activity main = driver.firstStart();
        driver.openTab(main, AppDriver.MARKET);
        // rvMarketOther holds one block per ranking, each with its own "more" button and inner
        // list.
        RecyclerView blocks = main.findViewById(R.id.rvMarketOther);
        AppDriver.await("the rankings", () -> AppDriver.texts(blocks).contains("GEM"));
        // The GEM block's "more" opens the ranking list on the GEM tab.
        ((ViewGroup) blocks.getLayoutManager().findViewByPosition(1)).findViewById(R.id.ivMore).performClick();
        Activity list = driver.startLast();
        assertEquals("HkStockListActivity", list.getClass().getSimpleName());
        SlidingTabLayout tabs = list.findViewById(R.id.tlType);
        // The list opens on tab 1, the same position the tapped block has on the market page.
        assertEquals(1, tabs.getCurrentTab());
        RecyclerView gem = MarketScreens.rows(list, 1);
        AppDriver.await("the GEM stocks", () -> MarketScreens.dataCount(gem) >= 8);
        driver.shot("ranking-gem", list);
        assertDescending(MarketScreens.column(gem, R.id.tvRatio));
        assertTrue(AppDriver.texts(gem).contains("TradeGo Holdings"));

        // All HK stocks: a first page of 50, the rest when the list is scrolled to its end.
        MarketScreens.tapTab(tabs, 2);
        RecyclerView all = MarketScreens.rows(list, 2);
        // Exactly 50 means the first page is in and no further page has been fetched yet.
        AppDriver.await("the first page", () -> MarketScreens.dataCount(all) == 50);
        // Position 50 is the first slot past the 50 data rows, so scrolling there is what makes
        // the adapter ask for the next page.
        all.scrollToPosition(50);
        // 56 means the second page brought six more rows.
        AppDriver.await("the next page", () -> MarketScreens.dataCount(all) == 56);
        driver.shot("ranking-all-hk", list);

        // Position 50 is now the first row of the second page, so the tap checks that a paged row
        // opens its own detail.
        String code = ((TextView) all.getLayoutManager().findViewByPosition(50).findViewById(R.id.tvStockCode)).getText().toString();
        AppDriver.tapRow(all, 50);
        MarketScreens.assertOpensDetail(driver, code);
    }

    @Test
    public void usRankingListOpensOnTheChinaConceptTab() throws Exception {
        Activity main = driver.firstStart();
        driver.openTab(main, AppDriver.MARKET);
        // Tab 1 of the market strip is the US page.
        MarketScreens.tapTab(main.findViewById(R.id.tlMarket), 1);
        View page = MarketScreens.page(main, 1);
        AppDriver.await("the US rankings", () -> AppDriver.texts(page.findViewById(R.id.expandableRankChineseConcept)).size() > 3);
        page.findViewById(R.id.expandableRankChineseConcept).findViewById(R.id.ivMore).performClick();
        Activity list = driver.startLast();
        assertEquals("UsStockListActivity", list.getClass().getSimpleName());
        // The China concept ranking is page 0 of the US list screen, so the tapped block opens it.
        RecyclerView china = MarketScreens.rows(list, 0);
        AppDriver.await("the China concept stocks", () -> MarketScreens.dataCount(china) >= 5);
        driver.shot("ranking-us-china", list);
        List<String> texts = AppDriver.texts(china);
        assertTrue(texts.contains("Alibaba Group ADR") && texts.contains("NIO Inc ADR"));
        // A name from outside the China concept ranking must be absent, which shows the list is
        // filtered and not all US stocks.
        assertTrue(!texts.contains("Apple Inc"));
        assertDescending(MarketScreens.column(china, R.id.tvRatio));
    }

    /** Percent texts such as "+1.20%", in the order shown, never rising. */
    static void assertDescending(List<String> percents) {
        // Fewer than two values would let the loop pass without comparing anything, so at least
        // two are required.
        assertTrue(percents.toString(), percents.size() > 1);
        for (int i = 1; i < percents.size(); i++) {
            // Equal neighbours pass: "+1.20%", "+1.20%", "-0.30%" is accepted, while "0.50%"
            // followed by "+1.20%" fails.
            assertTrue(percents.toString(), MarketScreens.percent(percents.get(i)) <= MarketScreens.percent(percents.get(i - 1)));
        }
    }
}
