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

    static final String TABS = "HK:US:ETF:IPO:FUND";
    static final String FUND_TABS = "publicFund:privateFund";

    final AppDriver driver;
    final FundState funds;

    FundScreens() throws Exception {
        driver = new AppDriver("funds");
        funds = FundRoutes.state(driver.servers);
        // A new process holds no risk level yet (a test's JVM keeps the last one in the object).
        FundRiskManager.INSTANCE.setRiskInfo(null);
        driver.servers.state.config.put("quotationTabListStr", TABS);
        driver.servers.state.config.put("fundHomePageTabList", FUND_TABS);
    }

    /** Gives the operator's config back (the market tab without funds). */
    void restoreConfig() {
        driver.servers.state.config.put("quotationTabListStr", "HK:US:ETF:IPO");
        driver.servers.state.config.put("fundHomePageTabList", "publicFund");
    }

    /** Logs in and opens the market tab's FUND tab; returns MainActivity. */
    FragmentActivity openFundTab(String user, String password) throws Exception {
        FragmentActivity main = (FragmentActivity) driver.login(user, password);
        driver.openTab(main, AppDriver.MARKET);
        tapTab(main.findViewById(R.id.tlMarket), main.getString(R.string.fund_title));
        return main;
    }

    /** Taps the tab of a tab strip that shows the title. */
    static void tapTab(SlidingTabLayout tabs, String title) throws Exception {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView view = tabs.getTitleView(i);
            if (title.contentEquals(view.getText())) {
                ((View) view.getParent()).performClick();
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no tab \"" + title + "\"");
    }

    /**
     * A finger's tap on the view: a down and an up at its centre. A view in a list gets them
     * through the list (whose touch listener turns them into row and child clicks); any other
     * view gets them itself, so a disabled button stays untapped.
     */
    static void touch(View view) {
        scrollTo(view);
        View target = view;
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) {
                target = (View) v.getParent();
                break;
            }
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int[] origin = new int[2];
        target.getLocationOnScreen(origin);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, action == MotionEvent.ACTION_DOWN ? t : t + 50, action, x, y, 0);
            event.offsetLocation(-origin[0], -origin[1]);
            target.dispatchTouchEvent(event);
            event.recycle();
        }
        AppDriver.idle();
    }

    /** Scrolls the scroll views above the view so that it shows. */
    private static void scrollTo(View view) {
        View child = view;
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView) {
                int top = 0;
                for (View v = view; v != p; v = (View) v.getParent()) {
                    top += v.getTop();
                }
                ((View) p).scrollTo(0, Math.max(0, top - 20));
            }
            child = (View) p;
        }
        child.requestLayout();
        AppDriver.idle();
    }

    /** The row of a list that shows the text (its first view holder that does). */
    static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" in " + rows(list));
    }

    /** The texts of each row shown. */
    static List<List<String>> rows(RecyclerView list) {
        layout(list);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(AppDriver.texts(list.getChildAt(i)));
        }
        return out;
    }

    private static void layout(RecyclerView list) {
        AppDriver.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 320), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 470), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
    }

    /** Waits until a list under the view (found by id) shows a row with the text; returns the list. */
    static RecyclerView awaitRow(View root, int listId, String text) throws Exception {
        List<RecyclerView> found = new ArrayList<>();
        AppDriver.await("a row showing \"" + text + "\"", () -> {
            found.clear();
            collect(root, listId, found);
            for (RecyclerView list : found) {
                layout(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                        found.clear();
                        found.add(list);
                        return true;
                    }
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static void collect(View view, int id, List<RecyclerView> out) {
        if (view instanceof RecyclerView && view.getId() == id && view.isShown()) {
            out.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The activity the app started last, as Android starts it. */
    Activity next() throws Exception {
        return driver.startLast();
    }

    static String screenText(Activity activity) {
        return String.join("\n", AppDriver.texts(activity.getWindow().getDecorView()));
    }

    static void assertShows(Activity activity, String... texts) {
        String shown = screenText(activity);
        for (String t : texts) {
            assertTrue("\"" + t + "\" shows on " + activity.getClass().getSimpleName() + ":\n" + shown, shown.contains(t));
        }
    }

    static <T> T notNull(T value, String what) {
        assertNotNull(what, value);
        return value;
    }
}
