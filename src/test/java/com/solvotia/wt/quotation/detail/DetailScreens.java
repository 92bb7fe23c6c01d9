/*
 * Shared helpers for the detail tests: open a detail from the market or watchlist tab, tap by
 * shown text, find views and fragments, parse shown numbers, and scroll or capture the quotation
 * tab. Text search walks the view tree depth first in child order. It skips views that are not
 * visible and, inside a ViewPager, every page but the current one, so a tap lands only on what a
 * user could see. Clicks are followed by idling the main looper, so their posted work runs before
 * the caller's next step.
 */
package com.solvotia.wt.quotation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.flyco.tablayout.SlidingTabLayout;
import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the detail tests tap and read: the way from the market tab to a detail, its tabs and fragments. */
final class DetailScreens {

    /**
     * Child indices of the market tab's tab strip, passed to tapTab as the page argument.
     */
    static final int HK_PAGE = 0, US_PAGE = 1, ETF_PAGE = 2;

    private DetailScreens() {
    }

    /** From MainActivity: the market tab, its HK or US page, and the row showing the name; returns the detail screen. */
    static FragmentActivity openFromMarket(AppDriver driver, Activity main, int page, String name) throws Exception {
        // The tab is opened, then the page tab, then the test waits for the row: tapping by text
        // happens only once the name is found on screen.
        driver.openTab(main, AppDriver.MARKET);
        tapTab(main.findViewById(R.id.tlMarket), page);
        AppDriver.await("a row showing " + name, () -> find(main.getWindow().getDecorView(), name) != null);
        tapText(main.getWindow().getDecorView(), name);
        // The started screen is cast to FragmentActivity because the detail tests look up its
        // fragments.
        return (FragmentActivity) driver.startLast();
    }

    /** From MainActivity: the watchlist tab and the row of the followed instrument; returns the detail screen. */
    static FragmentActivity openFromWatchlist(AppDriver driver, Activity main, String name) throws Exception {
        // Unlike openFromMarket, there is no page to pick; the name must already be a row in the
        // watchlist.
        driver.openTab(main, AppDriver.WATCHLIST);
        AppDriver.await("a watchlist row showing " + name, () -> find(main.getWindow().getDecorView(), name) != null);
        tapText(main.getWindow().getDecorView(), name);
        return (FragmentActivity) driver.startLast();
    }

    /** The first of the names shown under the root (in layout order), or null. */
    static String firstShown(View view, java.util.Collection<String> names) {
        // A view that is not VISIBLE hides its whole subtree, so the search stops at it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text must match a member of the collection exactly; the first hit in layout order wins,
        // so the result depends on row order and not on the collection's order.
        if (view instanceof TextView && names.contains(((TextView) view).getText().toString())) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A ViewPager's pages sit side by side, and only the child whose left edge equals
                // currentItem times the pager's width is searched; for example, item 1 in a
                // 1080-pixel pager keeps the child at left 1080.
                if (view instanceof androidx.viewpager.widget.ViewPager
                        && child.getLeft() != ((androidx.viewpager.widget.ViewPager) view).getCurrentItem() * view.getWidth()) {
                    continue;
                }
                String found = firstShown(child, names);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a finger does: the nearest view around it that takes clicks. */
    static void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull("\"" + text + "\" is shown", view);
        // Climbs the parents until one has a click listener, the way a tap on a row's label
        // reaches the row; if none does, the second assertion fails.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("\"" + text + "\" can be tapped", view);
        view.performClick();
        // Idles the main looper so the click's posted work runs before the caller's next step.
        AppDriver.idle();
    }

