/*
 * Callbacks for a screen that shows a grade detail and a list of investment banks, each with its
 * own empty state.
 */
package com.solvotia.wt.home.view

import com.solvotia.wt.mine.model.bean.GradeDetail
import com.solvotia.wt.mine.model.bean.InvestmentBank
import com.garrevio.common.baseclass.WaitingView

interface GradeView: WaitingView {

    /**
     * The detail may be null.
     */
    open fun showGradeDetail(detail: GradeDetail?)

    open fun showGradeEmpty()

    open fun showInvestmentBanks(list: List<InvestmentBank>)

    open fun showInvestmentBanksEmpty()
}
