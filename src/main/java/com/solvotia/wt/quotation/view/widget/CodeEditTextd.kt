/*
 * Draws a fixed-count verification code input: a row of box drawables, a filled dot for each typed
 * character and a blinking cursor in the next empty box, all painted by onDraw in that order
 * instead of the EditText's own text. setMaxLength sets both the box count and an input length
 * filter, and init applies it with six boxes. onMeasure enlarges the view so the whole row fits.
 * When the typed length reaches the box count, onTextChanged drops focus, hides the soft keyboard
 * and passes the text to the TextFinishListener.
 */
package com.solvotia.wt.quotation.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.util.AttributeSet
import android.util.Log
import android.view.inputmethod.InputMethodManager
import com.solvotia.wt.R
import com.solvotia.wt.main.util.NightModeUtils
import com.scwang.smartrefresh.layout.util.DensityUtil
import skin.support.widget.SkinCompatEditText
import kotlin.math.max

/**
 * 自定义的验证码输入框
 */
@SuppressLint("UseCompatLoadingForDrawables", "AppCompatCustomView")
class CodeEditTextd @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
        SkinCompatEditText(context, attrs) {

    /**
     * 是否显示光标
     */
    private var cursorBlinkOn = true

    /**
     * 记录光标闪烁时间
     */
    private var lastBlinkTime = System.currentTimeMillis()

    /**
     * 输入框宽度
     */
    private var boxWidth = DensityUtil.dp2px(40f)

    /**
     * 输入框高度
     */
    private var boxHeight = DensityUtil.dp2px(40f)

    /**
     * 输入框之间的间隔
     */
    private var boxSpacing = 0

    /**
     * 光标宽度
     */
    private var cursorWidth = DensityUtil.dp2px(1f)

    /**
     * 光标高度
     */
    private var cursorHeight = DensityUtil.dp2px(20f)

    /**
     * 输入框背景资源
     */
    private var codeBoxDrawable: Drawable? = null

    /**
     * 光标背景资源
     */
    private var cursorDrawable: Drawable? = null

    /**
     * 验证码位数
     */
    private var maxLength: Int

    /**
     * 输入结束的监听
     */
    private var textFinishListener: TextFinishListener? = null
    /**
     * Text color captured at each onDraw and used to paint the dots.
     */
    private var textColor = 0

    /**
     * 画光标
     *
     * @param canvas
     */
    private fun drawCursor(canvas: Canvas) {
        // First draws the cursor drawable in the enabled state centred in every box, moving the
        // canvas right by one box plus spacing for each box. It then restores the canvas and draws
        // the cursor again over the first empty box. With boxWidth 120 px, cursorWidth 3 px and
        // spacing 0, the first cursor spans 58 to 61 px.
        val rect = Rect()
        if (cursorDrawable != null) {
            val left = (boxWidth - cursorWidth) / 2
            val top = (boxHeight - cursorHeight) / 2
            rect.left = left
            rect.top = top
            rect.right = left + cursorWidth
            rect.bottom = top + cursorHeight
            // The saved count lets restoreToCount undo all the per-box saves and translations at
            // once, so the second pass starts from the view origin.
            val count = canvas.saveCount
            canvas.save()

            for (i in 0 until maxLength) {
                cursorDrawable?.bounds = rect
                cursorDrawable?.state = intArrayOf(android.R.attr.state_enabled)
                cursorDrawable?.draw(canvas)
                val trWidth = rect.right + boxSpacing
                canvas.save()
                canvas.translate(trWidth.toFloat(), 0f)
            }
            // 用restoreToCount回退
            canvas.restoreToCount(count)
            canvas.translate(0f, 0f)

            // 获取最大位数
            val max = max(0, editableText.length)
            // Runs only while some box is still empty; once every box is filled no cursor is drawn
            // here. With 2 digits typed, boxWidth 120 and spacing 0, rectLeft is 240 and the
            // cursor's left edge is 298.
            if (max < maxLength) {
                val rectLeft = boxWidth * max + boxSpacing * max
                rect.left = rectLeft + (boxWidth - cursorWidth) / 2
                rect.right = rect.left + cursorWidth
                var state = android.R.attr.state_enabled
                // The focused state, which the drawable can render differently, is used only when
                // the view accepts focus and the blink phase is on.
                if (isFocusable && isFocusableInTouchMode && cursorBlinkOn) {
                    state = android.R.attr.state_focused
                }
                cursorDrawable?.state = intArrayOf(state)
                cursorDrawable?.bounds = rect
                cursorDrawable?.draw(canvas)
                val currentTimeMillis = System.currentTimeMillis()
                // The blink phase flips only inside a draw that happens at least 800 ms after the
                // last flip, so the blink follows how often the view is redrawn.
                if (currentTimeMillis - lastBlinkTime >= 800) {
                    cursorBlinkOn = !cursorBlinkOn
                    lastBlinkTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * 画输入框
     *
     * @param canvas
     */
    private fun drawCodeBoxes(canvas: Canvas) {
        // Uses the same two passes as drawCursor: every box is drawn in the enabled state, then
        // the next empty box is drawn again in the focused state. With boxWidth 120, spacing 0 and
        // 2 digits typed, the focused box spans 240 to 360 px.
        val rect = Rect()
        if (codeBoxDrawable != null) {
            rect.left = 0
            rect.top = 0
            rect.right = boxWidth
            rect.bottom = boxHeight
            val count = canvas.saveCount
            canvas.save()

            for (i in 0 until maxLength) {
                codeBoxDrawable?.bounds = rect
                codeBoxDrawable?.state = intArrayOf(android.R.attr.state_enabled)
                codeBoxDrawable?.draw(canvas)
                val trWidth = rect.right + boxSpacing
                canvas.save()
                canvas.translate(trWidth.toFloat(), 0f)
            }
            // 用restoreToCount回退
            canvas.restoreToCount(count)
            canvas.translate(0f, 0f)

            // 获取最大位数
            val max = max(0, editableText.length)
            if (max < maxLength) {
                val rectLeft = boxWidth * max + boxSpacing * max
                rect.left = rectLeft
                rect.right = rect.left + boxWidth
                codeBoxDrawable?.state = intArrayOf(android.R.attr.state_focused)
                codeBoxDrawable?.bounds = rect
                codeBoxDrawable?.draw(canvas)
            }
        }
    }

    /**
     * 画输入的文本（用●代替）
     *
     * @param canvas
     */
    private fun drawMaskDots(canvas: Canvas) {
        // Paints one ● for each typed character, centred in its box, using the view's own paint in
        // textColor; the typed characters themselves are never drawn. Dot i is centred at x =
        // boxWidth/2 + (boxWidth + boxSpacing)·i, for example 60 + 120·2 = 300 for the third dot
        // with 120 px boxes. Its y is the baseline that centres the glyph bounds in the canvas
        // height, raised by 2 dp.
        val rect = Rect()
        val count = canvas.saveCount
        canvas.translate(0f, 0f)
        val length = editableText.length
        for (i in 0 until length) {
            val paint = paint
            paint.color = textColor
            val str = "●"
            paint.getTextBounds(str, 0, 1, rect)

            val left = boxWidth / 2
            val right = boxWidth + boxSpacing
            val boxCenter = left + right * i
            val textX = boxCenter - rect.centerX()
            val centerX = (canvas.height + rect.height()) / 2
            val textY = centerX - DensityUtil.dp2px(4f) / 2
            // Logs the canvas height and glyph height at error level for every dot drawn.
            Log.e("CodeEditTextd", "drawText: " + canvas.height + "mRect:" + rect.height())
            canvas.drawText(str, textX.toFloat(), textY.toFloat(), paint)
        }
        canvas.restoreToCount(count)
    }

    fun hideKeyboard() {
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with the forced flag.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * super.onDraw is not called, so the EditText's own text and cursor are never painted. The
     * boxes are drawn first so the dots and the cursor land on top of them.
     */
    override fun onDraw(canvas: Canvas) {
        textColor = currentTextColor
        setTextColor(Color.TRANSPARENT)
        setTextColor(textColor)
        drawCodeBoxes(canvas)
        drawMaskDots(canvas)
        drawCursor(canvas)
    }

    /**
     * Keeps the framework's measurement but raises it to at least one box high and the full row
     * wide. With six 120 px boxes and no spacing, the minimum width is 720 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var measuredWidth = measuredWidth
        var measuredHeight = measuredHeight
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val minHeight = boxHeight
        if (measuredHeight < minHeight) {
            measuredHeight = minHeight
        }
        val minWidth = boxWidth * maxLength + boxSpacing * (maxLength - 1)
        if (measuredWidth < minWidth) {
            measuredWidth = minWidth
        }
        val widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, modeWidth)
        val heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, modeHeight)
        setMeasuredDimension(widthSpec, heightSpec)
    }

    /**
     * Returning false ignores every context menu action, such as copy, cut and paste.
     */
    override fun onTextContextMenuItem(id: Int): Boolean { // 禁止弹出复制粘贴小窗口
        return false
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Checked on every edit, so the finish path runs each time the length equals maxLength,
        // for example when the sixth digit is typed.
        if (editableText.length == maxLength) {
            clearFocus()
            hideKeyboard()
            if (textFinishListener != null) {
                textFinishListener!!.onTextFinish(editableText.toString(), maxLength)
            }
        }
    }

    /**
     * A non-negative value replaces all input filters with a single length filter, so input stops
     * at maxLength. A negative value removes every filter, and the per-box loops then draw no
     * boxes.
     */
    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        if (maxLength >= 0) {
            // 限制长度
            filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(maxLength)
            )
        } else {
            filters = arrayOfNulls(0) // 去除长度限制
        }
    }

    fun setOnTextFinishListener(onInputFinishListener: TextFinishListener) {
        textFinishListener = onInputFinishListener
    }

    /**
     * The drawables are picked once at construction from the night mode flag.
     */
    init {
        if (NightModeUtils.isNightMode()) {
            codeBoxDrawable = context.resources.getDrawable(R.drawable.edit_code_bg)
            cursorDrawable = context.resources.getDrawable(R.drawable.edit_cursor_bg)
        } else {
            codeBoxDrawable = context.resources.getDrawable(R.drawable.edit_code_light_bg)
            cursorDrawable = context.resources.getDrawable(R.drawable.edit_cursor_light_bg)
        }
        maxLength = 6

        setMaxLength(maxLength)
        // 不可长按
        isLongClickable = false
        // 背景透明
        setBackgroundColor(0x00000000)
        // Hides the framework cursor, so drawCursor supplies the only visible one.
        isCursorVisible = false // 去掉光标（原来的）
        isFocusable = true
        isFocusableInTouchMode = true

    }

    /**
     * Callback fired from onTextChanged with the full text and the box count once every box is
     * filled.
     */
    interface TextFinishListener {
        /**
         * 输入完毕
         *
         * @param text      输入的内容
         * @param maxLength 最大长度
         */
        fun onTextFinish(text: CharSequence?, maxLength: Int)
    }

}
