package com.solvotia.wt.trade.view.activity

import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.solvotia.wt.R
import com.solvotia.wt.asset.event.PlaceholderItem
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.position.adapter.PositionPanelAdapter
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.EntrustNoticeBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.Position
import com.solvotia.wt.main.bean.WarrantEntrustNoticeBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeHelper
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.DialogOrderView
import com.solvotia.wt.main.view.widget.DialogWarrantOrderView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.PositionPopup
import com.solvotia.wt.trade.model.bean.AssetBean
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.LogUtils
import com.garrevio.common.utils.NullUtils
import kotlinx.android.synthetic.main.activity_trade_modify.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Screen for placing and modifying trade orders.
class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(), OrderView, OrderAmountPopup.AmountSelectListener {

    private var mMarketType: MarketType? = null
    private lateinit var mStockCode: String
    private var panelBean: PanelBean? = null
    private var orderView: DialogOrderView? = null
    private var orderDialog: AlertDialog? = null
    private var positionsPop: PositionPopup? = null
    private var mNavBar: View? = null
    private var mSellableCount = ""
    private var mKeepCostPrice = ""
    private var mBuyUnit = ""
    private var mIsDark = false

    /**
     * The child view is registered before the height update, so the update can measure the view at
     * that position.
     */
    fun setViewInitHeight(view: View, position: Int) {
        vpAsset.putChildView(view, position)
        vpAsset.updateHeight(position)
    }

    fun setOrderDialog(orderDialog: AlertDialog?) {
        this.orderDialog = orderDialog
    }

    fun setPanelBean(panelBean: PanelBean?) {
        this.panelBean = panelBean
    }

    fun setMNavBar(mNavBar: View?) {
        this.mNavBar = mNavBar
    }

    override fun setEntrustPrice(price: String) {
        etPrice.setText(price)
    }

    override fun populateFundAccount() {
        initTradeDataView()

    }

    override fun refreshOrderView() {
        // Only the cash-enabled amount is refreshed here. Nothing happens until the buy notice
        // dialog has created orderView.
        orderView?.updateCashEnableAmount(cashEnableAmount)
    }

    override fun setEntrustAmount(entrustAmount: String) {
        etAmount.setText(entrustAmount)
    }

    override fun showDealingView() {
        showWaiting(getString(R.string.entrust_dealing), true)
    }

    override fun showEntrustSuccessView() {
        dismissWaiting()
        // A successful modify closes the screen, while a new order stays open and shows a toast.
        if (isModifyOrder()) finish()
        else ToastHelper.showToastText(getString(R.string.entrust_success))
    }

    override fun showEntrustFailView(message: String?) {
        dismissWaiting()
        if (isModifyOrder()) {
            // A null failure message is converted before it is formatted into the message shown to
            // the user.
            ToastHelper.showToastText(String.format(getString(R.string.modify_fail), NullUtils.null2String(message)))
        } else ToastHelper.showToastText(String.format(getString(R.string.entrust_fail), NullUtils.null2String(message)))
    }

    override fun populatePositionData(positionList: MutableList<Position>?) {
        if(!CollectionUtils.isEmpty(positionList)){
            // Only positions whose stock_code matches the current stock are kept. When several
            // match, each pass overwrites the values, so the last match wins.
            val filterPositions = positionList?.filter {
                TextUtils.equals(mStockCode, it.stock_code)
            }

            filterPositions?.forEach {
                // HK prices are shown with four decimals; every other market uses the US price
                // format.
                mKeepCostPrice = NullUtils.null2String(if (isHkMarket()) {
                    NumberFormatter.formatFourDecimalsChecked(it.keep_cost_price)
                } else {
                    NumberFormatter.formatUsPrice(it.keep_cost_price)
                })
                // The sellable count and its label change only in dark mode; otherwise only the
                // kept cost price is updated.
                if (mIsDark) {
                    mSellableCount = TradeHelper.getValidAmount(mMarketType, NullUtils.number2String(it.enable_amount), mBuyUnit)
                    tvSellEnable.text = String.format(getString(R.string.trade_sell_enable), mSellableCount, "")
                }
            }
        }


    }

