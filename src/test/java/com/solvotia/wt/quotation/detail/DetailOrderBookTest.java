/*
 * Checks the detail's order-book fragment for a user given a market level. The book must fill to
 * ten rows per side and sit at the server's price. It must change as the server pushes and shrink
 * when the level picker is used. The helpers read rows from the BaseQuickAdapter data rather than
 * from views, so the counts do not depend on how many rows are on screen. The steps run in order
 * on one screen, and each one waits for the state the previous one reached.
 */
package com.solvotia.wt.quotation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.AskBean;
import com.solvotia.wt.main.bean.BidBean;
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment;
import com.solvotia.wt.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.market.Instrument;
import server.state.User;

/**
 * The order book of the detail (BuyAndSellFragment) for a user with the bought HK level: the
 * server's ten levels, moving with its pushes (404), and the one, five and ten levels the
 * level picker offers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailOrderBookTest {

    @Test
    public void orderBookShowsTheServersLevelsAndMovesWithItsPushes() throws Exception {
        AppDriver driver = new AppDriver("detail");
        User user = driver.servers.state.addUser("20143", "detailbook", "detail1234", "135790");
        user.isDoubleCheck = 1;
        // The level is a purchase: only this test's own call sets it, for its own user.
        driver.servers.state.setMarketLevel("detailbook", "HK", "2");
        driver.servers.state.watchlists.follow("detailbook", null, Arrays.asList("00700.HK"));
        Activity main = driver.login("detailbook", "detail1234");
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        // ins.price() is called inside each wait on every check rather than read once, so the
        // comparison uses whatever price the instrument reports at that moment.
        Instrument ins = driver.servers.market.get("00700.HK");

        // The fragment and its view appear separately, so both are checked before requireView,
        // which throws while the view is null.
        AppDriver.await("the order book", () -> DetailScreens.fragment(detail, BuyAndSellFragment.class) != null
                && DetailScreens.fragment(detail, BuyAndSellFragment.class).getView() != null);
        View book = DetailScreens.fragment(detail, BuyAndSellFragment.class).requireView();
        RecyclerView bidList = book.findViewById(R.id.rvBuy);
        RecyclerView askList = book.findViewById(R.id.rvSell);
        // Counts come from adapter data, so rows scrolled out of sight still count toward the ten.
        AppDriver.await("ten levels", () -> rows(bidList).size() == 10 && rows(askList).size() == 10);
        // The server's book: the best bid at the last price, bids falling and asks rising from it.
        AppDriver.await("the best bid at the server's price", () -> Math.abs(
                Double.parseDouble(((BidBean) rows(bidList).get(0)).getBid()) - ins.price()) < 0.0051);
        List<Double> bids = prices(bidList);
        List<Double> asks = prices(askList);
        // The comparisons are strict, so two bid levels at the same price fail, and so does an ask
        // at or below the one before it; for example, bids 350.0, 349.8 and asks 350.2, 350.4
        // pass.
        for (int i = 1; i < 10; i++) {
            assertTrue("bids fall " + bids, bids.get(i) < bids.get(i - 1));
            assertTrue("asks rise " + asks, asks.get(i) > asks.get(i - 1));
        }
        // The best ask must sit above the best bid, so the two sides of the book never cross.
        assertTrue(asks.get(0) > bids.get(0));
        DetailScreens.scrollTo(detail, book);
        driver.shot("order-book-10", detail);

        // A push (404) replaces the rows with the server's newer book.
        String before = book(bidList);
        AppDriver.await("a pushed book", () -> !book(bidList).equals(before));

        // The level picker: five, then one level on each side.
        String[] levels = {detail.getString(R.string.buy_and_sell_pan_5), detail.getString(R.string.buy_and_sell_pan_1)};
        int[] counts = {5, 1};
        // levels and counts are parallel arrays: the first pass taps the five-level entry and
        // expects 5 rows, the second taps the one-level entry and expects 1.
        for (int i = 0; i < levels.length; i++) {
            // Tapping tvLevel opens the picker; idle lets it appear before the first pass's
            // screenshot and before its entry is found by text.
            book.findViewById(R.id.tvLevel).performClick();
            AppDriver.idle();
            if (i == 0) {
                driver.shot("order-book-levels", detail);
            }
            DetailScreens.tapText(detail.getWindow().getDecorView(), levels[i]);
            DetailScreens.settle();
            // The count is copied into a local because the lambda below can capture only
            // effectively final values, and i changes on every pass.
            int count = counts[i];
            AppDriver.await(count + " levels", () -> rows(bidList).size() == count && rows(askList).size() == count);
            // The level control must also read the chosen count, for example "5" after the first
            // pass.
            assertEquals(String.valueOf(count), DetailScreens.text(book, R.id.tvLevel));
        }
        driver.shot("order-book-1", detail);
    }

    private static List<?> rows(RecyclerView list) {
        // Both lists are assumed to use a BaseQuickAdapter; its data list holds every row the
        // adapter has, whether or not that row is on screen.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The bids' prices and quantities as shown. */
    private static String book(RecyclerView list) {
        // Builds, for example, "350.2x1000 350.0x500 " for two rows, and is only compared for
        // equality; every row is cast to BidBean, so it is used on the bid list only.
        StringBuilder out = new StringBuilder();
        for (Object row : rows(list)) {
            out.append(((BidBean) row).getBid()).append('x').append(((BidBean) row).getBidQty()).append(' ');
        }
        return out.toString();
    }

    private static List<Double> prices(RecyclerView list) {
        List<Double> out = new ArrayList<>();
        for (Object row : rows(list)) {
            // One helper serves both sides: BidBean rows give getBid, and any other row is cast to
            // AskBean for getAsk; the shown text must parse as a plain number.
            out.add(Double.parseDouble(row instanceof BidBean ? ((BidBean) row).getBid() : ((AskBean) row).getAsk()));
        }
        return out;
    }
}
