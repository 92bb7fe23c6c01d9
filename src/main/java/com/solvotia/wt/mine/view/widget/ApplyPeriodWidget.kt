/*
 * Draws a six-stage timeline and highlights the stages that belong to the current state. The stage
 * nodes, inner buttons, labels, date texts and connecting lines all come from one inflated layout.
 * setPeriodDates is the entry point: it shows or hides the financing stage, writes six dates into
 * the date texts in a fixed order, then calls applyState. applyState first calls resetStates to
 * grey out every stage, then recolours the stages chosen by the state constant. Every view is
 * looked up by id on every call, so the layout must contain each id used here.
 */
package com.solvotia.wt.mine.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.FontTextView
import com.solvotia.wt.main.view.widget.StateButton

/**
 * The only constructor needs a non-null AttributeSet, so the widget can be inflated from XML but
 * cannot be built in code from a Context alone.
 */
class ApplyPeriodWidget(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * These are the values accepted as periodState, running from -1 to 5. applyState compares them
     * one by one, so any other value leaves the widget in the all-grey look that resetStates sets.
     */
    companion object {
        @JvmField
        val STATE_NONE = -1
        @JvmField
        val STATE_START = 0
        @JvmField
        val STATE_FINANCING = 1
        @JvmField
        val STATE_CASH = 2
        @JvmField
        val STATE_REVEALED = 3
        @JvmField
        val STATE_DARK = 4
        @JvmField
        val STATE_LISTED = 5
    }

    init {
        // Inflating with this as parent attaches the layout here, so every findViewById below
        // resolves through this ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.widget_apply_period, this)
    }

    /**
     * For each marked stage the label takes noColor, the date text and the incoming line take
     * yesColor, and the outer node button takes ui_primary as its normal background. Unmarked
     * stages keep the colours set by resetStates. Both colours are resolved again through
     * StockColors on every call.
     */
    private fun applyState(state: Int) {
        // The reset has to come first. The branches only set colours and never clear them, so
        // without it the highlights from an earlier state would remain.
        resetStates()
        val yesColor = StockColors.resolveColor(R.color.ui_primary)
        val noColor = StockColors.resolveColor(R.color.ui_text_2)
        // STATE_NONE marks all six stages, including all five connecting lines.
        if (state == STATE_NONE) {
            findViewById<TextView>(R.id.tvStart).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvStartTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvFinancing).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvFinancingTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvCash).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvCashTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvRevealed).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvRevealedTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvDark).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvDarkTime).setTextColor(yesColor)
            findViewById<View>(R.id.vLineFinancing).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineCash).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineRevealed).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineDark).setBackgroundColor(yesColor)
            findViewById<StateButton>(R.id.btnStart).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnFinancing).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnCash).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnRevealed).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnDark).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<TextView>(R.id.tvListed).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvListedTime).setTextColor(yesColor)
            findViewById<View>(R.id.vLineListed).setBackgroundColor(yesColor)
            findViewById<StateButton>(R.id.btnListed).setNormalBackgroundColorRes(R.color.ui_primary)
        } else if (state == STATE_START) {
        } else if (state == STATE_FINANCING) {
            findViewById<TextView>(R.id.tvStart).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvStartTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvFinancing).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvFinancingTime).setTextColor(yesColor)
            findViewById<View>(R.id.vLineCash).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineFinancing).setBackgroundColor(yesColor)
            findViewById<StateButton>(R.id.btnStart).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnFinancing).setNormalBackgroundColorRes(R.color.ui_primary)
        } else if (state == STATE_CASH) {
            findViewById<TextView>(R.id.tvStart).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvStartTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvFinancing).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvFinancingTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvCash).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvCashTime).setTextColor(yesColor)
            findViewById<View>(R.id.vLineFinancing).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineCash).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineRevealed).setBackgroundColor(yesColor)
            findViewById<StateButton>(R.id.btnStart).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnFinancing).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnCash).setNormalBackgroundColorRes(R.color.ui_primary)

        } else if (state == STATE_REVEALED) {
            findViewById<TextView>(R.id.tvStart).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvStartTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvFinancing).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvFinancingTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvCash).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvCashTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvRevealed).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvRevealedTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvDark).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvDarkTime).setTextColor(yesColor)
            findViewById<View>(R.id.vLineFinancing).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineCash).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineRevealed).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineDark).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineListed).setBackgroundColor(yesColor)
            findViewById<StateButton>(R.id.btnStart).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnFinancing).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnCash).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnRevealed).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnDark).setNormalBackgroundColorRes(R.color.ui_primary)
        } else if (state == STATE_DARK) {
            findViewById<TextView>(R.id.tvStart).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvStartTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvFinancing).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvFinancingTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvCash).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvCashTime).setTextColor(yesColor)
            findViewById<TextView>(R.id.tvRevealed).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvRevealedTime).setTextColor(yesColor)
            findViewById<View>(R.id.vLineFinancing).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineCash).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineRevealed).setBackgroundColor(yesColor)
            findViewById<View>(R.id.vLineDark).setBackgroundColor(yesColor)
            findViewById<StateButton>(R.id.btnStart).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnFinancing).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnCash).setNormalBackgroundColorRes(R.color.ui_primary)
            findViewById<StateButton>(R.id.btnRevealed).setNormalBackgroundColorRes(R.color.ui_primary)
        } else if (state == STATE_LISTED) {
            findViewById<TextView>(R.id.tvStart).setTextColor(noColor)
            findViewById<FontTextView>(R.id.tvStartTime).setTextColor(yesColor)
            findViewById<View>(R.id.vLineFinancing).setBackgroundColor(yesColor)
            findViewById<StateButton>(R.id.btnStart).setNormalBackgroundColorRes(R.color.ui_primary)
        }
    }

    /**
     * Returns every stage to grey text and node colour, and makes every inner button visible
     * again, the financing one only while its node is shown. applyState relies on this baseline
     * and only recolours the stages it marks.
     */
    private fun resetStates() {
        // The lines use the resolved nodeColor, while the buttons take the same color_zjf_06
        // resource directly, so lines and nodes share one grey after a reset.
        val nodeColor = StockColors.resolveColor(R.color.color_zjf_06)
        val grayColor = StockColors.resolveColor(R.color.ui_text_3)
        findViewById<StateButton>(R.id.btnStartInner).visibility = View.VISIBLE
        findViewById<StateButton>(R.id.btnStart).setNormalBackgroundColorRes(R.color.color_zjf_06)
        findViewById<TextView>(R.id.tvStart).setTextColor(grayColor)
        findViewById<FontTextView>(R.id.tvStartTime).setTextColor(grayColor)
        // setPeriodDates sets btnFinancing's visibility before applyState runs, so this copy
        // always sees the current hasIPO choice.
        findViewById<StateButton>(R.id.btnFinancingInner).visibility = findViewById<StateButton>(R.id.btnFinancing).visibility
        findViewById<StateButton>(R.id.btnFinancing).setNormalBackgroundColorRes(R.color.color_zjf_06)
        findViewById<TextView>(R.id.tvFinancing).setTextColor(grayColor)
        findViewById<FontTextView>(R.id.tvFinancingTime).setTextColor(grayColor)
        findViewById<StateButton>(R.id.btnCashInner).visibility = View.VISIBLE
        findViewById<StateButton>(R.id.btnCash).setNormalBackgroundColorRes(R.color.color_zjf_06)
        findViewById<TextView>(R.id.tvCash).setTextColor(grayColor)
        findViewById<FontTextView>(R.id.tvCashTime).setTextColor(grayColor)
        findViewById<StateButton>(R.id.btnRevealedInner).visibility = View.VISIBLE
        findViewById<StateButton>(R.id.btnRevealed).setNormalBackgroundColorRes(R.color.color_zjf_06)
        findViewById<TextView>(R.id.tvRevealed).setTextColor(grayColor)
        findViewById<FontTextView>(R.id.tvRevealedTime).setTextColor(grayColor)
        findViewById<StateButton>(R.id.btnDarkInner).visibility = View.VISIBLE
        findViewById<StateButton>(R.id.btnDark).setNormalBackgroundColorRes( R.color.color_zjf_06)
        findViewById<TextView>(R.id.tvDark).setTextColor(grayColor)
        findViewById<FontTextView>(R.id.tvDarkTime).setTextColor(grayColor)
        findViewById<StateButton>(R.id.btnListedInner).visibility = View.VISIBLE
        findViewById<StateButton>(R.id.btnListed).setNormalBackgroundColorRes( R.color.color_zjf_06)
        findViewById<TextView>(R.id.tvListed).setTextColor(grayColor)
        findViewById<FontTextView>(R.id.tvListedTime).setTextColor(grayColor)
        // There are only five lines, none for the start stage, which is why no branch of
        // applyState colours a line for start.
        findViewById<View>(R.id.vLineFinancing).setBackgroundColor(nodeColor)
        findViewById<View>(R.id.vLineCash).setBackgroundColor(nodeColor)
        findViewById<View>(R.id.vLineRevealed).setBackgroundColor(nodeColor)
        findViewById<View>(R.id.vLineDark).setBackgroundColor(nodeColor)
        findViewById<View>(R.id.vLineListed).setBackgroundColor(nodeColor)

    }

    /**
     * dates must hold at least six entries in stage order: start, financing, cash, revealed, dark,
     * listed. A shorter list returns at once and leaves the previous texts, visibility and colours
     * untouched. Entries after the sixth are ignored.
     */
    fun setPeriodDates(dates: List<String>, periodState: Int, hasIPO: Boolean) {
        if (dates.size < 6) {
            return
        }
        // hasIPO switches the whole financing stage as a group: its node, inner button, label,
        // date and incoming line. GONE, unlike INVISIBLE, keeps the hidden views from taking up
        // space in the layout.
        if (hasIPO) {
            findViewById<View>(R.id.vLineFinancing).visibility = View.VISIBLE
            findViewById<StateButton>(R.id.btnFinancing).visibility = View.VISIBLE
            findViewById<StateButton>(R.id.btnFinancingInner).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvFinancing).visibility = View.VISIBLE
            findViewById<FontTextView>(R.id.tvFinancingTime).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.vLineFinancing).visibility = View.GONE
            findViewById<StateButton>(R.id.btnFinancing).visibility = View.GONE
            findViewById<StateButton>(R.id.btnFinancingInner).visibility = View.GONE
            findViewById<TextView>(R.id.tvFinancing).visibility = View.GONE
            findViewById<FontTextView>(R.id.tvFinancingTime).visibility = View.GONE
        }
        findViewById<FontTextView>(R.id.tvStartTime).text = dates[0]
        // dates[1] is written even when the financing stage is hidden, so the list keeps all six
        // slots either way.
        findViewById<FontTextView>(R.id.tvFinancingTime).text = dates[1]
        findViewById<FontTextView>(R.id.tvCashTime).text = dates[2]
        findViewById<FontTextView>(R.id.tvRevealedTime).text = dates[3]
        findViewById<FontTextView>(R.id.tvDarkTime).text = dates[4]
        findViewById<FontTextView>(R.id.tvListedTime).text = dates[5]
        // Visibility is settled before this call so that resetStates copies the new financing
        // visibility onto the inner button.
        applyState(periodState)
    }
}
