package com.solvotia.wt.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.SearchItem;
import com.solvotia.wt.quotation.view.adapter.SearchContentAdapter;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.state.Watchlists;

/**
 * Search (StockSearchActivity, SearchTypesFragment, StockSearchFragment) from the watchlist's
 * header bar, against the stand-in quotation server's search_mkt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockSearchTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("watchlist");
    }

    @Test
    public void codeNameOrInitialsGiveResultsByTypeAndTheKeywordsAreKept() throws Exception {
        Activity search = openSearch();
        EditText query = search.findViewById(R.id.etCondition);
        RecyclerView results = search.findViewById(R.id.rvSearch);

        query.setText("tencent");
        awaitItems(search, "Tencent Holdings|101", "Tencent Call 2706A|401", "Tencent Call 2709B|401",
                "Tencent Put 2706A|402", "Tencent Bull 2712R|403", "Tencent Bear 2712S|404");
        driver.shot("search-name", search);
        assertEquals(Arrays.asList("Tencent Holdings", "00700"), AppDriver.texts(results.getChildAt(0)));

        query.setText("700");
        awaitItems(search, "Tencent Holdings|101");
        query.setText("ncb");
        awaitItems(search, "Northern Construction Bank|101");
        query.setText("hs tech");
        awaitItems(search, "HS Tech Index ETF|302", "HS Tech Index|501");

        // An empty query shows the keywords that found something, newest first (after any of an
        // earlier search in this process); clearing them hides them.
        query.setText("");
        RecyclerView keywords = search.findViewById(R.id.rvLatelySearch);
        List<String> expected = Arrays.asList("hs tech", "ncb", "700", "tencent");
        AppDriver.awaitFrames(search, "the recent keywords", () -> keywords.isShown()
                && AppDriver.texts(keywords).size() >= 4 && expected.equals(AppDriver.texts(keywords).subList(0, 4)));
        driver.shot("search-recent", search);
        search.findViewById(R.id.ivDeleteAllSearch).performClick();
        AppDriver.awaitFrames(search, "the keywords cleared", () -> !keywords.isShown());
    }

    @Test
    public void aResultFollowedFromAGroupJoinsItAndOpensItsDetail() throws Exception {
        driver.servers.state.addUser("20021", "searcher", "search123", "135790");
        Watchlists lists = driver.servers.state.watchlists;
        Watchlists.Group picks = lists.addGroup("searcher", "Picks");
        lists.follow("searcher", Arrays.asList(String.valueOf(picks.id)), Arrays.asList("00005.HK"));
        lists.follow("searcher", null, Arrays.asList("AAPL.US"));
        Activity main = driver.login("searcher", "search123");
        driver.openTab(main, AppDriver.WATCHLIST);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        tabs.getChildAt(4).performClick();
        RecyclerView rows = WatchlistTabTest.awaitRows(main, 1);
        assertEquals(Arrays.asList("HSBC Holdings"), WatchlistTabTest.names(rows));

        // The list's footer searches for stocks to add to this group.
        View footer = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(Arrays.asList("Add stocks"), AppDriver.texts(footer));
        ((ViewGroup) footer).getChildAt(0).performClick();
        Activity search = driver.startLast();
        ((EditText) search.findViewById(R.id.etCondition)).setText("13001");
        awaitItems(search, "Tencent Call 2706A|401");
        RecyclerView results = search.findViewById(R.id.rvSearch);
        results.getChildAt(0).findViewById(R.id.ivAddFollow).performClick();
        AppDriver.await("the warrant in the group", () -> lists.stocks("searcher", picks.id).contains("13001.HK"));
        assertTrue("and followed", lists.followed("searcher", "13001.HK"));
        AppDriver.awaitFrames(search, "the result shown followed", () -> results.getChildAt(0).findViewById(R.id.tvFollowed).isShown());
        driver.shot("search-followed", search);

        // A tap on the result opens its detail, and it joins the browse history.
        AppDriver.tapRow(results, 0);
        assertEquals("NewIndividualDetailActivity", driver.peekStarted().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Activity detail = driver.startLast();
        driver.shot("search-opens-detail", detail);
        detail.finish();
        driver.comeBack(search);
        ((EditText) search.findViewById(R.id.etCondition)).setText("");
        RecyclerView browsed = search.findViewById(R.id.rvBrowse);
        AppDriver.awaitFrames(search, "the browse history, newest first", () -> browsed.isShown() && browsed.getChildCount() > 0
                && "Tencen".equals(AppDriver.texts(browsed).get(0)));
        driver.shot("search-browsed", search);

        search.finish();
        driver.comeBack(main);
        AppDriver.awaitFrames(main, "the group with the warrant", () -> WatchlistTabTest.names(WatchlistTabTest.visibleList(main)).size() == 2);
        assertEquals(Arrays.asList("HSBC Holdings", "Tencent Call 2706A"), WatchlistTabTest.names(WatchlistTabTest.visibleList(main)));
    }

    /** The watchlist tab's search button opens the search screen. */
    private Activity openSearch() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.WATCHLIST);
        main.findViewById(R.id.main_header_bar).findViewById(R.id.ivSearch).performClick();
        Activity search = driver.startLast();
        assertEquals("StockSearchActivity", search.getClass().getSimpleName());
        return search;
    }

    private static void awaitItems(Activity search, String... expected) throws Exception {
        RecyclerView results = search.findViewById(R.id.rvSearch);
        AppDriver.awaitFrames(search, "the results " + Arrays.asList(expected), () -> results.isShown()
                && items(results).equals(Arrays.asList(expected)) && results.getChildCount() == expected.length);
    }

    /** The results' "name|type" in row order. */
    private static List<String> items(RecyclerView results) {
        List<String> out = new ArrayList<>();
        for (SearchItem item : ((SearchContentAdapter) results.getAdapter()).getData()) {
            out.add(item.getName() + "|" + item.getStkType());
        }
        return out;
    }
}
