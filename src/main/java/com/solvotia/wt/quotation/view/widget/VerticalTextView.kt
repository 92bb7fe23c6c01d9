/*
 * Shows one title at a time from a list and slides the new text up into view whenever it changes.
 * TextSwitcher calls makeView to build its child views, which are styled from layout attributes.
 * setTitles swaps the list and shows the first item without animation, setText(pos) animates to an
 * index, and updateTitle edits one entry in place. A per-index color list, when it is long enough,
 * recolors the current view after each change, with currentIndex linking the colors to the shown
 * title.
 */
package com.solvotia.wt.quotation.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import com.solvotia.wt.R
import com.solvotia.wt.main.view.widget.FontTextView

/**
 * Description: 可上下滚动的文本view
 */
class VerticalTextView(context: Context, attrs: AttributeSet?) : TextSwitcher(context, attrs), ViewSwitcher.ViewFactory {
    private val defaultText: String
    private val textSize: Float
    private val textColor: Int
    private val useFontText:Boolean
    /**
     * Index of the title last chosen by setTitles or setText(pos); colors are looked up by it.
     */
    private var currentIndex = 0
    private val animDuration: Long
    private val titleColors = mutableListOf<Int>()
    private var titles: MutableList<String> = ArrayList()
    fun setTitles(titles: List<String>, colors: List<Int>) {
        this.titles.clear()
        this.titles.addAll(titles)
        titleColors.clear()
        titleColors.addAll(colors)
        currentIndex = 0
        val size = this.titles.size
        // An empty list leaves the old text on screen; otherwise the first title is shown without
        // animation.
        if (currentIndex >= 0 && size > currentIndex) {
            setCurrentText(this.titles[currentIndex])
        }
    }

    /**
     * Update single text.
     * @param index the index.
     * @param text the text.
     * @param color the color.
     */
    fun updateTitle(index: Int, text: String, color: Int) {
        // The text index wraps by the list size. The color is replaced only when index is inside
        // the color list, and the view refreshes only if this entry is the one shown. With three
        // titles, index 4 replaces titles[1].
        if (titles.size == 0) {
            return
        }
        titles[index % titles.size] = text
        val size = titleColors.size
        if (index in 0 until size) {
            titleColors[index % titles.size] = color
        }
        if (index == currentIndex % titles.size) {
            setCurrentText(titles[index])
        }
    }

    override fun makeView(): View {
        val result = if(useFontText) FontTextView(context) else TextView(context)
        result.layoutParams = FrameLayout.LayoutParams(-1, -1)
        result.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        result.maxLines = 1
        result.setTextColor(textColor)
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        result.setText(defaultText)
        return result
    }

    /**
     * titles must be non-empty here because the index is taken modulo its size; currentIndex picks
     * the color, not the text passed in.
     */
    override fun setCurrentText(text: CharSequence?) {
        super.setCurrentText(text)
        val index = currentIndex % titles.size
        if (!titleColors.isEmpty()) {
            val size = titleColors.size
            if (index >= 0 && size > index) {
                (currentView as TextView).setTextColor(titleColors[index])
            }
        }
    }

    /**
     * Out-of-range positions are ignored; a valid one animates to that title and then colors the
     * new current view.
     */
    fun setText(pos: Int) {
        if (!titles.isEmpty()) {
            val size = titles.size
            if (pos >= 0 && size > pos) {
                currentIndex = pos
                setText(titles[pos])
                if (!titleColors.isEmpty()) {
                    val colorCount = titleColors.size
                    if (pos >= 0 && colorCount > pos) {
                        (currentView as TextView).setTextColor(titleColors[pos])
                    }
                }
            }
        }
    }

    /**
     * pos is not read; this shows the title at currentIndex again without animation.
     */
    fun setCurrentText(pos: Int) {
        val index = currentIndex % titles.size
        setCurrentText(titles[index])
    }

    private fun initAnimations() {
        // animDuration serves as both the time in ms and the slide distance in px. With 300, the
        // new text rises from 300 px below and the old text leaves 300 px upward, each over 300
        // ms.
        val startRotateAnimation = TranslateAnimation(0f, 0f, animDuration.toFloat(), 0f)
        startRotateAnimation.duration = animDuration
        startRotateAnimation.interpolator = AccelerateInterpolator()
        val endRotateAnimation = TranslateAnimation(0f, 0f, 0f, -animDuration.toFloat())
        endRotateAnimation.duration = animDuration
        endRotateAnimation.interpolator = AccelerateInterpolator()
        inAnimation = startRotateAnimation
        outAnimation = endRotateAnimation
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextView)
        defaultText = a.getString(R.styleable.VerticalTextView_vt_default_text).toString()
        textSize = a.getDimensionPixelSize(R.styleable.VerticalTextView_vt_text_size, 0).toFloat()
        textColor = a.getColor(R.styleable.VerticalTextView_vt_text_color, 0)
        useFontText = a.getBoolean(R.styleable.VerticalTextView_vt_use_font_text, true)
        animDuration = a.getInteger(R.styleable.VerticalTextView_vt_anim_duration, 300).toLong()
        a.recycle()
        // setFactory builds the child views through makeView right away, so the attribute fields
        // must be read before it is called.
        setFactory(this)
        initAnimations()
    }
}
