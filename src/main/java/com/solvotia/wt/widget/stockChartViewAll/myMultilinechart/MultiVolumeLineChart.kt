/*
 * Draws several volume series as lines, with optional gradient fills, over the chart's display
 * area, plus Y-axis labels and a highlight overlay. Each entity is cast to StockVolumeData, and
 * series i joins the second value of the i-th pair across entities. drawSeries, computeYRange,
 * drawAxes and drawHighlightOverlay map between value space and pixels through the base class,
 * using the shared scratch fields tmp2FloatArray, tmp4FloatArray, tmpPath, tmpRect and
 * tmpFontMetrics. After a highlight ends, it keeps being drawn for animationDuration, using
 * lastHighlightTime and the stored position.
 */
package com.solvotia.wt.widget.stockChartViewAll.myMultilinechart

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Shader
import android.util.SparseArray
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.BaseStockChart
import com.solvotia.wt.widget.stockChartViewAll.model.HighlightEvent
import com.solvotia.wt.widget.stockChartViewAll.entity.HighlightState
import java.util.ConcurrentModificationException
import kotlin.math.abs
import kotlin.math.max

/**
 * 量123线图
 */

class MultiVolumeLineChart(stockChart: StockChart, chartConfig:MultVolumeLineChartConfig) : BaseStockChart<MultVolumeLineChartConfig>(stockChart, chartConfig) {

    /**
     * Its color is set per series at draw time, and its own color is the fallback in
     * getSeriesColor when colors is empty.
     */
    private val linePaint = Paint(ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }
    private val axisTextPaint = Paint(ANTI_ALIAS_FLAG)

    /** 高亮线画笔 */
    private val highlightLinePaint = Paint(ANTI_ALIAS_FLAG)

    /** 点画笔 */
    private val pointPaint = Paint(ANTI_ALIAS_FLAG)

    /** 提示框标题画笔 */
    private val tooltipTitlePaint = Paint(ANTI_ALIAS_FLAG)

    /** 提示框Legend Dot */
    private val legendDotPaint = Paint(ANTI_ALIAS_FLAG)

    /** 提示框内容画笔 */
    private val tooltipValuePaint = Paint(ANTI_ALIAS_FLAG)

    /** 提示框背景画筆 */
    private val tooltipBackgroundPaint = Paint(ANTI_ALIAS_FLAG)


    /**
     * Created on first use; its shader is replaced for every series that has gradient colors.
     */
    private val linearGradientPaint: Paint by lazy { Paint(ANTI_ALIAS_FLAG).apply { isDither = true } }

    /**
     * The highlight seen at the previous overlay draw, used to catch the frame in which the
     * highlight becomes null.
     */
    private var previousHighlight: HighlightState? = null

    /**
     * Milliseconds when a lingering highlight started; 0 means nothing lingers.
     */
    private var lastHighlightTime = 0L
    /**
     * Holds the x of the last highlight, while lastHighlightX holds its index as a Float, turned
     * back into an Int with toInt before drawing.
     */
    private var highlightOnRight = 0f
    private var lastHighlightX = 0f

