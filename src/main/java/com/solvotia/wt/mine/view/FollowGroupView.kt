/*
 * View contract for followed groups, receiving the group list, its count, an empty state, a
 * renamed group name, and requests to show one group's detail.
 */
package com.solvotia.wt.mine.view

import com.solvotia.wt.main.bean.FollowGroup
import com.garrevio.common.baseclass.WaitingView

interface FollowGroupView:WaitingView {
    fun showEmptyGroups()

    fun showGroupDetail(type: Int, editPosition: Int, stockId: String)

    fun updateGroupName(groupName: String, pickStocks: String)

    fun showFollowGroups(groups: List<FollowGroup>)

    fun setGroupCount(count: Int)
}
