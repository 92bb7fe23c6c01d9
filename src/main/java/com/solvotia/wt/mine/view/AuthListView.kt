/*
 * View contract with two outcomes: a list of CheckTypeBean entries, or an error carrying no
 * detail.
 */
package com.solvotia.wt.mine.view

import com.solvotia.wt.mine.model.bean.CheckTypeBean
import com.garrevio.common.baseclass.WaitingView

interface AuthListView : WaitingView {
    fun onAuthListSuccess(authList: List<CheckTypeBean>)

    fun onAuthListError()
}
