package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.USTrendTypeEnum
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.trade.view.fragment.TradeUnCompleteFragment
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartView
import com.solvotia.wt.widget.stockChartViewAll.price.PercentFormatter
import com.solvotia.wt.widget.stockChartViewAll.price.PriceFormatter
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.data.StockChartPresenter.ChartDataView
import com.qiniu.chart.view.ResultCallback
import com.qiniu.quotation.utils.PercentUtils
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.NumberUtils
import java.util.Locale

open class NewBaseStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback, ChartDataView,
    StockAttentionView {

    private var volumeChart: VolumeChartView? = null
    private var stockBean: StockBaseBean? = null
    private lateinit var tradeUnCompleteFragment: TradeUnCompleteFragment

    private var period: Period? = null
    private var prevClose: Double = 0.0
    private var trendType: USTrendTypeEnum? = null

    private var chartPresenter: StockChartPresenter? = null


    /**
     * 请求分时子K线数据
     */
    private fun requestChartData(periodType: Int, refresh: Boolean) {
        // Returns quietly if the presenter or stock is not yet available, before the loading label
        // is touched.
        chartPresenter?: return
        stockBean?: return
        //判断assetId是否为空
        if (TextUtils.isEmpty(stockBean?.assetId)) {
            return
        }
        //请求期间禁止点击加载提示
        requireView().findViewById<TextView>(R.id.tvLoading).setText(R.string.quotation_loading)
        requireView().findViewById<TextView>(R.id.tvLoading).isClickable = false
        // Maps 1 to 7 onto trend, five-day trend, then day, week, month, season and year K-lines.
        // Any other value leaves period unchanged, so the previous period is sent again. If no
        // period was ever set, the !! below throws.
        when(periodType){
            1 ->{
                period = Period.TREND
            }
            2 ->{
                period = Period.TREND_FIVE
            }
            3 ->{
                period = Period.KLINE_DAY
            }
            4 ->{
                period = Period.KLINE_WEEK
            }
            5 ->{
                period = Period.KLINE_MONTH
            }
            6 ->{
                period = Period.KLINE_SEASON
            }
            7 ->{
                period = Period.KLINE_YEAR
            }
        }
        chartPresenter!!.switchChartType(period!!.type, trendType, null)

    }

    /**
     * Fills the K-line detail panel for the touched point. It needs the view to exist, because
     * requireView throws otherwise.
     */
    private fun updateKLineInfo(point: ChartPoint) {
        requireView().findViewById<AppCompatTextView>(R.id.tvKTime).text =
            DateUtils.formatWeekday(point.time, if (LocaleUtils.isEnglish()) Locale.ENGLISH else null)
        requireView().findViewById<AppCompatTextView>(R.id.tvKOpenPriceValue).text =
            PriceFormatter.format(point.open)
        h.a.a.b.c(
            requireView().findViewById<AppCompatTextView>(R.id.tvKOpenPriceValue),
            StockColors.getTrendColorFor(
                NumberUtils.normalize(point.open.toDouble()),
                NumberUtils.normalize(point.prevClose.toDouble())
            )
        )
        requireView().findViewById<AppCompatTextView>(R.id.tvKClosingPriceValue).text =
            PriceFormatter.format(point.close)
        requireView().findViewById<AppCompatTextView>(R.id.tvKVolumeValue).text =
            StockFormatUtils.formatLargeAmount(point.volume)
        requireView().findViewById<AppCompatTextView>(R.id.tvKHighestValue).text =
            PriceFormatter.format(point.high)
        h.a.a.b.c(
            requireView().findViewById<AppCompatTextView>(R.id.tvKHighestValue),
            StockColors.getTrendColorFor(
                NumberUtils.normalize(point.high.toDouble()),
                NumberUtils.normalize(point.prevClose.toDouble())
            )
        )
        requireView().findViewById<AppCompatTextView>(R.id.tvKLowestValue).text =
            PriceFormatter.format(point.low)
        h.a.a.b.c(
            requireView().findViewById<AppCompatTextView>(R.id.tvKLowestValue),
            StockColors.getTrendColorFor(
                NumberUtils.normalize(point.low.toDouble()),
                NumberUtils.normalize(point.prevClose.toDouble())
            )
        )
        val quoteChange: Float = point.close - point.prevClose
        // Percent change against the point's own previous close, e.g. close 10.5 and prevClose
        // 10.0 give 5.0. A zero prevClose gives Infinity or NaN, which is then passed to the
        // formatter as a string.
        val quoteChangeRate = (point.close - point.prevClose) / point.prevClose * 100
        requireView().findViewById<AppCompatTextView>(R.id.tvKQuoteChangeValue).text =
            PercentUtils.formatPercent(quoteChangeRate.toString(), 2, true) + "%"
        h.a.a.b.c(
            requireView().findViewById<AppCompatTextView>(R.id.tvKQuoteChangeValue),
            StockColors.getTrendColorFor(NumberUtils.normalize(quoteChange.toDouble()), 0.0)
        )
        // The closing price is coloured by its change from prevClose, so it is compared with zero,
        // unlike open, high and low, which are compared with prevClose directly.
        h.a.a.b.c(
            requireView().findViewById<AppCompatTextView>(R.id.tvKClosingPriceValue),
            StockColors.getTrendColorFor(
                NumberUtils.normalize(quoteChange.toDouble()),
                0.0
            )
        )
        requireView().findViewById<AppCompatTextView>(R.id.tvKTurnoverValue).text =
            PercentFormatter.format(point.turnover)
        requireView().findViewById<AppCompatTextView>(R.id.tvKTurnoverRateValue).text =
            PriceFormatter.format(point.turnoverRate, 2) + "%"
        requireView().findViewById<AppCompatTextView>(R.id.tvKChangeAmountrValue).text =
            PriceFormatter.format(point.changeAmount)
        h.a.a.b.c(
            requireView().findViewById<AppCompatTextView>(R.id.tvKChangeAmountrValue),
            StockColors.getTrendColorFor(NumberUtils.normalize(point.changeAmount.toDouble()), 0.0)
        )
    }


    /**
     * Fills the intraday detail panel. It expects stockBean to be set, and for periods other than
     * TREND it also expects chartPresenter to be set.
     */
    private fun updateTrendInfo(point: ChartPoint) {
        // Every market except HK gets the key086 suffix after the time.
        requireView().findViewById<AppCompatTextView>(R.id.tvtstTime).text = if(!isHkMarket()){
            DateUtils.formatHourMinute(point.time)+getString(R.string.key086)
        }else{
            DateUtils.formatHourMinute(point.time)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvVolumeValues).text = StockFormatUtils.formatShareCount(point.volume)
        requireView().findViewById<AppCompatTextView>(R.id.tvPriceValue).text = PercentUtils.formatPrice(point.open.toDouble(), stockBean!!.stkType)
        // Intraday uses the fragment's prevClose, and every other period measures against the
        // presenter's extendedClose. Either base being zero gives an infinite or NaN rate. The
        // TREND branch converts to Float so both branches have the same type.
        val quoteChangeRate = if(period == Period.TREND){
            ((point.open - prevClose)/prevClose).toFloat()
        }else{
            ((point.open - chartPresenter!!.extendedClose)/chartPresenter!!.extendedClose)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvQuoteChangeValue).text =
            PercentUtils.formatChangeRate(quoteChangeRate)
        requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue).text =
            PercentUtils.formatChangeAmount(
                point.open.toDouble() - (if(period == Period.TREND) prevClose else chartPresenter!!.extendedClose.toDouble()),
                stockBean!!.stkType
            )

        // When the point has no average price, the text is set to null, which clears the field.
        requireView().findViewById<AppCompatTextView>(R.id.tvAveragePricesValues).text = point.avgPrice?.let {
            PercentUtils.formatPrice(
                it.toDouble(),
                stockBean!!.stkType
            )
        }


        val changeAmount = ("" + requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue).text.toString()).toDouble()
        h.a.a.b.c(
            requireView().findViewById<AppCompatTextView>(R.id.tvPriceValue),
            StockColors.getTrendColorFor(
                NumberUtils.normalize(changeAmount),
                0.0
            )
        )
        h.a.a.b.c(
            requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue),
            StockColors.getTrendColorFor(
                NumberUtils.normalize(changeAmount),
                0.0
            )
        )
        h.a.a.b.c(
            requireView().findViewById<AppCompatTextView>(R.id.tvQuoteChangeValue),
            StockColors.getTrendColorFor(
                NumberUtils.normalize(changeAmount),
                0.0
            )
        )
        // The turnover is estimated as volume times the point's open price.
        requireView().findViewById<AppCompatTextView>(R.id.tvTurnoverValue).text =
            PercentFormatter.format(point.volume * point.open)
    }


    companion object{
        /**
         * The arguments are stored under fixed keys, and the reading side must use the same
         * strings. Null marketType, stockType or bean values are stored as null.
         */
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBaseBean: StockBaseBean?,
            isShowPanel: Boolean,
            jumpToBigStock: Boolean
        ): NewBaseStockChartModuleFragment {
            val fragment = NewBaseStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
            fragment.arguments = bundle
            return fragment
        }
    }
}
