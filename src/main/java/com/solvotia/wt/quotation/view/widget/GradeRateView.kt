/*
 * Draws one horizontal line from the left edge, in progressColor, whose length shows selfPrice
 * against highPrice. setPrices and setProgressColor store their values and invalidate. onDraw then
 * builds a new stroke paint and asks computeLineLength where the line ends.
 */
package com.solvotia.wt.quotation.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.util.StockColors
import com.garrevio.common.utils.DensityUtils
import com.garrevio.common.utils.StringUtils2

open class GradeRateView(private val densityContext: Context, attrs: AttributeSet) : View(densityContext, attrs) {
    private val strokeWidth: Float = 3f
    private var lowPrice: String? = ""
    private var highPrice: String? = ""
    private var selfPrice: String? = ""

    private var progressColor: Int

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val progressPaint = Paint()
        progressPaint.color = progressColor
        progressPaint.strokeWidth = DensityUtils.dip2px(densityContext, strokeWidth).toFloat()
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE
        // Centres the stroke vertically and then shifts it 3 px down; a 30 px height with a 9 px
        // stroke gives y = 13.5.
        val offset = (height - DensityUtils.dip2px(densityContext, strokeWidth)).toFloat() / 2 + 3
        canvas?.drawLine(0f, offset, computeLineLength(), offset, progressPaint)
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    /**
     * 根据high，low，bid进行布局
     */
    private fun computeLineLength(): Float {
        val res: Float
        if (TextUtils.isEmpty(lowPrice) || TextUtils.isEmpty(highPrice)) {
            if (TextUtils.isEmpty(selfPrice)) {
                res = 0.0f
            } else {
                res = 30f
            }
        } else {
            val fullSize = width.toString()
            val rate = StringUtils2.div(selfPrice, highPrice, 2).toString()
            val bidSize = StringUtils2.mul(fullSize, rate).toString()
            if (StringUtils2.isGreaterThan(bidSize, fullSize)) {
                res = fullSize.toFloat()
            } else {
                res = bidSize.toFloat()
            }
        }
        return res
    }

    fun setPrices(lowPrice: String?, highPrice: String?, selfPrice: String?) {
        this.lowPrice = lowPrice
        this.highPrice = highPrice
        this.selfPrice = selfPrice
        invalidate()
    }

    init {
        var ta = densityContext.obtainStyledAttributes(attrs, R.styleable.GradeRateView);
        // Falls back to the resolved ui_text_4 color when the layout sets no progressColor.
        progressColor = ta.getColor(R.styleable.GradeRateView_progressColor, StockColors.resolveColor(R.color.ui_text_4))
    }
}
