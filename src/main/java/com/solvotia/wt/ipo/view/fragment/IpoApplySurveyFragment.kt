/*
 * Shows the IPO subscription summary for one Hong Kong stock. It reads an IpoInfoBean from its
 * arguments and binds it the first time the fragment becomes visible. On later visibility it asks
 * the presenter for fresh detail, and onFetchIPODetailSuccess swaps the stored bean and rebinds.
 * Binding is split in two: fees, dates and the financing breakdown, then which action controls
 * (apply, applied row, pay, dark trade, status label) are shown. Click handlers pass through
 * TradeLoginManager before opening IpoApplyingActivity or starting a withdraw. A separate
 * NoticePresenter loads notices, and a type-1 notice fills amountLimitNoticeTv.
 */
package com.solvotia.wt.ipo.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import butterknife.ButterKnife
import butterknife.OnClick
import com.solvotia.wt.R
import com.solvotia.wt.appconfig.AppConfigManager
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.ipo.presenter.IpoApplySurveyPresenter
import com.solvotia.wt.ipo.util.PriceRatioFormatter
import com.solvotia.wt.ipo.view.IpoDetailActionView
import com.solvotia.wt.ipo.view.activity.IpoApplyingActivity
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.bean.NoticeInfoListBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.login.TriggerListener
import com.solvotia.wt.main.navigation.IndividualNavigator
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.notice.NoticeView
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.NoticePresenter
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.IconDialogBody
import com.solvotia.wt.mine.view.widget.ApplyPeriodWidget
import com.qiniu.quotation.utils.PercentUtils
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_ipo_apply_survey.*
import org.jetbrains.anko.imageResource

/**
 * Acts as IpoDetailActionView for the detail fetch, withdraw outcome and message dialogs, and as
 * NoticeView for the notice label.
 */
class IpoApplySurveyFragment : BaseStateFragment<IpoApplySurveyPresenter>(), IpoDetailActionView, NoticeView {

    /**
     * Set from arguments in initLayout and replaced on every successful fetch, so the click
     * handlers always read the latest bean. Any access before initLayout throws because it is
     * lateinit.
     */
    private lateinit var mIpoInfoBean: IpoInfoBean
    /**
     * Stays true until the first onFragmentVisible, which binds the argument bean without a
     * network call; every later visibility refetches instead.
     */
    private var firstLoad: Boolean = true
    /**
     * A separate presenter with its own view contract; it is attached to this fragment in
     * initLayout before any fetch.
     */
    private lateinit var mNoticeInfoHelper: NoticePresenter

    override fun initLayout(view: View?) {
        super.initLayout(view)
        view?.run {
            ButterKnife.bind(this@IpoApplySurveyFragment, this)
        }
        // The key must match the one used in newInstance; the !! throws if the fragment was
        // created without arguments.
        mIpoInfoBean = arguments!!.getSerializable("ipoDetailBean") as IpoInfoBean

        // A config value of 0 hides the coupon tip; any other value shows the same fixed text.
        if (getCouponTipStatus() == 0) {
            tv_ipo_coupon_tips.visibility = View.GONE
        } else {
            tv_ipo_coupon_tips.run {
                visibility = View.VISIBLE
                text = getCouponTipText()
            }
        }

        mNoticeInfoHelper = NoticePresenter()
        mNoticeInfoHelper.attachView(this)
        mNoticeInfoHelper.fetchNotices(context!!, 1)
        // The title is the HK market symbol with its suffix stripped, then two spaces, then the
        // stock name.
        tv_stock_name.text = "${NumberFormatter.stripMarketSuffix(TradeFormatter.toMarketSymbol(MarketType.HK, mIpoInfoBean.stockCode))}  ${mIpoInfoBean.stockName}"
    }


    override fun onLoadData() {
        // The result comes back through onFetchIPODetailSuccess or onFetchIPODetailError; if
        // presenter is null nothing is fetched, but notices still are.
        presenter?.apply { fetchIpoDetail(this@IpoApplySurveyFragment.context!!, mIpoInfoBean.stockCode) }
        mNoticeInfoHelper.fetchNotices(context!!, 1)
    }

