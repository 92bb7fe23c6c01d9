package com.solvotia.wt.financial.model.bean

/**
 * Amounts and dates stay strings as received, defaulting to empty; productName falls back to "--"
 * and navStatus to "0" when missing.
 */
data class FundCashPositionListDataBean(
    val availableShare: String = "",//可用份额
    val frozenShare: String = "",//冻结份额
    val mktVal: String = "",//市值
    val latestProfitDate: String = "",//最新盈亏日期
    val latestProfit: String = "",//最新盈亏
    val accumulateProfit: String = "",//累计收益
    val productId: String = "",//产品ID
    val productName: String = "--",//产品名称
    val productEnName: String = "",//产品英文名称
    val currency: String = "",//币种
    val latestNavDate: String = "",//最新净值日期
    val latestNavPrice: String = "",//最新净值单价
    val navStatus: String = "0",//净值状态
    val enable: Boolean = false,//是否需要单日持仓查询
)
