/*
 * Immutable holder of four required strings: a fund cash name, two amountToPay values and a
 * purchase amount.
 */
package com.solvotia.wt.financial.model.bean

data class FundCashApplyBean(
        val fundCashName: String,
        val amountToPay: String,
        val amountToPay_: String,
        val purchaseAmount: String
)
