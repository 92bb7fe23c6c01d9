/*
 * Display contract with progress, retry, message, error and empty states, plus content callbacks
 * for ads, single or listed IPO info, panels and a string list.
 */
package com.solvotia.wt.mine.view

import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.model.bean.Ad
import com.garrevio.common.baseclass.WaitingView

interface MineHomeView : WaitingView {

    fun showMessage(msg: String)

    fun hideProgress()

    fun showProgress()

    fun showRetry()

    fun onAdPics(adlist: List<Ad>)

    fun showIpoInfo(result: IpoInfoBean)

    /**
     * ipo基础信息列表
     */
    fun showIpoInfoList(result: ArrayList<IpoInfoBean>)

    /**
     * List elements are nullable, so implementations must handle null panels.
     */
    fun showPanels(list: List<PanelBean?>)

    fun showEmptyState()

    fun showError()

    fun showStringList(result: ArrayList<String>)
}