    /**
     * 绘制高亮
     */
    private fun drawHighlight(canvas: Canvas, x: Float, index: Int) {
        // The line, the dots and the tooltip are all drawn only when showHighlightLine is on.
        if (stockChart.config.showHighlightLine) {
            /**
             * 合法性检查
             */
            if (index < 0 || kEntities.size <= index) {
                // An out-of-range index draws nothing, since kEntities is indexed directly below.
                return
            }
            // 高亮线
            highlightLinePaint.color = stockChart.config.highlightLineColor
            highlightLinePaint.strokeWidth = stockChart.config.highlightLineWidth
            // The value-space x is index + .5, so the line sits at the centre of the entity's
            // slot; for example, index 3 maps 3.5 to pixels. Only element 0 is read back.
            tmp2FloatArray[0] = index + .5f
            tmp2FloatArray[1] = 0f
            valueToPixel(tmp2FloatArray)
            val highlightX = tmp2FloatArray[0]
            canvas.drawLine(highlightX, chartDisplayArea.top, highlightX, chartDisplayArea.bottom, highlightLinePaint)

            if (index in kEntities.indices) {
                (kEntities[index] as StockVolumeData).volumes.forEachIndexed { i, pair ->
                    // 绘制高亮点
                    pointPaint.color = getSeriesColor(i)
                    // One dot per series, in the series color, at that pair's second value.
                    tmp2FloatArray[0] = index + .5f
                    tmp2FloatArray[1] = pair.second
                    valueToPixel(tmp2FloatArray)
                    canvas.drawCircle(tmp2FloatArray[0], tmp2FloatArray[1], chartConfig.pointRadius, pointPaint)
                }
            }
            // 提示框内容
            val onRight = highlightX > width / 2
            // Every entity is assumed to be StockVolumeData; any other type throws
            // ClassCastException.
            val data = kEntities[index] as StockVolumeData
            drawTooltip(canvas, onRight, highlightX, data)
        }
    }
    
    /**
     * 绘制提示框
     * @param canvas Canvas
     * @param onRight 是否绘制到右侧来自 [drawHighlight]
     * @param x 高亮区域中心点坐标 来自 [drawHighlight]
     * @param data 当点数据
     */
    private fun drawTooltip(canvas: Canvas, onRight: Boolean, x: Float, data: StockVolumeData) {
        val config = chartConfig.highlightFrameConfig

        val timeInText = config.timeTextFormatter(data.time)
        // 标题大小
        tooltipTitlePaint.textSize = config.topPadding
        tooltipTitlePaint.color = config.decimalCount
        // 内容大小
        tooltipValuePaint.textSize = config.barSpacing
        // 背景色
        tooltipBackgroundPaint.color = config.gridCount

        // 提示框大小
        tooltipTitlePaint.getTextBounds(timeInText, 0, timeInText.length, tmpRect)
        // The height starts from the title height, paddings and volumeWidth, plus one candleWidth
        // gap between rows (2 gaps for 3 series). The loop below adds each row's text height and
        // widens the box to fit the widest row.
        val titleHeight = tmpRect.height()
        // 矩阵的高
        var tooltipHeight = tmpRect.height() + 2 * config.leftPadding + config.volumeWidth + (data.volumes.size - 1) * config.candleWidth
        // 矩阵的宽
        var tooltipWidth = tmpRect.width() + 2 * config.leftPadding + 2 * config.rightPadding + config.volumeHeight
        data.volumes.forEach {
            val formatInText = config.volumeTextFormatter(it.first, it.second, data.stockName)
            tooltipValuePaint.getTextBounds(formatInText, 0, formatInText.length, tmpRect)
            tooltipHeight += tmpRect.height()
            tooltipWidth = max(tooltipWidth, tmpRect.width() + 2 * config.leftPadding + 2 * config.rightPadding + config.volumeHeight)
        }
        // 绘制矩阵的左边
        val tooltipLeft = if (onRight) {
            x - config.bottomPadding - tooltipWidth
        } else {
            x + config.bottomPadding
        }
        // 提示框垂直居中
        val tooltipTop = (height - tooltipHeight) / 2

        // Centred vertically, because tooltipTop is (height - tooltipHeight) / 2; lineWidth is the
        // corner radius.
        canvas.drawRoundRect(tooltipLeft, tooltipTop, tooltipLeft + tooltipWidth, tooltipTop + tooltipHeight, config.lineWidth, config.lineWidth, tooltipBackgroundPaint)

        // 绘制时间
        val textTop = tooltipTop + config.leftPadding
        tooltipTitlePaint.getFontMetrics(tmpFontMetrics)
        // Turns the title's vertical centre into a baseline: with textTop 10, titleHeight 20, font
        // top -18 and bottom 4, drawY = 10 + 10 + 11 - 4 = 27.
        val drawY = textTop + (titleHeight / 2) + ((tmpFontMetrics.bottom - tmpFontMetrics.top) / 2) - tmpFontMetrics.bottom
        canvas.drawText(timeInText, tooltipLeft + config.leftPadding, drawY, tooltipTitlePaint)
        //绘制123点的信息
        var legendDotY = textTop + (titleHeight + config.volumeWidth)
        // Rows start below the title plus a volumeWidth gap, and each row's text color comes from
        // volumeTextColor.
        data.volumes.forEachIndexed { i, it ->
            val stockName = data.stockName ?: ""
            val formatInText = config.volumeTextFormatter(it.first, it.second, stockName)
            tooltipValuePaint.getTextBounds(formatInText, 0, formatInText.length, tmpRect)
            tooltipValuePaint.getFontMetrics(tmpFontMetrics)
            // The dot is centred on the row's vertical middle, and the text baseline uses the same
            // centring rule as the title.
            val dotDrawY = legendDotY + (tmpRect.height()/2)
            val drawVolumeY = legendDotY + (tmpRect.height()/2) + ((tmpFontMetrics.bottom - tmpFontMetrics.top) / 2) - tmpFontMetrics.bottom
            legendDotPaint.color = getSeriesColor(i)

            tooltipValuePaint.color = config.volumeTextColor(it.first,it.second)

            // The dot's centre is leftPadding + rightPadding from the left and its radius is
            // rightPadding, so the text starts after 2 * rightPadding + volumeHeight.
            canvas.drawCircle(tooltipLeft + config.leftPadding + config.rightPadding,dotDrawY ,config.rightPadding,legendDotPaint)

            canvas.drawText(formatInText, tooltipLeft + config.leftPadding + 2* config.rightPadding + config.volumeHeight, drawVolumeY, tooltipValuePaint)

            // Steps down one row height plus candleWidth, skipping the gap after the last row,
            // which matches the size - 1 gaps counted in the height.
            legendDotY += tmpRect.height() +  if (i == data.volumes.size - 1) 0f else config.candleWidth
        }
    }

