/*
 * Summary profit and market value figures for one currency, kept as strings that default to empty.
 */
package com.solvotia.wt.financial.model.bean

data class FundCashPositionSummaryResultBean(
    val currency: String = "",//币种
    val lastedProfitDate: String = "",//最新盈亏日期
    val lastedProfit: String = "",//最新盈亏
    val accumulateProfit: String = "",//累计收益
    val mktVal: String = "",//总市值
)
