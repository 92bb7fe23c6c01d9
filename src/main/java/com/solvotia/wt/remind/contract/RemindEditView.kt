/*
 * Callbacks for a remind edit screen: a save succeeding, and fetching an existing remind
 * succeeding or failing.
 */
package com.solvotia.wt.remind.contract

import com.solvotia.wt.remind.model.bean.StockRemindBean
import com.garrevio.common.baseclass.WaitingView

interface RemindEditView: WaitingView {

    open fun onSaveRemindSuccess()

    open fun onFetchRemindSuccess(remind: StockRemindBean)

    open fun onFetchRemindError()
}
