/*
 * Shows the cash-management fund holdings screen: a total market value, a banner with one page per
 * holding, and an empty view when there are no holdings. onLoadData first has FundCashManager load
 * the cash product list and records the outcome in loadSucceeded. On success or failure it then
 * asks the presenter for the summary and the position list. Results arrive through the
 * CashPositionView callbacks, and refreshEmptyView reads loadSucceeded to choose between the empty
 * view's buy and upgrade images. Each banner page is filled in fillBannerItem, whose buttons open
 * the redeem, buy or detail screens, and EventBus events on the main thread start fresh loads.
 */
package com.solvotia.wt.financial.view.fragment.cash

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import cn.bingoogolapple.bgabanner.BGABanner
import com.solvotia.wt.R
import com.solvotia.wt.event.FundCashManager
import com.solvotia.wt.event.FundRiskManager
import com.solvotia.wt.data.pair.IntPair
import com.solvotia.wt.fund.presenter.FundCashPositionPresenter
import com.solvotia.wt.mvp.view.CashPositionView
import com.solvotia.wt.financial.model.bean.FundCashPositionListDataBean
import com.solvotia.wt.financial.model.bean.FundCashPositionSummaryResultBean
import com.solvotia.wt.financial.view.activity.cash.FundCashBuyActivity
import com.solvotia.wt.financial.view.activity.cash.FundCashDetailActivity
import com.solvotia.wt.financial.view.activity.cash.FundCashRecordActivity
import com.solvotia.wt.financial.view.activity.cash.FundCashRedeemActivity
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.event.EventConstants
import com.solvotia.wt.main.login.LoadListener
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.selfstock.RsaKeyHolder
import com.google.gson.Gson
import com.garrevio.common.utils.ViewUtils
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.anim.SimpleAnimatorListener
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.LogUtils
import kotlinx.android.synthetic.main.fragment_fund_cash_position.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.math.BigDecimal

/**
 * @description　"现金管理"持仓页
 */
