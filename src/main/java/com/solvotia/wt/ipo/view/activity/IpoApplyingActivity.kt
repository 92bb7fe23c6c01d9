/*
 * Shows a form for subscribing to an IPO of a Hong Kong market stock. The user picks a share
 * quantity from a list the server supplies and pays either fully in cash or partly with financing,
 * which is entered as a percentage or as an amount; the form then submits a new application or
 * modifies an existing one. startActivity verifies the trade login first. initLayout reads the
 * extras, fills placeholders, wires the listeners and starts three presenter loads, whose results
 * return through onIpoDetialSuccess, onBalanceSuccess and onQuantityListSuccess. Those handlers
 * share mQuantityList, mDefaultPosition, mRatio and mBalance, and setQuantityInfo recomputes every
 * amount after any change.
 */
package com.solvotia.wt.ipo.view.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.solvotia.wt.R
import com.solvotia.wt.appconfig.AppConfigManager
import com.solvotia.wt.ipo.model.bean.IpoApplyQuantityBean
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.ipo.presenter.IpoApplyingPresenter
import com.solvotia.wt.ipo.view.IpoApplyView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.IconDialogBody
import com.solvotia.wt.main.view.widget.dialog.ListPickerDialog
import com.solvotia.wt.trade.net.asset.AssetManager
import com.qiniu.quotation.utils.PercentUtils
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.MathUtils
import com.garrevio.common.view.SoftInputRelativeLayout

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_apply_ipo.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onFocusChange

/**
 * Implements IpoApplyView so the presenter can deliver load and submit results, and
 * BackPressCallback so a back press can close the quantity picker first.
 */
