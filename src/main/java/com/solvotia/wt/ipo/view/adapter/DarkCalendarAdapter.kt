/*
 * Binds the rows of a list whose items carry a stock code, a stock name and greyTrdDate, and
 * stripes the rows. convert fills the three text views. onBindViewHolder lets the base class run
 * first, then colours the row root by whether its position is odd or even.
 */
package com.solvotia.wt.ipo.view.adapter

import android.widget.RelativeLayout
import com.solvotia.wt.R
import com.solvotia.wt.main.bean.DarkCalendarListBean
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DarkCalendarAdapter : CommonQuickAdapter<DarkCalendarListBean.ResultBean>(R.layout.item_dark_calendar, arrayListOf(), true) {
    override fun convert(helper: BaseViewHolder, item: DarkCalendarListBean.ResultBean) {
        helper.run {
            setText(R.id.tv_stock_id, item.stockCode)
            setText(R.id.tv_stock_name, item.stockName)
            setText(R.id.tv_trade_time, item.greyTrdDate)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemRl = holder.getView<RelativeLayout>(R.id.rl_item_root)
        // Position 0 gets dialog_text_bg, position 1 gets dark_calender_list_bg, and so on. Both
        // branches set a colour because recycled holders keep the background from their previous
        // position.
        if (position % 2 != 0)
            itemRl.setBackgroundResource(R.color.dark_calender_list_bg)
        else itemRl.setBackgroundResource(R.color.dialog_text_bg)
    }
}
