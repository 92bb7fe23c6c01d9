package com.solvotia.wt.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvotia.wt.R;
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
    private Watchlists lists;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("watchlist");
        lists = driver.servers.state.watchlists;
    }

    @Test
    public void groupsAreCreatedRenamedDeletedAndReordered() throws Exception {
        driver.servers.state.addUser("20031", "grouped", "group123", "135790").isDoubleCheck = 1;
        lists.addGroup("grouped", "Tech");
        lists.addGroup("grouped", "Banks");
        Activity edit = openEdit("grouped", 0);
        ((ViewPager) edit.findViewById(R.id.vpSelfEdit)).setCurrentItem(1);
        RecyclerView rows = edit.findViewById(R.id.rvGroup);
        AppDriver.awaitFrames(edit, "the group rows", () -> rows.getChildCount() == 7);
        driver.shot("group-edit", edit);
        assertEquals(Arrays.asList("All", "System", "HK stocks", "System", "US stocks", "System", "Funds", "System",
                "Tech", "Banks", "New group"), AppDriver.texts(rows));

        // A new group: an empty name is stopped by the screen's check, a name makes the group.
        View footer = rows.getChildAt(6).findViewById(R.id.rlFooter);
        tap(footer);
        Dialog dialog = AppDriver.latestDialog();
        driver.shot("group-new-dialog", edit, dialog.getWindow().getDecorView());
        tap(dialog.findViewById(R.id.tvPositive));
        assertEquals("Enter a group name", AppDriver.latestToast());
        assertEquals(6, lists.groups("grouped").size());
        tap(footer);
        ((EditText) AppDriver.latestDialog().findViewById(R.id.etInput)).setText("Growth");
        tap(AppDriver.latestDialog().findViewById(R.id.tvPositive));
        AppDriver.awaitFrames(edit, "the new group's row", () -> groupNames(rows).contains("Growth"));
        assertEquals(Arrays.asList("Tech", "Banks", "Growth"), ownGroups());

        // Rename: the chosen group of one's own shows the rename button.
        tap(rowNamed(rows, "Growth"));
        View rename = edit.findViewById(R.id.tvRename);
        AppDriver.awaitFrames(edit, "the rename button", rename::isShown);
        tap(rename);
        ((EditText) AppDriver.latestDialog().findViewById(R.id.etInput)).setText("Value");
        tap(AppDriver.latestDialog().findViewById(R.id.tvPositive));
        AppDriver.await("the rename on the server", () -> ownGroups().equals(Arrays.asList("Tech", "Banks", "Value")));
        AppDriver.awaitFrames(edit, "the renamed row", () -> groupNames(rows).contains("Value"));

        // Delete Banks.
        tap(rowNamed(rows, "Banks").findViewById(R.id.ivDelete));
        tap(AppDriver.latestDialog().findViewById(R.id.tvPositive));
        AppDriver.await("Banks deleted", () -> ownGroups().equals(Arrays.asList("Tech", "Value")));
        AppDriver.awaitFrames(edit, "the row gone", () -> !groupNames(rows).contains("Banks"));

        // Reorder: Value to the top of the user's groups; leaving the screen saves the order.
        tap(rowNamed(rows, "Value").findViewById(R.id.ivTop));
        AppDriver.awaitFrames(edit, "Value first", () -> groupNames(rows).indexOf("Value") == 4);
        driver.shot("group-edit-reordered", edit);
        tap(edit.findViewById(R.id.ivBack));
        AppDriver.await("the order on the server", () -> ownGroups().equals(Arrays.asList("Value", "Tech")));
        assertFalse(lists.groups("grouped").isEmpty());
    }

    /** Logs in, opens the watchlist tab and its edit button for the group of the given tab. */
    private Activity openEdit(String user, int tab) throws Exception {
        Activity main = driver.login(user, user.equals("grouped") ? "group123" : "stock123");
        driver.openTab(main, AppDriver.WATCHLIST);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mSlidingTabLayout)).getChildAt(0);
        AppDriver.awaitFrames(main, "the group tabs", () -> tabs.getChildCount() > tab);
        tap(tabs.getChildAt(tab));
        tap(main.findViewById(R.id.fl_stock_more_icon));
        Activity edit = driver.startLast();
        assertEquals("SelfEditActivity", edit.getClass().getSimpleName());
        return edit;
    }

    /** A finger on the view: its click listener, and what that posts (anko's onClick runs a coroutine). */
    private static void tap(View view) {
        view.performClick();
        AppDriver.idle();
    }

    private List<String> ownGroups() {
        List<String> names = new ArrayList<>();
        for (Watchlists.Group group : lists.groups("grouped")) {
            if (group.flag == Watchlists.FLAG_CUSTOM) {
                names.add(group.name);
            }
        }
        return names;
    }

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
        return rows.getChildAt(groupNames(rows).indexOf(name));
    }
}
