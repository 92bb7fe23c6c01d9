/*
 * Binds the ETF top-ten holdings rows, each with a colour bar, a name and a percentage, while
 * items flagged isGone keep their slot but are hidden.
 */
package com.solvotia.wt.quotation.view.adapter

import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.quotation.repo.bean.EtfTopTenPositionedBean
import com.chad.library.adapter.base.BaseViewHolder

class EtfTopTenAdapter : CommonQuickAdapter<EtfTopTenPositionedBean>(R.layout.item_etf_top_ten_positioned,null) {
    override fun convert(
        helper: BaseViewHolder?,
        item: EtfTopTenPositionedBean?
    ) {
        if (helper == null || item == null) return
        // INVISIBLE keeps the row's space in the layout, unlike GONE.
        if (item.isGone){
            helper.itemView.visibility = View.INVISIBLE
        } else {
            // Visibility is set back on every visible bind because a recycled row may have been
            // hidden by an earlier isGone item.
            helper.itemView.visibility = View.VISIBLE
            helper.getView<View>(R.id.viewColor).setBackgroundColor(StockColors.resolveColor(item.getColorRes()))
            helper.setText(R.id.tvName,item.name)
            // Here percent is numeric and multiplied by 100 directly, so 0.05 is formatted as 5
            // before "%" is added.
            helper.setText(R.id.tvPercent,mContext.getString(R.string.string_two_param,
                NumberFormatter.formatTwoDecimals(item.percent * 100),"%"))
        }
    }
}
