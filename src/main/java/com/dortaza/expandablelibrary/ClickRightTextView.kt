/*
 * A text view that tells a listener when a touch is released over its right compound drawable.
 * Every touch still goes through the normal text-view handling.
 */
package com.dortaza.expandablelibrary

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * Description:    当点击右边资源图片时才响应事件
 */
class ClickRightTextView : androidx.appcompat.widget.AppCompatTextView {
    private var clickRightListener: OnClickRightListener? = null

    /**
     * 判断是否点击在 drawableRight 上
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                val drawable: Drawable = compoundDrawables[2]
                val x = event.x
                // The hit zone runs from the drawable's left edge to the view's right edge. For
                // example, a 100px-wide view with 10px right padding and a 24px drawable fires for
                // x >= 66.
                if (x >= width - paddingRight - drawable.intrinsicWidth) {
                    clickRightListener?.onClickRight()
                }
            }
        }
        // The super call runs for every event, so ordinary clicks still happen after the
        // right-side callback.
        return super.onTouchEvent(event)
    }

    fun setOnClickRightListener(clickRightListener: OnClickRightListener?) {
        this.clickRightListener = clickRightListener
    }

    interface OnClickRightListener {
        fun onClickRight()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
