package com.qiniu.quotation.fragments.axislabel2

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.USTrendTypeEnum
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.widget.ext.ResourceColors
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.chart.data.ChartDataHolder
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.util.PercentFormatter
import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.qiniu.chart.view.ResultCallback
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.quotation.utils.PercentUtils
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.NumberUtils
import java.util.Locale

/**
 * Chart screen that switches between intraday, five-day and K-line views and fills the detail
 * panel for a selected point.
 */
class TimeShareStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback,
    StockChartPresenter.ChartDataView, StockAttentionView {

    private lateinit var stockChartConfig: StockChartConfig
    private lateinit var myChartViewConfig: KChartConfig
    private val timeBarConfig = TimeBarConfig()

    private var period: Period? = null
    private var trendType: USTrendTypeEnum? = null

    private var secType: Int = 1
    private var stockBean: StockBaseBean? = null

    /**
     * Base for the intraday change; stays 0.0 until set, which makes the ratios in bindTrendInfo
     * Infinity or NaN.
     */
    private var prevClose: Double = 0.0

    private var chartAdapter: StockChartPresenter? = null

    private var showTradeByTrade: Boolean = false

    private val macdConfig: MacdChartConfig = MacdChartConfig()
    private val kdjConfig: KdjChartConfig = KdjChartConfig()
    private var rsiChart2: RsiChartConfig? = null

    /**
     * Switches chart, sub-chart and time bar settings to match period; a null or unlisted period
     * changes nothing.
     */
    private fun applyPeriodConfig() {
        when (period) {
            Period.TREND -> {
                stockChartConfig.setMainType(1)
                stockChartConfig.setSubType(1)
                myChartViewConfig.setChartType(KChartConfig.KChartType.Solid())
                // Moving averages are shown only when secType is 1.
                myChartViewConfig.setShowMa(secType == 1)
                // The trade-by-trade panel is only touched when showTradeByTrade is set, so
                // requireView() is not needed otherwise.
                if (showTradeByTrade) {
                    val layoutTradeByTrade: FrameLayout = requireView().findViewById(R.id.fl_TradeByTrade)
                    layoutTradeByTrade.visibility = View.VISIBLE
                }
                myChartViewConfig.setDataHolder(null)
                // A null assetId, an unknown suffix, a market other than HK or US, or a null or
                // other US trendType leaves timeBarConfig.type as it was before this call.
                MarketType.fromSymbolSuffix(stockBean?.assetId)?.let { marketType ->
                    when (marketType) {
                        MarketType.HK -> timeBarConfig.apply {
                            type = TimeBarConfig.Type.HkBar()
                        }
                        MarketType.US -> {
                            when (trendType) {
                                USTrendTypeEnum.BeforeMarketTrend -> timeBarConfig.apply {
                                    type = TimeBarConfig.Type.PreMarket()
                                }
                                USTrendTypeEnum.OnThePlateTrend -> timeBarConfig.apply {
                                    type = TimeBarConfig.Type.OnPlate()
                                }
                                USTrendTypeEnum.AfterHoursTrend -> timeBarConfig.apply {
                                    type = TimeBarConfig.Type.AfterHours()
                                }
                                USTrendTypeEnum.AllUSTrend -> timeBarConfig.apply {
                                    type = TimeBarConfig.Type.AllUs()
                                }
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }
                applyChartConfig()
            }

            Period.TREND_FIVE -> {
                stockChartConfig.setMainType(3)
                stockChartConfig.setSubType(4)
                myChartViewConfig.setChartType(KChartConfig.KChartType.Solid())
                myChartViewConfig.setShowMa(secType == 1)
                // The five-day view hides both trade-by-trade areas that the intraday view may
                // have shown.
                if (showTradeByTrade) {
                    val layoutTradeByTrade: FrameLayout = requireView().findViewById(R.id.fl_TradeByTrade)
                    layoutTradeByTrade.visibility = View.GONE
                    val llTradeByTradeBottom: ConstraintLayout = requireView().findViewById(R.id.llTradeByTradeBottom)
                    llTradeByTradeBottom.visibility = View.GONE
                }
                myChartViewConfig.setDataHolder(null)
                timeBarConfig.apply {
                    type = TimeBarConfig.Type.FiveDay()
                }
                applyChartConfig()
            }

            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH, Period.KLINE_SEASON, Period.KLINE_YEAR -> {
                stockChartConfig.setMainType(8)
                stockChartConfig.setSubType(0)
                myChartViewConfig.setChartType(KChartConfig.KChartType.HOLLOW().apply {
                    label = KChartConfig.LabelConfig(
                        KChartValueFormatter,
                        ResourceColors.getColor(R.color.StockViewLabCorloBack),
                        getLabelTextSize(),
                        3f,
                        30f
                    )
                })
                myChartViewConfig.setShowMa(false)
                // Unlike the trend branches, this calls requireView() unconditionally, so it
                // throws if the view has not been created yet.
                val layoutTradeByTrade: FrameLayout = requireView().findViewById(R.id.fl_TradeByTrade)
                layoutTradeByTrade.visibility = View.GONE
                val llTradeByTradeBottom: ConstraintLayout = requireView().findViewById(R.id.llTradeByTradeBottom)
                llTradeByTradeBottom.visibility = View.GONE
                myChartViewConfig.setShowMa(true)
                // K-line periods get a fresh ChartDataHolder on every call, while the trend views
                // clear it to null.
                myChartViewConfig.setDataHolder(ChartDataHolder())
                timeBarConfig.apply {
                    // The formatter is set on the new type before it is handed to the time bar
                    type = TimeBarConfig.Type.NMonth().apply {
                        when (period) {
                            Period.KLINE_DAY -> {
                                setFormatter(
                                    KChartSpacingPicker
                                )
                            }

                            Period.KLINE_WEEK -> {
                                setFormatter(
                                    KChartTickCountPicker
                                )
                            }

                            Period.KLINE_MONTH -> {
                                setFormatter(
                                    KChartIntervalPicker
                                )
                            }

                            Period.KLINE_SEASON -> {
                                setFormatter(
                                    KChartLevelPicker
                                )
                            }

                            Period.KLINE_YEAR -> {
                                setFormatter(
                                    KChartBinaryLevelPicker
                                )
                            }

                            else -> {}
                        }
                    }
                }
                // The type was just assigned an NMonth, so the cast cannot fail. The same instance
                // goes to the main, volume, KDJ, MACD and RSI charts so their time axes share one
                // formatter; a null rsiChart2 is skipped.
                val newType = timeBarConfig.type
                val typeConfig = newType as TimeBarConfig.Type.NMonth
                myChartViewConfig.setTimeBarType(timeBarConfig.type as TimeBarConfig.Type.NMonth)
                volumeChartConfig.setTimeBarConfig(typeConfig)
                kdjConfig.setTimeBarConfig(typeConfig)
                macdConfig.setTimeBarConfig(typeConfig)
                rsiChart2?.setTimeBarConfig(typeConfig)
                // The K-line view finishes with its own label settings instead of
                // applyChartConfig().
                applyKChartSettings()
            }

            else -> {}
        }
    }

    /**
     * Fills the K-line detail panel from one point and colours each value by its direction.
     */
    private fun bindKLineInfo(chartPoint: ChartPoint) {
        requireView().findViewById<AppCompatTextView>(R.id.tvKTime).text =
            DateUtils.formatWeekday(chartPoint.time, if (LocaleUtils.isEnglish()) Locale.ENGLISH else null)
        requireView().findViewById<AppCompatTextView>(R.id.tvKOpenPriceValue).text =
            PriceFormatter.formatPrice(
                chartPoint.price
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvKOpenPriceValue).apply {
            h.a.a.b.c(
                this,
                StockColors.getTrendColorFor(
                    NumberUtils.toDecimal(chartPoint.price),
                    NumberUtils.toDecimal(chartPoint.previousClose)
                ),
            )
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvKClosingPriceValue).text =
            PriceFormatter.formatPrice(chartPoint.close)
        requireView().findViewById<AppCompatTextView>(R.id.tvKVolumeValue).text =
            StockFormatUtils.formatLargeAmount(chartPoint.volume)
        requireView().findViewById<AppCompatTextView>(R.id.tvKHighestValue).text =
            PriceFormatter.formatPrice(
                chartPoint.high
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvKHighestValue)
            .apply {
                h.a.a.b.c(
                    this,
                    StockColors.getTrendColorFor(
                        NumberUtils.toDecimal(chartPoint.high),
                        NumberUtils.toDecimal(chartPoint.previousClose)
                    ),
                )
            }
        requireView().findViewById<AppCompatTextView>(R.id.tvKLowestValue).text =
            PriceFormatter.formatPrice(
                chartPoint.low
            )

        requireView().findViewById<AppCompatTextView>(R.id.tvKLowestValue).apply {
            h.a.a.b.c(
                this,
                StockColors.getTrendColorFor(
                    NumberUtils.toDecimal(chartPoint.low),
                    NumberUtils.toDecimal(chartPoint.previousClose)
                ),
            )
        }

        val priceDiff = chartPoint.close - chartPoint.previousClose
        // Close 10.5 against previousClose 10 gives priceDiff 0.5 and percentDiff 5.0. A
        // previousClose of 0 makes this Double division give Infinity or NaN instead of throwing.
        val percentDiff =
            ((chartPoint.close - chartPoint.previousClose) / chartPoint.previousClose) * 100
        requireView().findViewById<AppCompatTextView>(R.id.tvKQuoteChangeValue).text =
            PercentUtils.formatStringDecimal(
                percentDiff.toString(), 2, true
            ) + "%"

        requireView().findViewById<AppCompatTextView>(R.id.tvKQuoteChangeValue)
            .apply {
                // Quote change and closing price are coloured by the sign of priceDiff, while
                // open, high and low are compared with previousClose.
                h.a.a.b.c(
                    this,
                    StockColors.getTrendColorFor(
                        NumberUtils.toDecimal(priceDiff),
                        0.0,
                    ),
                )
            }

        requireView().findViewById<AppCompatTextView>(R.id.tvKClosingPriceValue)
            .apply {
                h.a.a.b.c(
                    this,
                    StockColors.getTrendColorFor(
                        NumberUtils.toDecimal(priceDiff),
                        0.0,
                    ),
                )
            }

        requireView().findViewById<AppCompatTextView>(R.id.tvKTurnoverValue).text =
            PercentFormatter.format(chartPoint.turnover)
        requireView().findViewById<AppCompatTextView>(R.id.tvKTurnoverRateValue).text =
            PriceFormatter.formatPrice(
                chartPoint.turnoverRate, 2
            ) + "%"

        requireView().findViewById<AppCompatTextView>(R.id.tvKChangeAmountrValue).text =
            PriceFormatter.formatPrice(
                chartPoint.changeAmount
            )

        requireView().findViewById<AppCompatTextView>(R.id.tvKChangeAmountrValue)
            .apply {
                h.a.a.b.c(
                    this,
                    StockColors.getTrendColorFor(
                        NumberUtils.toDecimal(chartPoint.changeAmount),
                        0.0,
                    ),
                )
            }
    }

    /**
     * Left labels and a highlight label only; right and extra labels are cleared.
     */
    private fun applyKChartSettings() {
        myChartViewConfig.leftLabelConfig = createKLeftLabelConfig()
        myChartViewConfig.setRightLabelConfig(null)
        myChartViewConfig.setHighlightLabel(createTrendLabelConfig())
        myChartViewConfig.setExtraLabel(null)
    }

    /**
     * Fills the intraday detail panel from one point.
     */
    private fun bindTrendInfo(chartPoint: ChartPoint) {
        // Times outside the HK market get the R.string.key086 suffix.
        requireView().findViewById<AppCompatTextView>(R.id.tvtstTime).text =
            if (!isHkMarket())
                DateUtils.formatHourMinute(chartPoint.time) + getString(R.string.key086)
            else
                DateUtils.formatHourMinute(chartPoint.time)
        requireView().findViewById<AppCompatTextView>(R.id.tvVolumeValues).text =
            StockFormatUtils.formatShareCount(
                chartPoint.volume
            )
        // stockBean must be set before a trend point is bound.
        requireView().findViewById<AppCompatTextView>(R.id.tvPriceValue).text =
            PercentUtils.formatByType(chartPoint.price.toDouble(), stockBean!!.stkType)
        // In TREND the base is prevClose, otherwise the adapter's extendedClose, and chartAdapter
        // must be set for those periods. The result is a fraction: price 10.2 over a base of 10
        // gives 0.02, not multiplied by 100 like percentDiff in bindKLineInfo.
        val changed = if (period == Period.TREND) {
            ((chartPoint.price - prevClose) / (prevClose)).toFloat()
        } else {
            (chartPoint.price - chartAdapter!!.extendedClose) / chartAdapter!!.extendedClose
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvQuoteChangeValue).text =
            PercentUtils.formatSignedPercent(changed)
        requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue).text =
            PercentUtils.formatSignedPrice(
                chartPoint.price - if (period == Period.TREND) {
                    prevClose
                } else {
                    chartAdapter!!.extendedClose.toDouble()
                }, stockBean!!.stkType
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvAveragePricesValues).text =
            chartPoint.averagePrice?.let { PercentUtils.formatByType(it.toDouble(), stockBean!!.stkType) }

        val parseFloat =
            "" + requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue).text.toString()

        requireView().findViewById<AppCompatTextView>(R.id.tvPriceValue).apply {
            h.a.a.b.c(
                this,
                StockColors.getTrendColorFor(
                    NumberUtils.toDecimal(parseFloat.toDouble()),
                    0.0
                ),
            )
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue).apply {
            h.a.a.b.c(
                this,
                StockColors.getTrendColorFor(
                    NumberUtils.toDecimal(parseFloat.toDouble()),
                    0.0
                ),
            )
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvQuoteChangeValue).apply {
            h.a.a.b.c(
                this,
                StockColors.getTrendColorFor(
                    NumberUtils.toDecimal(parseFloat.toDouble()),
                    0.0
                ),
            )
        }

        // Turnover is volume times price: 1000 shares at 10.5 gives 10500.
        requireView().findViewById<AppCompatTextView>(R.id.tvTurnoverValue).text =
            PercentFormatter.format(chartPoint.volume * chartPoint.price)
    }
}
