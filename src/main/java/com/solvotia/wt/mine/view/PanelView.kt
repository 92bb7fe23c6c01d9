/*
 * View contract for panels: list, empty and error states, loading end, a position index and an
 * effective count.
 */
package com.solvotia.wt.mine.view

import com.solvotia.wt.main.bean.PanelBean
import com.garrevio.common.baseclass.WaitingView

interface PanelView:WaitingView {
    fun showPanelList(stocks: List<PanelBean>)

    fun showPanelEmpty()

    fun setPanelPosition(index: Int)

    fun showPanelError()

    fun setPanelCount(effectiveCount: Int)

    fun hidePanelLoading()
}
