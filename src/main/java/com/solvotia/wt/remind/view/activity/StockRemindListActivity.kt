/*
 * Shows the user's stock reminders, fed by StockRemindListPresenter through the RemindListView
 * callbacks and by row actions through RemindActionListener. Each onResume checks for a login
 * session: with one it loads the list, without one it swaps NeedLoginFragment into the data view.
 * Cancelling asks for confirmation, calls the presenter and, on success, repeats the login check,
 * which reloads the list; editing opens StockRemindSettingActivity. TrackInfo events with code 101
 * or 102 also repeat the check, without a waiting dialog.
 */
package com.solvotia.wt.remind.view.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.remind.contract.RemindListView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.view.fragment.NeedLoginFragment
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.remind.model.bean.StockRemindBean
import com.solvotia.wt.remind.presenter.StockRemindListPresenter
import com.solvotia.wt.remind.view.adapter.StockRemindListAdapter
import com.garrevio.common.ui.stateview.IStateView
import kotlinx.android.synthetic.main.activity_stock_remind.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockRemindListActivity : BaseActivity<StockRemindListPresenter>(), RemindListView,
        StockRemindListAdapter.RemindActionListener {

    companion object {
        @JvmStatic
        fun starter(context: Context) {
            val intent = Intent(context, StockRemindListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Receives this activity twice, and the activity implements RemindActionListener, so row
     * actions land in remindCancel and remindEdit.
     */
    private val mAdapter by lazy {
        StockRemindListAdapter(this, this)
    }

    override fun useNewArchitecture(): Boolean = true

    override fun useEventBus(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.activity_stock_remind
    override fun initLayout(view: View) {
        super.initLayout(view)
        rvStockRemind.layoutManager = LinearLayoutManager(this)
        rvStockRemind.adapter = this.mAdapter
        appNavBar.setTitle(getString(R.string.stock_remind_list_title))
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    /**
     * Every list load goes through here, including the reload after a cancel.
     */
    override fun onLoadData() {
        presenter?.fetchRemindList(this)
    }

    override fun onRemindListSuccess(stockRemindList: List<StockRemindBean>) {
        setState(IStateView.ViewState.SUCCESS)
        mAdapter.replaceData(stockRemindList)
    }

    override fun onRemindListEmpty() {
        setState(IStateView.ViewState.EMPTY)
    }

    override fun onRemindListError() {
        setState(IStateView.ViewState.ERROR)
    }

    /**
     * The row is not removed locally; the cancelled reminder disappears only once the reloaded
     * list arrives. No new waiting dialog is needed because the confirm step already showed one.
     */
    override fun onCancelSuccess() {
        checkAccountLoginStatus(false)
    }

    override fun remindCancel(assetId: String) {
        val dialog = DialogBuilder(this)
        dialog.withMessage(R.string.confirm_cancel_subscribe)
        dialog.withNegativeButton(R.string.btn_cancel, null)
        // The waiting dialog is shown after the request starts, and the presenter's success and
        // error callbacks both dismiss it.
        dialog.withPositiveButton(R.string.btn_ok, DialogInterface.OnClickListener { _, _ ->
            presenter?.cancelRemind(this, assetId)
            showWaiting(getString(R.string.watting), false)
        })
        dialog.show()
    }

    override fun remindEdit(assetId: String) {
        assetId ?: return
        StockRemindSettingActivity.startActivity(this, assetId)
    }

    /**
     * With a session, it resets the state to SUCCESS, optionally shows a waiting dialog, then
     * loads. Without one, it sets EXTRA and replaces the data view container with
     * NeedLoginFragment. commitNow applies the replacement synchronously, so the fragment is in
     * place when this returns.
     */
    private fun checkAccountLoginStatus(showWaitingDialog: Boolean) {
        if (AccountHelper.hasLoginSession()) {
            setState(IStateView.ViewState.SUCCESS)
            if (showWaitingDialog) {
                showWaiting("", true)
            }
            onLoadData()
        } else {
            setState(IStateView.ViewState.EXTRA)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(helper.dataViewId, NeedLoginFragment.newInstance())
            transaction.commitNow()
        }
    }

    /**
     * This runs on every resume, so coming back from StockRemindSettingActivity reloads the list
     * with a waiting dialog.
     */
    override fun onResume() {
        super.onResume()
        checkAccountLoginStatus(true)
    }

    /**
     * Delivered on the main thread because the handler changes view state and commits fragment
     * transactions; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        when (event.code) {
            101 -> {
                checkAccountLoginStatus(false)
            }
            102 -> {
                checkAccountLoginStatus(false)
            }
        }
    }

}
