package com.solvotia.wt.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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
