/*
 * Callbacks for a remind list screen: the list loaded, empty or failed, and a cancel succeeding.
 */
package com.solvotia.wt.remind.contract

import com.solvotia.wt.remind.model.bean.StockRemindBean
import com.garrevio.common.baseclass.WaitingView

interface RemindListView : WaitingView {
    open fun onRemindListSuccess(remindList: List<StockRemindBean>)
    open fun onRemindListEmpty()
    open fun onRemindListError()

    open fun onCancelSuccess()
}
