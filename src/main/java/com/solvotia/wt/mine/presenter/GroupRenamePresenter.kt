/*
 * Renames a self-selected stock group through SecurityApiClient and reports the new name to the
 * RenameView once the call succeeds.
 */
package com.solvotia.wt.mine.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.mine.view.RenameView
import com.solvotia.wt.api.SecurityApiClient
import com.garrevio.common.baseclass.BasePresenter
import rx.android.schedulers.AndroidSchedulers

class GroupRenamePresenter : BasePresenter<RenameView?>() {



    /**
     * @param groupId 自选股分组id
     * @param groupName 自选股分组新名称
     */
    fun renameGroup(context: Context, groupId: String, groupName: String) {
        addSubscription(SecurityApiClient
            .getInstance()
            .renameGroup(groupId, groupName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<Any?>(context) {
                // The response body is ignored. The name reported is the groupName argument, so
                // the view gets exactly what was sent.
                public override fun onSuccess(o: Any?) {
                    view?.onRenameSuccess(groupName)
                }
            })
        )
    }

}
