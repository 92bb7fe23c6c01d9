/*
 * Binds one business-segment row. It shows the segment name, its operating income as a formatted
 * amount, and its income ratio floored to two decimals with a percent sign. It also fills a color
 * swatch picked by row position and sets a highlighted background when isCk is true.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.quotation.repo.bean.MainCompositionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MainCompositionAdapter : BaseQuickAdapter<MainCompositionBean.DataBean.SegmentsBean,BaseViewHolder>(R.layout.itme_main_composition) {
    override fun convert(helper: BaseViewHolder?, item: MainCompositionBean.DataBean.SegmentsBean?) {

        // When either argument is null, the row keeps whatever a recycled view last showed.
        if (helper == null || item== null) return

        helper.setText(R.id.tv_chart_operating_name, item.name)
        // toFloat().toLong() drops any fractional part before formatting, truncating toward zero.
        helper.setText(
            R.id.tv_chart_operating_income,
            StockFormatUtils.formatChineseAmount(
                item.operatingIncome.toFloat().toLong()
            )
        )
        helper.setText(
            R.id.tv_chart_proportion,
            StockFormatUtils.formatDecimalFloor2(item.incomeRatio.toDouble()) + "%"
        )

        // The color depends only on the position, so a reordered list recolors segments.
        val chartColor = StockFormatUtils.getChartColor(
            helper.getAdapterPosition(),
            helper.itemView.context
        )
        helper.setBackgroundColor(R.id.tv_chart_color, chartColor)



        // Both branches set a background, which stops a recycled row from keeping another item's
        // highlight.
        if (item.isCk) {
            helper.setBackgroundRes(
                R.id.root_itme_main_compisition,
                R.drawable.itme_main_composition_back
            )
        }else{
            helper.setBackgroundRes(
                R.id.root_itme_main_compisition,
                android.R.color.transparent
            )
        }

    }
}
