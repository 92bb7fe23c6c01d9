/*
 * View contract reporting statement sending as success with an account, or as error text.
 */
package com.solvotia.wt.mine.view

import com.garrevio.common.baseclass.WaitingView

interface SendStatementView: WaitingView {
    fun onSendStatementSuccess(account: String)

    fun onSendStatementError(error: String)
}
