/*
 * Binds each allocation record to a detail row, deriving a masked order number, a month/day and a
 * time of day from raw fields before setting the views.
 */
package com.solvotia.wt.position.adapter

import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.main.bean.StockAllocateListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qiniu.quotation.utils.PercentUtils
import com.garrevio.common.utils.DateUtils

class FrozenDetailAdapter : BaseQuickAdapter<StockAllocateListBean.RecordsBean, BaseViewHolder>(R.layout.itme_freeze_list_details) {
    override fun convert(helper: BaseViewHolder?, item: StockAllocateListBean.RecordsBean?) {
        if (helper == null || item == null) return
        // With the requested yyyy-MM-dd output, swapping dashes for slashes lets the last five
        // characters form the MM/dd pair read below.
        var date = DateUtils.reformatDate(item.createTime, "yyyy-MM-dd", "yyyy-MM-dd")//格式化后
        date = date.replace("-", "/")
        // Takes the last 8 characters of createTime as the time of day, such as an hh:mm:ss
        // suffix.
        var business = item.createTime.substring(item.createTime.length - 8, item.createTime.length)//业务时间截取
        // Keeps the first and last four characters around ***, e.g. ABCD1234WXYZ becomes
        // ABCD***WXYZ; an order number shorter than 4 throws.
        var stockOrderNo = item.stockOrderNo.substring(0, 4) + "***" + item.stockOrderNo.substring(item.stockOrderNo.length - 4, item.stockOrderNo.length)
        var monthDay = date.subSequence(date.length - 5, date.length)//月/日
        helper.setText(R.id.tv_stock_name, item.stockName)
        helper.setText(R.id.tv_stock_code, StockFormatUtils.stripMarketSuffix(item.stockCode))
        helper.setText(R.id.tv_fps, PercentUtils.formatStringDecimal(item.allocateMarketValue, 2, false))
        helper.setText(R.id.tv_djgbs,  "${item.frozenNum}")

        helper.setText(R.id.tv_dh, stockOrderNo)
        // Status codes 0 to 3 map to the wait_allocation, allocationing, allocationed and
        // no_allocation strings; any other code shows empty text.
        val allocationStatus = when (item.status) {
            0 -> {
                helper.itemView.context.getString(R.string.wait_allocation)
            }

            1 -> {
                helper.itemView.context.getString(R.string.allocationing)
            }

            2 -> {
                helper.itemView.context.getString(R.string.allocationed)
            }

            3 -> {
                helper.itemView.context.getString(R.string.no_allocation)
            }

            else -> ""
        }
        helper.setText(R.id.tv_cn_fp, allocationStatus)
        helper.setText(R.id.tv_rq, monthDay)
        helper.setText(R.id.tv_bl, business)

    }

}
