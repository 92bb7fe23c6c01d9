/*
 * Opens two ETF list screens and the ETF explainer directly through their static starters. A first
 * start comes before each one, so there is a main activity to launch from. The holdings and the
 * industries both come from EtfPositionedListActivity, each starter taking the ETF code. The test
 * waits for an exact row count before reading the name column. The notices test adds an ad to the
 * server's shell state for its duration and removes it afterwards.
 */
package com.solvotia.wt.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.view.activity.EtfPositionedListActivity;
import com.solvotia.wt.quotation.view.activity.UnderstandEtfActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/**
 * ETF screens that nothing in the app starts (their caller, the ETF detail's top-ten block, has
 * no host): opened through their own starters, they show an ETF's holdings and industries
 * (circular/app/api/etf/*) and the ETF notices (ad position 1011).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EtfUnreachedScreensTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("market");
    }

    @Test
    public void holdingsAndIndustriesOfAnEtfEachFromTheirOwnList() throws Exception {
        // The main activity serves only as the context the starters launch from.
        Activity main = driver.firstStart();
        EtfPositionedListActivity.startAllPositionedStocksActivity(main, "02800.HK");
        Activity stocks = driver.startLast();
        RecyclerView holdings = stocks.findViewById(R.id.rvEtfPositionList);
        // Waiting for exactly nine rows, not just any row, means the name checks read a fully
        // loaded list.
        AppDriver.await("the holdings", () -> MarketScreens.dataCount(holdings) == 9);
        driver.shot("etf-holdings", stocks);
        List<String> names = MarketScreens.column(holdings, R.id.tvName);
        // The tracker fund holds the blue chips, the biggest by market value first.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Tencent Holdings", "HSBC Holdings", "Alpha Commerce Group")));
        // The title repeats the code handed to the starter.
        assertEquals("All holdings of 02800.HK", ((android.widget.TextView) stocks.findViewById(R.id.tvTitle)).getText().toString());

        EtfPositionedListActivity.startAllPositionedIndustriesActivity(main, "02800.HK");
        Activity industries = driver.startLast();
        RecyclerView rows = industries.findViewById(R.id.rvEtfPositionList);
        // The same RecyclerView id serves the industries list, which must reach five rows.
        AppDriver.await("the industries", () -> MarketScreens.dataCount(rows) == 5);
        driver.shot("etf-industries", industries);
        assertTrue(MarketScreens.column(rows, R.id.tvName).containsAll(Arrays.asList("Internet", "Banks", "Utilities")));
    }

    @Test
    public void understandEtfListsTheEtfNotices() throws Exception {
        long now = System.currentTimeMillis();
        // The ad is live from now minus 60,000 ms to now plus 3,600,000 ms, a minute before to an
        // hour after, so it is current whenever the screen asks.
        driver.servers.shell.addAd("1011", "What an ETF holds", now - 60_000, now + 3_600_000, "");
        try {
            Activity main = driver.firstStart();
            UnderstandEtfActivity.startActivity(main);
            Activity understand = driver.startLast();
            AppDriver.await("the notices", () -> MarketScreens.texts(understand, R.id.rvUnderstandEtf).contains("What an ETF holds"));
            driver.shot("understand-etf", understand);
        } finally {
            driver.servers.shell.removeAds("1011");
        }
    }
}
