/*
 * Shows a paged list of cash fund orders, filtered by the trade type given to newInstance, and
 * lets the user cancel or open them. onLoadData requests order records from FundOrderPresenter and
 * the cash trade config from FundCashManager, which answers through onFundCashConfigSuccess or
 * onFundCashConfigFail. Tapping a cancellable row opens a confirm dialog; confirming shows a
 * waiting indicator and asks the presenter to cancel. A successful cancel posts an IntPair on
 * EventBus, and every IntPair received here reloads the list. Tapping a child view opens the apply
 * or redeem detail screen, depending on the order type.
 */
package com.solvotia.wt.financial.view.fragment.cash

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.data.pair.IntPair
import com.solvotia.wt.event.FundCashManager
import com.solvotia.wt.fund.presenter.FundOrderPresenter
import com.solvotia.wt.mvp.view.CancelOrderView
import com.solvotia.wt.fund.adapter.FundCashOrderAdapter
import com.solvotia.wt.financial.model.bean.FundCashOrderBean
import com.solvotia.wt.financial.model.bean.FundCashTradeConfigBean
import com.solvotia.wt.financial.view.activity.cash.FundCashOrderDetailActivity
import com.solvotia.wt.financial.view.widget.DialogCancelFundCashOrder
import com.solvotia.wt.main.BaseSingleListFragment
import com.solvotia.wt.main.login.FundCashConfigListener
import com.solvotia.wt.main.util.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrevio.common.ui.BaseDialogFragment
import com.tencent.bugly.crashreport.CrashReport
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FundCashOrderFragment : BaseSingleListFragment<FundOrderPresenter>(), CancelOrderView, FundCashConfigListener {

    private var tradeType: String = ""

    /**
     * This stays null until the config callback succeeds, so a dialog opened before then is given
     * null.
     */
    private var tradeConfig: FundCashTradeConfigBean? = null


    override fun handleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        try {
            val bean = adapter!!.getItem(position) as FundCashOrderBean
            // Rows whose cancelStatus is false ignore the tap and show no dialog.
            if (bean.cancelStatus) {
                if (presenter == null) return
                val dialog = DialogCancelFundCashOrder()
                dialog.setTradeConfig(tradeConfig)
                dialog.setFundCashOrder(bean)
                dialog.setListener(object : BaseDialogFragment.DismissCallback {
                    override fun onConfirm() {
                        // The waiting indicator is closed by onRequestFail or onCancelSuccess, not
                        // here.
                        showWaiting("", false)
                        presenter.cancelOrder(context, bean.orderNo)
                    }

                    override fun onCancel() {

                    }
                })
                dialog.show(fragmentManager!!, "DialogCancelOrderInfo")
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    override fun onCancelSuccess(msg: String) {
        dismissWaiting()
        ToastHelper.showToastText(msg)
        // onEventMainThread reloads on any IntPair, so while this fragment is subscribed, this
        // post also refreshes its own list.
        EventBus.getDefault().post(IntPair(13, 2))
    }

    override fun handleChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        try {
            val bean = adapter!!.getItem(position) as FundCashOrderBean
            if (!TextUtils.isEmpty(bean.orderType)) {
                // toInt throws on non-numeric text, and the catch below reports that through
                // CrashReport instead of crashing. Type 1 opens the apply detail, type 2 opens the
                // redeem detail, and other values do nothing.
                when (bean.orderType.toInt()) {
                    1 -> {
                        FundCashOrderDetailActivity.startApplyActivity(context, bean.orderNo, 1)
                    }
                    2 -> {
                        FundCashOrderDetailActivity.startRedeemActivity(context, bean.orderNo, 1)
                    }
                    else -> {

                    }
                }
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    override fun loadNextPage() {
        presenter?.loadOrderRecords(context, page, pageSize, tradeType)
    }

    override fun createAdapter(): FundCashOrderAdapter {
        return FundCashOrderAdapter()
    }

    override fun initLayout(view: View?) {
        arguments?.also {
            // tradeType is read before super.initLayout, so it is already set if the base class
            // starts a load during layout.
            this.tradeType = it.getString("TYPE", "")
        }
        super.initLayout(view)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(data: IntPair) {
        // Any IntPair, whatever its values, triggers a full reload.
        onLoadData()
    }

    override fun onFundCashConfigFail() {
        ToastHelper.showToastText(getString(R.string.server_error))
    }

    override fun onFundCashConfigSuccess(config: FundCashTradeConfigBean?) {
        this.tradeConfig = config
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter?.loadOrderRecords(context, page, pageSize, tradeType)
        // The config is requested on every load, so each successful reply replaces tradeConfig
        // through onFundCashConfigSuccess.
        FundCashManager.loadCashConfig(this)
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun onRequestFail(msg: String) {
        // This closes the waiting indicator opened in the dialog's onConfirm when the cancel
        // request fails.
        dismissWaiting()
        ToastHelper.showToastText(msg)
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String): FundCashOrderFragment {
            val fg = FundCashOrderFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            fg.arguments = bundle
            return fg
        }
    }
}
