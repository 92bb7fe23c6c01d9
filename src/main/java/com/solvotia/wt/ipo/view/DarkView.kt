/*
 * Callbacks a view implements to receive dark calendar and dark quote results, with a separate
 * empty-result callback for each, alongside WaitingView's members.
 */
package com.solvotia.wt.ipo.view

import com.solvotia.wt.main.bean.DarkCalendarListBean
import com.solvotia.wt.main.bean.DarkQuoteListBean
import com.garrevio.common.baseclass.WaitingView

interface DarkView : WaitingView {

    fun onDarkCalendarList(darkCalendarListBean: DarkCalendarListBean)

    fun onDarkQuoteList(darkQuoteListBean: DarkQuoteListBean)

    fun onDarkQuoteEmpty()

    fun onDarkCalendarEmpty()
}
