/*
 * View contract adding explicit show and hide loading calls to WaitingView.
 */
package com.solvotia.wt.mine.view

import com.garrevio.common.baseclass.WaitingView

interface MineLoadingView : WaitingView {
    fun showLoading()

    fun hideLoading()
}