    override fun setOrderMoney(orderMoneyStr: String) {
        if (isModifyOrder()) {
            tvModOrderSum.text = orderMoneyStr
        } else {
            // Both branches assign the same string, so text containing "--" is shown unchanged.
            tvOrderSum.text = if (orderMoneyStr.contains("--")) "$orderMoneyStr" else orderMoneyStr
        }
    }


    override fun showEntrustBuyNoticeDialog(entrustNoticeBean: EntrustNoticeBean?) {
        entrustNoticeBean?.marketType = mMarketType
        // The notice is cast to WarrantEntrustNoticeBean, so a warrant flow that passes another
        // bean subtype throws ClassCastException here. Unlike the non-warrant branch, this path
        // has no try/catch.
        if (isWarrant) {
            val warrantOrderView = DialogWarrantOrderView(this)
                .apply { warrantEntrustNoticeBean = entrustNoticeBean as WarrantEntrustNoticeBean }
            DialogBuilder(this)
                .withTitle(entrustNoticeBean?.title)
                .withView(warrantOrderView)
                .withNegativeButton(R.string.cancel, null)
                .withPositiveButton(R.string.trade_btn_buy_confirm) { _, _ ->
                    LogUtils.info("tag_trade_modify : click warrant detailDialog entrust confirm-buy")
                    if (isModifyOrder()) {
                        presenter?.modifyEntrust()
                    } else {
                        presenter?.buy()
                    }
                }
                .create()
        } else {
            // Exceptions while building or showing the buy dialog are reported to Bugly and
            // swallowed, so a failure leaves no dialog on screen and no crash.
            try {
                if (orderView == null) {
                    orderView = DialogOrderView(this)
                }
                // The same DialogOrderView is reused across calls, so each new notice replaces the
                // previous bean before the dialog is built or reshown.
                orderView?.entrustNoticeBean = entrustNoticeBean

                // The dialog is built only on the first call; later calls just show it again. The
                // title and confirm handler therefore keep what was set on the first build, while
                // the order view shows the new bean.
                if (orderDialog == null) {
                    orderDialog = DialogBuilder(this)
                        .withTitle(entrustNoticeBean?.title)
                        .withView(orderView)
                        .withNegativeButton(R.string.cancel, null)
                        .withPositiveButton(R.string.trade_btn_buy_confirm) { dialogInterface, i ->
                            LogUtils.info("tag_trade_modify : click detailDialog entrust confirm-buy")
                            // Dark mode takes priority over modify mode, so a dark-mode confirm
                            // always goes to quickBuy, even while modifying an order.
                            if (mIsDark) {
                                presenter?.quickBuy()
                            } else if (isModifyOrder()) {
                                presenter?.modifyEntrust()
                            } else {
                                presenter?.buy()
                            }

                        }
                        .create()
                } else {
                    orderDialog?.show()
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }

        }
    }

    override fun showEntrustSellNoticeDialog(entrustNoticeBean: EntrustNoticeBean?) {
        // A fresh view and dialog are built on every sell notice, unlike the buy path, which
        // caches both.
        val view = DialogOrderView(this).apply {
            if (mIsDark) {
                setDarkTipVisible(true)
            } else {
                setDarkTipVisible(false)
            }
            this.entrustNoticeBean = entrustNoticeBean
        }
        DialogBuilder(this)
            .withTitle(entrustNoticeBean?.title)
            .withView(view)
            .withNegativeButton(R.string.cancel, null)
            .withPositiveButton(R.string.trade_btn_sell_confirm) { _, _ ->
                LogUtils.info("tag_trade_modify : click detailDialog entrust confirm-sell")
                // Same priority as the buy dialog: dark mode goes to quickSell before the modify
                // and plain-sell paths are checked.
                if (mIsDark) {
                    presenter?.quickSell()
                } else if (isModifyOrder()) {
                    presenter?.modifyEntrust()
                } else {
                    presenter?.sell()
                }
            }
            .create()

    }

    /**
     * A count of 0 hides the badge; any other value is shown as text.
     */
    fun setHintNums(position: Int) {
        if (position == 0) {
            tvOrderNum.visibility = View.GONE
        } else {
            tvOrderNum.visibility = View.VISIBLE
            tvOrderNum.text = position.toString()
        }
    }


    override fun setDialogPositionData(filterList: MutableList<AssetBean.PositionsBean>?) {
        // With an empty list, neither the popup nor the overlay is shown.
        if (CollectionUtils.isEmpty(filterList)) return
        // Positions are filtered by money_type: "2" for the HK market and "1" for all others.
        val filterMoneyType = if (isHkMarket()) {
            "2"
        } else {
            "1"
        }
        val position = filterList?.filter {
            TextUtils.equals(filterMoneyType, it.money_type)
        }
        var headers =
            mutableListOf<String>(getString(R.string.trade_position_entrust_price_amount),
                getString(R.string.trade_position_price_market_value),
                getString(R.string.today_position_profit),
                getString(R.string.trade_position_profit))

        // The popup opens sorted by stock name. The sort listener below always re-sorts the
        // filtered source list, never a list sorted earlier.
        position?.let { source ->
            var afterPositions: List<AssetBean.PositionsBean>? = position.toMutableList().sortedWith(
                StockNameComparator())
            // The popup is built once. Later calls only swap its data, so the anchor, offsets and
            // dismiss listener stay as first set.
            if (positionsPop == null) {
                positionsPop = PositionPopup.Builder(this)
                    .setPositions(afterPositions)
                    .setHeaders(headers)
                    .setAnchor(ivCheckPosition)
                    .setxOffset(-10)
                    .setyOffset(0)
                    .setDismissListener(object : PositionPopup.DismissCallback {
                        override fun onDismiss() {
                            showMongoliaLayer(false)
                        }


                    }).build()
            } else {
                positionsPop!!.adapter.setPositions(afterPositions)
            }
            positionsPop?.show()
            // The sort listener is set again on every call and replaces the earlier one. This
            // keeps it tied to the current source list.
            positionsPop?.adapter?.setSortListener(object : PositionPanelAdapter.SortListener {
                override fun onSort(column: Int, order: Int) {
                    // Order 1 means ascending; any other value means descending. An unknown column
                    // produces null, which is passed straight to the adapter.
                    afterPositions = when (column) {
                        0 ->
                            if (order == 1) {
                                // An ascending name sort uses the raw-name comparator for the
                                // English locale. The descending sort uses one comparator for all
                                // locales.
                                if (LocaleUtils.isEnglish()) {
                                    source.sortedWith(SortComparators.RawStockNameAscComparator())
                                } else {
                                    source.sortedWith(SortComparators.StockNameAscComparator())
                                }
                            } else {
                                source.sortedWith(SortComparators.StockNameDescComparator())
                            }
                        1 -> if (order == 1) {
                            source.sortedWith(SortComparators.MarketValueAscComparator())
                        } else {
                            source.sortedWith(SortComparators.MarketValueDescComparator())
                        }
                        2 -> if (order == 1) {
                            source.sortedWith(SortComparators.MarketValueAscComparatorAlt())
                        } else {
                            source.sortedWith(SortComparators.MarketValueDescComparatorAlt())
                        }
                        3 -> if (order == 1) {
                            source.sortedWith(SortComparators.DayIncomeAscComparator())
                        } else {
                            source.sortedWith(SortComparators.DayIncomeDescComparator())
                        }
                        4 -> if (order == 1) {
                            source.sortedWith(SortComparators.IncomeAscComparator())
                        } else {
                            source.sortedWith(SortComparators.IncomeDescComparator())
                        }
                        else -> null
                    }
                    positionsPop?.adapter?.setPositions(afterPositions)

                    // The adapter data is swapped first and the scroll panel notified afterwards,
                    // so the redraw uses the new order.
                    positionsPop?.getScrollPanel()?.notifyDataChanged()
                }
            })
        }
        // The overlay is shown each time the popup is requested and hidden again by the popup's
        // dismiss callback.
        showMongoliaLayer(true)
    }

    /**
     * Each PlaceholderItem event, delivered on the main thread, reloads the fund account. That
     * reload ends in populateFundAccount, which rebuilds the trade data view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaceholderItem) {
        presenter?.loadFundAccount()
    }

}
