/*
 * Wraps summary result rows in a replaceable list that defaults to empty.
 */
package com.solvotia.wt.financial.model.bean

data class FundCashPositionSummaryBean(
    var result: List<FundCashPositionSummaryResultBean> = ArrayList(),
)
