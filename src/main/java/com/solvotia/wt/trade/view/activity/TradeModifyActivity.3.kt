package com.solvotia.wt.trade.view.activity

import android.text.TextUtils
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.EnableAmountBuyBean
import com.solvotia.wt.main.bean.OrderAmountBean
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.trade.net.TradeApi
import com.solvotia.wt.trade.net.TradeRequest
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.jakewharton.rxbinding.widget.textChanges
import com.garrevio.common.utils.StringUtils2
import kotlinx.android.synthetic.main.activity_trade_modify.*
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Screen for changing an order's price and amount; each field edit re-locks the submit button and
 * refreshes the order total before any network work.
 */
class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(), OrderView, OrderAmountPopup.AmountSelectListener {
    private var mOrderAmountBean: OrderAmountBean? = null

    private var mBuyUnit: String = ""
    private var isFirstLoadMaxEnable = true

    /**
     * 修改数量
     */
    private fun initEtAmount() {
        addSubscription(etAmount.textChanges()
                .q { charSequence ->
                    lockOrActiveButton()
                    presenter?.refreshOrderMoney()
                    // Amount edits pass downstream only once a buy unit is known; the button lock
                    // and money refresh still run on every change.
                    !TextUtils.isEmpty(mBuyUnit)
                }
                .s { charSequence -> charSequence.toString() }
                .S(AndroidSchedulers.mainThread())
                .O(object : ReportingSubscriber<String>() {
                    override fun onSuccess(amount: String?) {
                        setAmountButtonEnable()
                    }
                }))
    }

    /**
     * 修改价格
     */
    private fun initEtPrice() {
        // Price edits are debounced by 250 ms, so typing "12.5" sends at most one lookup once
        // input pauses instead of one per keystroke.
        addSubscription(etPrice.textChanges()
                .i(250L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .S(AndroidSchedulers.mainThread())
                .q { charSequence ->
                    onEnableAmountBuyError()
                    lockOrActiveButton()
                    presenter?.refreshOrderMoney()
                    setPriceButtonEnable()
                    (!isModifyOrder() || isModifyBuyOrder()) && !isFirstLoadMaxEnable && !TextUtils.isEmpty(charSequence)
                            && StringUtils2.isGreaterThan(charSequence.toString(), "0")
                }
                .U { charSequence ->
                    val fundAccount = presenter?.getFundAccount()
                    TradeApi.getInstance().getEnableAmountBuy(
                            fundAccount?.cash_account,
                            getExchangeType(),
                            mStockCode,
                            fundAccount?.cash_account_type,
                            getOrderPrice(),
                            if (isModifyOrder()) mEntrustNo else ""
                    )
                }
                .O(object : TradeRequest<EnableAmountBuyBean>(this@TradeModifyActivity) {

                    override fun onFailure(e: Throwable) {
                        onEnableAmountBuyError()
                    }

                    override fun onResponse(body: EnableAmountBuyBean?) {
                        // A null body is ignored, leaving whatever state the failure path or
                        // earlier steps set.
                        if (body == null) {
                            return
                        }
                        populateEnableAmountBuy(body)
                    }

                }))
    }

    /**
     * 设置快捷数量选项
     */
    private fun initIvQuickAmount(orderAmountBean: OrderAmountBean, buyTypeQuick: String, isShowAll: Boolean) {
        // Kept so a later amount pick can read the same bean that filled these labels.
        mOrderAmountBean = orderAmountBean
        // With isShowAll both buy and sell quick-amount groups are filled; otherwise only the side
        // picked by buyTypeQuick is shown.
        if (isShowAll) {
            group_available.visibility = View.VISIBLE
            group_saleable.visibility = View.VISIBLE
            tv_all_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyAll, orderAmountBean.unit)
            tv_half_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyHalf, orderAmountBean.unit)
            tv_one_thrid_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyThird, orderAmountBean.unit)
            tv_one_fourth_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyQuarter, orderAmountBean.unit)
            tv_all_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellAll, orderAmountBean.unit)
            tv_half_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellHalf, orderAmountBean.unit)
            tv_one_thrid_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellThird, orderAmountBean.unit)
            tv_one_fourth_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellQuarter, orderAmountBean.unit)
        } else {
            // A buyTypeQuick of "1" selects the buy (available) group; any other value, including
            // empty, selects the sell (saleable) group.
            group_available.visibility = if (buyTypeQuick == "1") View.VISIBLE else View.GONE
            group_saleable.visibility = if (buyTypeQuick == "1") View.GONE else View.VISIBLE
            if (buyTypeQuick == "1") {
                tv_all_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyAll, orderAmountBean.unit)
                tv_half_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyHalf, orderAmountBean.unit)
                tv_one_thrid_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyThird, orderAmountBean.unit)
                tv_one_fourth_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyQuarter, orderAmountBean.unit)
            } else {
                tv_all_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellAll, orderAmountBean.unit)
                tv_half_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellHalf, orderAmountBean.unit)
                tv_one_thrid_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellThird, orderAmountBean.unit)
                tv_one_fourth_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellQuarter, orderAmountBean.unit)
            }
        }
    }
}
