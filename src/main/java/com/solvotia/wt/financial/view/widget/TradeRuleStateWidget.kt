/*
 * Shows a three-step trade timeline (start, cash, revealed) from a layout inflated in init.
 * setView writes the first three date strings into the step labels, then paints the three step
 * buttons and the two joining lines in the primary color.
 */
package com.solvotia.wt.financial.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.ButterKnife
import com.solvotia.wt.R
import kotlinx.android.synthetic.main.widget_trade_rule_state.view.*

class TradeRuleStateWidget(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    init {
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_trade_rule_state, this)
        ButterKnife.bind(this, view)
    }

    fun setView(dates: List<String>){
        // With fewer than three dates nothing changes, so labels and colors keep their layout
        // defaults.
        if(dates.size < 3) return
        tvStartTime.text = dates[0]
        tvCashTime.text = dates[1]
        tvRevealedTime.text = dates[2]

        btnStart.setNormalBackgroundColorRes(R.color.ui_primary)
        btnCash.setNormalBackgroundColorRes(R.color.ui_primary)
        btnRevealed.setNormalBackgroundColorRes(R.color.ui_primary)
        vLineCash.setBackgroundResource(R.color.ui_primary)
        vLineRevealed.setBackgroundResource(R.color.ui_primary)
    }
}
