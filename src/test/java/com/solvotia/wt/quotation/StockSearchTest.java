/*
 * Drives the app's search screen end to end under Robolectric, through an AppDriver that logs in,
 * opens tabs, starts the activities the app asks for and exposes the server state the app talks
 * to. Each test seeds users, groups and follows into that state and acts on the screen. It then
 * polls the views with awaitFrames and the server state with await until they match, because
 * answers arrive asynchronously. openSearch and groupDialog share the path into search and into a
 * result's group dialog. awaitItems compares the results adapter's data as "name|type" strings
 * with the expected list.
 */
package com.solvotia.wt.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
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

import server.state.ServerState;
import server.state.Watchlists;

/**
 * Search (StockSearchActivity, SearchTypesFragment, StockSearchFragment) from the watchlist's
 * header bar, against the stand-in quotation server's search_mkt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockSearchTest {

    /**
     * Built anew before every test, so no test reuses another's driver.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("watchlist");
    }

    /**
     * Each query is set as text, and the list is awaited until the adapter's data equals exactly
     * the expected name|type pairs, in order. A name, a bare code (700), initials (ncb), two words
     * with a space and a common word (trust) each find results. The type numbers are compared as
     * the server returns them.
     */
    @Test
    public void codeNameOrInitialsGiveResultsByTypeAndTheKeywordsAreKept() throws Exception {
        Activity search = openSearch();
        EditText query = search.findViewById(R.id.etCondition);
        RecyclerView results = search.findViewById(R.id.rvSearch);

        query.setText("tencent");
        awaitItems(search, "Tencent Holdings|101", "Tencent Call 2706A|401", "Tencent Call 2709B|401",
                "Tencent Put 2706A|402", "Tencent Bull 2712R|403", "Tencent Bear 2712S|404");
        driver.shot("search-name", search);
        // The first row's texts are the name, then the code without the market suffix.
        assertEquals(Arrays.asList("Tencent Holdings", "00700"), AppDriver.texts(results.getChildAt(0)));

        query.setText("700");
        awaitItems(search, "Tencent Holdings|101");
        query.setText("ncb");
        awaitItems(search, "Northern Construction Bank|101");
        query.setText("hs tech");
        awaitItems(search, "HS Tech Index ETF|302", "HS Tech Index|501");
        query.setText("trust");
        awaitItems(search, "Harbour Telecom Trust|101", "SPDR S&P 500 ETF Trust|201", "Harbour REIT Trust|301",
                "Fortune Property Trust|301", "Invesco QQQ Trust|201");
        driver.shot("search-funds", search);

        // An empty query shows the keywords that found something, newest first (after any of an
        // earlier search in this process); clearing them hides them.
        query.setText("");
        RecyclerView keywords = search.findViewById(R.id.rvLatelySearch);
        // The last query set comes first. The wait checks that there are at least five texts
        // before calling subList, so subList(0, 5) cannot throw while the list is still filling.
        List<String> expected = Arrays.asList("trust", "hs tech", "ncb", "700", "tencent");
        AppDriver.awaitFrames(search, "the recent keywords", () -> keywords.isShown()
                && AppDriver.texts(keywords).size() >= 5 && expected.equals(AppDriver.texts(keywords).subList(0, 5)));
        driver.shot("search-recent", search);
        // The delete-all button clears the recent keywords, and the wait passes once their list is
        // no longer shown.
        search.findViewById(R.id.ivDeleteAllSearch).performClick();
        AppDriver.awaitFrames(search, "the keywords cleared", () -> !keywords.isShown());
    }

    @Test
    public void aResultFollowedFromAGroupJoinsItAndOpensItsDetail() throws Exception {
        // The new user's isDoubleCheck field is set to 1 before any login, as the other tests that
        // add a user also do.
        driver.servers.state.addUser("20021", "searcher", "search123", "135790").isDoubleCheck = 1;
        Watchlists lists = driver.servers.state.watchlists;
        Watchlists.Group picks = lists.addGroup("searcher", "Picks");
        // HSBC (00005.HK) is followed into Picks and AAPL.US with a null group list, so Picks
        // itself holds only HSBC and its tab shows one name.
        lists.follow("searcher", Arrays.asList(String.valueOf(picks.id)), Arrays.asList("00005.HK"));
        lists.follow("searcher", null, Arrays.asList("AAPL.US"));
        Activity main = driver.login("searcher", "search123");
        driver.openTab(main, AppDriver.WATCHLIST);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        // Five tabs are expected, and the user's group is at index 4, which is tapped; the last
        // test's tab names show the same place for its own group.
        AppDriver.awaitFrames(main, "the group tabs", () -> tabs.getChildCount() == 5);
        tabs.getChildAt(4).performClick();
        RecyclerView rows = WatchlistTabTest.awaitRows(main, 1);
        assertEquals(Arrays.asList("HSBC Holdings"), WatchlistTabTest.names(rows));

        // The list's footer searches for stocks to add to this group.
        View footer = rows.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is the row after the single stock, the list's footer, whose only text is "Add
        // stocks". Its first child takes the click.
        assertEquals(Arrays.asList("Add stocks"), AppDriver.texts(footer));
        ((ViewGroup) footer).getChildAt(0).performClick();
        // The footer's click asks for the search screen, so the follow button used below adds to
        // the group the footer belongs to.
        Activity search = driver.startLast();
        ((EditText) search.findViewById(R.id.etCondition)).setText("13001");
        // Searching by the bare code 13001 gives exactly one warrant.
        awaitItems(search, "Tencent Call 2706A|401");
        RecyclerView results = search.findViewById(R.id.rvSearch);
        results.getChildAt(0).findViewById(R.id.ivAddFollow).performClick();
        // The server state is polled, not the views: the warrant must land in Picks under its full
        // code with the .HK suffix, and also count as followed overall.
        AppDriver.await("the warrant in the group", () -> lists.stocks("searcher", picks.id).contains("13001.HK"));
        assertTrue("and followed", lists.followed("searcher", "13001.HK"));
        AppDriver.awaitFrames(search, "the result shown followed", () -> results.getChildAt(0).findViewById(R.id.tvFollowed).isShown());
        driver.shot("search-followed", search);

        // A tap on the result opens its detail, and it joins the browse history.
        AppDriver.tapRow(results, 0);
        // The regex strips everything up to the last dot of the started intent's short class name,
        // so the check holds whatever package the activity is in.
        assertEquals("NewIndividualDetailActivity", driver.peekStarted().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Activity detail = driver.startLast();
        driver.shot("search-opens-detail", detail);
        detail.finish();
        driver.comeBack(search);
        ((EditText) search.findViewById(R.id.etCondition)).setText("");
        RecyclerView browsed = search.findViewById(R.id.rvBrowse);
        // The newest browse entry is the warrant just opened, and its first text is compared as
        // the row shows it, "Tencen".
        AppDriver.awaitFrames(search, "the browse history, newest first", () -> browsed.isShown() && browsed.getChildCount() > 0
                && "Tencen".equals(AppDriver.texts(browsed).get(0)));
        driver.shot("search-browsed", search);

        search.finish();
        driver.comeBack(main);
        // Back on the watchlist, Picks lists HSBC and then the warrant, so it has two names.
        AppDriver.awaitFrames(main, "the group with the warrant", () -> WatchlistTabTest.names(WatchlistTabTest.visibleList(main)).size() == 2);
        assertEquals(Arrays.asList("HSBC Holdings", "Tencent Call 2706A"), WatchlistTabTest.names(WatchlistTabTest.visibleList(main)));
    }

    @Test
    public void aResultsDetailAddsItToAGroupThroughTheGroupDialog() throws Exception {
        driver.servers.state.addUser("20022", "focuser", "focus123", "135790").isDoubleCheck = 1;
        Watchlists lists = driver.servers.state.watchlists;
        Watchlists.Group picks = lists.addGroup("focuser", "Picks");
        Activity search = openSearch("focuser", "focus123");

        DialogFragment dialog = groupDialog(search, "ncb", "Northern Construction Bank|101");
        driver.shot("group-dialog", search, dialog.getDialog().getWindow().getDecorView());
        RecyclerView groups = dialog.getDialog().findViewById(R.id.rv_group);
        // Row 0 of the dialog's group list is the header line and row 1 is the user's only group,
        // so ticking row 1 chooses Picks.
        assertEquals(Arrays.asList("Choose a group", "Picks"), AppDriver.texts(groups).subList(0, 2));
        ((CompoundButton) groups.getChildAt(1).findViewById(R.id.cbGroupName)).setChecked(true);
        dialog.getDialog().findViewById(R.id.tv_fund_cash_confirm).performClick();
        // Picks must then hold exactly the bank, 00939.HK, which was found by its initials "ncb".
        AppDriver.await("the bank in Picks", () -> lists.stocks("focuser", picks.id).equals(Arrays.asList("00939.HK")));
        assertTrue("and followed", lists.followed("focuser", "00939.HK"));
    }

    @Test
    public void theGroupDialogMakesANewGroupWithTheStockThatTheWatchlistShows() throws Exception {
        driver.servers.state.addUser("20023", "grouper", "group123", "135790").isDoubleCheck = 1;
        Watchlists lists = driver.servers.state.watchlists;
        Activity search = openSearch("grouper", "group123");

        DialogFragment dialog = groupDialog(search, "alpha commerce", "Alpha Commerce Group|101");
        ((EditText) dialog.getDialog().findViewById(R.id.et_group_name)).setText("Ideas");
        // Typing a name into the new-group field ticks the footer's box on its own; the test only
        // checks that it is ticked.
        assertTrue("the new group's row is ticked", ((CompoundButton) dialog.getDialog().findViewById(R.id.footer_cb)).isChecked());
        driver.shot("group-dialog-new-group", search, dialog.getDialog().getWindow().getDecorView());
        dialog.getDialog().findViewById(R.id.tv_fund_cash_confirm).performClick();
        // The stand-in's lists change under its lock while the app calls it.
        AppDriver.await("a new group Ideas with the stock", () -> {
            synchronized (lists) {
                // The group is looked up by name, because its id is assigned by the server. The
                // check stays false until the group exists.
                for (Watchlists.Group group : lists.groups("grouper")) {
                    if (group.name.equals("Ideas")) {
                        return lists.stocks("grouper", group.id).equals(Arrays.asList("09988.HK"));
                    }
                }
                return false;
            }
        });

        // The next start shows the new group in the watchlist, with the stock.
        Activity again = driver.nextStart();
        driver.openTab(again, AppDriver.WATCHLIST);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) again.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        AppDriver.awaitFrames(again, "the group tabs", () -> tabs.getChildCount() == 5);
        // The new group comes after the four fixed tabs, at index 4, which is tapped next.
        assertEquals(Arrays.asList("All", "HK stocks", "US stocks", "Funds", "Ideas"), AppDriver.texts(tabs));
        tabs.getChildAt(4).performClick();
        assertEquals(Arrays.asList("Alpha Commerce Group"), WatchlistTabTest.names(WatchlistTabTest.awaitRows(again, 1)));
        driver.shot("new-group-in-watchlist", again);
    }

    /** Searches, opens the one result's detail and taps its follow button: the group dialog. */
    private DialogFragment groupDialog(Activity search, String query, String result) throws Exception {
        ((EditText) search.findViewById(R.id.etCondition)).setText(query);
        // The result must be the only one, because awaitItems compares the whole list; row 0 is
        // then tapped.
        awaitItems(search, result);
        AppDriver.tapRow(search.findViewById(R.id.rvSearch), 0);
        FragmentActivity detail = (FragmentActivity) driver.startLast();
        // The follow button may not exist yet when the detail starts, so it is checked for null
        // before isShown.
        AppDriver.awaitFrames(detail, "the detail's follow button", () -> detail.findViewById(R.id.rlFocus) != null
                && detail.findViewById(R.id.rlFocus).isShown());
        detail.findViewById(R.id.rlFocus).performClick();
        // The dialog is found by its tag, and the wait also requires its group list to have more
        // than one child view drawn.
        AppDriver.awaitFrames(detail, "the group dialog", () -> AppDriver.dialogFragment(detail, "DialogFundAddFocusInfo") != null
                && ((RecyclerView) AppDriver.dialogFragment(detail, "DialogFundAddFocusInfo").getDialog().findViewById(R.id.rv_group)).getChildCount() > 1);
        return AppDriver.dialogFragment(detail, "DialogFundAddFocusInfo");
    }

    /** The watchlist tab's search button opens the search screen. */
    private Activity openSearch() throws Exception {
        // The demo account's credentials come from ServerState.
        return openSearch(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
    }

    private Activity openSearch(String user, String password) throws Exception {
        Activity main = driver.login(user, password);
        driver.openTab(main, AppDriver.WATCHLIST);
        // The search button sits inside the main screen's header bar.
        main.findViewById(R.id.main_header_bar).findViewById(R.id.ivSearch).performClick();
        Activity search = driver.startLast();
        assertEquals("StockSearchActivity", search.getClass().getSimpleName());
        return search;
    }

    /**
     * Three conditions must hold at once: the list is shown, the adapter's data equals the
     * expected list in order, and there are as many child views as items, so the rows are also
     * laid out.
     */
    private static void awaitItems(Activity search, String... expected) throws Exception {
        RecyclerView results = search.findViewById(R.id.rvSearch);
        AppDriver.awaitFrames(search, "the results " + Arrays.asList(expected), () -> results.isShown()
                && items(results).equals(Arrays.asList(expected)) && results.getChildCount() == expected.length);
    }

    /** The results' "name|type" in row order. */
    private static List<String> items(RecyclerView results) {
        // Each entry joins the item's name and stock type with a pipe, for example "Tencent
        // Holdings|101".
        List<String> out = new ArrayList<>();
        for (SearchItem item : ((SearchContentAdapter) results.getAdapter()).getData()) {
            out.add(item.getName() + "|" + item.getStkType());
        }
        return out;
    }
}
