/*
 * Shared helpers for the fund tests. The constructor starts an AppDriver, takes the FundState from
 * its servers, clears the app's cached risk level and writes the two config keys that show the
 * FUND tabs; restoreConfig must run after every test to undo those keys. Login waits until the app
 * has fetched that config before it makes the main screen. The taps send real touch events: a view
 * inside a RecyclerView gets them through the list. List searches first lay the list out 4000 px
 * tall so that every row exists. Waits poll through AppDriver.await and, on timeout, fail with
 * what the screen or lists showed.
 */
package com.solvotia.wt.financial;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solvotia.wt.R;
import com.solvotia.wt.appconfig.AppConfigManager;
import com.solvotia.wt.event.FundRiskManager;
import com.solvotia.wt.start.AppDriver;

import java.util.ArrayList;
import java.util.List;

import server.routes.FundRoutes;
import server.state.FundState;

/**
 * The fund area's way through the app: the market tab's FUND tab (turned on by the remote config,
 * as the server's operator does), taps that reach list rows through their touch listeners, and
 * the fund house of the stand-in server for what an action left behind.
 */
final class FundScreens {

    /**
     * The market tabs, with FUND added to the four that restoreConfig leaves.
     */
    static final String TABS = "HK:US:ETF:IPO:FUND";
    /**
     * The tabs of the fund home page: public, private and cash funds.
     */
    static final String FUND_TABS = "publicFund:privateFund:cashFund";

    final AppDriver driver;
    final FundState funds;

    FundScreens() throws Exception {
        driver = new AppDriver("funds");
        // The fund state that the server routes work on; tests read it to compute expected figures
        // and write it to seed holdings.
        funds = FundRoutes.state(driver.servers);
        // A new process holds no risk level yet (a test's JVM keeps the last one in the object).
        FundRiskManager.INSTANCE.setRiskInfo(null);
        // These keys are written before login, so the config the app fetches at first start
        // already holds them.
        driver.servers.state.config.put("quotationTabListStr", TABS);
        driver.servers.state.config.put("fundHomePageTabList", FUND_TABS);
    }

    /** Gives the operator's config back (the market tab without funds). */
    void restoreConfig() {
        driver.servers.state.config.put("quotationTabListStr", "HK:US:ETF:IPO");
        driver.servers.state.config.put("fundHomePageTabList", "publicFund");
    }

    /**
     * Logs in as AppDriver.login does, but makes the main screen only once the app holds the
     * operator's config: the market tab takes its tabs from the config held when it is made, and
     * the app fetches it as the first start opens.
     */
    private FragmentActivity login(String user, String password) throws Exception {
        driver.firstStart();
        // The check compares against TABS, so a config fetched from an earlier state fails the
        // check and the wait continues.
        AppDriver.await("the operator's config", () -> AppConfigManager.getAppConfig() != null
                && TABS.equals(AppConfigManager.getAppConfig().getQuotationTabListStr()));
        Activity main = driver.nextStart();
        // The main screen is started only now, so its market tab is built from the fetched tabs.
        return (FragmentActivity) driver.loginOn(driver.startNext(main), user, password, main);
    }

    /** Logs in and opens the market tab's FUND tab; returns MainActivity. */
    FragmentActivity openFundTab(String user, String password) throws Exception {
        FragmentActivity main = login(user, password);
        driver.openTab(main, AppDriver.MARKET);
        // The FUND tab title comes from the app's own strings, so it follows the locale resources.
        tapTab(main.findViewById(R.id.tlMarket), main.getString(R.string.fund_title));
        return main;
    }

    /**
     * Logs in and opens My funds (MyFundActivity), the fund positions of the trade side, the way
     * its H5 pages open it (the app's garrevio:// route gotoFinancialPositionMain).
     */
    FragmentActivity openMyFunds(String user, String password) throws Exception {
        FragmentActivity main = login(user, password);
        driver.openTab(main, AppDriver.TRADE);
        return openMyFunds(main);
    }

    /** Opens My funds from a screen of the running app, as an H5 page's link does. */
    FragmentActivity openMyFunds(Activity from) throws Exception {
        // Goes through the app's URL handling with the route an H5 page would use, then starts
        // whatever activity it asked for.
        com.solvotia.wt.main.util.AppHelper.openUrl(from, null, "garrevio://gotoFinancialPositionMain", "");
        AppDriver.idle();
        return (FragmentActivity) next();
    }

