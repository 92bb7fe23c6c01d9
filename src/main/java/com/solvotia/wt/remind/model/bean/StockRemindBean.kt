/*
 * Pairs an asset's quote fields with its rule list; saveStockRemind sends only assetId, frequency
 * and items.
 */
package com.solvotia.wt.remind.model.bean

data class StockRemindBean(
        var assetId: String = "",
        var changePct: String = "",
        var frequency: Int = -1,
        var items: List<RemindItemBean>? = null,
        var price: String = "",
        var secType: Int = -1,
        var secSType: String = "",
        var stkName: String = ""
)
