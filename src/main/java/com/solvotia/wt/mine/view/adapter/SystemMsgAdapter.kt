package com.solvotia.wt.mine.view.adapter

import android.view.View
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.mine.model.bean.SystemMsgBean
import com.chad.library.a.a.d

/**
 * Binds plain system messages; read messages use ui_text_3 for every field, while unread ones use
 * ui_text_2, and ui_primary for the detail link.
 */
class SystemMsgAdapter : CommonQuickAdapter<SystemMsgBean>(R.layout.item_msg_list, ArrayList()) {
    override fun convert(helper: d?, bean: SystemMsgBean?) {
        if (helper == null || bean == null) {
            return
        }
        // A null or empty msgLinkUrl takes the first branch, which handles tv_detail for rows
        // without a link; rows with a URL take the other branch.
        if(android.text.TextUtils.isEmpty(bean.msgLinkUrl)){
           helper.Y(R.id.tv_detail, false)
        }else{
            helper.f0(R.id.tv_detail, true)
        }
        helper
                .d0(R.id.tv_msg_title, bean.msgTitle)
                .d0(R.id.tv_msg_content, bean.msgContent)
                .d0(R.id.tv_msg_time, bean.createTime)

        // INVISIBLE rather than GONE, so the flag keeps its space and rows line up whether read or
        // not.
        val vReadFlag = helper.U(R.id.unread_flag)
        vReadFlag.visibility = if (bean.isRead) View.INVISIBLE else View.VISIBLE

        val tvMsgTitle = helper.U(R.id.tv_msg_title) as TextView
        val tvMsgContent = helper.U(R.id.tv_msg_content) as TextView
        val tvMsgTime = helper.U(R.id.tv_msg_time) as TextView
        val tvDetail = helper.U(R.id.tv_detail) as TextView

        h.a.a.b.c(tvMsgTitle, if (bean.isRead) {
            StockColors.resolveColor(R.color.ui_text_3)
        } else {
            StockColors.resolveColor(R.color.ui_text_2)
        })

        h.a.a.b.c(tvMsgContent, if (bean.isRead) {
            StockColors.resolveColor(R.color.ui_text_3)
        } else {
            StockColors.resolveColor(R.color.ui_text_2)
        })
        h.a.a.b.c(tvMsgTime, if (bean.isRead) {
            StockColors.resolveColor(R.color.ui_text_3)
        } else {
            StockColors.resolveColor(R.color.ui_text_2)
        })

        // The detail link stands out with ui_primary only while the message is unread.
        h.a.a.b.c(tvDetail, if (bean.isRead) {
            StockColors.resolveColor(R.color.ui_text_3)
        } else {
            StockColors.resolveColor(R.color.ui_primary)
        })
    }

}
