package com.solvotia.wt.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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

import server.state.ServerState;
import server.state.Watchlists;

/**
 * The watchlist tab (SelfStockListRootFragment with one SelfStockFragment a group) from the app's
 * start, logged in as the demo user, against the stand-in servers: the user's groups, their
 * stocks with prices from the quotation server, and quote pushes on the socket.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchlistTabTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("watchlist");
    }

    @Test
    public void tabShowsTheGroupsAndStocksWithPricesAndAPushMovesARow() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.WATCHLIST);
        Watchlists lists = driver.servers.state.watchlists;
        List<String> groupNames = new ArrayList<>();
        for (Watchlists.Group group : lists.groups(ServerState.DEMO_USER)) {
            groupNames.add(group.name);
        }
        RecyclerView rows = awaitRows(main, lists.stocks(ServerState.DEMO_USER, lists.groups(ServerState.DEMO_USER).get(0).id).size());
        driver.shot("tab-all-group", main);

        List<String> tabTexts = AppDriver.texts(main.findViewById(R.id.mSlidingTabLayout));
        assertEquals("a tab for each of the user's groups", groupNames, tabTexts);
        List<String> first = AppDriver.texts(rows.getChildAt(0));
        assertEquals("Tencent Holdings", first.get(0));
        assertEquals("00700", first.get(1));
        double shown = Double.parseDouble(first.get(2));
        assertEquals("the row shows the quotation server's price", driver.servers.market.get("00700.HK").price(), shown, 1.0);

        // The socket pushes 403 quotes for the subscribed rows; the row's price follows.
        String before = rowPrice(rows, 0);
        AppDriver.await("a 403 push to change the row's price", () -> !before.equals(rowPrice(rows, 0)));
        assertEquals("the row shows the pushed price", driver.servers.market.get("00700.HK").price(),
                Double.parseDouble(rowPrice(rows, 0)), 1.0);
        driver.shot("tab-after-push", main);
    }

    @Test
    public void drawerSwitchesTheGroupAndTheListFollows() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.WATCHLIST);
        awaitRows(main, 6);
        main.findViewById(R.id.ll_self_select).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        AppDriver.await("the group drawer to open", () -> drawn(main) && drawer.isDrawerOpen(GravityCompat.START));
        driver.shot("drawer-groups", main);
        assertEquals(Arrays.asList("All", "HK stocks", "US stocks", "Funds"), AppDriver.texts(main.findViewById(R.id.fl_system_group)));
        ViewGroup own = main.findViewById(R.id.fl_self_group);
        assertEquals(Arrays.asList("Tech", "Banks"), AppDriver.texts(own));

        own.getChildAt(0).performClick();
        AppDriver.await("the drawer to close", () -> drawn(main) && !drawer.isDrawerOpen(GravityCompat.START));
        AppDriver.await("the Tech group's page", () -> ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem() == 4);
        RecyclerView rows = awaitRows(main, 3);
        assertEquals(Arrays.asList("Tencent Holdings", "Apple Inc", "Meta Platforms"), names(rows));
        driver.shot("drawer-tech-group", main);

        // A system group: the HK part of the followed stocks.
        main.findViewById(R.id.ll_self_select).performClick();
        AppDriver.await("the group drawer to open", () -> drawn(main) && drawer.isDrawerOpen(GravityCompat.START));
        ((ViewGroup) main.findViewById(R.id.fl_system_group)).getChildAt(1).performClick();
        AppDriver.await("the HK group's page", () -> drawn(main) && ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem() == 1);
        assertEquals(Arrays.asList("Tencent Holdings", "HSBC Holdings", "Tracker Fund of Hong Kong"), names(awaitRows(main, 3)));
    }

    /** Draws the window once, as the display does each frame, so that view animations (the drawer's slide) go on. */
    static boolean drawn(Activity main) {
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** The stock names the list shows, in row order. */
    static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.stock_name) != null) {
                names.add(((TextView) holder.itemView.findViewById(R.id.stock_name)).getText().toString());
            }
        }
        return names;
    }

    /** The price text that row {@code position} of the list shows now. */
    static String rowPrice(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.tvStockPrice)).getText().toString();
    }

    /** The visible group page's list, once it shows the given number of stock rows. */
    static RecyclerView awaitRows(Activity main, int count) throws Exception {
        AppDriver.await(count + " stock rows", () -> {
            RecyclerView list = visibleList(main);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > count - 1
                    && list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvStockPrice) != null
                    && ((TextView) list.getChildAt(0).findViewById(R.id.tvStockPrice)).length() > 0;
        });
        return visibleList(main);
    }

    static RecyclerView visibleList(Activity main) {
        ViewPager pager = main.findViewById(R.id.mViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0 && page.findViewById(R.id.rvFollowStock) != null) {
                return page.findViewById(R.id.rvFollowStock);
            }
        }
        return null;
    }
}
