package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.qiniu.chart.data.StockChartPresenter.ChartDataView
import com.qiniu.chart.view.ResultCallback
import java.util.HashMap

open class NewBaseStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback
    , ChartDataView, StockAttentionView {
    // resources needs an attached context, so the first read of these paddings must come after the
    // fragment is attached; lazy defers the lookup until then.
    val topPadding by lazy { resources.getDimensionPixelOffset(R.dimen.dimen_10dp) }
    val bottomPadding by lazy { resources.getDimensionPixelOffset(R.dimen.dimen_20dp) }
    val leftPadding by lazy { resources.getDimensionPixelOffset(R.dimen.dimen_16dp) }
    val rightPadding by lazy { resources.getDimensionPixelOffset(R.dimen.dimen_16dp) }
    private val minVisibleItems by lazy { 20 }
    private val deferredValue by lazy { 100 }
    val scaleFactor by lazy { 0.9f }
    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached entry is reused until clearViewCache runs, so it must not outlive the view
        // hierarchy it came from.
        var view = viewCache!![id]

        if (view == null) {
            // Before onCreateView or after onDestroyView there is no root view, so this returns
            // null and caches nothing.
            val rootView = getView()
                    ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun getLayoutResource(): Int {
        return R.layout.new_fragment_base_stock_chart_module
    }

    override fun onRefresh2() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here keeps a recreated layout from handing back views of the
        // destroyed one.
        clearViewCache()
    }

    companion object Factory {
        fun newInstance(
                type: MarketType, stockType: Int?, stockBean: StockBaseBean
                , showPanel: Boolean, jumpToBigStock: Boolean
        ): NewBaseStockChartModuleFragment {
            return NewBaseStockChartModuleFragment().apply {
                val bundle = Bundle()
                // stockType may be null; putSerializable stores the null as is.
                bundle.putSerializable("STOCK_TYPE", stockType)
                bundle.putSerializable("MARKET_TYPE", type)
                bundle.putSerializable("STOCK_BASE_BEAN", stockBean)
                bundle.putBoolean("KEY_IS_SHOW_PANEL", showPanel)
                bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
                // Arguments are set here, before the fragment is added, which Fragment requires.
                arguments = bundle
            }
        }
    }
}
