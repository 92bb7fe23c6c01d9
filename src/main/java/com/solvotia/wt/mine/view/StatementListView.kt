/*
 * View contract for fetching statements with three distinct outcomes: an empty result, a Statement
 * list, or an error.
 */
package com.solvotia.wt.mine.view

import com.solvotia.wt.mine.model.bean.Statement
import com.garrevio.common.baseclass.WaitingView

interface StatementListView : WaitingView {
    fun onFetchStatementListEmpty()

    fun onFetchStatementListSuccess(statements: List<Statement>)

    fun onFetchStatementListError()
}
