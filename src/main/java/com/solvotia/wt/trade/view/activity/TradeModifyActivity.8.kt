package com.solvotia.wt.trade.view.activity

import android.text.TextUtils
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.OrderAmountBean
import com.solvotia.wt.main.login.TriggerListener
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.AnimationHelper
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.ConfirmDialog
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.TradePopup
import com.solvotia.wt.main.view.widget.ordertype.OrderTypeHelpDialog
import com.solvotia.wt.main.view.widget.OrderTypePopup
import com.solvotia.wt.main.view.widget.slid.OrderTypeDialog
import com.solvotia.wt.trade.model.bean.CurrencyOrderTypeBean
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.view.LongClickButton
import ui.text.color.TextColorBinder
import ui.text.color.TextColorResBinder
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onFocusChange
import rx.android.schedulers.AndroidSchedulers

class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(), OrderView ,OrderAmountPopup.AmountSelectListener {

    /**
     * 可卖数量
     */
    private var mSellableCount = ""
    /**
     * 融资可买数量
     */
    private var mMarginBuyCount = ""

    /**
     * 现金可买数量
     */
    private var mCashBuyCount = ""


    /**
     * 现价
     */
    private var mCurrentPrice = ""

    private var mOrderAmountBean: OrderAmountBean? = null

    private var currPagePosition = 1//资产页签当前页

    private var mOrderTypePosition = 0 //当前交易方式
    private var mQuickPricePosition = 0 //当前快速选择价格的选项
    private var mQuickPriceWindow: TradePopup? = null //快速选择价格的Window

    private var orderTypeDialog: OrderTypeHelpDialog? = null

