/*
 * Shows one market index in a bottom sheet, for Hong Kong or US as set by the "MARKET_TYPE"
 * argument. initLayout labels the radio buttons for that market and replays the saved default
 * index through onCheckedChanged. That method builds a StockBaseBean, adds a chart child fragment
 * and, for HK only, requests a panel snapshot and posts BottomIndexEvent. Quote data arrives from
 * that request and from CodeNameEvent pushes. Both paths pass through bindQuote, which formats and
 * colours the header, and postStockInfo, which publishes a sticky StockInfoEvent. indexBean holds
 * the current selection and is what filters the pushes.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
import com.solvotia.wt.data.api.impl.PanelApiImpl
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.MarketSession
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.quotation.event.BottomIndexEvent
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.event.EmptyEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.net.QuotationRequest
import com.qiniu.SocketUtil
import com.qiniu.quotation.fragments.axislabel2.StockChartModuleFragment
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.DensityUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.NumberUtils
import kotlinx.android.synthetic.main.fragment_bottom_sheet_index.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

class IndexFragment : BaseEventFragment<BasePresenter<*>>(), CompoundButton.OnCheckedChangeListener {

    /**
     * Stays null until a button is checked. It is read by onEventMainThread to pick matching
     * pushes and by onCheckedChanged to decide whether to load a panel.
     */
    private var indexBean: StockBaseBean? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_bottom_sheet_index
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun loadPanel(code: String?) {
        // A missing or unrecognised market argument falls back to HK, as it also does in
        // postStockInfo.
        val type = if (arguments?.getString("MARKET_TYPE") == hkTypeKey) MarketType.HK else if (arguments?.getString("MARKET_TYPE") == usTypeKey) MarketType.US else MarketType.HK
        addSubscription(
            PanelApiImpl().getPanel(type, 5, code)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : QuotationRequest<PanelBean>() {
                    override fun onNext(data: PanelBean) {
                        data.run {
                            // Drops a response whose assetId differs from the code that was
                            // requested. A null code drops every response.
                            if (code != null && code == assetId) {
                                showPanel(this)
                            }
                        }
                    }
                })
        )
    }

    /**
     * A null panel is ignored. The header is bound before the event is posted.
     */
    private fun showPanel(data: PanelBean?) {
        data?.run {
            bindQuote()
            postStockInfo()
        }
    }

    /**
     * Event fields take PanelBean fields with different names: price goes into currency, change
     * into price, changePct into volume, ts into shortName and volume into tradeDate. Any reader
     * of StockInfoEvent must use this same mapping.
     */
    private fun PanelBean.postStockInfo() {
        val event = StockInfoEvent(assetId)
        val type = if (arguments?.getString("MARKET_TYPE") == hkTypeKey) MarketType.HK else if (arguments?.getString("MARKET_TYPE") == usTypeKey) MarketType.US else MarketType.HK
        event.category = 804
        event.exchange = name
        event.currency = price
        event.price = change
        event.volume = changePct
        event.shortName = ts
        // turnover gets the session text only when isTradeDay is non-empty and is null otherwise.
        event.turnover = if (!TextUtils.isEmpty(isTradeDay)) MarketSession.getSessionText(
            isTradeDay,
            type,
            subStatus,
            context
        ) else null
        event.tradeDate = volume
        event.count = 5
        // Posted sticky, so a subscriber that registers later still receives the latest quote.
        EventBus.getDefault().postSticky(event)
    }

    private fun PanelBean.bindQuote() {
        // The price colour follows the sign of changePct, not change. An empty price shows "--"
        // and leaves the colour as it was.
        tvPrice.text = if (TextUtils.isEmpty(price)) "--" else NumberFormatter.formatTwoDecimals(price).also {
            tvPrice.textColor = StockColors.getTrendColorFor(NumberUtils.toDouble(changePct), 0.0)
        }
        tvChange.text = if (TextUtils.isEmpty(change)) "--" else NumberFormatter.formatTwoDecimals(change).let {
            tvChange.textColor = StockColors.getTrendColorFor(NumberUtils.toDouble(change), 0.0)
            // Prefixes "+" when the formatted text has no minus sign. So "1.50" becomes "+1.50",
            // "0.00" becomes "+0.00", and "-1.50" stays unchanged.
            return@let if (!it.contains("-")) "+$it" else it
        }
        tvChangePct.text = if (TextUtils.isEmpty(changePct)) "--" else NumberFormatter.formatPercent(changePct).let {
            tvChangePct.textColor = StockColors.getTrendColorFor(NumberUtils.toDouble(changePct), 0.0)
            return@let if (!it.contains("-")) "+$it" else it
        }
    }

    /**
     * Only the HK and US market types touch a socket. Any other value subscribes nothing.
     */
    override fun onRefreshData() {
        super.onRefreshData()
        val marketType = arguments?.getString("MARKET_TYPE")
        if (marketType == IndexFragment.hkTypeKey) {
            // 香港市场贴片
            SocketUtil.SINGLETON_HK.subscribe(212.toString(), null)
        } else if (marketType == IndexFragment.usTypeKey) {
            // 美国市场贴片
            SocketUtil.SINGLETON_US.subscribe(212.toString(), null)
        }
    }

    /**
     * Mirrors onRefreshData with unsubscribe on the same topic string "212" for the same market.
     */
    override fun onVisibleRefresh() {
        super.onVisibleRefresh()
        val marketType = arguments?.getString("MARKET_TYPE")
        if (marketType == IndexFragment.hkTypeKey) {
            // 香港市场贴片
            SocketUtil.SINGLETON_HK.unsubscribe(212.toString(), null)
        } else if (marketType == IndexFragment.usTypeKey) {
            // 美国市场贴片
            SocketUtil.SINGLETON_US.unsubscribe(212.toString(), null)
        }
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        val marketType = arguments?.getString("MARKET_TYPE")
        val constraintLayout = rgIndexButton
        // The params are changed in place and then assigned back below, which makes the view apply
        // the new bias and margin.
        val layoutParams = constraintLayout.layoutParams as ConstraintLayout.LayoutParams
        if (marketType == hkTypeKey) {
            val index = getString(R.string.index)
            // Each label is the full index name with the shared "index" string removed from it.
            rbtn1.text = getString(R.string.hsi).replace(index, "")
            rbtn1.setOnCheckedChangeListener(this)

            rbtn2.text = getString(R.string.hscei).replace(index, "")
            rbtn2.setOnCheckedChangeListener(this)

            rbtn3.text = getString(R.string.hs_tech).replace(index, "")
            rbtn3.setOnCheckedChangeListener(this)

            // HK shows three buttons, pinned to the bottom with a 10dp margin. US shows two
            // buttons, centred with no margin.
            layoutParams.verticalBias = 1f
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 10.0f)
        } else if (marketType == usTypeKey) {
            val index = getString(R.string.index)
            rbtn1.text = getString(R.string.inx).replace(index, "")
            rbtn1.setOnCheckedChangeListener(this)

            rbtn2.text = getString(R.string.dji).replace(index, "")
            rbtn2.setOnCheckedChangeListener(this)
            rbtn3.visibility = View.GONE
            layoutParams.verticalBias = 0.5f
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 0f)
        }
        constraintLayout.layoutParams = layoutParams
        // Restores the last chosen index by calling the listener directly. Any value other than
        // HSI or CEI selects rbtn3 in the HK market and rbtn1 in the US market, where rbtn3 is
        // hidden.
        when (AccountHelper.defaultIndex) {
            "HSI.HK" -> {
                onCheckedChanged(rbtn1, true)
            }
            "CEI.HK" -> {
                onCheckedChanged(rbtn2, true)
            }
            else -> {
                onCheckedChanged(if (marketType == usTypeKey) rbtn1 else rbtn3, true)
            }

        }
    }


    override fun onCheckedChanged(group: CompoundButton?, isChecked: Boolean) {
        // Unchecking the previous button also calls this listener. Returning here means each
        // switch is handled only once, for the newly checked button.
        if (isChecked.not()) {
            return
        }
        // Only the HK branch saves AccountHelper.defaultIndex and posts a sticky EmptyEvent. US
        // choices are not saved, so initLayout always restores rbtn1 for US.
        val type = arguments?.getString("MARKET_TYPE")
        if (type == IndexFragment.hkTypeKey) {
            val bean = when (group?.id) {
                rbtn1.id -> {
                    AccountHelper.defaultIndex = "HSI.HK"
                    tvStockName.text = getString(R.string.hsi)
                    EventBus.getDefault().postSticky(EmptyEvent())
                    StockBaseBean(getString(R.string.hsi), 58, "HSI.HK")
                }
                rbtn2.id -> {
                    AccountHelper.defaultIndex = "CEI.HK"
                    tvStockName.text = getString(R.string.hscei)
                    EventBus.getDefault().postSticky(EmptyEvent())
                    StockBaseBean(getString(R.string.hscei), 58, "CEI.HK")
                }
                rbtn3.id -> {
                    AccountHelper.defaultIndex = "TECH.HK"
                    tvStockName.text = getString(R.string.hs_tech)
                    EventBus.getDefault().postSticky(EmptyEvent())
                    StockBaseBean(getString(R.string.hs_tech), 58, "TECH.HK")
                }
                else -> {
                    // An id that matches no button still produces a bean and a chart, built from
                    // StockBaseBean's no-argument constructor.
                    StockBaseBean()
                }
            }
            indexBean = bean
            // Every selection adds a new chart fragment into flIndexChart, built for the HK
            // market.
            addChildFragment(
                R.id.flIndexChart,
                StockChartModuleFragment.newInstance(MarketType.HK, bean, false, false)
            )
        } else if (type == IndexFragment.usTypeKey) {
            val bean = when (group?.id) {
                rbtn1.id -> {
                    tvStockName.text = getString(R.string.inx)
                    StockBaseBean(getString(R.string.inx), 59, ".INX.US")
                }
                rbtn2.id -> {
                    tvStockName.text = getString(R.string.dji)
                    StockBaseBean(getString(R.string.dji), 59, ".DJI.US")
                }
                else -> {
                    StockBaseBean()
                }
            }
            indexBean = bean
            addChildFragment(
                R.id.flIndexChart,
                StockChartModuleFragment.newInstance(MarketType.US, bean, false, false)
            )
        }
        // The panel request and BottomIndexEvent happen only for HK and only when the bean has a
        // non-empty assetId. US selections get quotes here only from pushes.
        if (indexBean != null && !indexBean!!.assetId.isNullOrEmpty()) {
            val marketType = arguments?.getString("MARKET_TYPE")
            if (marketType == IndexFragment.hkTypeKey) {
                // 香港市场贴片
                loadPanel(indexBean?.assetId)
                EventBus.getDefault().post(BottomIndexEvent(indexBean?.assetId))
            }
        }
    }


    /**
     * This is the only place the "MARKET_TYPE" argument is set. Without it, initLayout labels no
     * buttons and onCheckedChanged builds no bean.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(marketType: String): IndexFragment {
            val args = Bundle()
            args.putString("MARKET_TYPE", marketType)
            val fragment = IndexFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmField
        val hkTypeKey = "TYPE_HK"

        @JvmField
        val usTypeKey = "TYPE_US"

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        // Only pushes with code 407 are handled. Every other push returns at once.
        if (pushEvent.code != 407) {
            return
        }
        // The event's name field carries a JSON array that is parsed into PanelBean items. A null
        // parse result makes the rest a no-op.
        val data = JsonUtils.parseList(pushEvent.name, ArrayList::class.java, PanelBean::class.java) as List<PanelBean>?
        data?.run {
            this.filter {
                // Keeps the items whose assetId equals the current selection's. Before any
                // selection, items with a null assetId would match, since both sides are null.
                return@filter (it.assetId == indexBean?.assetId) && pushEvent.code == 407
            }.run {
                for (temp in this) {
                    temp.bindQuote()
                    temp.postStockInfo()
                }
            }
        }

    }

}
