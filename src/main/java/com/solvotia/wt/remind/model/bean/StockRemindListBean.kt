/*
 * Holds the per-asset remind settings from fetchStockRemindList.
 */
package com.solvotia.wt.remind.model.bean

data class StockRemindListBean(
        var subscribeList: List<StockRemindBean>? = null
)
