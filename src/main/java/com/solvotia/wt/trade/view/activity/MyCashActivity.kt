/*
 * Shows the user's cash balance for each currency in a list and gives entry points to trade,
 * deposit, IPO and exchange screens. initLayout reads the legalize status from the AssetManager
 * singleton, builds the list adapter, wires the click handlers and shows a loading state.
 * onLoadData registers this activity as the AssetManager's fund-type view and cash-detail
 * listener, then asks it for the fund account (if needed) and the assets. Results come back
 * through initTypeFragment, which feeds the guide dialog, and onCashDetail, which fills the list.
 * A BareEvent on the main thread triggers the same reload.
 */
package com.solvotia.wt.trade.view.activity

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.solvotia.wt.R
import com.solvotia.wt.appconfig.AppConfigManager
import com.solvotia.wt.event2.BareEvent
import com.solvotia.wt.ipo.contract.CashDetailView
import com.solvotia.wt.ipo.contract.TypeFragmentView
import com.solvotia.wt.position.adapter.CashTypeAdapter
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.event.PositionHolder
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.view.activity.MainActivity
import com.solvotia.wt.main.view.widget.DialogTradeGuidePost
import com.solvotia.wt.mine.model.bean.MineAssetResult
import com.solvotia.wt.mine.presenter.AssetPresenter
import com.solvotia.wt.mine.view.AssetView
import com.solvotia.wt.mine.view.activity.ExchangeActivity
import com.solvotia.wt.trade.model.bean.AssetBean
import com.solvotia.wt.trade.model.bean.CashPageBean
import com.solvotia.wt.trade.net.asset.AssetManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.view.HorizontalPercentBar

import kotlinx.android.synthetic.main.activity_my_cash.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

import java.util.regex.Pattern

