/*
 * Shows a cash fund trade timeline made of two rule texts formatted with a time each, plus three
 * step dates with markers. init inflates the layout and fills the rule texts with fixed default
 * times. setLineBottomDate replaces those times with the cutoff and confirm times from a config
 * bean. setView fills in the step dates and colors the markers and the lines that join them.
 */
package com.solvotia.wt.financial.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.ButterKnife
import com.solvotia.wt.R
import com.solvotia.wt.financial.model.bean.FundCashTradeConfigBean
import kotlinx.android.synthetic.main.fund_cash_widget_trade_rule_state.view.*

class FundCashTradeRuleStateWidget(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    init {
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.fund_cash_widget_trade_rule_state, this)
        // These fixed times stay on screen until setLineBottomDate supplies the configured ones.
        // Each string resource is a pattern that takes one time argument.
        tvStateFirst.text = String.format(
            context.getString(R.string.fund_cash_trade_rule_today),
            "9:00"
        )

        tvStateSecond.text = String.format(
            context.getString(R.string.fund_cash_trade_rule_sure),
            "18:30"
        )

        ButterKnife.bind(this, view)

    }

    fun setLineBottomDate(fundCashTradeConfigBean: FundCashTradeConfigBean){
        // Uses the same patterns as init, so only the inserted times change.
        tvStateFirst.text = String.format(
            context.getString(R.string.fund_cash_trade_rule_today),
            fundCashTradeConfigBean.cutOffTime
        )

        tvStateSecond.text = String.format(
            context.getString(R.string.fund_cash_trade_rule_sure),
            fundCashTradeConfigBean.tradeConfirmTime
        )
    }

    fun setView(dates: List<String>){
        // A list shorter than three leaves the widget untouched, and entries past the third are
        // ignored. Otherwise every marker and both lines are painted in the primary color together
        // with the dates.
        if(dates.size < 3) return
        tvStateFirstTime.text = dates[0]
        tvStateSecondTime.text = dates[1]
        tvStateThirdTime.text = dates[2]

        btnFirst.setNormalBackgroundColorRes(R.color.ui_primary)
        btnSecond.setNormalBackgroundColorRes(R.color.ui_primary)
        btnThird.setNormalBackgroundColorRes(R.color.ui_primary)
        vLineFirst.setBackgroundResource(R.color.ui_primary)
        vLineSecond.setBackgroundResource(R.color.ui_primary)
    }

}
