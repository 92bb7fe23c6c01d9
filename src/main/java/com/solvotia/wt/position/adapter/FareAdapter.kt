/*
 * Shows each FareBean as one title/value row, with name in tvTitle and fare in tvValue, both
 * unformatted.
 */
package com.solvotia.wt.position.adapter

import com.solvotia.wt.R
import com.solvotia.wt.main.bean.FareBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FareAdapter: BaseQuickAdapter<FareBean, BaseViewHolder>(R.layout.item_fare_layout) {
    override fun convert(helper: BaseViewHolder?, item: FareBean?) {
        helper?.setText(R.id.tvTitle, item?.name)
        helper?.setText(R.id.tvValue, item?.fare)
    }

}
