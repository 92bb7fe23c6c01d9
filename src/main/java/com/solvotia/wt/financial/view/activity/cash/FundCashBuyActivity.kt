/*
 * Runs the purchase screen for cash-fund products: the user swipes a banner of products, types an
 * amount, and sees the fee and total due, which are worked out from the product's tiered rates and
 * clamped to the fee package's minimum and maximum. The screen is driven in this order: onLoadData
 * asks for the product list, getFundCashList fills the banner and requests the balance for the
 * chosen page, and onBalanceInfoSuccess stores that balance. From then on the text watcher
 * recomputes the fee on every edit, and setNextStepStatus enables or disables the button. A click
 * on the button goes through the restriction check, the confirmation dialog, login, trade-token
 * verification and orderFund, in that order. The methods share state through currentPage,
 * mFundCashBeanList, mBalance, mServiceChargeFee and purchaseAmount, and most handlers dereference
 * the list with !!, so they expect it to have been loaded first.
 */
package com.solvotia.wt.financial.view.activity.cash

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.solvotia.wt.R
import com.solvotia.wt.event2.BareEvent
import com.solvotia.wt.financial.model.bean.BuyFundCashResult
import com.solvotia.wt.financial.model.bean.FundCashApplyBean
import com.solvotia.wt.financial.model.bean.FundCashListResult
import com.solvotia.wt.financial.view.widget.FundCashView
import com.solvotia.wt.event.FundDialogHelper
import com.solvotia.wt.data.pair.IntPair
import com.solvotia.wt.fund.presenter.BuyFundPresenter
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.DialogFundCashApplyInfo
import com.solvotia.wt.trade.net.asset.AssetManager
import com.jakewharton.rxbinding.view.RxView
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.ui.BaseDialogFragment.DismissCallback
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.KeyboardMonitor
import com.garrevio.common.utils.LogUtils
import com.garrevio.common.utils.NullUtils
import com.garrevio.common.utils.StringUtils2

import kotlinx.android.synthetic.main.activity_fund_cash_buy.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

/**
 * 现金宝申购
 */
class FundCashBuyActivity : BaseActivity<BuyFundPresenter>(), View.OnClickListener, FundCashView, BGABanner.Adapter<View, FundCashListResult.DataBean>, BGABanner.Delegate<View, FundCashListResult.DataBean> {

    private lateinit var mFinancialManager: FundDialogHelper
    /**
     * Unformatted sum of fee and amount, kept as a plain decimal string; it is reset to "0" when
     * the input is cleared.
     */
    private var mDueMoney = "0"//应付金额
    private var mBalance = "0.00"//可用余额
    /**
     * Fee from the latest calculation, either in the text watcher or in FullySubscribed; the
     * keyboard-hide check and the button check add it to the amount to test it against the
     * balance.
     */
    private var mServiceChargeFee = 0.0//手续费用

    private var minPurchaseAmount = 0.0//单笔最小申购

    /**
     * Rate of the tier that matches the amount typed in; mostBigBuyRate below is the rate of the
     * tier that matches the whole balance.
     */
    private var buyRate=0.0//当前申购金额对应费率
    private var mostBigBuyRate=0.0//可用余额对应费率
    /**
     * Index into mFundCashBeanList for the product on screen; it is updated by onPageSelected and
     * by the startFundId match in getFundCashList.
     */
    private var currentPage=0
    private var mFundCashBeanList: List<FundCashListResult.DataBean>? = null
    /**
     * Currency display name of the current product; it is assigned in getFundCashList and
     * onPageSelected, so reading it before the list arrives throws.
     */
    private lateinit var moneyType:String
    /**
     * Last non-empty input, assigned only by the text watcher; orderFund and the confirmation
     * dialog send or show this value.
     */
    private lateinit var purchaseAmount:String
    private lateinit var theAmountDue:String
    /**
     * Set just before trade-token verification so that the next keyboard-hide event skips the
     * amount correction; setKeyBoardHide and the token callback both clear it.
     */
    private var isShowPassWordEdit = false
    /**
     * Product id passed through the "FundId" extra; getFundCashList uses it to pick the page that
     * opens first.
     */
    private var startFundId:String?=null
    private var df = DecimalFormat("0.00")
    /**
     * Exclusive upper limit: any amount at or above it is refused by the keyboard-hide check and
     * by the button check.
     */
    private var smallTarget = 1e8//金额上限(一亿)
    private var feeRate = BigDecimal(0.0)//手续费用率

