/*
 * Holds one statement's month, title and URL, each defaulting to an empty string.
 */
package com.solvotia.wt.financial.model.bean

data class FinancialStatement(
        var billMonth: String = "",
        var billTitle: String = "",
        var billUrl: String = ""
)
