/*
 * Dismiss callback attached to the trade compliance dialog; both of its hooks have empty bodies.
 */
package com.solvotia.wt.fund.presenter

import com.garrevio.common.ui.BaseDialogFragment.DismissCallback

class TradeComplianceListener : DismissCallback {
    override fun onConfirm() {

    }

    override fun onCancel() {

    }
}
