/*
 * Single-choice list of strings where the row at selectedPosition gets a stroked background and a
 * check icon and all others are plain.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TransactionSelectionAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_trans_by_trade_selection_layout) {

    var selectedPosition = 0
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder?, item: String?) {
        holder?.setText(R.id.tvContent, item)

        // Matching goes by data.indexOf, so with duplicate strings only the first copy can show as
        // selected.
        if (selectedPosition == data.indexOf(item)){
            holder?.setBackgroundRes(R.id.consRoot, R.drawable.shape_8affffff_stroke_2)
            holder?.setVisible(R.id.ivCheck, true)
        } else {
            holder?.setBackgroundRes(R.id.consRoot, R.drawable.shape_trans)
            holder?.setGone(R.id.ivCheck, false)
        }
    }
}
