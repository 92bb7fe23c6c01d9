/*
 * Opens the IPO profit screen from the IPO page's earnings entry and checks its single row, the
 * demo user's Bay Autos allotment with its gain. The page is reached through IpoListTest.ipoPage,
 * and IpoListTest.rows and row read the profit list once its one row has arrived.
 */
package com.solvotia.wt.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;
import com.solvotia.wt.trade.view.activity.TradeHistoryProfitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The IPO profits (TradeHistoryProfitActivity for IPO shares, from the IPO page): each
 * allotment of a listed IPO with its first day's gain, here the seeded 2000 Bay Autos shares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IpoProfitTest {

    @Test
    public void ipoProfitsListTheAllotmentsOfListedIpos() throws Exception {
        AppDriver driver = new AppDriver("ipo");
        Activity main = IpoListTest.ipoPage(driver);
        main.findViewById(R.id.ipo_earnings_ll).performClick();
        AppDriver.idle();
        // AppDriver.idle runs the work the earnings tap posted before the last started activity is
        // taken.
        Activity profits = driver.startLast();
        assertEquals(TradeHistoryProfitActivity.class, profits.getClass());
        RecyclerView stocks = profits.findViewById(R.id.stockItemRv);
        AppDriver.await("the IPO shares' profit", () -> IpoListTest.rows(stocks) == 1);
        List<String> row = IpoListTest.row(stocks, 0);
        // 2000 shares closed their first day at 12.50; they cost 23,837.82 with the charges.
        assertTrue(row.toString(), row.contains("Bay Autos") && row.contains("+1,162.18"));
        driver.shot("50-ipo-profits", profits);
    }
}