    /**
     *全部申购
     */

    private fun FullySubscribed() {
        // Formatting the balance first means any balance that rounds to zero short-circuits to
        // "0.00" before any fee is worked out.
        val money=NumberFormatter.formatAmountText(this,mBalance)
        if (money == "0.00"){
            et_Purchase_amount_.setText("0.00")
            return
        }
        // "--" is the value onBalanceInfoFailed writes, so a failed balance query blocks the
        // full-amount fill.
        if (tv_account_value.text == "--") {
            ToastHelper.showToastText(resources.getString(R.string.get_balance_fail))
            return
        }
        //手续费上下限

        val minAmount= mFundCashBeanList!![currentPage].feePackages[0].minAmount
        val maxAmount= mFundCashBeanList!![currentPage].feePackages[0].maxAmount
        //全部申购金额为现金宝余额除以（1+当前余额适用的最大费率）。
        tv_total_money_.text=mBalance.toDouble().toString()
        // The balance is split into principal plus fee at the full-balance rate. Example: balance
        // 1010 at rate 0.01 gives 1000 principal and a fee of 10. If the package minimum is 20,
        // the fee becomes 20 and the principal becomes 990.
        val totalMoney=mBalance.toDouble()/(1+mostBigBuyRate)
        var serviceChargeFee=mBalance.toDouble()-totalMoney
        // The lower clamp only applies to a fee that is not negative; the upper clamp has no such
        // guard.
        if (minAmount!=null&&serviceChargeFee<=minAmount.toDouble()&&serviceChargeFee>=0){
            serviceChargeFee=minAmount.toDouble()
        }
        if(maxAmount!=null&&serviceChargeFee>=maxAmount.toDouble()){
            serviceChargeFee=maxAmount.toDouble()
        }
        // The principal is worked out from the clamped fee, so principal plus fee always adds up
        // to the whole balance.
        val principal=mBalance.toDouble()-serviceChargeFee
        tv_service_charge_.text= df.format(serviceChargeFee)
        mServiceChargeFee= serviceChargeFee
        et_Purchase_amount_.setText( df.format(principal))
        // Setting the text fires the text watcher, which recomputes the fee from the new amount
        // using the amount's own tier.
        et_Purchase_amount_.setSelection(df.format(principal).length)

    }

    /**
     * 修正金额
     */
    private fun fixAmount(modifyAmount: String, hintMinAmount: Boolean) {
        // setText triggers the text watcher, so the fee and the total are recalculated for the
        // corrected amount.
        et_Purchase_amount_.setText(modifyAmount)
        et_Purchase_amount_.setSelection(modifyAmount.length)
        if (hintMinAmount) ToastHelper.showToast(R.string.error_amount)
    }


    private fun getOrderAmount(): String {
        return et_Purchase_amount_.text.toString()
    }

    /**
     * 购基金
     */
    private fun orderFund(isRepeatOrder: Boolean) {
        showWaiting("", true)
        // Sends the product and currency of the page on screen together with purchaseAmount, the
        // last value the text watcher accepted. isRepeatOrder is true only when the retry comes
        // from the timeout dialog.
        val bean=mFundCashBeanList!![currentPage]
        presenter.buyFund(this,bean.productId,bean.currency,purchaseAmount, isRepeatOrder)
    }

    /**
     * 重新设置当前申购金额
     */
    private fun reSetOrderAmount() {
        // Writing the same text back makes the text watcher recompute the fee and the total with
        // the balance that was just loaded.
        if (TextUtils.isEmpty(getOrderAmount())) {
            return
        }
        if (et_Purchase_amount_ == null) return
        et_Purchase_amount_.setText(getOrderAmount())
        et_Purchase_amount_.setSelection(getOrderAmount().length)
    }

