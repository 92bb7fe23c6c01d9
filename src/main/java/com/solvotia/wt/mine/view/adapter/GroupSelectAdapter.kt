/*
 * Binds a list of FollowGroup items to checkbox rows and records each row's checked state in a map
 * keyed by group_id, so that state survives view recycling. setNewData resets the map and marks
 * every group unchecked. convert reads and writes the map as rows bind and as the user toggles
 * them. The two getters then walk mData in list order and report the checked ids.
 */
package com.solvotia.wt.mine.view.adapter

import android.widget.CheckBox
import com.solvotia.wt.R
import com.solvotia.wt.main.bean.FollowGroup
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GroupSelectAdapter : CommonQuickAdapter<FollowGroup>(R.layout.item_dialog_group, ArrayList()) {

    /**
     * Keyed by group_id rather than by position, so any groups sharing an id also share one
     * checked state.
     */
    private val groupChecked = HashMap<Int, Boolean>()

    override fun setNewData(data: MutableList<FollowGroup>?) {
        super.setNewData(data)
        // Clearing before refilling drops the selections made on the previous data set.
        groupChecked.clear()

        data?.let {
            if (!it.isEmpty()) {
                for (i in it.indices) {
                    groupChecked[it[i].group_id] = false
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: FollowGroup?) {
        if (helper == null || item == null) {
            return
        }
        val box = helper.getView(R.id.cbGroupName) as CheckBox
        box.text = item.group_name
        // Items that arrived without setNewData have no entry yet, so they start unchecked.
        if (groupChecked[item.group_id] == null) {
            groupChecked[item.group_id] = false
        }
        // 复用的视图可能还带着上一项的监听，先移除再设置选中状态
        box.setOnCheckedChangeListener(null)
        box.isChecked = groupChecked[item.group_id] ?: false
        box.setOnCheckedChangeListener { buttonView, isChecked ->
            groupChecked[item.group_id] = isChecked
        }
    }

    fun getSelectedIds(): List<String> {
        val list = ArrayList<String>()
        for (group in mData) {
            if (groupChecked[group.group_id] == true) {
                list.add(group.group_id.toString())
            }
        }
        return list
    }

    fun getSelectedIdsString(): String {
        val buffer = StringBuffer("")
        for (group in mData) {
            if (groupChecked[group.group_id] == true) {
                // For example, checked ids 3 and 7 build "3,7,", and the trailing comma is trimmed
                // below to give "3,7". With nothing checked the result is an empty buffer.
                buffer.append(group.group_id).append(",")
            }
        }
        return if (buffer.endsWith(",")) {
            buffer.substring(0, buffer.length - 1)
        } else {
            buffer.toString()
        }
    }
}
