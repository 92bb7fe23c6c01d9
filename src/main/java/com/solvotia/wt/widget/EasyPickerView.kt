/*
 * All the scroll state is offsetY, the scrolled distance in pixels from the first text. Touch
 * moves it directly, an OverScroller animates it to a whole item after release, and drawing lays
 * every text out relative to it. It stays between 0 and the last item's position, and the selected
 * index is offsetY divided by itemHeight, rounded.
 */
package com.solvotia.wt.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A wheel picker of texts: the selected text sits in the middle, two neighbours show faded above
 * and below. Dragging scrolls the list; on release it settles on the nearest text and reports its
 * index through [OnScrollChangedListener.onElementSelected]; every scroll step is reported through
 * [OnScrollChangedListener.onScrolled].
 */
class EasyPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnScrollChangedListener {
        fun onScrolled(px: Int)
        fun onElementSelected(index: Int)
    }

    private val dataList = ArrayList<String>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    private val itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics)
    private val visibleAround = 2
    private val scroller = OverScroller(context)
    private var offsetY = 0f
    private var lastY = 0f
    private var listener: OnScrollChangedListener? = null

    /**
     * Replaces the texts and jumps back to the first one without notifying the listener.
     */
    fun setDataList(list: MutableList<String>) {
        dataList.clear()
        dataList.addAll(list)
        offsetY = 0f
        requestLayout()
        invalidate()
    }

    fun setOnScrollChangedListener(listener: OnScrollChangedListener?) {
        this.listener = listener
    }

    private fun maxOffset() = ((dataList.size - 1).coerceAtLeast(0)) * itemHeight

    /**
     * Nearest item, clamped: with itemHeight 44, an offset of 60 gives 1.36, so index 1. An empty
     * list gives 0.
     */
    private fun selectedIndex() = (offsetY / itemHeight).roundToInt().coerceIn(0, (dataList.size - 1).coerceAtLeast(0))

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for five rows by default: the selected one plus visibleAround on each side.
        val wantedHeight = (itemHeight * (visibleAround * 2 + 1)).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wantedHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dataList.isEmpty()) return
        val centerY = height / 2f
        // Moves the baseline so each text is vertically centred on its row's y.
        val fontOffset = -(paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
        for (i in dataList.indices) {
            val y = centerY + i * itemHeight - offsetY
            val distance = abs(y - centerY) / itemHeight
            if (distance > visibleAround + 1) continue
            // Texts fade and shrink with distance from the centre: distance 1.5 gives ratio 0.5,
            // so 90% text size and alpha 167. Beyond 3 rows nothing is drawn.
            val ratio = (1f - distance / (visibleAround + 1)).coerceIn(0f, 1f)
            paint.textSize = textSize * (0.8f + 0.2f * ratio)
            paint.color = Color.argb((80 + 175 * ratio).toInt(), 0x33, 0x33, 0x33)
            canvas.drawText(dataList[i], width / 2f, y + fontOffset, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a settle that is still running, so the drag starts from where the list is
                // now.
                scroller.forceFinished(true)
                lastY = event.y
                // Keeps a scrolling parent from taking over the vertical drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = lastY - event.y
                lastY = event.y
                scrollByOffset(dy)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Settles on the nearest item over 200 ms; the index is reported at once, before
                // the animation ends.
                val target = selectedIndex() * itemHeight
                scroller.startScroll(0, offsetY.toInt(), 0, (target - offsetY).toInt(), 200)
                invalidate()
                listener?.onElementSelected(selectedIndex())
            }
        }
        return true
    }

    private fun scrollByOffset(dy: Float) {
        val newOffset = (offsetY + dy).coerceIn(0f, maxOffset())
        if (newOffset != offsetY) {
            // Reports only the clamped movement, truncated to whole pixels. The settle in
            // computeScroll moves offsetY without calling onScrolled.
            listener?.onScrolled((newOffset - offsetY).toInt())
            offsetY = newOffset
            invalidate()
        }
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.currY.toFloat().coerceIn(0f, maxOffset())
            invalidate()
        }
    }
}
