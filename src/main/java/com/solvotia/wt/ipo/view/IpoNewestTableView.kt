/*
 * Receives newest-table rows as IpoNewestTableBean.ListBean items, or an error or empty signal
 * instead.
 */
package com.solvotia.wt.ipo.view

import com.solvotia.wt.ipo.model.bean.IpoNewestTableBean
import com.garrevio.common.baseclass.WaitingView

interface IpoNewestTableView : WaitingView {

    fun onNewestTableData(list: List<IpoNewestTableBean.ListBean>)

    fun onNewestTableError()

    fun onNewestTableEmpty()
}
