/*
 * Shows the open orders for one fund account, split into an Hk list and a Us list by each order's
 * exchange_type. A sticky OrderParams event whose kind and mode match fills the account fields and
 * triggers onLazyLoad, which asks OrderPositionPresenter to load orders under code "2". The
 * presenter answers through onOrderListLoaded, which fills two OrderAdapters and toggles headers,
 * counts and the empty hint. The adapters report cancel, modify and detail actions back here, and
 * each one runs only after a TradeLoginManager check. Other bus events just reload, and a title
 * click collapses or restores whichever sides hold data.
 */
package com.solvotia.wt.quotation.view.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.solvotia.wt.R
import com.solvotia.wt.asset.event.CodeHolder
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.asset.event.PlaceholderCode
import com.solvotia.wt.asset.event.PlaceholderItem
import com.solvotia.wt.main.bean.FundAccountBean
import com.solvotia.wt.main.bean.Order
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.view.fragment.LazyLoadFragment
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.DialogOrderView
import com.solvotia.wt.mine.presenter.OrderPositionPresenter
import com.solvotia.wt.mine.view.OrderView
import com.solvotia.wt.order.query.EntrustNoticeFactory
import com.solvotia.wt.position.adapter.OrderAdapter
import com.solvotia.wt.trade.view.activity.OrderDetailsActivity
import com.solvotia.wt.trade.view.activity.TradeModifyActivity
import com.garrevio.common.baseclass.BasePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TraderOrderFragment : LazyLoadFragment<BasePresenter<*>>(),
    OrderView,
    OrderAdapter.OrderActionListener {
    /**
     * Read from the "TRADE_TYPE" argument and compared with OrderParams.mode, so account events
     * meant for another mode are ignored.
     */
    private var tradeType = 0

    @BindView(R.id.tvHkAcount)
    lateinit var tvHkAcount: TextView

    @BindView(R.id.tvUsAcount)
    lateinit var tvUsAcount: TextView

    @BindView(R.id.listHk)
    lateinit var listHk: RecyclerView

    @BindView(R.id.listUs)
    lateinit var listUs: RecyclerView

    @BindView(R.id.tvEmpty)
    lateinit var tvEmpty: TextView

    @BindView(R.id.tvHkItemAmount)
    lateinit var tvHkItemAmount: TextView

    @BindView(R.id.tvUsItemAmount)
    lateinit var tvUsItemAmount: TextView

    @BindView(R.id.layoutHeaderHK)
    lateinit var layoutHeaderHK: View

    @BindView(R.id.layoutHeaderUs)
    lateinit var layoutHeaderUs: View

    @BindView(R.id.tvTitle)
    lateinit var tvTitle: TextView

    /**
     * Both cash fields stay null until a matching OrderParams event arrives, and onLazyLoad does
     * nothing while either is empty.
     */
    private var cashAccount: String? = null
    private var cashAccountType: String? = null
    /**
     * Passed unchanged to loadOrders and cancelOrder.
     */
    private var fundAccount: FundAccountBean? = null
    private var mPresenter: OrderPositionPresenter? = null
    /**
     * Flipped on each title click; while true both lists are hidden. onOrderListLoaded does not
     * read it, so a reload shows non-empty sides again even while it is true.
     */
    private var expanded = false

    /**
     * Both adapters use this fragment as their action listener, so confirmCancel, onModifyOrder
     * and showOrderDetails arrive here.
     */
    private val hkAdapter = OrderAdapter(this)
    private val usAdapter = OrderAdapter(this)
    override fun getLayoutResource(): Int {
        return R.layout.fragment_trader_order
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Requires the argument bundle that newInstance sets; without it the !! throws.
        tradeType = arguments!!.getInt("TRADE_TYPE")
        super.initLayout(view)
        ButterKnife.bind(this, view!!)
        // Created here, so getPresenter, which uses !!, throws if it is called before initLayout.
        mPresenter = OrderPositionPresenter(activity, this)
        hkAdapter.setUseEmpty(false)
        usAdapter.setUseEmpty(false)
        listHk.adapter = hkAdapter
        listUs.adapter = usAdapter
        // Nested scrolling is off so both lists scroll together inside mNestedScrollView instead
        // of separately.
        listHk.isNestedScrollingEnabled = false
        listUs.isNestedScrollingEnabled = false
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun getPresenter(): BasePresenter<*>? {
        return mPresenter!!
    }

    /**
     * Any CodeHolder event only asks for a reload; the guard in onLazyLoad decides whether it
     * runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(holder: CodeHolder?) {
        onLazyLoad()
    }

    override fun canLazyLoad(): Boolean {
        return true
    }

    override fun onLazyLoad() {
        // Loading needs an account and account type taken from OrderParams, and also needs
        // isLoadAllowed to pass.
        if (TextUtils.isEmpty(cashAccount) || TextUtils.isEmpty(cashAccountType) || !isLoadAllowed()) {
            return
        }
        // The "2" here is the code that onOrderListLoaded checks for; results under any other code
        // are dropped.
        mPresenter?.loadOrders("2", fundAccount, true, true)
    }

    override fun onOrderCountChanged(rest: Int, total: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows a waiting indicator with the order_revoking text, which onNoMoreOrders later
     * dismisses.
     */
    override fun onOrderEmpty() {
        showWaiting(getString(R.string.order_revoking), false)
    }

    /**
     * Builds the cancel notice for the order and shows it in a confirm dialog. Only the positive
     * button asks the presenter to cancel, using the current fundAccount and cashAccountType.
     */
    fun showCancelDialog(order: Order?) {
        val notice = EntrustNoticeFactory.buildCancelNotice(context, order)
        val orderView = DialogOrderView(
            activity
        )
        orderView.setEntrustNoticeBean(notice)
        val cancelDialog = DialogBuilder(
            activity!!
        )
        cancelDialog.withTitle(notice.title)
        cancelDialog.withView(orderView)
        cancelDialog.withNegativeButton(context!!.getString(R.string.cancel), null)
        cancelDialog.withPositiveButton(
            context!!.getString(R.string.ok),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    mPresenter?.cancelOrder(order, fundAccount, cashAccountType)
                }

            })
        cancelDialog.show()
    }

    /**
     * Used both for an empty result and for a load error.
     */
    fun showEmptyState() {
        //hide all views except the empty hint
        tvTitle.visibility = View.GONE
        mNestedScrollView.visibility = View.GONE
        tvEmpty.visibility = View.VISIBLE
    }

    @SuppressLint("StringFormatMatches")
    override fun onOrderListLoaded(
        watchdogCode: String?,
        result: List<Order>?
    ) {
        // A null result under code "2" throws at the !! below.
        if("2"==watchdogCode) {
            if (result!!.size == 0) {
                showEmptyState()
                return
            }else{
                //show all view
                tvTitle.setVisibility(View.VISIBLE)
                mNestedScrollView.setVisibility(View.VISIBLE)
                tvEmpty.setVisibility(View.GONE)
            }
            val hkOrders: MutableList<Order> = ArrayList()
            val usOrders: MutableList<Order> = ArrayList()
            // Orders whose exchange_type is neither "K" nor "P" go to neither list but still made
            // the result non-empty. For example, types K, K, P give Hk count "2" and Us count "1",
            // while a result holding only other types shows the title with both sides hidden.
            for (order in result) {
                when (order.exchange_type) {
                    "K" -> hkOrders.add(order)
                    "P" -> usOrders.add(order)
                }
            }
            // An empty side is also passed to setNewData, so its adapter holds no stale data;
            // onViewClicked decides header visibility from that adapter data.
            if (hkOrders.isEmpty()) {
                listHk.visibility = View.GONE
                layoutHeaderHK.visibility = View.GONE
                tvHkItemAmount.text = String.format(getString(R.string.all_unComplete_format,"0"))
                hkAdapter.setNewData(hkOrders)
            } else {
                listHk.visibility = View.VISIBLE
                tvHkItemAmount.text = String.format(
                    getString(R.string.all_unComplete_format,"${hkOrders.size}")
                )
                layoutHeaderHK.visibility = View.VISIBLE
                hkAdapter.setNewData(hkOrders)
            }
            if (usOrders.isEmpty()) {
                listUs.visibility = View.GONE
                tvUsItemAmount.text = String.format(getString(R.string.all_unComplete_format,"0"))
                layoutHeaderUs.visibility = View.GONE
                usAdapter.setNewData(usOrders)
            } else {
                listUs.visibility = View.VISIBLE
                layoutHeaderUs.visibility = View.VISIBLE
                tvUsItemAmount.text = String.format(getString(R.string.all_unComplete_format,"${usOrders.size}"))
                usAdapter.setNewData(usOrders)
            }
        }
    }

    override fun onNoMoreOrders() {
        dismissWaiting()
    }

    override fun onOrderError() {
        showEmptyState()
    }



    override fun confirmCancel(order: Order?) {
        // The dialog opens only if the login check calls onReady.
        TradeLoginManager.create(activity).checkLogin(object : ReadyListener {
            override fun onReady() {
                showCancelDialog(order)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(placeholderCode: PlaceholderCode?) {
        onLazyLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(placeholderItem: PlaceholderItem?) {
        onLazyLoad()
    }

    override fun onModifyOrder(order: Order?) {
        TradeLoginManager.create(activity).checkLogin(object : ReadyListener {
            override fun onReady() {
                // The default prop type is "0" for exchange "P" and "e" otherwise, and a non-empty
                // entrust_prop replaces it. For example, exchange "K" with an empty entrust_prop
                // gives "e".
                var propType = if (TextUtils.equals(order!!.exchange_type, "P")) "0" else "e"
                if (!TextUtils.isEmpty(order!!.entrust_prop)) {
                    propType = order!!.entrust_prop
                }
                // Price and amount are handed over as their toString forms.
                TradeModifyActivity.startActivity(
                    activity!!,
                    TradeFormatter.toMarketSymbolByCode(order!!.exchange_type, order.stock_code),
                    order.stock_namegb,
                    order.entrust_price.toString(),
                    order.entrust_amount.toString(),
                    propType,
                    order.entrust_bs,
                    order.entrust_no
                )
            }
        })
    }

    override fun showOrderDetails(order: Order?) {
        // Needs cashAccount set. That holds for any listed order, because orders load only after
        // an OrderParams event has set it.
        TradeLoginManager.create(requireContext()).verifyTradeToken(object : ReadyListener {
            override fun onReady() {
                OrderDetailsActivity.startActivity(
                    requireContext(),
                    order!!.entrust_no,
                    order.isCurr_day,
                    cashAccount!!
                )
            }
        }, false)


    }

    @OnClick(R.id.tvTitle)
    fun onViewClicked(view: View?) {
        // Each click flips the state and swaps the arrow drawable. setBounds is needed because
        // setCompoundDrawables does not size the drawable itself.
        expanded = !expanded
        if (expanded) {
            val drawable = activity!!.resources.getDrawable(R.drawable.ic_assent_up);
            drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
            tvTitle.setCompoundDrawables(null,null,drawable,null)
            listHk.setVisibility(View.GONE)
            listUs.setVisibility(View.GONE)
            // Headers are hidden only for sides with data, because empty sides were already hidden
            // when the list loaded.
            if (hkAdapter.data.isNotEmpty()) {
                layoutHeaderHK.visibility = View.GONE
            }
            if (usAdapter.data.isNotEmpty()) {
                layoutHeaderUs.visibility = View.GONE
            }
        } else {
            val drawable = activity!!.resources.getDrawable(R.drawable.ic_assent_down);
            drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
            tvTitle.setCompoundDrawables(null,null,drawable,null)
            // Only sides that hold data are shown again, so an empty side stays hidden when the
            // lists are restored.
            if (hkAdapter.data.isNotEmpty()) {
                layoutHeaderHK.visibility = View.VISIBLE
                listHk.visibility = View.VISIBLE
            }
            if (usAdapter.data.isNotEmpty()) {
                layoutHeaderUs.visibility = View.VISIBLE
                listUs.visibility = View.VISIBLE
            }
        }
    }

    @BindView(R.id.mNestedScrollView)
    lateinit var mNestedScrollView: NestedScrollView

    /**
     * Being sticky, this also receives the last OrderParams posted before the fragment registered.
     * Only kinds 1101 and 1106 with a matching mode are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(params: OrderParams) {
        val kind = params.kind
        if ((kind == 1101 || kind == 1106) && params.mode == tradeType) {
            val fundAccountBean = params.fundAccount
            if (fundAccountBean != null) {
                fundAccount = fundAccountBean
                cashAccount = fundAccountBean.getCash_account()
                // Both labels show the last four characters of the cash account, so "12345678"
                // gives "5678". An account shorter than four characters throws here.
                tvHkAcount.text = String.format(getString(R.string.keys_106,
                    fundAccountBean.getCash_account()
                        .substring(cashAccount!!.length - 4, cashAccount!!.length)
                ))
                tvUsAcount.text = String.format(getString(R.string.keys_105,
                    fundAccountBean.getCash_account()
                        .substring(cashAccount!!.length - 4, cashAccount!!.length)
                ))
                // Set before onLazyLoad so that its empty-field guard passes.
                cashAccountType = fundAccountBean.getCash_account_type()
                onLazyLoad()
            }
        }
    }


    companion object Factory {
        @JvmStatic
        fun newInstance(tradeType: Int): TraderOrderFragment {
            val fragment =
                TraderOrderFragment()
            val args = Bundle()
            args.putInt("TRADE_TYPE", tradeType)
            fragment.arguments = args
            return fragment
        }
    }
}