    /**
     * Runs an action that asks for the trade password each time (a forced check): on the first
     * use the app shows only the fingerprint tip, which is declined and the action run again; then
     * the password is typed into the six-digit dialog.
     */
    void passTradePassword(FragmentActivity host, Runnable action) throws Exception {
        action.run();
        AppDriver.idle();
        // If the password dialog ("psd") is already up, the password is typed straight away.
        if (AppDriver.dialogFragment(host, "psd") != null) {
            driver.enterTradePassword(host, server.state.ServerState.DEMO_TRADE_PASSWORD);
            return;
        }
        androidx.fragment.app.DialogFragment tip = AppDriver.dialogFragment(host, "DialogCloseFingerprint");
        if (tip != null) {
            // Declining the fingerprint tip swallows the first attempt, so the action runs a
            // second time before the password is typed.
            tip.getDialog().findViewById(R.id.tv_close_fingetprint_cancle).performClick();
            AppDriver.idle();
            action.run();
            AppDriver.idle();
        }
        // If neither dialog showed, the password is still typed into the host.
        driver.enterTradePassword(host, server.state.ServerState.DEMO_TRADE_PASSWORD);
    }

    /** Runs an action that may ask for the trade password (when no trade token is held): types it if asked. */
    void tradePasswordIfAsked(FragmentActivity host, Runnable action) throws Exception {
        action.run();
        // Any of three outcomes ends the wait: a started activity, the password dialog, or the
        // fingerprint tip.
        AppDriver.await("the next screen or the trade password", () -> driver.peekStarted() != null
                || AppDriver.dialogFragment(host, "psd") != null || AppDriver.dialogFragment(host, "DialogCloseFingerprint") != null);
        if (driver.peekStarted() == null) {
            // The action has already run, so an empty one is passed and only the password dialogs
            // are handled.
            passTradePassword(host, () -> { });
        }
    }

