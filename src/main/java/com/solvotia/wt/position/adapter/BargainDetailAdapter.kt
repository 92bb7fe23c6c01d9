/*
 * Fills one trade-detail row per BargaindDetailBean, copying five text fields of the bean straight
 * into the item_bargin_layout views with no formatting.
 */
package com.solvotia.wt.position.adapter

import com.solvotia.wt.R
import com.solvotia.wt.main.bean.BargaindDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BargainDetailAdapter : BaseQuickAdapter<BargaindDetailBean, BaseViewHolder>(R.layout.item_bargin_layout) {
    override fun convert(helper: BaseViewHolder?, item: BargaindDetailBean?) {
        // A null helper skips every setText; a null item passes null as each text.
        helper?.setText(R.id.tvNumData, item?.businessAmount)
        helper?.setText(R.id.tvPticeData, item?.businessPrice)
        helper?.setText(R.id.tvBargainPeopleData, item?.brokerSeatName)
        helper?.setText(R.id.tvTiemData, item?.businessTime)
        helper?.setText(R.id.tvTimeData, item?.businessDate)
    }

}
