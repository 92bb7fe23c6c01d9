/*
 * Draws a crosshair over one chart. handleTouch turns each touch into a slot index inside the
 * visible window and saves the touch height. drawLayer then draws a vertical line through the
 * centre of that slot. It also draws a horizontal line and a dot at the height of that slot's data
 * value, or at the touch height when there is no usable value. The host must set the window size,
 * the window start, the half-slot width and the data list, so that the touch mapping and the drawn
 * positions agree.
 */
package com.qiniu.quotation.custumview.chartview.viewbeans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 十字线：按手指位置吸附到当前窗口内最近的数据点，画竖线、横线和交点，
 * 移动时回调 {@link CrossLineMoveListener#onCrossLineMove}，抬起时隐藏并回调 onCrossLineDismiss。
 * 横线的高度取自数据列表中该点的值（String/Number/Candle 收盘价/LinePoint），没有数据时取手指位置。
 */
public class CrossLine extends ViewContainer {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> dataList = new ArrayList<>();
    private int maxPointNums = 0;
    private int drawPointIndex = 0;
    private float pxWidth = 0;
    private boolean showLatitude = true;
    private boolean showPoint = true;
    private int index = -1;
    private float touchY = 0;
    private CrossLineMoveListener onCrossLineMoveListener;

    public CrossLine(Context context) {
        super(context);
        // Starts hidden; handleTouch only ever hides the line, so showing it is left to other
        // code.
        show = false;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(1f);
        pointPaint.setColor(Color.GRAY);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 处理触摸：按下/移动时定位到最近的点，抬起时隐藏
     */
    public void handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // On up or cancel, index goes back to -1 so drawLayer draws nothing. Dismiss is sent only
        // if the line was visible, so repeated up events do not dismiss twice.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean wasShowing = show;
            show = false;
            index = -1;
            if (wasShowing && onCrossLineMoveListener != null) {
                onCrossLineMoveListener.onCrossLineDismiss();
            }
            return;
        }
        // With no window size the slot width can't be computed, so the event is dropped and index
        // and touchY keep their old values.
        if (maxPointNums <= 0) {
            return;
        }
        // Slot width, for example (1000 - 100) / 60 = 15 px. A touch at x = 400 then maps to (400
        // - 100) / 15 = slot 20.
        float slot = (coordinateWidth - coordinateMargin) / maxPointNums;
        int newIndex = slot > 0 ? (int) ((event.getX() - coordinateMargin) / slot) : 0;
        // Last selectable slot, limited by the data left after the window start. For example, 60
        // slots, 45 items and a start of 10 give min(60, 35) - 1 = 34. If no data lies past the
        // start, the whole window is allowed.
        int last = Math.min(maxPointNums, dataList.size() - drawPointIndex) - 1;
        if (last < 0) {
            last = maxPointNums - 1;
        }
        // Clamps touches left of the margin or past the last data point into the valid slots.
        newIndex = Math.max(0, Math.min(newIndex, last));
        touchY = event.getY();
        // The move callback fires only while visible and only when the slot changes, so dragging
        // inside one slot doesn't repeat it. The absolute data position is xIndex +
        // drawPointIndex.
        if (show && newIndex != index) {
            index = newIndex;
            if (onCrossLineMoveListener != null) {
                onCrossLineMoveListener.onCrossLineMove(index, drawPointIndex);
            }
        } else {
            index = newIndex;
        }
    }

    @Override
    public void drawLayer(Canvas canvas) {
        if (!show || index < 0) {
            return;
        }
        // pxWidth 是半个点宽，竖线画在点的中间
        float x = coordinateMargin + (pxWidth * 2) * index + pxWidth;
        // The x position uses pxWidth as half a slot. For example, with margin 100, pxWidth 7.5
        // and index 20, x = 100 + 15 * 20 + 7.5 = 407.5, the centre of slot 20.
        canvas.drawLine(x, 0, x, coordinateHeight, linePaint);
        float y = touchY;
        // The value is looked up at the absolute position. It is null when out of range or
        // unparseable, and then the line stays at the finger's height.
        Float value = valueAt(drawPointIndex + index);
        // When the Y range is empty, the touch height is kept instead of mapping the value.
        if (value != null && yMax != yMin) {
            y = valueToPixelY(value);
        }
        if (showLatitude) {
            canvas.drawLine(coordinateMargin, y, coordinateWidth, y, linePaint);
        }
        if (showPoint) {
            canvas.drawCircle(x, y, 4f, pointPaint);
        }
    }

    /**
     * Converts a list item to a float. A Candle gives its close and a LinePoint gives its value; a
     * Number is converted directly, and anything else is parsed from toString. Returns null for a
     * null list, an out-of-range position, a null item or text that is not a number.
     */
    private Float valueAt(int position) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return null;
        }
        Object item = dataList.get(position);
        try {
            if (item instanceof CandleChartView.Candle) {
                return ((CandleChartView.Candle) item).getClose();
            } else if (item instanceof LineChartView.LinePoint) {
                return ((LineChartView.LinePoint) item).getValue();
            } else if (item instanceof Number) {
                return ((Number) item).floatValue();
            } else if (item != null) {
                return Float.parseFloat(item.toString());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    public boolean isShowing() {
        return show;
    }

    /**
     * A null list becomes an empty one, so the size() calls in handleTouch stay valid.
     */
    public void setDataList(List<?> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    /**
     * Window size in slots; 0 or less makes handleTouch ignore moves.
     */
    public void setMaxPointNums(int maxPointNums) {
        this.maxPointNums = maxPointNums;
    }

    public void setDrawPointIndex(int drawPointIndex) {
        this.drawPointIndex = drawPointIndex;
    }

    public void setPxWidth(float pxWidth) {
        this.pxWidth = pxWidth;
    }

    public void setShowLatitude(boolean showLatitude) {
        this.showLatitude = showLatitude;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setPointColor(int color) {
        pointPaint.setColor(color);
    }

    public void setOnCrossLineMoveListener(CrossLineMoveListener onCrossLineMoveListener) {
        this.onCrossLineMoveListener = onCrossLineMoveListener;
    }

    /**
     * 十字线移动/消失的回调；xIndex 是窗口内的位置，drawPointIndex 是窗口起点
     */
    public interface CrossLineMoveListener {
        /**
         * xIndex is relative to the window, so callers add drawPointIndex to reach the data item.
         */
        void onCrossLineMove(int xIndex, int drawPointIndex);

        void onCrossLineDismiss();
    }
}
