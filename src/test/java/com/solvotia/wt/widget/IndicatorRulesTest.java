/*
 * Runs plain JUnit checks of the indicator computations, the chart price formatter and the
 * initial-letter helper, with no Android runtime and no shared fixtures. Each test stands alone.
 * Only the locale test changes global state, and it puts the default locale back in a finally
 * block so later tests in the same JVM see the original.
 */
package com.solvotia.wt.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvotia.wt.widget.letter.InitialLetterUtil;
import com.solvotia.wt.widget.stockChartViewAll.graph.indicator.MacdIndicator;
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChart;
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChart;
import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

/**
 * The rules behind the K-line screen's indicator charts and price labels and the stock-name sorting
 * of the position lists, checked against values worked out by hand.
 */
public class IndicatorRulesTest {

    @Test
    public void macdFollowsTheExponentialAveragesOfTheCloses() {
        MacdIndicator.Result result = new MacdIndicator().compute(Arrays.asList(10f, 11f));
        // Both averages start at the first close, so the first DIF is 0.
        assertEquals(0f, result.getDif()[0], 1e-6);
        // EMA12 = 132 / 13, EMA26 = 272 / 27
        float dif = 132f / 13 - 272f / 27;
        assertEquals(dif, result.getDif()[1], 1e-5);
        // DEA starts from the first DIF, 0, and moves a fifth of the way toward each new DIF, so
        // after one step it is dif / 5.
        assertEquals(dif / 5, result.getDea()[1], 1e-5);
        // The MACD bar is twice the gap between DIF and DEA.
        assertEquals(2 * (dif - dif / 5), result.getMacd()[1], 1e-5);
    }

    @Test
    public void kdjSmoothsTheRawStochasticFromFifty() {
        // The lists are highs, lows and closes. With a window of 9 covering both points, the first
        // RSV is (9-8)/(10-8)·100 = 50, so K stays 50. The second RSV is (11-8)/(12-8)·100 = 75,
        // giving K = (2·50+75)/3 = 175/3. D then follows K the same way from 50, and J = 3K - 2D.
        float[][] kdj = KdjChart.compute(Arrays.asList(10f, 12f), Arrays.asList(8f, 9f), Arrays.asList(9f, 11f), 9, 3, 3);
        assertEquals(50f, kdj[0][0], 1e-4);
        assertEquals(175f / 3, kdj[0][1], 1e-4);
        assertEquals((100f + 175f / 3) / 3, kdj[1][1], 1e-4);
        assertEquals(3 * kdj[0][1] - 2 * kdj[1][1], kdj[2][1], 1e-4);
    }

    @Test
    public void rsiIsTheShareOfRisesInTheSmoothedChanges() {
        // The smoothed rise and the smoothed absolute change both start at the first change, 1, so
        // the second point is 100. The fall of 0.5 then gives a rise of (5·1+0)/6 and a change of
        // (5·1+0.5)/6, a share of 5/5.5, about 90.9.
        float[] rsi = RsiChart.compute(Arrays.asList(10f, 11f, 10.5f), 6);
        assertTrue(Float.isNaN(rsi[0]));
        assertEquals(100f, rsi[1], 1e-4);
        assertEquals((5f / 6) / (5.5f / 6) * 100, rsi[2], 1e-3);
    }

    @Test
    public void chartPricesKeepADecimalPointOnADeviceWithADecimalComma() {
        // PriceFormatter takes the locale when it is first used, here in the plain tests' class loader.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Three decimals pad 13743.73 to 13743.730, with no grouping separator and a point
            // where the German locale would use a comma.
            assertEquals("13743.730", PriceFormatter.INSTANCE.format(13743.73f, 3));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void initialsUsePinyinForChineseNames() {
        // Each Chinese character gives the upper-case first letter of its pinyin, while Latin
        // letters are kept and upper-cased whole, so Apple gives APPLE rather than A.
        assertEquals("PAJT", InitialLetterUtil.initials("平安集团"));
        assertEquals("TXKG", InitialLetterUtil.initials("腾讯控股"));
        assertEquals("APPLE", InitialLetterUtil.initials("Apple"));
        // The leading space gives no letter, and only the first character counts.
        assertEquals("T", InitialLetterUtil.getFirstLetter(" 腾讯"));
    }
}
