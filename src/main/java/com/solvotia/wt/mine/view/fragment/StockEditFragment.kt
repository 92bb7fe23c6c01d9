/*
 * Shows the stocks of one follow group as a reorderable, checkable list and lets the user add,
 * delete, remove or copy the checked stocks into other groups. Group id and flag come from the
 * arguments and can later be replaced by EventBus QuoteInfo events, after which the list is
 * reloaded through the presenter. Every button goes through dispatchAction, which either runs the
 * action at once or, after a reorder (batchMode), first sends the full current order with the
 * action code to the presenter. In that case setPanelCount clears batchMode and then runs the
 * action. The presenter reports back through the PanelView methods, which switch the state view
 * and fill the adapters.
 */
package com.solvotia.wt.mine.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.main.bean.FollowGroup
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.event.QuoteInfo
import com.solvotia.wt.main.login.DragCallback
import com.solvotia.wt.main.util.QuoteListAdapter
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.EditTextWithClear
import com.solvotia.wt.mine.presenter.StockEditPresenter
import com.solvotia.wt.mine.view.PanelView
import com.solvotia.wt.mine.view.adapter.GroupSelectAdapter
import com.solvotia.wt.mine.view.adapter.StockEditAdapter
import com.solvotia.wt.quotation.view.activity.StockSearchActivity
import com.solvotia.wt.selfstock.SelfStockConverter
import com.qiniu.format.ViewUtils
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.DensityUtils
import com.garrevio.common.utils.JSONUtils
import com.garrevio.common.utils.KeyboardUtils
import kotlinx.android.synthetic.main.fragment_group_stock.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

/*
 * 编辑股票
 */
class StockEditFragment: BaseStateFragment<StockEditPresenter>(), PanelView, StockEditAdapter.SelectionCallback {
    /**
     * Builds the fragment with the group id and flag stored in its arguments under GROUP_ID and
     * GROUP_FLAG, which initLayout reads back.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(groupId: Int, groupFlag: Int): StockEditFragment {
            val fragment = StockEditFragment()
            val args = Bundle()
            args.putInt("GROUP_ID", groupId)
            args.putInt("GROUP_FLAG", groupFlag)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Only assigned when the join-other dialog body is first built, and afterwards also refilled
     * by showPanelEmpty.
     */
    private lateinit var mGroupAdatper: GroupSelectAdapter
    private lateinit var mAdapter: StockEditAdapter
    private var groupId: Int = -1
    private var groupFlag: Int = -1
    /**
     * Kept after the first build so the same dialog body, header and adapter are reused on every
     * later open.
     */
    private var joinOtherLayout: LinearLayout? = null

    /**
     * Set by onDataChanged and cleared in setPanelCount; while true, dispatchAction saves the full
     * asset order before any action runs.
     */
    private var batchMode: Boolean = false

