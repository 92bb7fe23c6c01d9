/*
 * Callbacks for a paged information list: the first page and later pages arrive through separate
 * calls, each with its own error call, plus ad pictures, an empty state and explicit loading show
 * and hide.
 */
package com.solvotia.wt.home.view

import com.solvotia.wt.main.bean.InformationBean
import com.solvotia.wt.main.model.bean.Ad
import com.garrevio.common.baseclass.WaitingView

interface InformationView: WaitingView {

    open fun showInformation(list: List<InformationBean>)

    open fun onAdPics(list: List<Ad>)

    open fun showMoreInformation(list: List<InformationBean>)

    open fun showMoreError(e: Throwable)

    open fun showEmpty()

    open fun showError(e: Throwable)

    open fun showLoading()

    open fun hideLoading()
}
