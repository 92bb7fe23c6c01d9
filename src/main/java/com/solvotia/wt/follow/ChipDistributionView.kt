/*
 * View contract: a WaitingView that also receives loaded chip distribution data.
 */
package com.solvotia.wt.follow

import com.solvotia.wt.mine.model.bean.ChipDistributionBean
import com.garrevio.common.baseclass.WaitingView

interface ChipDistributionView : WaitingView {
    fun onChipDistribution(data : ChipDistributionBean)
}