    /**
     * 绘制左右的价格区间
     */
    private fun drawBothAxes(canvas: Canvas) {
        // axisConfig labels the left side and markerConfig the right; a null config leaves that
        // side blank.
        chartConfig.axisConfig?.run { drawAxisLabels(canvas, true, this) }
        chartConfig.markerConfig?.run { drawAxisLabels(canvas, false, this) }
    }

    /**
     * An index past the palette reuses the last color, so with 2 colors index 3 gets colors[1]; an
     * empty palette falls back to linePaint's color.
     */
    private fun getSeriesColor(index: Int) = if (index >= chartConfig.colors.size) chartConfig.colors.lastOrNull()
            ?: linePaint.color else chartConfig.colors[index]

    /**
     * Redraws now and again after animationDuration, so the overlay gets a frame in which it can
     * end the lingering highlight.
     */
    override fun onHighlight(event: HighlightEvent) {
        super.onHighlight(event)
        lastHighlightTime = System.currentTimeMillis()
        invalidate()
        postInvalidateDelayed(chartConfig.animationDuration)
        highlightOnRight = event.x
        lastHighlightX = event.index
    }

    override fun drawAboveSeries(canvas: Canvas) {
        //不支持
    }

    /**
     * Maps a series index to the last entity index that had that series, so a line bridges
     * entities that lack it.
     */
    private val previousIndices = SparseArray<Int>()

