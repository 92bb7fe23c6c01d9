/*
 * Drives an editable list of PanelBean rows where each row has a checkbox, a drag handle and a
 * move-to-top button. Tick state lives in flagMap, keyed by assetId rather than by the views, so
 * it survives view recycling and reordering, and convert rebuilds each checkbox from it. Rows are
 * reordered by onItemMove, for drags started from the handle, and by the top button. Both change
 * data in place and then call SelectionCallback.onDataChanged. The query methods walk data in its
 * current order and read flagMap for each row.
 */
package com.solvotia.wt.mine.view.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.solvotia.wt.R
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.login.DragCallback.DragListener
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.Collections
import java.util.HashMap

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 编辑模式下的可选择适配器
 */
class StockEditAdapter :
    CommonQuickAdapter<PanelBean>(R.layout.item_self_edit, mutableListOf()), DragListener {


    // 存储复选框选择状态
    private val flagMap = HashMap<String, Boolean>()

    /**
     * Stays null until setItemTouchHelper is called, and until then touching the drag handle
     * starts nothing.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Null until setCallback is called. Every notification uses a safe call, so rows still work
     * without a listener.
     */
    private var callback: SelectionCallback? = null

    interface SelectionCallback {
        // 全选状态变化
        fun onSelectAllChanged(isSelectAll: Boolean)
        // 列表数据发生变化（移动、置顶等）
        fun onDataChanged()
    }

    fun setItemTouchHelper(helper: ItemTouchHelper) {
        itemTouchHelper = helper
    }

    fun setCallback(callback: SelectionCallback) {
        this.callback = callback
    }

    // 更新全选状态并通知回调
    private fun updateAllChecked() {
        // Every row in the current data must be ticked; the data check below still reports
        // false for an empty list.
        val isAll = data.all { flagMap[it.assetId] == true }
        callback?.onSelectAllChanged(if (data.isNotEmpty()) isAll else false)
    }

    fun setAllChecked(flag: Boolean) {
        // Clearing first drops entries for assetIds no longer in data. Every current row then gets
        // the same flag, and the redraw makes convert apply it to the visible checkboxes. On an
        // empty list the map is only emptied and nothing is redrawn.
        flagMap.clear()
        if (data != null && data.isNotEmpty()) {
            for (i in data.indices) {
                flagMap[data[i].assetId] = flag
            }
            notifyDataSetChanged()
        }
    }

    override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
        val srcPosition = srcHolder.adapterPosition
        val targetPosition = targetHolder.adapterPosition

        // This exchanges just the two rows: with [A, B, C], src 0 and target 1 give [B, A, C], and
        // notifyItemMoved animates the same change.
        Collections.swap(data, srcPosition, targetPosition)
        notifyItemMoved(srcPosition, targetPosition)

        callback?.onDataChanged()
        return true
    }

    override fun onItemSwiped(position: Int) {

    }

    override fun convert(helper: BaseViewHolder?, item: PanelBean?) {
        if (helper == null || item == null) return

        helper.apply {
            val stockName = getView<CheckBox>(R.id.cbStockName)

            // 初始显示股票名称
            stockName.visibility = View.VISIBLE
            stockName.text = item.name
            // The old listener is removed before isChecked is set, so a recycled view doesn't
            // write this row's restored state into another item's entry.
            stockName.setOnCheckedChangeListener(null)

            // 默认未选中
            if (flagMap[item.assetId] == null) {
                flagMap[item.assetId] = false
            }

            // 设置选中状态
            stockName.isChecked = flagMap[item.assetId] ?: false
        }

        helper.getView<CheckBox>(R.id.cbStockName).apply {
            // Each bind installs a fresh listener that captures this item, so a tap updates this
            // item's assetId entry and then recomputes the select-all state.
            setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    flagMap[item.assetId] = isChecked
                    // 选中状态变化时更新全选状态
                    updateAllChecked()
                }
            })
        }

        helper.getView<ImageView>(R.id.ivSort).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Returning false leaves the touch event unconsumed.
                itemTouchHelper?.startDrag(helper)
            }
            return@setOnTouchListener false
        }

        helper.getView<ImageView>(R.id.ivTop).onClick {

            // Removing the item and reinserting it at index 0 shifts the rows above it down by
            // one: topping C in [A, B, C] gives [C, A, B]. Tick state follows the item because it
            // is keyed by assetId, not position.
            data.remove(item)
            data.add(0, item)
            notifyDataSetChanged()

            callback?.onDataChanged()

        }
    }


    /**
     * Ids come back in display order, and flagMap entries for ids no longer in data are ignored.
     */
    fun getCheckedAssetIds(): List<String> {
        val codeList = mutableListOf<String>()
        for (item in data) {
            if (flagMap[item.assetId] == true) {
                codeList.add(item.assetId)
            }
        }
        return codeList
    }

    fun joinCheckedAssetIds(): String {
        val codeStr = StringBuffer("")
        for (item in data) {
            if (flagMap[item.assetId] == true) {
                codeStr.append(item.assetId).append(",")
            }
        }
        // Each checked id is followed by a comma, and the final comma is cut off: ticks on A and C
        // give "A,C". With nothing ticked the buffer is empty and is returned as it is.
        return if (codeStr.endsWith(",")) codeStr.substring(
            0,
            codeStr.length - 1
        ) else codeStr.toString()
    }

    // 获取选中项的assetId列表
    fun getCheckedAssetIdList(): List<String> {
        val selectedList = mutableListOf<String>()
        data.forEach { panel ->
            if (flagMap[panel.assetId] == true) { // 检查是否被选中
                selectedList.add(panel.assetId)
            }
        }
        return selectedList
    }


    /**
     * Lists every row's assetId in display order, whether or not the row is ticked.
     */
    fun getAllAssetIds(): List<String> {
        val allList = mutableListOf<String>()
        data.forEach { panel ->
            allList.add(panel.assetId) // 直接添加所有项的assetId
        }
        return allList
    }

}