    override fun getLayoutResource(): Int {
        return R.layout.fragment_group_stock
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // Both values fall back to -1 when the fragment has no arguments or the key is missing.
        groupId = arguments?.getInt("GROUP_ID", -1) ?: -1
        groupFlag = arguments?.getInt("GROUP_FLAG", -1) ?: -1

        rvGroupStock.layoutManager = LinearLayoutManager(activity)
        val footView = LayoutInflater.from(activity)
                .inflate(R.layout.footer_self_edit, rvGroupStock, false)
        val tvFooter = footView.findViewById<TextView>(R.id.tvFooter)
        val rlFooter = footView.findViewById<RelativeLayout>(R.id.rlFooter)
        tvFooter.text = getString(R.string.add_group_stock)
        rlFooter.onClick {
            // add stock
            dispatchAction(1)
        }

        mAdapter = StockEditAdapter()
        mAdapter.setFooterView(footView)
        val spliterDecoration = DividerItemDecoration.DividerBuilder()
                .setDividerColor(R.color.dialog_link)
                .setHideLastDivider(true)
                .build()
        rvGroupStock.addItemDecoration(spliterDecoration)
        // The touch helper is attached to the list and the same instance is handed to the adapter,
        // and the drag callback is given the adapter together with its footer count.
        val itemTouchHelper = QuoteListAdapter(DragCallback(mAdapter, mAdapter.getFooterLayoutCount()))
        itemTouchHelper.attachToRecyclerView(rvGroupStock)
        mAdapter.setItemTouchHelper(itemTouchHelper)
        mAdapter.setCallback(this)
        rvGroupStock.adapter = mAdapter

        //select all item
        cbSelectAll.setOnCheckedChangeListener { buttonView, isChecked ->
            mAdapter.setAllChecked(isChecked)
        }
        // The Remove button exists only for flag 2 groups; the 1011 event checks this again when
        // the group changes.
        if (groupFlag == 2) {
            tvRemove.visibility = View.VISIBLE

            tvRemove.onClick {
                // checkSelection already shows its own dialog when nothing is checked, so the
                // confirmation only appears with at least one stock selected.
                if (checkSelection()) {
                    val dialog = DialogBuilder(activity!!)
                    dialog.withMessage(R.string.comfirm_remove_group_stock)
                    dialog.withNegativeButton(R.string.cancel, null)
                    dialog.withPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                        dispatchAction(5)
                    })
                    dialog.show()
                }
            }


        } else {
            tvRemove.visibility = View.GONE
        }
        //delete selected stock
        tvDelete.onClick {
            if (checkSelection()) {
                val dialog = DialogBuilder(activity!!)
                dialog.withTitle(R.string.comfirm_delete_follow_stock)
                dialog.withMessage(R.string.delete_follow_stock_tip)
                dialog.withNegativeButton(R.string.cancel, null)
                dialog.withPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                    dispatchAction(2)
                })
                dialog.show()
            }
        }
        //join other group
        tvJoinOther.onClick {
            if (checkSelection()) {
                // The user's groups are stored as a JSON list in UserPrefs under the session sign
                // key.
                val groupIDs = UserPrefs.getUserString(SelfStockConverter.buildSessionSign())
                val groupList = JSONUtils.json2List<List<FollowGroup>>(groupIDs, MutableList::class.java, FollowGroup::class.java)
                val list = ArrayList<FollowGroup>()
                for (group in groupList) {
                    // Only flag 2 groups other than the current one are offered; with groups 3 and
                    // 5 (flag 2) and 7 (flag 1) while viewing 5, the list holds just group 3.
                    if (group.flag == 2 && group.group_id != this@StockEditFragment.groupId) {
                        list.add(group)
                    }
                }

                // The dialog body is built once and kept; on later opens only the group list is
                // replaced, and the dialog is given the kept layout before it is reused.
                if (joinOtherLayout == null) {
                    joinOtherLayout = LayoutInflater.from(activity).inflate(R.layout.body_join_other_dialog, null) as LinearLayout
                    val rvGroup = joinOtherLayout?.findViewById<RecyclerView>(R.id.rvGroup)
                    rvGroup?.layoutManager = LinearLayoutManager(activity)
                    mGroupAdatper = GroupSelectAdapter()

                    val headerView = LayoutInflater.from(activity).inflate(R.layout.header_item_dialog_group, null, false)
                    // The create-group header is only added when fewer than 20 groups are listed
                    // at the first build, e.g. 19 adds it and 20 does not.
                    if (list.size < 20) {
                        mGroupAdatper.addHeaderView(headerView)
                    }
                    headerView.onClick {
                        val etName = EditTextWithClear(activity, "", getString(R.string.rename_hint))
                        // New group names are limited to 5 characters.
                        etName.setEtMaxLength(5)
                        val dialog = DialogBuilder(activity!!)
                        dialog.withTitle(R.string.add_follow_group)
                        dialog.withView(etName)
                        dialog.withNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, which ->
                            KeyboardUtils.hideSoftInput(etName)
                        })
                        dialog.withPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                            val newGroupName = etName.inputContent
                            // An empty name only shows a toast; otherwise the presenter creates
                            // the group.
                            if (TextUtils.isEmpty(newGroupName)) {
                                ToastHelper.showToastText(getString(R.string.group_name_empty))
                            } else {
                                presenter?.createGroup(activity!!, newGroupName)
                            }
                        })
                        dialog.show()
                    }
                    rvGroup?.adapter = mGroupAdatper
                } else {
                    // A view can have only one parent, so the kept layout is detached from the
                    // previous dialog before the new dialog takes it.
                    ViewUtils.removeFromParent(joinOtherLayout)
                }

                // Runs on every open, so the offered groups reflect the preferences at the moment
                // of clicking.
                mGroupAdatper.setNewData(list)

                //handle dialog
                val dialog = DialogBuilder(activity!!)
                dialog.withTitle(R.string.choose_group_title)
                dialog.withView(joinOtherLayout)
                dialog.withNegativeButton(R.string.cancel, null)
                // The dialog is fixed at 260dp wide, converted to pixels for this screen.
                dialog.withWidth(DensityUtils.dpToPx(activity, 260f))
                dialog.withPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                    if (!TextUtils.isEmpty(mGroupAdatper.getSelectedIdsString())) {
                        dispatchAction(7)
                    }
                })
                dialog.show()
            }
        }
    }

    override fun hidePanelLoading() {
        // When the presenter hides the loading panel, the state view switches to ERROR.
        setState(IStateView.ViewState.ERROR)
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteInfo) {
        // Code 1011 carries a new group id in volume and its flag, 1006 carries a group id whose
        // flag is set to 1, and 1004 starts action 4.
        when (event.code) {
            1011 -> {
                groupId = event.volume
                groupFlag = event.flag
                if (groupFlag == 2) {
                    tvRemove.visibility = View.VISIBLE
                } else {
                    tvRemove.visibility = View.GONE
                }
                onLoadData()
            }
            1006 -> {
                groupId = event.volume
                // Flag 1 is forced here, so the Remove button is hidden regardless of the earlier
                // group.
                groupFlag = 1
                tvRemove.visibility = View.GONE
                onLoadData()
            }
            1004 -> {
                // Goes through dispatchAction, so in batch mode the current order is sent before
                // action 4.
                this.dispatchAction(4)
            }
        }
    }

    override fun onLoadData() {
        // The group id is sent as text and may be "-1" when no id was ever given.
        presenter?.loadGroupAssets(activity!!, groupId.toString())
    }

    override fun onResume() {
        super.onResume()
        // Every resume puts the view back into LOADING.
        setState(IStateView.ViewState.LOADING)
    }


    override fun showPanelList(panelList: List<PanelBean>) {
        setState(IStateView.ViewState.SUCCESS)
        mAdapter.setNewData(panelList)
    }

    override fun showPanelEmpty() {
        // Besides posting code 1008, the group list of the join dialog is rebuilt with the same
        // flag 2 filter used when it opens.
        EventBus.getDefault().post(QuoteInfo(1008))
        val list = ArrayList<FollowGroup>()
        val groups = JSONUtils.json2List<List<FollowGroup>>(UserPrefs.getUserString(SelfStockConverter.buildSessionSign()), MutableList::class.java, FollowGroup::class.java)
        for (group in groups) {
            if (group.flag == 2 && group.group_id != this.groupId) list.add(group)
        }
        mGroupAdatper.setNewData(list)
    }

    override fun setPanelPosition(position: Int) {
    }

    override fun setPanelCount(action: Int) {
        // batchMode is cleared first so the action runs directly and later dispatches do not send
        // the order again.
        batchMode = false
        handleAction(action)
    }

    private fun checkSelection(): Boolean {
        // An empty joined id string means no stock is checked, and the user is told to pick at
        // least one.
        return if (TextUtils.isEmpty(mAdapter.joinCheckedAssetIds())) {
            // hit "at lease select one"
            val dialog = DialogBuilder(activity!!)
            dialog.withMessage(R.string.must_choose_stock)
            dialog.withPositiveButton(R.string.ok, null)
            dialog.show()
            false
        } else true
    }

    override fun showPanelError() {
        // An error simply triggers another load with the same group id.
        onLoadData()
    }

    override fun onDataChanged() {
        // Each change reported by the adapter turns on batch mode and sends action 8 together with
        // the current asset order.
        batchMode = true
        dispatchAction(8)
    }

    override fun onSelectAllChanged(selected: Boolean) {
        //change state
        cbSelectAll.setOnCheckedChangeListener(null)
        cbSelectAll.isChecked = selected
        cbSelectAll.setOnCheckedChangeListener{ buttonView, isChecked ->
            mAdapter.setAllChecked(isChecked)
        }
    }

    // in batch mode the order is saved first; the action runs in setPanelCount afterwards
    private fun dispatchAction(action: Int) {
        // The presenter gets every asset id in its current list order, the group id and the
        // pending action code.
        if (batchMode) {
            presenter?.changeAssetGroup(activity!!, mAdapter.getAllAssetIds(), groupId.toString(), action)
        } else {
            this.handleAction(action)
        }
    }

    private fun handleAction(action: Int) {
        when (action) {
            1 -> { // add stock
                // Flag 2 groups open the search with the group id and flag; other groups open it
                // without arguments.
                if (groupFlag == 2) {
                    StockSearchActivity.startActivity(activity!!, groupId, groupFlag)
                } else {
                    StockSearchActivity.startActivity(activity!!)
                }
            }
            2 -> { // delete
                // For flag 1 the delete goes through addGroupAssets, and for other groups
                // through addGroupStocks, both with the checked asset ids.
                if (groupFlag == 1) {
                    presenter?.addGroupAssets(context!!, groupId.toString(), mAdapter.getCheckedAssetIdList())
                } else {
                    presenter?.addGroupStocks(context!!, groupId.toString(), mAdapter.getCheckedAssetIdList())
                }
            }
            5 -> { // remove from group
                // Removing from a flag 2 group uses addGroupStocks with the checked ids, the same
                // call the delete branch makes for non-flag 1 groups.
                presenter?.addGroupStocks(context!!, groupId.toString(), mAdapter.getCheckedAssetIdList())
            }
            7 -> { // join other group
                // Joining calls removeGroupStocks with the ids chosen in the group dialog and the
                // checked asset ids of this list.
                presenter?.removeGroupStocks(activity!!, mGroupAdatper.getSelectedIds(), mAdapter.getCheckedAssetIds())
            }
        }
    }


}
