/*
 * Draws one vertical bar per visible item of a list-backed chart layer, coloured by the sign of
 * each item's change and sized by its price above a zero baseline. onReset sets the vertical
 * range, with yMin fixed at 0 and yMax at the peak of the visible window. drawLayer splits the
 * plot width into equal slots and gets each bar's corners from getBarTop and getBarBottom. Those
 * two helpers share the itemWidth and gap fields.
 */
package com.qiniu.quotation.custumview.chartview.viewbeans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;

import com.solvotia.wt.main.util.StockColors;

public class BarChartView extends ListViewContainer<BarChartView.BarItem>
{
	private Paint paint = null;
	
	private int riseColor = StockColors.getUpColor();
	private int fallColor = StockColors.getDownColor();
	private int flatColor = StockColors.getTertiaryTextColor();
	
	
	private float gap = 0f;
	private float itemWidth = 0f;

	/**
	 * Holds one bar: change only picks the colour by its sign, while price sets the bar height.
	 */
	public static class BarItem
	{
		private double change = 0;
		private float price = 0;
		
		public BarItem(double change, float price)
		{
			this.change = change;
			this.price = price;
		}
		
		public float getPrice()
		{
			return price;
		}
	}
	
	public BarChartView(Context context)
	{
		super(context);
		initPaint();
	}
	
	/**
	 * Returns the bar's top-left corner. x is the slot start plus gap plus margin, and y maps
	 * price into the plot height with yMax at the top. For example, height 200, yMin 0, yMax 100
	 * and price 50 give y 100. An index past the list yields (0, 0).
	 */
	private PointF getBarTop(int curIndex, BarItem curItem)
	{
		PointF pt = new PointF();
		// Reuses the itemWidth that drawLayer set just before. The first bar gets gap from here,
		// before getBarBottom has ever set it.
		gap = itemWidth / 7;
		
		if ((dataList.size() - 1) >= curIndex)
    	{
			float startX = curIndex * itemWidth + gap + coordinateMargin;
			float startY = (1 - (curItem.price - yMin) / (yMax - yMin)) * coordinateHeight;
			pt.set(startX, startY);
    	}
    	else
    	{
    		pt.set(0, 0);
    	}		
		
		return pt;
	}
	
	/**
	 * Returns the bottom-right corner on the chart floor, gap short of the next slot. With width
	 * 710, margin 10 and 70 points, itemWidth is 10 and gap is about 1.43, so bar 0 spans x 11.43
	 * to 18.57.
	 */
	private PointF getBarBottom(int curIndex)
	{
		PointF pt = new PointF();
		
		// 每个条形的宽度
		itemWidth = (coordinateWidth - coordinateMargin) / showPointNums;
		// 条形两侧的间隔
		gap = itemWidth / 7;
		
		pt.set(itemWidth * (curIndex + 1) - gap + coordinateMargin, coordinateHeight);
		
		return pt;
	}
	
	private void initPaint()
    {
    	paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);	
    }
	
	@Override
	public void onReset()
	{
		// With a zoom calculator the peak comes from it; otherwise it comes from scanning the
		// visible window below.
		if(null != zoomAndMoveCalculate)
		{
			// 注意，坐标ymin永远是0
			yMax = zoomAndMoveCalculate.calculateMax(drawPointIndex, showPointNums);
	        yMin = 0;
		}
		else
		{
			// An empty window returns early and leaves yMax and yMin as they were.
			if(dataList.size() <= drawPointIndex)
			{
				return;
			}
			
			float min = dataList.get(drawPointIndex).price;
			float max = dataList.get(drawPointIndex).price;

			int realDrawNum = drawPointIndex + showPointNums;
			// Scans at most showPointNums items from drawPointIndex and stops at the list end.
			// Prices 3, 7, 5 give yMax 7.
			for (int i = drawPointIndex + 1; (i < realDrawNum) && (i < dataList.size()); i++)
			{
				float temp = dataList.get(i).price;

				if (temp < min && temp > 0)
				{
					min = temp;
				}

				if (max > temp)
				{
					continue;
				}
				max = temp;
			}
			
			// 注意，坐标ymin永远是0，ymax取数据中的最大值
			yMax = max;
	        yMin = 0;
		}
	}
	
	@Override
    public void drawLayer(Canvas canvas)
    {
		super.drawLayer(canvas);
    	
    	if (show)
    	{
    		// Runs before coordinateWidth is read for the slot width.
    		checkCoordinateSize();
    		// 每个条形的宽度
    		itemWidth = (coordinateWidth - coordinateMargin) / showPointNums;
    		for (int i = 0; i < showPointNums && drawPointIndex + i < dataList.size(); i++)
    		{
    			// The loop bound checks drawPointIndex + i against the list size, so the
    			// lookup below stays within the list.
    			BarItem item = dataList.get(drawPointIndex + i);
    			// 条形的顶点
    			PointF topPT = getBarTop(i, item);
    			// 条形的底点
    			PointF bottomPT = getBarBottom(i);   			

    			// The colour follows the sign of change, not the price: positive is rise, negative
    			// is fall, zero is flat.
    			if (item.change > 0)
    			{
    				// 涨
    				paint.setColor(riseColor);
    			}
    			else if (item.change < 0)
    			{
    				// 跌
    				paint.setColor(fallColor);
    			}
    			else
    			{
    				// 平
    				paint.setColor(flatColor);
    			}
    			canvas.drawRect(topPT.x, topPT.y, bottomPT.x ,bottomPT.y, paint);
    		}
    		
    		syncCoordinates();
    	}
    }

	@Override
	public float getPxWidth()
	{
		// Slot width from the last draw; it is 0 until drawLayer has run.
		return itemWidth;
	}
	
	/**
	 * 设置颜色
	 * @param risePxColor
	 * @param flatPxColor
	 * @param fallPxColor
	 */
	public void setColors(int risePxColor,int flatPxColor,int fallPxColor)
	{
		riseColor = risePxColor;
		// Parameters arrive in rise, flat, fall order, which differs from the order of the fields.
		fallColor = fallPxColor;
		flatColor = flatPxColor;
	}
	
	/**
     * 设置条形是否填充
     * @param show
     */
    public void setFill(boolean show)
    {
    	// STROKE draws only each bar's outline.
    	if (show)
    	{
    		paint.setStyle(Style.FILL);
    	}
    	else
    	{
    		paint.setStyle(Style.STROKE);
    	}
    }
}
