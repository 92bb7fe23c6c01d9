/*
 * Runs the watchlist home screen: a pager of follow groups, a scrolling system-notice strip and a
 * bottom sheet of market indexes. initLayout wires the views and calls onLoadData; the presenter
 * answers through the show and onFetch callbacks, which fill the fields that later code reads.
 * panelBeans holds the codes pushed to the HK and US SocketUtil singletons: they are subscribed
 * when panels arrive or the page becomes visible, and unsubscribed when it becomes invisible.
 * EventBus events trigger reloads, switch groups, update the bottom index strip or mark an ad as
 * due.
 */
package com.solvotia.wt.quotation.view.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.R
import com.solvotia.wt.event2.PlainEvent
import com.solvotia.wt.home.view.HomeView
import com.solvotia.wt.ipo.model.bean.IpoCountBean
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.FollowGroup
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.MarketIndexBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.SystemNoticeBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.event.AdUpdateEvent
import com.solvotia.wt.main.event.EventConstants
import com.solvotia.wt.main.event.GroupList
import com.solvotia.wt.main.event.QuoteInfo
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.AdDialog
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.mine.view.activity.SelfEditActivity
import com.solvotia.wt.quotation.event.BottomIndexEvent
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.presenter.SelfPresenter
import com.solvotia.wt.quotation.view.adapter.FollowGroupPagerAdapter
import com.solvotia.wt.quotation.view.adapter.SystemNoticeAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qiniu.SocketUtil
import com.tendcloud.tenddata.TCAgent
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.DensityUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.ListUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.view.TabPagerAdapter
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_self_stock_list_root.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SelfStockListRootFragment : BaseStateFragment<SelfPresenter>(), HomeView {

    /**
     * One list instance, cleared and refilled in place by replaceBottomIndexBeans, so the bottom
     * index view is always handed the same object.
     */
    private val bottomIndexBeans: MutableList<IndexBean> by lazy { mutableListOf<IndexBean>() }
    /**
     * Stays empty until showFollowGroups runs, so loadGroupStocks requests nothing before then.
     */
    private var groupAllId = ""
    /**
     * The running notice carousel timer; startNoticeCarousel replaces it and stopNoticeCarousel
     * ends it.
     */
    private var timerSubscription: Subscription? = null
    private var followGroups: List<FollowGroup>? = null
    /**
     * Index into followGroups of the page shown in mViewPager, kept current by the page-change
     * listener.
     */
    private var selectedIndex = 0
    /**
     * Set by AdUpdateEvent and cleared by showAd, so an ad that arrives while hidden is loaded on
     * the next onFragmentVisible.
     */
    private var shouldRefresh = false
    /**
     * The panels last subscribed; onFragmentInvisible unsubscribes this same list.
     */
    private var panelBeans = mutableListOf<PanelBean>()
    private val noticeAdapter: SystemNoticeAdapter by lazy { SystemNoticeAdapter() }

    /**
     * One scroller shared by every carousel tick, snapping the target item to the top of the list.
     */
    private val smoothScroller: LinearSmoothScroller by lazy {
        object : LinearSmoothScroller(requireContext()) {
            override fun getVerticalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START

            override fun calculateSpeedPerPixel(metrics: DisplayMetrics?): Float {
                // Milliseconds per pixel: at 480 dpi this gives 400 / 480 ≈ 0.83 ms, so a 300 px
                // move takes about 250 ms.
                return 400f / metrics?.densityDpi!!
            }
        }
    }

    /**
     * Sends RecyclerView.smoothScrollToPosition calls through NoticeSmoothScroller; the carousel
     * calls startSmoothScroll itself and bypasses this override.
     */
    private val linearLayoutManager: LinearLayoutManager by lazy {
        object : LinearLayoutManager(requireActivity()) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
                val smoothScroller = NoticeSmoothScroller(recyclerView, recyclerView.context)
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
    }

    override fun isPageTrackEnabled(): Boolean = true

    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutResource(): Int {
        return R.layout.fragment_self_stock_list_root
    }

    override fun initLayout(rootView: View?) {
        super.initLayout(rootView)

        // Runs before onLoadData so the notice list has its layout manager and adapter when
        // showSystemNotices fills it.
        setupNoticeList()

        onLoadData()

        setupBottomSheet()

        fl_stock_more_icon.onClick {
            // Does nothing unless the user is logged in and groups have loaded; the group is
            // chosen by selectedIndex.
            if (TradeLoginManager(activity!!).checkLoggedIn() && !followGroups.isNullOrEmpty()) {
                val group = followGroups!![selectedIndex]
                SelfEditActivity.startActivity(activity!!, group?.group_id, group?.group_name, group?.flag)
            }
        }

        main_header_bar.setTitle(getString(R.string.self_select))
        // The group chooser in MainActivity's drawer; the group picked there comes back as a FollowGroup.
        ll_self_select.onClick {
            // Sent as a sticky event, so a subscriber that registers later still receives the list
            // and the current group.
            followGroups?.let { EventBus.getDefault().postSticky(GroupList(it, it[selectedIndex])) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(group: FollowGroup) {
        // A group whose id is not in followGroups is ignored; setting currentItem fires
        // onPageSelected, which updates selectedIndex.
        val index = followGroups?.indexOfFirst { it.group_id == group.group_id } ?: -1
        if (index >= 0) {
            mViewPager.currentItem = index
        }
    }

    /**
     * Sets up the sheet with a 32 dp peek that shows only the collapsed strip; expanding swaps it
     * for the tabbed panel, and TCAgent page timing brackets the time spent expanded.
     */
    private fun setupBottomSheet() {
        bottomCollapsedIndexView.setBackgroundResource(R.color.ui_bg_trade_window)
        val behavior = BottomSheetBehavior.from(flBottomSheetIndex)
        behavior.setHideable(true)
        behavior.setPeekHeight(DensityUtils.dp2px(requireContext(), 32f))

        rlExpandedIndexPanel.visibility = View.GONE
        bottomCollapsedIndexView.setOnClickListener {
            // A tap on the strip expands the sheet and swaps the views at once, without waiting
            // for onStateChanged.
            if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            bottomCollapsedIndexView.visibility = View.GONE
            rlExpandedIndexPanel.visibility = View.VISIBLE
            TCAgent.onPageStart(context, getString(R.string.self_index_tag))
        }
        ivShrinkIndex.setOnClickListener {
            bottomCollapsedIndexView.visibility = View.VISIBLE
            rlExpandedIndexPanel.visibility = View.GONE
            if (behavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        bottomCollapsedIndexView.visibility = View.VISIBLE
                        rlExpandedIndexPanel.visibility = View.GONE
                        // Resets the peek height every time the sheet collapses, whether the user
                        // dragged it or tapped shrink.
                        behavior.setPeekHeight(DensityUtils.dp2px(requireContext(), 32f))
                        TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        if (bottomCollapsedIndexView.visibility != View.INVISIBLE) {
                            TCAgent.onPageStart(context, getString(R.string.self_index_tag))
                        }
                    }
                    else -> {
                    }
                }
            }

        })
        setupIndexTabs()

    }

    /**
     * Builds new IndexFragment pages, HK first then US, each time it runs; onFragmentVisible calls
     * it again, which replaces the adapter.
     */
    private fun setupIndexTabs() {
        val titles: MutableList<String> = mutableListOf<String>().apply {
            add(getString(R.string.type_hk))
            add(getString(R.string.type_us))
        }
        val fragments: MutableList<Fragment> = mutableListOf<Fragment>().apply {
            add(IndexFragment.newInstance(IndexFragment.hkTypeKey))
            add(IndexFragment.newInstance(IndexFragment.usTypeKey))
        }
        val adapter = TabPagerAdapter(childFragmentManager, fragments)
        adapter.setTitles(titles)
        vpExpandedIndex.adapter = adapter
        tlSelfIndex.setViewPager(vpExpandedIndex)
    }

    private fun setupTabLayout(tabTitles: MutableList<String>) {
        // Titles are matched to pages by position, so their order must follow the group list given
        // to the pager adapter.
        mSlidingTabLayout.setViewPager(mViewPager, tabTitles.toTypedArray())

    }

    private fun setupNoticeList() {
        listSystemNotice.setHasFixedSize(true)
        listSystemNotice.layoutManager = linearLayoutManager
        listSystemNotice.adapter = noticeAdapter

        // Opens a dialog for the tapped notice; when it has a urlTitle, that text is added after
        // the content, coloured and made clickable.
        noticeAdapter.setOnItemClickListener { _, _, position ->
            val notice: SystemNoticeBean = (noticeAdapter.data[position] as SystemNoticeBean)
            val title = notice.title

            val content = notice.content

            val sb: CharSequence = content + notice.urlTitle
            val spannableString = SpannableStringBuilder(sb)

            // The span runs from content.length to the end: with content "Server update." (14
            // chars) and urlTitle "Details" it covers indices 14 to 21.
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF00C0BB")), content.length, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    val bean = (noticeAdapter.data[position] as SystemNoticeBean)
                    // The link reads the notice at the position again when tapped and opens its
                    // urlAddress with urlTitle as the page title.
                    WebNavigator.openPage(requireContext(), bean.urlTitle, bean.urlAddress)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, content.length, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val builder = DialogBuilder(requireContext())
            builder.withTitle(if (title.isNullOrBlank()) "" else title)

            val displayMetrics = requireContext().resources.displayMetrics
            // The dialog is the screen width minus 66 dp, e.g. 1080 px minus 198 px at 3x density
            // gives 882 px.
            builder.withWidth(displayMetrics.widthPixels - DensityUtils.dp2px(requireContext(), 66f))

            val message = notice.urlTitle
            // A blank or null urlTitle falls back to the plain content, so no link text is shown.
            builder.withMessage(if (message.isNullOrBlank()) content else spannableString)

            builder.withMessageLinkable(true)
            builder.withPositiveButton(getString(R.string.already_konw), DialogDismissListener)
            builder.show()
        }
        noticeAdapter.setOnItemChildClickListener { _, _, position ->
            presenter.deleteGroup(requireContext(), (noticeAdapter.data[position] as SystemNoticeBean).id.toString())
            noticeAdapter.remove(position)
            if (0 == noticeAdapter.data.size) {
                stopNoticeCarousel()
            }
        }
    }

    /**
     * Installs a new pager adapter for the groups and matches selectedIndex to the page currently
     * shown.
     */
    private fun setupFollowGroupPager(splits: MutableList<String>, groups: List<FollowGroup>) {
        val fragmentAdapter = childFragmentManager.let {
            FollowGroupPagerAdapter(it, groups)
        }
        mViewPager.adapter = fragmentAdapter
        selectedIndex = mViewPager.currentItem

        setupTabLayout(splits)
        // Each call adds another listener; every one writes the same position, so selectedIndex
        // stays the shown page.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                selectedIndex = position
            }
        })
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdUpdateEvent) {
        // Sticky, so an event posted before this fragment registered is still delivered; the ad
        // loads now if visible, otherwise on the next onFragmentVisible.
        shouldRefresh = true
        refreshIfVisible()
    }

    private fun refreshIfVisible() {
        if (shouldRefresh && isFragmentVisible()) {
            presenter?.loadAd()
        }
    }

    /**
     * Used only through linearLayoutManager.smoothScrollToPosition; it moves faster than the
     * carousel's scroller and always aligns the item's top.
     */
    private class NoticeSmoothScroller internal constructor(view: RecyclerView, context: Context) : LinearSmoothScroller(context) {

        /**
         * Calculates the scrolling speed
         *
         * @param displayMetrics DisplayMetrics to be used for real dimension calculations
         * @return The time (in ms) it should take for each pixel. For instance, if returned value is
         * 2 ms, it means scrolling 1000 pixels with LinearInterpolation should take 2 seconds.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // At 400 dpi this gives 0.05 ms per pixel, so 1000 px takes about 50 ms.
            return 20f / displayMetrics.densityDpi
        }

        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Ignores snapPreference and brings the view's start to the box start: a view starting
            // at 120 with the box at 0 gives -120.
            return boxStart - viewStart
        }
    }


    /**
     * Starts four independent requests; each result returns through its own show or onFetch
     * callback, in no set order.
     */
    override fun onLoadData() {
        presenter?.loadFollowGroups(activity!!)
        presenter?.loadIpoCount(activity!!)
        presenter?.loadIndexPanels()
        presenter?.loadSystemNotices(activity!!)
    }

    private fun scrollNoticeList(position: Int) {
        (listSystemNotice.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        (listSystemNotice.layoutManager as LinearLayoutManager).setStackFromEnd(true)
    }

    override fun showPanelsEmpty() {
    }

    override fun showPanels(panels: List<PanelBean>?) {
        // A null result is ignored and the current subscriptions stay; otherwise the list is
        // replaced and subscribed, if the page is visible.
        panels?.let {
            panelBeans.clear()
            panelBeans.addAll(it)
            updateMarketSubscriptions(panelBeans, true)
        }
    }

    override fun showPanelsError() {
        // Sets the notice hint from the notice count: hidden and the carousel stopped when empty,
        // shown otherwise.
        if (0 == noticeAdapter.data.size) {
            stopNoticeCarousel()
            viewHint.visibility = View.GONE
        } else {
            viewHint.visibility = View.VISIBLE
        }
    }

    override fun showIpoCount(bean: IpoCountBean?) {
    }

    override fun showFollowGroups(groups: List<FollowGroup>) {
        // The groups are stored before the pager is built, so the click handlers and the
        // FollowGroup event can index into them.
        val groupList = groups.toMutableList()
        followGroups = groupList
        val splits = mutableListOf<String>().apply {
            groupList.forEach {
                add(it.group_name)
            }
        }

        // The default -1 becomes the string "-1", which is not empty, so loadGroupStocks still
        // sends a request when the preference was never set.
        groupAllId = (UserPrefs.getUserInt("group_all_id", -1)).toString()
        loadGroupStocks()

        setupFollowGroupPager(splits, groups)
    }


    override fun showSystemNotices(systemNotices: List<SystemNoticeBean>) {
        if (systemNotices.isNotEmpty()) {
            // Notices with clientType 1 are dropped; the hint shows only if others remain, and the
            // carousel runs only for two or more.
            val noNoticeBeanAry = systemNotices.filter { it.clientType != 1 }
            if (noNoticeBeanAry.isNotEmpty()) {
                viewHint.visibility = View.VISIBLE
                noticeAdapter.setNewData(noNoticeBeanAry)
                if (noNoticeBeanAry.size > 1) {
                    startNoticeCarousel()
                }
                return
            }
            viewHint.visibility = View.GONE
            return
        }
        viewHint.visibility = View.GONE
    }

    override fun showSystemNoticesEmpty() {
    }

    override fun showAd(ad: Ad) {
        val dialogBuilder = AdDialog.Builder(activity)
        dialogBuilder.setAd(ad)
        dialogBuilder.setCancelable(false)
        dialogBuilder.show()
        // Cleared here so the same pending update does not load an ad again on the next
        // onFragmentVisible.
        shouldRefresh = false
    }

    private fun loadGroupStocks() {
        if (!TextUtils.isEmpty(groupAllId)) {
            presenter?.loadGroupPanels(activity!!, groupAllId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlainEvent) {
        presenter?.loadFollowGroups(activity!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteInfo) {
        // Code 1002 reloads only the group panels; 1001 reloads everything that onLoadData
        // requests.
        when (event.code) {
            1002 -> {
                loadGroupStocks()
            }
            1001 -> {
                onLoadData()
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        when (event.code) {
            101 -> {
                onLoadData()
            }
            102 -> {
                onLoadData()
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        // Only codes 401 and 402 are handled; the event's name carries a JSON string that is
        // parsed as a MarketIndexBean.
        if (pushEvent.code == 401 || pushEvent.code == 402) {
            val jPushMsgObj = pushEvent.name
            if (TextUtils.isEmpty(jPushMsgObj)) {
                return
            }
            val indexListResp: MarketIndexBean? = JsonUtils.fromJson(jPushMsgObj, MarketIndexBean::class.java)
            indexListResp?.let { value ->
                val idxs = value.idxs
                // Its idxs replace the bottom list before updateIndexes runs, so the view reads
                // the new values from the shared list.
                replaceBottomIndexBeans(idxs)
                bottomCollapsedIndexView.updateIndexes(bottomIndexBeans)
            }
        }
    }

    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean>) {
        // An empty result is ignored, so the previous indexes stay on screen.
        if (indexBeans.isEmpty()) {
            return
        }
        replaceBottomIndexBeans(indexBeans)

        bottomCollapsedIndexView.setList(bottomIndexBeans)
    }

    private fun updateMarketSubscriptions(panelBeans: List<PanelBean>, status: Boolean) {

        // subscribing only happens while the page is visible
        if (status && (!isFragmentVisible() || !isParentVisible(this))) {
            return
        }

        if (!CollectionUtils.isEmpty(panelBeans)) {

            val codeListHK = arrayListOf<String>()
            val codeListUS = arrayListOf<String>()
            val codeListHKFund = arrayListOf<String>()
            val codeListHKBond = arrayListOf<String>()
            val codeListUsFund = arrayListOf<String>()
            val codeListUsBond = arrayListOf<String>()
            panelBeans.forEach {
                // Every asset whose suffix is not HK is grouped as US.
                if (MarketType.fromSymbolSuffix(it.assetId) == MarketType.HK) {
                    val subType = NumberUtils.toText(it.secSType)
                    when {
                        // Sorted by the first digit of secSType as text: e.g. 31 gives "31", so it
                        // goes to the fund list; 52 goes to bonds; anything else goes to shares.
                        subType.startsWith("2") || subType.startsWith("3") -> {
                            codeListHKFund.add(it.assetId)
                        }
                        subType.startsWith("5") || subType.startsWith("6") -> {
                            codeListHKBond.add(it.assetId)
                        }
                        else -> {
                            codeListHK.add(it.assetId)
                        }
                    }

                } else {
                    val subType = NumberUtils.toText(it.secSType)

                    when {
                        subType.startsWith("2") || subType.startsWith("3") -> {
                            codeListUsFund.add(it.assetId)
                        }
                        subType.startsWith("5") || subType.startsWith("6") -> {
                            codeListUsBond.add(it.assetId)
                        }
                        else -> {
                            codeListUS.add(it.assetId)
                        }
                    }

                }
            }

            if (status) {
                subscribeMarketCodes(MarketType.HK, codeListHK, codeListHKFund, codeListHKBond)
                // The shares list is also subscribed under "102" through subscribeIndexes.
                subscribeIndexes(MarketType.HK, codeListHK)
                subscribeMarketCodes(MarketType.US, codeListUS, codeListUsFund, codeListUsBond)
                subscribeIndexes(MarketType.US, codeListUS)
            } else {

                unsubscribeMarketCodes(MarketType.HK, codeListHK, codeListHKFund, codeListHKBond)
                unsubscribeIndexes(MarketType.HK, codeListHK)

                // US codes are unsubscribed only when AccountHelper.isUsMarketLevelOpen() is true;
                // HK codes always are.
                if (AccountHelper.isUsMarketLevelOpen()) {
                    unsubscribeMarketCodes(MarketType.US, codeListUS, codeListUsFund, codeListUsBond)
                    unsubscribeIndexes(MarketType.US, codeListUS)
                }
            }
        }
    }

    /**
     * Sends one subscribe call per non-empty list to the socket for the market: shares under
     * "200", funds under "205", bonds under "204".
     */
    private fun subscribeMarketCodes(type: MarketType, codeListShares: List<String>, codeListFund: List<String>, codeListBonds: List<String>) {
        if (type == MarketType.HK) {
            if (ListUtils.isNotEmpty(codeListShares)) {
                SocketUtil.SINGLETON_HK.subscribe("200", codeListShares)
            }
            if (ListUtils.isNotEmpty(codeListFund)) {
                SocketUtil.SINGLETON_HK.subscribe("205", codeListFund)
            }
            if (ListUtils.isNotEmpty(codeListBonds)) {
                SocketUtil.SINGLETON_HK.subscribe("204", codeListBonds)
            }
        }
        if (type == MarketType.US) {
            if (ListUtils.isNotEmpty(codeListShares)) {
                SocketUtil.SINGLETON_US.subscribe("200", codeListShares)
            }
            if (ListUtils.isNotEmpty(codeListFund)) {
                SocketUtil.SINGLETON_US.subscribe("205", codeListFund)
            }
            if (ListUtils.isNotEmpty(codeListBonds)) {
                SocketUtil.SINGLETON_US.subscribe("204", codeListBonds)
            }
        }
    }

    /**
     * Mirrors subscribeMarketCodes with the same string per list, so codes subscribed there are
     * removed here.
     */
    private fun unsubscribeMarketCodes(type: MarketType, codeListShares: List<String>, codeListFund: List<String>, codeListBonds: List<String>) {
        if (type == MarketType.HK) {
            if (ListUtils.isNotEmpty(codeListShares)) {
                SocketUtil.SINGLETON_HK.unsubscribe("200", codeListShares)
            }
            if (ListUtils.isNotEmpty(codeListFund)) {
                SocketUtil.SINGLETON_HK.unsubscribe("205", codeListFund)
            }
            if (ListUtils.isNotEmpty(codeListBonds)) {
                SocketUtil.SINGLETON_HK.unsubscribe("204", codeListBonds)
            }
        }
        if (type == MarketType.US) {
            if (ListUtils.isNotEmpty(codeListShares)) {
                SocketUtil.SINGLETON_US.unsubscribe("200", codeListShares)
            }
            if (ListUtils.isNotEmpty(codeListFund)) {
                SocketUtil.SINGLETON_US.unsubscribe("205", codeListFund)
            }
            if (ListUtils.isNotEmpty(codeListBonds)) {
                SocketUtil.SINGLETON_US.unsubscribe("204", codeListBonds)
            }
        }
    }

    /**
     * Passes the list as given, including when empty; any type other than US goes to the HK
     * socket.
     */
    private fun subscribeIndexes(type: MarketType, indexCodes: ArrayList<String>) {
        if (type == MarketType.US) {
            SocketUtil.SINGLETON_US.subscribe("102", indexCodes)
        } else {
            SocketUtil.SINGLETON_HK.subscribe("102", indexCodes)
        }
    }

    private fun unsubscribeIndexes(type: MarketType, indexCodes: ArrayList<String>) {
        if (type == MarketType.US) {
            SocketUtil.SINGLETON_US.unsubscribe("102", indexCodes)
        } else {
            SocketUtil.SINGLETON_HK.unsubscribe("102", indexCodes)
        }
    }

    /**
     * Stops any timer first so repeated calls never leave two running. The first tick (0) comes
     * after 1 s, then one every 5 s.
     */
    private fun startNoticeCarousel() {
        stopNoticeCarousel()
        timerSubscription = Observable.interval(1, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<Long>() {
                    override fun onNext(tick: Long) {
                        super.onNext(tick)
                        if (0 == noticeAdapter.data.size) {
                            timerSubscription?.unsubscribe()
                            return
                        }
                        // With two notices the list jumps between them: tick 0 gives position 0
                        // and shows item 1, tick 1 shows item 0, and so on.
                        if (2 == noticeAdapter.data.size) {

                            val position = tick.toInt() % (noticeAdapter.data.size)
                            if (1 == position) {
                                scrollNoticeList(0)
                            } else {
                                scrollNoticeList(1)
                            }
                            return
                        }
                        //轮播效果
                        if (tick.toInt() > 1 && tick.toInt() % (noticeAdapter.data.size) == 0) {
                            scrollNoticeList(0)
                            return
                        }

                        smoothScroller.targetPosition = tick.toInt() % noticeAdapter.data.size
                        listSystemNotice?.layoutManager!!.startSmoothScroll(smoothScroller)
                    }
                })

        // Passed to addSubscription in addition to being kept in timerSubscription for
        // stopNoticeCarousel.
        addSubscription(timerSubscription!!)
    }

    private fun stopNoticeCarousel() {
        timerSubscription?.let {
            if (!it.isUnsubscribed) {
                timerSubscription?.unsubscribe()
            }
        }
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()

        // Uses the same panelBeans that were subscribed, so each code subscribed on becoming
        // visible is released here (US only when isUsMarketLevelOpen()).
        updateMarketSubscriptions(panelBeans, false)

        bottomCollapsedIndexView.stopAutoScroll()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()

        updateMarketSubscriptions(panelBeans, true)

        bottomCollapsedIndexView.startAutoScroll()
        setupIndexTabs()
        // Loads an ad that arrived while the page was hidden.
        refreshIfVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun replaceBottomIndexBeans(indexBeans: List<IndexBean>) {
        bottomIndexBeans.clear()
        bottomIndexBeans.addAll(indexBeans)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(simpleEvent: EventConstants?) {
        // Any EventConstants event, including null, reloads only the IPO count.
        presenter?.loadIpoCount(activity!!)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BottomIndexEvent) {
        // Events without an assetId are ignored.
        if (event.assetId != null) {
            bottomCollapsedIndexView.highlightAsset(event.assetId!!)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SelfStockListRootFragment = SelfStockListRootFragment()
    }

    /**
     * One shared listener used for the notice dialog's positive button; it only dismisses the
     * dialog.
     */
    private object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

}
