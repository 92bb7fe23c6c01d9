/*
 * Callback contract through which AssetChartsBean data reaches the implementing view.
 */
package com.solvotia.wt.mine.view

import com.solvotia.wt.mine.model.bean.AssetChartsBean
import com.garrevio.common.baseclass.WaitingView

interface AssetChartsView : WaitingView {
    fun onSuccess(bean: AssetChartsBean)
}
