/*
 * Reports applied IPO history results, keeping initial-load outcomes (success, failure, empty)
 * apart from load-more outcomes of the same three kinds.
 */
package com.solvotia.wt.ipo.view

import com.solvotia.wt.ipo.model.bean.AppliedIpoBean
import com.garrevio.common.baseclass.WaitingView

interface IpoHistoryView : WaitingView {

    fun onIpoHistorySuccess(list: List<AppliedIpoBean>)

    fun onIpoHistoryFailed()

    fun onIpoHistoryEmpty()

    fun onIpoHistoryLoadMore(list: List<AppliedIpoBean>)

    fun onIpoLoadMoreFailed()

    fun onIpoLoadMoreEmpty()
}
