/*
 * Builds a vertical layout around a main ChartViewImp and sets up a second sub chart with the same
 * look. Grid line colour, line effect, margins, grid counts and snapshot mode are pushed to both
 * charts. The cross-line listener and a pending-order overlay belong to the main chart only.
 * initViews must create both charts before styling them, because nearly every setter here
 * dereferences mainChart and subChart. A filled line layer and a bar layer are also built and
 * styled with the app's stock colours.
 */
package com.qiniu.quotation.custumview.chartview.views;

import android.content.Context;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvotia.wt.R;
import com.solvotia.wt.main.chart.overlay.ChartOverlayView;
import com.solvotia.wt.main.chart.overlay.PendingOrder;
import com.solvotia.wt.main.chart.overlay.PendingOrderView;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.FontTextView;
import com.qiniu.quotation.custumview.chartview.viewbeans.AxisScale;
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.CrossLine;
import com.qiniu.quotation.custumview.chartview.viewbeans.FillLineChartView;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleChartView extends LinearLayout
{
	private ChartViewImp mainChart = null;
	private ChartViewImp subChart = null;

	private FillLineChartView fillLineChart = null;
	private BarChartView barChart = null;

	private PendingOrderView pendingOrderView;
	private FontTextView hintText;

	public SimpleChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public SimpleChartView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Order matters: the chart fields stay null until addMainChart and addSubChart run. Without
	 * that, setCoordinateLineColorRes and the cross-line calls below would throw.
	 */
	private void initViews(Context context)
	{
		setOrientation(LinearLayout.VERTICAL);

		addMainChart(context);
		addSubChart(context);

		setupSecondaryCharts(context);

		setCoordinateLineColorRes(R.color.coordinates_line);

		// The sub chart's cross line shows neither its latitude line nor its point. Only the main
		// chart keeps a point, so the point colour is set on main alone.
		subChart.getCrossLine().setShowLatitude(false);
		subChart.getCrossLine().setShowPoint(false);

		mainChart.getCrossLine().setLineColor(StockColors.resolveColor(R.color.cross_line));
		subChart.getCrossLine().setLineColor(StockColors.resolveColor(R.color.cross_line));
		mainChart.getCrossLine().setPointColor(StockColors.resolveColor(R.color.cross_line));

		ChartOverlayView chartOverlayView = new ChartOverlayView(context);
		pendingOrderView = new PendingOrderView(context);
		// The pending-order overlay draws as a container of the main chart, so setPendingOrderList
		// only toggles and refreshes it.
		mainChart.addContainer(pendingOrderView);
	}

	private void addMainChart(Context context)
	{
		mainChart = new ChartViewImp(context);
		// Both dimensions fill the parent, and the weight then splits the
		// vertical space.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		lp.weight = 1f;
		mainChart.setLayoutParams(lp);
		mainChart.setHasBottomScaleBlack(false);
		addView(mainChart);
	}

	private void setupSecondaryCharts(Context context)
	{
		fillLineChart = new FillLineChartView(context);

		fillLineChart.setShowLine(true);
		fillLineChart.setFill(true);
		fillLineChart.setLineWidth(DensityUtils.dpToPx(context, 1f));
		fillLineChart.setLineColor(StockColors.resolveColor(R.color.ui_primary));
		// Both fill colours are resolved once, here during setup.
		int[] colors = { StockColors.resolveColor(R.color.price_fill_color_1), StockColors.resolveColor(R.color.price_fill_color_4) };
		fillLineChart.setLineFillColor(colors);
		fillLineChart.setCalculateDataExtremum(false);
		barChart = new BarChartView(context);
		barChart.setFill(true);
		// Arguments follow the rise, flat, fall order that setColors expects.
		barChart.setColors(StockColors.getUpColor(), StockColors.getTertiaryTextColor(), StockColors.getDownColor());
	}

	private void addSubChart(Context context)
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		lp.weight = 2f;
		lp.topMargin = DensityUtils.dpToPx(context, 10f);
		subChart = new ChartViewImp(context);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		subChart.setLayoutParams(flp);
		subChart.setHasBottomScaleBlack(true);
		flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		hintText = new FontTextView(context);
		hintText.setTextSize(9);
		hintText.setText("");
	}

	private ArrayList<Float> yArray = new ArrayList<Float>();

	private PointF position = new PointF();

	/**
	 * The same value goes to both charts so their grid lines match.
	 */
	public void setCoordinateLineColorRes(int colorRes)
	{
		mainChart.setCoordinateLineColor(colorRes);
		subChart.setCoordinateLineColor(colorRes);
	}

	public void setCoordinateLineEffect(PathEffect coordinateLineEffect)
	{
		mainChart.setCoordinateLineEffect(coordinateLineEffect);
		subChart.setCoordinateLineEffect(coordinateLineEffect);
	}

	/**
	 * Fans out to the main and sub setters, each of which invalidates its own chart.
	 */
	public void setLatitudeNum(int latitudeNum)
	{
		setMainLatitudeNum(latitudeNum);
		setSubLatitudeNum(latitudeNum);
	}

	public void setLongitudeNum(int longitudeNum)
	{
		setMainLongitudeNum(longitudeNum);
		setSubLongitudeNum(longitudeNum);
	}

	public void setMainLatitudeNum(int latitudeNum)
	{
		mainChart.setCoordinateLatitudeNum(latitudeNum);
		mainChart.invalidate();
	}

	public void setMainLongitudeNum(int longitudeNum)
	{
		mainChart.setCoordinateLongitudeNum(longitudeNum);
		mainChart.invalidate();
	}

	/**
	 * Unlike the grid-count setters, the scale adapter setters don't invalidate, so the change
	 * appears on the next redraw.
	 */
	public void setMainScaleDataAdapter(AxisScale.ScaleDataAdapter scaleDataAdapter)
	{
		mainChart.setCoordinateScaleAdapter(scaleDataAdapter);
	}

	public void setMargin(int margin)
	{
		mainChart.setMargin(margin);
		subChart.setMargin(margin);
	}

	/**
	 * Only the main chart's cross line reports moves.
	 */
	public void setOnCrossLineMoveListener(CrossLine.CrossLineMoveListener l)
	{
		mainChart.getCrossLine().setOnCrossLineMoveListener(l);
	}

	public void setPendingOrderList(List<PendingOrder> pendingOrderList)
	{
		// A non-empty list shows the overlay, hands it the orders and redraws it. Otherwise the
		// overlay is hidden with GONE, and the previous list it holds isn't cleared.
		if (ListUtils.isNotEmpty(pendingOrderList))
		{
			pendingOrderView.setVisibility(View.VISIBLE);
			pendingOrderView.setPendingOrderList(pendingOrderList);
			pendingOrderView.invalidate();
		}
		else
		{
			pendingOrderView.setVisibility(View.GONE);
		}
	}

	public void setSnapshoot(boolean snap)
	{
		// Enabling calls setSnapshoot(true) only on a chart not already in snapshot mode, so
		// repeated calls don't re-enter it. Disabling always resets both charts.
		if (snap)
		{
			if (false == mainChart.isSnapshoot())
			{
				mainChart.setSnapshoot(true);
			}
			if (false == subChart.isSnapshoot())
			{
				subChart.setSnapshoot(true);
			}
		}
		else
		{
			mainChart.setSnapshoot(false);
			subChart.setSnapshoot(false);
		}
	}

	public void setSubLatitudeNum(int latitudeNum)
	{
		subChart.setCoordinateLatitudeNum(latitudeNum);
		subChart.invalidate();
	}

	public void setSubLongitudeNum(int longitudeNum)
	{
		subChart.setCoordinateLongitudeNum(longitudeNum);
		subChart.invalidate();
	}

	public void setSubScaleDataAdapter(AxisScale.ScaleDataAdapter scaleDataAdapter)
	{
		subChart.setCoordinateScaleAdapter(scaleDataAdapter);
	}
}
