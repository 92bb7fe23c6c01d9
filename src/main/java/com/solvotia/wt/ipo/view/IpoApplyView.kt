/*
 * View contract for an IPO apply screen: it receives the balance, quantity options and IPO
 * details, then learns whether an apply or a modify succeeded, with a message on each failure.
 */
package com.solvotia.wt.ipo.view

import com.solvotia.wt.ipo.model.bean.IpoApplyQuantityBean
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.garrevio.common.baseclass.WaitingView

interface IpoApplyView : WaitingView {

    fun onBalanceSuccess(balance: String)

    fun onQuantityListSuccess(quantityList: List<IpoApplyQuantityBean>)

    fun onIpoDetialSuccess(ipoInfo: IpoInfoBean)

    fun onApplyOk()

    fun onApplyError(message: String)

    fun onModifyOk()

    fun onModifyError(message: String)
}
