package com.solvotia.wt.quotation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.TradeByTradeBean;
import com.solvotia.wt.main.bean.TradeStatisticsListBean;
import com.solvotia.wt.quotation.view.fragment.TradeByTradeByTransFragment;
import com.solvotia.wt.quotation.view.fragment.TradeByTradeFragment;
import com.solvotia.wt.quotation.view.fragment.TradeByTradeParentFragment;
import com.solvotia.wt.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.market.Instrument;
import server.market.Market;
import server.state.User;

/**
 * Ticks and trade statistics of the detail (TradeByTradeParentFragment): the server's trades,
 * growing with its pushes (406); the day's volume by price (f10/tradeStatistics); a tapped tick
 * opens TransByTradeActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTicksTest {

    @Test
    public void ticksFollowTheServersTradesAndVolumeByPriceComesFromItsMinutes() throws Exception {
        AppDriver driver = new AppDriver("detail");
        User user = driver.servers.state.addUser("20144", "detailticks", "detail1234", "135790");
        user.isDoubleCheck = 1;
        driver.servers.state.setMarketLevel("detailticks", "HK", "2");
        driver.servers.state.watchlists.follow("detailticks", null, Arrays.asList("00700.HK"));
        Activity main = driver.login("detailticks", "detail1234");
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        Instrument ins = driver.servers.market.get("00700.HK");

        AppDriver.await("the ticks", () -> DetailScreens.fragment(detail, TradeByTradeFragment.class) != null
                && DetailScreens.fragment(detail, TradeByTradeFragment.class).getView() != null
                && !rows(DetailScreens.fragment(detail, TradeByTradeFragment.class).getView()).isEmpty());
        View ticks = DetailScreens.fragment(detail, TradeByTradeFragment.class).requireView();
        // Each tick shown is one of the server's trades (price and quantity).
        Set<String> trades = new HashSet<>();
        synchronized (driver.servers.market) {
            for (double[] t : ins.trades) {
                trades.add(Market.fmt(t[1]) + "x" + (long) t[2]);
            }
        }
        for (Object row : rows(ticks)) {
            TradeByTradeBean tick = (TradeByTradeBean) row;
            assertTrue(tick.getPrice() + "x" + tick.getVolume(), trades.contains(Market.fmt(Double.parseDouble(tick.getPrice())) + "x" + tick.getVolume()));
        }
        View parent = DetailScreens.fragment(detail, TradeByTradeParentFragment.class).requireView();
        DetailScreens.scrollTo(detail, parent);
        driver.shot("ticks", detail);
        // Pushes (406) add the server's new trades.
        int shown = rows(ticks).size();
        AppDriver.await("a pushed tick", () -> rows(ticks).size() > shown);

        // By price: the day's volume at each price, highest price first, from the server's minutes.
        DetailScreens.tapTab(parent.findViewById(R.id.mSlidingTabLayout), 1);
        AppDriver.await("the volume by price", () -> DetailScreens.fragment(detail, TradeByTradeByTransFragment.class).getView() != null
                && !rows(DetailScreens.fragment(detail, TradeByTradeByTransFragment.class).getView()).isEmpty());
        Set<String> minutePrices = new HashSet<>();
        synchronized (driver.servers.market) {
            for (double p : ins.minutePrices) {
                minutePrices.add(Market.fmt(p));
            }
        }
        List<?> byPrice = rows(DetailScreens.fragment(detail, TradeByTradeByTransFragment.class).requireView());
        double last = Double.MAX_VALUE;
        int moved = 0; // the live minute's price may have moved with a tick since the server answered
        for (Object row : byPrice) {
            TradeStatisticsListBean level = (TradeStatisticsListBean) row;
            moved += minutePrices.contains(level.getPrice()) ? 0 : 1;
            assertTrue(level.getPrice(), moved <= 1);
            assertTrue("highest price first", Double.parseDouble(level.getPrice()) < last);
            last = Double.parseDouble(level.getPrice());
            assertEquals(Long.parseLong(level.getVolume()), Long.parseLong(level.getBuyVolume())
                    + Long.parseLong(level.getSellVolume()) + Long.parseLong(level.getNeutralVolume()));
        }
        driver.shot("ticks-by-price", detail);

        // A tapped row opens the trade details.
        AppDriver.tapRow(DetailScreens.fragment(detail, TradeByTradeByTransFragment.class).requireView().findViewById(R.id.rvTradeByTrade), 0);
        Activity details = driver.startLast();
        assertEquals("TransByTradeActivity", details.getClass().getSimpleName());
        SlidingTabLayout tabs = details.findViewById(R.id.tlTrans);
        assertEquals(1, tabs.getCurrentTab());
        AppDriver.await("the details' rows", () -> AppDriver.findAll(details.getWindow().getDecorView(), RecyclerView.class).stream()
                .anyMatch(list -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        driver.shot("ticks-details", details);
    }

    private static List<?> rows(View fragmentView) {
        RecyclerView list = fragmentView.findViewById(R.id.rvTradeByTrade);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
