/*
 * Callbacks through which a screen receives fetched ETF notice ads, an empty result, or a failure.
 */
package com.solvotia.wt.home.view

import com.solvotia.wt.main.model.bean.Ad
import com.garrevio.common.baseclass.WaitingView

interface EtfNoticeView: WaitingView {

    open fun onFetchEtfNoticesSuccess(list: List<Ad>)

    open fun onFetchEtfNoticesEmpty()

    open fun onFetchEtfNoticesFailed()
}
