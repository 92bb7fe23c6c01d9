package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.solvotia.wt.R
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.TipBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.ShareUtils
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.view.activity.SearchWarrantActivity
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment
import com.solvotia.wt.quotation.view.fragment.ConstituentFragment
import com.solvotia.wt.quotation.view.fragment.TradeByTradeTransParentFragment
import com.solvotia.wt.trade.view.fragment.StockPositionFragment
import com.solvotia.wt.trade.view.fragment.TradeCompleteFragment
import com.solvotia.wt.trade.view.fragment.TradeModifyFragment
import com.solvotia.wt.trade.view.fragment.TradeUnCompleteFragment
import com.solvotia.wt.widget.ext.ViewExt
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChart
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarChart
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.qiniu.chart.data.ChartDataView
import com.qiniu.chart.view.ResultCallback
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

open class NewBaseStockChartModuleFragment :
    BaseEventFragment<MinePresenter>(),
    ChartDataView,
    ResultCallback,
    StockAttentionView {
    private fun initIndexTabs() {
        val mMaxBugChartView =
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        timeBarChart = TimeBarChart(mMaxBugChartView, timeBarConfig)
        timeBarConfig.apply {
            setBarSpace(barSpacing)
            setUpDeclineRatio(stockChartConfig.getUpDeclineRatio())
            setLabelsBackgroundColor(
                ViewExt.getColorValue(
                    R.color.StockViewLabCorloBack
                )
            )
            setLabelsFontColor(
                ViewExt.getColorValue(
                    R.color.StockViewLabTextCorlo
                )
            )
            setLabelsFontSize(scaleFactor)
            setLabelsHeight(scaleFactor)
            setPaddingLeft(leftPadding)

        }
    }
    private var popup: com.zyyoona7.popup.b? = null
    private lateinit var stockChartConfig: StockChartConfig
    private var tradeByTradeFragment: TradeByTradeTransParentFragment? = null
    private var quotationAdapter: ConstituentFragment? = null
    private var tipBean: TipBean? = null
    private var timeBarChart: TimeBarChart? = null
    private var macdChart: MacdChart? = null
    private var marketType: MarketType? = null
    private var stockBean: StockBaseBean? = null
    private var tradeFragment: TradeModifyFragment? = null
    private var positionFragment: StockPositionFragment? = null
    private var prevClose = 0.0
    private var completeFragment: TradeCompleteFragment? = null
    private var buyAndSellFragment: BuyAndSellFragment? = null
    private var tradeUnCompleteFragment: TradeUnCompleteFragment? = null
    private var stockType = 0
    private val timeBarConfig = TimeBarConfig()


    private fun setStockName(stockName: String?) {
        presenter.addSelfGroup(getActivity(), stockName)
    }

    private fun initClickListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom)
            .setOnClickListener { }
        requireView().findViewById<NestedScrollView>(R.id.mNestedScrollView)
            .setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> }
            )
        requireView().findViewById<RelativeLayout>(R.id.rlShare).setOnClickListener {
            val bitmap = ShareUtils.captureScreen(activity)
            ShareUtils.saveAndShareImage(
                activity,
                requireView().findViewById<CoordinatorLayout>(R.id.individualDetailRootView),
                bitmap,
                "${stockBean?.stkName}${System.currentTimeMillis()}.png",
                stockBean?.stkName, true
            )
            onShareCompleted(this)

        }


        val coordinatorLayout =
            requireView().findViewById<CoordinatorLayout>(R.id.individualDetailRootView)
        requireView().findViewById<TextView>(R.id.tvOpenDetail).setOnClickListener {

            if (!AccountHelper.isAccountOpened() || AccountHelper.isAccountCancelled()) {
                TradeLoginManager(context!!).showOpenAccountDialog()
            } else {
                if (tipBean != null) {
                    AccountHelper.routeToTrade(activity, tipBean!!.url, tipBean!!.title)
                }

            }


        }
        requireView().findViewById<TextView>(R.id.tvBuyWarrant).setOnClickListener {
            if (checkWarrant(this)) {
                if (TextUtils.isEmpty(getWarrantAssetId(this))) return@setOnClickListener
            }
            SearchWarrantActivity.startActivity(
                activity,
                if (checkWarrant(this)) getWarrantAssetId(this) else stockBean?.assetId,
                true,
                true, true, true, true
            )
        }
        requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    getKChartConfig(this).setVwapShown(true)
                } else {
                    getKChartConfig(this).setVwapShown(false)
                }
            }
        requireView().findViewById<RadioGroup>(R.id.clStockViewIndex01)
            .setOnCheckedChangeListener { radioGroup, i ->
                when (i) {
                    R.id.rbChartViewIndexA -> {
                        getKChartConfig(this).setIndexChart(
                            getChartModelA(
                                this
                            )
                        )
                        requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
                            .refresh()
                    }

                    R.id.rbChartViewIndexB -> {
                        getKChartConfig(this).setIndexChart(
                            getChartModelB(
                                this
                            )
                        )
                        requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
                            .refresh()
                    }

                    R.id.rbChartViewIndexC -> {
                        getKChartConfig(this).setIndexChart(
                            getChartDataHolder(
                                this
                            )
                        )
                        requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
                            .refresh()
                    }

                    else -> {
                    }
                }
            }


        requireView().findViewById<TextView>(R.id.tvTrade).setOnClickListener {
            onTradeClicked(this)
        }
        requireView().findViewById<RelativeLayout>(R.id.rlFocus).setOnClickListener {

            onFocusClicked(this)

        }
        requireView().findViewById<TextView>(R.id.tvTabTrade).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = true
            requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false
            val beginTransaction = childFragmentManager.beginTransaction()
            beginTransaction.p(
                R.id.frameTrade,
                getTradeFragment(this)!!,
                "trade"
            )
            beginTransaction.h()
        }
        requireView().findViewById<TextView>(R.id.tvTabPosition).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = true
            requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false
            val transaction = childFragmentManager.beginTransaction()
            transaction.p(
                R.id.frameTrade,
                getTradePositionFragment(this)!!,
                "position"
            )
            transaction.h()
        }
        requireView().findViewById<TextView>(R.id.tvTabOrder).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = true
            val transaction = childFragmentManager.beginTransaction()


            transaction.p(
                R.id.frameTrade,
                getTradeUnCompleteFragment(this)!!,
                "unComplete"
            )
            transaction.h()
        }
        requireView().findViewById<TextView>(R.id.tvTabHistory).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = true
            requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false
            val beginTransaction =
                childFragmentManager.beginTransaction()
            beginTransaction.p(
                R.id.frameTrade,
                getTradeHistoryFragment(this)!!,
                "history"
            )
            beginTransaction.h()
        }
    }

    private fun setIndexList(list: List<IndexBean>) {
        indexBeans.clear()
        indexBeans.addAll(list)
    }

    private fun showTradeByTradeFragment() {


        if (childFragmentManager.findFragmentByTag("tradeByTradeFragment") == null) {
            tradeByTradeFragment = TradeByTradeTransParentFragment.newInstance(
                marketType,
                stockBean!!.assetId,
                stockType,
                false
            )
        } else {
            tradeByTradeFragment =
                childFragmentManager.findFragmentByTag("tradeByTradeFragment") as TradeByTradeTransParentFragment
        }
        replaceChildFragment(
            R.id.flContainer,
            tradeByTradeFragment,
            "tradeByTradeFragment"
        )
    }

    // Marks the first point of each new day so its date label is drawn
    private fun formatDateLabels(points: MutableList<ChartPoint>): MutableList<ChartPoint> {
        val dateFormat = SimpleDateFormat("MM/dd")
        val date = Date()


        var lastDateString = ""



        points.forEachIndexed { index, point ->
            date.time = point.getTimestamp()
            val dateString = dateFormat.format(date)


            if (dateString != lastDateString) {
                point.setLabelType(2)
                lastDateString = dateString
            }
        }


        return points
    }

    private fun initTradeFragments() {
        tradeFragment = TradeModifyFragment.newInstance(
            stockBean?.assetId,
            stockBean?.stkName, stockType, false

        )
        if (buyAndSellFragment == null)
            buyAndSellFragment = BuyAndSellFragment.newInstance(
                stockBean?.assetId, marketType, 3, R.color.ui_bg_content
            )
        tradeFragment!!.setBuyAndSellFragment(buyAndSellFragment!!)
        positionFragment = StockPositionFragment.newInstance(
            1,
            MarketType.convertMarketType2MoneyType(marketType),
            stockBean?.assetId!!
        )

        tradeUnCompleteFragment = TradeUnCompleteFragment.newInstance(
            MarketType.convertMarketType2MoneyType(marketType),
            stockBean?.assetId
            , 1, false
        )
        completeFragment = TradeCompleteFragment.newInstanceWithAssetId(
            MarketType.convertMarketType2MoneyType(marketType),
            stockBean?.assetId
            , 1, false
        )
        EventBus.getDefault().n(
            OrderParams(
                1101,
                presenter.fundAccount,
                1
            )
        )
    }

    companion object {
        private const val STOCK_TYPE = "STOCK_TYPE"
        private const val STOCK_BASE_BEAN = "STOCK_BASE_BEAN"
        private const val MARKET_TYPE = "MARKET_TYPE"

        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBaseBean: StockBaseBean?,
            isShowPanel: Boolean,
            jumpToBigStock: Boolean
        ): NewBaseStockChartModuleFragment {
            val fragment = NewBaseStockChartModuleFragment()
            val args = Bundle()
            args.putSerializable(STOCK_TYPE, stockType)
            args.putSerializable(MARKET_TYPE, marketType)
            args.putSerializable(STOCK_BASE_BEAN, stockBaseBean)
            args.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            args.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
            fragment.setArguments(args)
            return fragment
        }
    }
}
