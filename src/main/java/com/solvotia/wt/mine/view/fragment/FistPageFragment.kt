/*
 * Drives a home screen of IPO listings, today's grey-market stocks, newly listed stock quotes, an
 * ad banner, a notice line and two news tabs. initLayout wires the lists, click handlers and news
 * pager, then calls onLoadData, which fires the presenter and NoticePresenter requests; their
 * results return through the view callbacks such as showIpoInfoList, showStringList, showPanels,
 * onAdPics and showNoticeInfo. The stock codes stored by showStringList drive both the panel
 * request and the quote socket subscriptions, which are toggled as the page becomes visible or
 * invisible. Pushed CodeNameEvent quotes then patch prices in the new-stock list in place, and
 * EventBus events trigger full or partial reloads.
 */
package com.solvotia.wt.mine.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.solvotia.wt.R
import com.solvotia.wt.event2.BareEvent
import com.solvotia.wt.ipo.event.IPOExchangeEvent
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.ipo.view.activity.IpoDetailsActivity
import com.solvotia.wt.ipo.view.adapter.IpoInfoAdapter
import com.solvotia.wt.ipo.view.adapter.IpoInfoAdapter3
import com.solvotia.wt.ipo.view.adapter.TodayNewStockAdapter
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.bean.NoticeInfoListBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.login.QuoteListener
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.main.navigation.IndividualNavigator
import com.solvotia.wt.main.notice.NoticeView
import com.solvotia.wt.main.util.AppHelper
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.NoticePresenter
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.ShareUtils
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.view.widget.DialogDiscussionGroup02
import com.solvotia.wt.main.view.widget.DialogStockLimitNotice
import com.solvotia.wt.mine.presenter.FistPagePresenter
import com.solvotia.wt.mine.view.MineHomeView
import com.solvotia.wt.mine.view.RefreshView
import com.solvotia.wt.panel.PanelParser
import com.solvotia.wt.panel2.PanelSorter
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.view.fragment.RecommendNewsFragment
import com.qiniu.SocketUtil
import com.qiniu.format.ViewUtils
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.ui.BaseDialogFragment
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.StringUtils
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.utils.imageloader.ImageLoader
import com.garrevio.common.view.TabPagerAdapter
import kotlinx.android.synthetic.main.fragment_fist_page.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.ArrayList
import java.util.Date

class FistPageFragment : BaseStateFragment<FistPagePresenter>(), MineHomeView, NoticeView, BGABanner.Delegate<ImageView, Ad>, BGABanner.Adapter<ImageView, Ad>, RefreshView {

    /**
     * IPOs whose depositDate is today; cleared and rebuilt by each showIpoInfoList call and shown
     * in the grey-market list.
     */
    private val ipoInfoList = ArrayList<IpoInfoBean>()

    /**
     * Codes received in showStringList; the single source for the panel request and for both
     * socket subscriptions.
     */
    private val stockCodes = ArrayList<String>()

    private lateinit var noticeInfoBean: NoticeInfoListBean.DataBean

    /**
     * Rebuilt from stockCodes on every syncStockSubscription call, so an unsubscribe sends the
     * same split as the matching subscribe as long as stockCodes has not changed in between.
     */
    private val hkStockCodes = ArrayList<String>()        // 港股
    private val usStockCodes = ArrayList<String>()        // 美股


    /**
     * Created in initNewsPager; nullable so that onLoadData and the scroll listener skip them via
     * ?. until they exist.
     */
    private var recommendNewsFragment: RecommendNewsFragment? = null
    private var ipoFirstNewsFragment: IpoFirstNewsFragment? = null

    /**
     * Splits stockCodes by market and then subscribes or unsubscribes topic "200" on the HK and US
     * socket singletons. A code that is neither HK nor US goes to neither list and is never
     * subscribed. Both sockets are always called, with an empty list when a market has no codes.
     */
    private fun syncStockSubscription(subscribe: Boolean) {
        hkStockCodes.clear()
        usStockCodes.clear()
        for (code in stockCodes) {
            if (StockCodeHelper.isHkStock(code)) {
                hkStockCodes.add(code)
            } else if (StockCodeHelper.isUsStock(code)) {
                usStockCodes.add(code)
            }
        }
        if (subscribe) {
            SocketUtil.SINGLETON_HK.subscribe("200", hkStockCodes)
            SocketUtil.SINGLETON_US.subscribe("200", usStockCodes)
        } else {
            SocketUtil.SINGLETON_HK.unsubscribe("200", hkStockCodes)
            SocketUtil.SINGLETON_US.unsubscribe("200", usStockCodes)
        }
    }

