/*
 * Holds the per-child settings that StockChart and BaseStockChart read. width, height and padding
 * give the band size and the inset of the drawing area. startValue and endValue replace the
 * computed value range whenever they differ. listener hears when a drag starts and ends and which
 * point is selected. The remaining fields are stored for the chart classes to read.
 */
package com.solvotia.wt.widget.stockChartViewAll.base

import com.solvotia.wt.widget.stockChartViewAll.listener.ChartListener
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig

/**
 * The settings every child chart of a StockChart has: its size (a width of 0 or less takes the
 * StockChart's width), the padding around its drawing area, the listener told about highlights,
 * and the fixed value range (used when both ends are set and differ). Also the label drawn for
 * the highlighted value, the date axis it shares with the time bar, how many points a page
 * holds, the number of horizontal grid lines, and the space left of and right of the labels.
 */
open class BaseChartConfig @JvmOverloads constructor(
    var width: Int = 0,
    var height: Int = 0,
    var padding: Int = 0,
    var listener: ChartListener? = null,
    var startValue: Float = 0f,
    var endValue: Float = 0f
) {
    var highlightLabelConfig: HighlightLabelConfig? = null
    var dateType: TimeBarConfig.Type? = null
    private var pageSizeValue = 0
    private var crossLineCount = 0
    private var leftLabelSpace = 0f
    private var rightLabelSpace = 0f

    fun setHighlightLabel(config: HighlightLabelConfig?) {
        highlightLabelConfig = config
    }

    /**
     * Only the NMonth kind can be set through this method; dateType itself is a public var that
     * takes any Type.
     */
    fun setNDataType(type: TimeBarConfig.Type.NMonth) {
        dateType = type
    }

    fun getPageSize(): Int = pageSizeValue

    fun setPageSize(pageSize: Int) {
        pageSizeValue = pageSize
    }

    fun getCrossLines(): Int = crossLineCount

    fun setCrossLines(crossLines: Int) {
        crossLineCount = crossLines
    }

    /** The top of the fixed value range. */
    fun setMaxAxisYValue(value: Float) {
        // The fixed range takes effect only once this differs from startValue; setting both ends
        // to the same number falls back to the computed range.
        endValue = value
    }

    /** The bottom of the fixed value range. */
    fun setMinAxisYValue(value: Float) {
        startValue = value
    }

    fun getLeftLabelPadding(): Float = leftLabelSpace

    fun setLeftLabelPadding(padding: Float) {
        leftLabelSpace = padding
    }

    fun getRightLabelPadding(): Float = rightLabelSpace

    fun setRightLabelPadding(padding: Float) {
        rightLabelSpace = padding
    }
}
