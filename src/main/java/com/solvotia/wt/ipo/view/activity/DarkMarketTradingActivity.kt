/*
 * Shows the grey-market trading screen: a quote list on top, a calendar or blank view when there
 * are no quotes, and a pager of position, open-order and filled-order fragments below. initLayout
 * wires the views and then calls onLoadData. The presenter answers that request through
 * onDarkQuoteList or onDarkQuoteEmpty. The empty path loads the calendar, which answers through
 * onDarkCalendarList or onDarkCalendarEmpty. Quote asset ids are subscribed for HK pushes that
 * update row prices and are unsubscribed in onDestroy, while a sticky OrderParams event stores the
 * fund account that both trade-history buttons pass on.
 */
package com.solvotia.wt.ipo.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.solvotia.wt.R
import com.solvotia.wt.ipo.presenter.DarkMarketActivityPresenter
import com.solvotia.wt.ipo.view.DarkView
import com.solvotia.wt.ipo.view.adapter.DarkCalendarAdapter
import com.solvotia.wt.ipo.view.adapter.DarkQuoteAdapter
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.BaseApplication
import com.solvotia.wt.main.bean.DarkCalendarListBean
import com.solvotia.wt.main.bean.DarkQuoteListBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.navigation.IndividualNavigator
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.view.activity.AdvancedWebActivity
import com.solvotia.wt.mine.view.activity.TradeHistoryActivity
import com.solvotia.wt.panel.PanelParser
import com.solvotia.wt.panel2.PanelSorter
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.trade.view.fragment.TradeCompleteFragment
import com.solvotia.wt.trade.view.fragment.TradePositionFragment
import com.solvotia.wt.trade.view.fragment.TradeUnCompleteFragment
import com.solvotia.wt.asset.event.OrderParams
import com.qiniu.SocketUtil
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.DensityUtils
import com.garrevio.common.utils.ListUtils
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.view.TabPagerAdapter2

import java.util.concurrent.ConcurrentHashMap

import kotlinx.android.synthetic.main.activity_grey_market_trading.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 暗盘交易界面
 *
 */
class DarkMarketTradingActivity : BaseActivity<DarkMarketActivityPresenter>(), DarkView {

    /**
     * Requests one page of quotes. mPageNo is never changed in this class, so the request always
     * asks for page 1 with 10 rows.
     */
    override fun onLoadData() {
        //行情
        presenter.loadDarkQuotes(this, mPageNo, mPageSize)
    }


    private val mPageSize = 10
    private var mPageNo = 1

    private lateinit var mAdapter: DarkQuoteAdapter
    private lateinit var darkCalendarAdapter: DarkCalendarAdapter

    /**
     * Every onDarkQuoteList call appends ids here. The same list is subscribed after each load and
     * unsubscribed in onDestroy, so both calls cover the same ids.
     */
    private val hkStocks = ArrayList<String>()

    // Read once the activity has its context; resources are not there while it is constructed.
    private val mTitles by lazy {
        arrayOf(
            getString(R.string.trade_tab_position_dark), getString(R.string.trade_tab_uncomplete),
            getString(R.string.trade_tab_complete)
        )
    }

    //查询历史订单使用
    private var mFundAccount: String? = null
    /**
     * Both stay null until an OrderParams event of kind 1101 arrives, and they are passed on
     * unchanged to TradeHistoryActivity.
     */
    private var mAssetProp: String? = null

    override fun initLayout(view: View) {
        super.initLayout(view)
        appNavBar.setTvRightColor(R.color.ui_primary)
        appNavBar.setTvRight(getString(R.string.describe)) { view -> AdvancedWebActivity.startActivity(this@DarkMarketTradingActivity
                ,getString(R.string.dark_market_desc),"http://events.broker.example/wap/event/anpanFlyer.html")}
        //叉掉提示
        iv_close_dark_tip.onClick {
            // Closing the tip also clears the app-wide active flag. initTabLayout reads that flag
            // and starts with the tip hidden while it is false.
            rl_dark_market_tip.visibility = View.GONE
            BaseApplication.setAppActive(false)
        }
        // The text is set once here, but the blank view stays hidden until onDarkCalendarEmpty
        // shows it.
        positionBlankStatus.setBlankContent(getString(R.string.dark_market_today_not_trade))
        rv_grey_market.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = DarkQuoteAdapter()
        rv_grey_market.adapter = mAdapter
        mAdapter.setOnLoadMoreListener({
            // 加载更多时不请求下一页
            mAdapter.data.size
        }, rv_grey_market)

        // A tapped row opens the stock detail page with that row's asset id, name and stype.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val assetId = mAdapter.data[position].assetId
            val stkName = mAdapter.data[position].stkName
            val stype = mAdapter.data[position].stype
            IndividualNavigator.openDetail(this@DarkMarketTradingActivity, assetId, stkName, stype)
        }


