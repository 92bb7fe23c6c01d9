/*
 * Binds groups to checkbox rows and keeps each row's checked state in a map keyed by group id, so
 * a recycled row shows its own item's state. When a box changes, the row that changed before it is
 * unchecked, through its view if it is on screen or through the map if not. The changed row's
 * position is then posted as a sticky EventBus ValueHolder.
 */
package com.solvotia.wt.main.notice.adapter

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.main.bean.SelfGroupListNoTitle
import com.solvotia.wt.main.event.ValueHolder
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class GroupSelectAdapter(rvGroup: RecyclerView) :
        CommonQuickAdapter<SelfGroupListNoTitle.ResultBean>(R.layout.self_group_item, ArrayList()) {

    private val groupRecycler: RecyclerView = rvGroup
    /**
     * Last row whose box changed, whether checked or unchecked; -1 until the first change.
     */
    private var checkedPosition = -1
    private val checkedGroupMap: HashMap<Int, Boolean> = HashMap()

    /**
     * The map is rebuilt with every new group unchecked, so no old selection survives a data
     * change.
     */
    override fun replaceItems(list: MutableList<out SelfGroupListNoTitle.ResultBean>?) {
        super.replaceItems(list)
        checkedGroupMap.clear()
        if (null != list && list.isNotEmpty()) {
            for (index in list.indices) {
                checkedGroupMap[list[index].groupId] = false
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: SelfGroupListNoTitle.ResultBean) {
        if (helper != null) {
            val checkBox: CheckBox = helper.getView(R.id.cbGroupName) as CheckBox
            checkBox.text = item.groupName
            if (null == checkedGroupMap[item.groupId]) {
                checkedGroupMap[item.groupId] = false
            }
            // Sets the state before the listener of this bind is attached; the listener of a
            // previous bind is detached first.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = checkedGroupMap[item.groupId] ?: false
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                checkedGroupMap[item.groupId] = isChecked
                // uncheck the box at the previously checked position
                if (checkedPosition != -1) {
                    // Only a row the layout manager still holds can be unchecked this way; an
                    // off-screen row is unchecked in the map.
                    val oldItemView = groupRecycler.layoutManager?.findViewByPosition(checkedPosition)
                    val oldCb = oldItemView?.findViewById<CheckBox>(R.id.cbGroupName)
                    // Unchecking the old box also runs that row's own listener, which briefly sets
                    // checkedPosition to the old row and posts it, before this listener overwrites
                    // both.
                    if (helper.getPosition() != checkedPosition && null != oldCb) {
                        oldCb.isChecked = false
                    } else if (helper.getPosition() != checkedPosition) {
                        mData.getOrNull(checkedPosition)?.let { checkedGroupMap[it.groupId] = false }
                    }
                }
                // Example: check row 2, then row 5; row 2 is unchecked, and ValueHolder(5) is the
                // sticky event left.
                checkedPosition = helper.getPosition()
                EventBus.getDefault().postSticky(ValueHolder(helper.getPosition()))
            }
        }
    }

    fun getCheckedPosition(): Int = checkedPosition

    /**
     * Ids are returned in list order as strings.
     */
    fun getSelectedGroupIds(): List<String> {
        val selectedIds = ArrayList<String>()
        for (item in mData) {
            if (checkedGroupMap[item.groupId] == true) {
                selectedIds.add(item.groupId.toString())
            }
        }
        return selectedIds
    }


}
