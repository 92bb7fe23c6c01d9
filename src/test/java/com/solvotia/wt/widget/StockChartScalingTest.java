/*
 * Builds a StockChart under Robolectric with one multi-line child chart and three points valued 0,
 * 10 and 20. It sets up the transform matrix as the industry comparison screen does, then checks
 * where the corner values land in pixels and which point a touch picks. The config and child chart
 * are attached before setData. The child's bounds are set and one frame drawn before any value is
 * mapped, so the mapping is checked as a drawn chart uses it.
 */
package com.solvotia.wt.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.solvotia.wt.widget.stockChartViewAll.StockChart;
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig;
import com.solvotia.wt.widget.stockChartViewAll.base.BaseStockChart;
import com.solvotia.wt.widget.stockChartViewAll.myMultilinechart.MultVolumeLineChartConfig;
import com.solvotia.wt.widget.stockChartViewAll.myMultilinechart.MultiVolumeLineChartBuilder;
import com.solvotia.wt.widget.stockChartViewAll.myMultilinechart.StockVolumeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

/**
 * The value-to-pixel rule of the stock chart as the industry comparison screen sets it up: the
 * value range is the data's range widened by 15% each way, and the screen's transform matrix puts
 * the first and last points on the chart's edges; a touch highlights the point under the finger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockChartScalingTest {

    @Test
    public void firstAndLastPointsSitOnTheEdges() {
        StockChart view = new StockChart(RuntimeEnvironment.getApplication());
        StockChartConfig config = new StockChartConfig();
        // Starting from an identity matrix leaves the two posts below as the only transform.
        config.setTransformMatrix(new Matrix());
        view.setConfig(config);
        MultVolumeLineChartConfig lineConfig = new MultVolumeLineChartConfig();
        lineConfig.setChartHeight(100f);
        config.addChildCharts(new MultiVolumeLineChartBuilder(view, lineConfig));
        List<StockVolumeData> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Timestamps 1000, 2000 and 3000, each with the single series a at 0, 10 and 20.
            data.add(new StockVolumeData(1000L * (i + 1), Collections.singletonList(new Pair<>("a", 10f * i)), "x"));
        }
        config.setData(data, 0, 2);
        // As IndustryStockChartModuleFragment: shift by half a slot, stretch to the full width.
        float width = 300f;
        // Three points over 300 px give a 100 px slot.
        float slot = width / 3;
        config.getTransformMatrix().postTranslate(-slot / 2, 0);
        // Scaling about the origin by 300/200 = 1.5 keeps the left edge at 0 and takes the 200 px
        // left after the shift out to 300.
        config.getTransformMatrix().postScale(width / (width - slot), 1f, 0f, 0f);

        // The only child chart added above.
        BaseStockChart<?> chart = config.getChildCharts().get(0);
        chart.setBounds(width, 100f);
        chart.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));

        // X values count in slots. 0.5 is 50 px before the matrix: the shift brings it to 0 and
        // the stretch keeps it there. 2.5 is 250 px, shifted to 200 and stretched to 300. The y
        // values are the ends of the widened range, 20 + 3 and 0 - 3.
        float[] points = {0.5f, 23f, 2.5f, -3f};
        chart.valueToPixel(points);
        assertEquals(0f, points[0], 1e-3);
        assertEquals(0f, points[1], 1e-3); // 20 + 15% of the 0..20 range is the top
        assertEquals(300f, points[2], 1e-3);
        assertEquals(100f, points[3], 1e-3); // 0 - 15% of the range is the bottom

        // Undoing the matrix, 290 / 1.5 + 50 is about 243 px, which falls in slot 2 of the 100 px
        // slots.
        chart.highlightAt(290f);
        assertEquals(2, chart.getHighlight().getIndex());
    }
}