        // The history screen opens only after the login check and then the trade-token check both
        // report ready, and it receives the stored fund account, which may still be null.
        tv_dark_trade_record.onClick {
            //查询 当前选择的资金账号
            TradeLoginManager.create(this@DarkMarketTradingActivity)
                .checkLogin(object : ReadyListener {
                    override fun onReady() {
                        TradeLoginManager.create(this@DarkMarketTradingActivity).verifyTradeToken(object : ReadyListener {
                            override fun onReady() {
                                TradeHistoryActivity.startActivity(
                                    this@DarkMarketTradingActivity,
                                    mFundAccount, mAssetProp,true
                                )
                            }
                        }, false)
                    }
                })
        }

        // initTabLayout runs before onLoadData, so the pager and tab strip exist before any load
        // callback changes their visibility.
        initTabLayout()
        onLoadData()
    }


    private fun initTabLayout() {
        if (!BaseApplication.isAppActive()) {
            rl_dark_market_tip.visibility = View.GONE
        }
        vp_grey_market_trade_info.setAutoHeight(true)
        vp_grey_market_trade_info.setNoScroll(true)
        // The null-adapter check makes the fragment and tab-width setup run only once, so a later
        // call keeps the existing pager.
        if (vp_grey_market_trade_info.adapter == null) {
            val fragments = mutableListOf<Fragment>()
            fragments.add(TradePositionFragment.newInstance(4,true))
            fragments.add(TradeUnCompleteFragment.newInstance("", 1,true))
            fragments.add(TradeCompleteFragment.newInstance("", 1,true))

            vp_grey_market_trade_info.offscreenPageLimit = 2

            val tabTitles = listOf(
                getString(R.string.trade_tab_position),
                getString(R.string.trade_tab_uncomplete),
                getString(R.string.trade_tab_complete)
            )
            val mPagerAdapter = TabPagerAdapter2(
                supportFragmentManager,
                fragments,
                tabTitles
            )
            vp_grey_market_trade_info.adapter = mPagerAdapter
            // The tab strip is given mTitles, while the pager adapter and the width sums below use
            // tabTitles.
            tl_trade_info.setViewPager(vp_grey_market_trade_info, mTitles)
            //重绘tab
            val tabsContainer = tl_trade_info.getChildAt(0)
            if (tabsContainer is ViewGroup) {
                val paint = Paint()
                paint.textSize = resources.getDimensionPixelSize(R.dimen.font_secondary_1).toFloat()
                var textWidth = 0
                for (k in 0 until mPagerAdapter.count) {
                    textWidth += paint.measureText(tabTitles[k]).toInt()
                }
                val firstPadding = DensityUtils.dp2px(this, 50f)
                val lastPadding = DensityUtils.dp2px(this, 30f)
                // Space is the screen width minus both edge paddings and the total title width,
                // and paddingUnit gives each inner gap half of it on each side. For example, a
                // 1080 px screen with edges of 150 and 90 px and titles of 300 px gives 540 px of
                // space. With 3 tabs the unit is 540/4 = 135, so the tabs get widths 150+t0+135,
                // 135+t1+135 and 135+t2+90, which add up to 1080.
                val space = DensityUtils.getScreenWidth() - firstPadding - lastPadding - textWidth
                // Math.max avoids a zero divisor for a single tab. That tab is both first and
                // last, so it takes both edge paddings and never uses the unit.
                val paddingUnit = space / (Math.max(1, tabsContainer.childCount - 1) * 2)
                var leftPadding: Int
                var rightPadding: Int
                for (k in 0 until tabsContainer.childCount) {
                    leftPadding = if (k == 0) firstPadding else paddingUnit
                    rightPadding = if (k == tabsContainer.childCount - 1) lastPadding else paddingUnit
                    val view = tabsContainer.getChildAt(k)
                    val layoutParams = view.layoutParams
                    layoutParams.width =
                        (leftPadding + paint.measureText(tabTitles[k]) + rightPadding).toInt()
                    view.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Only HK is handled. Any other market type, or an empty id list, does nothing, and
     * selfUnsubscribe mirrors this with the same topic string.
     */
    private fun selfSubscribe(marketType: MarketType, assetIds: List<String>) {
        when (marketType) {
            MarketType.HK -> if (ListUtils.isNotEmpty(assetIds)) {
                SocketUtil.SINGLETON_HK.subscribe("200", assetIds)
            }
            else -> {}
        }
    }


    private fun selfUnsubscribe(marketType: MarketType, assetIds: List<String>) {
        when (marketType) {
            MarketType.HK -> if (ListUtils.isNotEmpty(assetIds)) {
                SocketUtil.SINGLETON_HK.unsubscribe("200", assetIds)
            }
            else -> {}
        }
    }

    /**
     * 显示暗盘页面日历
     */

    private fun showDarkCalendarUi() {
        // A new calendar adapter is made each time the quote list comes back empty, and then the
        // presenter is asked for the calendar.
        rv_dark_calendar.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        darkCalendarAdapter = DarkCalendarAdapter()
        rv_dark_calendar.adapter = darkCalendarAdapter
        presenter.loadDarkCalendar(this@DarkMarketTradingActivity)
    }

    //暗盘日历空
    override fun onDarkCalendarEmpty() {
        // With no calendar either, the blank view takes its place. Its button runs the same login,
        // token and history chain as the record button.
        ll_dark_calendar.visibility = View.GONE
        positionBlankStatus.visibility = View.VISIBLE
        positionBlankStatus.setButton(
            getString(R.string.check_trade_order_history_with_char)
        ) {
            TradeLoginManager.create(this@DarkMarketTradingActivity)
                .checkLogin(object : ReadyListener {
                    override fun onReady() {
                        TradeLoginManager.create(this@DarkMarketTradingActivity).verifyTradeToken(object : ReadyListener {
                            override fun onReady() {
                                TradeHistoryActivity.startActivity(
                                    this@DarkMarketTradingActivity,
                                    mFundAccount, mAssetProp,true
                                )
                            }
                        }, false)
                    }
                })
        }

    }

    //日历列表
    override fun onDarkCalendarList(t: DarkCalendarListBean) {
        ll_dark_calendar.visibility = View.VISIBLE
        positionBlankStatus.visibility = View.GONE

        // darkCalendarAdapter is assigned only in showDarkCalendarUi, so this callback relies on
        // that method having run first.
        darkCalendarAdapter.setNewData(t.result)

    }

    /**
     * Shows the list and pager and hides both fallback views. It then replaces the rows and
     * subscribes every asset id collected so far for pushes.
     */
    override fun onDarkQuoteList(t: DarkQuoteListBean) {
        rv_grey_market.visibility = View.VISIBLE
        tl_trade_info.visibility = View.VISIBLE
        vp_grey_market_trade_info.visibility = View.VISIBLE
        positionBlankStatus.visibility = View.GONE
        ll_dark_calendar.visibility = View.GONE
        mAdapter.setNewData(t.result)
        for (bean in t.result) {
            hkStocks.add(bean.assetId)
        }
        resetRefreshStatus()
        selfSubscribe(MarketType.HK, hkStocks)
    }

    //暗盘行情为空
    override fun onDarkQuoteEmpty() {
        // Hides the quotes and the trading pager and falls back to the calendar. The calendar
        // callbacks then choose between the calendar list and the blank view.
        rv_grey_market.visibility = View.GONE
        tl_trade_info.visibility = View.GONE
        vp_grey_market_trade_info.visibility = View.GONE

        showDarkCalendarUi()
        resetRefreshStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the push subscription for the same id list that selfSubscribe used.
        selfUnsubscribe(MarketType.HK, hkStocks)
    }

    // 行情推送：价格有变化的条目就地刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        val stocks: List<PanelBean>
        val stockData: ConcurrentHashMap<String, PanelBean>
        when (pushEvent.code) {
            // Only these codes are parsed as panels. Any other push code leaves the list
            // untouched.
            401, 403, 407, 408 -> {
                stocks = PanelParser.parsePanels(pushEvent.name)
                if (CollectionUtils.isEmpty(stocks)) {
                    return
                }
               val fistPos = (rv_grey_market.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
               val lastPos = (rv_grey_market.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val spec =
                    500 / Math.max(1, lastPos - fistPos)
                // Indexing the pushed panels by asset id lets each row be matched with one lookup.
                // Rows whose id is absent from the push stay as they are.
                stockData  = PanelSorter.indexByAssetId(stocks)
                for (i in 0 until mAdapter.data.size) {
                    val mBean = mAdapter.data[i]
                    if (stockData.containsKey(mBean.assetId)) {
                        val newBean = stockData[mBean.assetId]
                        // An update happens only when the price differs, and changePct is then
                        // copied along with it. A push that changes only changePct leaves the row
                        // unchanged.
                        if (!StringUtils2.isEqual(mBean.price, newBean!!.price)) {
                            Log.d("DarkMarketPush", newBean.toString())
                            mAdapter.data[i].price = newBean.price
                            mAdapter.data[i].changePct=newBean.changePct
                            // The edited bean is written back at its own index, so only that row
                            // is replaced.
                            mAdapter.setData(i, mAdapter.data[i])
                        }
                    }
                }

            }
        }
    }


    /**
     * 保存当前选择的资金账号
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: OrderParams) {
        // 在ui线程执行
            if ((1101 == event.kind)) {
                // Only kind 1101 is read. Because the subscription is sticky, the last such event
                // posted before this screen registered is still delivered, so the account is set
                // even when it was chosen elsewhere first.
                val bean = event.fundAccount
                if (bean != null) {
                    mFundAccount = bean!!.cash_account
                    mAssetProp = bean!!.cash_account_type
                }
            }
    }


    override fun getLayoutResource(): Int = R.layout.activity_grey_market_trading
    override fun isRefreshEnable() = true
    override fun useNewArchitecture(): Boolean = true
    override fun getRootViewBackgroundColorResId() = R.color.ui_bg_window
    override fun useEventBus() = true
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // Starts the screen with no extras. Quotes, calendar and fund account all arrive
            // through loads and events after it opens.
            context.startActivity(Intent(context, DarkMarketTradingActivity::class.java))
        }
    }
}