    override fun drawSeries(canvas: Canvas) {
        // 绘制线
        linePaint.strokeWidth = chartConfig.lineWidth
        // Cleared each draw so segments never link to indices from an earlier pass.
        previousIndices.clear()
        val entities = kEntities.map { it as StockVolumeData }
        // 每条线下方的渐变填充
        chartConfig.linearGradientColors.forEachIndexed { i, colors ->
            if (colors != null) {
                // Builds series i's value per entity, with null where an entity has fewer pairs,
                // and fills only when there is data and the first entity has a value.
                entities.map { if (it.volumes.size > i) it.volumes[i].second else null }.takeIf { it.isNotEmpty() && it[0] != null }?.apply {
                    tmpPath.reset()
                    forEachIndexed { index, value ->
                        if (value != null) {
                            if (index == 0) {
                                tmp2FloatArray[1] = chartDisplayArea.bottom
                                pixelToValue(tmp2FloatArray)
                                // The path is built in value space: it starts at the display
                                // bottom converted to a value, climbs to each point and drops back
                                // to the bottom at the last index.
                                tmpPath.moveTo(index + .5f, tmp2FloatArray[1])
                            }
                            tmpPath.lineTo(index + .5f, value)
                            if (index == size - 1) {
                                tmp2FloatArray[1] = chartDisplayArea.bottom
                                pixelToValue(tmp2FloatArray)
                                tmpPath.lineTo(index + .5f, tmp2FloatArray[1])
                            }
                        }
                    }
                    // The whole path is converted to pixels at once, after it is complete.
                    pathValueToPixel(tmpPath)
                    val max = filterNotNull().maxOrNull()
                    tmp2FloatArray[1] = max ?: 0f
                    valueToPixel(tmp2FloatArray)
                    // The gradient runs from the pixel y of the series maximum down to the display
                    // bottom; CLAMP keeps the end colors beyond that span.
                    linearGradientPaint.shader = LinearGradient(0f, tmp2FloatArray[1], 0f, chartDisplayArea.bottom, colors, null, Shader.TileMode.CLAMP)
                    canvas.drawPath(tmpPath, linearGradientPaint)
                    // Reset so that later users of the shared tmpPath start empty.
                    tmpPath.reset()
                }
            }
        }
        // Draws a segment from the previous entity holding series i to entity j; if series 2
        // exists only in entities 0 and 3, one line joins 0.5 and 3.5.
        entities.forEachIndexed { j, data ->
            for (i in data.volumes.indices) {
                linePaint.color = getSeriesColor(i)
                if (containsIndex(previousIndices, i)) {
                    val preIdx = previousIndices.get(i)
                    val prevData = kEntities[preIdx] as StockVolumeData
                    tmp4FloatArray[0] = preIdx + .5f
                    tmp4FloatArray[1] = prevData.volumes[i].second
                    tmp4FloatArray[2] = j + .5f
                    tmp4FloatArray[3] = data.volumes[i].second
                    valueToPixel(tmp4FloatArray)
                    canvas.drawLine(tmp4FloatArray[0], tmp4FloatArray[1], tmp4FloatArray[2], tmp4FloatArray[3], linePaint)
                }
                previousIndices.put(i, j)
            }
        }
    }

    /**
     * Scans the keys one by one and throws if the array's size changes during the scan.
     */
    private fun containsIndex(array: SparseArray<Int>, index: Int): Boolean {
        val size = array.size()
        for (i in 0 until size) {
            if (size != array.size()) {
                throw ConcurrentModificationException()
            }
            val keyAt = array.keyAt(i)
            if (keyAt == index) {
                return true
            }
        }
        return false
    }

    override fun drawHighlightOverlay(canvas: Canvas) {
        val highlight = this.highlight
        if (highlight != null) {
            // A live highlight cancels any lingering one.
            lastHighlightTime = 0L
            drawHighlight(canvas, highlight.x, highlight.index)
        } else if (lastHighlightTime != 0L) {
            // With no highlight, the last position keeps being drawn until animationDuration has
            // passed since lastHighlightTime, and then the timer is cleared.
            if (abs(System.currentTimeMillis() - lastHighlightTime) < chartConfig.animationDuration) {
                drawHighlight(canvas, highlightOnRight, lastHighlightX.toInt())
            } else {
                lastHighlightTime = 0L
            }
        }
        previousHighlight?.also {
            // On the frame the highlight is released, the linger starts from the previous
            // highlight's position and a redraw is scheduled to end it.
            if (this@MultiVolumeLineChart.highlight == null) {
                lastHighlightTime = System.currentTimeMillis()
                postInvalidateDelayed(chartConfig.animationDuration)
                highlightOnRight = it.x
                lastHighlightX = it.index.toFloat()
                drawHighlight(canvas, highlightOnRight, lastHighlightX.toInt())
            }
        }
        // Remembered so the next frame can detect the release.
        previousHighlight = this@MultiVolumeLineChart.highlight
    }

