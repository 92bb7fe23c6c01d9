/*
 * Converts a fund statement list response into Statement objects, passing billTitle, billMonth and
 * billUrl in that order and stamping each with the constructor's type.
 */
package com.solvotia.wt.follow

import com.solvotia.wt.financial.model.bean.FinancialStatementList
import com.solvotia.wt.mine.model.bean.Statement
import rx.functions.Func1

/**
 * 基金/财务账单网络模型转换器
 */
class FinancialStatementMapper(private val type: String) :
    Func1<FinancialStatementList?, List<Statement>> {
    override fun call(financialStatementList: FinancialStatementList?): List<Statement> {
        val statements: MutableList<Statement> = ArrayList()
        // A null response throws NullPointerException here, while a null inner list just yields an
        // empty result.
        val statementList = financialStatementList!!.list
        if (statementList != null) {
            for (financialStatement in statementList) {
                statements.add(
                    Statement(
                        financialStatement.billTitle,
                        financialStatement.billMonth,
                        financialStatement.billUrl,
                        type
                    )
                )
            }
        }
        return statements.toList()
    }
}