    /** The first shown TextView with exactly that text (on a pager, on its current page). */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // TextUtils.equals compares character content, so a styled CharSequence still matches the
        // plain string.
        if (view instanceof TextView && TextUtils.equals(((TextView) view).getText(), text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Uses the same current-page filter as firstShown.
                if (view instanceof androidx.viewpager.widget.ViewPager
                        && child.getLeft() != ((androidx.viewpager.widget.ViewPager) view).getCurrentItem() * view.getWidth()) {
                    continue;
                }
                TextView found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view with that id that the window shows (laid out, visible, inside it), or null. */
    static View inWindow(Activity activity, int id) {
        // Takes every view that findAll returns under the decor view and keeps the first with that
        // id that passes the visibility test, so hidden copies of an id are passed over.
        for (View view : AppDriver.findAll(activity.getWindow().getDecorView(), View.class)) {
            if (view.getId() == id && inWindow(view)) {
                return view;
            }
        }
        return null;
    }

    /** Shown inside the window: laid out, visible and not scrolled or clipped out of sight. */
    static boolean inWindow(View view) {
        // getGlobalVisibleRect returns false once a view is wholly clipped or scrolled out, which
        // isShown and a non-zero size would not catch.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The text of the view with that id under the root. */
    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A missing id fails the test at this point rather than returning empty text.
        assertNotNull(view);
        return view.getText().toString();
    }

    /** The first fragment of that class, at any depth. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Depth first: a direct match wins before any child manager is searched. Child managers are
     * searched only for added fragments, because getChildFragmentManager throws for a fragment
     * that is not attached.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Taps tab i of a tab strip. */
    static void tapTab(SlidingTabLayout tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        // settle gives the pager time to finish its move to the tab before callers look for rows.
        settle();
    }

    /** Lets a second of the main looper's clock pass (pager scrolls, delayed posts). */
    static void settle() {
        // Moves the main looper's clock forward one second and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** PNGs of the quotation tab from its top, then scrolled a screen at a time. */
    static void shots(AppDriver driver, String name, Activity detail, int screens) throws Exception {
        NestedScrollView scroll = detail.findViewById(R.id.mNestedScrollView);
        // Screens without the scroll view get a single shot under the plain name.
        if (scroll == null) {
            driver.shot(name, detail);
            return;
        }
        for (int i = 0; i < screens; i++) {
            // Each later shot scrolls by the view's height less 40 pixels, so screens overlap
            // slightly: a height of 800 puts shot 1 at 760 and shot 2 at 1520, and max keeps the
            // step at least 1 pixel. Shot 0 keeps the plain name, and later shots get "-1", "-2"
            // and so on.
            scroll.scrollTo(0, i * Math.max(1, scroll.getHeight() - 40));
            driver.shot(name + (i == 0 ? "" : "-" + i), detail);
        }
        // The view is scrolled back to the top so that later reads start from the first screen.
        scroll.scrollTo(0, 0);
    }

    /** Scrolls the detail's quotation tab so that the view is at its top. */
    static void scrollTo(Activity detail, View view) {
        NestedScrollView scroll = detail.findViewById(R.id.mNestedScrollView);
        int top = 0;
        // Adds the top of the view and of each parent below the scroll view, giving its offset in
        // the scrolled content: a view at 300 inside a container at 1200 comes to 1500. The view
        // must lie inside the scroll view.
        for (View v = view; v != null && v != scroll; v = (View) v.getParent()) {
            top += v.getTop();
        }
        scroll.scrollTo(0, top);
        AppDriver.idle();
    }

    /** The number a text shows; NaN while it shows none yet ("", "--"), so that a wait goes on. */
    static double number(String text) {
        // Keeps only digits, dots and minus signs: "HK$1,234.50" gives 1234.5, "-2.3%" gives -2.3,
        // and "--" has no digit, so it gives NaN.
        String digits = text.replaceAll("[^0-9.\\-]", "");
        return digits.matches(".*[0-9].*") ? Double.parseDouble(digits) : Double.NaN;
    }

    static void assertNear(String what, double expected, String shown) {
        // The margin 0.0051 is just over half of 0.01, and the failure message includes the shown
        // text; a NaN from number always fails the assertion.
        assertEquals(what + " (" + shown + ")", expected, number(shown), 0.0051);
    }
}
