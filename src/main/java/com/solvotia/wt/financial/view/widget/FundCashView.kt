/*
 * Callbacks that a fund cash screen implements so a presenter can report balance, list, purchase
 * and error results, on top of the waiting-state calls inherited from WaitingView.
 */
package com.solvotia.wt.financial.view.widget

import com.solvotia.wt.financial.model.bean.BuyFundCashResult
import com.solvotia.wt.financial.model.bean.FundCashListResult
import com.garrevio.common.baseclass.WaitingView

interface FundCashView : WaitingView {
    /**
     * 基金余额获取成功
     *
     * @param balanceInfo 基金可用余额
     */
    fun onBalanceInfoSuccess(balanceInfo: String)

    fun onBalanceInfoFailed()

    /**
     * 查询列表
     */
    fun getFundCashList(data: FundCashListResult)

    /**
     * 买基
     */
    fun buyFundCashSuccess(orderResult: BuyFundCashResult)

    fun onAssetDataLoadSuccess()

    fun onTimeOutException()

    /**
     * The message is nullable, so implementations must handle a missing text.
     */
    fun onOtherException(message: String?)
}
