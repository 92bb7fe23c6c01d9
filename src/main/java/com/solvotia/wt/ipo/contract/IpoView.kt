/*
 * Callback contract for an IPO screen, on top of WaitingView: quantity info, first-page and
 * load-more stock lists with their own empty outcomes, list errors, and entrust-cancel success.
 */
package com.solvotia.wt.ipo.contract

import com.solvotia.wt.trade.model.bean.IpoQtyInfoBean
import com.solvotia.wt.trade.model.bean.IpoStkListBean
import com.garrevio.common.baseclass.WaitingView

interface IpoView : WaitingView {
    fun onIpoQtyInfoSuccess(qtyInfo: IpoQtyInfoBean?)
    fun onIpoStkListSuccess(stkList: List<IpoStkListBean.DataBean>)
    fun onEntrustCancelSuccess()
    fun onLoadMoreIpoStkListSuccess(stkList: List<IpoStkListBean.DataBean>)
    fun onLoadMoreIpoStkListEmpty()
    fun onIpoStkListEmpty()
    fun onIpoStkListError()
}
