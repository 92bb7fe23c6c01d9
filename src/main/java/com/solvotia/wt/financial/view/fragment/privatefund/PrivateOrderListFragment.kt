/*
 * Shows a paged list of private-fund orders, filtered by the order_type argument: "1" passes "1,2"
 * as the last load argument and "3" passes "3", 20 items per page. Any other order_type, including
 * null, sends no request. Arguments are read in initLayout, and loading runs through onLoadData,
 * loadNextPage and EventBus events. A login event with code 102 clears the list and shows the
 * empty state, while code 101 reloads. Tapping an item opens an apply or redeem detail screen,
 * chosen by that item's own orderType.
 */
package com.solvotia.wt.financial.view.fragment.privatefund

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.data.pair.IntPair
import com.solvotia.wt.fund.adapter.order.PrivateOrderAdapter
import com.solvotia.wt.fund.presenter.PrivateOrderListPresenter
import com.solvotia.wt.financial.model.bean.FundPrivateOrderListBean
import com.solvotia.wt.financial.view.activity.privatefund.PrivateFundOrderDetailActivity
import com.solvotia.wt.main.BaseSingleListFragment
import com.solvotia.wt.main.event.TrackInfo
import com.garrevio.common.ui.stateview.IStateView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivateOrderListFragment : BaseSingleListFragment<PrivateOrderListPresenter>() {
    private lateinit var orderAdapter: PrivateOrderAdapter
    private var fundId: String? = null
    private var orderType: String? = null

    private fun loadOrders() {
        // The page comes from the base class, so this one method serves both the first load and
        // later pages.
        when (orderType) {
            "1" -> presenter?.loadPrivateOrders(context, page, 20, "", "1,2")
            "3" -> presenter?.loadPrivateOrders(context, page, 20, "", "3")
        }
    }

    /**
     * Order type "3" gets the bonus empty message; every other value gets the generic order
     * message.
     */
    override fun getEmptyText(): CharSequence = if (TextUtils.equals(orderType, "3")) getString(R.string.empty_financial_bonus) else getString(R.string.empty_financial_order)

    /**
     * Loading is animated only when no fund_id was supplied; the load calls themselves pass an
     * empty string in that position.
     */
    override fun isLoadingAnimated(): Boolean = TextUtils.isEmpty(fundId)

    override fun supportChangeSkin(): Boolean = true

    override fun handleChildClick(baseAdapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        super.handleChildClick(baseAdapter, view, i)
        try {
            // An item of another type throws ClassCastException, which is caught below.
            val `object` = baseAdapter?.getItem(i) as FundPrivateOrderListBean.DataBean?
            if (`object` != null && !TextUtils.isEmpty(`object`.orderType)) {
                // A non-numeric orderType throws NumberFormatException, which is reported in the
                // catch block; numbers other than 1 and 2 do nothing.
                when (`object`.orderType.toInt()) {
                    1 -> PrivateFundOrderDetailActivity.startApplyActivity(context, `object`.orderNo, 1)
                    2 -> PrivateFundOrderDetailActivity.startRedeemActivity(context, `object`.orderNo, 1)
                }
            }
        } catch (e: Exception) {
            com.tencent.bugly.crashreport.CrashReport.postCatchedException(e)
        }
    }

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window
    override fun loadNextPage() {
        loadOrders()
    }

    override fun createAdapter(): PrivateOrderAdapter? {
        orderAdapter = PrivateOrderAdapter()
        return orderAdapter
    }

    /**
     * Arguments are read after super.initLayout, so fundId and orderType are set before any later
     * load. The adapter must already exist from createAdapter, because orderAdapter is lateinit.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        val bundle = arguments
        if (bundle != null) {
            fundId = bundle.getString("fund_id", null)
            orderType = bundle.getString("order_type", null)
        }
        // The base page-state view doubles as the adapter's empty view.
        orderAdapter.setEmptyView(pageStateView)
    }

    /**
     * Without arguments, or without the flag, pull-to-refresh is off.
     */
    override fun isRefreshEnable(): Boolean = arguments?.getBoolean("support_refresh", false) ?: false

    override fun onLoadData() {
        super.onLoadData()
        loadOrders()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: TrackInfo) {
        if (event.code == 102) {
            setState(IStateView.ViewState.EMPTY)
            // Passing null empties the adapter, so no stale orders stay visible after code 102.
            orderAdapter.setNewData(null)
        } else if (event.code == 101) {
            onLoadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderListUpdateEvent(event: IntPair?) {
        // The payload is ignored: any IntPair posted on the bus reloads the current page.
        loadOrders()
    }

    override fun isEventBusEnabled(): Boolean = true

    companion object {
        @JvmStatic
        fun newInstance(isRefresh: Boolean, fundId: String?, orderType: String?): PrivateOrderListFragment {
            // These keys must match the ones read in initLayout and isRefreshEnable.
            val bundle = Bundle()
            bundle.putBoolean("support_refresh", isRefresh)
            bundle.putString("order_type", orderType)
            bundle.putString("fund_id", fundId)
            val fragment = PrivateOrderListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
