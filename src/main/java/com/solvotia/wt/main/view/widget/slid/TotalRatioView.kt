/*
 * Draws a horizontal bar split into buy, sell and flat segments, laid out left to right in that
 * order. Each segment's width is its ratio divided by total, times the view width. Callers set
 * buyRatio, sellRatio, midRatio and total, and onDraw picks one branch depending on which ratios
 * are positive. The first segment gets rounded left corners and the last gets rounded right
 * corners, so the filled part reads as one pill, while a lone segment is rounded on all four
 * corners.
 */
package com.solvotia.wt.main.view.widget.slid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.solvotia.wt.main.util.StockColors
import com.qiniu.quotation.utils.DimensionUtils

class TotalRatioView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 涨
    private val raiseColor by lazy { StockColors.getUpColor() }

    // 跌
    private val fallColor by lazy { StockColors.getDownColor() }

    // 平
    private val flatColor by lazy { StockColors.getTertiaryTextColor() }

    // 买占比
    var buyRatio = 0f

    // 卖占比
    var sellRatio = 0f

    // 平占比
    var midRatio = 0f

    // 总数，为 0 时按 1 处理
    var total = 1f
        set(value) {
            // Every segment width in onDraw divides by total, so this keeps the division from
            // hitting zero.
            field = if (value == 0f) {
                1f
            } else {
                value
            }
        }

    private val leftPaint = Paint()
    private val rightPaint = Paint()
    private val averagePaint = Paint()

    /**
     * Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect reads them, so only the left corners get the 3f value from
     * DimensionUtils.toDp.
     */
    private val leftRadius = floatArrayOf(DimensionUtils.toDp(context, 3f),
        DimensionUtils.toDp(context, 3f),
        0f,
        0f,
        0f,
        0f,
        DimensionUtils.toDp(context, 3f),
        DimensionUtils.toDp(context, 3f))

    /**
     * Same layout as leftRadius, but only the top-right and bottom-right corners are rounded, for
     * whichever segment ends the bar.
     */
    private val rightRadius = floatArrayOf(0f,
        0f,
        DimensionUtils.toDp(context, 3f),
        DimensionUtils.toDp(context, 3f),
        DimensionUtils.toDp(context, 3f),
        DimensionUtils.toDp(context, 3f),
        0f,
        0f)

    /**
     * The lazy colors are first read here, so they are resolved during construction.
     */
    init {
        leftPaint.color = raiseColor
        leftPaint.isAntiAlias = true
        leftPaint.style = Paint.Style.FILL

        rightPaint.color = fallColor
        rightPaint.isAntiAlias = true
        rightPaint.style = Paint.Style.FILL

        averagePaint.color = flatColor
        averagePaint.isAntiAlias = true
        averagePaint.style = Paint.Style.FILL
    }


    /**
     * Uniform radius for a single segment, which needs all four corners rounded.
     */
    val corners = DimensionUtils.toDp(context, 3f)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // All zero means there is nothing to show. A negative ratio matches none of the branches
        // below, so it also draws nothing.
        if (buyRatio == 0f && sellRatio == 0f && midRatio == 0f) return
        // 买卖平都有
        if (buyRatio > 0f && sellRatio > 0f && midRatio > 0f) {
            // The factors of 100 cancel, leaving width * buyRatio / total, truncated by toInt. For
            // example, width 300 with each ratio 1 and total 3 gives 100 px per segment.
            val left = (width * ((buyRatio * 100) / (total * 100))).toInt()
            val right = (width * ((sellRatio * 100) / (total * 100))).toInt()
            val average = (width * ((midRatio * 100) / (total * 100))).toInt()
            val leftRect = Rect(0, 0, left, height)
            val rect = RectF(leftRect)
            val p = android.graphics.Path()
            p.addRoundRect(rect, leftRadius, Path.Direction.CW)
            p.close()
            canvas?.drawPath(p, leftPaint)
            // Sell sits between buy and flat here, so it is a plain rectangle with square corners.
            val rightRect = Rect(left, 0, left + right, height)
            canvas?.drawRect(rightRect, rightPaint)
            // Flat ends the bar and takes the right-rounded corners. Each toInt drops under one
            // pixel, so the bar can stop a little short of the full width.
            val averageRect = Rect(left + right, 0, left + right + average, height)
            val p1 = android.graphics.Path()
            p1.addRoundRect(RectF(averageRect), rightRadius, Path.Direction.CW)
            p1.close()
            canvas?.drawPath(p1, averagePaint)
            return
        }
        // 买和平有
        if (buyRatio > 0f && sellRatio == 0f && midRatio > 0f) {
            val left = (width * ((buyRatio * 100) / (total * 100))).toInt()
            val average = (width * ((midRatio * 100) / (total * 100))).toInt()
            val leftRect = Rect(0, 0, left, height)
            val p = android.graphics.Path()
            val rect = RectF(leftRect)
            p.addRoundRect(rect, leftRadius, Path.Direction.CW)
            p.close()
            canvas?.drawPath(p, leftPaint)
            val rightRect = Rect(left, 0, left + average, height)
            val p1 = android.graphics.Path()
            p1.addRoundRect(RectF(rightRect), rightRadius, Path.Direction.CW)
            p1.close()
            canvas?.drawPath(p1, averagePaint)
            return
        }
        // 买和卖有
        if (buyRatio > 0f && sellRatio > 0f && midRatio == 0f) {
            val left = (width * ((buyRatio * 100) / (total * 100))).toInt()
            val right = (width * ((sellRatio * 100) / (total * 100))).toInt()
            val leftRect = Rect(0, 0, left, height)
            val rect = RectF(leftRect)
            val p = android.graphics.Path()
            p.addRoundRect(rect, leftRadius, Path.Direction.CW)
            p.close()
            canvas?.drawPath(p, leftPaint)

            val rightRect = Rect(left, 0, left + right, height)
            val p1 = android.graphics.Path()
            p1.addRoundRect(RectF(rightRect), rightRadius, Path.Direction.CW)
            p1.close()
            canvas?.drawPath(p1, rightPaint)
            return
        }
        // 就买有
        if (buyRatio > 0f && sellRatio == 0f && midRatio == 0f) {
            val left = (width * ((buyRatio * 100) / (total * 100))).toInt()
            val rect = RectF(Rect(0, 0, left, height))
            canvas?.drawRoundRect(rect, corners, corners, leftPaint)
            // 就卖有
        } else if (buyRatio == 0f && sellRatio > 0f && midRatio == 0f) {
            val right = (width * ((sellRatio * 100) / (total * 100))).toInt()
            canvas?.drawRoundRect(RectF(Rect(0, 0, right, height)), corners, corners, rightPaint)
            // 卖和平有
        } else if (buyRatio == 0f && sellRatio > 0f && midRatio > 0f) {
            val right = (width * ((sellRatio * 100) / (total * 100))).toInt()
            val average = (width * ((midRatio * 100) / (total * 100))).toInt()
            val rightRect = Rect(0, 0, right, height)
            val p1 = android.graphics.Path()
            p1.addRoundRect(RectF(rightRect), leftRadius, Path.Direction.CW)
            p1.close()
            canvas?.drawPath(p1, rightPaint)
            val averageRect = Rect(right, 0, right + average, height)
            val p2 = android.graphics.Path()
            p2.addRoundRect(RectF(averageRect), rightRadius, Path.Direction.CW)
            p2.close()
            canvas?.drawPath(p2, averagePaint)
            return
            // 就平有
        } else if (buyRatio == 0f && sellRatio == 0f && midRatio > 0f) {
            val averageRect =
                Rect(0, 0, (width * ((midRatio * 100) / (total * 100))).toInt(), height)
            canvas?.drawRoundRect(RectF(averageRect), corners, corners, averagePaint)
        }
    }
}