    /**
     * Builds a two-tab news pager. Titles, fragments and putChildView indexes share the same
     * order, so page 0 is the recommend tab and page 1 the IPO news tab, which the scroll listener
     * in initLayout relies on.
     */
    private fun initNewsPager() {
        var titles = ArrayList<String>()
        titles.add(requireContext().getString(R.string.recommend))
        titles.add(requireContext().getString(R.string.ipo_first_news))

        var fragments = ArrayList<Fragment>()
        recommendNewsFragment = RecommendNewsFragment.newInstance()
        ipoFirstNewsFragment = IpoFirstNewsFragment.newInstance()
        // This fragment is passed as each tab's listener; its onRefreshed reveals the tab strip
        // and pager.
        recommendNewsFragment?.setListener(this)
        ipoFirstNewsFragment?.setListener(this)
        fragments.add(recommendNewsFragment!!)
        fragments.add(ipoFirstNewsFragment!!)

        var adapter = TabPagerAdapter(childFragmentManager, fragments)
        adapter.setTitles(titles)
        ipo_news_vp.setAdapter(adapter)
        // The limit equals the tab count (2), so neither page is destroyed while the other is
        // shown and both stay reachable from the scroll listener.
        ipo_news_vp.setOffscreenPageLimit(titles.size)

        ipo_news_stl.setViewPager(ipo_news_vp)
        // The views registered here under indexes 0 and 1 are the ones updateHeight receives the
        // index of when a page is selected.
        ipo_news_vp.putChildView(recommendNewsFragment?.getDataView(), 0)
        ipo_news_vp.putChildView(ipoFirstNewsFragment?.getDataView(), 1)
        ipo_news_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                ipo_news_vp.updateHeight(position)
            }

        })
    }

    /**
     * 招股列表
     */
    private val mIpoListAdapter by lazy { IpoInfoAdapter3() }

    /**
     * 显示暗盘交易
     */
    private val mDarkAdapter by lazy { IpoInfoAdapter() }

    /**
     * 显示暗盘交易
     */
    private fun showGreyMarket(list: List<IpoInfoBean>) {
        // Makes the grey-market section visible and replaces the adapter's whole data set with the
        // given list.
        tv_today_dark_stock.visibility = View.VISIBLE
        rv_grey_market.visibility = View.VISIBLE
        mDarkAdapter.setNewData(list)
    }

    /**
     * Replaces the stored codes, requests quote panels for them and subscribes to pushes.
     * activity!! throws if the fragment is already detached when this arrives.
     */
    override fun showStringList(list: ArrayList<String>) {
        tv_new_stick.visibility = View.VISIBLE
        rv_in_market_today.visibility = View.VISIBLE
        stockCodes.clear()
        stockCodes.addAll(list)
        presenter.loadPanels(activity!!, stockCodes)
        syncStockSubscription(true)
    }

    override fun getLayoutResource(): Int = R.layout.fragment_fist_page

    override fun isEventBusEnabled() = true

    private val mNoticeInfoHelper by lazy { NoticePresenter() }

    /**
     * Only notices of type 1 are used. If several match, each overwrites the previous one, so the
     * last one supplies both the label text and the bean the click dialog shows. If none match,
     * the label keeps its current state.
     */
    override fun showNoticeInfo(body: NoticeInfoListBean) {
        val list = body.data
        for (bean in list) {
            if (bean.type == 1) {
                noticeInfoBean = bean
                tv_ipo_notice.visibility = View.VISIBLE
                tv_ipo_notice.text = StringUtils.removeWhitespace(bean.content)
            }
        }
    }


    /**
     * Renders a share image off-screen: inflates the layout without a parent, fills it, measures
     * it and captures it to a bitmap, then saves and shares that bitmap. Any exception along the
     * way is reported to CrashReport instead of being thrown.
     */
    override fun showIpoInfo(body: IpoInfoBean) {
        try {
            val layoutId = R.layout.share_win_ballot_image_layout
            val winBallotView = LayoutInflater.from(context).inflate(layoutId, null)
            val tvStockName = winBallotView.findViewById<TextView>(R.id.share_image_stock_name_tv)
            val tvStockCode = winBallotView.findViewById<TextView>(R.id.share_image_stock_code_tv)
            val tvCount = winBallotView.findViewById<TextView>(R.id.share_image_count_tv)
            val tvBalance = winBallotView.findViewById<TextView>(R.id.share_image_price_tv)

            val rootImage = winBallotView.findViewById<LinearLayout>(R.id.root_linear)
            // Traditional Chinese locales get the HK background and English gets the US one. Every
            // other locale falls back to the default image.
            when {
                LocaleUtils.isChineseTraditional() -> rootImage.background = resources.getDrawable(R.drawable.bg_share_win_ballot_hk)
                LocaleUtils.isEnglish() -> rootImage.background = resources.getDrawable(R.drawable.bg_share_win_ballot_us)
                else -> rootImage.background = resources.getDrawable(R.drawable.bg_share_win_ballot)
            }


            tvStockName.text = body.stockName
            // The code is always formatted as an HK symbol, whatever market the bean came from.
            tvStockCode.text = TradeFormatter.toMarketSymbol(MarketType.HK, body.stockCode)
            tvCount.text = NumberUtils.resetNumber(body.quantityAllotted).toString()
            tvBalance.text = NumberFormatter.formatAmountText(requireContext(), body.finalBalance)

            // measure(0, 0) passes an UNSPECIFIED spec of size 0 in both directions, so the
            // detached view reports its natural content size for the capture.
            winBallotView.measure(0, 0)
            val bitmap = ViewUtils.captureView(winBallotView, winBallotView.measuredWidth, winBallotView.measuredHeight)

            // The current millisecond time is appended so that two shares of the same stock
            // produce different file names.
            val fileName = "${body.stockName}${System.currentTimeMillis()}.png"
            ShareUtils.saveAndShareImage(context, MainIpoRootView, bitmap, fileName, body.stockName, true)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * This overload only hides the notice label. The IPO list sections are left untouched.
     */
    override fun showError(msg: String) {
        tv_ipo_notice.visibility = View.GONE
    }

    /**
     * The check is made on the tab strip alone, so both views are shown together on the first
     * refresh callback and later calls do nothing.
     */
    override fun onRefreshed() {
        if (ipo_news_stl.visibility != View.VISIBLE) {
            ipo_news_stl.visibility = View.VISIBLE
            ipo_news_vp.visibility = View.VISIBLE
        }
    }

    /**
     * 即将上市，今日招股
     */
    override fun showIpoInfoList(ipoList: ArrayList<IpoInfoBean>) {
        ipoInfoList.clear()
        val todayIpoInfoList = ArrayList<IpoInfoBean>()
        for (bean in ipoList) {
            if (DateUtils.daysBetween(Date(), DateUtils.toDate(bean.depositDate, "yyyy-MM-dd")) == 0) {
                todayIpoInfoList.add(bean)
            }
        }

        // ipoInfoList was cleared at the start, so after this copy it holds only this call's today
        // entries.
        for (bean in todayIpoInfoList) {
            ipoInfoList.add(bean)
        }

        // Mutates the caller's list in place, removing beans equal to the today entries; that same
        // list object is then handed to the adapter.
        ipoList.removeAll(ipoInfoList)
        if (ipoList.size == 0) {
            rl_ipo_title.visibility = View.GONE
            rvIpoInfoList.visibility = View.GONE
        } else {
            rl_ipo_title.visibility = View.VISIBLE
            rvIpoInfoList.visibility = View.VISIBLE
            mIpoListAdapter.setNewData(ipoList)
        }

        if (ipoInfoList.size == 0) {
            tv_today_dark_stock.visibility = View.GONE
            rv_grey_market.visibility = View.GONE
        } else {
            showGreyMarket(ipoInfoList)
        }
    }

    /**
     * Also resets the refresh indicator. onAdPics reverses the visibility change made here.
     */
    override fun showEmptyState() {
        resetRefreshStatus()
        cv.visibility = View.GONE
    }

    /**
     * Hides only the IPO list section; the grey-market and new-stock sections keep their state.
     */
    override fun showError() {
        rl_ipo_title.visibility = View.GONE
        rvIpoInfoList.visibility = View.GONE
    }

    private val mNewStockAdapter by lazy { TodayNewStockAdapter() }

    /**
     * Replaces the new-stock data. Later price pushes modify these same beans in place rather than
     * replacing the list.
     */
    override fun showPanels(list: List<PanelBean?>) {
        mNewStockAdapter.setNewData(list)
    }

    /**
     * A null ad yields a null URL, which is passed to the loader as is.
     */
    override fun fillBannerItem(banner: BGABanner, itemView: ImageView, ad: Ad?, position: Int) {
        ImageLoader.displayWithPlaceholder(ad?.imgUrl, R.drawable.ysf_image_placeholder_loading, itemView)
    }

    /**
     * Opens the ad's androidUrl with its title. Both are null when the ad is null.
     */
    override fun onBannerItemClick(banner: BGABanner, itemView: ImageView, ad: Ad?, position: Int) {
        val context = activity
        AppHelper.openUrl(context, null, ad?.androidUrl, ad?.title)
    }

    /**
     * super runs first so the base layout exists. The notice helper is attached before onLoadData,
     * at the end, triggers its fetch.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        mNoticeInfoHelper.attachView(this)
        rvIpoInfoList.setHasFixedSize(true)
        rvIpoInfoList.isNestedScrollingEnabled = false
        rvIpoInfoList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvIpoInfoList.adapter = mIpoListAdapter
        // The tapped item's stockCode opens the IPO details screen. activity!! throws if the
        // fragment is detached.
        mIpoListAdapter.setOnItemClickListener { _, _, position ->
            val panelBean = mIpoListAdapter.getData()[position] as IpoInfoBean
            val stockCode = panelBean.stockCode
            IpoDetailsActivity.launch(activity!!, stockCode)
        }

        rv_grey_market.setHasFixedSize(true)
        rv_grey_market.isNestedScrollingEnabled = false
        rv_grey_market.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rv_grey_market.adapter = mDarkAdapter
        // Grey-market stocks are converted to an HK symbol before opening the detail screen; "102"
        // is passed through unchanged.
        mDarkAdapter.setOnItemClickListener { _, _, position ->
            val code = TradeFormatter.toMarketSymbol(MarketType.HK, (mDarkAdapter.getData()[position] as IpoInfoBean).stockCode)
            val stockName = (mDarkAdapter.getData()[position] as IpoInfoBean).stockName
            IndividualNavigator.openDetail(activity, code, stockName, "102")
        }
        // Only taps on the share view of a non-null item request IPO info. showIpoInfo is the view
        // callback that turns such a bean into a share image.
        mDarkAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as IpoInfoBean?
            val id = view.id
            if (id == R.id.ll_share_ballot && item != null) {
                presenter?.loadIpoInfo(activity!!, item.stockCode)
            }
        }
        rv_in_market_today.setHasFixedSize(true)
        rv_in_market_today.isNestedScrollingEnabled = false
        // Horizontal strip of new stocks. The transparent divider adds only spacing of space_left
        // width between items.
        rv_in_market_today.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rv_in_market_today.adapter = mNewStockAdapter
        val horizontalDivider = com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(activity).colorResId(R.color.transparent).sizeResId(R.dimen.space_left).build()
        rv_in_market_today.addItemDecoration(horizontalDivider)
        initNewsPager()

        // noticeInfoBean is assigned only once showNoticeInfo has seen a type-1 notice; reading it
        // earlier throws, and the catch reports that to CrashReport.
        tv_ipo_notice.onClick {
            try {
                val dialogFragment = DialogStockLimitNotice()
                dialogFragment.setNotice(noticeInfoBean)
                dialogFragment.setListener(object : BaseDialogFragment.DismissCallback {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                    }

                })
                dialogFragment.show(fragmentManager!!, "DialogStockLimitNotice")
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }

        tv_ipo_discussion.onClick {
            var dialog = DialogDiscussionGroup02()
            dialog.show(fragmentManager!!, "DialogDiscussionGroup02")
        }

        // fling(0) halts any ongoing fling so the smooth scroll to the top is not overridden by
        // leftover momentum.
        key_set_top_iv.onClick {
            home_page_nsv.fling(0)
            home_page_nsv.smoothScrollTo(0, 0)
        }

        // Shows the back-to-top button whenever the view is scrolled. Reaching the exact bottom
        // asks the visible news tab for more. Example: content 3000 px and viewport 1800 px give a
        // bottom of 1200, and only scrollY == 1200 triggers it. Tab 0 enables load-more, while tab
        // 1 refreshes its news.
        home_page_nsv.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                key_set_top_iv.visibility = if (scrollY == 0) View.GONE else View.VISIBLE
                val mContentVG = v!!.getChildAt(0)
                val contentHeight = mContentVG.measuredHeight
                val scrollHeight = contentHeight - v.measuredHeight
                if (scrollY == scrollHeight) {
                    if (ipo_news_vp.currentItem == 0) {
                        recommendNewsFragment?.enableLoadMore()
                    } else if (ipo_news_vp.currentItem == 1) {
                        ipoFirstNewsFragment?.refreshNews()
                    }
                }
            }
        })
        // Runs last so the adapters, listeners and child fragments it uses already exist.
        onLoadData()
    }

    override fun isRefreshEnable() = true

    /**
     * 广告
     */
    override fun onAdPics(ads: List<Ad>) {
        resetRefreshStatus()
        cv.visibility = View.VISIBLE
        banner_home.setDelegate(this)
        banner_home.setAdapter(this)
        banner_home.setAutoPlayAble(ads.size > 1)
        banner_home.setData(ads, null)
    }

    /**
     * eventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: IPOExchangeEvent) {
        presenter.loadIpoList(context!!)
    }

    /**
     * 加载数据
     */
    override fun onLoadData() {
        TradeLoginManager.create(activity).dispatchLoginState(object : QuoteListener {
            override fun onStart() {
                // 开始
                tv_ipo_discussion.visibility = View.GONE
            }

            override fun onResult(result: String, error: String) {
                // 结果
                tv_ipo_discussion.visibility = View.GONE
            }

            override fun onEnd() {
                // 结束
                tv_ipo_discussion.visibility = View.VISIBLE
            }
        })

        presenter.loadAds(context!!)
        mNoticeInfoHelper.fetchNotices(context!!, 1)
        presenter.loadIpoList(context!!)
        presenter.loadRecentKeywords(context!!)
        recommendNewsFragment?.onLoadData()
        ipoFirstNewsFragment?.onLoadData()
    }

    /**
     * Shows the server error toast whenever the base class calls this.
     */
    override fun hideProgress() {
        ToastHelper.showToast(R.string.server_error)
    }

    /**
     * Hides the new-stock section until showStringList makes it visible again.
     */
    override fun showProgress() {
        tv_new_stick.visibility = View.GONE
        rv_in_market_today.visibility = View.GONE
    }

    override fun showMessage(message: String) {
    }

    override fun showRetry() {
    }

    override fun getRootViewBackgroundColorResId() = R.color.ui_bg_content

    /**
     * 取消订阅行情推送
     */
    override fun onPageInvisible() {
        super.onPageInvisible()
        syncStockSubscription(false)
    }

    /**
     * 订阅行情推送
     */
    override fun onPageVisible() {
        super.onPageVisible()
        syncStockSubscription(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        val code = pushEvent.code
        if (code == 403
                || code == 407
                || code == 408) {
            val list = PanelParser.parsePanels(pushEvent.name)
            if (!CollectionUtils.isEmpty(list)) {
                val lm = rv_in_market_today.layoutManager
                val firstVisibleItemPosition = (lm as LinearLayoutManager).findFirstVisibleItemPosition()
                val lastVisibleItemPosition = (rv_in_market_today.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val itemCount = Math.max(1, lastVisibleItemPosition - firstVisibleItemPosition)
                val itemRefreshInterval = 500 / itemCount
                // 按assetId索引推送的数据
                val panelBeanMap = PanelSorter.indexByAssetId(list)

                // 遍历adapter中的数据，刷新价格有变化的数据
                for (i in 0 until mNewStockAdapter.getData().size) {
                    val oldPanelBean = mNewStockAdapter.getData()[i] as PanelBean
                    if (panelBeanMap.containsKey(oldPanelBean.assetId)) {
                        val panelBean = panelBeanMap.get(oldPanelBean.assetId)!!
                        val hasUpate = if (MarketType.fromSymbolSuffix(panelBean.assetId) == MarketType.US) {
                            //-1（盘前），1（交易中），-2（盘后）    美国股票
                            val changed = panelBean.sessionStatus == 1 && !StringUtils2.isSameValue(oldPanelBean.price, panelBean.price);
                            val beforeChanged = panelBean.sessionStatus == -1 && !StringUtils2.isSameValue(oldPanelBean.beforePrice, panelBean.beforePrice)
                            val afterChanged = panelBean.sessionStatus == -2 && !StringUtils2.isSameValue(oldPanelBean.afterPrice, panelBean.afterPrice)
                            changed || beforeChanged || afterChanged

                        } else {
                            !StringUtils2.isSameValue(oldPanelBean.price, panelBean.price)
                        }

                        if (hasUpate) {
                            val bean = mNewStockAdapter.getData()[i] as PanelBean
                            bean.price = panelBean.price
                            bean.changePct = panelBean.changePct
                            mNewStockAdapter.setData(i, bean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sticky, so an event posted before this fragment registers is still delivered on registration
     * and triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: BareEvent) {
        onLoadData()
    }

    /**
     * Only code 102 hides the discussion button and reloads everything. onLoadData's login
     * dispatch then controls the button's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginEvent: TrackInfo) {
        if (loginEvent.code == 102) {
            tv_ipo_discussion.visibility = View.GONE
            onLoadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
