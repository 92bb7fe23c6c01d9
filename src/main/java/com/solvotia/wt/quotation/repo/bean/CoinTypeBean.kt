/*
 * Coin display data; only isCk and coinTotal can change after creation.
 */
package com.solvotia.wt.quotation.repo.bean

data class CoinTypeBean(
    var isCk: Boolean = false,
    val coinImagview: Int,
    val coinName: String,
    val coinID: String,
    var coinTotal: String
)
