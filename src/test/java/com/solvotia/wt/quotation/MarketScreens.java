/*
 * Static helpers the market tests share for reading and tapping the market screens under
 * Robolectric. Readers return neutral values (-1, an empty list) when a view is missing, so a test
 * that polls them through AppDriver.await keeps waiting instead of throwing. tapTab and settle
 * move the paused main looper on, so a tap's page change has run before the next read. Pager pages
 * are found through the fragment managers, with the adapter's getItem used only to identify which
 * fragment is the wanted page, and assertOpensDetail reads the security a started detail intent
 * will show.
 */
package com.solvotia.wt.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.start.AppDriver;

import java.util.ArrayList;
import java.util.List;

/** What the market tests read and tap on the market screens. */
final class MarketScreens {

    /**
     * Only static helpers, so there are no instances.
     */
    private MarketScreens() {
    }

    static int count(View view) {
        // A null view, a view that is not a RecyclerView, or one without an adapter all give -1,
        // which never equals the positive count a test waits for.
        return view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                ? ((RecyclerView) view).getAdapter().getItemCount() : -1;
    }

    static List<String> texts(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing view gives an empty list, so size checks keep waiting until the section is
        // inflated.
        return view == null ? new ArrayList<>() : AppDriver.texts(view);
    }

    static List<String> tabTitles(SlidingTabLayout tabs) {
        List<String> titles = new ArrayList<>();
        // Titles come from the strip's own title views, in tab order.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleView(i).getText().toString());
        }
        return titles;
    }

    /** Taps tab i of the strip, as a finger on its title does. */
    static void tapTab(SlidingTabLayout tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        // Without settling, the pager's page change and the new page's load would still be pending
        // when the caller reads the page.
        settle();
    }

    /** Lets a pager's page scroll (and other animations) run to their end. */
    static void settle() {
        // idleFor moves the main looper's clock on by a second and runs everything that falls due
        // within it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The view of page i of the market tab's pager. */
    static View page(Activity main, int i) {
        ViewPager pager = main.findViewById(R.id.vpQuotation);
        Fragment host = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // The host is the fragment whose view holds this very pager instance; if several
            // match, the last one is kept.
            if (f.getView() != null && f.getView().findViewById(R.id.vpQuotation) == pager) {
                host = f;
            }
        }
        assertNotNull(host);
        // getItem is used only for its class, since it may build a fresh fragment that is not the
        // one attached; the live page is the host's child fragment of that class.
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f.getClass() == page.getClass()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + i);
    }

    /** The app started the detail screen of that security; returns the entry it opens. */
    static IndividualBean assertOpensDetail(AppDriver driver, String assetId) throws Exception {
        // peekStarted stays null until the tap has led the app to start an activity, so the wait
        // covers any load in between.
        AppDriver.await("the detail screen", () -> driver.peekStarted() != null);
        Intent intent = driver.peekStarted();
        assertEquals("com.solvotia.wt.quotation.view.activity.NewIndividualDetailActivity", intent.getComponent().getClassName());
        ArrayList<IndividualBean> list = intent.getParcelableArrayListExtra("individual_list");
        // The detail gets a whole list of entries and shows the one at first_position, 0 if unset,
        // so that is the entry whose asset id is compared.
        IndividualBean shown = list.get(intent.getIntExtra("first_position", 0));
        assertEquals(assetId, shown.getAssetId());
        return shown;
    }

    /** The names in the member list (ConstituentFragment) of an industry's, concept's or index's detail. */
    static List<String> constituents(Activity detail) {
        List<String> names = new ArrayList<>();
        for (Fragment host : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                // The names come from the adapter's data, not the attached views, so members
                // scrolled out of sight still count.
                if (f instanceof com.solvotia.wt.quotation.view.fragment.ConstituentFragment && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.rv_single);
                    for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                        names.add(((com.solvotia.wt.main.bean.StkBean) row).getStkName());
                    }
                }
            }
        }
        return names;
    }

    /** The rows of the list (rvQuotation) on page i of an activity's pager (vpQuotationList). */
    static RecyclerView rows(Activity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.vpQuotationList);
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // A page matches either by identity or when its arguments equal those of the adapter's
            // item.
            if (f == page || (f.getArguments() != null && f.getArguments().equals(page.getArguments()))) {
                return f.getView().findViewById(R.id.rvQuotation);
            }
        }
        // With no match, the activity's i-th fragment is used, which relies on the manager listing
        // the pages in tab order.
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.rvQuotation);
    }

    /** Rows of data in a list, less a load-more footer. */
    static int dataCount(RecyclerView list) {
        // A BaseQuickAdapter's data holds only the data rows, so a load-more footer is not
        // counted; any other adapter falls back to its item count.
        return list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                ? ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : count(list);
    }

    /** The texts of one view id in the rows shown, top to bottom. */
    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only attached children are read, top to bottom, so rows off screen are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i).findViewById(id);
            // Cells with empty text, such as rows not yet bound, are skipped rather than parsed
            // later.
            if (cell instanceof android.widget.TextView && ((android.widget.TextView) cell).getText().length() > 0) {
                out.add(((android.widget.TextView) cell).getText().toString());
            }
        }
        return out;
    }

    /** "+1.20%" as 1.20. */
    static double percent(String text) {
        // Drops "%" and "+" and trims before parsing, so "+1.20%" gives 1.2 and "-0.30%" gives
        // -0.3.
        return Double.parseDouble(text.replace("%", "").replace("+", "").trim());
    }
}
