/*
 * Draws a single stock's candlestick chart for the window of candles that starts at drawPointIndex
 * and spans showPointNums slots. onReset sets the price range yMin..yMax, either from
 * zoomAndMoveCalculate or by scanning the visible candles. drawLayer then calls drawCandle once
 * per visible slot, and drawCandle maps prices to pixel rows using that range and
 * coordinateHeight. Across one draw pass, the candles share linePaint (its color is reset per
 * candle), pxWidth, and the two label flags, which let the high and low annotations appear only
 * once.
 */
package com.qiniu.quotation.custumview.chartview.viewbeans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.TypefaceCache;
import com.qiniu.quotation.utils.DimensionUtils;
import com.qiniu.quotation.utils.PercentUtils;
import com.garrevio.common.app.ApplicationHolder;

/**
 * 单股K线蜡烛图
 */
public class CandleChartView extends ListViewContainer<CandleChartView.Candle> {
    /**
     * One bar of price data. digits controls how many decimals the high/low labels show, and
     * preClose only decides the color of a candle whose open equals its close.
     */
    public static class Candle {
        private float high = 0;
        private float low = 0;
        private float open = 0;
        private float close = 0;
        private float volume = 0;
        private float amount = 0;
        private float change = 0;
        private long time = 0;
        private int digits = 0;
        private float preClose = 0;

        public void setDigits(int digits) {
            this.digits = digits;
        }

        public float getHigh() {
            return high;
        }

        public void setHigh(float high) {
            this.high = high;
        }

        public void setPreClose(float preClose) {
            this.preClose = preClose;
        }

        public float getPreClose() {
            return preClose;
        }

        public float getLow() {
            return low;
        }

        public void setLow(float low) {
            this.low = low;
        }

        public float getOpen() {
            return open;
        }

        public void setOpen(float open) {
            this.open = open;
        }

        public float getClose() {
            return close;
        }

        public void setClose(float close) {
            this.close = close;
        }

        public float getVolume() {
            return volume;
        }

