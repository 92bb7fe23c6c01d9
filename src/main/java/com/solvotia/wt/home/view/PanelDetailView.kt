/*
 * Callbacks for a panel detail screen that receives a panel summary, a lab, a new panel, a full
 * panel detail and an industry; every argument is nullable, so each implementation handles a
 * missing value.
 */
package com.solvotia.wt.home.view

import com.solvotia.wt.main.bean.IndustryBean
import com.solvotia.wt.main.bean.LabBean
import com.solvotia.wt.main.bean.NewPanelBean
import com.solvotia.wt.main.bean.PanelBean
import com.garrevio.common.baseclass.WaitingView

interface PanelDetailView: WaitingView {

    open fun showPanelSummary(panel: PanelBean?)

    open fun showLab(lab: LabBean?)

    open fun showNewPanel(panel: NewPanelBean?)

    open fun showPanelDetail(panel: PanelBean?)

    open fun showIndustry(industry: IndustryBean?)
}
