/*
 * Draws each pending order as a horizontal line across the chart at its price, with a dot at the
 * left end and a filled label at the right. drawLayer walks the shared order list, maps each price
 * to a y through the inherited valueToPixelY and clamps it to the plot. Buy labels hang below the
 * line in red and sell labels sit above it in green. The paints, rectangles and text field are
 * reused across orders and redraws, so each order overwrites the previous one's values.
 */
package com.solvotia.wt.main.chart.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;
import com.qiniu.quotation.custumview.chartview.viewbeans.ViewContainer;
import com.qiniu.quotation.utils.DimensionUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *   标签样式创建订单列表数据，包含自定义样式
 */
public class PendingOrderView extends ViewContainer {
    //画笔
    private final TextPaint textPaint;
    private final Paint fillPaint;
    private final Paint linePaint;
    private final Paint dotPaint;
    private final Context context;

    //数据
    private List<PendingOrder> pendingOrderList = new ArrayList<>();

    //标签间隔
    private int padding = 0;
    /**
     * Space left between the label's right edge and coordinateWidth.
     */
    private int gap = 10;
    private String text = "";
    private RectF tagRect = new RectF();
    private RectF arrowRect = new RectF();

    public PendingOrderView(Context context) {
        super(context);
        this.context = context;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DimensionUtils.toSp(this.context, 8));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);

        //分割线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(StockColors.resolveColor(R.color.trade_tag_line));
        linePaint.setStrokeWidth(1);
    }

    /**
     * Returns the live list, so changes made through it show on the next draw.
     */
    public List<PendingOrder> getPendingOrderList() {
        return pendingOrderList;
    }

    //倒序绘制，列表靠前的标签画在上层
    @Override
    public void drawLayer(Canvas canvas) {
        super.drawLayer(canvas);
        for (int i = pendingOrderList.size() - 1; i >= 0; i--) {
            PendingOrder pendingOrder = pendingOrderList.get(i);
            float price = NumberUtils.toFloat(pendingOrder.getPrice());
            // Orders with zero quantity or zero price are skipped; the rest are still drawn.
            if(pendingOrder.getQuantity() == 0 || price == 0){
                continue;
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Uses the font's top extent for label height; the same value sizes both the label and
            // the corner-filling square.
            float textH = Math.abs(fm.top);
            //标签高度
            float tagH = (padding) * 2 + textH;

            //获取y坐标
            float originY = valueToPixelY(price);
            //圆形点半径
            float dotRadius = DimensionUtils.toDp(context,2);
            // Prices outside the visible range are pinned to the top or bottom edge, so their line
            // and label stay on screen at that edge.
            if (originY < 0) {
                originY = 0;
            } else if (originY > coordinateHeight) {
                originY = coordinateHeight;
            }

            // The line runs along the label's top edge for a buy and along its bottom edge for a
            // sell.
            if (pendingOrder.getDirection() == 1) {
                //买
                text = getContext().getString(R.string.entrust_bs_buy_2) + pendingOrder.getQuantity() + "@" + pendingOrder.getPrice();
                fillPaint.setColor(StockColors.resolveColor(R.color.trade_tag_red));
                dotPaint.setColor(StockColors.resolveColor(R.color.trade_tag_red));
                tagRect.top = originY;
                tagRect.bottom = originY + textH + padding * 2;

                arrowRect.top = originY + 1;
                arrowRect.bottom = originY + tagH / 2;
            } else {
                text = getContext().getString(R.string.entrust_bs_sell_2) + pendingOrder.getQuantity() + "@" + pendingOrder.getPrice();
                fillPaint.setColor(StockColors.resolveColor(R.color.trade_tag_green));
                dotPaint.setColor(StockColors.resolveColor(R.color.trade_tag_green));
                tagRect.top = originY - textH - padding * 2;
                tagRect.bottom = originY;

                arrowRect.top = originY - tagH/2;
                arrowRect.bottom = originY - 1;
            }

            float textWidth = textPaint.measureText(text);
            // Right-aligned: with coordinateWidth 300, gap 10 and text width 40, the label spans x
            // 250 to 290.
            tagRect.left = coordinateWidth - padding * 2 - gap - textWidth;
            tagRect.right = coordinateWidth - gap;

            arrowRect.left = tagRect.left;
            // The square is half the label's height on each side and sits at the label's left end,
            // on the line side.
            arrowRect.right = tagRect.left + tagH/2;

            canvas.drawRoundRect(tagRect, DimensionUtils.toDp(context,2), DimensionUtils.toDp(context,2),
                    fillPaint);
            //补齐贴线一侧的直角
            canvas.drawRect(arrowRect, fillPaint);

            // Placing the baseline descent above the bottom keeps descenders inside the label.
            canvas.drawText(text, tagRect.left + padding, tagRect.bottom - padding - fm.descent, textPaint);

            //画线
            canvas.drawLine(0, originY, tagRect.left, originY, linePaint);
            // The dot's centre is radius plus one pixel from the left edge, so the circle sits
            // just inside x = 0 on the line.
            canvas.drawCircle(1 + dotRadius , originY , dotRadius, dotPaint);
        }
    }

    /**
     * The list is kept by reference, not copied; callers must not pass null, since drawLayer calls
     * size() on it.
     */
    public void setPendingOrderList(List<PendingOrder> pendingOrderList) {
        this.pendingOrderList = pendingOrderList;
    }
}