    override fun drawAxes(canvas: Canvas) {
        drawBothAxes(canvas)
    }

    private fun drawAxisLabels(canvas: Canvas, onLeft: Boolean, axisConfig: PriceAxisConfig) {
        // A labelCount of zero or less draws no labels.
        if (axisConfig.labelCount <= 0) {
            return
        }
        axisTextPaint.textSize = axisConfig.axisWidth
        axisTextPaint.color = axisConfig.tickCount
        axisTextPaint.getFontMetrics(tmpFontMetrics)
        val textHeight = tmpFontMetrics.bottom - tmpFontMetrics.top
        val minHeight = chartDisplayArea.top + axisConfig.labelPadding
        val maxHeight = chartDisplayArea.bottom - axisConfig.labelHeight
        // The gaps are equal: with a span of 10..210, textHeight 20 and labelCount 3, margin =
        // (200 - 60) / 2 = 70, so the label tops are 10, 100 and 190.
        var top = minHeight
        //竖直间距
        val margin: Float = if (axisConfig.labelCount > 1) {
            (maxHeight - top - textHeight * axisConfig.labelCount) / (axisConfig.labelCount - 1)
        } else {
            0f
        }
        for (i in 1..axisConfig.labelCount) {
            tmp2FloatArray[0] = 0f
            // The first label shows the value at its top edge, the last at its bottom edge and the
            // others at their middle.
            tmp2FloatArray[1] = if (i == 1) {
                top
            } else if (i == axisConfig.labelCount) {
                top + textHeight
            } else {
                top + textHeight / 2
            }
            pixelToValue(tmp2FloatArray)
            val textInside = axisConfig.formatter(tmp2FloatArray[1])
            // Left labels start at tickSpacing; right labels end tickSpacing before
            // chartDisplayArea.right. The baseline top - fontMetrics.top puts the text's top at
            // top.
            canvas.drawText(textInside, if (onLeft) axisConfig.tickSpacing else chartDisplayArea.right - axisConfig.tickSpacing - axisTextPaint.measureText(textInside), top - tmpFontMetrics.top, axisTextPaint)
            top = top + margin + textHeight
        }
    }

    override fun computeYRange(startIndex: Int, endIndex: Int, result: FloatArray) {
        // When both bounds are configured, they are used unchanged.
        if (chartConfig.minValue != null && chartConfig.maxValue != null) {
            result[0] = chartConfig.minValue!!
            result[1] = chartConfig.maxValue!!
            return
        }
        var min = 0f
        var max = 0f
        // Takes the min and max over every series of every entity; reduce throws if any entity's
        // volumes list is empty, and with no entities both stay 0.
        kEntities.map { it as StockVolumeData }.forEachIndexed { index, d ->
            val tempMin = d.volumes.map { it.second }.reduce { acc, next ->
                Math.min(acc, next)
            }
            val tempMax = d.volumes.map { it.second }.reduce { acc, next ->
                Math.max(acc, next)
            }
            if (index == 0) {
                min = tempMin
                max = tempMax
            } else {
                min = Math.min(min, tempMin)
                max = Math.max(max, tempMax)
            }
        }
        // 留出空白
        val crossLength = (max - min) * 0.15f
        // Pads 15% of the span on each side, so 100..300 becomes 70..330.
        min -= crossLength
        max += crossLength
        // A single configured bound replaces the padded value on its side only.
        chartConfig.minValue?.run { min = this }
        chartConfig.maxValue?.run { max = this }
        result[0] = min
        result[1] = max
    }
    override fun onReset() {}
    override fun onRecycle() {}
    override fun drawBackground(canvas: Canvas) {}
    override fun drawTopLayer(canvas: Canvas) {}
    override fun drawForeground(canvas: Canvas) {}
}
