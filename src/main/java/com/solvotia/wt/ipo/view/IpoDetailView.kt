/*
 * Receives the outcome of an IPO detail fetch: the IpoInfoBean on success, otherwise an error
 * message.
 */
package com.solvotia.wt.ipo.view

import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.garrevio.common.baseclass.WaitingView

interface IpoDetailView : WaitingView {

    fun onFetchIPODetailSuccess(ipoInfo: IpoInfoBean)

    fun onFetchIPODetailError(message: String)
}