class IpoApplyingActivity : BaseActivity<IpoApplyingPresenter>(), IpoApplyView,
        BaseActivity.BackPressCallback {

    /**
     * Set only in getParameters. initLayout must call getParameters before any code reads this
     * lateinit field.
     */
    private lateinit var mStockCode: String
    private lateinit var mAssetId: String
    /**
     * Copied from the detail response for display only.
     */
    private var mStockName: String? = ""
    private var mApplyCount: String? = ""
    /**
     * Money already held by the application being modified. It is filled in onQuantityListSuccess
     * only in modify mode and is cleared in onLoadData, so the balance add-back in
     * setBalanceAndMaxApplyCount runs only when modifying.
     */
    private var mApplyedMoney: String? = ""
    /**
     * Quantity passed in the APPLY_COUNT extra. In modify mode it is matched against the
     * sharedApplied values of the quantity list to preselect a row.
     */
    private var mApplyedCount: String = ""
    /**
     * Sent to submitApply as the payment type: "0" when cash is chosen, "1" when financing is
     * chosen.
     */
    private var mType: String = "0"
    /**
     * Compared with "1" by isModify to tell a modification from a new application.
     */
    private lateinit var mAction: String
    /**
     * Holds the handling charge for cash or the application fee for financing, whichever
     * clickCashIPO or clickFinancialIPO last set. It is added into every total.
     */
    private var mServiceCharge: String? = ""
    private var mCutofftime: String? = ""
    private var mCloseDate: String? = ""
    private var mInterestRate: String? = ""
    private var mMoneyType: String? = ""
    /**
     * Balance as a decimal string. An empty value means it is not loaded yet, and the methods that
     * depend on it return early.
     */
    private var mBalance: String = ""
    /**
     * Index of the selected row in mQuantityList. A value of -1 means no row is selected, and
     * setQuantityInfo then does nothing.
     */
    private var mDefaultPosition: Int = -1
    /**
     * First row index that cannot be afforded, or -1 when every row can. ivPlus stops one row
     * before it.
     */
    private var mUnClickablePosition: Int = -1
    private var mQuantityList = arrayListOf<IpoApplyQuantityBean>()
    private var mQuantitySelector: ListPickerDialog? = null
    /**
     * True when the financing is entered as a percentage and false when it is entered as an
     * amount. forMatRatioText and forMatFinancialAmountText each act only in their own mode.
     */
    private var isIPOApplyRatio = false
    /**
     * Financing share as a whole percent, bounded by 0 and presenter.getDepositRatePercent()
     * through the clamps and the plus/minus buttons. For example, 50 means half of the applied
     * amount is financed.
     */
    private var mRatio = 0
    /**
     * Last text handled by each field. When a focus or keyboard event arrives and the text has not
     * changed, the reformatting is skipped.
     */
    private var mLastRatioText = ""
    private var mLastFinancialAmountText = ""
    /**
     * Personal financing limit from the detail response. The value "0" keeps the limit label
     * hidden.
     */
    private var mMaxAmountSf = "0"


    companion object {
        /**
         * Intent extra keys that startActivity writes and getParameters reads back.
         */
        private const val ACTION = "ACTION"
        private const val APPLY_COUNT = "APPLY_COUNT"
        private const val DOT_SYMBOL = "."
        private const val PERCENT_SYMBOL = "%"
        /**
         * Display states for the cash option (1–2) and the financing option (3–5). State 5
         * disables the financing option outright.
         */
        private const val STATE_CASH_APPLY_SELECT = 1
        private const val STATE_CASH_APPLY_UN_SELECT = 2
        private const val STATE_FINANCIAL_APPLY_SELECT = 3
        private const val STATE_FINANCIAL_APPLY_UN_SELECT = 4
        private const val STATE_FINANCIAL_APPLY_NOT_ENABLE = 5

        /**
         * Opens the IPO applying page once the trade login is verified.
         *
         * @param action "1" to modify an existing application
         * @param applyCount the quantity already applied
         */
        @JvmStatic
        fun startActivity(context: Context, stockCode: String, action: String, applyCount: String) {
            // The Intent is built and started only inside the verification callback, so the page
            // never opens without a valid trade token.
            TradeLoginManager.create(context).verifyTradeToken({
                val intent = Intent(context, IpoApplyingActivity::class.java)
                intent.putExtra("stock_code", stockCode)
                intent.putExtra(ACTION, action)
                intent.putExtra(APPLY_COUNT, applyCount)
                context.startActivity(intent)
            }, false)
        }
    }

    /**
     * Switches to cash payment. It loads the handling charge into mServiceCharge before
     * setCashTips and setServiceCharge read it, hides every financing-only view, and then
     * recomputes the row limits and the totals for the cash balance.
     */
    private fun clickCashIPO() {
        mServiceCharge = presenter.getHandlingCharge()
        mType = "0"
        setCashTips()
        setCashApplyState(STATE_CASH_APPLY_SELECT)
        setFinancialApplyState(STATE_FINANCIAL_APPLY_UN_SELECT)
        clFinancialIpo.visibility = View.GONE
        tvCashNotEnable.visibility = View.INVISIBLE
        tvInterestRate.visibility = View.GONE
        tv_financing_online.visibility = View.GONE
        setServiceCharge()
        setItemUnClickable()
        setQuantityInfo()
        setMaxApplyCount()
    }

    private fun clickFinancialIPO() {
        // On the first switch neither input mode is selected, so percentage mode becomes the
        // default.
        if (!(tvRatioTitle.isSelected || tvAmountTitle.isSelected)) {
            setRatioClick()
        }
        // The fee is loaded before setServiceCharge and setQuantityInfo run, so the totals use the
        // financing fee.
        mServiceCharge = presenter.getApplicationFee()
        mType = "1"
        setCashApplyState(STATE_CASH_APPLY_UN_SELECT)
        setFinancialApplyState(STATE_FINANCIAL_APPLY_SELECT)
        clFinancialIpo.visibility = View.VISIBLE
        if (mMaxAmountSf != "0") {
            tv_financing_online.visibility = View.VISIBLE
        }
        // When financing is turned off in the app config, the code falls back to clickCashIPO,
        // which reselects cash. The lines after this block still run.
        if (AppConfigManager.getAppConfig().financeIPOStatus == 1) {
            setFinancialTips()
        } else {
            clickCashIPO()
        }
        tvInterestRate.visibility = View.VISIBLE
        setServiceCharge()
        setQuantityInfo()
        setItemUnClickable()
        setMaxApplyCount()
    }

    /**
     * Called when the amount field loses focus, when the keyboard changes, or when the amount
     * title is tapped (formClick true forces a run even if the text is unchanged). It turns the
     * typed financed amount into a whole percent of the selected row's amount and rewrites both
     * fields to match.
     */
    private fun forMatFinancialAmountText(formClick: Boolean) {
        if (isIPOApplyRatio) {
            return
        }
        var financialAmountText = etAmountApplyCount.text.toString()
        if (!formClick && mLastFinancialAmountText == financialAmountText) {
            return
        }
        // An empty field falls back to the presenter's minimum amount and is written back into the
        // field.
        if (TextUtils.isEmpty(financialAmountText)) {
            financialAmountText = presenter.getMinAmount()
            setAmountApplyCountText(financialAmountText)
        }
        // A leading or trailing dot, as in ".5" or "5.", is rejected before parsing.
        if (financialAmountText.startsWith(DOT_SYMBOL) || financialAmountText.endsWith(DOT_SYMBOL)) {
            val mLegalInputHints = getString(R.string.data_not_legal)
            val toast = Toast.makeText(this, mLegalInputHints, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        mLastFinancialAmountText = financialAmountText
        val financialAmount = financialAmountText.toDouble();

        //获取用户选择的申购额度
        if (!CollectionUtils.isEmpty(mQuantityList)) {
            //保证用户已选中某一个打新额度
            if (mDefaultPosition != -1) {
                val data = mQuantityList[mDefaultPosition]
                val applyedMoney = data.appliedAmount.toDouble()
                // Example: with a row of 10000 and 5000 typed, the ratio is 0.5. With a deposit
                // rate percent of 90 this stays under the cap, so mRatio becomes 50 and the field
                // becomes 5000.00.
                val ratio = financialAmount / applyedMoney
                // Example: 9500 typed against 10000 gives 0.95, which is above 0.90, so mRatio is
                // clamped to 90, the field is rewritten to 9000.00 (rounded down to cents) and a
                // toast is shown.
                if (ratio > presenter.getDepositRatePercent() / 100.0) {
                    mRatio = presenter.getDepositRatePercent()
                    val maxFinancialAmount = BigDecimal(data.appliedAmount).multiply(BigDecimal(mRatio / 100.0)).setScale(2, BigDecimal.ROUND_DOWN).toPlainString()
                    setAmountApplyCountText(maxFinancialAmount)
                    val string = getString(R.string.ipo_exceed_financial_amount)
                    val toast = Toast.makeText(this, string, Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    // Half-down rounding to a whole percent, so the amount written back is the
                    // percentage applied to the row, not the raw input.
                    mRatio = BigDecimal(ratio * 100).setScale(0, BigDecimal.ROUND_HALF_DOWN).toInt()
                    val financialAmountString = BigDecimal(data.appliedAmount).multiply(BigDecimal(mRatio / 100.0)).setScale(2, BigDecimal.ROUND_DOWN).toPlainString()
                    setAmountApplyCountText(financialAmountString)
                }

                // Keeps the percentage field in step with the amount, then recomputes the totals.
                setEtRatioText(mRatio)
                setQuantityInfo()
            }
        }
    }

    /**
     * The percentage counterpart of forMatFinancialAmountText. It accepts "50" or "50%", clamps
     * the value to the deposit rate percent, and writes it back with a trailing percent sign
     * through setEtRatioText.
     */
    private fun forMatRatioText(formClick: Boolean) {
        if (!isIPOApplyRatio) {
            return
        }
        var ratioText = etRatioApplyCount.text.toString()
        if (!formClick && mLastRatioText == ratioText) {
            return
        }
        if (TextUtils.isEmpty(ratioText)) {
            // An empty field falls back to the presenter's default quantity, read here as a
            // percentage.
            ratioText = presenter.getDefaultQuantity().toString()
        }
        if (ratioText.contains(PERCENT_SYMBOL)) {
            // A percent sign anywhere but at the end, such as "5%0", is rejected with a toast.
            if (!ratioText.endsWith(PERCENT_SYMBOL)) {
                val mLegalInputHints = getString(R.string.data_not_legal)
                val toast = Toast.makeText(this, mLegalInputHints, Toast.LENGTH_SHORT)
                toast.show()
                return
            }
            ratioText = ratioText.replace(PERCENT_SYMBOL, "")
        }
        try {
            // Non-integer text such as "12.5" or "abc" throws here, and the catch block restores
            // the last valid mRatio.
            var ratio = ratioText.toInt()
            if (ratio > presenter.getDepositRatePercent()) {
                ratio = presenter.getDepositRatePercent()
                val mLegalInputHints = getString(R.string.ipo_exceed_financial_ratio)
                val toast = Toast.makeText(this, mLegalInputHints, Toast.LENGTH_SHORT)
                toast.show()
            }
            setEtRatioText(ratio)
            setQuantityInfo()
        } catch (e: Exception) {
            val mLegalInputHints = getString(R.string.data_not_legal)
            val toast = Toast.makeText(this, mLegalInputHints, Toast.LENGTH_SHORT)
            toast.show()
            setEtRatioText(mRatio)
            setQuantityInfo()
        }
    }

    /**
     * Largest row amount that can be afforded with financing: the balance divided by the cash
     * share that remains after financing. Example: a balance of 1000 with a deposit rate percent
     * of 90 gives 1000 / 0.10 = 10000.00. A rate of 100 divides by zero, and the catch block then
     * returns 0.
     */
    private fun getAvailableFinancial(): BigDecimal {
        return try {
            val d = BigDecimal(1)
            val depositRatePercent =
                    d.subtract(BigDecimal(presenter.getDepositRatePercent()).divide(BigDecimal(100)))
            BigDecimal(mBalance).divide(depositRatePercent, 2, BigDecimal.ROUND_DOWN)
        } catch (e: Exception) {
            BigDecimal("0")
        }
    }

    private fun getMoneyUnit(): String {
        return getString(R.string.money_hk)
    }

    private fun getParameters() {
        // Missing extras become empty strings so the lateinit fields are always set.
        mStockCode = intent.getStringExtra("stock_code") ?: ""
        mAssetId = TradeFormatter.toMarketSymbol(MarketType.HK, mStockCode) ?: ""
        mAction = intent.getStringExtra(ACTION) ?: ""
        mApplyedCount = intent.getStringExtra(APPLY_COUNT) ?: ""
        mApplyCount = mApplyedCount
    }

    /**
     * Shows how much more cash the application will freeze. The total is the cash part plus
     * interest plus the service charge. When the balance covers that total and the IPO funds
     * already frozen are above 0 but below the total, the tip shows the difference; for example, a
     * total of 5100 with 3000 frozen shows 2100. When nothing is frozen, the tip shows the whole
     * total. In every other case the tip is hidden, and it is never shown in modify mode.
     */
    private fun hkdEnableBalanceTipState(needCash: BigDecimal, financialInterest: Double) {
        if (isModify()) {
            return
        }
        // Sum of the enable balance and the frozen balance, which this method treats as the funds
        // already frozen for IPOs.
        val frozenBalanceInIpo = MathUtils.addAsString(presenter.getEnableBalance(),
                presenter.getFrozenBalance())

        // Any parse failure here, such as a non-numeric mServiceCharge, propagates to the catch
        // block in setQuantityInfo.
        val cashAndDeposit = needCash.add(BigDecimal(financialInterest)).add(BigDecimal(mServiceCharge))
        if (MathUtils.isGreaterOrEqual(mBalance, cashAndDeposit.toPlainString())) {
            if (TextUtils.isEmpty(mBalance) || TextUtils.isEmpty(frozenBalanceInIpo)) {
                tvBalanceTip.visibility = View.GONE
                return
            }

            if (MathUtils.isGreaterThan(frozenBalanceInIpo,
                            "0") && MathUtils.isLessThan(frozenBalanceInIpo, cashAndDeposit.toPlainString())) {
                tvBalanceTip.visibility = View.VISIBLE
                //总额度-冻结额度=新增余额
                val addedBalance = cashAndDeposit.subtract(BigDecimal(frozenBalanceInIpo))
                tvBalanceTip.text = String.format(getString(R.string.ipo_balance_tip),
                        NumberFormatter.formatAmountText(this, addedBalance.toPlainString()))
            } else if (MathUtils.isEqualTo(frozenBalanceInIpo, "0")) {
                tvBalanceTip.visibility = View.VISIBLE
                tvBalanceTip.text = String.format(getString(R.string.ipo_balance_tip),
                        NumberFormatter.formatAmountText(this, cashAndDeposit.toPlainString()))
            } else {
                tvBalanceTip.visibility = View.GONE
            }
        } else {
            tvBalanceTip.visibility = View.GONE
        }
    }

    /**
     * Wires every tap handler. It runs once from initView, after getParameters, because the apply
     * button's label depends on isModify().
     */
    private fun initClick() {
        ivEnableBalanceHelp.onClick {
            WebNavigator.openCalculationMethod(this@IpoApplyingActivity, getString(R.string.ipo_enable_balance))
        }
        // Steps down one row, stopping at the first row.
        ivMinus.onClick {
            if (!CollectionUtils.isEmpty(mQuantityList)) {
                if (mDefaultPosition == 0) {
                    ToastHelper.showToastText(getString(R.string.ipo_minus_tip))
                } else {
                    mDefaultPosition--
                    setQuantityInfo()
                }
            }
        }
        ivPlus.onClick {
            if (!CollectionUtils.isEmpty(mQuantityList)) {
                // Upper bound for stepping up: one row before the first unaffordable row, or the
                // last row. Example: with 10 rows and mUnClickablePosition 4, the highest
                // reachable index is 3.
                if ((mUnClickablePosition != -1 && mDefaultPosition >= mUnClickablePosition - 1)
                        || mDefaultPosition >= mQuantityList.size - 1) {
                    ToastHelper.showToastText(getString(R.string.ipo_plus_tip))
                } else {
                    mDefaultPosition++
                    setQuantityInfo()
                }
            }
        }
        // The picker exists only after onQuantityListSuccess, so a tap before then does nothing.
        tvApplyCount.onClick {
            if (null != mQuantitySelector)
                mQuantitySelector?.show()
        }

        tvApply.text = if (isModify()) getString(R.string.ipo_modify_now) else getString(R.string
                .ipo_apply_now)

        tvApply.onClick {
            // isNumberLegal shows its own toasts, and this one is shown in addition.
            if (!isNumberLegal()) {
                val mLegalInputHints = getString(R.string.data_not_legal)
                val toast = Toast.makeText(this@IpoApplyingActivity, mLegalInputHints, Toast.LENGTH_SHORT)
                toast.show()
                return@onClick
            }

            if (llFinancialIpo.isSelected) {
                // Financing at 0% is refused before anything is sent.
                if (mRatio == 0) {
                    val string = resources.getString(R.string.ipo_financial_ratio_can_not_be_zero)
                    val toast = Toast.makeText(this@IpoApplyingActivity, string, Toast.LENGTH_SHORT)
                    toast.show()
                    return@onClick
                }
            }

            showWaiting("", false)
            //处理融资比例
            val ratioString = if (llFinancialIpo.isSelected) (mRatio / 100.0).toString() else ""
            presenter?.submitApply(this@IpoApplyingActivity, mType, mStockCode, mApplyCount ?: "", ratioString, mAction)
        }
        llCashIpo.onClick {
            clickCashIPO()
        }
        llFinancialIpo.onClick {
            clickFinancialIPO()
        }
        tvRatioTitle.onClick {
            setRatioClick()
            // formClick true forces the field to be reformatted even when its text matches the
            // last value handled.
            forMatRatioText(true)
        }
        tvAmountTitle.onClick {
            setAmountClick()
            forMatFinancialAmountText(true)
        }
        ivRatioMinus.onClick {
            // The percentage steps by 1 and stays within 0 and the deposit rate percent. Each step
            // rewrites the field and recomputes the totals.
            if (mRatio <= 0) {
                ToastHelper.showToastText(getString(R.string.ipo_minus_tip))
            } else {
                mRatio -= 1
                setEtRatioText(mRatio)
                setQuantityInfo()
            }
        }
        ivRatioPlus.onClick {
            if (mRatio >= presenter.getDepositRatePercent()) {
                ToastHelper.showToastText(getString(R.string.ipo_plus_tip))
            } else {
                mRatio += 1
                setEtRatioText(mRatio)
                setQuantityInfo()
            }
        }
        tvCashNotEnable.onClick {
            WebNavigator.openSaveMoney(this@IpoApplyingActivity)
        }
    }

    /**
     * Reformats the inputs when a field loses focus or the soft keyboard changes. Each formatter
     * returns early unless its mode is active and its text has changed.
     */
    private fun initEdiTextChangeListener() {
        etRatioApplyCount.onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                forMatRatioText(formClick = false)
            }
        }
        etAmountApplyCount.onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                forMatFinancialAmountText(formClick = false)
            }
        }

        rlRoot.setOnSoftInputChangedListener(object : SoftInputRelativeLayout.OnSoftInputChangedListener {
            override fun onSoftInputChanged() {
                forMatRatioText(formClick = false)
                forMatFinancialAmountText(formClick = false)
            }
        })
    }

    private fun initView() {
        // With financing turned off in the app config, both payment options are hidden, which
        // leaves cash as the only path.
        if (AppConfigManager.getAppConfig().financeIPOStatus == 1) {
            llCashIpo.visibility = View.VISIBLE
            llFinancialIpo.visibility = View.VISIBLE
        } else {
            llCashIpo.visibility = View.GONE
            llFinancialIpo.visibility = View.GONE
        }

        // Every value starts as a placeholder until the load callbacks fill it.
        val placeHolder = getString(R.string.place_holder)
        tvStockName.text = placeHolder
        tvAssetId.text = NumberFormatter.stripMarketSuffix(mAssetId)
        // In modify mode the field starts with the quantity already applied.
        tvApplyCount.text = if (isModify()) mApplyedCount else ""
        tvEnableBalance.text = placeHolder
        tvApplyMoney.text = placeHolder
        tvInterestRate.text = placeHolder
        tvServiceCharge.text = placeHolder
        tvApplyAmount.text = placeHolder
        // The tips template holds "#handlingCharge#" and "#closeDate#" tokens, which setCashTips
        // and setFinancialTips later fill with real values.
        tvIPOTips.text = getString(R.string.ipo_cash_tips)
                .replace("#handlingCharge#", placeHolder)
                .replace("#closeDate#", placeHolder)
        // Listeners are attached before clickCashIPO runs in initViewEnable.
        initClick()
        initViewEnable()
        initEdiTextChangeListener()
    }

    /**
     * Starts with cash selected. clickCashIPO sets mServiceCharge and mType, so the form is
     * consistent before any data arrives.
     */
    private fun initViewEnable() {
        setCashApplyState(STATE_CASH_APPLY_SELECT)
        setFinancialApplyState(STATE_FINANCIAL_APPLY_UN_SELECT)
        clickCashIPO()
    }

    private fun isModify(): Boolean {
        return TextUtils.equals("1", mAction)
    }

    /**
     * Checks only the financing inputs, since cash has nothing to validate. It checks the
     * percentage field or the amount field depending on the active mode, and shows a toast and
     * returns false for an empty value, a misplaced percent sign, or a leading or trailing dot.
     */
    private fun isNumberLegal(): Boolean {
        if (!llFinancialIpo.isSelected) {
            return true
        }
        if (isIPOApplyRatio) {
            val ratioText = etRatioApplyCount.text.toString()
            if (ratioText.contains(PERCENT_SYMBOL)) {
                if (!ratioText.endsWith(PERCENT_SYMBOL)) {
                    val mLegalInputHints = getString(R.string.data_not_legal)
                    val toast = Toast.makeText(this, mLegalInputHints, Toast.LENGTH_SHORT)
                    toast.show()
                    return false
                }
            }
            if (TextUtils.isEmpty(ratioText)) {
                val mLegalInputHints = getString(R.string.data_not_legal)
                val toast = Toast.makeText(this, mLegalInputHints, Toast.LENGTH_SHORT)
                toast.show()
                return false
            }
        } else {
            val financialAmountText = etAmountApplyCount.text.toString()
            if (financialAmountText.startsWith(DOT_SYMBOL) || financialAmountText.endsWith(DOT_SYMBOL)) {
                val mLegalInputHints = getString(R.string.data_not_legal)
                val toast = Toast.makeText(this, mLegalInputHints, Toast.LENGTH_SHORT)
                toast.show()
                return false
            }
            if (TextUtils.isEmpty(financialAmountText)) {
                val mLegalInputHints = getString(R.string.data_not_legal)
                val toast = Toast.makeText(this, mLegalInputHints, Toast.LENGTH_SHORT)
                toast.show()
                return false
            }
        }
        return true
    }

    /**
     * Writes the amount and moves the cursor to its end. A failure is reported instead of thrown.
     */
    private fun setAmountApplyCountText(financialAmountText: String) {
        try {
            etAmountApplyCount.setText(financialAmountText)
            etAmountApplyCount.setSelection(financialAmountText.length)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Amount mode: only the amount field is editable, and the percentage controls are disabled.
     */
    private fun setAmountClick() {
        isIPOApplyRatio = false
        tvRatioTitle.isSelected = false
        tvAmountTitle.isSelected = true
        ivRatioMinus.isEnabled = false
        etRatioApplyCount.isEnabled = false
        ivRatioPlus.isEnabled = false
        etAmountApplyCount.isEnabled = true
    }

    /**
     * Rebuilds the balance from the presenter and displays it, then recalculates which rows can be
     * afforded. It returns early until both the balance and the quantity list are loaded.
     */
    private fun setBalanceAndMaxApplyCount() {
        mBalance = presenter.getIpoBalance()
        if (TextUtils.isEmpty(mBalance)) {
            return
        }
        if (CollectionUtils.isEmpty(mQuantityList)) {
            return
        }

        //加上打新额度占用的利息和手续费
        if (!TextUtils.isEmpty(mApplyedMoney) && !TextUtils.isEmpty(mServiceCharge)) {
            val financingRate = presenter.getFinancingRate()

            // 判断是否有融资利率和融资比例
            if (TextUtils.isEmpty(financingRate) || "0" == financingRate) {
                mBalance = MathUtils.add(mBalance, mApplyedMoney).toString()
                mBalance = MathUtils.add(mBalance, mServiceCharge).toString()
            } else {
                val interestRate = presenter.getFinancingRate().toDouble()
                val interest = presenter.calcInterest(mApplyedMoney?.toDouble() ?: 0.0, interestRate)
                val applyedMoney = BigDecimal(mApplyedMoney)
                // Example: a financing rate of 0.9 on 10000 applied leaves a cash part of 1000.
                // The interest, rounded to cents, and the service charge are added on top.
                val cash = BigDecimal("1").subtract(BigDecimal(financingRate))
                //现金部分
                val cashPart = applyedMoney * cash

                //加上利息
                val cashPartAndInterest = cashPart.add(BigDecimal(interest).setScale(2, BigDecimal.ROUND_HALF_DOWN))
                //占用的额度 = 现金部分 + 利息
                mBalance = MathUtils.add(mBalance, cashPartAndInterest.toPlainString()).toString()
                //加上手续费
                mBalance = MathUtils.add(mBalance, mServiceCharge).toString()
            }
        }
        tvEnableBalance.text = String.format(
                getString(R.string.string_two_param),
                NumberFormatter.formatAmountText(this, mBalance),
                getMoneyUnit())
        setMaxApplyCount()
        setItemUnClickable()
    }

    /**
     * State 1 marks cash as chosen. llCashIpo.isSelected is what other methods read to decide
     * between the cash and financing calculations.
     */
    private fun setCashApplyState(state: Int) {
        when (state) {
            STATE_CASH_APPLY_SELECT -> {
                llCashIpo.setSelected(true)
                ivCheckCash.visibility = View.VISIBLE
                tvCashIpo.isSelected = true
            }
            STATE_CASH_APPLY_UN_SELECT -> {
                llCashIpo.setSelected(false)
                ivCheckCash.visibility = View.GONE
                tvCashIpo.isSelected = false
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout stable. Example: a balance of 800 against 1000
     * of needed cash shows the prompt. An empty balance leaves the view as it is.
     */
    private fun setCashNotEnableVisibility(needCash: BigDecimal) {
        if (!TextUtils.isEmpty(mBalance)) {
            if (BigDecimal(mBalance).compareTo(needCash) < 0) {
                tvCashNotEnable.visibility = View.VISIBLE
            } else {
                tvCashNotEnable.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Fills the cash tips template. An empty charge or close date shows "--".
     */
    private fun setCashTips() {
        val string = getString(R.string.ipo_cash_tips)
        val format = mServiceCharge + TradeFormatter.getCurrencyFilterLabel(mMoneyType, this)
        val closeDate = mCloseDate ?: ""
        tvIPOTips.text = string
                .replace("#handlingCharge#",
                        if (TextUtils.isEmpty(format)) "--" else format)
                .replace("#closeDate#", if (TextUtils.isEmpty(closeDate)) "--" else closeDate)
    }

    /**
     * Every write to the percentage field goes through here, so mRatio, the shown text and
     * mLastRatioText stay equal. Example: 50 is shown as "50%".
     */
    private fun setEtRatioText(ratio: Int) {
        try {
            mRatio = ratio
            val res = "$mRatio$PERCENT_SYMBOL"
            mLastRatioText = res
            etRatioApplyCount.setText(res)
            etRatioApplyCount.setSelection(res.length)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * States 3 and 4 re-enable the financing option, so switching options undoes a previous
     * disable. State 5 leaves the selection untouched and only disables the option.
     */
    private fun setFinancialApplyState(state: Int) {
        when (state) {
            STATE_FINANCIAL_APPLY_SELECT -> {
                llFinancialIpo.setEnabled(true)
                tvFinancialIpo.setEnabled(true)
                llFinancialIpo.setSelected(true)
                ivFinancialIpo.visibility = View.VISIBLE
                tvFinancialIpo.isSelected = true
            }
            STATE_FINANCIAL_APPLY_UN_SELECT -> {
                llFinancialIpo.setEnabled(true)
                tvFinancialIpo.setEnabled(true)
                llFinancialIpo.setSelected(false)
                ivFinancialIpo.visibility = View.GONE
                tvFinancialIpo.isSelected = false
            }
            STATE_FINANCIAL_APPLY_NOT_ENABLE -> {
                llFinancialIpo.setEnabled(false)
                ivFinancialIpo.visibility = View.GONE
                tvFinancialIpo.setEnabled(false)
            }
        }
    }

    /**
     * Like setCashTips, but also fills "#interestRate#" with the formatted rate. An empty rate is
     * inserted as an empty string, not "--".
     */
    private fun setFinancialTips() {
        var tips = getString(R.string.ipo_financing_tips)
        val format = mServiceCharge + TradeFormatter.getCurrencyFilterLabel(mMoneyType, this)
        val closeDate = mCloseDate ?: ""
        var interestRate = mInterestRate ?: ""
        if (!TextUtils.isEmpty(interestRate)) {
            interestRate = NumberFormatter.formatPercent(interestRate)
        }
        tips = tips
                .replace("#handlingCharge#",
                        if (TextUtils.isEmpty(format)) "--" else format)
                .replace("#closeDate#", if (TextUtils.isEmpty(closeDate)) "--" else closeDate)
                .replace("#interestRate#", interestRate)
        tvIPOTips.text = tips
    }

    /**
     * Marks the first row whose amount is above the limit, and every row after it, as disabled in
     * the picker. The limit is the balance for cash or getAvailableFinancial() for financing. This
     * treats the rows as ordered by amount. It returns early until the balance, the list and the
     * picker all exist.
     */
    private fun setItemUnClickable() {
        if (TextUtils.isEmpty(mBalance)) {
            return
        }
        if (CollectionUtils.isEmpty(mQuantityList)) {
            return
        }
        if (null == mQuantitySelector) {
            return
        }
        // The limit is reset before the scan, so rows that become affordable after switching modes
        // are enabled again.
        mUnClickablePosition = -1
        mQuantitySelector?.setDisabledFromIndex(-1)
        for (i in 0 until mQuantityList.size) {
            if (llCashIpo.isSelected) {
                val customerBean = mQuantityList[i]
                if (MathUtils.isGreaterThan(customerBean.appliedAmount, mBalance)) {
                    mUnClickablePosition = i
                    mQuantitySelector?.setDisabledFromIndex(i)
                    return
                }
            } else {
                val availableFinancial = getAvailableFinancial().toPlainString()
                val appliedAmount = mQuantityList[i].appliedAmount
                if (MathUtils.isGreaterThan(appliedAmount, availableFinancial)) {
                    mUnClickablePosition = i
                    mQuantitySelector?.setDisabledFromIndex(i)
                    return
                }
            }
        }
    }

    /**
     * Walks the rows up to the first one above the same limit that setItemUnClickable uses,
     * reading each row's share count.
     */
    private fun setMaxApplyCount() {
        if (llCashIpo.isSelected) {
            val filtered = mQuantityList.takeWhile {
                !MathUtils.isGreaterThan(it.appliedAmount, mBalance)
            }
            filtered.forEach {
                val sharedApplied = it.sharedApplied
            }
        } else {
            val filtered = mQuantityList.takeWhile {
                !MathUtils.isGreaterThan(it.appliedAmount, getAvailableFinancial().toPlainString())
            }
            filtered.forEach {
                val sharedApplied = it.sharedApplied
            }
        }
    }

    /**
     * Central recompute for the selected row. It shows the row's share count and amount, the
     * financing interest (raised to the presenter's minimum), the cash needed, the balance
     * prompts, and the total payable. Any exception is reported instead of thrown.
     */
    private fun setQuantityInfo() {
        try {
            if (!CollectionUtils.isEmpty(mQuantityList) && mDefaultPosition != -1) {
                val bean = mQuantityList[mDefaultPosition]
                mApplyCount = bean.sharedApplied
                tvApplyCount.text = bean.sharedApplied
                // Keeps the picker's highlight in step when the row changes through the plus or
                // minus buttons.
                mQuantitySelector?.selectItem(
                        String.format(getString(R.string.ipo_apply_count), bean.sharedApplied,
                                bean.appliedAmount, getMoneyUnit()))
                tvApplyMoney.text = String.format(getString(R.string.string_two_param),
                        NumberFormatter.formatAmountText(this, bean.appliedAmount),
                        getMoneyUnit())
                // The interest is computed from the current percentage even in cash mode, but cash
                // mode passes 0 to the balance tip and leaves it out of the total.
                val interestRate = mRatio / 100.0
                var showInterest = presenter.calcInterest(bean.appliedAmount.toDouble(), interestRate)
                // Interest at or below the minimum is replaced by the minimum, both on screen and
                // in later sums.
                if (BigDecimal(showInterest).compareTo(BigDecimal(presenter.getMinFinancingInterest())) > 0) {
                    tvInterestRate.text = String.format(getString(R.string.string_two_param),
                            NumberFormatter.formatAmount(showInterest), getMoneyUnit())
                } else {
                    tvInterestRate.text = String.format(
                            getString(R.string.string_two_param),
                            NumberFormatter.formatAmountText(this, presenter
                                    .getMinFinancingInterest()), getMoneyUnit())
                    showInterest = presenter.getMinFinancingInterest().toDouble()
                }
                val needCash: BigDecimal

                if (llFinancialIpo.isSelected) {
                    //总额度-融资额度=需要的现金

                    needCash = if (isIPOApplyRatio) {
                        // Percentage mode example: a row of 10000 at 90% finances 9000. The cash
                        // needed is 1000, and 9000.00 is written into the amount field.
                        val financialAmount =
                                BigDecimal(bean.appliedAmount).multiply(BigDecimal(mRatio).divide(BigDecimal(100)))
                        val subtract = MathUtils.sub(BigDecimal(bean.appliedAmount), financialAmount)
                        val financialAmountString =
                                BigDecimal(bean.appliedAmount).subtract(subtract).setScale(2, BigDecimal.ROUND_DOWN).toPlainString()
                        setAmountApplyCountText(financialAmountString)
                        subtract
                    } else {
                        // Amount mode: the cash needed is the row amount minus the typed financed
                        // amount, and an empty field counts as 0.
                        val financialAmountText = etAmountApplyCount.text.toString()
                        val financedAmount = if (TextUtils.isEmpty(financialAmountText)) "0" else financialAmountText
                        MathUtils.sub(BigDecimal(bean.appliedAmount), BigDecimal(financedAmount))
                    }
                    // 现金部分，判断余额是否足够
                    setCashNotEnableVisibility(needCash)
                    //判断是否提示余额不足
                    hkdEnableBalanceTipState(needCash, showInterest)
                } else {
                    needCash = BigDecimal(bean.appliedAmount)
                    setCashNotEnableVisibility(needCash)
                    //判断是否提示余额不足
                    hkdEnableBalanceTipState(needCash, 0.0)
                }
                if (!TextUtils.isEmpty(mServiceCharge)) {
                    // The gross total is the row amount plus the service charge plus the interest.
                    // Example: 10000 + 50 + 30 = 10080.
                    val applyAmount = MathUtils.add(
                            MathUtils.add(bean.appliedAmount, mServiceCharge).toPlainString(), showInterest.toString())
                    if (llFinancialIpo.isSelected) {
                        //非现金部分单独处理
                        if (TextUtils.isEmpty(etAmountApplyCount.text.toString())) {
                            tvApplyAmount.text = String.format(getString(R.string.string_two_param),
                                    NumberFormatter.formatAmountText(this, applyAmount.toString()), getMoneyUnit())
                        } else {
                            // With financing, the financed amount is subtracted to give the user's
                            // own payment. Example: 10080 − 9000 = 1080.
                            val itemApplyAmount = MathUtils.subtractStrings(applyAmount.toPlainString(),
                                    etAmountApplyCount.text.toString())
                            tvApplyAmount.text = String.format(getString(R.string.string_two_param),
                                    NumberFormatter.formatAmountText(this, itemApplyAmount.toString()), getMoneyUnit())
                        }
                    } else {
                        // Cash total: the row amount plus the service charge, with no interest.
                        tvApplyAmount.text = String.format(getString(R.string.string_two_param),
                                NumberFormatter.formatAmountText(this, MathUtils.add(
                                        bean.appliedAmount, mServiceCharge).toString()), getMoneyUnit())
                    }
                }
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Percentage mode: the percentage field and its buttons are editable, and the amount field is
     * disabled.
     */
    private fun setRatioClick() {
        isIPOApplyRatio = true
        tvRatioTitle.isSelected = true
        tvAmountTitle.isSelected = false
        ivRatioMinus.isEnabled = true
        etRatioApplyCount.isEnabled = true
        ivRatioPlus.isEnabled = true
        etAmountApplyCount.isEnabled = false
    }

    private fun setServiceCharge() {
        tvServiceCharge.text = String.format(getString(R.string.string_two_param),
                NumberFormatter.formatAmountText(this, mServiceCharge), getMoneyUnit())
    }

    /**
     * Shows a success or failure icon with the message. On failure the server error is shown as a
     * smaller line. On success, either the OK button or the five-second timer closes the page.
     */
    private fun showIconDialog(success: Boolean, msg: String, errorMsg: String) {
        val iconMessageBody = IconDialogBody(this)
        iconMessageBody.setIconResource(if (success) R.drawable.successful else R.drawable.error)
        iconMessageBody.setSmallMessage(if (success) "" else errorMsg)
        iconMessageBody.setMessage(msg)
        val builder = DialogBuilder(this)
        builder.withView(iconMessageBody)
        builder.withPositiveButton(R.string.ok, DialogInterface.OnClickListener { d, which -> if (success) finish() })
        val dialog = builder.show()
        // closes the dialog by itself after five seconds
        addSubscription(rx.Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<Long>() {
                    override fun onSuccess(aLong: Long?) {
                        dialog?.dismiss()
                        if (success) {
                            finish()
                        }
                    }
                }))
    }

    /**
     * Returns false after closing an open quantity picker, and true otherwise.
     */
    override fun doBack(): Boolean {
        if (mQuantitySelector?.isShowing() == true) {
            mQuantitySelector?.dismiss()
            return false
        }
        return true
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // Must run before initView and onLoadData, which read the lateinit fields set here.
        getParameters()
        initView()
        showWaiting("", true)
        onLoadData()
        setOnBackPressedListener(this)
        appNavBar.setLeftButton(R.drawable.icon_back) { onBackPressed() }
        appNavBar.setTitle(getString(R.string.ipo_apply_title))
    }

    override fun onApplyError(errorMsg: String) {
        showIconDialog(false, getString(R.string.ipo_apply_failed), errorMsg)
    }

    /**
     * After a successful application the security info is reloaded.
     */
    override fun onApplyOk() {
        showIconDialog(true, getString(R.string.ipo_apply_success), "")
        presenter.loadSecurityInfo(this, mAssetId)
    }

    override fun onBalanceSuccess(balance: String) {
        mBalance = balance
        setBalanceAndMaxApplyCount()
    }

    /**
     * Stores the detail fields used by the tips and the totals. The financing option is chosen
     * from supportFinancing, compFinancingSurplus and financingRate. The method ends by refreshing
     * the charge, the balance and the row totals.
     */
    override fun onIpoDetialSuccess(bean: IpoInfoBean) {
        mMaxAmountSf = bean.maxamountSf
        mStockName = bean.stockName
        mCutofftime = bean.cutofftime
        tvStockName.text = mStockName
        mCloseDate = bean.closeDate
        mInterestRate = bean.interestRate
        mMoneyType = bean.moneyType
        if (bean.maxamountSf == "0") {
            tv_financing_online.visibility = View.GONE
        } else {
            val formatWithDigits = PercentUtils.formatStringDecimal(bean.maxamountSf, 2, true)
            // The limit is shown to two decimals; when maxamountSf is "0" this label stays hidden.
            tv_financing_online.text = "个人融资上限" + formatWithDigits + "港元"
        }
        if (!TextUtils.isEmpty(bean.depositRate)) {
            // The percentage defaults to the deposit rate percent, and the amount field defaults
            // to the financing limit.
            setEtRatioText(presenter.getDepositRatePercent())
        }
        if (!TextUtils.isEmpty(bean.maxamountSf)) {
            setAmountApplyCountText(bean.maxamountSf)
        }
        // Financing is offered only when it is supported and the remaining company financing is
        // not "0".
        if (bean.supportFinancing && "0" != bean.compFinancingSurplus) {
            //有融资额度的情况下显示融资IPO
            tvFinancialIpo.text = getString(R.string.financial_ipo)
            if (TextUtils.isEmpty(bean.financingRate)) {
                clickCashIPO()
            } else if (BigDecimal(bean.financingRate).compareTo(BigDecimal("0")) > 0) {
                // A server financing rate given as a fraction becomes a whole percent and
                // preselects financing; for example, 0.9 becomes 90. An empty or non-positive rate
                // falls back to cash.
                mRatio = BigDecimal(bean.financingRate).multiply(BigDecimal("100")).toInt()
                setEtRatioText(mRatio)
                clickFinancialIPO()
            } else {
                clickCashIPO()
            }

        } else {
            // When financing is unavailable, the label explains why (not started, stopped, or used
            // up), and the option is selected away and then disabled.
            if (!bean.supportFinancing) {
                if (TextUtils.isEmpty(bean.financingCutofftime)) {
                    tvFinancialIpo.text = getString(R.string.financial_ipo_not_start_using)
                } else {
                    tvFinancialIpo.text = getString(R.string.financial_ipo_stop)
                }
            } else {
                tvFinancialIpo.text = getString(R.string.financial_ipo_over)
            }
            clickCashIPO()
            setFinancialApplyState(STATE_FINANCIAL_APPLY_NOT_ENABLE)
        }
        setServiceCharge()
        setBalanceAndMaxApplyCount()
        setQuantityInfo()
    }

    /**
     * Clears the balance and the held money so stale values are not mixed into new results. The
     * fund account is loaded when it or its cash account is missing. Then the detail, balance and
     * quantity loads are requested; each result handler guards against data that is still missing.
     */
    override fun onLoadData() {
        mBalance = ""
        mApplyedMoney = ""

        if (null != AssetManager.getInstance().fundAccount) {
            if (null == AssetManager.getInstance().fundAccount.cash_account) {
                AssetManager.getInstance().loadFundAccount()
                AssetManager.getInstance().loadAssets(true)
            }
        } else {
            AssetManager.getInstance().loadFundAccount()
            AssetManager.getInstance().loadAssets(true)
        }

        AssetManager.getInstance().loadAssets(true)
        presenter?.loadIpoDetail(this@IpoApplyingActivity, mStockCode)
        presenter?.loadIpoBalance()
        presenter.loadQuantityList(this@IpoApplyingActivity, mStockCode)
    }

    override fun onModifyError(errorMsg: String) {
        showIconDialog(false, getString(R.string.ipo_modify_failed), errorMsg)
    }

    override fun onModifyOk() {
        showIconDialog(true, getString(R.string.ipo_modify_success), "")
    }

    /**
     * Replaces the quantity rows and builds the picker's labels. In modify mode it preselects the
     * row whose share count matches the applied count and records that row's amount as money
     * already held; if several rows match, the last one wins, and if none matches the selection
     * stays unchanged. Otherwise the first row is selected.
     */
    override fun onQuantityListSuccess(quantityList: List<IpoApplyQuantityBean>) {
        mQuantityList.clear()
        mQuantityList.addAll(quantityList)
        val arrays = arrayOfNulls<String>(quantityList.size)
        for (i in quantityList.indices) {
            arrays[i] = String.format(
                    getString(R.string.ipo_apply_count), quantityList[i].sharedApplied,
                    quantityList[i].appliedAmount, getMoneyUnit())
        }
        if (isModify()) {
            quantityList.indices
                    .filter { MathUtils.isSame(quantityList[it].sharedApplied, mApplyedCount) }
                    .forEach {
                        mDefaultPosition = it
                        mApplyedMoney = quantityList[mDefaultPosition].appliedAmount
                    }
        } else {
            mDefaultPosition = 0
        }
        // A row chosen in the picker becomes the selection and triggers a full recompute.
        mQuantitySelector = ListPickerDialog(arrays, this,
                object : ListPickerDialog.OnItemSelectListener {
                    override fun onItemSelected(selectedItem: Any, position: Int) {
                        mDefaultPosition = position
                        setQuantityInfo()
                    }
                })

        mQuantitySelector?.setHighlightEnabled(true)

        // The balance is recomputed now that mApplyedMoney and the rows exist, and the row limits
        // and totals follow from it.
        setBalanceAndMaxApplyCount()

        setQuantityInfo()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_apply_ipo
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    /**
     * Enables refreshing for this screen.
     */
    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun useNewArchitecture(): Boolean = true
}
