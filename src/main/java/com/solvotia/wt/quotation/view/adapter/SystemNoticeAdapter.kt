/*
 * Binds system notice rows: a title, an optional info icon after it, a close button and a detail
 * link. Clicks on the close icon go to onItemChildClickListener and clicks on the detail text to
 * onItemClickListener, each with the item's position in data.
 */
package com.solvotia.wt.quotation.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.bean.SystemNoticeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SystemNoticeAdapter : BaseQuickAdapter<SystemNoticeBean, BaseViewHolder>(R.layout.item_system_notice_layout) {

    override fun convert(holder: BaseViewHolder?, item: SystemNoticeBean?) {
        getParentPosition(item!!)
        // A null or blank title falls back to the notice content.
        holder?.setText(
            R.id.tvHintTitle,
            if (item.title.isNullOrBlank()) {
                item.content
            } else {
                item.title
            }
        )
        val tvHintTitle = holder?.getView<TextView>(R.id.tvHintTitle)
        // Only noticeType 1 gets the drawable at the end of the title; other types clear the
        // compound drawables so a recycled row loses an icon set earlier.
        if (item.noticeType == 1) {
            tvHintTitle?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_pe_info, 0)
        } else {
            tvHintTitle?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // The position is looked up with data.indexOf when the click happens, so it reflects the
        // list at that moment; with equal items it gives the first match.
        holder?.getView<ImageView>(R.id.ivClose)?.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                holder?.getView<ImageView>(R.id.ivClose),
                data.indexOf(item)
            )
        }
        holder?.getView<TextView>(R.id.tvCheckDet)?.setOnClickListener {
            onItemClickListener.onItemClick(
                this,
                holder?.getView<TextView>(R.id.tvCheckDet),
                data.indexOf(item)
            )
        }
    }
}
