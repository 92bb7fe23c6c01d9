/*
 * Full-screen stock chart screen. It reads the stock, market type, selected tab index and step
 * settings from the launching Intent, then builds a chart presenter and a trade-records presenter
 * for that stock. initLayout reads the arguments first because both presenters are built from
 * mMarketType and mStockBaseBean. The activity registers itself as the callback for both
 * presenters, so it receives chart results and position, pending-order and deal-point updates
 * through the overridden methods.
 */
package com.qiniu.quotation.activitys

import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.chart.overlay.DealPoint
import com.solvotia.wt.main.chart.overlay.PendingOrder
import com.solvotia.wt.main.trade.presenter.TradeRecordsPresenter
import com.solvotia.wt.main.util.TradeFormatter
import com.qiniu.chart.data.StockChartPresenter2
import com.qiniu.chart.view.ResultCallback
import com.garrevio.common.baseclass.BasePresenter

/**
 * 股票大走势
 */
open class NewStockBigChartActivity : BaseActivity<BasePresenter<*>>(), ResultCallback,
    TradeRecordsPresenter.TradeListener {
    companion object
    private var mStepType: String? = null
    private var mSecType = -1
    private var mRadioBtnIndex = 0

    private var mMarketType: MarketType? = null
    private var mStockBaseBean: StockBaseBean? = null
    private var mManager: StockChartPresenter2? = null
    private var mTradeElementsManager: TradeRecordsPresenter? = null

    override fun initLayout(view: View?) {
        super.initLayout(view)

        // Must run before initObjects, which reads the fields set here; in the other order,
        // mStockBaseBean!! would throw.
        initReciveArgument()
        initObjects()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_new_stock_big_chart
    }


    private fun initObjects() {
        mManager = StockChartPresenter2(this, mMarketType, mStockBaseBean)
        mManager?.setCallback(this)


        // The stock code is built by TradeFormatter from the market type and the bean's assetId.
        mTradeElementsManager = TradeRecordsPresenter(
            TradeFormatter.extractStockCode(mMarketType, mStockBaseBean!!.assetId)
        )
        // 设置事件监听，接收持仓、挂单、成交点等刷新
        mTradeElementsManager?.setListener(this)
    }

    private fun initReciveArgument() {
        val intent = intent
        // These are non-null casts, so a missing or non-StockBaseBean "stock" extra throws here,
        // and a missing "marketType" extra throws two lines below.
        mStockBaseBean = intent.getSerializableExtra("stock") as StockBaseBean
        mRadioBtnIndex = intent.getIntExtra("currentBtnIndex", 0)
        mMarketType = intent.getSerializableExtra("marketType") as MarketType
        mStepType = intent.getStringExtra("steptype")
        // Defaults to -1, the same value the field starts with.
        mSecType = intent.getIntExtra("smarket_type", -1)
    }

    override fun onSuccess(code: Int, msg: String?, vararg data: Any?) {
    }

    override fun onFaild(code: Int, msg: String?, data: Any?) {
    }

    override fun onPositionUpdate(amount: String?, price: String?) {
    }

    override fun onPositionError() {
    }

    override fun onNoPosition() {
    }

    override fun onPendingOrderUpdate(pendingOrderList: List<PendingOrder>?) {
    }

    override fun onDealPointsUpdate(dealPointList: List<DealPoint>?) {
    }
}
