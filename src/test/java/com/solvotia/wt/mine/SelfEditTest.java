/*
 * Drives the watchlist edit screen for users added to driver.servers.state, each with their own
 * groups. openEdit logs the user in, picks a group tab and opens the edit screen. On it, ViewPager
 * page 0 holds the stock list (rvGroupStock) and page 1 the group list (rvGroup). Actions go
 * through tap, which clicks and then idles so that work the click posts has run. Each check reads
 * either the server's Watchlists, under its lock, or the rows the RecyclerView has laid out. Group
 * rows are read through tvGroupName and stock rows through their cbStockName checkbox, so both
 * readers see only rows that exist as child views.
 */
package com.solvotia.wt.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.WatchlistTabTest;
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
 * The watchlist's edit screen (SelfEditActivity) from the tab's edit button: its group page
 * (GroupEditFragment) and its stock page (StockEditFragment), against the stand-in's groups.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfEditTest {

    private AppDriver driver;
    /**
     * The server's watchlist state, which the app changes through its calls. Assertions on it show
     * what was saved, not only what the screen shows.
     */
    private Watchlists lists;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("watchlist");
        lists = driver.servers.state.watchlists;
    }

    @Test
    public void groupsAreCreatedRenamedDeletedAndReordered() throws Exception {
        // The password given here must be the one openEdit picks for this name: group123 for
        // grouped, stock123 for everyone else.
        driver.servers.state.addUser("20031", "grouped", "group123", "135790").isDoubleCheck = 1;
        // Custom groups are kept in the order they are added, Tech then Banks, after the system
        // groups.
        lists.addGroup("grouped", "Tech");
        lists.addGroup("grouped", "Banks");
        Activity edit = openEdit("grouped", 0);
        ((ViewPager) edit.findViewById(R.id.vpSelfEdit)).setCurrentItem(1);
        // The group list on page 1 of the pager.
        RecyclerView rows = edit.findViewById(R.id.rvGroup);
        // Seven children: four system groups, the two own groups and the footer row. texts yields
        // eleven strings because each system row also shows a "System" label.
        AppDriver.awaitFrames(edit, "the group rows", () -> rows.getChildCount() == 7);
        driver.shot("group-edit", edit);
        assertEquals(Arrays.asList("All", "System", "HK stocks", "System", "US stocks", "System", "Funds", "System",
                "Tech", "Banks", "New group"), AppDriver.texts(rows));

        // A new group: an empty name is stopped by the screen's check, a name makes the group.
        View footer = rows.getChildAt(6).findViewById(R.id.rlFooter);
        // The footer's tap opens the new-group dialog, read back as the newest dialog.
        tap(footer);
        Dialog dialog = AppDriver.latestDialog();
        driver.shot("group-new-dialog", edit, dialog.getWindow().getDecorView());
        // Confirming with the input left empty only raises a toast.
        tap(dialog.findViewById(R.id.tvPositive));
        assertEquals("Enter a group name", AppDriver.latestToast());
        // Six is the four system groups plus Tech and Banks, so the empty name created nothing on
        // the server.
        assertEquals(6, lists.groups("grouped").size());
        tap(footer);
        ((EditText) AppDriver.latestDialog().findViewById(R.id.etInput)).setText("Growth");
        tap(AppDriver.latestDialog().findViewById(R.id.tvPositive));
        AppDriver.awaitFrames(edit, "the new group's row", () -> groupNames(rows).contains("Growth"));
        // ownGroups lists only custom groups, in server order; the new group goes after the
        // existing ones.
        assertEquals(Arrays.asList("Tech", "Banks", "Growth"), ownGroups());

        // Rename: the chosen group of one's own shows the rename button.
        tap(rowNamed(rows, "Growth"));
        // The rename button sits on the activity, not in a row. It is shown only after one of the
        // user's own groups has been chosen, so it is awaited rather than checked at once.
        View rename = edit.findViewById(R.id.tvRename);
        AppDriver.awaitFrames(edit, "the rename button", rename::isShown);
        tap(rename);
        ((EditText) AppDriver.latestDialog().findViewById(R.id.etInput)).setText("Value");
        tap(AppDriver.latestDialog().findViewById(R.id.tvPositive));
        // The server is checked first, then the rows, since the list redraws only after the rename
        // call returns.
        AppDriver.await("the rename on the server", () -> ownGroups().equals(Arrays.asList("Tech", "Banks", "Value")));
        AppDriver.awaitFrames(edit, "the renamed row", () -> groupNames(rows).contains("Value"));

        // Delete Banks.
        tap(rowNamed(rows, "Banks").findViewById(R.id.ivDelete));
        // Deleting asks for confirmation; nothing is sent until the dialog's positive button is
        // tapped.
        tap(AppDriver.latestDialog().findViewById(R.id.tvPositive));
        AppDriver.await("Banks deleted", () -> ownGroups().equals(Arrays.asList("Tech", "Value")));
        AppDriver.awaitFrames(edit, "the row gone", () -> !groupNames(rows).contains("Banks"));

        // Reorder: Value to the top of the user's groups; leaving the screen saves the order.
        tap(rowNamed(rows, "Value").findViewById(R.id.ivTop));
        // Index 4 because the four system rows take indices 0 to 3, so the first own group lands
        // at 4.
        AppDriver.awaitFrames(edit, "Value first", () -> groupNames(rows).indexOf("Value") == 4);
        driver.shot("group-edit-reordered", edit);
        // Leaving the screen is what sends the new order; the server is polled for it below.
        tap(edit.findViewById(R.id.ivBack));
        AppDriver.await("the order on the server", () -> ownGroups().equals(Arrays.asList("Value", "Tech")));
        // The system groups remain after the edits, so the user's group list is still not empty.
        assertFalse(lists.groups("grouped").isEmpty());
    }

    @Test
    public void aGroupDeletedAfterAReorderIsGone() throws Exception {
        driver.servers.state.addUser("20033", "regroup", "stock123", "135790").isDoubleCheck = 1;
        lists.addGroup("regroup", "Tech");
        lists.addGroup("regroup", "Banks");
        // Tab 0 is the first system group; the test edits groups, not one group's stocks.
        Activity edit = openEdit("regroup", 0);
        ((ViewPager) edit.findViewById(R.id.vpSelfEdit)).setCurrentItem(1);
        RecyclerView rows = edit.findViewById(R.id.rvGroup);
        AppDriver.awaitFrames(edit, "the group rows", () -> groupNames(rows).contains("Banks"));

        // Banks to the top, then Tech deleted: the delete goes out with the new order.
        tap(rowNamed(rows, "Banks").findViewById(R.id.ivTop));
        // The move rebuilds the rows. Tech is awaited before rowNamed runs, because an absent name
        // gives indexOf -1, getChildAt(-1) returns null, and findViewById would throw.
        AppDriver.awaitFrames(edit, "the rows again", () -> groupNames(rows).contains("Tech"));
        tap(rowNamed(rows, "Tech").findViewById(R.id.ivDelete));
        tap(AppDriver.latestDialog().findViewById(R.id.tvPositive));
        // Only Banks is left, which shows the server kept the new order along with the delete.
        AppDriver.await("Tech deleted on the server", () -> ownGroups("regroup").equals(Arrays.asList("Banks")));
        AppDriver.awaitFrames(edit, "the row gone", () -> !groupNames(rows).contains("Tech"));
    }

    @Test
    public void deletingTheGroupBeingEditedTurnsTheScreenToTheAllGroup() throws Exception {
        driver.servers.state.addUser("20034", "pruner", "stock123", "135790").isDoubleCheck = 1;
        lists.addGroup("pruner", "Tech");
        lists.addGroup("pruner", "Banks");
        // Tab 4 is the first own group, Tech, after the four system tabs.
        Activity edit = openEdit("pruner", 4);
        TextView title = edit.findViewById(R.id.tvChildTitle);
        // The child title shows the group being edited, in the bracket_format string.
        assertEquals(String.format(edit.getString(R.string.bracket_format), "Tech"), title.getText().toString());
        ViewPager pages = edit.findViewById(R.id.vpSelfEdit);
        pages.setCurrentItem(1);
        RecyclerView rows = edit.findViewById(R.id.rvGroup);
        AppDriver.awaitFrames(edit, "the group rows", () -> groupNames(rows).contains("Tech"));

        tap(rowNamed(rows, "Tech").findViewById(R.id.ivDelete));
        tap(AppDriver.latestDialog().findViewById(R.id.tvPositive));
        AppDriver.await("Tech deleted", () -> ownGroups("pruner").equals(Arrays.asList("Banks")));
        AppDriver.awaitFrames(edit, "the row gone", () -> !groupNames(rows).contains("Tech"));
        // The screen goes on with the group All, which has no rename, on either page.
        assertEquals(String.format(edit.getString(R.string.bracket_format), "All"), title.getText().toString());
        // Moves to the stock page and back without animation, so the rename check below runs on
        // the group page after it has been shown again.
        pages.setCurrentItem(0, false);
        pages.setCurrentItem(1, false);
        AppDriver.idle();
        driver.shot("group-edit-current-deleted", edit);
        assertFalse("no rename for the group All", edit.findViewById(R.id.tvRename).isShown());
    }

    @Test
    public void stocksAreReorderedAddedToAnotherGroupRemovedAndDeletedAndTheListsShowItAfterANewStart() throws Exception {
        driver.servers.state.addUser("20032", "stocker", "stock123", "135790").isDoubleCheck = 1;
        // addGroup returns the server's group, whose id the checks below use to read that group's
        // stocks.
        Watchlists.Group picks = lists.addGroup("stocker", "Picks");
        Watchlists.Group other = lists.addGroup("stocker", "Other");
        // The three stocks are followed into Picks alone, in this order.
        lists.follow("stocker", Arrays.asList(String.valueOf(picks.id)), Arrays.asList("00700.HK", "00005.HK", "AAPL.US"));
        // Tab 4 is Picks, the first own group after the four system tabs.
        Activity edit = openEdit("stocker", 4);
        RecyclerView rows = edit.findViewById(R.id.rvGroupStock);
        AppDriver.awaitFrames(edit, "the group's stocks", () -> stockNames(rows).size() == 3);
        assertEquals(Arrays.asList("Tencent Holdings", "HSBC Holdings", "Apple Inc"), stockNames(rows));

        // Apple to the top: the new order is saved at once.
        tap(stockRow(rows, "Apple Inc").findViewById(R.id.ivTop));
        // The moved stock goes first and the others keep their order, with no need to leave the
        // screen.
        AppDriver.await("the order on the server", () -> lists.stocks("stocker", picks.id).equals(Arrays.asList("AAPL.US", "00700.HK", "00005.HK")));
        driver.shot("stock-edit-reordered", edit);

        // Tencent into the group Other too.
        tick(rows, "Tencent Holdings", true);
        // The join dialog lists the groups the ticked stocks can be added to.
        tap(edit.findViewById(R.id.tvJoinOther));
        Dialog join = AppDriver.latestDialog();
        RecyclerView targets = join.findViewById(R.id.rvGroup);
        AppDriver.awaitFrames(edit, "the other groups", () -> targets.getChildCount() == 2);
        // Two rows: a new-group row and Other. Picks, the group being edited, is not offered.
        assertEquals(Arrays.asList("New group", "Other"), AppDriver.texts(targets));
        driver.shot("stock-edit-join-other", edit, join.getWindow().getDecorView());
        ((CompoundButton) targets.getChildAt(1).findViewById(R.id.cbGroupName)).setChecked(true);
        // Confirms the row ticked for Other.
        tap(join.findViewById(R.id.tvPositive));
        AppDriver.await("Tencent in Other", () -> lists.stocks("stocker", other.id).equals(Arrays.asList("00700.HK")));

        // HSBC out of this group only.
        AppDriver.awaitFrames(edit, "the list again", () -> stockNames(rows).size() == 3);
        // Clears Tencent's tick from the join step, so only HSBC is picked for removal.
        tick(rows, "Tencent Holdings", false);
        tick(rows, "HSBC Holdings", true);
        tap(edit.findViewById(R.id.tvRemove));
        tap(AppDriver.latestDialog().findViewById(R.id.tvPositive));
        AppDriver.await("HSBC out of Picks", () -> lists.stocks("stocker", picks.id).equals(Arrays.asList("AAPL.US", "00700.HK")));
        // Taking HSBC out of Picks leaves it followed; only its place in that group goes.
        assertTrue("still followed", lists.followed("stocker", "00005.HK"));
        // the list reloaded without HSBC, so the three rows awaited below are the all-stocks group's
        AppDriver.awaitFrames(edit, "Picks reloaded", () -> stockNames(rows).size() == 2);

        // The all-stocks group (chosen on the group page): deleting HSBC there unfollows it.
        ((ViewPager) edit.findViewById(R.id.vpSelfEdit)).setCurrentItem(1);
        // The group page's list, where row 0 is the group that holds every followed stock.
        RecyclerView groups = edit.findViewById(R.id.rvGroup);
        AppDriver.awaitFrames(edit, "the group page", () -> groups.getChildCount() > 0);
        tap(groups.getChildAt(0));
        ((ViewPager) edit.findViewById(R.id.vpSelfEdit)).setCurrentItem(0);
        // Three names alone could still be Picks' list. Waiting also for the remove button to be
        // hidden makes sure the list shown is the all-stocks group's.
        AppDriver.awaitFrames(edit, "all followed stocks", () -> stockNames(rows).size() == 3 && !edit.findViewById(R.id.tvRemove).isShown());
        for (String name : stockNames(rows)) {
            // Ticks HSBC and clears every other row, so the delete covers HSBC alone.
            tick(rows, name, name.equals("HSBC Holdings"));
        }
        tap(edit.findViewById(R.id.tvDelete));
        tap(AppDriver.latestDialog().findViewById(R.id.tvPositive));
        AppDriver.await("HSBC unfollowed", () -> !lists.followed("stocker", "00005.HK"));

        // A new start shows the groups as they are now.
        Activity main = driver.nextStart();
        // The new start reads the groups from the server again rather than from the edit screen.
        driver.openTab(main, AppDriver.WATCHLIST);
        // The tab strip's first child holds one view per group tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        // Six tabs: four system groups plus Picks and Other.
        AppDriver.awaitFrames(main, "the group tabs", () -> tabs.getChildCount() == 6);
        tap(tabs.getChildAt(4));
        // Picks shows Apple before Tencent, the saved order, and HSBC is gone.
        assertEquals(Arrays.asList("Apple Inc", "Tencent Holdings"), WatchlistTabTest.names(WatchlistTabTest.awaitRows(main, 2)));
        driver.shot("stock-edit-after-new-start", main);
        tap(tabs.getChildAt(5));
        // Waits until the pager is on Other before reading rows, so Picks' rows are not read by
        // mistake.
        AppDriver.awaitFrames(main, "the group Other", () -> ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem() == 5);
        assertEquals(Arrays.asList("Tencent Holdings"), WatchlistTabTest.names(WatchlistTabTest.awaitRows(main, 1)));
    }

    /**
     * Reads the names of the stock rows laid out now, in child order. Rows with no checkbox or a
     * hidden one are skipped.
     */
    private static List<String> stockNames(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View name = rows.getChildAt(i).findViewById(R.id.cbStockName);
            if (name != null && name.isShown()) {
                names.add(((CompoundButton) name).getText().toString());
            }
        }
        return names;
    }

    private static View stockRow(RecyclerView rows, String name) {
        // A name's index among the shown names is taken as its child index, which holds only while
        // every child has a shown name. An unknown name gives getChildAt(-1), which returns null.
        return rows.getChildAt(stockNames(rows).indexOf(name));
    }

    /**
     * Sets the checkbox state directly rather than clicking it, so a row already in the wanted
     * state is left as it is.
     */
    private static void tick(RecyclerView rows, String name, boolean checked) {
        ((CompoundButton) stockRow(rows, name).findViewById(R.id.cbStockName)).setChecked(checked);
    }

    /** Logs in, opens the watchlist tab and its edit button for the group of the given tab. */
    private Activity openEdit(String user, int tab) throws Exception {
        // Uses the same password mapping that the tests' addUser calls set up.
        Activity main = driver.login(user, user.equals("grouped") ? "group123" : "stock123");
        driver.openTab(main, AppDriver.WATCHLIST);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        // The tabs come from the server, so the wanted index is awaited before it is tapped.
        AppDriver.awaitFrames(main, "the group tabs", () -> tabs.getChildCount() > tab);
        tap(tabs.getChildAt(tab));
        tap(main.findViewById(R.id.fl_stock_more_icon));
        // The newest started activity is the edit screen opened by the tab's edit button.
        Activity edit = driver.startLast();
        assertEquals("SelfEditActivity", edit.getClass().getSimpleName());
        return edit;
    }

    /** A finger on the view: its click listener, and what that posts (anko's onClick runs a coroutine). */
    private static void tap(View view) {
        view.performClick();
        // Idles the main looper so that work the click posts has run before the next step.
        AppDriver.idle();
    }

    private List<String> ownGroups() {
        return ownGroups("grouped");
    }

    /**
     * Reads the user's groups as the server holds them, keeping only FLAG_CUSTOM ones, so the
     * system groups never appear.
     */
    private List<String> ownGroups(String user) {
        List<String> names = new ArrayList<>();
        // The stand-in's lists change under its lock while the app calls it.
        synchronized (lists) {
            for (Watchlists.Group group : lists.groups(user)) {
                if (group.flag == Watchlists.FLAG_CUSTOM) {
                    names.add(group.name);
                }
            }
        }
        return names;
    }

    /**
     * Collects the text of every row that has a group name view, in child order.
     */
    private static List<String> groupNames(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View name = rows.getChildAt(i).findViewById(R.id.tvGroupName);
            if (name != null) {
                names.add(((android.widget.TextView) name).getText().toString());
            }
        }
        return names;
    }

    private static View rowNamed(RecyclerView rows, String name) {
        // Same index mapping as stockRow: an absent name gives getChildAt(-1), which returns null.
        return rows.getChildAt(groupNames(rows).indexOf(name));
    }
}
