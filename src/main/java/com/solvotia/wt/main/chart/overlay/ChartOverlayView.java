/*
 * Draws one rounded, colour-filled label in the chart's top-left corner showing a position as a
 * prefix string, a whole-number amount and the price. Callers store amount and price as strings
 * through the setters, and drawLayer reads both on each draw. It parses the amount, picks red and
 * the long-position prefix for positive amounts or green and the other prefix otherwise, then
 * sizes the box to the measured text.
 */
package com.solvotia.wt.main.chart.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;
import com.qiniu.quotation.custumview.chartview.viewbeans.ViewContainer;
import com.qiniu.quotation.utils.DimensionUtils;
import com.garrevio.common.utils.NumberUtils;

/**
 *   按标签样式绘制持仓信息。
 *
 */
public class ChartOverlayView extends ViewContainer {

    //画笔
    private TextPaint textPaint;
    private Paint fillPaint;
    private Context context;

    /**
     * With padding 0 the box edges sit right on the text bounds; a larger value grows width and
     * height by twice its value.
     */
    private int padding = 0;
    private int top = 5;
    private int left = 5;
    private String amount ;
    private String price;
    /**
     * Reused on every draw; all four edges are overwritten each time.
     */
    private final RectF rect;

    public ChartOverlayView(Context context) {
        super(context);
        this.context = context;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DimensionUtils.toSp(this.context, 8));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        rect = new RectF();
    }

    /**
     * Nothing is drawn while the label is hidden, or until both price and amount are set and
     * non-empty.
     */
    @Override
    public void drawLayer(Canvas canvas) {
        super.drawLayer(canvas);
        if (getVisibility() != VISIBLE || TextUtils.isEmpty(price) || TextUtils.isEmpty(amount)){
            return;
        }
        // The cast truncates toward zero, so "12.7" shows as 12 and "-3.5" as -3.
        long amountValue = (long) NumberUtils.toDouble(amount);
        String text;
        int color;
        if(amountValue>0){
            text = getContext().getString(R.string.long_position)+amountValue+"@"+price;
            color = StockColors.resolveColor(R.color.trade_tag_red);
        }else {
            text = getContext().getString(R.string.null_position)+amountValue+"@"+price;
            color = StockColors.resolveColor(R.color.trade_tag_green);
        }
        fillPaint.setColor(color);
        Paint.FontMetrics fm = textPaint.getFontMetrics();

        rect.left = left;
        rect.top = top;
        rect.right = left + textPaint.measureText(text) + padding * 2;
        // Height counts only the font's top extent, not its descent; the text baseline below sits
        // |fm.ascent| under the box top.
        rect.bottom = top + Math.abs(fm.top) + padding * 2;

        canvas.drawRoundRect(rect, DimensionUtils.toDp(context, 2), DimensionUtils.toDp(context, 2), fillPaint);
        canvas.drawText(text, left + padding, top + Math.abs(fm.ascent) + padding, textPaint);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