    /**
     * Everything runs inside one try block, so the first exception is reported through CrashReport
     * and every later binding step, including resetRefreshStatus, is skipped.
     */
    private fun bindIpoDetails(bean: IpoInfoBean) {
        try {
            // string_two_param joins the formatted amount and the HKD unit; the same pattern is
            // used for every money label below.
            tvMinFee.text = getString(R.string.string_two_param, NumberFormatter.formatAmountText(context, bean.minFee),
                getString(R.string.hkd))
            tvOneLot.text = getString(R.string.string_two_param, bean.muliplesof, getString(R.string.stock_unit_share))
            // A status of "050" hides both the free-handling-charge and lever labels, whatever
            // freeHandlingChargeShow or depositRate hold.
            if ("050" == bean.subStockStatus) {
                tvFreeHandlingCharge.visibility = View.GONE
                tvLeverMultiple.visibility = View.GONE
            } else {
                tvFreeHandlingCharge.visibility = if (bean.freeHandlingChargeShow) View.VISIBLE else View.GONE
                // If the formatted rate comes back empty, the lever label is hidden rather than
                // showing a blank multiple.
                val depositRate = PriceRatioFormatter.format(bean.depositRate)
                if (TextUtils.isEmpty(depositRate)) {
                    tvLeverMultiple.visibility = View.GONE
                } else {
                    tvLeverMultiple.text = String.format(getString(R.string.lever_multiple), depositRate)
                    tvLeverMultiple.visibility = View.VISIBLE
                }
            }
            tvMaxPrice.text = getString(R.string.string_two_param,
                NumberFormatter.formatAmountText(context, bean.maxPrice),
                getString(R.string.hkd))
            tvAppliedTip.apply {
                if (!TextUtils.isEmpty(bean.stockStatusDesc)) {
                    visibility = View.VISIBLE
                    text = bean.stockStatusDesc
                } else {
                    visibility = View.GONE
                }
            }
            // The deposit tip shows only when needDeposit is true and needDepositBalance is
            // non-empty; both other cases hide it.
            if (bean.needDeposit) {
                if (!TextUtils.isEmpty(bean.needDepositBalance)) {
                    tvAppliedMoneyTip.visibility = View.VISIBLE
                    val tip = resources.getString(R.string.ipo_need_deposit_balance_des)
                    tvAppliedMoneyTip.text =
                            String.format(tip, NumberFormatter.formatVolumeOrZero(bean.needDepositBalance, true))
                } else {
                    tvAppliedMoneyTip.visibility = View.GONE
                }
            } else {
                tvAppliedMoneyTip.visibility = View.GONE
            }
            // ipoStatus "01" or "02" shows the four-amount financing breakdown. Any other value
            // hides it and sets the apply text and flag image from the entrust statuses. Only
            // trade status "0" with stock status "0", "1" or "2" changes anything; other
            // combinations keep the previous text and image.
            when (bean.ipoStatus) {
                "01", "02" -> {
                    capitalDesFlRoot.visibility = View.VISIBLE
                    tvFinancialValue.text = getString(R.string.string_two_param,
                        NumberFormatter.formatAmountText(context, bean.financingBalance),
                        getString(R.string.hkd))
                    tvCashValue.text = getString(R.string.string_two_param,
                        NumberFormatter.formatAmountText(context, bean.depositBalance),
                        getString(R.string.hkd))
                    tvInterestRateValue.text = getString(R.string.string_two_param,
                        NumberFormatter.formatAmountText(context, bean.financingInterest),
                        getString(R.string.hkd))
                    tvServiceCharge.text = getString(R.string.string_two_param,
                        NumberFormatter.formatAmountText(context, bean.handlingFee),
                        getString(R.string.hkd))
                }
                else -> {
                    capitalDesFlRoot.visibility = View.GONE
                    when (bean.entrustTradeStatus) {
                        "0" -> {
                            when (bean.entrustStockStatus) {
                                "0" -> {
                                    //申购类
                                    iv_Applied_Flag.visibility = View.GONE
                                    tvApply.text = getString(R.string.apply_fund)
                                }
                                "1" -> {
                                    //申购选择自主下单的类型
                                    if (LocaleUtils.isEnglish()) {
                                        iv_Applied_Flag.imageResource = R.drawable.to_entrust_en
                                    } else if (LocaleUtils.isChineseTraditional()) {
                                        iv_Applied_Flag.imageResource = R.drawable.to_entrust_hk
                                    } else {
                                        iv_Applied_Flag.imageResource = R.drawable.to_entrust
                                    }
                                    iv_Applied_Flag.visibility = View.VISIBLE
                                    tvApply.text = getString(R.string.apply_fund_by_self)
                                }
                                "2" -> {
                                    //打新类
                                    iv_Applied_Flag.visibility = View.GONE
                                    tvApply.text = getString(R.string.apply_fund)
                                }
                            }
                        }
                        "1" -> {
                        }
                        "2" -> {
                        }
                        else -> {
                        }
                    }
                }
            }

            // The period widget updates only when all four of these fields are non-empty;
            // otherwise it keeps its earlier dates. financingCutofftime and darkTime are not part
            // of this check.
            if (!TextUtils.isEmpty(bean.applicationBegins) && !TextUtils.isEmpty(bean.cutofftime) &&
                    !TextUtils.isEmpty(bean.depositDate) && !TextUtils.isEmpty(bean.tradingDate)
            ) {
                val beginDate = DateUtils.str2Str(bean.applicationBegins, "yyyy-MM-dd", "MM/dd")
                // A value in yyyy-MM-dd HH:mm:ss form becomes month/day, then a newline, then
                // hours:minutes, so the widget shows the date and time on two lines.
                val financingCutoffDate = DateUtils.str2Str(bean.financingCutofftime, "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm").replace(" ", "\n")
                val cutoffDate = DateUtils.str2Str(bean.cutofftime, "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm").replace(" ", "\n")
                val depositDate = DateUtils.str2Str(bean.depositDate, "yyyy-MM-dd", "MM/dd")
                // darkTime is not reparsed; only its spaces become newlines. A null value gives an
                // empty entry, so the list always holds six entries in the same order.
                val darkDate = bean.darkTime?.replace(" ", "\n") ?: ""
                val tradingDate = DateUtils.str2Str(bean.tradingDate, "yyyy-MM-dd", "MM/dd")
                val dates = arrayListOf(beginDate, financingCutoffDate, cutoffDate, depositDate, darkDate, tradingDate)
                // "041" and "042" both map to the revealed state. "050" and any unknown status
                // both give STATE_NONE.
                val state = when (bean.subStockStatus) {
                    "010" -> ApplyPeriodWidget.STATE_START    //开始申购
                    "020" -> {
                        //申购中
                        //验证可否融资
                        if (bean.supportFinancing) {
                            ApplyPeriodWidget.STATE_LISTED
                        } else {
                            ApplyPeriodWidget.STATE_FINANCING
                        }

                    }
                    "030" -> ApplyPeriodWidget.STATE_CASH
                    "040" -> ApplyPeriodWidget.STATE_DARK
                    "041" -> ApplyPeriodWidget.STATE_REVEALED
                    "042" -> ApplyPeriodWidget.STATE_REVEALED
                    "050" -> ApplyPeriodWidget.STATE_NONE      //新股上市
                    else -> ApplyPeriodWidget.STATE_NONE
                }
                // The last argument is true only when financingCutofftime is non-empty.
                applyPeriodWidget.setPeriodDates(dates, state, !TextUtils.isEmpty(bean.financingCutofftime))
            }

            // Reached only when every step above succeeded; an exception skips it.
            resetRefreshStatus()
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * The branches are tested in order: "020", then "041", then needDeposit, then the fallback. A
     * "020" bean that also has needDeposit set therefore gets the "020" layout.
     */
    private fun bindStockStatus(bean: IpoInfoBean) {
        try {
            when {
                "020" == bean.subStockStatus -> {
                    tvStockStatus.visibility = View.GONE
                    // The flag is true only for a numeric quantity above zero. For example, "0" or
                    // "abc" gives false, which hides the applied row and shows the apply button. A
                    // value that passes isNumeric but does not parse as an Int throws here and
                    // ends binding through the catch.
                    if (!TextUtils.isEmpty(bean.quantityApply)) {
                        val flag = if (NumberFormatter.isNumeric(bean.quantityApply) &&
                            bean.quantityApply.toInt() > 0
                        ) {
                            true
                        } else {
                            false
                        }
                        llApplied.visibility = if (flag) View.VISIBLE else View.GONE
                        tvApply.visibility = if (flag) View.GONE else View.VISIBLE
                        // supportFinancing takes priority over applyType. With applyType "1", the
                        // applied row is replaced by a disabled end-tip status. Other applyType
                        // values leave the withdraw and continue buttons in their previous enabled
                        // state.
                        when {
                            bean.supportFinancing -> {
                                tvWithdraw.isEnabled = true
                                tvContinueApply.isEnabled = true
                            }
                            bean.applyType == "0" -> {
                                tvWithdraw.isEnabled = true
                                tvContinueApply.isEnabled = true
                            }
                            bean.applyType == "1" -> {
                                llApplied.visibility = View.GONE
                                tvStockStatus.text = getString(R.string.ipo_end_tip)
                                tvStockStatus.visibility = View.VISIBLE
                                tvStockStatus.isEnabled = false
                            }
                            else -> {
                            }
                        }
                    } else {
                        llApplied.visibility = View.GONE
                        tvApply.visibility = View.VISIBLE
                    }
                    // Pay and dark-trade entries are hidden whenever the status is "020", whether
                    // or not anything was applied.
                    tvPayApplyMoney.visibility = View.GONE
                    tvDarkTrade.visibility = View.GONE
                }
                "041" == bean.subStockStatus -> {
                    llApplied.visibility = View.GONE
                    tvApply.visibility = View.GONE
                    tvStockStatus.visibility = View.GONE
                    tvPayApplyMoney.visibility = View.GONE
                    tvDarkTrade.visibility = View.VISIBLE
                }
                bean.needDeposit -> {
                    llApplied.visibility = View.GONE
                    tvApply.visibility = View.GONE
                    tvPayApplyMoney.visibility = View.VISIBLE
                    tvStockStatus.visibility = View.GONE
                    tvDarkTrade.visibility = View.GONE
                }
                else -> {
                    llApplied.visibility = View.GONE
                    tvApply.visibility = View.GONE
                    tvPayApplyMoney.visibility = View.GONE
                    tvStockStatus.visibility = View.VISIBLE
                    tvDarkTrade.visibility = View.GONE
                    //若状态是上市，则有点击事件，其余无点击事件
                    tvStockStatus.isEnabled = "050" == bean.subStockStatus
                    tvStockStatus.text = getString(
                        when (bean.subStockStatus) {
                            "010" -> R.string.ipo_begin_tip
                            "030" -> R.string.ipo_end_tip
                            "040", "042" -> R.string.ipo_ballot_tip
                            "050" -> R.string.ipo_listed_tip
                            else -> R.string.ipo_exception_tip
                        }
                    )
                }
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Each half has its own try block, so a failure in the detail binding does not stop the action
     * controls from being set.
     */
    private fun bindAllViews(bean: IpoInfoBean) {
        bindIpoDetails(bean)
        bindStockStatus(bean)
    }

    /**
     * Login is checked first, then the presenter's trade restriction check, and only then is the
     * applying screen opened in mode "0" with an empty quantity.
     */
    @OnClick(R.id.tvApply)
    fun onClickedApply() {
        //如果用户需要登录
        TradeLoginManager.create(context).checkLogin(object : ReadyListener {
            override fun onReady() {
                presenter.checkTradeRestriction(activity!!, object : TriggerListener {
                    override fun onTrigger() {
                        IpoApplyingActivity.startActivity(context!!, mIpoInfoBean.stockCode, "0", "")
                    }
                })
            }
        })
    }

    /**
     * Unlike onClickedApply, this skips the trade restriction check and opens mode "1" with the
     * current quantityApply, or an empty string if it is null.
     */
    @OnClick(R.id.tvContinueApply)
    fun onClickedContinueApply() {
        //如果用户需要登录
        TradeLoginManager.create(context).checkLogin(object : ReadyListener {
            override fun onReady() {
                IpoApplyingActivity.startActivity(context!!, mIpoInfoBean.stockCode, "1", mIpoInfoBean.quantityApply ?: "")
            }
        })
    }

    /**
     * The order is login, then trade-token verification, then a confirm dialog. Only its OK button
     * sends applyForIpo, with applyType defaulting to an empty string. showMessage and
     * dismissLoading build the failure and success dialogs that use the withdraw strings.
     */
    @OnClick(R.id.tvWithdraw)
    fun onClickedWithdraw() {
        // Captured because, inside the nested anonymous listeners, this refers to the listener and
        // not the fragment.
        val fragment = this@IpoApplySurveyFragment
        val loginManager = TradeLoginManager.create(context)
        loginManager.checkLogin(object : ReadyListener {
            override fun onReady() {
                loginManager.verifyTradeToken(object : ReadyListener {
                    override fun onReady() {
                        DialogBuilder(fragment.context!!).run {
                            withMessage(getString(R.string.withdraw_tip,
                                TradeFormatter.toMarketSymbol(MarketType.HK, mIpoInfoBean.stockCode)))
                            withNegativeButton(R.string.cancel, null)
                            withPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                                val stockCode = mIpoInfoBean.stockCode
                                val quantityApply = mIpoInfoBean.quantityApply
                                if (stockCode != null && quantityApply != null) {
                                    fragment.showWaiting("", false)
                                    presenter?.apply {
                                        applyForIpo(fragment.context!!, mIpoInfoBean.applyType ?: "", stockCode, quantityApply)
                                    }
                                }
                            })
                            show()
                        }
                    }
                }, false)
            }
        })
    }

    @OnClick(R.id.tvEntranceFeeDesc)
    fun onClickedEntranceFeeDesc() {
        DialogBuilder(activity!!).run {
            withMessage(R.string.ipo_entrance_fee_help)
            withPositiveButton(R.string.ok, null)
            show()
        }
    }

    /**
     * Opens the same stock detail page as onClickedStockStatus, using the HK market symbol and
     * stock name.
     */
    @OnClick(R.id.tvDarkTrade)
    fun onClickedtvDarkTrade() {
        IndividualNavigator.openDetail(
            context, TradeFormatter.toMarketSymbol(
                MarketType.HK,
                mIpoInfoBean.stockCode
            ), mIpoInfoBean.stockName, null
        )
    }

    /**
     * Reacts only while tvStockStatus is enabled, which the fallback branch of bindStockStatus
     * allows only for status "050".
     */
    @OnClick(R.id.tvStockStatus)
    fun onClickedStockStatus() {
        IndividualNavigator.openDetail(
            context, TradeFormatter.toMarketSymbol(
                MarketType.HK,
                mIpoInfoBean.stockCode
            ), mIpoInfoBean.stockName, null
        )
    }

    /**
     * The first call binds the argument bean directly; each later call runs onLoadData, which
     * refetches both the detail and the notices.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (firstLoad) {
            bindAllViews(mIpoInfoBean)
            firstLoad = false
        } else {
            onLoadData()
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_ipo_apply_survey

    override fun getRootViewBackgroundColorResId() = R.color.ui_bg_window

    override fun isRefreshEnable(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The bean is replaced before binding, so the handlers and the withdraw dialog use the new
     * data.
     */
    override fun onFetchIPODetailSuccess(bean: IpoInfoBean) {
        setState(IStateView.ViewState.SUCCESS)
        mIpoInfoBean = bean
        bindAllViews(bean)
    }

    /**
     * Only the view state changes; the stored bean and the bound views keep their previous values.
     */
    override fun onFetchIPODetailError(msg: String) {
        setState(IStateView.ViewState.ERROR)
    }

    /**
     * Error dialog: the given message sits above the fixed withdraw_error line.
     */
    override fun showMessage(msg: String) {
        DialogBuilder(activity!!).run {
            withView(IconDialogBody(activity).also {
                it.setIconResource(R.drawable.error)
                it.setMessage(msg)
                it.setSmallMessage(getString(R.string.withdraw_error))
            })
            withPositiveButton(R.string.ok, null)
            show()
        }
    }


    /**
     * Shows a success dialog naming the stock. Dismissing it, however that happens, refetches the
     * detail so the applied quantity and buttons reflect the withdraw.
     */
    override fun dismissLoading() {
        DialogBuilder(activity!!).run {
            withView(IconDialogBody(activity).also {
                it.setIconResource(R.drawable.successful)
                it.setMessage(getString(
                    R.string.withdraw_successful_tip,
                    TradeFormatter.toMarketSymbol(
                        MarketType.HK, mIpoInfoBean.stockCode
                    )
                ))
            })
            setOnDismissListener(DialogInterface.OnDismissListener {
                presenter?.apply {
                    fetchIpoDetail(this@IpoApplySurveyFragment.context!!, mIpoInfoBean.stockCode)
                }
            })
            withPositiveButton(R.string.ok, NoOpClickListener)
            show()
        }
    }

    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }


    /**
     * Tapping the lever-multiple label opens the calculation page, titled with the financial rate
     * label.
     */
    @OnClick(R.id.tvLeverMultiple)
    fun onClickedtvInterestRateValue() {
        WebNavigator.openCalculationMethod(context, getString(R.string.my_ipo_financial_rate_label))
    }

    private fun getCouponTipText(): String {
        return getString(R.string.ipo_coupon_tips)
    }

    /**
     * @return 新股优惠券提示的状态，0：不显示，其他：显示
     */
    private fun getCouponTipStatus(): Int {
        // Read from AppConfigManager each time it is called; the value is only checked once, in
        // initLayout.
        return AppConfigManager.getAppConfig().ipoCouponTipStatus
    }

    /**
     * The bean is stored under the same "ipoDetailBean" key that initLayout reads back.
     */
    companion object FragmentFactory {
        @JvmStatic
        fun newInstance(ipoInfoBean: IpoInfoBean): IpoApplySurveyFragment {
            val ipoApplySurveyFragment = IpoApplySurveyFragment()
            val bundle = Bundle()
            bundle.putSerializable("ipoDetailBean", ipoInfoBean)
            ipoApplySurveyFragment.arguments = bundle
            return ipoApplySurveyFragment
        }
    }

    /**
     * Each type-1 entry overwrites the label, so the last one wins. If there is none, the label
     * keeps whatever visibility it already had. Whitespace is removed from the content before it
     * is shown.
     */
    override fun showNoticeInfo(noticeInfoListBean: NoticeInfoListBean) {
        for (dataBean in noticeInfoListBean.data) {
            if (dataBean.type == 1) {
                amountLimitNoticeTv.visibility = View.VISIBLE
                amountLimitNoticeTv.text = StringUtils.removeWhitespace(dataBean.content)
            }
        }
    }

    /**
     * Any notice-fetch error hides the label, even if an earlier fetch had filled it.
     */
    override fun showError(msg: String) {
        amountLimitNoticeTv.visibility = View.GONE
    }
}