    private fun setListeners() {
        tvAssetId.onClick {
            // The asset page is not toggled while an existing order is being modified.
            if (isModifyOrder().not()) {
                togglePage(false)
            }
        }
        ivClearStock.onClick {
                   // Clearing the stock passes empty code and name with -1.
                   changeStockWithAnimation("", "",-1, false)
        }
        tv_all_available.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.buyAll)
        }
        tvCashEnable.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.buyAll)
        }
        tvSellEnable.onClick {
            // The sellable quantity is ignored when it is blank, "-" or "0", so a tap never writes
            // those into the amount field.
            if (mSellableCount.isNullOrBlank().not() && mSellableCount != "-" && mSellableCount != "0") {
                changeAmountWithAnimation(mSellableCount)
            }
        }

        tv_half_available.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.buyHalf)
        }

        tv_one_thrid_available.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.buyThird)
        }

        tv_one_fourth_available.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.buyQuarter)

        }

        tv_all_saleable.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.sellAll)
        }

        tv_half_saleable.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.sellHalf)
        }

        tv_one_thrid_saleable.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.sellThird)
        }

        tv_one_fourth_saleable.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.sellQuarter)

        }

        ivCheckPosition.onClick {
            presenter.loadPositions()
        }
        tv_type_title.setOnClickListener {
            // The HK market opens the help dialog, created once and reused. Other markets get a
            // new OrderTypePopup on each tap.
            if (isHkMarket()) {
                if (orderTypeDialog == null) {
                    orderTypeDialog = OrderTypeHelpDialog(this, if (isHkMarket()) getString(R.string.order_type_hk_stock) else getString(R.string.order_type_us_stock),if (isHkMarket()) 2 else 1)
                }
                orderTypeDialog?.show()
            } else {
                OrderTypePopup(this).show()
            }
        }

        tvOrderType.onClick {
            // The current order type is marked selected before the list is handed to the dialog,
            // so the dialog shows it checked.
            val selectedBean = mOrderTypeList[mOrderTypePosition]
            selectedBean.isSelect = true
            mOrderTypeList[mOrderTypePosition] = selectedBean
            val dialog = OrderTypeDialog(this@TradeModifyActivity, mOrderTypeList)
            dialog.show()
            dialog.setListener(object : OrderTypeDialog.OrderTypeListener {
                override fun onDescriptionClick() {
                    dialog.dismiss()
                    if (orderTypeDialog == null) {
                        orderTypeDialog = OrderTypeHelpDialog(this@TradeModifyActivity, if (isHkMarket()) getString(R.string.order_type_hk_stock) else getString(R.string.order_type_us_stock),if (isHkMarket()) 2 else 1)
                    }
                    orderTypeDialog?.show()
                }

                override fun onOrderTypeSelected(data: CurrencyOrderTypeBean?) {
                    tvOrderType.text = data?.orderType
                    // The new index goes to changeWithOrderType while mOrderTypePosition still
                    // holds the old one. The next lines then clear the old entry's flag and only
                    // afterwards move the position, so this order must be kept.
                    changeWithOrderType(mOrderTypeList.indexOf(data))

                    val bean = mOrderTypeList[mOrderTypePosition]
                    // This toggles the previously selected entry, which was set true when the
                    // dialog opened, so it ends up unselected.
                    bean.isSelect = !bean.isSelect
                    mOrderTypeList[mOrderTypePosition] = bean

                    mOrderTypePosition = mOrderTypeList.indexOf(data)
                    //价格为空时填入0
                    if (TextUtils.isEmpty(entrustPrice) && mOrderTypePosition == 1) {
                        etPrice.setText("0")
                    }
                    lockOrActiveButton()

                    dialog.dismiss()
                }

            })
        }
        etPrice.onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                // Leaving the price field normalizes the typed value through the presenter.
                presenter?.normalizePrice()
            } else {
                // Focusing the price field for manual entry drops any appointed quick-price
                // choice.
                resetAppointPrice()
            }
        }
        etAmount.onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                presenter?.normalizeAmount()
            }
        }

        // The keyboard can hide without a focus change, so both fields are normalized here too.
        rlRoot.setOnSoftInputChangedListener {
            presenter?.normalizePrice()
            presenter?.normalizeAmount()
        }

         ivPriceMinus.setLongClickRepeatListener(object : LongClickButton.RepeatListener{
             override fun onRepeat() {
                 // Stepping the price down requires an existing price. Stepping up (below) does
                 // not, so it can start from an empty field.
                 if (isChooseStock() && !TextUtils.isEmpty(entrustPrice)) {
                     presenter?.stepEntrustPrice(false)
                     resetAppointPrice()
                 }
             }

         } )
        ivPriceMinus.onClick {
            if (isChooseStock() && !TextUtils.isEmpty(entrustPrice)) {
                presenter?.stepEntrustPrice(false)
                resetAppointPrice()
            }
        }
        ivPricePlus.setLongClickRepeatListener(object : LongClickButton.RepeatListener{
            override fun onRepeat() {
                if (isChooseStock()){
                    presenter?.stepEntrustPrice(true)
                    resetAppointPrice()

                }
            }

        })
        ivPricePlus.onClick {
            if (isChooseStock()) {
                presenter?.stepEntrustPrice(true)
                resetAppointPrice()
            }
        }
        ivAmountMinus.setLongClickRepeatListener(object : LongClickButton.RepeatListener{
            override fun onRepeat() {
                // As with price, decrementing needs an existing amount, while incrementing works
                // from empty.
                if (isChooseStock() && !TextUtils.isEmpty(entrustAmount)){
                    presenter?.stepEntrustAmount(false)

                }
            }
        })
        ivAmountMinus.onClick {
            if (isChooseStock() && !TextUtils.isEmpty(entrustAmount)) {
                presenter?.stepEntrustAmount(false)
            }
        }
        ivAmountPlus.setLongClickRepeatListener(object : LongClickButton.RepeatListener{
            override fun onRepeat() {
                if (isChooseStock()){
                    presenter?.stepEntrustAmount(true)

                }
            }
        })
        ivAmountPlus.onClick {
            if (isChooseStock()) {
                presenter?.stepEntrustAmount(true)
            }
        }

        initEtPrice()
        initEtAmount()

        ivQuickAmount.onClick {
            // Quick amount and quick price do nothing until a stock is chosen.
            if (!isChooseStock()){
                return@onClick
            }
            // Quick amount toggles the percentage panel. The keyboard is hidden so the panel is
            // not covered.
            ivQuickAmount.isSelected = !ivQuickAmount.isSelected
            constrain_percent.visibility= if (ivQuickAmount.isSelected)View.VISIBLE else View.GONE
            hideInput()
            initPecentView()
        }
        ivCheckAll.onClick {
            ivCheckAll.isSelected = !ivCheckAll.isSelected
            if (ivCheckAll.isSelected) {
                llTab.visibility = View.VISIBLE
                tlAsset.visibility = View.VISIBLE
                // Reopening the asset tabs returns to the last viewed page without animation.
                vpAsset.setCurrentItem(currPagePosition, false)
            } else {
                tlAsset.visibility = View.GONE
                llTab.visibility = View.GONE
            }
        }

        ivQuickPrice.onClick {
            if (!isChooseStock()){
                return@onClick
            }
            // The quick-price popup is built once and reused. Its item listener reads the bid and
            // ask at selection time, not at build time.
            if (mQuickPriceWindow == null) {
                mQuickPriceWindow = TradePopup.Builder(this@TradeModifyActivity).apply {
                    setItems(mQuickPriceList)
                    setArrowOffset(16)
                    setAnchor(ivQuickPrice)
                    setOffset(-60, 0)
                    setItemListener(object : TradePopup.ItemSelectListener {
                        override fun onItemSelected(position: Int) {
                            mQuickPricePosition = position
                            // Position 0 only restores the title and leaves the current price
                            // unchanged. Positions 1–4 fill the price from the current, middle,
                            // bid-one or ask-one values.
                            when (mQuickPricePosition) {
                                0 -> { //恢复
                                    tvPriceTitle.text = getString(R.string.trade_entrust_price)
                                    TextColorResBinder.bind(tvPriceTitle, R.color.ui_text_little_title)
                                }
                                1 -> { //现价
                                    tvPriceTitle.text = getString(R.string.trade_entrust_price_current)
                                    TextColorResBinder.bind(tvPriceTitle, R.color.ui_text_little_title)

                                    if (!TextUtils.isEmpty(mCurrentPrice)) {
                                        changePriceWithAnimation(mCurrentPrice)
                                    }
                                }
                                2 -> { //中间价
                                    tvPriceTitle.text = getString(R.string.middle_price)
                                    TextColorResBinder.bind(tvPriceTitle, R.color.ui_text_little_title)

                                    val bidOneValue = mBuyAndSellFragment.getBidOne()
                                    val askOneValue = mBuyAndSellFragment.getAskOne()
                                    // The middle price is (bid one + ask one) / 2, rounded half-up
                                    // to two decimals. For example, a bid of 10.12 and an ask of
                                    // 10.15 give 20.27 / 2 = 10.135, which becomes "10.14". Both
                                    // quote strings must parse as decimals for the BigDecimal
                                    // constructor. Dividing by 2 without a scale works only
                                    // because halving a terminating decimal always terminates.
                                    val middleValue = BigDecimal(bidOneValue).add(BigDecimal(askOneValue))
                                        .divide(BigDecimal(2)).setScale(2, RoundingMode.HALF_UP)
                                        .toPlainString()
                                    // A middle value equal to the string "0" is not applied. Any
                                    // other result replaces the price.
                                    if (!TextUtils.isEmpty(middleValue) && StringUtils2.isNotEqual(middleValue, "0")) {
                                        changePriceWithAnimation(middleValue)
                                    }
                                }
                                3 -> { //买一价
                                    val buyOneValue = mBuyAndSellFragment.getBidOne()
                                    tvPriceTitle.text = getString(R.string.trade_entrust_price_bidone)
                                    TextColorBinder.applyColor(tvPriceTitle, StockColors.getUpColor())

                                    // An empty or "0" bid or ask is not written into the price.
                                    if (!TextUtils.isEmpty(buyOneValue) && StringUtils2.isNotEqual(buyOneValue, "0")) {
                                        changePriceWithAnimation(buyOneValue)
                                    }
                                }
                                4 -> { //卖一价
                                    val sellOneValue = mBuyAndSellFragment.getAskOne()
                                    tvPriceTitle.text = getString(R.string.trade_entrust_price_askone)
                                    TextColorBinder.applyColor(tvPriceTitle, StockColors.getDownColor())

                                    if (!TextUtils.isEmpty(sellOneValue) && StringUtils2.isNotEqual(sellOneValue, "0")) {
                                        changePriceWithAnimation(sellOneValue)
                                    }
                                }
                            }
                            // The mask is cleared both on selection and on dismiss, so it never
                            // stays visible after the popup closes.
                            showMongoliaLayer(false)
                        }
                    })
                    setDismissListener(object : TradePopup.DismissCallback {
                        override fun onDismiss() {
                            showMongoliaLayer(false)
                        }
                    })
                }.build()
            }
            mQuickPriceWindow?.show()
            showMongoliaLayer(true)
            hideInput()
            // Moving focus to the title takes it away from the price field, which triggers price
            // normalization through its focus listener.
            tvPriceTitle.requestFocus()
        }

        tvBuy.onClick {
            // A locked account gets a dialog whose confirm button opens customer service, and no
            // order flow starts.
            if (isLock()) {
                ConfirmDialog(this@TradeModifyActivity).apply {
                    setConfirmListener(View.OnClickListener {
                        WebNavigator.openCustomerService(this@TradeModifyActivity, false)
                    })
                    show()
                }
                return@onClick
            }
            (presenter as TradeEntrustPresenter).checkClientRestriction(this@TradeModifyActivity, object : TriggerListener {
                override fun onTrigger() {
                    if (presenter?.getFundAccount() != null) {
                        presenter?.showEntrustNotice("1")
                    }
                }
            })
        }

        llBuy.onClick {
            if (isLock()) {
                ConfirmDialog(this@TradeModifyActivity).apply {
                    setConfirmListener(View.OnClickListener {
                        WebNavigator.openCustomerService(this@TradeModifyActivity, false)
                    })
                    show()
                }
                return@onClick
            }
            (presenter as TradeEntrustPresenter).checkClientRestriction(this@TradeModifyActivity, object : TriggerListener {
                override fun onTrigger() {
                    if (presenter?.getFundAccount() != null) {
                        presenter?.showEntrustNotice("1")
                    }
                }
            })
        }

        com.jakewharton.rxbinding.b.a.a(tvSell).X(1L, TimeUnit.SECONDS).S(AndroidSchedulers.mainThread()).Q {
            (presenter as TradeEntrustPresenter).checkClientRestriction(this@TradeModifyActivity, object : TriggerListener {
                override fun onTrigger() {
                    if (presenter?.getFundAccount() != null) {
                        // "2" is passed here for sell, in contrast to "1" for buy.
                        presenter?.showEntrustNotice("2")
                    }
                }
            })
        }.let { addSubscription(it) }

        //保证金买入可买或者现金可买
        tvCashOrSellEnable.onClick {
            // The cash-buy count is filled only when the margin-buy count is not the string "0".
            if (StringUtils2.isNotEqual(mMarginBuyCount, "0")) {
                changeAmountWithAnimation(mCashBuyCount)
                AnimationHelper.flashBackground(tvCashOrSellEnable)
            }
        }

        //切换分时图
        tvToggleTimeSharing.onClick {
            showTimeSharing()
        }
        tvPriceAndChangePct.onClick {
            showTimeSharing()
        }
        tvPriceAndChangePctRight.onClick {
            showTimeSharing()
        }
        tvStockName.onClick {
            showTimeSharing()
        }
    }



}
