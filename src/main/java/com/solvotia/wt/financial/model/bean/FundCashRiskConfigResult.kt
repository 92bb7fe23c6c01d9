/*
 * Holds fund cash redemption limits as strings and a make-up flag; each field defaults to empty or
 * false.
 */
package com.solvotia.wt.financial.model.bean

data class FundCashRiskConfigResult(
        val dayAccountMaxRedemption: String = "",
        val daySumMaxRedemption: String = "",
        val dayAccountUsdMaxRedemption: String = "",
        val daySumUsdMaxRedemption: String = "",
        val makeUpEnable: Boolean = false
)
