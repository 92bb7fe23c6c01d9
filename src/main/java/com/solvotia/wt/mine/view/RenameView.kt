/*
 * View contract with a single callback that receives the new group name.
 */
package com.solvotia.wt.mine.view

import com.garrevio.common.baseclass.WaitingView

interface RenameView : WaitingView {
    fun onRenameSuccess(newGroupName: String)
}
