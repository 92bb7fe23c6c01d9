/*
 * Shows a collapsible summary of completed orders for one trade mode, split into an HK list and a
 * US list, each capped at five rows. The mode comes from the fragment arguments, and a sticky
 * OrderParams event supplies the cash account. That event fills the masked account labels, passes
 * the account to both adapters and calls onLazyLoad, which asks OrderPositionPresenter for history
 * orders once the account, its type and the view are all ready. The presenter answers through
 * onOrderListLoaded, which fills or hides each section. Tapping the title folds or unfolds both
 * lists; the two amount views open TradeHistoryActivity after the trade token is verified.
 */
package com.solvotia.wt.quotation.view.fragment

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
import com.solvotia.wt.position.adapter.TradeCompletedAdapter2
import com.solvotia.wt.main.bean.Order
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.view.fragment.LazyLoadFragment
import com.solvotia.wt.mine.presenter.OrderPositionPresenter
import com.solvotia.wt.mine.view.OrderView
import com.solvotia.wt.mine.view.activity.TradeHistoryActivity
import com.garrevio.common.baseclass.BasePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TraderHistoryFragment : LazyLoadFragment<BasePresenter<*>>(), OrderView {
    /**
     * Throws if the base class asks for the presenter before initLayout has created it.
     */
    override fun getPresenter(): BasePresenter<*> = mPresenter!!
    @BindView(R.id.tvHkAcount)
    lateinit var tvHkAcount: TextView
    @BindView(R.id.tvUsAcount)
    lateinit var tvUsAcount: TextView

    @BindView(R.id.mNestedScrollView)
    lateinit var mNestedScrollView: NestedScrollView

    @BindView(R.id.listHk)
    lateinit var listHk: RecyclerView
    @BindView(R.id.listUs)
    lateinit var listUs: RecyclerView

    @BindView(R.id.tvEmpty)
    lateinit var tvEmpty: TextView
    @BindView(R.id.tvTitle)
    lateinit var tvTitle: TextView
    @BindView(R.id.layoutCompleteHk)
    lateinit var layoutCompleteHk: View
    @BindView(R.id.layoutCompleteUs)
    lateinit var layoutCompleteUs: View

    /**
     * Read from the "TRADE_TYPE" argument; OrderParams events carrying a different mode are
     * ignored.
     */
    private var tradeType: Int = 0

    private var mPresenter: OrderPositionPresenter? = null

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun canLazyLoad(): Boolean {
        return true
    }

    /**
     * Shared entry point for the base lazy load, the OrderParams handler and the three refresh
     * events. It does nothing unless every check passes, so an early call is harmless and a later
     * call performs the load.
     */
    override fun onLazyLoad() {
        if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType) && isViewPrepared()) {
            if (mPresenter != null) {
                mPresenter!!.loadHistoryOrders(cashAccount!!)
            }
        }
    }


    override fun initLayout(view: View?) {
        // Needs the bundle set by newInstance; if the key is missing, getInt returns 0.
        tradeType = arguments!!.getInt("TRADE_TYPE")
        // Bound before the base class registers for events: a sticky OrderParams arrives then.
        ButterKnife.bind(this, view!!)
        super.initLayout(view)
        // Created after super.initLayout, so a sticky OrderParams delivered during that call
        // reaches onLazyLoad while mPresenter is still null and loads nothing until a later call.
        mPresenter = OrderPositionPresenter(activity, this)
        listHk.adapter = hkAdapter
        listUs.adapter = usAdapter
        // Both lists sit inside the NestedScrollView, so the outer view handles all scrolling.
        listUs.isNestedScrollingEnabled = false
        listHk.isNestedScrollingEnabled = false
    }

    override fun onOrderCountChanged(hkCount: Int, usCount: Int) {

    }

    override fun onOrderEmpty() {

    }

    /**
     * Only type "1" is handled; other types leave the views unchanged, and a null list throws.
     * Example: 7 "K" orders and 0 "P" orders show the first 5 HK rows and hide the US section.
     */
    override fun onOrderListLoaded(type: String?, data: MutableList<Order>?) {
        if ("1" == type) {
            if (data!!.size == 0) {
                showEmptyState()
            } else {
                tvTitle.visibility = View.VISIBLE
                mNestedScrollView.visibility = View.VISIBLE
                tvEmpty.visibility = View.GONE
                // Split the orders by exchange type: "K" goes to the HK list, "P" to the US list
                val ksList = ArrayList<Order>()
                for (item in data) {
                    if (item.exchange_type == "K") {
                        ksList.add(item)
                    }
                }
                val usList = ArrayList<Order>()
                for (item in data) {
                    if (item.exchange_type == "P") {
                        usList.add(item)
                    }
                }

                // Both lists are always non-null here, so this only tests for emptiness. Each
                // non-empty section resets the title arrow to the down icon.
                if (!ksList.isNullOrEmpty()) {
                    layoutCompleteHk.visibility = View.VISIBLE
                    listHk.visibility = View.VISIBLE
                    val drawable = activity!!.resources.getDrawable(R.drawable.ic_assent_down)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvTitle.setCompoundDrawables(null, null, drawable, null)
                    // take(5) copies the first five orders; the complete list is reached through
                    // the amount views.
                    if (ksList.size > 5) {
                        hkAdapter.setNewData(ksList.take(5))
                    } else {
                        hkAdapter.setNewData(ksList)
                    }
                } else {
                    layoutCompleteHk.visibility = View.GONE
                    listHk.visibility = View.GONE
                }
                if (!usList.isNullOrEmpty()) {
                    layoutCompleteUs.visibility = View.VISIBLE
                    listUs.visibility = View.VISIBLE
                    val drawable = activity!!.resources.getDrawable(R.drawable.ic_assent_down)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvTitle.setCompoundDrawables(null, null, drawable, null)
                    if (usList.size > 5) {
                        usAdapter.setNewData(usList.take(5))
                    } else {
                        usAdapter.setNewData(usList)
                    }
                } else {
                    layoutCompleteUs.visibility = View.GONE
                    listUs.visibility = View.GONE
                }

            }
        }


    }

    /**
     * True while both lists are folded away and the title shows the up arrow.
     */
    private var expanded = false

    /**
     * Hides the title and the scroll area together, so the empty text is the only thing shown.
     */
    fun showEmptyState() {
        tvTitle.visibility = View.GONE
        mNestedScrollView.visibility = View.GONE
        tvEmpty.visibility = View.VISIBLE
    }

    private var cashAccount: String? = null
    private var cashAccountType: String? = null
    /**
     * Sticky, so the most recent OrderParams is delivered as soon as the fragment registers, even
     * if it was posted earlier. Only kinds 1101 and 1106 with a matching mode and a non-null fund
     * account are used.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderParams) {
        val kind = event.kind
        if ((kind == 1101 || kind == 1106)
                && event.mode == tradeType
                && event.fundAccount != null) {
            cashAccount = event.fundAccount!!.cash_account
            cashAccountType = event.fundAccount!!.cash_account_type
            // Only the last four characters of the account are shown
            tvHkAcount.text = String.format(getString(R.string.keys_106,
                    event.fundAccount!!.cash_account.substring(cashAccount!!.length - 4, cashAccount!!.length)))
            tvUsAcount.text = String.format(getString(R.string.keys_105,
                    event.fundAccount!!.cash_account.substring(cashAccount!!.length - 4, cashAccount!!.length)))
            hkAdapter.setMarket(cashAccount)
            usAdapter.setMarket(cashAccount)
            // Loads as soon as the account arrives, provided the view and presenter are ready.
            onLazyLoad()
        }
    }


    @OnClick(R.id.tvItemAmount, R.id.tvItemAmountUs, R.id.tvTitle)
    fun onViewClicked(view: View?) {
        when (view?.id) {
            R.id.tvTitle -> {
                // Folding hides both lists; a section header is hidden only when its adapter holds
                // rows, because an empty section is already hidden.
                expanded = !expanded
                if (expanded) {
                    val drawable = activity!!.resources.getDrawable(R.drawable.ic_assent_up)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvTitle.setCompoundDrawables(null, null, drawable, null)
                    listHk.visibility = View.GONE
                    listUs.visibility = View.GONE
                    if (hkAdapter.data.isNotEmpty()) {
                        layoutCompleteHk.visibility = View.GONE
                    }
                    if (usAdapter.data.isNotEmpty()) {
                        layoutCompleteUs.visibility = View.GONE
                    }
                } else {
                    val drawable = activity!!.resources.getDrawable(R.drawable.ic_assent_down)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvTitle.setCompoundDrawables(null, null, drawable, null)
                    // Unfolding restores only the sections that have rows, so a market with no
                    // orders stays hidden.
                    if (hkAdapter.data.isNotEmpty()) {
                        layoutCompleteHk.visibility = View.VISIBLE
                        listHk.visibility = View.VISIBLE
                    }
                    if (usAdapter.data.isNotEmpty()) {
                        layoutCompleteUs.visibility = View.VISIBLE
                        listUs.visibility = View.VISIBLE
                    }
                }
            }
            R.id.tvItemAmount -> {
                // The account is checked again inside onReady because it may still be unset when
                // verification completes. The HK view passes "2" and the US view passes "1".
                TradeLoginManager.create(requireContext()).verifyTradeToken(object : ReadyListener {
                    override fun onReady() {
                        if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType)) {
                            TradeHistoryActivity.startActivity(activity, cashAccount, cashAccountType, false, "2")
                        }
                    }
                }, false)
            }
            R.id.tvItemAmountUs -> {
                TradeLoginManager.create(requireContext()).verifyTradeToken(object : ReadyListener {
                    override fun onReady() {
                        if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType)) {
                            TradeHistoryActivity.startActivity(activity, cashAccount, cashAccountType, false, "1")
                        }
                    }
                }, false)
            }
        }
    }

    /**
     * These three events only trigger a reload; onLazyLoad's checks decide whether it runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CodeHolder?) {
        onLazyLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaceholderCode?) {
        onLazyLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaceholderItem?) {
        onLazyLoad()
    }

    override fun onNoMoreOrders() {

    }

    private var viewCache: HashMap<*, *>? = null
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onOrderError() {

    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_trader_history
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown so the cache is emptied whenever the view is destroyed.
        clearViewCache()
    }

    /**
     * Created once for each fragment instance and reattached in initLayout, so they keep their
     * last rows when the view is rebuilt.
     */
    private var hkAdapter = TradeCompletedAdapter2(context)
    private var usAdapter = TradeCompletedAdapter2(context)

    companion object {

        // Saves the mode under "TRADE_TYPE", the key that initLayout reads back.
        @JvmStatic
        fun newInstance(mode: Int): TraderHistoryFragment {
            val fragment = TraderHistoryFragment()
            val bundle = Bundle()
            bundle.putInt("TRADE_TYPE", mode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
