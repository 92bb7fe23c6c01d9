/*
 * Backs a follow-group editing view. It loads the groups, creates and deletes single groups, and
 * sends a batch deleteGroups request whose success either posts an EventBus event or shows a
 * target group's detail. Each operation runs one network call, is observed on the Android main
 * thread, and reports back through the nullable view. Its subscription goes to addSubscription.
 */
package com.solvotia.wt.mine.presenter

import android.content.Context
import android.util.Log
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.follow.FollowGroupLoader
import com.solvotia.wt.main.bean.AddSelfGroupSuccessBody
import com.solvotia.wt.main.bean.FollowGroup
import com.solvotia.wt.main.event.QuoteInfo
import com.solvotia.wt.mine.view.FollowGroupView
import com.solvotia.wt.api.SecurityApiClient
import com.garrevio.common.baseclass.BasePresenter
import org.greenrobot.eventbus.EventBus

class GroupEditPresenter : BasePresenter<FollowGroupView>() {
    private val mModel by lazy { FollowGroupLoader() }

    fun loadGroups(context: Context) {
        val subscription = mModel.loadFollowGroups()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<List<FollowGroup>>(context, true) {
                    override fun onSuccess(followGroups: List<FollowGroup>) {
                        view?.showFollowGroups(followGroups)
                    }

                    // A failed load is shown to the user as having no groups.
                    override fun onErrorHandled(throwable: Throwable?) {
                        view?.showEmptyGroups()
                    }
                })

        addSubscription(subscription)
    }

    fun moveStocksToGroup(context: Context, groupIds: List<String>,
                          targetGroupId: Int, count: Int, groupName: String) {
        // The callback captures targetGroupId, count and groupName. They are used only after
        // deleteGroups succeeds. On failure, nothing here reaches the view.
        val sub = SecurityApiClient.getInstance()
                .deleteGroups(groupIds).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<Any>(context){
                    override fun onSuccess(result: Any?) {
                        // Target id 4 posts QuoteInfo(1001) on the default EventBus instead of
                        // updating this view. Any other id shows that group's detail with the
                        // given count and name.
                        if (targetGroupId == 4){
                            EventBus.getDefault().post(QuoteInfo(1001))
                        }else{
                            view?.showGroupDetail(targetGroupId, count, groupName)
                        }
                    }
                })
        addSubscription(sub)
    }

    fun createGroup(context: Context, groupName: String) {
        val sub = SecurityApiClient.getInstance()
                .addSelfGroup(groupName).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<AddSelfGroupSuccessBody>(context) {
                    override fun onSuccess(body: AddSelfGroupSuccessBody?) {
                        // A null body leaves the view unchanged. Otherwise the groupId from the
                        // response is paired with the name the user entered.
                        if (body != null) {
                            view?.updateGroupName(body.groupId,groupName)
                        }
                    }

                    // Calls super first, so WaitingSubscriber's default error handling still runs,
                    // then logs the error under the tag GroupEdit.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        Log.d("GroupEdit", e.toString())
                    }
                })
        addSubscription(sub)
    }

    fun deleteGroup(context: Context, groupId: Int) {
        val sub = SecurityApiClient.getInstance().deleteGroup(groupId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<Any>(context){
                    // On success, the deleted group's id is passed to setGroupCount. Failures go
                    // to WaitingSubscriber's default handling, since onError is not overridden.
                    override fun onSuccess(result: Any?) {
                        view?.setGroupCount(groupId)

                    }

                })
        addSubscription(sub)
    }

}