class FundCashPositionFragment : BaseStateFragment<FundCashPositionPresenter>(),
        CashPositionView, BGABanner.Delegate<View, FundCashPositionListDataBean>,
        BGABanner.Adapter<View, FundCashPositionListDataBean> {
    /**
     * Root of the lazily inflated empty layout; null until updateEmptyView first runs and again
     * after onDestroyView.
     */
    private var emptyView: View? = null
    /**
     * Buy image inside the empty layout, shown when the last cash list load succeeded.
     */
    private var buyView: View? = null
    /**
     * Upgrade image inside the empty layout, shown when the last cash list load did not succeed.
     */
    private var updateView: View? = null
    /**
     * Outcome of the most recent FundCashManager.loadCashList call in onLoadData; refreshEmptyView
     * uses it to pick buy or upgrade.
     */
    private var loadSucceeded: Boolean = false

    companion object {
        @JvmStatic
        fun create(): FundCashPositionFragment {
            return FundCashPositionFragment()
        }
    }

    // 启动货币切换动画
    private fun startMoneyChangeAnimation() {
        // The button squeezes horizontally to nothing in 100 ms, and the currency switch happens
        // while it is invisible.
        val shrink = ObjectAnimator.ofFloat(btnMoneyChange, "scaleX", 1f, 0f).setDuration(100)
        val grow = ObjectAnimator.ofFloat(btnMoneyChange, "scaleX", 0f, 1f).setDuration(100)
        // The switch and the regrow run only after the shrink ends, so the new text appears as the
        // button widens again.
        shrink.addListener(object : SimpleAnimatorListener() {

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                presenter?.switchCurrency()
                grow.start()
            }
        })
        val start = StockColors.resolveColor(R.color.ui_bg_window)
        val end = StockColors.resolveColor(R.color.ui_bg_content)
        // Flashes the market value row from the content background to the window background and
        // back over the same 100 ms.
        val animator = ObjectAnimator.ofInt(llMktVal, "backgroundColor", end, start, end).setDuration(100)
        // Without ArgbEvaluator the colour ints would be interpolated as plain numbers, giving
        // wrong intermediate colours.
        animator.setEvaluator(ArgbEvaluator())

        val animatorSet = AnimatorSet()
        // The colour flash and the shrink start together; the grow animator is started separately
        // from the shrink's end callback.
        animatorSet.playTogether(animator, shrink)
        animatorSet.start()
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        siRecord.onClick {// 交易明细
            // Opening the trade record needs two steps in order: a login check, then trade token
            // verification, and only then the activity starts.
            TradeLoginManager.create(context).apply {
                checkLogin(object : ReadyListener {
                    override fun onReady() {
                        TradeLoginManager.create(this@FundCashPositionFragment.context).apply {
                            verifyTradeToken(object : ReadyListener {
                                override fun onReady() {
                                    FundCashRecordActivity.startActivity(this@FundCashPositionFragment.context)
                                }
                            }, false)
                        }
                    }
                })
            }
        }

        // 跳转问题列表
        siQuestion.onClick {
            WebNavigator.openHelpArticle(context)
        }

        // The currency switch itself happens inside the animation, not directly on click.
        btnMoneyChange.onClick {
            startMoneyChangeAnimation()
        }

        RsaKeyHolder.privateKey
    }

    /**
     * Shows the no-holdings layout; isSuccess selects the buy image (true) or the upgrade image
     * (false). The state is set to SUCCESS so the empty layout is visible rather than a loading or
     * error page.
     */
    private fun updateEmptyView(isSuccess: Boolean) {
        try {
            setState(IStateView.ViewState.SUCCESS)
            // A ViewStub can be inflated only once, so the stub is inflated on the first call and
            // the stored views are reused afterwards.
            if (emptyView == null) {
                //ViewStub，只要在xml中找到viewstub并设置inflateId，在当前需要显示该控件时inflate
                emptyView = view?.findViewById<ViewStub>(R.id.vsEmpty)?.inflate() ?: throw NullPointerException()
                buyView = ViewUtils.findView(emptyView, R.id.ivBuy)
                updateView = ViewUtils.findView(emptyView, R.id.ivUpdate)

                //无持仓布局
                buyView?.onClick {
                    //买入
                    TradeLoginManager.create(context).apply {
                        // Buying from the empty view is allowed only after login and a passed risk
                        // match check. A waiting dialog then covers a fresh cash list load before
                        // the buy screen opens.
                        checkLogin(object : ReadyListener {
                            override fun onReady() {
                                try {
                                    if (FundRiskManager.checkRiskMatch(this@FundCashPositionFragment.context, 0, false)) {
                                        showWaiting("", true)
                                        val listener = object : LoadListener {
                                            override fun onLoading() {
                                                dismissWaiting()
                                            }

                                            override fun onLoaded() {
                                                dismissWaiting()
                                                FundCashBuyActivity.start(this@FundCashPositionFragment.context!!)
                                            }

                                            // When the product list fails to load, the user is
                                            // told the product is closed and the whole page is
                                            // reloaded.
                                            override fun onFailed() {
                                                dismissWaiting()
                                                ToastHelper.showToastText(requireContext().getString(R.string.PRODUCT_CLOSED_FOR_SUBSCRIPTION_AND_REDEMPTION))
                                                onLoadData()
                                            }
                                        }
                                        FundCashManager.loadCashList(listener)
                                    }
                                } catch (e: Exception) {
                                    LogUtils.d(e.message)
                                }

                            }
                        })
                    }
                }
            }
            // On success the risk info is fetched as well, before any buy tap runs the risk check.
            if (isSuccess) {
                buyView?.setVisibility(View.VISIBLE)
                updateView?.setVisibility(View.GONE)

                FundRiskManager.fetchRiskInfo(false)
            } else {
                //升级
                buyView?.setVisibility(View.GONE)
                updateView?.setVisibility(View.VISIBLE)
            }
            emptyView?.setVisibility(View.VISIBLE)
            // The empty layout and the holdings content replace each other; showPositionList does
            // the reverse.
            llContent.setVisibility(View.GONE)

        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Shows the holdings content and hands the list to the banner, one page per item, built from
     * item_cash_position.
     */
    private fun showPositionList(itemList: List<FundCashPositionListDataBean>) {
        try {
            emptyView?.setVisibility(View.GONE)
            llContent.setVisibility(View.VISIBLE)
            //刷新适配器
            bannerCashPosition.setData(R.layout.item_cash_position, itemList, null)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * BGABanner.Adapter：填充轮播item内容
     */
    override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: FundCashPositionListDataBean?, position: Int) {
        //基金名后面带上货币
        itemView?.findViewById<TextView>(R.id.tv_fund_name)?.let {
            // The fund name is replaced only when both name and currency are present; otherwise
            // the layout's text stays.
            if (!TextUtils.isEmpty(model?.productName) &&
                    !TextUtils.isEmpty(model?.currency)) {
                val displayName =
                        "%s(%s)".format(model?.productName, TradeFormatter.getCurrencyDisplayName(model?.currency))
                it.text = displayName
            }

        }
        //市值标题带上货币
        if (!TextUtils.isEmpty(model?.currency)) {
            itemView?.findViewById<TextView>(R.id.tv_position_val_title)?.let {
                it.text = String.format(requireContext().getString(R.string.position_mkt_value_with_currency), TradeFormatter.getCurrencyDisplayName(model?.currency))
            }
        }
        //市值
        val llPositionVal: LinearLayout? = itemView?.findViewById(R.id.ll_position_val)
        // With exactly one holding the per-page market value row is hidden; with two or more each
        // page shows its own value.
        if (banner?.itemCount == 1) {
            llPositionVal?.visibility = View.GONE
        } else {
            llPositionVal?.visibility = View.VISIBLE
            itemView?.findViewById<TextView>(R.id.tv_position_val)?.let {
                it.text = NumberFormatter.formatAmountText(context, model?.mktVal)
            }
        }
        //份额
        itemView?.findViewById<TextView>(R.id.tv_position_share)?.let {
            // Total share is available plus frozen, computed in BigDecimal; for example "100.5"
            // and "20" give "120.5" before four-decimal formatting. If either is empty, an empty
            // string is formatted instead.
            if (!TextUtils.isEmpty(model?.availableShare)
                    && !TextUtils.isEmpty(model?.frozenShare)) {
                val sum = BigDecimal(model?.availableShare).add(BigDecimal(model?.frozenShare))
                it.text = NumberFormatter.formatFourDecimals(sum.toPlainString())
            } else {
                it.text = NumberFormatter.formatFourDecimals("")
            }
        }
        //最新收益
        val tvLatestProfit = itemView?.findViewById<TextView>(R.id.tv_latest_profit)
        tvLatestProfit?.text = NumberFormatter.formatAmountText(context, model?.latestProfit)
        //应用涨跌
        if (!TextUtils.isEmpty(model?.latestProfit)) {
            // Text colour follows the sign of the latest profit; an unparsable value would throw
            // here.
            QuoteColor.applyTextChange(tvLatestProfit, (model?.latestProfit?.toDouble() ?: 0.0), true)
        }

        //最新净值
        val tvLatestNavPrice = itemView?.findViewById<TextView>(R.id.tv_latest_nav_price)
        tvLatestNavPrice?.text = NumberFormatter.formatFourDecimals(model?.latestNavPrice)
        if (!TextUtils.isEmpty(model?.latestNavPrice)) {
            // The net value price is coloured by navStatus, not by the price itself; a null
            // navStatus counts as 0.0.
            QuoteColor.applyTextChange(tvLatestNavPrice, (model?.navStatus?.toDouble() ?: 0.0), false)
        }

        // 最新净值的title
        if (!TextUtils.isEmpty(model?.latestNavDate)) {
            itemView?.findViewById<TextView>(R.id.tv_latest_nav_price_title)?.let {
                val latestNavDate = model?.latestNavDate
                // The date is converted from a full timestamp pattern to a two-digit-year date
                // before being put into the title.
                it.text = String.format(requireContext().getString(R.string.latest_nav_holder), DateUtils.reformatDate(latestNavDate, "yyyy-MM-dd HH:mm:ss", "yy-MM-dd"))
            }
        }

        //累计收益
        val tvTotalProfit = itemView?.findViewById<TextView>(R.id.tv_total_profit_value)
        tvTotalProfit?.text = NumberFormatter.formatAmountText(context, model?.accumulateProfit)
        //颜色修正
        if (!TextUtils.isEmpty(model?.accumulateProfit)) {
            val accumulateProfitDouble = model?.accumulateProfit?.toDouble() ?: 0.0
            QuoteColor.applyTextChange(tvTotalProfit, accumulateProfitDouble, true)
        }
        //赎回
        itemView?.findViewById<TextView>(R.id.tvRedeem)?.let {
            // The redeem screen receives the whole holding serialised to JSON, and only when it
            // has a product id.
            it.setOnClickListener {
                if (!TextUtils.isEmpty(model?.productId)) {
                    FundCashRedeemActivity.start(context!!, Gson().toJson(model))
                }
            }
            // Redeem is enabled only when availableShare is present and above zero; an empty value
            // disables it without parsing, and "0" or a negative amount also disables it.
            it.isEnabled = !(TextUtils.isEmpty(model?.availableShare) || BigDecimal(model?.availableShare)
                    .compareTo(BigDecimal(0)) <= 0)
        }
        (itemView?.findViewById<TextView>(R.id.tvBuy))?.let {
            // A null enable flag counts as disabled.
            it.isEnabled = model?.enable ?: false
            it.setOnClickListener {
                if (!TextUtils.isEmpty(model?.productId)) {
                    FundCashBuyActivity.startWithFundId(context!!, model?.productId)
                }
            }
        }

    }


    /**
     * An empty banner means nothing is on screen, so the error page is shown. If holdings are
     * already displayed, they stay and only the pull-to-refresh indicator is stopped.
     */
    override fun onLoadError(msg: String) {
        //无数据显示错误页，有数据重置刷新状态
        if (bannerCashPosition.itemCount == 0) {
            setState(IStateView.ViewState.ERROR)
        } else {
            resetRefreshStatus()
        }
        ToastHelper.showToastText(msg)
    }

    /**
     * BGABanner.Delegate：轮播item点击事件
     */
    override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: FundCashPositionListDataBean?, position: Int) {
        //跳转基金详情
        if (!TextUtils.isEmpty(model?.productId)) {
            // Pages without a product id do not respond to taps.
            FundCashDetailActivity.start(context!!, model?.productId)
        }
    }

    /**
     * Called from the cash list callbacks in onLoadData before the presenter loads start.
     */
    fun setLoadSucceeded(loadSucceeded: Boolean) {
        this.loadSucceeded = loadSucceeded
    }

    override fun setMoneyChangeText(text: String) {
        btnMoneyChange.text = text
    }

    /**
     * fragment初始化
     */
    override fun initLayout(view: View) {
        // Click listeners are bound here, once per created view.
        super.initLayout(view)
        bindClickListeners()

        //初始化轮播并设置代理
        bannerCashPosition.setDelegate(this)
        bannerCashPosition.setAdapter(this)
        // The banner moves only when the user swipes.
        bannerCashPosition.setAutoPlayAble(false)

        // The loading state is set before the first load so that the error and success paths have
        // a state to replace. Showing LOADING loads the data (the state view calls onLoadData); a
        // second load here filled the banner twice, and a tap on the first pages' Redeem was lost.
        setState(IStateView.ViewState.LOADING)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(readyEvent: IntPair) {
        try {
            // Only a pair whose first value is 13 triggers a reload; all others are ignored.
            when (readyEvent.first) {
                13 ->
                    onLoadData()
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    override fun onLoadData() {
        super.onLoadData()
        // The presenter loads run after both onLoaded and onFailed. Only onLoading shows the
        // server error and stops without loading the summary or positions.
        FundCashManager.loadCashList(object : LoadListener {
            override fun onLoading() {
                ToastHelper.showToastText(getString(R.string.server_error))
                setLoadSucceeded(false)
                // The synthetic banner reference can be null if the view is gone when the callback
                // arrives, so that case goes straight to the error state.
                if (bannerCashPosition == null) {
                    setState(IStateView.ViewState.ERROR)
                } else {
                    if (bannerCashPosition.itemCount == 0) {
                        setState(IStateView.ViewState.ERROR)
                    } else {
                        resetRefreshStatus()
                    }

                }
            }

            override fun onLoaded() {
                // Set before the presenter loads so that a later refreshEmptyView shows the buy
                // image.
                setLoadSucceeded(true)
                presenter?.apply {
                    loadSummary(this@FundCashPositionFragment.context)
                    loadPositionList(this@FundCashPositionFragment.context)
                }
            }

            override fun onFailed() {
                // Set before the presenter loads so that a later refreshEmptyView shows the
                // upgrade image.
                setLoadSucceeded(false)
                presenter?.apply {
                    loadSummary(this@FundCashPositionFragment.context)
                    loadPositionList(this@FundCashPositionFragment.context)
                }
            }
        })
    }

    /**
     * 展示持仓汇总
     */
    override fun showSummary(result: FundCashPositionSummaryResultBean) {
        // Fills the total market value above the banner, using the same amount formatting as the
        // per-page values.
        tvMktVal.text = NumberFormatter.formatAmountText(context, result.mktVal)
    }

    /**
     * 基金持仓列表 加载成功
     */
    override fun onPositionsLoaded(itemList: List<FundCashPositionListDataBean>) {

        // SUCCESS is set first so the content area, not a loading or error page, is visible when
        // the list is shown.
        setState(IStateView.ViewState.SUCCESS)//状态设置成功
        showPositionList(itemList)
    }

    /**
     * 刷新空布局
     */
    override fun refreshEmptyView() {
        // Reads the flag stored by the latest cash list load, so its result decides buy versus
        // upgrade.
        updateEmptyView(loadSucceeded)
    }

    /**
     * 提示消息
     */
    override fun showMessage(message: String) {
        ToastHelper.showToastText(message)
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }


    /**
     * 下拉刷新
     */
    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun isEventBusEnabled(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventConstants: EventConstants?) {
        // Any event of this type, including null, reloads the whole page.
        onLoadData()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_fund_cash_position
    }

    override fun onDestroyView() {
        // The stored empty-view references belong to the destroyed hierarchy. Clearing them makes
        // the next updateEmptyView inflate the stub of the new view.
        super.onDestroyView()
        emptyView = null
        buyView = null
        updateView = null
    }
}
