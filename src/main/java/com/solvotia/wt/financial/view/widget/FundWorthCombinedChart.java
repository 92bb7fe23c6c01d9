/*
 * Extends a combined chart so that, on each marker pass, a small lettered badge is drawn at every
 * visible point that carries a trade state. This applies to each line data set. A state of "B",
 * "S" or "T" gets its own colour. drawMarkers draws these badges first and then calls the
 * superclass, so the regular highlight marker lands on top of them. Each badge is a MarkerView
 * inflated from a layout, with its label and dot tinted and its bottom centred near the point.
 */
package com.solvotia.wt.financial.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundPublicWorthBean;
import com.solvotia.wt.main.util.ResourceUtil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.garrevio.common.skin.support.widget.BsCardView;
import com.garrevio.common.utils.DensityUtils;

import java.util.List;

public class FundWorthCombinedChart extends CombinedChart {
    public FundWorthCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundWorthCombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Precondition: the chart data holds line data, each data set is a LineDataSet and each
     * entry's data is a FundPublicWorthBean, or the casts below fail.
     */
    private void drawTradeStateMarkers(Canvas canvas) {
        // Every data set is mapped through the left-axis transformer, so badge positions use the
        // left-axis scale.
        Transformer trans = getTransformer(YAxis.AxisDependency.LEFT);
        //多条折线
        int count = mData.getLineData().getDataSetCount();
        for (int i = 0; i < count; i++) {
            LineDataSet dataSet = (LineDataSet) mData.getLineData().getDataSetByIndex(i);
            //某条折线的每个点
            List<Entry> entries = dataSet.getValues();

            for (int n = 0; n < entries.size(); n++) {
                Entry entry = entries.get(n);
                // Y is scaled by the animation phase so badges follow the line as it animates in.
                // At phase 0.5, a value of 2.0 is placed where 1.0 would be.
                MPPointD keyPos = trans.getPixelForValues(entry.getX(), entry.getY() * mAnimator.getPhaseY());
                // Points outside the chart's content area get no badge.
                if (!mViewPortHandler.isInBounds((float) keyPos.x, (float) keyPos.y)) {
                    continue;
                }
                FundPublicWorthBean data = (FundPublicWorthBean) entry.getData();
                String tradeState = data.getTradeState();
                // A null or empty state draws nothing, and any value other than B, S or T falls
                // through to default.
                if (!TextUtils.isEmpty(tradeState)) {
                    switch (tradeState) {
                        case "B":
                            drawTradeMarker(canvas, keyPos, "B", ResourceUtil.getColor(R.color.ui_primary));
                            break;
                        case "S":
                            drawTradeMarker(canvas, keyPos, "S", ResourceUtil.getColor(R.color.ui_assist));
                            break;
                        case "T":
                            drawTradeMarker(canvas, keyPos, "T", ResourceUtil.getColor(R.color.trade_state_buy_sell));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void drawTradeMarker(Canvas canvas, MPPointD pos, String text, int color) {
        // A new MarkerView is inflated for every badge on every draw pass.
        MarkerView view = new MarkerView(getContext(), R.layout.custom_marker_trade_state);
        TextView tvContent = view.findViewById(R.id.tvContent);
        BsCardView point = view.findViewById(R.id.point);

        tvContent.setText(text);
        tvContent.setBackgroundColor(color);
        point.setCardBackgroundColor(color);

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // width / 2 is integer division, so a width of 45 shifts the badge left by 22. With a
        // point at y 300, a height of 40 and 2dp equal to 6px, the top is at 266 and the bottom is
        // 6px below the point.
        float x = (float) pos.x - width / 2;
        float y = (float) pos.y - height + DensityUtils.dpToPx(getContext(), 2);

        view.draw(canvas, x, y);
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // Trade badges are drawn before the superclass markers so the highlight marker stays
        // visible above them.
        drawTradeStateMarkers(canvas);
        super.drawMarkers(canvas);
    }
}
