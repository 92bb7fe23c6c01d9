/*
 * Converts a list of stock statements into Statement objects, keeping input order and stamping
 * every entry with the type given to the constructor.
 */
package com.solvotia.wt.follow

import com.solvotia.wt.main.bean.StockStatement
import com.solvotia.wt.mine.model.bean.Statement
import rx.functions.Func1

/**
 * 日/月账单网络模型转换器
 */
class BillStatementMapper(private val type: String) : Func1<List<StockStatement?>, List<Statement>> {
    override fun call(list: List<StockStatement?>): List<Statement> {
        val statements: MutableList<Statement> = ArrayList()
        // A null element throws NullPointerException through the !! below, and an empty input
        // yields an empty list.
        for (stockStatement in list) {
            statements.add(
                Statement(
                    stockStatement!!.bill_title,
                    stockStatement.bill_date,
                    stockStatement.bill_url,
                    type
                )
            )
        }
        return statements.toList()
    }
}
