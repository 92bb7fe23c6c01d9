/*
 * Defines the callbacks PowerDiscountPresenter uses to report a successful or failed
 * power-discount query.
 */
package com.solvotia.wt.j.view

import com.garrevio.common.baseclass.WaitingView

interface PowerDiscountView : WaitingView {
    fun onPowerDiscremSuccess()
    fun onPowerDiscremFial()
}
