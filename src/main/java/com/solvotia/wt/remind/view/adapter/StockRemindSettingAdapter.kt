/*
 * Shows the reminder conditions of one StockRemindBean as StockRemindSettingView rows.
 * setStockRemindBean stores the parent bean and loads its items as the adapter's data. convert
 * copies the parent's asset id and secType into the row, then refreshes the description, switch
 * state and value from the item.
 */
package com.solvotia.wt.remind.view.adapter

import android.text.TextUtils

import com.solvotia.wt.R
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.remind.model.bean.RemindItemBean
import com.solvotia.wt.remind.model.bean.StockRemindBean
import com.solvotia.wt.remind.view.widget.StockRemindSettingView
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @description 股票提醒设置
 */
class StockRemindSettingAdapter : CommonQuickAdapter<RemindItemBean>(R.layout.item_stock_remind_setting, ArrayList()) {

    /**
     * Set only by setStockRemindBean, and read by convert when it attaches an item. Reading it
     * before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var stockRemindBean: StockRemindBean

    override fun convert(helper: BaseViewHolder?, item: RemindItemBean?) {
        if (item == null || helper == null) {
            return
        }
        val stockRemindSettingView = helper.getView<StockRemindSettingView>(R.id.stockRemindSettingView)
        // The bean and secType are attached whenever a view is bound to a different item, while
        // description, switch and value are refreshed on every bind.
        if(stockRemindSettingView.remindItemBean !== item) {
            // An item without its own asset id takes the parent stock's, which is written into the
            // item bean itself.
            if(TextUtils.isEmpty(item.assetId)) {
                item.assetId = stockRemindBean.assetId
            }
            stockRemindSettingView.remindItemBean = item
            stockRemindSettingView.secType = stockRemindBean.secType
        }
        stockRemindSettingView.setDescription(item.desc)
        stockRemindSettingView.setSwitchChecked(item.status == 1)
        stockRemindSettingView.value = item.value
    }

    fun setStockRemindBean(stockRemindBean: StockRemindBean) {
        this.stockRemindBean = stockRemindBean
        setNewData(stockRemindBean.items)
    }
}