        public void setVolume(float volume) {
            this.volume = volume;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public float getChange() {
            return change;
        }

        public void setChange(float change) {
            this.change = change;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        // 值不被保存
        public void setReserved(int value) {
        }

    }

    /**
     * Slot width and the side inset of the body within a slot. Both are recomputed for every
     * candle in drawCandle, so they stay 0 until the first draw.
     */
    private float barGap, pxWidth;
    // 绘图相关
    private Paint linePaint = null, textPaint;

    // 最大最小值标注是否已绘制
    private boolean labelMaxDrawn, labelMinDrawn;

    // 是否填充蜡烛方框
    private boolean filled = true;

    // 上涨大于开盘价
    private int upColor = StockColors.getUpColor();

    private int downColor = StockColors.getDownColor();

    /**
     * initPaints calls getContext(), so it must run after super(context).
     */
    public CandleChartView(Context context) {
        super(context);
        StockColors.getEvenColor();
        barGap = 0;
        pxWidth = 0;
        labelMaxDrawn = labelMinDrawn = false;
        initPaints();
    }

    /**
     * Draws one candle in slot i. The open/close pair is split into top and bottom so the body has
     * the same orientation whether the candle rose or fell.
     */
    private void drawCandle(Candle candle, int i, Canvas canvas) {
        float top, bottom, leftX, h, lw;
        if (candle.close >= candle.open) {
            top = candle.close;
            bottom = candle.open;
        } else {
            top = candle.open;
            bottom = candle.close;
        }

        h = candle.high;
        // Maps a price to a y pixel with the top of the area at yMax. For example, with yMin 10,
        // yMax 20 and height 200, a price of 15 gives (1 - 0.5) * 200 = 100. This is a division by
        // zero when yMax equals yMin.
        h = (1 - (h - this.yMin) / (this.yMax - this.yMin)) * coordinateHeight;
        top = (1 - (top - this.yMin) / (this.yMax - this.yMin)) * coordinateHeight;
        bottom = (1 - (bottom - this.yMin) / (this.yMax - this.yMin))
                * coordinateHeight;
        lw = candle.low;
        lw = (1 - (lw - this.yMin) / (this.yMax - this.yMin)) * coordinateHeight;
        // Example: a width of 700, margin 0 and 70 slots give pxWidth 10 and barGap about 1.43, so
        // the body spans from i*10+1.43 to i*10+8.57.
        pxWidth = (coordinateWidth - coordinateMargin) / showPointNums;
        barGap = pxWidth / 7;
        if (candle.open < candle.close) {
            linePaint.setColor(upColor);
        } else if (candle.open > candle.close) {
            linePaint.setColor(downColor);
        } else {
            // When open equals close, color comes from the previous close instead: up, down, or a
            // fixed color when that is also unchanged.
            if (candle.close > candle.preClose) {
                linePaint.setColor(upColor);
            } else if (candle.close < candle.preClose) {
                linePaint.setColor(downColor);
            } else {
                linePaint.setColor(Color.parseColor("#656565"));
            }
        }
        // 实体高度不超过1像素时画一条横线
        if (top == bottom || !(Math.abs(top - bottom) > 1)) {
            // A body of 1px or less would vanish as a rectangle, so it is drawn as a horizontal
            // line at the top edge.
            canvas.drawLine(i * pxWidth + barGap + coordinateMargin, top, i
                            * pxWidth
                            + 1 * pxWidth
                            - barGap
                            + coordinateMargin, top, linePaint);
        } else {
            Rect rect = new Rect();
            // Coordinates are truncated to int, so the rectangle may be up to a pixel off from the
            // wick positions.
            rect.set((int) (i * pxWidth + barGap + coordinateMargin), (int) top, (int) (i
                            * pxWidth
                            + 1 * pxWidth
                            - barGap
                            + coordinateMargin),
                    (int) bottom);
            canvas.drawRect(rect, linePaint);
        }
        // The wicks run at the slot center, from the high to the body top and from the body bottom
        // to the low. Half the stroke width is subtracted so the line is centered.
        float centerX = i * pxWidth + (1 * pxWidth) / 2 + coordinateMargin
                - linePaint.getStrokeWidth() / 2;
        canvas.drawLine(centerX, h, i * pxWidth + (1 * pxWidth) / 2
                + coordinateMargin
                - linePaint.getStrokeWidth() / 2, top, linePaint);
        canvas.drawLine(centerX, bottom, i * pxWidth
                        + (1 * pxWidth) / 2
                        + coordinateMargin
                        - linePaint.getStrokeWidth() / 2,
                lw,
                linePaint);


        //最高
        if (candle.high == getMaxDataValue() && !labelMaxDrawn) {
            // Candles in the right half of the window get a label on their left side so the text
            // stays on screen. For example, with 60 slots, a candle at i = 40 is labeled leftward.
            boolean isLeft = i > showPointNums / 2;
            leftX = i * pxWidth + (1 * pxWidth) / 2 + coordinateMargin
                    - linePaint.getStrokeWidth() / 2;
            String hText = PercentUtils.formatByType(candle.high, candle.digits) + "";
            float width = textPaint.measureText(hText);
            Paint.FontMetrics fm = new Paint.FontMetrics();
            textPaint.getFontMetrics(fm);
            float textHeight = Math.abs(fm.ascent);
            if (isLeft) {
                //左侧
                leftX = leftX - 30;
                // A 30px leader line runs from the wick to the text, and the text is vertically
                // centered on the high row using half the font ascent.
                canvas.drawLine(leftX, h, leftX + 30,
                        h, textPaint);
                canvas.drawText(hText
                        , leftX - width,
                        h + textHeight / 2, textPaint);
            } else {
                leftX = leftX + 30;
                canvas.drawLine(leftX, h, leftX - 30,
                        h, textPaint);
                canvas.drawText(hText, leftX, h + textHeight / 2, textPaint);
            }
            // Only the first candle that matches the maximum is labeled, even if later candles tie
            // it.
            labelMaxDrawn = true;
        }
        //最低
        if (candle.low == getMinDataValue() && !labelMinDrawn) {
            // Same placement rule as the high label, anchored at the low row lw.
            boolean isLeft = i > showPointNums / 2;
            leftX = i * pxWidth + (1 * pxWidth) / 2 + coordinateMargin
                    - linePaint.getStrokeWidth() / 2;
            String hText = PercentUtils.formatByType(candle.low, candle.digits) + "";
            float width = textPaint.measureText(hText);
            Paint.FontMetrics fm = new Paint.FontMetrics();
            textPaint.getFontMetrics(fm);
            float textHeight = Math.abs(fm.ascent);
            if (isLeft) {
                //左侧
                leftX = leftX - 30;
                canvas.drawLine(leftX, lw, leftX + 30,
                        lw, textPaint);
                canvas.drawText(hText, leftX - width, lw + textHeight / 2, textPaint);
            } else {
                leftX = leftX + 30;
                canvas.drawLine(leftX, lw, leftX - 30, lw, textPaint);
                canvas.drawText(hText, leftX, lw + textHeight / 2, textPaint);
            }
            labelMinDrawn = true;

        }
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1.5f);
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1.5f);
        textPaint.setColor(StockColors.resolveColor(R.color.ui_text_2));
        textPaint.setTextSize(DimensionUtils.dip2px(ApplicationHolder.getApplication(), 10f));
        textPaint.setTypeface(TypefaceCache.getTypeface(getContext(), "D-DINExp.otf"));


    }

