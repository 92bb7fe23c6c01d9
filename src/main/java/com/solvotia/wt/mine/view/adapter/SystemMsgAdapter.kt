/*
 * Renders one system-message row with its title, content, time and an unread dot. A detail label
 * is shown only when the message carries a link URL. The isRead flag controls both the dot and
 * every text colour. Read rows are dimmed to ui_text_3. Unread rows use ui_text_2, and their
 * detail label uses ui_primary. Each bind sets every one of these properties in both branches, so
 * a recycled row never keeps styling from the message it showed before.
 */
package com.solvotia.wt.mine.view.adapter

import android.view.View
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.mine.model.bean.SystemMsgBean
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.textColor

class SystemMsgAdapter : CommonQuickAdapter<SystemMsgBean>(R.layout.item_msg_list, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, bean: SystemMsgBean?) {
        if (helper == null || bean == null) {
            return
        }
        // In this library setGone(id, false) removes the label from the layout, while
        // setVisible(id, true) shows it again. The visible branch matters because a recycled row
        // may have hidden the label earlier.
        if(android.text.TextUtils.isEmpty(bean.msgLinkUrl)){
           helper.setGone(R.id.tv_detail, false)
        }else{
            helper.setVisible(R.id.tv_detail, true)
        }
        helper
                .setText(R.id.tv_msg_title, bean.msgTitle)
                .setText(R.id.tv_msg_content, bean.msgContent)
                .setText(R.id.tv_msg_time, bean.createTime)

        val vReadFlag = helper.getView<View>(R.id.unread_flag)
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up the
        // same way.
        vReadFlag.visibility = if (bean.isRead) View.INVISIBLE else View.VISIBLE

        val tvMsgTitle = helper.getView(R.id.tv_msg_title) as TextView
        val tvMsgContent = helper.getView(R.id.tv_msg_content) as TextView
        val tvMsgTime = helper.getView(R.id.tv_msg_time) as TextView
        val tvDetail = helper.getView(R.id.tv_detail) as TextView

        tvMsgTitle.textColor = if (bean.isRead) {
            StockColors.resolveColor(R.color.ui_text_3)
        } else {
            StockColors.resolveColor(R.color.ui_text_2)
        }

        tvMsgContent.textColor = if (bean.isRead) {
            StockColors.resolveColor(R.color.ui_text_3)
        } else {
            StockColors.resolveColor(R.color.ui_text_2)
        }
        tvMsgTime.textColor = if (bean.isRead) {
            StockColors.resolveColor(R.color.ui_text_3)
        } else {
            StockColors.resolveColor(R.color.ui_text_2)
        }

        // The detail label is the only view whose unread colour differs from the others.
        tvDetail.textColor = if (bean.isRead) {
            StockColors.resolveColor(R.color.ui_text_3)
        } else {
            StockColors.resolveColor(R.color.ui_primary)
        }
    }

}