    /** Taps the tab of a tab strip that shows the title. */
    static void tapTab(SlidingTabLayout tabs, String title) throws Exception {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView view = tabs.getTitleView(i);
            // contentEquals compares the characters of the displayed CharSequence, whatever its
            // type.
            if (title.contentEquals(view.getText())) {
                ((View) view.getParent()).performClick();
                // The pager scrolls to the page over the main looper's clock.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return;
            }
        }
        throw new AssertionError("no tab \"" + title + "\"");
    }

    /**
     * Taps a fund detail's trade button once the app would take the tap: it holds the user's risk
     * level (fetched as the fund screens open) and the 300 ms that its risk check waits after that
     * fetch have passed; before either the tap only toasts or is dropped, and no form opens.
     */
    static void touchTrade(Activity detail) throws Exception {
        // The two static fields are read by reflection (get(null)), so the helper can wait on the
        // manager's state directly.
        java.lang.reflect.Field info = FundRiskManager.class.getDeclaredField("riskInfo");
        java.lang.reflect.Field last = FundRiskManager.class.getDeclaredField("lastRequestTime");
        info.setAccessible(true);
        last.setAccessible(true);
        // On the real clock: with a fetch at 1000 ms, the tap waits until 1300 ms or later.
        AppDriver.await("the user's risk level", () -> info.get(null) != null && System.currentTimeMillis() - last.getLong(null) >= 300);
        touch(detail.findViewById(R.id.tv_trade));
    }

    /**
     * A finger's tap on the view: a down and an up at its centre. A view in a list gets them
     * through the list (whose touch listener turns them into row and child clicks); any other
     * view gets them itself, so a disabled button stays untapped.
     */
    static void touch(View view) {
        View target = view;
        // Climbs the parents to the nearest RecyclerView; if there is none, target stays the view
        // itself.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) {
                target = (View) v.getParent();
                break;
            }
        }
        if (target == view) {
            // Only a view outside a list is scrolled; a list row has already been laid out by the
            // list helpers.
            scrollTo(view);
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int[] origin = new int[2];
        target.getLocationOnScreen(origin);
        // The centre is taken in screen coordinates: a view at (100, 400) of 80 by 40 is tapped at
        // (140, 420).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share the down time t; the up event is stamped 50 ms later so the two
            // form a tap.
            MotionEvent event = MotionEvent.obtain(t, action == MotionEvent.ACTION_DOWN ? t : t + 50, action, x, y, 0);
            // Moves the event into the target's own coordinates: with the list at (0, 300), the
            // tap above arrives at (140, 120).
            event.offsetLocation(-origin[0], -origin[1]);
            target.dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets the click handlers and any screen they start run before returning.
        AppDriver.idle();
    }

    /**
     * Taps a button that lets one tap a second through (RxView's throttleFirst, on the real
     * clock): a second passes first, so a tap that follows another one counts.
     */
    static void tapThrottled(View view) {
        try {
            // 1100 ms is longer than the one-second throttle window, so even a tap right after
            // another one is accepted.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        AppDriver.idle();
    }

    /** Scrolls the scroll views above the view so that it shows. */
    private static void scrollTo(View view) {
        View child = view;
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            // Every scroll view on the way up is scrolled, not just the nearest, for nested
            // scrolling layouts.
            if (p instanceof ScrollView || p instanceof NestedScrollView) {
                int top = 0;
                // Sums the tops from the view up to the scroll view; tops of 30 and 500 make 530,
                // so the view is scrolled to 510.
                for (View v = view; v != p; v = (View) v.getParent()) {
                    top += v.getTop();
                }
                ((View) p).scrollTo(0, Math.max(0, top - 20));
            }
            child = (View) p;
        }
        // child ends at the topmost view, so the whole window is laid out again after scrolling.
        child.requestLayout();
        AppDriver.idle();
    }

    /** The row of a list that shows the text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        list.scrollToPosition(0);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(text)) {
                // The adapter position, not the child index, is scrolled to, because the children
                // are recycled.
                int position = list.getChildAdapterPosition(row);
                list.scrollToPosition(position);
                AppDriver.idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                // After the scroll, the holder's view at that position is the one on screen; the
                // first match is used if no holder is found.
                return holder != null ? holder.itemView : row;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" in " + rows(list));
    }

    /**
     * Taps the text of a list row that shows it (a finger on a fund's name). The list is laid out
     * tall enough for all its rows first, so the row is there whatever room the screen gives it.
     */
    static void tapRowText(RecyclerView list, String text) {
        list.scrollToPosition(0);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Searches the whole row for a TextView with exactly the text, so the tap lands on
            // that text's own position.
            View found = textView(list.getChildAt(i), text);
            if (found != null) {
                touch(found);
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" in " + rows(list));
    }

    /** Taps a view of the list row that shows the text (such as its "more"). */
    static void tapInRow(RecyclerView list, String text, int viewId) {
        list.scrollToPosition(0);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // texts(...).contains matches one whole text of the row, not a part of it.
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                touch(list.getChildAt(i).findViewById(viewId));
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" in " + rows(list));
    }

    private static View textView(View view, String text) {
        // Depth first in child order; the first TextView whose whole text equals the given text
        // wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of each row shown. */
    static List<List<String>> rows(RecyclerView list) {
        layout(list);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(AppDriver.texts(list.getChildAt(i)));
        }
        // Asks for a normal layout, so the forced 4000 px height is replaced by a measurement of
        // the real size.
        list.requestLayout();
        AppDriver.idle();
        return out;
    }

    private static void layout(RecyclerView list) {
        AppDriver.idle();
        // Tall enough for every row of the short lists here to be made.
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 320), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
    }

    /** Waits until a list under the view (found by id) shows a row with the text; returns the list. */
    static RecyclerView awaitRow(View root, int listId, String text) throws Exception {
        List<RecyclerView> found = new ArrayList<>();
        try {
            // The candidates are collected again on each poll, because lists may be replaced while
            // the screen loads.
            AppDriver.await("a row showing \"" + text + "\"", () -> {
                found.clear();
                collect(root, listId, found);
                for (RecyclerView list : found) {
                    layout(list);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                            // Once a row matches, found is narrowed to the list that holds it,
                            // which becomes the return value.
                            found.clear();
                            found.add(list);
                            return true;
                        }
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            // On timeout, the failure names the rows of every list that the last poll found.
            StringBuilder seen = new StringBuilder(e.getMessage());
            for (RecyclerView list : found) {
                seen.append("\n  a list shows ").append(rows(list));
            }
            throw new AssertionError(seen.toString());
        }
        found.get(0).requestLayout();
        AppDriver.idle();
        return found.get(0);
    }

    private static void collect(View view, int id, List<RecyclerView> out) {
        // Skips INVISIBLE and GONE subtrees, so lists of hidden screens and pages are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView && view.getId() == id) {
            out.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Writes the screen (and dialogs over it) as a PNG, after the fades of its state views have
     * run (they animate over 200 ms of the main looper's clock).
     */
    void shot(String name, Activity activity, View... dialogs) throws Exception {
        // 300 ms of the main looper's clock covers the 200 ms fades.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        driver.shot(name, activity, dialogs);
    }

    /** The activity the app started last, as Android starts it. */
    Activity next() throws Exception {
        return driver.startLast();
    }

    static String screenText(Activity activity) {
        // Joins the window's texts with line breaks, so a contains check can match within any one
        // of them.
        return String.join("\n", AppDriver.texts(activity.getWindow().getDecorView()));
    }

    /** Waits until the activity's window shows every text. */
    static void awaitShows(Activity activity, String... texts) throws Exception {
        try {
            AppDriver.await(String.join(", ", texts), () -> {
                String shown = screenText(activity);
                for (String t : texts) {
                    if (!shown.contains(t)) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError e) {
            // Re-checks after a timeout, so the failure message names the missing text and the
            // whole screen.
            assertShows(activity, texts);
        }
    }

    static void assertShows(Activity activity, String... texts) {
        String shown = screenText(activity);
        for (String t : texts) {
            assertTrue("\"" + t + "\" shows on " + activity.getClass().getSimpleName() + ":\n" + shown, shown.contains(t));
        }
    }

    /**
     * Fails with the given description when the value is null; otherwise returns it unchanged, so
     * a lookup can be checked inline.
     */
    static <T> T notNull(T value, String what) {
        assertNotNull(what, value);
        return value;
    }
}
