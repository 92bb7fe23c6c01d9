/*
 * One page of FundCashOrderBean records with the total record count, page number, page size and
 * page total.
 */
package com.solvotia.wt.financial.model.bean

data class FundCashOrderRecordResult(
    val data: List<FundCashOrderBean>,
    val dataTotal: Int,
    val pageNo: Int,
    val pageSize: Int,
    val pageTotal: Int
) {
    /**
     * The no-argument form gives an empty page with every count set to zero.
     */
    constructor() : this(ArrayList(), 0, 0, 0, 0)
}