class MyCashActivity : BaseActivity<AssetPresenter>(), AssetView, TypeFragmentView,
    CashDetailView {

    /**
     * Created in initLayout; onCashDetail writes into it, so initLayout must run before any
     * cash-detail callback.
     */
    lateinit var adapter: CashTypeAdapter

    /**
     * Replaced with the list given to initTypeFragment and handed to the guide dialog each time it
     * opens.
     */
    var stockTypeInfoBeans: ArrayList<AssetBean.CurrencyFundInfosBean> = ArrayList()
    lateinit var dialog: DialogTradeGuidePost
    /**
     * Legalize status copied from AssetManager in initLayout; isPiUser is true only when this
     * equals 1.
     */
    private var mPiStatus = 0
    private var isPiUser = false

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_cash
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_trade_window
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    /**
     * Switches the page to SUCCESS even when the list is null. The tap handler on iv_trade_grade
     * is installed only for a non-null list, and each call replaces the previous handler.
     */
    override fun initTypeFragment(currencyFundInfosBeans: MutableList<AssetBean.CurrencyFundInfosBean>?) {
        setState(IStateView.ViewState.SUCCESS)
        if (currencyFundInfosBeans != null) {
            stockTypeInfoBeans = currencyFundInfosBeans as ArrayList<AssetBean.CurrencyFundInfosBean>
            // A new dialog is built on every tap, so it gets the latest fund list and fundTabs as
            // computed at tap time.
            iv_trade_grade.onClick {
                dialog = DialogTradeGuidePost()
                dialog.setFundData(stockTypeInfoBeans, fundTabs, isPiUser)
                dialog.show(supportFragmentManager, "DialogTradeGuidePost")
            }
        }
    }

    override fun initTypeFragment() {

    }

    override fun initLayout(maybeView: View?) {
        super.initLayout(maybeView)
        val assetManager = AssetManager.getInstance()
        mPiStatus = assetManager.legalizeStatus
        isPiUser = mPiStatus == 1
        adapter = CashTypeAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        rv_cash_type.setLayoutManager(linearLayoutManager)
        rv_cash_type.setAdapter(adapter)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Each row holds a CashPageBean, and its currency's moneyType is passed to the
                // next screen.
                val bean: CashPageBean = adapter?.getItem(position) as CashPageBean
                RepaymentGuideActivity.start(
                    this@MyCashActivity,
                    bean.currencyFundInfosBean.moneyType
                )
            }
        })
        clickEvent()
        setState(IStateView.ViewState.LOADING)
        appNavBar.setTitle(getString(R.string.my_cash))
    }

    private fun clickEvent() {
        fl_trade_entrance.onClick {
            // The trade screen opens only from the checkLogin callback.
            TradeLoginManager.create(this@MyCashActivity).checkLogin {
                TradeModifyActivity.startActivity(this@MyCashActivity)
            }
        }
        fl_charge_entrance.onClick {
            WebNavigator.openSaveMoney(this@MyCashActivity)
        }
        fl_ipo_entrance.onClick {
            // The event is posted first, and MainActivity is started after it.
            EventBus.getDefault().post(PositionHolder(310))
            MainActivity.start(this@MyCashActivity)
        }
        fl_exchange_entrance.onClick {
            ExchangeActivity.startActivity(this@MyCashActivity)
        }
    }

    /**
     * Builds one CashPageBean per currency entry, in list order, pairing each entry with its
     * enableCurrencyBalance. A null currencyFundInfos throws at the !! operator. The business
     * entry area becomes visible only once data arrives.
     */
    override fun onCashDetail(assetBean: AssetBean) {
        val cashList = assetBean.currencyFundInfos
        val list = ArrayList<CashPageBean?>()
        for (cash in cashList!!.indices) {
            list.add(
                CashPageBean(
                    cashList[cash],
                    cashList[cash].enableCurrencyBalance
                )
            )
        }
        if (adapter != null) {
            adapter.setNewData(list)
        }
        llBusiness.setVisibility(View.VISIBLE)
    }

    /**
     * Because sticky is true, a BareEvent posted before registration is also delivered once this
     * subscriber registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: BareEvent) {
        onLoadData()
    }

    override fun onLoadData() {
        AssetManager.getInstance().setFundTypeView(this)
        AssetManager.getInstance().setCashDetailListener(this)
        // The fund account is loaded only when it or its cash_account is missing; assets are
        // loaded on every call.
        if (AssetManager.getInstance().fundAccount == null
            || AssetManager.getInstance().fundAccount.cash_account == null
        ) {
            AssetManager.getInstance().loadFundAccount()
        }
        AssetManager.getInstance().loadAssets(true)
    }

    /**
     * Splits the configured tab list on ":" and drops trailing empty parts; for example "a:b:"
     * gives ["a", "b"]. An empty or null config falls back to ["publicFund"].
     */
    private val fundTabs: Array<String>
        get() {
            var fundTab: String? = "publicFund"
            var pattern: Pattern
            val appConfig = AppConfigManager.getAppConfig()
            val tabList: String? = appConfig.fundHomePageTabList
            if (!TextUtils.isEmpty(tabList)) {
                fundTab = tabList
            }
            pattern = Pattern.compile(":")
            return pattern.split(fundTab, 0).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        }

    private fun improveFinancialLimit() {
        val loginManager = TradeLoginManager.create(this)
        // Runs in order: the login check first, then trade token verification, and only then the
        // improve-financing page.
        loginManager.checkLogin {
            loginManager.verifyTradeToken({
                WebNavigator.openImproveFinancing(this)
            }, false)
        }
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    /**
     * This screen takes no action on the AssetView callbacks below.
     */
    override fun onAssetListInfo(
        isMinus: Boolean,
        list: MutableList<MineAssetResult.AssetListBean>?,
    ) {

    }

    override fun onAssetInfo(
        currency: String?,
        temp: MineAssetResult.AssetSumListBean?,
    ) {

    }

    override fun onAssetPercentInfo(
        isMinus: Boolean,
        list: MutableList<HorizontalPercentBar.Segment>?,
        assetSumListBean: MineAssetResult.AssetSumListBean?,
    ) {

    }

    companion object
}
