/*
 * Binds each PanelBean quote to a watch-list row and flashes a coloured background when its price
 * changes. convert fills the name, code, price, change percent and colours. It shows a pre- or
 * after-market line only for US assets, draws the intraday mini chart, then compares the formatted
 * price with item.oldPrice to decide whether to flash. upDateChange and upDateReplace change a
 * stored bean inside a main-thread coroutine, then redraw its row through notifyBean, which finds
 * the row again by lookup. animatorFlag and animator live on each bean and are shared by convert
 * and the two animation listeners.
 */
package com.solvotia.wt.quotation.view.adapter

import android.text.TextUtils
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.FontTextView
import com.solvotia.wt.widget.ext.hide
import com.solvotia.wt.widget.ext.show
import com.solvotia.wt.widget.ext.showOrHide
import com.solvotia.wt.widget.linkchart.MiniChartView
import com.solvotia.wt.widget.linkchart.model.IntradayChartData
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.garrevio.common.ui.adapter.PayloadAdapter
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.StringUtils2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SelfStockListAdapter : PayloadAdapter<PanelBean, BaseViewHolder>(null) {


    init {
        // 注册条目类型对应的布局
        setMultiTypeDelegate(LayoutTypeResolver())
        // The layouts are registered on the delegate installed just above, so setMultiTypeDelegate
        // has to run before this lookup.
        val provider: com.chad.library.adapter.base.util.MultiTypeDelegate<PanelBean> = getMultiTypeDelegate()
        provider.registerItemType(0, R.layout.item_self_stock)
        provider.registerItemType(-1, R.layout.item_self_fund)
    }

    protected override fun convert(helper: BaseViewHolder?, item: PanelBean?) {
        if (item != null && helper != null) {
            // Only type-0 rows get quote text, colours and the extended-session line; the chart
            // and flash steps below run for every row type.
            if (helper.getItemViewType() == 0) {
                val changePct = NumberUtils.parseDouble(item.changePct)
                val assetId = NumberUtils.safeString(item.assetId)
                helper.setText(R.id.stock_name, item.name)
                val price = helper.getView<FontTextView>(R.id.tvStockPrice)
                // This copies the text tvStockPrice still holds from this holder's previous bind,
                // so it must run before the price is overwritten a few lines below.
                helper.setText(R.id.oldPrice, price?.text.toString())
                helper.setText(R.id.tvStockCode, StockFormatUtils.stripMarketSuffix(item.assetId))
                helper.setText(
                    R.id.tvStockPrice, StockCodeHelper.formatStockCode(
                        item.price,
                        assetId,
                        StockCodeHelper.getCodeType(item.stype)
                    )
                )
                helper.setText(R.id.tvChangePct, NumberFormatter.formatPercent(changePct))
                QuoteColor.applyCardChange(
                    helper.getView(
                        R.id.cardViewChangePct
                    ), helper.getView(R.id.tvChangePct), NumberUtils.parseDouble(
                        item.changePct
                    ), true
                )

                // 涨跌
                QuoteColor.applyTextChange(
                    helper.getView(
                        R.id.tvStockPrice
                    ), NumberUtils.parseDouble(item.changePct), false
                )
                val tvStockCode =
                    helper.getView<FontTextView>(R.id.tvStockCode)
                tvStockCode.setCompoundDrawablesWithIntrinsicBounds(
                    StockFormatUtils.getMarketLogoRes(item.assetId), 0, 0, 0
                )
                // Example: sessionStatus -1 with beforePrice "12.3" counts as pre-market, but
                // beforePrice "0" or an empty string does not; isAfterChange applies the same test
                // with -2 and afterPrice.
                val isBeforeChange =
                    (item.sessionStatus == -1 && !TextUtils.isEmpty(item.beforePrice) && !StringUtils2.isEqual(
                        item.beforePrice,
                        "0"
                    ))
                val isAfterChange =
                    (item.sessionStatus == -2 && !TextUtils.isEmpty(item.afterPrice) && !StringUtils2.isEqual(
                        item.afterPrice,
                        "0"
                    ))
                // The extended-session price, percent and status badge appear only for US assets
                // with pre- or after-market data; every other row hides all three views, which
                // clears them on a recycled holder.
                if (MarketType.fromSymbolSuffix(assetId) === MarketType.US
                    && (isBeforeChange || isAfterChange)
                ) {
                    showOrHide(helper.getView(R.id.tvPanPrice), true)
                    showOrHide(helper.getView(R.id.tvPanChangePct), true)
                    showOrHide(helper.getView(R.id.cvPanStatus), true)
                    // When both flags could be true, the pre-market values win because that branch
                    // is checked first.
                    if (isBeforeChange) {
                        (helper.getView<View?>(R.id.tvPanPrice) as FontTextView).text =
                            StockCodeHelper.formatStockCode(
                                item.beforePrice,
                                assetId,
                                StockCodeHelper.getCodeType(item.stype)
                            )
                        (helper.getView<View?>(R.id.tvPanChangePct) as FontTextView).text =
                            NumberFormatter.formatPercent(NumberUtils.parseDouble(item.beforeChangePct))
                        (helper.getView<View?>(R.id.tvPanStatus) as FontTextView).text =
                            context.getString(R.string.status_before_opening)
                    } else if (isAfterChange) {
                        (helper.getView<View?>(R.id.tvPanPrice) as FontTextView).text =
                            StockCodeHelper.formatStockCode(item.afterPrice, assetId, StockCodeHelper.getCodeType(item.stype))
                        (helper.getView<View?>(R.id.tvPanChangePct) as FontTextView).text =
                            NumberFormatter.formatPercent(NumberUtils.parseDouble(item.afterChangePct))
                        (helper.getView<View?>(R.id.tvPanStatus) as FontTextView).text =
                            context.getString(R.string.status_after_opening)
                    }
                } else {
                    showOrHide(helper.getView(R.id.tvPanPrice), false)
                    showOrHide(helper.getView(R.id.tvPanChangePct), false)
                    showOrHide(helper.getView(R.id.cvPanStatus), false)
                }
            }
            // The chart is drawn only when fenShiTime is present and has at least one point;
            // otherwise the chart view keeps whatever it showed before.
            val data: IntradayChartData? = item.fenShiTime
            if (data != null) {
                if (!data.data.isEmpty()) {
                    // The point count is set before setNewData so the chart is laid out with it
                    // when the data arrives.
                    data.setPointCount(331)
                    // The line colour follows the sign of changePct: 0.8 gives the up colour, -0.8
                    // the down colour and exactly 0 the tertiary text colour.
                    if (NumberUtils.parseDouble(item.changePct) > 0) {
                        helper.getView<MiniChartView>(R.id.mMiniChartView).setLineColor(StockColors.getUpColor())
                    } else if ((NumberUtils.parseDouble(item.changePct) < 0)) {
                        helper.getView<MiniChartView>(R.id.mMiniChartView).setLineColor(StockColors.getDownColor())
                    } else {
                        helper.getView<MiniChartView>(R.id.mMiniChartView).setLineColor(StockColors.getTertiaryTextColor())

                    }
                    helper.getView<MiniChartView>(R.id.mMiniChartView).setNewData(item.fenShiTime)
                }
            }
            // The old price is formatted with the same code type and asset id as the new price, so
            // the two can be compared as strings.
            val oldPrice = StockCodeHelper.formatStockCode(
                item.oldPrice,
                NumberUtils.safeString(item.assetId),
                StockCodeHelper.getCodeType(item.stype)
            )
            // A formatted baseline of "0" counts as having no previous price: the current price
            // becomes the baseline and no flash starts.
            if (oldPrice == "0") {
                item.oldPrice = item.price
                return
            }
            // animatorFlag is true once a flash has finished (set by AnimationStopListener). A
            // plain rebind then keeps the background out of sight instead of replaying it, and
            // item.oldPrice is left as it was.
            if (item.animatorFlag) {
                helper.setGone(
                    R.id.stock_bg,
                    false
                )
            } else {
                val newPrice = StockCodeHelper.formatStockCode(
                    item.price,
                    item.assetId,
                    StockCodeHelper.getCodeType(item.stype)
                )
                // Both prices are compared as formatted strings. When the result is 0, the
                // baseline moves to the new price and no flash is shown.
                if (StringUtils2.compare(newPrice, oldPrice) == 0) {
                    item.oldPrice = item.price
                    return
                }
                // The background is made visible before the animator fades it in, so the flash can
                // be seen.
                helper.setGone(R.id.stock_bg, true)
                // Any running flash for this bean is cancelled before a new one is built on the
                // same view.
                if (item.animator != null) {
                    item.animator?.cancel()
                }
                val stockBg: View = helper.getView<View>(R.id.stock_bg)

                // The flash colour comes from the same comparison as above: a result of 1 gives
                // the up colour, and any other non-zero result gives the down colour.
                stockBg.background =
                    DrawableCreator.Builder().
                    setGradientAngle(0).setGradientColor(
                    0,
                    if (StringUtils2.compare(newPrice, oldPrice) == 1) StockColors.getUpColor() else StockColors.getDownColor()
                ).build()
                val animator: com.github.florent37.viewanimator.AnimationBuilder =
                    com.github.florent37.viewanimator.ViewAnimator.animate(stockBg)
                // The alpha goes from 0 to 1 and back to 0 over one second, so the view ends fully
                // transparent before the stop listener hides it.
                animator.alpha(0f, 1f, 0f)
                animator.duration(1000L)
                animator.onStart(AnimationStartListener(item, stockBg))
                animator.onStop(AnimationStopListener(item, stockBg))
                // The started animator is kept on the bean so a later price change can cancel it.
                // item.oldPrice is not moved on this path.
                item.animator = animator.start()
                // For status 2 the halt text replaces the formatted price set earlier, but only on
                // binds that start a flash.
                if (item.status == 2) {
                    helper.setText(R.id.tvStockPrice, R.string.stock_status_halt)
                }
            }
        }
    }

    /**
     * This copies the quote fields from bean into the stored item at position and resets
     * animatorFlag so the next bind may flash. It then redraws that single row. The coroutine runs
     * on the main scope, so the copy is finished before notifyItemChanged(position) is called.
     */
    fun upDateChange(position: Int, bean: PanelBean) {
        // position must be a valid index of getData(), or get throws before the coroutine is
        // launched.
        val panelBeanUs = getData().get(position)
        // MainScope dispatches on the main thread, and async inherits that context, so the field
        // copy and the redraw both run there, one after the other.
        MainScope().launch {
            async {
                // Clearing animatorFlag lets the next convert of this bean compare prices and
                // flash again.
                panelBeanUs.animatorFlag = false
                panelBeanUs.changePct = bean.changePct
                panelBeanUs.price = bean.price
                panelBeanUs.sessionStatus = bean.sessionStatus
                panelBeanUs.beforePrice = bean.beforePrice
                panelBeanUs.beforeChange = bean.beforeChange
                panelBeanUs.beforeChangePct = bean.beforeChangePct
                panelBeanUs.afterPrice = bean.afterPrice
                panelBeanUs.afterChangePct = bean.afterChangePct
                panelBeanUs.afterChange = bean.afterChange
            }.await()
            // The row of the bean that changed: the list may have been replaced meanwhile.
            notifyBean(panelBeanUs)
        }
    }

    fun upDateReplace(
        isReplaceYet: Boolean,
        index: Int,
        fenShiTimeListDataBean: List<IntradayChartData.ChartPoint>,
        newData: List<List<Double>>
    ) {
        // index must be a valid index of getData(); the bean is captured now and its row is found
        // again after the update.
        val panelBeanUs = getData().get(index)
        MainScope().launch {
            async {
                val kRealTimeDataArray = panelBeanUs.data
                val fenShiTimeData: IntradayChartData = panelBeanUs.fenShiTime
                val dataBeanList = fenShiTimeData.data
                // With isReplaceYet the last chart point and the last data row are dropped before
                // the new ones are appended. Example: 120 points plus one new point stays at 120,
                // with the newest point replaced; without the flag it becomes 121. Both lists must
                // be non-empty here, or indexing size - 1 throws.
                if (isReplaceYet) {
                    // remove(element) drops the first element equal to the last one, which is the
                    // last one when no earlier point is equal to it.
                    dataBeanList.remove(dataBeanList[dataBeanList.size - 1])
                    dataBeanList.addAll(fenShiTimeListDataBean)
                    panelBeanUs.fenShiTime.data = dataBeanList
                    kRealTimeDataArray.remove(kRealTimeDataArray[kRealTimeDataArray.size - 1])
                    kRealTimeDataArray.addAll(newData)
                    panelBeanUs.data = kRealTimeDataArray
                } else {
                    dataBeanList.addAll(fenShiTimeListDataBean)
                    kRealTimeDataArray.addAll(newData)
                    panelBeanUs.data = kRealTimeDataArray
                    panelBeanUs.fenShiTime.data = dataBeanList
                }
            }.await()
            notifyBean(panelBeanUs)
        }
    }

    private fun notifyBean(bean: PanelBean) {
        // indexOf finds the bean by equality in the current data. A result of -1, when the bean is
        // no longer in the list, triggers no redraw.
        val position = getData().indexOf(bean)
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    override fun convertPayload(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        // 局部刷新不做处理
    }

    /**
     * Every item is mapped to type 0, so rows typed by this resolver use the stock layout.
     */
    class LayoutTypeResolver : com.chad.library.adapter.base.util.MultiTypeDelegate<PanelBean?>() {
        override fun getItemType(data: PanelBean?): Int = 0
    }
    /**
     * 开始动画,重置为false
     */
    class AnimationStartListener(private val data: PanelBean?,private val view: View?) : com.github.florent37.viewanimator.AnimationListener.Start {
        override fun onStart() {
            // The flag is cleared while the flash runs, and the view is shown so the alpha change
            // is visible.
            data?.animatorFlag = false
             view?.show()
        }
    }
    /**
     * 动画结束后执行
     */
    class AnimationStopListener(private val data: PanelBean?,private  val view: View?) : com.github.florent37.viewanimator.AnimationListener.Stop {
        override fun onStop() {
            // Setting the flag marks the flash as finished, so convert skips it on later rebinds
            // until upDateChange clears the flag. The animator is dropped so there is nothing left
            // to cancel.
            data?.animatorFlag = true
            if (data != null) {
                data.animator = null
            }
            view?.hide()

        }
    }
}
