/*
 * Shows the user's follow groups in a draggable list where groups can be added, deleted, reordered
 * and renamed. The fragment reads its selected group and origin from arguments and asks
 * GroupEditPresenter to load groups. The presenter answers through FollowGroupView callbacks such
 * as showFollowGroups, setGroupCount and updateGroupName. Two flags carry state between callbacks.
 * Once the user drags to reorder, editMode routes adds, deletes and the final submit through
 * moveStocksToGroup together with the full group order, while dataDirty records that something
 * changed. EventBus QuoteInfo events both drive this screen and are posted from it.
 */
package com.solvotia.wt.mine.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.event2.FollowGroupEvent
import com.solvotia.wt.event2.IntCodeEvent
import com.solvotia.wt.event2.PlainEvent
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.main.bean.FollowGroup
import com.solvotia.wt.main.event.QuoteInfo
import com.solvotia.wt.main.login.StickyDragCallback
import com.solvotia.wt.main.util.BaseListAdapter
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.EditTextWithClear
import com.solvotia.wt.mine.presenter.GroupEditPresenter
import com.solvotia.wt.mine.view.FollowGroupView
import com.solvotia.wt.mine.view.adapter.GroupEditAdapter
import com.solvotia.wt.selfstock.SelfStockConverter
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.DialogUtils
import com.garrevio.common.utils.JsonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class GroupEditFragment : BaseStateFragment<GroupEditPresenter>(), GroupEditAdapter.EditCallback,
    FollowGroupView {
    /**
     * Only when this is true does a rename also post a sticky FollowGroupEvent.
     */
    private var isFromDrawer = false
    /**
     * Group selected on entry, -1 when absent; setGroupCount compares its argument against it.
     */
    private var groupId = -1
    private lateinit var mAdapter: GroupEditAdapter
    override fun getLayoutResource(): Int {
        return R.layout.fragment_group_edit
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Both arguments are set by newInstance; the !! throws if the fragment was created without
        // a Bundle.
        groupId = arguments!!.getInt("GROUP_ID", -1)
        isFromDrawer = arguments!!.getBoolean("IS_FROM_DRAWERLAYOUT", false)
        val rv = requireView().findViewById<RecyclerView>(R.id.rvGroup)
        rv.setLayoutManager(LinearLayoutManager(activity))
        val footer =
            LayoutInflater.from(activity).inflate(R.layout.footer_self_edit, rv, false)
        val tvFooter = footer.findViewById<TextView>(R.id.tvFooter)
        val rlFooter = footer.findViewById<RelativeLayout>(R.id.rlFooter)
        tvFooter.text = getString(R.string.add_follow_group)
        // The footer row opens a dialog for naming a new group.
        rlFooter.onClick {
            val editText = EditTextWithClear(activity, "", getString(R.string.rename_hint))
            // New group names are capped at 8 characters.
            editText.setEtMaxLength(8)
            DialogBuilder(activity!!).apply {
                withTitle(R.string.add_follow_group)
                withView(editText)
                withNegativeButton(R.string.cancel, DismissClickListener(editText = editText))
                withPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                    val newGroupName = editText.inputContent
                    // An empty name only shows a toast and sends nothing to the presenter.
                    if (TextUtils.isEmpty(newGroupName)) {
                        ToastHelper.showToastText(getString(R.string.group_name_empty))
                    } else {
                        DialogUtils.hideKeyboard(editText)
                        // After a drag, the new group is sent with the current order of all group
                        // ids in one moveStocksToGroup call, using MOVE_ADD and -1 since no
                        // existing group is targeted; otherwise a plain create is issued.
                        if (editMode) {
                            presenter?.moveStocksToGroup(
                                activity!!,
                                mAdapter.getGroupIds(),
                                GroupEditFragment.MOVE_ADD,
                                -1,
                                newGroupName
                            )
                        } else {
                            presenter?.createGroup(activity!!, newGroupName)
                        }
                    }
                })
            }.show()
        }
        mAdapter = GroupEditAdapter()
        mAdapter.addFooterView(footer)
        // Draws dividers between rows but none after the last one.
        DividerItemDecoration.DividerBuilder().apply {
            setDividerColor(R.color.dialog_link)
            setHideLastDivider(true)
        }.build().also {
            rv.addItemDecoration(it)
        }
        // The drag callback is built from the adapter and its header count, and the touch helper
        // is attached to the list and handed back to the adapter so rows can start drags.
        val stickyDragCallback = StickyDragCallback(mAdapter, mAdapter.headerLayoutCount)
        val itemTouchHelper =
            BaseListAdapter(stickyDragCallback).also { itemTouchHelper ->
                itemTouchHelper.attachToRecyclerView(rv)
            }
        mAdapter.setItemTouchHelper(itemTouchHelper)
        mAdapter.setEditCallback(this)
        mAdapter.setSelectedGroupId(groupId)
        rv.setAdapter(mAdapter)
        // The state stays LOADING until the presenter answers with showFollowGroups (SUCCESS) or
        // showEmptyGroups (ERROR).
        setState(IStateView.ViewState.LOADING)
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter?.loadGroups(activity!!)
    }

    /**
     * First group with groupType 1 from the latest showFollowGroups call; the value from an
     * earlier load is kept if the new list has none. setGroupCount reads it.
     */
    private var defaultGroup: FollowGroup? = null
    override fun showFollowGroups(groups: List<FollowGroup>) {
        setState(IStateView.ViewState.SUCCESS)
        // Example: for groups with flags 1, 3 and 2, the adapter receives the first and third; the
        // flag-3 group is dropped from the list but can still become defaultGroup.
        for (group in groups) {
            if (group.groupType == 1) {
                defaultGroup = group
                break
            }
        }
        val ret = mutableListOf<FollowGroup>()
        groups.forEach {
            if (it.flag != 3) {
                ret.add(it)
            }
        }
        mAdapter.setNewData(ret)
    }

    override fun showEmptyGroups() {
        setState(IStateView.ViewState.ERROR)
    }

    private var editMode = false// 拖动排序后为true，之后的新增/删除随分组顺序一并提交
    /**
     * The adapter calls this after rows are reordered; editMode then stays true until
     * showGroupDetail clears it.
     */
    override fun onOrderChanged() {
        dataDirty = true
        editMode = true
    }

    /**
     * Asks for confirmation first; in editMode the delete goes out as MOVE_DEL with the group's id
     * and the current order, otherwise as a single deleteGroup.
     */
    override fun onDeleteGroup(group: FollowGroup) {
        DialogBuilder(activity!!).apply {
            withMessage(R.string.confirm_remove_gorup)
            withNegativeButton(R.string.cancel, null)
            withPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                if (editMode) {
                    presenter?.moveStocksToGroup(
                        activity!!,
                        mAdapter.getGroupIds(),
                        GroupEditFragment.MOVE_DEL,
                        group.group_id,
                        ""
                    )
                } else {
                    presenter?.deleteGroup(activity!!, group.group_id)
                }

            })
        }.show()
    }

    /**
     * After a rename, marks data dirty and reloads the list; groupId is parsed with toInt, which
     * throws NumberFormatException on a non-numeric string.
     */
    override fun updateGroupName(groupId: String, groupName: String) {
        dataDirty = true
        onLoadData()
        EventBus.getDefault().postSticky(PlainEvent())
        if (isFromDrawer) {
            EventBus.getDefault().postSticky(FollowGroupEvent(FollowGroup().apply {
                this.group_name = groupName
                this.group_id = groupId.toInt()
                this.flag = 2
            }))
        }

    }

    /**
     * Flag 1 creates a group by name and 2 deletes by id; any other flag does nothing.
     */
    private fun dispatchGroupAction(flag: Int, groupId: Int, groupName: String) {
        when (flag) {
            1 -> {
                presenter?.createGroup(activity!!, groupName)
            }

            2 -> {
                presenter?.deleteGroup(activity!!, groupId)
            }
        }
    }

    /**
     * When count equals the group this screen opened with, the selection falls back to the stored
     * group_all_id. The default group's id is saved as LAST_SKIM_FOLLOW_GROUP_ID and broadcast
     * with code 1006, with -1 if no default group is known. In every case, a sticky IntCodeEvent
     * with count is posted and the list is reloaded.
     */
    override fun setGroupCount(count: Int) {
        dataDirty = true
        if (count == this.groupId) {
            val id = UserPrefs.getUserInt("group_all_id", -1)
            mAdapter.setSelectedGroupId(id)
            UserPrefs.putCommonString(
                "LAST_SKIM_FOLLOW_GROUP_ID",
                defaultGroup?.group_id?.toString()
            )
            EventBus.getDefault().post(QuoteInfo(1006, defaultGroup?.group_id ?: -1,defaultGroup?.group_name))
        }
        EventBus.getDefault().postSticky(IntCodeEvent(count))
        onLoadData()
    }

    /**
     * Clears editMode before dispatching, so later adds and deletes use plain create and delete
     * until the next drag.
     */
    override fun showGroupDetail(flag: Int, groupId: Int, groupName: String) {
        editMode = false
        dispatchGroupAction(flag, groupId, groupName)
    }

    companion object {
        /**
         * Mode values passed to moveStocksToGroup for add, delete and order-only submissions.
         */
        private const val MOVE_ADD = 1
        private const val MOVE_DEL = 2
        private const val MOVE_EDIT = 4

        @JvmStatic
        fun newInstance(groupId: Int, isFromDrawer: Boolean): GroupEditFragment {
            val fragment = GroupEditFragment().apply {
                arguments = Bundle().apply {
                    putInt("GROUP_ID", groupId)
                    putBoolean("IS_FROM_DRAWERLAYOUT", isFromDrawer)
                }
            }
            return fragment
        }
    }

    /**
     * Set by any change on this screen; on code 1004 it decides whether QuoteInfo(1001) is posted.
     */
    private var dataDirty = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteInfo) {
        // Code 1004 submits the order with MOVE_EDIT if a drag happened; otherwise it posts 1001,
        // but only when something changed.
        when (event.code) {
            1004 -> {
                if (editMode) {
                    presenter?.moveStocksToGroup(
                        activity!!,
                        mAdapter.getGroupIds(),
                        GroupEditFragment.MOVE_EDIT,
                        -1,
                        ""
                    )
                } else {
                    if (dataDirty)
                        EventBus.getDefault().post(QuoteInfo(1001))
                }
            }

            1007 -> {
                dataDirty = true
                // Renames every row whose group_id equals event.volume and refreshes each such row
                // individually.
                for (index in mAdapter.data.indices) {
                    val item = mAdapter.data[index]
                    if (item.group_id == event.volume) {
                        mAdapter.data[index].group_name = event.name
                        mAdapter.notifyItemChanged(index)
                    }
                }
            }

            1011 -> {
                dataDirty = true
            }

            1008 -> {
                dataDirty = true
                // Rebuilds the list from the group JSON cached in UserPrefs under the session key,
                // dropping flag-3 groups as showFollowGroups does, but without updating
                // defaultGroup or the view state.
                val json = UserPrefs.getUserString(SelfStockConverter.buildSessionSign())
                val groups =
                    JsonUtils.parseList(json, MutableList::class.java, FollowGroup::class.java)
                val ret = mutableListOf<FollowGroup>()
                groups.forEach {
                    if (it.flag == 3) {

                    } else {
                        ret.add(it)
                    }
                }
                mAdapter.setNewData(ret)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
