/*
 * Binds editable group rows: each row has a name, a system flag or a delete button, a pin-to-top
 * button and a drag handle, and rows with flag 1 cannot be pinned, dragged or deleted. Dragging
 * goes through the ItemTouchHelper given to setItemTouchHelper and ends in onItemMove, while
 * pinning moves the row to index 4. Both paths change mData, call EditCallback.onOrderChanged and
 * post a GroupMoveEvent whose positions are shifted down by 4. Tapping a row makes it the selected
 * group, stores its id in UserPrefs and posts QuoteInfo code 1011. getGroupIds reads back the
 * current order.
 */
package com.solvotia.wt.mine.view.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.main.bean.FollowGroup
import com.solvotia.wt.main.event.GroupMoveEvent
import com.solvotia.wt.main.event.QuoteInfo
import com.solvotia.wt.main.login.StickyDragCallback
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.Collections

/**
 *自选分组编辑适配器
 */
class GroupEditAdapter : CommonQuickAdapter<FollowGroup>(R.layout.item_self_edit, mutableListOf()),
    StickyDragCallback.StickyDragListener {

    /**
     * Supplied by setItemTouchHelper; while it is null, touching the sort handle starts no drag.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private var callback: EditCallback? = null

    //当前选中的分组ID
    private var selectedGroupId = -1

    override fun onItemSwiped(position: Int) {
    }

    /**
     * Swaps the two adapter positions in mData; for example, a move from 5 to 6 posts
     * GroupMoveEvent(1, 2).
     */
    override fun onItemMove(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        callback?.onOrderChanged()
        val from = source.adapterPosition
        val to = target.adapterPosition
        Collections.swap(mData, from, to)

        notifyItemMoved(from, to)// 交换位置
        EventBus.getDefault().post(GroupMoveEvent(from - 4, to - 4))
        return true
    }

    override fun convert(helper: BaseViewHolder?, item: FollowGroup?) {
        if (helper == null || item == null) return
        val tvGroupName = helper.getView<TextView>(R.id.tvGroupName)
        val tvSystemFlag = helper.getView<TextView>(R.id.tvSystemFlag)
        val ivTop = helper.getView<ImageView>(R.id.ivTop)
        val ivSort = helper.getView<ImageView>(R.id.ivSort)
        val ivDelete = helper.getView<ImageView>(R.id.ivDelete)
        // Flag 1 rows get no pin or sort control, so they can be neither pinned nor dragged by
        // hand.
        if (item.flag == 1) {
            ivTop.visibility = View.GONE
            ivSort.visibility = View.GONE
        } else {
            ivTop.visibility = View.VISIBLE
            ivSort.visibility = View.VISIBLE
        }
        tvGroupName.visibility = View.VISIBLE
        tvGroupName.text = item.group_name
        // A row is marked if its id matches selectedGroupId, or, when none is chosen, if its
        // groupType is 1.
        if (item.group_id == selectedGroupId || (selectedGroupId == -1 && item.groupType == 1)) {
            // For flag 2 the editing icon sits beside the name; for other flags it moves to the
            // system flag view.
            if (item.flag == 2) {
                tvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_editting_cn, 0)
            } else {
                tvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                tvSystemFlag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_editting_cn, 0)
            }
        } else {
            tvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tvSystemFlag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        }
        // Returns false so the touch is not consumed; only ACTION_DOWN starts the drag.
        ivSort.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                itemTouchHelper?.startDrag(helper)
            }
            false
        }
        ivTop.onClick {
            callback?.onOrderChanged()

            // Removing and then inserting at index 4 places the item at index 4; for a row at
            // layout position 7 this posts GroupMoveEvent(3, 0).
            mData.remove(item)
            mData.add(4, item)
            EventBus.getDefault().post(GroupMoveEvent(helper.layoutPosition - 4, 0))
            // Every row between the old and new places shifts, so the whole list is redrawn.
            notifyDataSetChanged()

        }
        if (item.flag == 1) {
            tvSystemFlag.visibility = View.VISIBLE
            ivDelete.visibility = View.GONE
        } else {
            tvSystemFlag.visibility = View.GONE
            ivDelete.visibility = View.VISIBLE
            // The delete listener is bound only on rows without flag 1, and those rows also show
            // the delete icon.
            ivDelete.onClick {
                callback?.onDeleteGroup(item)
            }
        }
        helper.itemView.onClick {
            // Redrawing all rows moves the editing marker from the old selection to this row.
            selectedGroupId = item.group_id
            notifyDataSetChanged()
            UserPrefs.putCommonString("LAST_SKIM_FOLLOW_GROUP_ID", "${item.group_id}")
            EventBus.getDefault().post(QuoteInfo(1011, item.group_id, item.group_name, item.flag))
        }
    }

    interface EditCallback {
        fun onDeleteGroup(group: FollowGroup)
        fun onOrderChanged()
    }

    /**
     * Returns every group id as a string, in the current mData order after any moves.
     */
    fun getGroupIds(): List<String> {
        val groupIds = mutableListOf<String>()
        for (group in mData) {
            groupIds.add("${group.group_id}")
        }
        return groupIds
    }

    fun setEditCallback(callback: EditCallback) {
        this.callback = callback
    }

    /**
     * Does not redraw the list, so the caller must refresh it for the marker to move.
     */
    fun setSelectedGroupId(groupId: Int) {
        selectedGroupId = groupId
    }

    fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper
    }

}
