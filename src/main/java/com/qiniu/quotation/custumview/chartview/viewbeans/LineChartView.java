/*
 * Draws each visible value as a vertical segment centred in its slot, coloured by sign. A positive
 * value rises from mid-height toward the top, and a negative one drops from mid-height toward the
 * bottom. onReset sets yMax to the largest magnitude in the window, so the extreme values reach
 * the top or bottom edge. For each point, drawLayer pairs getLineStart, which moves the upper end
 * for positives, with getLineEnd, which moves the lower end for negatives. Both helpers read the
 * shared itemWidth field.
 */
package com.qiniu.quotation.custumview.chartview.viewbeans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;

public class LineChartView extends ListViewContainer<LineChartView.LinePoint> {
   private Paint paint = null;
   /**
    * Default colours, which setColors replaces.
    */
   private int riseColor = Color.parseColor("#ff322e");
   private int fallColor = Color.parseColor("#2eff2e");
   private int flatColor = Color.parseColor("#656565");
   private float itemWidth = 0.0F;

   public LineChartView(Context context) {
      super(context);
      this.initPaint();
   }

   /**
    * Upper end of the segment at the slot centre. Only positive values rise above mid-height:
    * height 200, yMax 10 and value 5 give y 50, while zero or negative values stay at y 100. An
    * index past the list yields (0, 0).
    */
   private PointF getLineStart(int index, LineChartView.LinePoint point) {
      PointF result = new PointF();
      if(this.dataList.size() - 1 >= index) {
         float x = (float)index;
         // Uses itemWidth from the last drawLayer or getLineEnd call. Before any layout it is 0, which
         // stacks every x at the margin.
         float width = this.itemWidth;
         x = x * width + (float)this.coordinateMargin + width / 2.0F;
         float y = this.coordinateHeight / 2.0F;
         if(point.getValue() > 0.0F) {
            y = this.coordinateHeight;
            y = (1.0F - point.getValue() / this.yMax) * y / 2.0F;
         }

         result.set(x, y);
      } else {
         result.set(0.0F, 0.0F);
      }

      return result;
   }

   private PointF getLineEnd(int index, LineChartView.LinePoint point) {
      PointF result = new PointF();
      // Recomputes the slot width on every call, using the same formula as drawLayer.
      this.itemWidth = (this.coordinateWidth - (float)this.coordinateMargin) / (float)this.showPointNums;
      float x = (float)index;
      float width = this.itemWidth;
      x = x * width + (float)this.coordinateMargin + width / 2.0F;
      // Lower end, which stays at mid-height unless the value is negative. Height 200, yMax 10 and
      // value -5 give (1 + 0.5) * 100 = 150, below the midline. A zero value leaves both ends at
      // 100, a zero-length line.
      float y = this.coordinateHeight / 2.0F;
      if(point.getValue() < 0.0F) {
         float height = this.coordinateHeight;
         y = (1.0F - point.getValue() / this.yMax) * height / 2.0F;
      }

      result.set(x, y);
      return result;
   }

   private void initPaint() {
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.paint.setStyle(Style.FILL);
      // The stroke width sets the thickness of each segment drawn with drawLine.
      this.paint.setStrokeWidth(com.qiniu.format.ViewUtils.dp(1.0F));
   }

   @Override
   public void onReset() {
      // The window peak comes from the zoom calculator when present, else from the scan below. An
      // empty window leaves the range untouched.
      if(null != this.zoomAndMoveCalculate) {
         this.yMax = this.zoomAndMoveCalculate.calculateMax(this.drawPointIndex, this.showPointNums);
         this.yMin = 0.0F;
      } else if(this.dataList.size() > this.drawPointIndex) {
         float min = this.dataList.get(this.drawPointIndex).getValue();
         float max = Math.abs(this.dataList.get(this.drawPointIndex).getValue());

         for(int i = this.drawPointIndex + 1; i < this.drawPointIndex + this.showPointNums && i < this.dataList.size(); ++i) {
            float value = this.dataList.get(i).getValue();
            // min is tracked but never stored. yMax takes the largest magnitude, negatives included.
            if(value < min && value > 0.0F) {
               min = value;
            }

            // Values -8, 3, 5 give yMax 8, so the longest downward segment also spans half the
            // height.
            if(max <= Math.abs(value)) {
               max = Math.abs(value);
            }
         }

         this.yMax = max;
         this.yMin = 0.0F;
         return;
      }

   }

   @Override
   public void drawLayer(Canvas canvas) {
      super.drawLayer(canvas);
      if(this.show) {
         // Runs before coordinateWidth is read for the slot width.
         this.checkCoordinateSize();
         this.itemWidth = (this.coordinateWidth - (float)this.coordinateMargin) / (float)this.showPointNums;

         int i;
         for(i = 0; i < this.showPointNums && this.drawPointIndex + i < this.dataList.size(); ++i) {
            // Indexes drawPointIndex + i, and the bound checks that same index against the size,
            // so an offset window near the end of the list stops at its last point.
            LineChartView.LinePoint point = this.dataList.get(this.drawPointIndex + i);
            PointF start = this.getLineStart(i, point);
            PointF end = this.getLineEnd(i, point);
            float value = point.getValue();
            // The colour follows the sign of the plotted value itself.
            if(value > 0.0F) {
               this.paint.setColor(this.riseColor);
            } else if(value < 0.0F) {
               this.paint.setColor(this.fallColor);
            } else {
               this.paint.setColor(this.flatColor);
            }

            canvas.drawLine(start.x, start.y, end.x, end.y, this.paint);
         }

         this.syncCoordinates();
      }

   }

   @Override
   public float getPxWidth() {
      // This stays 0 until drawLayer or getLineEnd has computed it.
      return this.itemWidth;
   }

   /**
    * Arguments arrive in rise, flat, fall order.
    */
   public void setColors(int risePxColor, int flatPxColor, int fallPxColor) {
      this.riseColor = risePxColor;
      this.fallColor = fallPxColor;
      this.flatColor = flatPxColor;
   }

   public void setFill(boolean fill) {
      if(fill) {
         this.paint.setStyle(Style.FILL);
      } else {
         this.paint.setStyle(Style.STROKE);
      }

   }

   public static class LinePoint {
      private float value = 0.0F;

      public LinePoint(float value) {
         this.value = value;
      }

      public float getValue() {
         return this.value;
      }
   }
}
