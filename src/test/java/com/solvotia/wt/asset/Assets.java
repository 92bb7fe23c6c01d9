/*
 * Shared steps for the assets tests, built on AppDriver: log in as demo, open the trade tab, tap a
 * function tile, get past the trade-password prompt, pick up the screen the app started, find
 * fragments and scroll. The usual path is tradeTab, then tapTile. tapTile taps the tile, passes
 * the trade login and hands back the started screen through start. Waits go through
 * AppDriver.await and AppDriver.idle.
 */
package com.solvotia.wt.asset;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import java.util.List;

import server.state.ServerState;

/** The steps the assets area's tests share: the demo user's trade tab, its tiles, fragments and scrolling. */
final class Assets {

    /** The trade tile positions (TraderAssetsFragment's func_items order). */
    static final int ACCOUNT_SERVICES = 0, TRADE = 1, OPEN_ACCOUNT = 3, EXCHANGE = 5, STOCK_RECORDS = 6, MY_ASSETS = 7;

    private Assets() {
    }

    /** Logs in as demo and opens the trade tab's assets page, with its figures loaded. */
    static FragmentActivity tradeTab(AppDriver driver) throws Exception {
        FragmentActivity main = (FragmentActivity) driver.loginAsDemo();
        driver.openTab(main, AppDriver.TRADE);
        // Needs both that the view exists and that its text is not empty.
        AppDriver.await("the assets page with its figures", () -> main.findViewById(R.id.tv_hk_zcjz_text_value) != null
                && ((android.widget.TextView) main.findViewById(R.id.tv_hk_zcjz_text_value)).length() > 0);
        return main;
    }

    /** Taps a function tile of the assets page, passing the trade login the first time it asks, and starts the tile's screen. */
    static Activity tapTile(AppDriver driver, FragmentActivity main, int tile, Class<? extends Activity> screen) throws Exception {
        RecyclerView tiles = main.findViewById(R.id.rm_list_func);
        // The first tap may only raise the fingerprint tip or the password dialog, so the tap is
        // handed to passTradeLogin to repeat if needed.
        AppDriver.tapRow(tiles, tile);
        passTradeLogin(driver, main, () -> AppDriver.tapRow(tiles, tile));
        return start(driver, screen);
    }

    /**
     * Starts the screen of the type once the app has started it. Other screens the app started
     * meanwhile (a check or a tip that the login or a tab opens on its own) are dropped, as
     * startLast drops them, so that the test goes on with the screen its tap opened.
     */
    static Activity start(AppDriver driver, Class<? extends Activity> screen) throws Exception {
        Intent[] found = new Intent[1];
        AppDriver.await("a " + screen.getSimpleName() + " to start", () -> {
            // Drains every started intent and keeps the one whose class matches;
            // getNextStartedActivity removes each intent as it is read, so the others are dropped.
            for (Intent next; (next = org.robolectric.Shadows.shadowOf(driver.app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Starts the found intent through the driver, so the test gets the running activity.
        return driver.start(found[0]);
    }

    /**
     * When the action asked for the trade password (the first time: the fingerprint tip, declined,
     * then the action again), types the demo user's into the app's dialog and waits for the token.
     */
    static void passTradeLogin(AppDriver driver, FragmentActivity host, Runnable action) throws Exception {
        passTradeLogin(driver, host, action, ServerState.DEMO_TRADE_PASSWORD);
    }

    static void passTradeLogin(AppDriver driver, FragmentActivity host, Runnable action, String password) throws Exception {
        // Idles first, so any dialog the action raised is showing before the lookups.
        AppDriver.idle();
        androidx.fragment.app.DialogFragment tip = AppDriver.dialogFragment(host, "DialogCloseFingerprint");
        // On the first time the fingerprint tip appears: it is declined, then the action is run
        // again so the password dialog can come up.
        if (tip != null) {
            tip.getDialog().findViewById(R.id.tv_close_fingetprint_cancle).performClick();
            AppDriver.idle();
            action.run();
            AppDriver.idle();
        }
        // If no password dialog is showing, the trade login is already done and nothing is typed.
        if (AppDriver.dialogFragment(host, "psd") != null) {
            driver.enterTradePassword(host, password);
            // Waits until AccountHelper holds a non-empty trade token.
            AppDriver.await("the trade token", () -> !com.solvotia.wt.main.util.AccountHelper.tradeToken.isEmpty());
        }
    }

    /** The first added fragment of the type under the activity, at any depth. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // Only added fragments count, and only their child managers are searched. A type match
            // returns at once, so an outer match wins over deeper ones, and the search goes
            // depth-first in list order.
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static FragmentManager manager(FragmentActivity activity) {
        return activity.getSupportFragmentManager();
    }

    /** Scrolls the page that holds the view so that the view is at its top, as a finger does. */
    static void scrollTo(View view) {
        // y adds up each view's top within its parent, up to the NestedScrollView, which gives the
        // view's offset within the scrolled content.
        int y = 0;
        View child = view;
        // Stops at the first NestedScrollView; if the chain reaches a parent that is not a View
        // first, nothing scrolls.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof NestedScrollView) {
                ((NestedScrollView) p).scrollTo(0, y);
                // Idles so the scroll takes effect before the caller acts.
                AppDriver.idle();
                return;
            }
            y += child.getTop();
            child = (View) p;
        }
    }
}
