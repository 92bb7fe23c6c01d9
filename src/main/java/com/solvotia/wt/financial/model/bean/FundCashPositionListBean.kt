/*
 * Holds one page of fund cash position rows with paging counts; everything defaults to zero or
 * empty.
 */
package com.solvotia.wt.financial.model.bean

data class FundCashPositionListBean(
    val pageNo: Int = 0,
    val pageSize: Int = 0,
    val dataTotal: Int = 0,
    val pageTotal: Int = 0,
    val data: List<FundCashPositionListDataBean> = ArrayList(),
)