    /**
     * Recomputes the vertical range for the current window. If there is no zoomAndMoveCalculate
     * and drawPointIndex is past the end of the data, yMax and yMin keep their previous values.
     */
    @Override
    public void onReset() {
        if (zoomAndMoveCalculate != null) {
            yMax = zoomAndMoveCalculate.calculateMax(this.drawPointIndex, showPointNums);
            yMin = zoomAndMoveCalculate.calculateMin(this.drawPointIndex, showPointNums);
        } else {
            if (dataList.size() > drawPointIndex) {
                // The first candle's low seeds min even if it is 0 or negative. Only the later
                // candles are filtered by the > 0 check.
                float min = dataList.get(drawPointIndex).getLow();
                float max = dataList.get(drawPointIndex).getHigh();
                for (int i = drawPointIndex + 1; i < drawPointIndex + showPointNums
                        && i < dataList.size(); i++) {
                    Candle candle = dataList.get(i);
                    if (candle.getLow() < min && candle.getLow() > 0) {     //低于0,可能无效
                        min = candle.getLow();
                    }

                    if (max <= candle.getHigh()) {
                        max = candle.getHigh();
                    }
                }
                // The data max/min set here are the values drawCandle compares against exactly to
                // decide which candles get labels.
                setMaxDataValue(max);
                setMinDataValue(min);
                yMax = max;
                yMin = min;
            }
        }
    }

    public void setEvenColorRes(int evenColorRes) {

    }

    public void setDownColorRes(int downColorRes) {
        this.downColor = downColorRes;
    }

    /**
     * Switches the body between solid and outlined. Lines for wicks and flat bodies are drawn the
     * same either way.
     */
    public void setFill(boolean fill) {
        this.filled = fill;
        if (filled) {
            linePaint.setStyle(Paint.Style.FILL);
        } else {
            linePaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * The value is passed straight to Paint.setColor, so it is treated as a color int, not a
     * resource id.
     */
    public void setUpColorRes(int upColorRes) {
        this.upColor = upColorRes;
    }

    @Override
    public void drawLayer(Canvas canvas) {
        super.drawLayer(canvas);
        if (show) {
            // The label flags are cleared for each pass so that each redraw labels the high and
            // low again.
            labelMaxDrawn = labelMinDrawn = false;
            checkCoordinateSize();
            // The loop stops at whichever comes first: the slot count or the end of the data. A
            // short tail leaves empty slots on the right.
            for (int i = 0; i < showPointNums && drawPointIndex + i < dataList.size(); i++) {
                drawCandle(dataList.get(drawPointIndex + i), i, canvas);
            }
            syncCoordinates();
        }
    }

    /**
     * Returns the slot width computed during the last draw, which is 0 before anything has been
     * drawn.
     */
    @Override
    public float getPxWidth() {
        return pxWidth;
    }

}
