/*
 * Draws a ring chart. setChartData stores the slice colors, turns the values into ratios and
 * splits each label text into lines. onDraw then paints the slices clockwise from twelve o'clock,
 * covers the middle with a circle in innerCircleColor and stacks the label lines in the centre.
 * Nothing is drawn unless the color and ratio lists are non-empty and the same size. The inset and
 * inner color come from layout attributes, and the inner color can be changed later.
 */
package com.solvotia.wt.quotation.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.solvotia.wt.R
import com.solvotia.wt.main.util.StockColors
import kotlin.math.max

/**
 * 饼状图
 */
open class PieChart(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private val labels = mutableListOf<String>()
    private val labelColors = mutableListOf<Int>()
    private val labelSizes = mutableListOf<Float>()
    private val labelOffsets = mutableListOf<Float>()
    /**
     * Widest label width, kept across draws and only ever increased.
     */
    private var maxTextWidth = 0f
    private val sliceColors = mutableListOf<Int>()
    private val sliceRatios = mutableListOf<Float>()
    private val paint = Paint()
    private val innerCircleInset: Float
    private var innerCircleColor: Int
    /**
     * Slice colors are used directly as paint colors, while label colors go through
     * StockColors.resolveColor at draw time. Values become shares of their sum, so [1, 3] gives
     * 0.25 and 0.75, and a zero sum splits evenly. textSizes and textColorsRes need an entry for
     * every text; each size is multiplied by density, so sizes act as dp.
     */
    fun setChartData(colorsRes: List<Int>, data: List<Float>, texts: List<String>, textColorsRes: List<Int>, textSizes: List<Float>) {
        sliceColors.clear()
        sliceColors.addAll(colorsRes)
        val sum = data.sum()
        sliceRatios.clear()
        for (item in data) {
            if (sum == 0f) {
                sliceRatios.add(1.0f / data.size)
            } else {
                sliceRatios.add(item / sum)
            }
        }
        labels.clear()
        labelSizes.clear()
        labelColors.clear()
        // Each line of a multi-line text becomes its own label with that text's size and color.
        texts.forEachIndexed { index, text ->
            val temp = text.split("\n")
            for (item in temp) {
                labels.add(item)
                labelSizes.add(textSizes[index] * getPaint().density)
                labelColors.add(textColorsRes[index])
            }
        }

        postInvalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null || sliceColors.isEmpty() || sliceRatios.isEmpty() || sliceColors.size != sliceRatios.size) return

        // Initialize paint.
        paint.reset()
        paint.isAntiAlias = true
        paint.strokeWidth = 1f
        paint.style = Paint.Style.FILL

        // Draw pie chart.
        var startAngle = -90f
        val sweepAngle = 360f
        val oval = RectF(
                paint.strokeWidth / 2f,
                paint.strokeWidth / 2f,
                width - paint.strokeWidth / 2f,
                height - paint.strokeWidth / 2f)
        sliceColors.forEachIndexed { index, item ->
            paint.color = item

            // Calculation angle for arc.
            val sa: Float
            // All slices but the last are rounded to whole degrees, and the last takes whatever
            // remains up to 270, so the ring always closes. With ratios 0.25 and 0.75, the first
            // sweep of 90 moves the start to 0, and the last sweep is 270 - 0 = 270.
            sa = if (index != sliceColors.lastIndex) {
                Math.round(sliceRatios[index] * 360).toFloat()
            } else {
                (sweepAngle - 90) - startAngle
            }
            canvas.drawArc(oval, startAngle, sa, true, paint)

            // Increase the distance of start angle.
            startAngle += sa
        }

        // Draw the inner circle.
        paint.color = innerCircleColor
        // The radius is half the shorter side, in integer pixels, minus the inset. The default
        // color 0 is fully transparent, so with it the slices show as a full pie.
        canvas.drawCircle(width * 0.5f, height * 0.5f, (Math.min(width, height) / 2 - innerCircleInset), paint)
        if (labels.isEmpty() || labelColors.isEmpty() || labelSizes.isEmpty()) return

        // Calculates the offset of every label.
        paint.reset()
        var offsetY = 0f
        labelOffsets.clear()
        // Each label's baseline offset is its own top distance plus the heights of earlier lines
        // and the gaps between them; offsetY ends as the height of the whole block.
        labels.forEachIndexed { index, label ->
            paint.textSize = labelSizes[index]
            val h = paint.fontMetrics.bottom - paint.fontMetrics.top
            labelOffsets.add(-paint.fontMetrics.top + offsetY)
            offsetY += h
            if (index != labels.lastIndex) {
                // The gap between lines is lineSpacingExtra on API 16 and up, and 3 dp otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    offsetY += lineSpacingExtra
                } else {
                    offsetY += getPaint().density * 3
                }
            }
            maxTextWidth = max(maxTextWidth, paint.measureText(label))
        }
        // All lines share one left edge that centres the widest line, and the block is centred
        // vertically.
        val startX = (width - maxTextWidth) / 2f
        val startY = (height - offsetY) / 2f

        // Draw the text.
        paint.textAlign = Paint.Align.LEFT
        paint.isAntiAlias = true
        labels.forEachIndexed { index, label ->
            paint.color = StockColors.resolveColor(labelColors[index])
            paint.textSize = labelSizes[index]
            canvas.drawText(label, startX, startY + labelOffsets[index], paint)
        }
    }

    fun setInnerCircleColor(color: Int) {
        innerCircleColor = color
        invalidate()
    }

    init {
        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.PieChart)
        innerCircleInset = attrArray.getDimensionPixelSize(R.styleable.PieChart_innerCircleInset, 0).toFloat()
        innerCircleColor = attrArray.getColor(R.styleable.PieChart_innerCircleColor, 0)
        attrArray.recycle()
    }
}
