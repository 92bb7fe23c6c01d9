package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.solvotia.wt.financial.model.bean.FundCashIncomeForSevenDaysListResult;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * View that can be displayed when selecting values in the chart. This specific MarkerView requires a custom XML
 * layout file and lays the created markerviews on top of the chart.
 * 
 */
public class FundCashMarkerView extends RelativeLayout implements IMarker, SkinCompatSupportable {

	private FundCashIncomeForSevenDaysListResult incomeData;

	private MPPointF offset = new MPPointF();
	private WeakReference<Chart> chartRef;
	private Chart chart;
	private SkinCompatBackgroundHelper skinHelper;
	private MPPointF drawOffset = new MPPointF();
	private FundCashIncomeForSevenDaysListResult.DataBean selectedBean;

	/**
	 * Constructor. Sets up the MarkerView with a custom layout resource.
	 *
	 * @param context
	 * @param layoutResource the layout resource to use for the MarkerView
	 */
	public FundCashMarkerView(Context context, @LayoutRes int layoutResource) {
		super(context);
		setupLayoutResource(layoutResource);
	}

	private void setupLayoutResource(@LayoutRes int layoutResource) {

		View inflated = LayoutInflater.from(getContext()).inflate(layoutResource, this);
		LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		inflated.setLayoutParams(params);
		inflated.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
		inflated.layout(inflated.getMeasuredWidth() / 2, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
	}

	public FundCashMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Only this constructor creates skinHelper; when the layout-resource constructor is used
		// it stays null, so the skin calls guard against null.
		skinHelper = new SkinCompatBackgroundHelper(this);
		skinHelper.loadFromAttributes(attrs, defStyleAttr);

	}

	/**
	 * draws the layout at the given position on the screen
	 *
	 * @param canvas the canvas to draw the view on
	 * @param posX x-position on canvas to place the marker
	 * @param posY y-position on canvas to place the marker
	 */
	@Override
	public void draw(Canvas canvas, float posX, float posY) {

		// take offsets into consideration
		MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

		int saveId = canvas.save();
		// translate to the correct position and draw
		canvas.translate(posX + offset.x, 0);
		draw(canvas);
		canvas.restoreToCount(saveId);
	}

	public Chart getChartView() {
		return chartRef == null ? null : chartRef.get();
	}

	/**
	 * Returns the offset on x- and y-axis that the MarkerView shows at the specified position.
	 */
	@Override
	public MPPointF getOffset() {
		//第一条数据左对齐
		if (selectedBean.getIncomeDate() == incomeData.getData().get(0).getIncomeDate()) {
			// Negative height lifts the marker so its bottom sits on the point.
			return new MPPointF(0, -getHeight());
		} else if (selectedBean.getIncomeDate() == incomeData.getData().get(incomeData.getData().size() - 1).getIncomeDate()) {
			//最后一条数据右对齐
			return new MPPointF(-getWidth(), -getHeight());
		} else {
			//默认居中
			return new MPPointF(-(getWidth() / 2), -getHeight());
		}
	}

	@Override
	public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

		MPPointF offset = getOffset();
		// Copies into the reused drawOffset so that clamping never changes the point returned by
		// getOffset.
		drawOffset.x = offset.x;
		drawOffset.y = offset.y;
        chart = getChartView();
        float width = getWidth();
        float height = getHeight();

		// check if there is enough space too all sides
		if (posX + drawOffset.x < 0) {
			// Keeps the left edge inside the chart: posX 10 with offset -40 becomes offset -10.
			drawOffset.x = -posX;
		} else if (chart != null && posX + width + drawOffset.x > chart.getWidth()) {
			// Keeps the right edge inside: chart width 500, posX 480, width 60 gives offset -40.
			drawOffset.x = chart.getWidth() - posX - width;
		}

		if (posY + drawOffset.y < 0) {
			// Clamps the top edge at 0 in the same way.
			drawOffset.y = -posY;
		} else if (chart != null && posY + height + drawOffset.y > chart.getHeight()) {
			drawOffset.y = chart.getHeight() - posY - height;
		}

		return drawOffset;
	}



	/**
	 * Callback for refreshing the MarkerView's contents. Called everytime a new value is highlighted, or an existing one is
	 * un-highlighted.
	 *
	 * @param entry    The entry that is highlighted
	 * @param highlight contains information about the highlighted value
	 */
	@Override
	public void refreshContent(Entry entry, com.github.mikephil.charting.highlight.Highlight highlight) {
		// Entry data must be a DataBean; any other type throws ClassCastException.
		selectedBean = (FundCashIncomeForSevenDaysListResult.DataBean) entry.getData();
        // Re-measures at natural size so that getWidth and getHeight used in the offsets match the
        // new content.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public void applySkin() {
		if (skinHelper != null) {
			skinHelper.applySkin();
		}
	}

	@Override
	public void setBackgroundResource(int resId) {
		super.setBackgroundResource(resId);
		if (skinHelper != null)skinHelper.onSetBackgroundResource(resId);
	}

	public void setChartView(Chart chartView) {
		this.chartRef = new WeakReference<Chart>(chartView);
	}

	public void setDate(FundCashIncomeForSevenDaysListResult data) {
		this.incomeData = data;
	}

	public void setOffset(MPPointF offset) {
		this.offset = offset;
		// A null offset is replaced with an empty point so that the field is never null.
		if (this.offset == null) {
			this.offset = new MPPointF();
		}
	}
}
