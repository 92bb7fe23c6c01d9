/*
 * A layout that shows text in two stacked text views: tvFirst holds the leading lines, and
 * tvSecond holds the last visible line beside an expand or collapse icon. Attributes read at
 * construction set the color, size, line limit, starting state and icons. applyText, setText,
 * setExpand and setShowLines all end in updateLines, which waits for tvFirst's layout and then
 * splits the text between the two views. Tapping tvSecond's icon toggles the state.
 */
package com.dortaza.expandablelibrary

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.widget_expand_textview.view.*

/**
 * Description:    可展开收缩的文本控件
 */
class ExpandableTextView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private var text: String = ""
    private lateinit var mContext: Context
    private var isExpand: Boolean = false
    // Lines shown while collapsed, kept at 1 or more.
    private var showLines: Int = 3
    private var textColor: Int = 0
    private var textSize: Float = 0f
    // Line count of the full text as laid out in tvFirst, read only after layout.
    private var lineCount: Int = 0
    // The line moved into tvSecond while expanded.
    private var expandedText: String = ""
    // The line moved into tvSecond while collapsed.
    private var collapsedText: String = ""

    private var expandListener: OnExpandListener? = null //展开收缩监听

    private var expandDrawable: Drawable? = null
    private var collapseDrawable: Drawable? = null

    init {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.widget_expand_textview, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)

        text = array.getString(R.styleable.ExpandableTextView_text) ?: ""

        setTextColor(
            array.getColor(
                R.styleable.ExpandableTextView_textColor,
                ContextCompat.getColor(mContext, R.color.color666666)
            )
        )
        setTextSize(
            array.getDimension(
                R.styleable.ExpandableTextView_textSize,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    14F,
                    resources.displayMetrics
                )
            )
        )

        showLines = array.getInteger(R.styleable.ExpandableTextView_showLines, 3)
        // The clamp keeps showLines - 1 from going negative in updateLines.
        showLines = if (showLines < 1) 1 else showLines
        isExpand = array.getBoolean(R.styleable.ExpandableTextView_isExpand, false)
        expandDrawable = array.getDrawable(R.styleable.ExpandableTextView_expandDrawable)
        collapseDrawable = array.getDrawable(R.styleable.ExpandableTextView_collapseDrawable)

        if (expandDrawable == null) expandDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_expand)
        // setCompoundDrawables draws with the drawable's existing bounds, so bounds are set to the
        // intrinsic size here.
        expandDrawable?.setBounds(0, 0, expandDrawable?.intrinsicWidth ?: 0, expandDrawable?.intrinsicHeight ?: 0)


        if (collapseDrawable == null) collapseDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_collapse)
        collapseDrawable?.setBounds(0,0,collapseDrawable?.intrinsicWidth ?: 0, collapseDrawable?.intrinsicHeight ?: 0)

        // This runs after the state and icons are read, so the first split and icon match the
        // attributes.
        setText(text)
        tvSecond.setOnClickRightListener(object : ClickRightTextView.OnClickRightListener {
            override fun onClickRight() {
                expandStates?.put(position, !isExpand)
                setExpand(!isExpand)
            }
        })
        // Recycling after every attribute has been read returns the TypedArray for reuse.
        array.recycle()
    }

    // Stores the text, then setExpand refreshes the icon and re-splits the lines.
    fun applyText(string: String, expand: Boolean) {
        this.text = string
        setExpand(expand)
    }

    private var expandStates: SparseBooleanArray? = null
    private var position = 0


    private fun updateLines() {
        tvFirst.text = text
        // Posting delays the work until tvFirst has a layout, so lineCount and layout hold real
        // values.
        tvFirst.post {
            lineCount = tvFirst.lineCount
            // Text that fits within showLines stays entirely in tvFirst; for example, 3 lines with
            // showLines 3 hides tvSecond.
            if (lineCount <= showLines) {
                tvSecond.visibility = View.GONE
                tvFirst.setLines(tvFirst.lineCount)
            } else {
                tvSecond.visibility = View.VISIBLE

                val layout = tvFirst.layout
                // Expanded: with 5 lines, tvFirst keeps 4 and tvSecond shows line index 4.
                if (isExpand) {
                    expandedText = text.substring(
                        layout.getLineStart(lineCount - 1),
                        layout.getLineEnd(lineCount - 1)
                    )
                    tvFirst.setLines(lineCount - 1)
                    // Lets the moved line take a second row in tvSecond.
                    tvSecond.maxLines = 2
                    tvSecond.text = expandedText
                } else {
                    // Collapsed: with showLines 3, tvFirst shows 2 lines and tvSecond shows line
                    // index 2.
                    tvFirst.setLines(showLines - 1)

                    collapsedText = text.substring(
                        layout.getLineStart(showLines - 1),
                        layout.getLineEnd(showLines - 1)
                    )
                    tvSecond.maxLines = 1
                    tvSecond.text = collapsedText
                }
            }
        }
    }

    fun setExpand(expand: Boolean) {
        // The icon is set before the change check, so it is refreshed even when the state is
        // unchanged.
        if (expand) {
            tvSecond.setCompoundDrawables(null, null, collapseDrawable, null)
        } else {
            tvSecond.setCompoundDrawables(null, null, expandDrawable, null)
        }
        // The listener fires only on a real change, before isExpand is updated.
        if (isExpand != expand) {
            expandListener?.onExpandChanged(expand)
            isExpand = expand
        }
        // The lines are re-split on every call, including ones that leave the state unchanged.
        updateLines()
    }

    fun setShowLines(showLines: Int) {
        // Values below 1 are ignored, and the previous limit is kept.
        if (showLines < 1) {
            return
        }
        this.showLines = showLines
        updateLines()
    }

    // Keeps the current expanded or collapsed state.
    fun setText(string: String) {
        applyText(string, isExpand)
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        tvFirst.setTextColor(textColor)
        tvSecond.setTextColor(textColor)
    }

    // The size is in pixels, matching what getDimension returns in init.
    fun setTextSize(textSize: Float) {
        this.textSize = textSize
        tvFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        tvSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    interface OnExpandListener {
        fun onExpandChanged(isExpand: Boolean)
    }

}
