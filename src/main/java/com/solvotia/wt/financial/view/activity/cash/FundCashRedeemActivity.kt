/*
 * Runs the screen where a user redeems part or all of a cash fund position. The position arrives
 * as JSON in an intent extra and is parsed in initLayout, which then wires the views and text
 * listeners and requests the cash account, risk config and fund detail from the presenter. The
 * presenter reports back through the view callbacks, which fill in the minimum redemption, the
 * daily maximum and the fee tips. Each edit of the amount field recomputes the fee and arrival
 * amount and clears redeem-all unless the text equals the full position. Confirming goes through a
 * dialog helper, then the presenter's redeemOrder; a timeout offers a retry flagged as such.
 */
package com.solvotia.wt.financial.view.activity.cash

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.financial.model.bean.FundCashDetailResult
import com.solvotia.wt.financial.model.bean.FundCashOrderBean
import com.solvotia.wt.financial.model.bean.FundCashPositionListDataBean
import com.solvotia.wt.financial.model.bean.FundCashRiskConfigResult
import com.solvotia.wt.financial.model.bean.FundCashTradeConfigBean
import com.solvotia.wt.event.FundCashManager
import com.solvotia.wt.event.FundDialogHelper
import com.solvotia.wt.fund.presenter.FundRedeemPresenter2
import com.solvotia.wt.mvp.view.FundCashRedeemView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.login.FundCashConfigListener
import com.solvotia.wt.main.login.RefreshListener
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.google.gson.Gson
import com.jakewharton.rxbinding.view.RxView
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.utils.LogUtils
import com.garrevio.common.utils.NetworkMonitor
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_fund_cash_redeem.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.android.schedulers.AndroidSchedulers

/**
 * Acts as the presenter's redeem view and as the listener for the cash trade config, which
 * onRiskConfigInfo requests.
 */
class FundCashRedeemActivity : BaseActivity<FundRedeemPresenter2>(), FundCashRedeemView, FundCashConfigListener {
    /**
     * Parsed from the intent in initLayout; if parsing throws, the activity finishes before any
     * view is wired.
     */
    private var mPositionInfo: FundCashPositionListDataBean? = null

    /**
     * True only while the field holds exactly the formatted full position; decides whether
     * doRedeem sends "1" with the redeem-all flag or the typed amount.
     */
    private var redeemAll = false
    /**
     * Available share times latest NAV price, computed once in initLayout.
     */
    private var mPositionAmount = BigDecimal.ZERO
    /**
     * Stays zero until onDetailInfo parses the fund detail, so no amount falls below it before
     * then.
     */
    private var mMinimumRedemption = BigDecimal.ZERO
    /**
     * Set in onRiskConfigInfo only for USD or HKD positions; any other currency, or no config yet,
     * leaves it at zero.
     */
    private var mDayAccountMaxRedemption = BigDecimal.ZERO
    /**
     * Assigned in onRiskConfigInfo before the cash config is requested, so onFundCashConfigSuccess
     * can read it.
     */
    private lateinit var configResult: FundCashRiskConfigResult

    override fun getRootViewBackgroundColorResId() = R.color.ui_bg_window

    override fun getLayoutResource() = R.layout.activity_fund_cash_redeem

    override fun isRefreshEnable(): Boolean = true

    override fun useNewArchitecture(): Boolean = true


