/*
 * Text field that shows a clear icon at its end while it is focused and non-empty, and empties the
 * text when a touch both starts and ends on that icon. Focus changes and text changes each
 * recompute whether the icon is shown. The touch handler tracks a press from DOWN to UP and then
 * always defers to the normal edit handling.
 */
package com.solvotia.wt.mine.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.solvotia.wt.R

class ClearableEditText : AppCompatEditText {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The drawable is loaded on first use, so a field that never shows the icon never loads it.
     */
    private val clearDrawable: Drawable by lazy {
        resources.getDrawable(R.drawable.ic_edit_text_clear)
    }

    // True when the event lies within the bounds of the end (clear) drawable
    private fun hitTestClearIcon(event: MotionEvent): Boolean {
        // The hit box is the drawable's size placed at the bottom-right padding corner; for
        // example, width 600, paddingRight 20 and a drawable 40 wide give x from 540 to 580.
        return compoundDrawables[2]?.run {
            event.x <= width - paddingRight && event.x >= width - paddingRight - bounds.width()
                    && event.y <= height - paddingBottom && event.y >= height - paddingBottom - bounds.height()
        } ?: false
    }

    private fun setClearIconVisible(visible: Boolean) {
        setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                if (visible) clearDrawable else null, compoundDrawables[3])
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        setClearIconVisible(focused && length() > 0)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        setClearIconVisible(hasFocus() && text?.run { length > 0 } ?: false)
    }

    private var touchingClearIcon: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchingClearIcon = event?.run { hitTestClearIcon(this) } ?: false
            }
            MotionEvent.ACTION_UP -> {
                // The press must also have started on the icon, so a drag that only ends there
                // does not clear the text.
                if (touchingClearIcon && event?.run { hitTestClearIcon(this) } == true) {
                    setText("")
                }
                touchingClearIcon = false
            }
            else -> {
                // do nothing
            }
        }
        return super.onTouchEvent(event)
    }
}
