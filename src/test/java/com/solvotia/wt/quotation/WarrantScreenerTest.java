/*
 * Follows one path from the market tab into the warrant screener: open it from the rankings, check
 * the default turnover order, set a screen and check the narrowed rows, then open a row's detail.
 * The underlying is picked in the search activity, whose result is handed back to the screener
 * with Robolectric's shadow, because the test runner does not route activity results on its own.
 * amount turns the abbreviated turnover figures into numbers so their order can be compared.
 */
package com.solvotia.wt.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The warrant screener (SearchWarrantActivity, filter_warrant) from the HK page's warrant ranking:
 * warrants by turnover, then screened by underlying (picked in the search screen), type and order
 * by change; a row opens that warrant's detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarrantScreenerTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Built for the "market" setup, so the screener's warrants come from that data.
        driver = new AppDriver("market");
    }

    @Test
    public void screensWarrantsByTypeAndUnderlyingSortedAndOpensOne() throws Exception {
        Activity main = driver.firstStart();
        driver.openTab(main, AppDriver.MARKET);
        RecyclerView blocks = main.findViewById(R.id.rvMarketOther);
        AppDriver.await("the rankings", () -> AppDriver.texts(blocks).contains("Warrant Turnover"));
        // "Warrant Turnover" (the fourth block): calls and puts by turnover.
        ((ViewGroup) blocks.getLayoutManager().findViewByPosition(3)).findViewById(R.id.ivMore).performClick();
        Activity screener = driver.startLast();
        assertEquals("SearchWarrantActivity", screener.getClass().getSimpleName());
        RecyclerView rows = screener.findViewById(R.id.rvWarrant);
        // dataCount waits for eight data rows before any column is read.
        AppDriver.await("the calls and puts", () -> MarketScreens.dataCount(rows) == 8);
        driver.shot("warrants-by-turnover", screener);
        assertEquals("Turnover", ((TextView) screener.findViewById(R.id.tvOrderBy)).getText().toString());
        for (String name : MarketScreens.column(rows, R.id.name)) {
            assertTrue(name, name.contains(" Call ") || name.contains(" Put "));
        }
        // While ordered by turnover, the changePct column shows turnover, so each value must be no
        // larger than the one above it once converted by amount.
        List<String> turnovers = MarketScreens.column(rows, R.id.changePct);
        for (int i = 1; i < turnovers.size(); i++) {
            assertTrue(turnovers.toString(), amount(turnovers.get(i)) <= amount(turnovers.get(i - 1)));
        }

        // Screen: Tencent's calls and bull CBBCs, by change.
        screener.findViewById(R.id.llScreen).performClick();
        AppDriver.idle();
        screener.findViewById(R.id.tvStock).performClick();
        // The pick intent is captured before startLast consumes it, because receiveResult below
        // needs it as the request being answered.
        Intent pick = driver.peekStarted();
        Activity search = driver.startLast();
        ((EditText) search.findViewById(R.id.etCondition)).setText("00700");
        AppDriver.await("Tencent in the search", () -> MarketScreens.texts(search, R.id.rvSearch).contains("Tencent Holdings"));
        AppDriver.tapRow(search.findViewById(R.id.rvSearch), 0);
        // In pick mode, tapping a result finishes the search with a result instead of opening a
        // detail.
        assertTrue(search.isFinishing());
        // Delivers the search's result code and intent to the screener as the reply to the pick
        // intent.
        shadowOf(screener).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ((CheckBox) screener.findViewById(R.id.cbBuyput)).setChecked(false);
        ((CheckBox) screener.findViewById(R.id.cbCattle)).setChecked(true);
        screener.findViewById(R.id.rbRose).performClick();
        driver.shot("warrants-screen", screener);
        AppDriver.idle();
        screener.findViewById(R.id.tvConfirm).performClick();
        // The column-size check makes all three rows laid out, not only counted.
        AppDriver.await("Tencent's calls and bulls", () -> MarketScreens.dataCount(rows) == 3
                && MarketScreens.column(rows, R.id.name).size() == 3);
        driver.shot("warrants-tencent", screener);
        List<String> names = MarketScreens.column(rows, R.id.name);
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("Tencent Call 2706A", "Tencent Call 2709B", "Tencent Bull 2712R")));
        // The condition line starts with the picked underlying's full code.
        assertTrue(((TextView) screener.findViewById(R.id.tvCondt)).getText().toString().startsWith("00700.HK"));
        MarketListsTest.assertDescending(MarketScreens.column(rows, R.id.changePct));

        // The code is read before the tap so that the opened detail can be matched to this row;
        // getSecType must be 4.
        String code = ((TextView) rows.getChildAt(0).findViewById(R.id.tvStockCode)).getText().toString();
        AppDriver.tapRow(rows, 0);
        assertEquals(4, MarketScreens.assertOpensDetail(driver, code).getSecType());
    }

    /** "4.099M" as 4099000. */
    private static double amount(String text) {
        // The last character picks the scale, then every character but digits and dots is removed
        // before parsing; "4.099M" gives 4.099 × 1e6, "12.5K" gives 12500, and text with no suffix
        // keeps a scale of 1.
        double scale = text.endsWith("B") ? 1e9 : text.endsWith("M") ? 1e6 : text.endsWith("K") ? 1e3 : 1;
        return Double.parseDouble(text.replaceAll("[^0-9.]", "")) * scale;
    }
}
