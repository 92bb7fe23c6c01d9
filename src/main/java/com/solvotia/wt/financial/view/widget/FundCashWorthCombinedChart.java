/*
 * Extends the library's combined chart so that line entries tagged "B", "S" or "T" are marked with
 * a coloured letter badge. drawMarkers first calls drawTradeStateMarkers and then lets the chart
 * draw its usual markers. drawTradeStateMarkers converts each line entry to pixels on the left
 * axis and skips points outside the visible content. It reads the tag from the entry's attached
 * data and passes the point and colour to drawTradeMarker, which positions the inflated badge
 * above the point.
 */
package com.solvotia.wt.financial.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundCashIncomeForSevenDaysListResult;
import com.solvotia.wt.main.util.ResourceUtil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.garrevio.common.skin.support.widget.BsCardView;
import com.garrevio.common.utils.DensityUtils;

import java.util.List;

/**
 * 组合图
 */

public class FundCashWorthCombinedChart extends CombinedChart {

    public FundCashWorthCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundCashWorthCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Badges go down before super.drawMarkers so highlight markers are drawn over them.
     */
    @Override
    protected void drawMarkers(Canvas canvas) {
        drawTradeStateMarkers(canvas);
        super.drawMarkers(canvas);
    }

    private void drawTradeStateMarkers(Canvas canvas) {
        Transformer trans = getTransformer(YAxis.AxisDependency.LEFT);
        // Every line data set is scanned; the combined data must contain line data, and each set
        // must be a LineDataSet for the cast.
        for (int i = 0; i < mData.getLineData().getDataSetCount(); i++) {
            ILineDataSet dataSet = mData.getLineData().getDataSetByIndex(i);
            List<Entry> entries = ((LineDataSet) dataSet).getValues();
            for (int j = 0; j < entries.size(); j++) {
                Entry e = entries.get(j);
                // Scaling Y by the animation phase keeps badges on the animated line: at phase
                // 0.25, an entry with value 8 is drawn at the pixel for 2.
                MPPointD pix = trans.getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
                // Entries outside the content rectangle after scrolling or zooming get no badge.
                if (mViewPortHandler.isInBounds((float) pix.x, (float) pix.y)) {
                    // The entry's data must be a FundCashIncomeForSevenDaysListResult.DataBean,
                    // and getIncomeRate supplies the tag; values other than "B", "S" or "T" draw
                    // nothing.
                    String state = ((FundCashIncomeForSevenDaysListResult.DataBean) e.getData()).getIncomeRate();
                    if (!TextUtils.isEmpty(state)) {
                        switch (state) {
                            case "B":
                                drawTradeMarker(canvas, pix, "B", ResourceUtil.getColor(R.color.ui_primary));
                                break;
                            case "S":
                                drawTradeMarker(canvas, pix, "S", ResourceUtil.getColor(R.color.ui_assist));
                                break;
                            case "T":
                                drawTradeMarker(canvas, pix, "T", ResourceUtil.getColor(R.color.trade_state_buy_sell));
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * A new marker layout is inflated for each badge, and the letter's background and the point
     * card share one colour.
     */
    private void drawTradeMarker(Canvas canvas, MPPointD pix, String content, int color) {
        MarkerView markerView = new MarkerView(getContext(), R.layout.custom_marker_trade_state);
        TextView contentView = markerView.findViewById(R.id.tvContent);
        BsCardView pointView = markerView.findViewById(R.id.point);
        contentView.setText(content);
        contentView.setBackgroundColor(color);
        pointView.setCardBackgroundColor(color);
        // The badge is horizontally centred on the point, with its bottom edge 2dp below it: for x
        // = 120 and a width of 30, drawing starts at x = 105.
        markerView.draw(canvas, (float) pix.x - markerView.getMeasuredWidth() / 2,
                (float) pix.y - markerView.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 2.0F));
    }
}
