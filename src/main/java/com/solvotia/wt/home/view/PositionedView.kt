/*
 * Callbacks for a paged list of ETF positioned info: the first page and later pages each have
 * success, error and empty calls, and onNoMorePositioned marks the end of paging.
 */
package com.solvotia.wt.home.view

import com.solvotia.wt.quotation.repo.bean.EtfPositionedInfoBean
import com.garrevio.common.baseclass.WaitingView

interface PositionedView : WaitingView {
    open fun onPositionedList(list: List<EtfPositionedInfoBean>)
    open fun onPositionedListError()
    open fun onMorePositionedList(list: List<EtfPositionedInfoBean>)
    open fun onMorePositionedListError()
    open fun onMorePositionedListEmpty()
    open fun onPositionedListEmpty()
    open fun onNoMorePositioned()
}
