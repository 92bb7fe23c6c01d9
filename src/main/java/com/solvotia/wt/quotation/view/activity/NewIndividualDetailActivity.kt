/*
 * Shows one stock's detail screen: a header bar, an optional market tip line, and a swipeable tab
 * pager whose pages depend on the stock's sec type and market. Callers start it through the
 * companion launchers, which pack a list of IndividualBean items, a start index and a list flag
 * into the Intent. initLayout reads those extras, binds the header, asks TipPresenter for a tip
 * (answered through the TipView callbacks), and then builds the pager once the view is laid out.
 * EventBus events switch the header between collapsed and expanded, and supply the main stock id
 * that the notice tab uses for warrants.
 */
package com.solvotia.wt.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.home.view.TipView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.IndividualBean
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.TipBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.AppHelper
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.UrlUtils
import com.solvotia.wt.quotation.event.FlagEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.presenter.TipPresenter
import com.solvotia.wt.quotation.view.fragment.NewsFragment
import com.solvotia.wt.quotation.view.fragment.NoticeFragment
import com.solvotia.wt.quotation.view.fragment.StockFinanceFragment
import com.solvotia.wt.quotation.view.fragment.StockProfileFragment
import com.solvotia.wt.quotation.view.fragment.UsQuotationReceiveFragment
import com.qiniu.quotation.fragments.axislabel2.IndustryStockChartModuleFragment
import com.qiniu.quotation.fragments.axislabel2.NewBaseStockChartModuleFragment
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.view.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_new_individual_detial.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewIndividualDetailActivity : BaseActivity<BasePresenter<*>>(), TipView {

    companion object {

        /**
         * Extra keys shared by startWithList when writing the Intent and getIntentParams when
         * reading it, so both sides must use the same strings.
         */
        const val INDIVIDUAL_LIST = "individual_list"

        const val FIRST_POSITION = "first_position"

        const val IS_LIST = "is_list"

        /**
         * Wraps a single stock in a one-item list and opens it at index 0 with list mode off; a
         * null context opens nothing.
         */
        fun launch(context: Context?, stockCode: String?, stockName: String?, market: MarketType?, secType: Int) {
            val list = arrayListOf<IndividualBean>()
            list.add(IndividualBean(stockCode, stockName, market, secType))
            context?.let { startWithList(it, list, 0, false) }
        }

        /**
         * Opens only the item at position, as a one-item list at index 0 with list mode off, so
         * the header shows no counter. An empty list or a position at or past the size returns
         * silently; a negative position passes that check and is clamped to 0, e.g. position -2 on
         * a 3-item list opens list[0].
         */
        fun launchAt(context: Context?, list: ArrayList<IndividualBean>, position: Int) {
            if (CollectionUtils.isEmpty(list) || list.size <= position) {
                return
            }
            val p = position.coerceAtLeast(0)
            val tempList: ArrayList<IndividualBean> = arrayListOf()
            list[p]?.let { tempList.add(it) }
            context?.let { startWithList(it, tempList, 0, false) }
        }

        /**
         * The list is sent as a Parcelable array list extra; isList later decides whether the
         * header shows the list size.
         */
        fun startWithList(context: Context, list: ArrayList<IndividualBean>, position: Int, isList: Boolean) {
            val intent = Intent(context, NewIndividualDetailActivity::class.java).apply {
                putParcelableArrayListExtra(INDIVIDUAL_LIST, list)
                putExtra(FIRST_POSITION, position)
                putExtra(IS_LIST, isList)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Index of the shown stock in mIndividualList, read from FIRST_POSITION.
     */
    private var mCurPosition = 0
    private var mIndividualList: ArrayList<IndividualBean> = arrayListOf()
    /**
     * Stock the screen is built for; stays null when the list is empty or the start index is out
     * of range.
     */
    private var mCurIndividualBean: IndividualBean? = null
    private var isList: Boolean = false
    private var mQuotationTipPresenter: TipPresenter? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_new_individual_detial
    }

    override fun getPresenter(): BasePresenter<*>? {
        return null
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /** The header bar has its own back button: no navigation bar above it. */
    override fun getNavBar(): View? {
        return null
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    /**
     * Must run before any method that reads mCurIndividualBean. A missing list extra throws
     * NullPointerException, while an out-of-range index only leaves mCurIndividualBean null.
     */
    private fun getIntentParams() {
        mIndividualList = intent.getParcelableArrayListExtra(INDIVIDUAL_LIST)
            ?: throw NullPointerException("null cannot be cast to non-null type java.util.ArrayList<com.solvotia.wt.main.bean.IndividualBean>")
        mCurPosition = intent.getIntExtra(FIRST_POSITION, 0)
        isList = intent.getBooleanExtra(IS_LIST, false)

        if (!CollectionUtils.isEmpty(mIndividualList) && mCurPosition < mIndividualList.size && mCurPosition >= 0) {
            mCurIndividualBean = mIndividualList[mCurPosition]
        }
    }

    /**
     * Passes the list size as the header's total only in list mode, otherwise -1, together with
     * the current index; with no current stock the header is left unbound.
     */
    private fun initTitleBar() {
        val individualBean = this.mCurIndividualBean
        individualBean?.let {
            header_bar.bindStock(
                individualBean.stockName, individualBean.assetId,
                if (isList) mIndividualList.size else -1, mCurPosition,
                individualBean.marketType, individualBean.secType
            )
        }
    }

    /**
     * Builds titles and fragments as two parallel lists whose indexes must match tab for tab. A
     * secType of -1 is rewritten to 1 on the bean itself. Example, HK stock with secType 1: titles
     * are quotation, news, notice, keys_07, keys_08 and fragments are chart, news, notice,
     * finance, profile. Needs a current stock, since mStockSecType!! throws when
     * mCurIndividualBean is null.
     */
    private fun initViewPager() {
        var mStockSecType = mCurIndividualBean?.secType
        if (mStockSecType == -1) {
            mCurIndividualBean?.secType = 1
            mStockSecType = 1
        }
        val mStockMarket = mCurIndividualBean?.marketType
        val mStockCode = mCurIndividualBean?.assetId
        val titles = arrayListOf<String>()
        val fragments = arrayListOf<Fragment>()
        // The quotation title comes first because the chart fragment is later inserted at index 0.
        titles.add(resources.getString(R.string.tab_quotation))

        val baseBean = StockBaseBean()
        baseBean.stkName = mCurIndividualBean?.stockName
        baseBean.assetId = mStockCode
        baseBean.stkType = StockCodeHelper.getSubTypeCode(mStockSecType!!, mStockMarket)
        // Market-level display starts on for US stocks or when HK market level is open, and is
        // switched off further down for secType 4 and 5.
        var isNeedShowMarketLevel = AccountHelper.isHkMarketLevelOpen() || mStockMarket == MarketType.US

        // Sec types 5, 7 and 8 get a news tab only; every other type gets news and notice.
        when (mCurIndividualBean?.secType) {
            5, 7, 8 -> {
                titles.add(resources.getString(R.string.news))
                val newsFragment =
                    NewsFragment.newInstance(StockCodeHelper.getCategory(mStockSecType), mStockMarket, mStockCode)
                newsFragment?.let { fragments.add(it) }
            }
            else -> {
                titles.add(resources.getString(R.string.news))
                titles.add(resources.getString(R.string.notice))
                val newsFragment =
                    NewsFragment.newInstance(StockCodeHelper.getCategory(mStockSecType), mStockMarket, mStockCode)
                val noticeFragment =
                    NoticeFragment.newInstance(mStockMarket, if (isWarrant()) mMainStockAssetId else mStockCode)
                fragments.add(newsFragment)
                fragments.add(noticeFragment)
            }
        }

        // The chart fragment goes in front of the news tabs: the industry chart for 7 and 8, the
        // base chart for the rest.
        when (mCurIndividualBean?.secType) {
            7, 8 -> {
                val industryStockChartModuleFragment =
                    IndustryStockChartModuleFragment.newInstance(mStockMarket, mStockSecType, baseBean)
                industryStockChartModuleFragment?.let { fragments.add(0, it) }
            }
            else -> {
                if (mCurIndividualBean?.secType == 5 ||
                    mCurIndividualBean?.secType == 4
                ) {
                    isNeedShowMarketLevel = false
                }
                val newBaseStockChartFragment = NewBaseStockChartModuleFragment.Factory.newInstance(
                    mStockMarket,
                    mStockSecType,
                    baseBean,
                    isNeedShowMarketLevel,
                    false
                )
                newBaseStockChartFragment?.let { fragments.add(0, newBaseStockChartFragment) }
            }
        }

        // Only secType 1 adds the finance and profile tabs.
        if (mCurIndividualBean?.secType == 1) {
            titles.add(resources.getString(R.string.keys_07))
            titles.add(resources.getString(R.string.keys_08))
            val stockFinanceFragment = StockFinanceFragment.FACTORY.newInstance(mCurIndividualBean)
            val stockProfileFragment = StockProfileFragment.newInstance(mCurIndividualBean!!)

            fragments.add(stockFinanceFragment)
            fragments.add(stockProfileFragment)
        }

        // US stocks without US market level drop every tab built above for a single
        // UsQuotationReceiveFragment and hide the tab strip.
        if (mCurIndividualBean?.marketType == MarketType.US && !AccountHelper.isUsMarketLevelOpen()) {
            titles.clear()
            fragments.clear()
            titles.add(resources.getString(R.string.tab_F10))
            mSlidingTabLayout.visibility = View.GONE
            fragments.add(UsQuotationReceiveFragment())
        }

        simpleFragmentAdapter = TabPagerAdapter(this.supportFragmentManager, fragments)

        vpQuotation.adapter = simpleFragmentAdapter
        // Keeps every page alive, so switching tabs does not recreate fragments.
        vpQuotation.offscreenPageLimit = fragments.size
        simpleFragmentAdapter.setTitles(titles)
        // Runs after the adapter and titles are set, because the tab layout takes its tabs from
        // the pager.
        mSlidingTabLayout.setViewPager(vpQuotation)
    }

    private fun isWarrant(): Boolean {
        return mCurIndividualBean != null && mCurIndividualBean!!.secType == 4
    }

    /**
     * Intent extras must be read first, because the header, the tip request and the pager all use
     * mCurIndividualBean. The pager is built in a posted runnable, after the view has been laid
     * out.
     */
    override fun initLayout(view: View?) {
        mySetStatusBarColor()
        mQuotationTipPresenter = TipPresenter(this)
        getIntentParams()
        initTitleBar()
        onLoadData()
        view?.post { initViewPager() }
        super.initLayout(view)
    }

    /**
     * Sticky subscription, so an event posted before registration is still delivered. A
     * category-808 event for the current asset stores its stockName and market as the main stock's
     * asset id and sec type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        if (stockInfoEvent.category == 808) {
            if (mCurIndividualBean?.assetId == stockInfoEvent.stockCode) {
                mMainStockAssetId = stockInfoEvent.stockName
                mMainStockSecType = stockInfoEvent.market
            }
        }
    }

    /**
     * The header bar listens to EventBus only between onResume and onStop.
     */
    override fun onResume() {
        super.onResume()
        header_bar.registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        header_bar.unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(mShowStockTitleBarEvent: FlagEvent) {
        if (mShowStockTitleBarEvent.flag) {
            header_bar.collapseToName()
        } else {
            header_bar.expandInfo()
        }
    }

    /**
     * Assigned in initViewPager; since it is lateinit, reading it before the posted runnable has
     * run throws.
     */
    private lateinit var simpleFragmentAdapter: TabPagerAdapter
    /**
     * Filled by the category-808 StockInfoEvent; until then mMainStockAssetId stays empty and
     * mMainStockSecType stays 1.
     */
    private var mMainStockSecType = 1
    private var mMainStockAssetId = ""

    /** Loads the tip of the stock's market: 4 for HK, 5 for US, as IndividualDetailActivity does. */
    override fun onLoadData() {
        // Other markets, or no current stock, request no tip, so the tip line keeps whatever
        // visibility the layout gives it.
        when (mCurIndividualBean?.marketType) {
            MarketType.HK -> mQuotationTipPresenter?.loadTip(this, "4")
            MarketType.US -> mQuotationTipPresenter?.loadTip(this, "5")
            else -> {}
        }
    }

    /**
     * A failed tip request hides the tip line.
     */
    override fun dealErrorStatus() {
        tvTipMessage.visibility = View.GONE
    }

    /**
     * A tip with a non-empty message is shown and, on click, opens its URL with the session
     * appended, titled with the tip title; a null tip or empty message hides the line.
     */
    override fun dealTipSuccess(d: TipBean?) {
        if (d != null && !TextUtils.isEmpty(d.message)) {
            tvTipMessage.visibility = View.VISIBLE
            tvTipMessage.text = d.message
            tvTipMessage.setOnClickListener {
                AppHelper.openUrl(
                    this@NewIndividualDetailActivity,
                    null,
                    UrlUtils.appendBsSession(d.url), d.title
                )
            }
        } else {
            tvTipMessage.visibility = View.GONE
        }
    }

}
