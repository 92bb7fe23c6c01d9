/*
 * Callbacks a home screen implements to receive panels, an ad, system notices, an IPO count, index
 * panel data and follow groups. Panels have success, error and empty calls; system notices have
 * only success and empty calls.
 */
package com.solvotia.wt.home.view

import com.solvotia.wt.ipo.model.bean.IpoCountBean
import com.solvotia.wt.main.bean.FollowGroup
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.SystemNoticeBean
import com.solvotia.wt.main.model.bean.Ad
import com.garrevio.common.baseclass.WaitingView

interface HomeView : WaitingView {
    /**
     * panelList may be null, so an implementation handles null as well as an empty list.
     */
    open fun showPanels(panelList: List<PanelBean>?)
    open fun showPanelsError()
    open fun showPanelsEmpty()

    open fun showAd(ad: Ad)

    open fun showSystemNotices(list: List<SystemNoticeBean>)
    open fun showIpoCount(count: IpoCountBean?)
    open fun showSystemNoticesEmpty()


    open fun onFetchIndexPanelBeanSuccess(list: List<IndexBean>)

    open fun showFollowGroups(list: List<FollowGroup>)
}
