/*
 * Carries one product's id, names, currency, latest nav date and latest nav price, all as strings
 * defaulting to empty.
 */
package com.solvotia.wt.financial.model.bean

data class SimpleProductRespResult(
        val productId: String = "",
        val productName: String = "",
        val productEnName: String = "",
        val currency: String = "",
        val latestNavDate: String = "",
        val latestNavPrice: String = ""
)
