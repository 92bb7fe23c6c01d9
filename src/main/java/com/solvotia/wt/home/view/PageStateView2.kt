/*
 * Callbacks to show a status message with an integer state, and to hide it.
 */
package com.solvotia.wt.home.view

import com.garrevio.common.baseclass.WaitingView

interface PageStateView2 : WaitingView {

    fun showStatus(message: String, state: Int)

    fun hideStatus()

}
