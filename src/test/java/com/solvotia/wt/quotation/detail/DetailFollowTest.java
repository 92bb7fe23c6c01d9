/*
 * Drives the detail screen's share and follow buttons end to end against the servers that
 * AppDriver starts, checking both what the screen shows and what the server state records. The
 * share test decodes the picture that the chooser receives. The follow test unfollows from one
 * detail and returns to the watchlist. It then reaches a new detail through search and follows
 * again into a group, so each step relies on the server state the step before it left. Every step
 * waits on a labelled condition before it acts.
 */
package com.solvotia.wt.quotation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.WatchlistTabTest;
import com.solvotia.wt.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

import server.state.Watchlists;

/**
 * The detail's follow button: a followed stock is taken out of the watchlist, then added to a
 * group through the group dialog; the watchlist shows each change. Its share button saves the
 * screen as a picture and hands it to the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailFollowTest {

    @Test
    public void theDetailsShareSavesTheScreenAndHandsThePictureToTheShareSheet() throws Exception {
        AppDriver driver = new AppDriver("detail");
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, driver.loginAsDemo(), "Tencent Holdings");
        // The button is looked up with DetailScreens.inWindow, so a copy that is laid out but
        // hidden or outside the window does not count; it is clicked only once a visible one
        // exists.
        AppDriver.awaitFrames(detail, "the share button", () -> DetailScreens.inWindow(detail, R.id.rlShare) != null);
        DetailScreens.inWindow(detail, R.id.rlShare).performClick();
        // peekStarted stays null until the screen starts an intent; once it has, the toast check
        // makes sure the save_failed message was not what the user saw.
        AppDriver.await("the share sheet", () -> driver.peekStarted() != null);
        assertNotEquals(detail.getString(R.string.save_failed), AppDriver.latestToast());
        // The started intent must be a chooser that wraps another intent in EXTRA_INTENT, and that
        // inner intent must carry the PNG type.
        Intent chooser = driver.peekStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());

        // The sheet gets the saved picture: the detail as it was shown.
        Bitmap picture;
        // The stream extra is a content Uri, so the picture is read back through the activity's
        // ContentResolver; try-with-resources closes the stream even when decoding fails.
        try (InputStream in = detail.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            picture = BitmapFactory.decodeStream(in);
        }
        // Matching the decor view's width shows that the picture spans the whole window, not just
        // one part of the screen.
        assertEquals(detail.getWindow().getDecorView().getWidth(), picture.getWidth());
        // The file returned by driver.shot only supplies a folder: the decoded picture is written
        // there again as share-picture.png, beside the share-tapped screenshot, at quality 100.
        try (FileOutputStream out = new FileOutputStream(new File(driver.shot("share-tapped", detail).getParentFile(), "share-picture.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theDetailRemovesTheStockFromTheWatchlistAndAddsItToAGroup() throws Exception {
        AppDriver driver = new AppDriver("detail");
        // A user of its own keeps this test's follow changes away from the demo account that other
        // tests log in with.
        driver.servers.state.addUser("20145", "detailfollow", "detail1234", "135790").isDoubleCheck = 1;
        Watchlists lists = driver.servers.state.watchlists;
        // Two instruments are followed with a null group, and Picks is created empty, so after the
        // unfollow the watchlist holds exactly one row and Picks starts with nothing in it.
        lists.follow("detailfollow", null, Arrays.asList("00700.HK", "AAPL.US"));
        Watchlists.Group picks = lists.addGroup("detailfollow", "Picks");
        Activity main = driver.login("detailfollow", "detail1234");
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");

        // The button is tapped only once it is enabled and reads cancel_focus, which is the label
        // for a stock that is already followed.
        AppDriver.awaitFrames(detail, "the followed state", () -> detail.findViewById(R.id.rlFocus).isEnabled()
                && DetailScreens.text(detail.getWindow().getDecorView(), R.id.tvFocus).equals(detail.getString(R.string.cancel_focus)));
        detail.findViewById(R.id.rlFocus).performClick();
        // The server state is checked first, then the label's return to focus, so the button is
        // shown to reflect the server and not just to toggle locally.
        AppDriver.await("no longer followed", () -> !lists.followed("detailfollow", "00700.HK"));
        AppDriver.await("the follow button", () -> DetailScreens.text(detail.getWindow().getDecorView(), R.id.tvFocus)
                .equals(detail.getString(R.string.focus)));
        driver.shot("follow-removed", detail);
        detail.finish();
        driver.comeBack(main);
        // Back on main, the watchlist must list just the one name that is still followed.
        AppDriver.awaitFrames(main, "the watchlist without it", () -> WatchlistTabTest.visibleList(main) != null
                && WatchlistTabTest.names(WatchlistTabTest.visibleList(main)).equals(Collections.singletonList("Apple Inc")));

        // Found through the search, followed again into Picks through the group dialog.
        main.findViewById(R.id.main_header_bar).findViewById(R.id.ivSearch).performClick();
        // driver.startLast hands back the search screen the icon opened; the query is typed in
        // lower case, and exactly one result row must appear for it.
        Activity search = driver.startLast();
        ((EditText) search.findViewById(R.id.etCondition)).setText("tencent holdings");
        RecyclerView results = search.findViewById(R.id.rvSearch);
        AppDriver.awaitFrames(search, "the search result", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        AppDriver.tapRow(results, 0);
        // This is a new detail instance, so the follow state it shows has to come from the server
        // and not from the finished screen.
        FragmentActivity again = (FragmentActivity) driver.startLast();
        AppDriver.awaitFrames(again, "the follow button", () -> again.findViewById(R.id.rlFocus).isEnabled());
        again.findViewById(R.id.rlFocus).performClick();
        // The wait needs more than one group row so that row index 1 exists; the later check on
        // Picks expects that row to be the one ticked.
        AppDriver.awaitFrames(again, "the group dialog", () -> AppDriver.dialogFragment(again, "DialogFundAddFocusInfo") != null
                && ((RecyclerView) AppDriver.dialogFragment(again, "DialogFundAddFocusInfo").getDialog().findViewById(R.id.rv_group)).getChildCount() > 1);
        DialogFragment dialog = AppDriver.dialogFragment(again, "DialogFundAddFocusInfo");
        RecyclerView groups = dialog.getDialog().findViewById(R.id.rv_group);
        ((CompoundButton) groups.getChildAt(1).findViewById(R.id.cbGroupName)).setChecked(true);
        dialog.getDialog().findViewById(R.id.tv_fund_cash_confirm).performClick();
        // Picks must hold exactly 00700.HK, and the stock must be followed again, before the label
        // returns to cancel_focus.
        AppDriver.await("Tencent in Picks", () -> lists.stocks("detailfollow", picks.id).equals(Collections.singletonList("00700.HK")));
        AppDriver.await("followed", () -> lists.followed("detailfollow", "00700.HK"));
        AppDriver.await("the follow button", () -> DetailScreens.text(again.getWindow().getDecorView(), R.id.tvFocus)
                .equals(again.getString(R.string.cancel_focus)));
        again.finish();
        driver.comeBack(main);
        // The watchlist tab is opened explicitly before the final check, because main was last
        // left from the search path.
        driver.openTab(main, AppDriver.WATCHLIST);
        AppDriver.awaitFrames(main, "the watchlist with it again", () -> WatchlistTabTest.visibleList(main) != null
                && WatchlistTabTest.names(WatchlistTabTest.visibleList(main)).contains("Tencent Holdings"));
        // AAPL.US, still followed without a group, must not have been added to Picks by the
        // confirm.
        assertFalse(lists.stocks("detailfollow", picks.id).contains("AAPL.US"));
        driver.shot("follow-watchlist", main);
    }
}
