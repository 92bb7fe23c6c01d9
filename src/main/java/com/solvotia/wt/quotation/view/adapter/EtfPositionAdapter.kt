/*
 * Shows each ETF holding as its name and a percentage, scaling the fraction string in percent by
 * "100" with StringUtils2.multiply before two-decimal formatting.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.quotation.repo.bean.EtfPositionedInfoBean
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.StringUtils2

class EtfPositionAdapter
    : CommonQuickAdapter<EtfPositionedInfoBean>(R.layout.item_etf_position_list,null) {
    override fun convert(helper: BaseViewHolder?, item: EtfPositionedInfoBean?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tvName,item.name)
        // The number and "%" are joined through the string_two_param resource; for example, a
        // percent of 0.1234 becomes 12.34 before formatting.
        helper.setText(R.id.tvPercent,mContext.getString(R.string.string_two_param,
            NumberFormatter.formatTwoDecimals(StringUtils2.multiply(item.percent,"100")),"%"))
    }
}
