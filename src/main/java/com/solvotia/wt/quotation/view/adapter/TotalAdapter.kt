package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.main.bean.TransByTradeTotalListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Binds trade-total rows. Each row shows a name, a volume and a color swatch, and the top divider
 * is hidden only on the first item.
 */
class TotalAdapter : BaseQuickAdapter<TransByTradeTotalListBean,BaseViewHolder>(R.layout.item_main_trans_by_trade_total_layout) {


    override fun convert(helper: BaseViewHolder?, item: TransByTradeTotalListBean?) {


        if (helper != null && item != null){
            // indexOf scans data using equals. An item equal to the first element is also treated
            // as the first row.
            if (data.indexOf(item) == 0){
                // In this adapter's view holder, passing false to setGone sets the view to GONE.
                // Later rows set it visible again, which undoes this on recycled views.
                helper.setGone(R.id.viewTop, false)
            }else{
                helper.setVisible(R.id.viewTop, true)
            }

            helper.setText(R.id.tvStatus,item.name)
            helper.setText(R.id.tvAmount,item.volume)
            helper.setBackgroundColor(R.id.tv_chart_color,item.colors)
        }

    }


}