    /**
     * 设置edittext只能输入带两位小数点的数字
     */
    private fun setEtListener() {
        // A null return accepts the inserted text and an empty string rejects it. When "." is
        // typed into an empty field, "0." is inserted instead.
        val inputFilter = InputFilter { source, start, end, dest, dstart, dend ->
            if (dest.isEmpty() && source == ".") {
                return@InputFilter "0."
            }
            // The check runs on the text before the edit, dest. With "12.34" and the cursor at the
            // end (dstart 5), 5-5=0 is below 3, so the insert is rejected. With the cursor at 0, 5
            // is not below 3, so digits can still be inserted into the integer part.
            val arrays = dest.toString().split("\\.".toRegex()).toTypedArray()
            if (arrays.size > 1) {
                if (arrays[1].length == 2) {
                    if (dest.length - dstart < 3) {//最多输入两位小数
                        return@InputFilter ""
                    }
                }
            }

            // The balance check also uses the text before the edit: once that text is above the
            // balance, every further edit is rejected, deletions included.
            if (dest.toString().isNotEmpty() && dest.toString().toDouble() > mBalance.toDouble()) {
                return@InputFilter ""
            }
            null
        }
        et_Purchase_amount_.filters = arrayOf(inputFilter)
        et_Purchase_amount_.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int,
                                       count: Int) {
                try {
                    val spend = charSequence.toString()
                    // Clearing the input brings back the minimum-amount hint and the placeholders,
                    // and resets the due amount; purchaseAmount and theAmountDue keep their last
                    // values.
                    if (TextUtils.isEmpty(spend)) {
                        val currentPurchaseAmount = df.format(minPurchaseAmount)
                        val hint = String.format(getString(R.string.fund_public_minimum_apply_units), currentPurchaseAmount + moneyType)
                        et_Purchase_amount_.hint = hint
                        tv_service_charge_.text = resources.getString(R.string.place_holder)
                        tv_total_money_.text = resources.getString(R.string.place_holder)
                        mDueMoney = "0"
                        return
                    }
                    val feePackages=mFundCashBeanList!![currentPage].feePackages
                    val feeRateItems=feePackages[0].items
                    val cashNumber = BigDecimal(spend)
                    //申购手续费率
                    buyRate = 0.0
                    // Scans the tiers from last to first and takes the first tier whose
                    // startAmount is at or below the amount, which assumes the tiers are sorted by
                    // ascending startAmount. Example: tiers (0, 0.01) and (10000, 0.005) with an
                    // amount of 5000 give 0.01. An amount below every startAmount leaves the rate
                    // at 0.
                    for (i in feeRateItems.size - 1 downTo 0) {
                        if (spend.toDouble() >= feeRateItems[i].startAmount.toDouble()) {
                            buyRate = feeRateItems[i].feeRate.toDouble()
                            break
                        }
                    }
                    // Recomputes the full-balance rate as well, since mBalance can have changed
                    // since the page was selected.
                    setMostBigBuyRate(feeRateItems)
                    //手续费用
                    feeRate= BigDecimal(buyRate) //申购的手续费率


                    // Fee = amount × rate, then clamped to the package bounds. Example: 5000 ×
                    // 0.01 = 50; a minimum of 100 lifts it to 100, making the total due 5100.
                    var serviceChargeFee= cashNumber.multiply(feeRate)
                    if (feePackages[0].minAmount!=null&&serviceChargeFee.toDouble()<=feePackages[0].minAmount.toDouble()){
                        serviceChargeFee= BigDecimal(feePackages[0].minAmount)
                    }
                    if(feePackages[0].maxAmount!=null&&serviceChargeFee.toDouble()>=feePackages[0].maxAmount.toDouble()){
                        serviceChargeFee= BigDecimal(feePackages[0].maxAmount)
                        // mServiceChargeFee is also set below from the final fee for every amount.
                        mServiceChargeFee=feePackages[0].maxAmount.toDouble()
                    }
                    mServiceChargeFee = serviceChargeFee.toDouble()
                    tv_service_charge_.text = NumberFormatter.formatAmountText(this@FundCashBuyActivity, serviceChargeFee.toPlainString())
                    val due = serviceChargeFee.add(cashNumber)//应付金额 = 实购手续费 + 申购金额
                    mDueMoney = due.toPlainString()
                    tv_total_money_.text = NumberFormatter.formatAmountText(this@FundCashBuyActivity, mDueMoney)
                    theAmountDue = NumberFormatter.formatAmountText(this@FundCashBuyActivity, mDueMoney)
                    purchaseAmount = spend
                } catch (e: Exception) {
                    CrashReport.postCatchedException(e)
                }

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int,
                                           count: Int, after: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Runs after each edit, so the button state always reflects the fee computed in
                // onTextChanged just before.
                setNextStepStatus()
            }
        })

        // Amount correction is tied to the keyboard closing rather than to each keystroke, so the
        // user can type freely and gets corrected only when done.
        KeyboardMonitor.with(this).setListener(object : KeyboardMonitor.OnKeyboardListener {
            override fun onKeyboardShow() {

            }

            override fun onKeyboardHide() {
                setKeyBoardHide()
            }
        })
    }

    /**
     * 隐藏申购键盘时候校验
     */
    private fun setKeyBoardHide() {

        // Consumes the flag set during trade-token verification and skips one validation pass.
        if (this.isShowPassWordEdit) {
            this.isShowPassWordEdit = false
            return
        }
        try {
            val orderAmount = getOrderAmount()
            if (orderAmount.toDouble() >= smallTarget) {
                ToastHelper.showToastText(getString(R.string.no_more_than_one_billion))
                return
            }
            if (!TextUtils.isEmpty(orderAmount)) {
                val capital = BigDecimal(orderAmount)
                val compare = capital.compareTo(BigDecimal(minPurchaseAmount))
                // An amount below the minimum is replaced by the minimum, with a toast. If the
                // amount plus the last fee exceeds the balance, the full-balance fill is used
                // instead; otherwise the amount is only reformatted to two decimals.
                if (compare < 0) {
                    val currentPurchaseAmount = df.format(minPurchaseAmount)
                    fixAmount(currentPurchaseAmount, true)
                } else if (compare >= 0) {
                    if (orderAmount.toDouble() + mServiceChargeFee > mBalance.toDouble()) {
                        FullySubscribed()
                    } else {
                        // 将申购金额格式化为两位小数后更新输入框
                        val currentPurchaseAmount = df.format(orderAmount.toDouble())
                        fixAmount(currentPurchaseAmount, false)
                    }
                }
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }

    }

    /**
     * Uses the same last-to-first tier scan as the text watcher, but keyed on the whole balance;
     * if no tier matches, the previous value is left unchanged.
     */
    private fun setMostBigBuyRate(feeRateItems: List<FundCashListResult.DataBean.FeePackagesBean.ItemsBean>) {
        for (i in feeRateItems.size - 1 downTo 0) {
            if (mBalance.toDouble() >= feeRateItems[i].startAmount.toDouble()) {
                mostBigBuyRate=feeRateItems[i].feeRate.toDouble()
                break
            }
        }
    }

    /**
     * 设置下一步按钮是否可用
     */
    private fun setNextStepStatus() {
        // The checks run in order and the first failure disables the button; the button is enabled
        // only if every check passes, and any exception disables it.
        try {
            if (TextUtils.isEmpty(this.mBalance)) {
                LogUtils.info("tag_fund_apply : data not init complete!")
                tv_next_step.isEnabled = false
                return
            }
            if (TextUtils.isEmpty(getOrderAmount())) {
                LogUtils.info("tag_fund_apply : apply money is empty!")
                tv_next_step.isEnabled = false
                return
            }
            if (!cb.isChecked) {
                LogUtils.info("tag_fund_apply : not agree protocol!")
                tv_next_step.isEnabled = false
                return
            }
            //申购金额是否小于最小金额
            if (!StringUtils2.isGreaterOrEqual(getOrderAmount(), minPurchaseAmount.toString())||getOrderAmount()=="0.00") {
                LogUtils.info("tag_fund_apply : input money less than minApplyMoney!")
                tv_next_step.isEnabled = false
                return
            }
            val amount = getOrderAmount().toDouble()
            val inCharge = amount + mServiceChargeFee
            // Rounds amount plus fee to two decimals before comparing it with the balance,
            // matching the precision shown to the user.
            val dueMoney = df.format(inCharge)
            if (dueMoney.toDouble() > mBalance.toDouble()) {
                tv_next_step.isEnabled = false
                return
            }
            //不小于1e8
            if (getOrderAmount().toDouble() >= smallTarget) {
                tv_next_step.isEnabled = false
                return
            }
            tv_next_step.isEnabled = true
        } catch (e: Exception) {
            tv_next_step.isEnabled = false
        }
    }


    /**
     * 显示申购确认dialog
     */
    private fun showApplyInfo() {
        // Returns without a dialog while the product list has not loaded yet.
        val products = this.mFundCashBeanList?:return
        val fundName=products[currentPage].productName
        val dueHolder = String.format(getString(R.string.due_holder), moneyType)
        val money="申购金额："+purchaseAmount
        // theAmountDue and purchaseAmount come from the last non-empty edit handled by the text
        // watcher.
        val cashApplyBean= FundCashApplyBean(fundName,dueHolder,theAmountDue,money)
        val dialog=DialogFundCashApplyInfo()
        dialog.setBean(cashApplyBean)
        dialog.setListener(object :DismissCallback{
            override fun onConfirm() {
                // Confirmation first requires a logged-in trade session and then a verified trade
                // token; only after both does the order go out.
                val helper = TradeLoginManager.create(this@FundCashBuyActivity)
                helper.checkLogin(object : ReadyListener{
                    override fun onReady() {
                        // Set before verifyTradeToken, so the keyboard closing during verification
                        // does not rewrite the amount.
                        isShowPassWordEdit = true


                        helper.verifyTradeToken(object :ReadyListener{
                            override fun onReady() {
                                //清除支付密码输入标记
                                isShowPassWordEdit = false
                                orderFund(false)
                            }
                        },true)
                    }
                })

            }

            override fun onCancel() {

            }
        })
        dialog.show(supportFragmentManager, "DialogFundCashApplyInfo")
    }

    /**
     * 显示可用余额
     */
    private fun showBalanceInfo(money: String) {
        // Stores the balance before the labels are updated, so the filter and the checks use the
        // new value immediately. The currency shown is the one of the current page, not one passed
        // in.
        this.mBalance = money
        val currencyName=  TradeFormatter.getCurrencyDisplayName(mFundCashBeanList!![currentPage].currency)
        tv_purchase_amount.text= String.format(getString(R.string.apply_money_value_with_currency), currencyName)
        tv_account_value.text = (getString(R.string.enable_cash_title) + NumberFormatter.formatAmountText(this, mBalance)+currencyName)
    }


    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Registers this screen for asset-load callbacks; see onAssetDataLoadSuccess.
        AssetManager.getInstance().setLoadListener(this)
        mFinancialManager = FundDialogHelper()
        // Read once here; only getFundCashList uses it.
        startFundId=intent.getStringExtra("FundId")
        setNavBarDivVisible(false)
        // 显示申购金额输入框内容
        setEtListener()
        cb.setOnCheckedChangeListener { _, _ ->
            setNextStepStatus()
        }
        tv_amount_all.setOnClickListener(this)
        tv_feeMsg.setOnClickListener(this)
        banner_fund_cash.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Switching products resets the currency, the minimum, the balance and the input.
            // Without an opened account, the balance is set to "0" locally instead of being
            // queried.
            override fun onPageSelected(position: Int) {
                currentPage = position
                moneyType= TradeFormatter.getCurrencyDisplayName( mFundCashBeanList!![currentPage].currency)
                minPurchaseAmount=mFundCashBeanList!![currentPage].minimumInvestment.toDouble()
                if (AccountHelper.isAccountOpened()) {
                    presenter.queryFundBalance(mFundCashBeanList!![position].currency)
                }
                else {
                    dismissWaiting()
                    showBalanceInfo("0")
                }
                // Clearing the input fires the text watcher, which restores the placeholders for
                // the new product.
                et_Purchase_amount_.setText("")
                if (mFundCashBeanList!![currentPage].feePackages[0].feeMsg==null){
                    tv_feeMsg.visibility=View.INVISIBLE
                }else{
                    tv_feeMsg.visibility=View.VISIBLE
                    // The fee message is shown with a literal "2." put in front of it.
                    tv_feeMsg.text="2."+mFundCashBeanList!![currentPage].feePackages[0].feeMsg
                }

                val feeRateItems=mFundCashBeanList!![currentPage].feePackages[0].items
                setMostBigBuyRate(feeRateItems)
                val currentPurchaseAmount = df.format(minPurchaseAmount)
                val hint = String.format(getString(R.string.fund_public_minimum_apply_units), currentPurchaseAmount + moneyType)
                et_Purchase_amount_.hint = hint
            }


        })

        val protocol = getString(R.string.fund_cash_protocol_hint)
        val ssb = SpannableStringBuilder(protocol)
        // The colour spans and the clickable spans use the same fixed character ranges of the
        // protocol string, so the link areas follow the string's wording.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#2B98EC")), 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#2B98EC")), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }

            override fun onClick(view: View) {
                WebNavigator.openFundAgreement(this@FundCashBuyActivity)
            }
        }, 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }

            override fun onClick(view: View) {
                WebNavigator.openFundCashRisk(this@FundCashBuyActivity)
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tv_protocol.movementMethod = LinkMovementMethod.getInstance()
        tv_protocol.text = ssb


        // throttleFirst drops further clicks within one second, so a quick double tap leads to
        // only one restriction check and one dialog.
        addSubscription(RxView.clicks(tv_next_step)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    presenter.checkTradeRestriction(this, {

                            //是否能弹出申购提示
                            showApplyInfo()

                    })
                }))
        // The loading state lasts until getFundCashList switches it to SUCCESS.
        setState(IStateView.ViewState.LOADING)
        appNavBar.setTitle(getString(R.string.activity_fund_cash_buy))
    }

    override fun onAssetDataLoadSuccess() {
        LogUtils.d("dev:现金宝申购页面刷新资产信息")
        // Once assets load, the balance is queried for the product on the page being shown.
        val list = mFundCashBeanList ?: return
        // When the list arrives after the assets, getFundCashList requests the balance on its own,
        // so this early return loses nothing.
        presenter.queryFundBalance(list[currentPage].currency)
    }

    /**
     * "--" marks the balance as unknown; FullySubscribed checks for this marker.
     */
    override fun onBalanceInfoFailed() {
        tv_account_value.text = "--"
        dismissWaiting()
        ToastHelper.showToastText(resources.getString(R.string.get_balance_fail))
    }

    override fun onBalanceInfoSuccess(balance: String) {
        //余额为0.00时输入框置为0.00

        val balanceMoney =df.format(balance.toDouble())
        // Compares the balance after two-decimal formatting, so a sub-cent balance also sets the
        // input to "0.00".
        if (balanceMoney=="0.00"){
            et_Purchase_amount_.setText("0.00")
        }
        LogUtils.d("dev:获取可用金额")
        // The raw balance string, not the formatted one, becomes mBalance.
        val amount = NullUtils.null2ZeroStr(balance)
        showBalanceInfo(amount)
        //重新设置当前申购金额
        reSetOrderAmount()
        dismissWaiting()
    }

    override fun onClick(v: View?) {

        // Only the full-amount view is handled; tv_feeMsg is registered as well but falls through
        // without action.
        if (v == tv_amount_all) {
            FullySubscribed()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_fund_cash_buy
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BareEvent) {
        onLoadData()
    }

    override fun onLoadData() {
        // Loads the fund account when it is missing or has no cash account. Assets are always
        // reloaded with true, and the product list is requested every time.
        if(AssetManager.getInstance().fundAccount != null) {
            if (AssetManager.getInstance().fundAccount.cash_account== null) {
                AssetManager.getInstance().loadFundAccount()
            }
        }else{
            AssetManager.getInstance().loadFundAccount()
        }
        AssetManager.getInstance().loadAssets(true)
        presenter?.loadFundCashList(this, 10, 1)
    }


    override fun onTimeOutException() {
        val builder = DialogBuilder(this)
        builder.withTitle(R.string.order_time_out)
        builder.withMessage(R.string.order_time_out_des)
        builder.withCancelable(false)
        builder.setNegativeButton(R.string.cancel, null)
        // Retrying calls orderFund with the repeat flag set and the same purchaseAmount.
        builder.setPositiveButton(R.string.retry_order) { dialog, which -> orderFund(true) }
        builder.show()
    }

    override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: FundCashListResult.DataBean?, position: Int) {
        // Both !! assume the banner never passes a null view or model.
        itemView!!.findViewById<TextView>(R.id.tv_fund_name).text = model!!.productName+"（"+TradeFormatter.getCurrencyDisplayName(model.currency)+"）"
        // Dates come in as yyyy-MM-dd and are shown as yy-MM-dd.
        itemView.findViewById<TextView>(R.id.tv_7_day_income).text = String.format(getString(R.string.seven_days_with_currency), DateUtils.reformatDate(model.incomeDate, "yyyy-MM-dd", "yy-MM-dd"))
        itemView.findViewById<TextView>(R.id.tv_7_day_income_).run {
            text = model.incomeRateDesc
            QuoteColor.applyTextChange(this, model.incomeRate.toDouble(), true)
        }
        itemView.findViewById<TextView>(R.id.tv_last_value_).text = String.format(getString(R.string.latest_nav_holder), DateUtils.reformatDate(model.latestNavDate, "yyyy-MM-dd", "yy-MM-dd"))
        itemView.findViewById<TextView>(R.id.tv_last_value).text = model.latestNavPrice.toString()
    }

    override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: FundCashListResult.DataBean?, position: Int) {
        FundCashDetailActivity.start(this, model?.productId)
    }


    override fun onOtherException(message: String?) {
        mFinancialManager.showErrorDialog(this, message)
    }

    override fun buyFundCashSuccess(t: BuyFundCashResult) {
        dismissWaiting()
        // Notifies subscribers that a purchase went through. The order-detail screen is then
        // opened unless the "stop_to_order_details" preference is true, and this screen always
        // finishes.
        EventBus.getDefault().post(IntPair(11, 0))
        if (!UserPrefs.getCommonBoolean("stop_to_order_details", false)) {
            FundCashOrderDetailActivity.startApplyActivity(this, t.orderNo, 2)
        }
        finish()
    }

    override fun getFundCashList(fundCashListResult: FundCashListResult) {
        setState(IStateView.ViewState.SUCCESS)
        // Replaces the list, while currentPage keeps its old value until a startFundId match
        // changes it.
        mFundCashBeanList=fundCashListResult.data
        moneyType= TradeFormatter.getCurrencyDisplayName( mFundCashBeanList!![currentPage].currency)
        minPurchaseAmount = mFundCashBeanList!![currentPage].minimumInvestment.toDouble()
        val currentPurchaseAmount = df.format(minPurchaseAmount)
        val hint = String.format(getString(R.string.fund_public_minimum_apply_units), currentPurchaseAmount + moneyType)
        et_Purchase_amount_.hint = hint
        banner_fund_cash.setData(R.layout.fund_cash_item_buy, mFundCashBeanList, null)
        banner_fund_cash.setAdapter(this)
        banner_fund_cash.setDelegate(this)
        // Jumps the banner to the product whose id matches startFundId. With no match, currentPage
        // keeps its previous value.
        mFundCashBeanList!!.forEachIndexed ({index, dataBean ->
            if (startFundId==dataBean.productId){
                currentPage=index
                // 设置显示当前项
                banner_fund_cash.setCurrentItem(currentPage)
            }
        })
        tv_purchase_amount.text= String.format(getString(R.string.apply_money_value_with_currency), moneyType)
        if (AccountHelper.isAccountOpened()) {
            // Without a start id, the balance is requested for the first product rather than for
            // currentPage.
            if (startFundId!=null){
                presenter.queryFundBalance(mFundCashBeanList!![currentPage].currency)
            }else{
                presenter.queryFundBalance(mFundCashBeanList!![0].currency)
            }
        }
        else {
            dismissWaiting()
            showBalanceInfo("0")
        }
        tv_feeMsg01.text=getString(R.string.fund_cash_bug_apply_for_purchasing_hint)
        if (mFundCashBeanList!![currentPage].feePackages[0].feeMsg==null){
            tv_feeMsg.visibility=View.INVISIBLE
        }else{
            tv_feeMsg.visibility=View.VISIBLE
            tv_feeMsg.text="2."+mFundCashBeanList!![currentPage].feePackages[0].feeMsg
        }
        val feeRateItems=mFundCashBeanList!![currentPage].feePackages[0].items
        // Sets the full-balance rate for the page on screen, so FullySubscribed works even before
        // anything is typed.
        setMostBigBuyRate(feeRateItems)
    }
    companion object {
        fun start(context: Context){
            // Opening without a product id leaves startFundId null.
            startWithFundId(context,null)
        }
        fun startWithFundId(context:Context,fundId:String?){
            val intent= Intent(context,FundCashBuyActivity::class.java)
            // The "FundId" key must match the one read in initLayout.
            intent.putExtra("FundId",fundId)
            context.startActivity(intent)
        }
    }

}