    private fun initView() {
        // throttleFirst drops further taps within one second of the last accepted one, so a double
        // tap does not open two confirm dialogs.
        addSubscription(RxView.clicks(tvSure)
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                doRedeem(false)
            })
        tvRedeemAll.onClick {
            try {
                // Redeem-all is offered only when the formatted position is above zero; any parse
                // failure is reported to Bugly rather than crashing.
                if (BigDecimal(getFormatPositionAmount()) > BigDecimal(0)) {
                    redeemAll = true
                    val amount = getFormatPositionAmount()
                    // Setting the text fires onTextChanged, which sees the exact full amount and
                    // leaves redeemAll true.
                    etOrderAmount.setText(amount)
                    etOrderAmount.setSelection(amount.length)
                    tvSure.isEnabled = true
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }
        tvOrderLimit.text = String.format(
            getString(R.string.fund_public_redeem_amount_limit),
            NumberFormatter.formatAmountText(this@FundCashRedeemActivity, getFormatPositionAmount()),
            TradeFormatter.getCurrencyDisplayName(mPositionInfo?.currency)
        )

        tvName.text = mPositionInfo?.productName
    }

    private fun setEtListener() {
        etOrderAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val text = charSequence.toString()
                setFeeAndArrivalAmount(text)
                // Any edit that makes the text differ from the formatted full position clears
                // redeem-all, so only an exact match (compared by value, so "10" equals "10.00")
                // keeps a full redemption. A non-numeric string such as "." also clears it.
                if (TextUtils.isEmpty(text) || text.toBigDecimalOrNull() == null || BigDecimal(getFormatPositionAmount()).compareTo(BigDecimal(text)) != 0) {
                    redeemAll = false
                    // Limits input to two decimals: "12.345" has three digits after the point and
                    // is cut to "12.34". The setText re-enters this listener with the shortened
                    // text, which then passes untouched.
                    if (!TextUtils.isEmpty(text) && text.contains(".") && text.length - 1 - text.indexOf(
                            "."
                        ) > 2
                    ) {
                        val amount = text.substring(0, text.indexOf(".") + 3)
                        etOrderAmount.setText(amount)
                        etOrderAmount.setSelection(amount.length)
                    }
                }
            }
        })
        // While offline the confirm button is disabled; on reconnect the current text is validated
        // and the fee shown again.
        NetworkMonitor.getInstance(this).setConnectionListener(object : NetworkMonitor.ConnectionListener {
            override fun onDisconnected() {
                tvSure.isEnabled = false
            }

            override fun onConnected() {
                // dealTextChange is called only from here; it clamps the amount to the minimum,
                // the position and the daily limit.
                dealTextChange(orderAmount)
                setFeeAndArrivalAmount(orderAmount)
            }
        })
    }

    override fun initLayout(mRootView: View) {
        super.initLayout(mRootView)

        // The key must match the one used by start in the companion object.
        val positionJson = intent.extras?.getString("position_detail_bean")
        if (TextUtils.isEmpty(positionJson)) {
            finish()
            return
        }
        try {
            mPositionInfo = Gson().fromJson(positionJson, FundCashPositionListDataBean::class.java)
            // Any parse failure, from the JSON or from either numeric field, finishes the screen.
            mPositionAmount = BigDecimal(mPositionInfo?.availableShare) * BigDecimal(mPositionInfo?.latestNavPrice)
        } catch (e: Exception) {
            finish()
            return
        }

        if (mPositionInfo == null) return

        initView()
        setEtListener()
        //获取交易规则
        showWaiting("", true)
        // The waiting indicator shown just before is dismissed by the error callbacks and by the
        // redeem result callbacks.
        onLoadData()
    }

    /**
     * Issues three independent requests; their results arrive through onDetailInfo,
     * onRiskConfigInfo and the error callbacks, in no fixed order.
     */
    override fun onLoadData() {
        presenter.loadCashAccount(this)
        presenter.loadRiskConfig(this, mPositionInfo?.productId)
        presenter.loadDetail(this, mPositionInfo?.productId)
    }


    private fun setFeeAndArrivalAmount(orderAmount: String?) {
        // Empty or non-numeric text, such as ".", shows placeholders and disables confirm.
        if (TextUtils.isEmpty(orderAmount) || orderAmount!!.toBigDecimalOrNull() == null) {
            tvRedeemFee.text = getString(R.string.place_holder)
            tvArrivalAmount.text = getString(R.string.place_holder)
            tvSure.isEnabled = false
            return
        }
        // Fee and net amount come from the presenter; confirm is enabled only when the net amount
        // parses above zero.
        val fee = presenter.calculateFee(orderAmount!!)
        tvRedeemFee.text = NumberFormatter.formatAmountText(this, fee)

        val netAmount = presenter.calculateNetAmount(fee, orderAmount )

        tvArrivalAmount.text = NumberFormatter.formatAmountText(this, netAmount)
        tvSure.isEnabled=
        !TextUtils.isEmpty(netAmount) && BigDecimal(netAmount) > BigDecimal(0)

    }


    /**
     * isOrderRetry is true only when called from the timeout dialog's retry button.
     */
    private fun doRedeem(isOrderRetry: Boolean) {
        FundDialogHelper().showDialog(this, object : RefreshListener {
            override fun onRefresh() {
            }

            override fun onReady() {
                showWaiting(null, false)
                // A full redemption sends "1" as the amount and relies on the redeemAll flag
                // passed alongside it.
                if (redeemAll) {
                    presenter.redeemOrder(
                        this@FundCashRedeemActivity,
                        mPositionInfo?.productId,
                        "1",
                        mPositionInfo?.currency,
                        redeemAll,
                        isOrderRetry
                    )
                } else {
                    presenter.redeemOrder(
                        this@FundCashRedeemActivity,
                        mPositionInfo?.productId,
                        orderAmount,
                        mPositionInfo?.currency,
                        redeemAll,
                        isOrderRetry
                    )
                }
            }
        })
    }

    private fun dealTextChange(text: String?) {
        try {
            if (TextUtils.isEmpty(text)) {
                tvSure.isEnabled = false
                return
            }
            // Non-numeric text throws here and is only logged, leaving the button state as it was.
            val orderAmount = BigDecimal(text)

            // The checks run in order: full position, then minimum, then position, then daily
            // limit. With a position of 100.00, a minimum of 10 and a limit of 50, input 5 becomes
            // "10.00", 120 becomes "100.00" and 70 becomes "50.00".
            if (orderAmount compareTo BigDecimal(getFormatPositionAmount()) == 0) {
                redeemAll = true
                tvSure.isEnabled = true
            } else {
                // 最小赎回金额
                if (orderAmount compareTo mMinimumRedemption < 0) {
                    tvSure.isEnabled = true
                    val amount = NumberFormatter.formatRounded(mMinimumRedemption.toPlainString(), 2, 2)
                    etOrderAmount.setText(amount)
                    etOrderAmount.setSelection(amount.length)
                    ToastHelper.showToastText(getString(R.string.redeem_amount_not_enough))
                } else if (orderAmount compareTo BigDecimal(getFormatPositionAmount()) > 0) {
                    tvSure.isEnabled = true
                    val amount = getFormatPositionAmount()
                    etOrderAmount.setText(amount)
                    etOrderAmount.setSelection(amount.length)
                    ToastHelper.showToastText(getString(R.string.redeem_amount_over))
                } else if (orderAmount > mDayAccountMaxRedemption) {
                    tvSure.isEnabled = true
                    val amount = NumberFormatter.formatRounded(mDayAccountMaxRedemption.toPlainString(), 2, 2)
                    etOrderAmount.setText(amount)
                    etOrderAmount.setSelection(amount.length)
                    ToastHelper.showToastText(getString(R.string.redeem_amount_over_limit))
                } else {
                    tvSure.isEnabled = true
                }
            }

        } catch (e: Exception) {
            LogUtils.d("dealTextChange " + e.message)
        }

    }

    override fun onDetailInfo(fundDetail: FundCashDetailResult) {
        try {
            mMinimumRedemption = BigDecimal(fundDetail.minimumRedemption)
            etOrderAmount.hint =
                    String.format(getString(R.string.fund_public_minimum_redemption_amount), NumberFormatter.formatAmountText(this@FundCashRedeemActivity, fundDetail.minimumRedemption))

            // Only packages with tradeType 2 are kept, and only the first one's message is shown;
            // with none, the tip is hidden.
            val packagesBean = fundDetail.feePackages
            val tradeTypeList = ArrayList<FundCashDetailResult.FeePackagesBean>()
            for (bean in packagesBean) {
                if (2 == bean.tradeType) {
                    tradeTypeList.add(bean)
                }
            }
            if (tradeTypeList.isEmpty()) {
                tvFeeTip.visibility = View.GONE
            } else {
                val feePackagesBean = tradeTypeList[0]
                tvFeeTip.visibility = View.VISIBLE
                tvFeeTip.text = feePackagesBean.feeMsg
            }
        } catch (e: Exception) {
            LogUtils.d(e.message)
        }
    }

    override fun onRedeemSuccess(redeemResultBean: FundCashOrderBean) {
        dismissWaiting()
        // Opens the order detail for the new order number with type 2, then closes this screen.
        FundCashOrderDetailActivity.startRedeemActivity(this, redeemResultBean.orderNo, 2)
        finish()
    }

    override fun onDetailInfoError(e: Throwable) {
        dismissWaiting()
        ToastHelper.showToastText(e.message)
    }

    override fun onRedeemTimeOut() {
        dismissWaiting()
        val mOrderConfirmBuilder = DialogBuilder(this@FundCashRedeemActivity)
        mOrderConfirmBuilder.withTitle(R.string.order_time_out)
        mOrderConfirmBuilder.withMessage(R.string.order_time_out_des)
        mOrderConfirmBuilder.withCancelable(false)
        mOrderConfirmBuilder.withNegativeButton(R.string.cancel, null)
        // Retry re-runs the confirm dialog and sends the order again with the retry flag set.
        mOrderConfirmBuilder.withPositiveButton(R.string.retry_order, DialogInterface.OnClickListener { _, _ ->  doRedeem(true) })
        mOrderConfirmBuilder.show()
    }

    /**
     * Only hides the waiting indicator; no message is shown here.
     */
    override fun onRedeemOtherError() {
        dismissWaiting()
    }

    override fun onRiskConfigInfo(configResult: FundCashRiskConfigResult) {
        try {
            // Must stay before loadCashConfig, because its success callback reads configResult and
            // would throw if it were not yet set.
            this.configResult = configResult
            FundCashManager.loadCashConfig(this)
            // Only USD and HKD map to a daily limit; the tip is shown even if neither matches,
            // using the zero limit.
            if ("USD" == mPositionInfo?.currency) {
                mDayAccountMaxRedemption =
                        BigDecimal(configResult.dayAccountUsdMaxRedemption)
            } else if ("HKD" == mPositionInfo?.currency) {
                mDayAccountMaxRedemption = BigDecimal(configResult.dayAccountMaxRedemption)

            }
            tvAmountTip.visibility = View.VISIBLE
            tvAmountTip.text = String.format(
                getString(R.string.fund_cash_redeem_amount_tip),
                NumberFormatter.formatAmountText(this@FundCashRedeemActivity, mDayAccountMaxRedemption.toPlainString()),
                TradeFormatter.getCurrencyDisplayName(mPositionInfo?.currency)
            )
        } catch (e: Exception) {
            LogUtils.d(e.message)
        }
    }

    override fun onRiskConfigError(e: Throwable) {
        dismissWaiting()
        ToastHelper.showToastText(e.message)
    }


    override fun onFundCashConfigFail() {
        ToastHelper.showToastText(getString(R.string.server_error))
    }

    override fun onFundCashConfigSuccess(fundCashTradeConfigBean: FundCashTradeConfigBean?) {
        // When make-up is enabled, the tip includes the confirm time from the trade config, which
        // may be null.
        if (configResult.makeUpEnable) {
            tvTip.text = String.format(
                getString(R.string.fund_cash_redeem_tip_make_up),
                fundCashTradeConfigBean?.tradeConfirmTime
            )
        } else {
            tvTip.text = getString(R.string.fund_cash_redeem_tip)
        }
    }

    /**
     * 获取 份额 * 净值
     */
    private fun getFormatPositionAmount(): String {
        // Returns the string that every comparison in this class treats as the full-position
        // amount, formatted with two decimals.
        val amount = mPositionAmount.toPlainString()
        return if (TextUtils.isEmpty(amount)) {
            "0"
        } else {
            NumberFormatter.formatRounded(amount, 2, 2)
        }
    }

    /**
     * Read fresh from the field on each access, so it reflects any clamping or truncation already
     * applied.
     */
    private val orderAmount: String
        get() = etOrderAmount.text.toString()

    companion object {
        /**
         *
         * @param context
         * @param positionInfo FundCashPositionListDataBean
         */
        @JvmStatic
        fun startActivity(context: Context, positionInfo: String) {
            // Delegates to start; both entry points put the same extra.
            start(context, positionInfo)
        }

        @JvmStatic
        fun start(context: Context, positionInfo: String) {
            val intent = Intent(context, FundCashRedeemActivity::class.java)
            // The value is the position's JSON, which initLayout parses back with Gson.
            intent.putExtra("position_detail_bean", positionInfo)
            context.startActivity(intent)
        }
    }


}
