/*
 * Wraps a list of FinancialStatement entries that stays null unless one is given, so readers must
 * null-check it.
 */
package com.solvotia.wt.financial.model.bean

data class FinancialStatementList(
        var list: List<FinancialStatement>? = null
)
