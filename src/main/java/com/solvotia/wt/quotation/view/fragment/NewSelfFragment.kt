/*
 * Drives the watchlist home screen: it asks SelfPresenter for follow groups, IPO counts, index
 * panels and group panels, and receives the results back through the HomeView callbacks. Loaded
 * panels are split by market and by a sub-type prefix into per-topic asset lists. These lists are
 * subscribed on the HK socket and, when the US market level is open, on the US socket, with
 * onVisible and onInvisible pairing the subscribe and unsubscribe calls. The selected group, a
 * shared per-group sort key and EventBus events link this fragment with the child
 * SelfStockFragment and other screens: sort clicks and pull-to-refresh post QuoteInfo events, and
 * incoming events reload data or change the selected group. A bottom sheet holds index tabs, and a
 * collapsed strip of index quotes is kept current by push events.
 */
package com.solvotia.wt.quotation.view.fragment

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.event2.PlainEvent
import com.solvotia.wt.home.view.HomeView
import com.solvotia.wt.ipo.model.bean.IpoCountBean
import com.solvotia.wt.main.BaseApplication
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.FollowGroup
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.MarketIndexBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.SystemNoticeBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.constant.SortKeyUtils
import com.solvotia.wt.main.event.AdUpdateEvent
import com.solvotia.wt.main.event.GroupEditEvent
import com.solvotia.wt.main.event.EventConstants
import com.solvotia.wt.main.event.PositionHolder
import com.solvotia.wt.main.event.QuoteInfo
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.NightModeUtils
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.AdDialog
import com.solvotia.wt.mine.view.activity.SelfEditActivity
import com.solvotia.wt.quotation.event.BottomIndexEvent
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.presenter.SelfPresenter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qiniu.SocketUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tendcloud.tenddata.TCAgent
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.ListUtils
import com.garrevio.common.utils.StringUtils
import com.garrevio.common.view.TabPagerAdapter
import kotlinx.android.synthetic.main.fragment_new_self.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.textColor

class NewSelfFragment : BaseStateFragment<SelfPresenter>(), HomeView {

    // 是否需要刷新
    private var needsRefresh = false

    /**
     * Set by pull-to-refresh and cleared only by TrackInfo codes 101 or 102. While it is true,
     * showFollowGroups keeps the current selectedGroup and posts no sticky group, so a manual
     * refresh never changes the selection.
     */
    private var isRefreshing = false

    /**
     * Its id keys the stored sort order and tags the QuoteInfo events; wherever it is read while
     * null, the id falls back to -1. It is set from showFollowGroups, the FollowGroup event and
     * QuoteInfo 1006.
     */
    private var selectedGroup: FollowGroup? = null

    /**
     * Stays empty until showFollowGroups reads the "group_all_id" pref; a missing pref gives "-1",
     * which is not empty, so loadGroupIndex still sends the request.
     */
    private var groupAllId = ""
    /**
     * Holds the last panels given to showPanels; the same list is unsubscribed in onInvisible and
     * resubscribed in onVisible.
     */
    private var panelBeans: MutableList<PanelBean> = mutableListOf<PanelBean>()
    /**
     * Local copy of the groups, edited in place by GroupEditEvent and searched by QuoteInfo 1006
     * for the default group.
     */
    private var followGroups: MutableList<FollowGroup> = mutableListOf<FollowGroup>()

    /**
     * The same list object is passed to the collapsed index view on every update, because
     * setIndexBeans only replaces its contents.
     */
    private val mBottomIndexBeans: MutableList<IndexBean> by lazy { mutableListOf<IndexBean>() }

    override fun isEventBusEnabled(): Boolean = true

    override fun isPageTrackEnabled(): Boolean = true

    /**
     * 循环切换排序方向：desc -> asc -> default
     * 第一列（现价）支持 price_desc / price_asc / default
     * 第二列（涨跌幅）支持 changepct_desc / changepct_asc / default
     */
    private fun cycleSortOrder(sortType: Int) {
        // With no selected group the key is built from -1, so all such cases share one fallback
        // order.
        val currentGroupId = selectedGroup?.group_id ?: -1
        val currentSort = BaseApplication.getSharedData()
            .get(SortKeyUtils.getSortKey(currentGroupId)) as String? ?: ""
        // One key holds the order for both columns, and a missing value reads as empty and starts
        // at descending. Example: stored "price_asc" with sortType 1 becomes "default", while
        // stored "changepct_desc" with sortType 1 becomes "price_desc". Any sortType other than 1
        // or 2 leaves the key unchanged.
        if (sortType == 1) {
            val newOrder = when (currentSort) {
                "price_desc" -> "price_asc"
                "price_asc" -> "default"
                else -> "price_desc"
            }
            BaseApplication.getSharedData().put(SortKeyUtils.getSortKey(currentGroupId), newOrder)
        } else if (sortType == 2) {
            // Same cycle for the second column; a stored price order counts as unsorted here, so
            // switching to this column restarts at changepct_desc.
            val newOrder = when (currentSort) {
                "changepct_desc" -> "changepct_asc"
                "changepct_asc" -> "default"
                else -> "changepct_desc"
            }
            BaseApplication.getSharedData().put(SortKeyUtils.getSortKey(currentGroupId), newOrder)
        }
    }

    /**
     * 订阅或取消订阅行情推送
     */
    private fun updateSubscriptions(panels: List<PanelBean>, subscription: Boolean) {
        // 订阅时要求页面可见且已attach
        if (subscription && (!isPageVisible || !isCurrentPage(this))) {
            return;
        }
        
        // Unsubscribing skips the visibility check above, so onInvisible can release pushes while
        // the page hides. An empty list does nothing.
        if (!CollectionUtils.isEmpty(panels)) {

            // Six lists come from two splits: first by market, then by the first character of
            // secSType. "2" or "3" goes to the 205 list, "5" or "6" to the 204 list, and anything
            // else, including an empty sub-type, to the plain list. Example: an HK asset with
            // secSType "31" lands in tags205HK.
            val tagsHK = ArrayList<String>()
            val tagsUS = ArrayList<String>()
            val tags205HK = ArrayList<String>()
            val tags204HK = ArrayList<String>()
            val tags205US = ArrayList<String>()
            val tags204US = ArrayList<String>()

            for (bean in panels) {
                // Any market other than HK, including an unrecognized suffix, takes the US branch.
                val marketType = MarketType.fromSymbolSuffix(bean.assetId)
                if (marketType == MarketType.HK) {
                    val subType = StringUtils.nullToEmpty(bean.secSType)
                    if (subType.startsWith("2") || subType.startsWith("3")) {
                        tags205HK.add(bean.assetId)
                    } else if (subType.startsWith("5") || subType.startsWith("6")) {
                        tags204HK.add(bean.assetId)
                    } else {
                        tagsHK.add(bean.assetId)
                    }
                } else {
                    val subType = StringUtils.nullToEmpty(bean.secSType)
                    if (subType.startsWith("2") || subType.startsWith("3")) {
                        tags205US.add(bean.assetId)
                    } else if (subType.startsWith("5") || subType.startsWith("6")) {
                        tags204US.add(bean.assetId)
                    } else {
                        tagsUS.add(bean.assetId)
                    }
                }
            }

            if (subscription) {
                subscribeMarket(MarketType.HK, tagsHK, tags205HK, tags204HK)
                // Topic "102" is sent only the plain list, never the 205 or 204 lists.
                subscribeIndexTrend(MarketType.HK, tagsHK)

                // The US lists are always built, but they are only sent when the US market level
                // is open at the time of the call.
                if (AccountHelper.isUsMarketLevelOpen()) {
                    subscribeMarket(MarketType.US, tagsUS, tags205US, tags204US)
                    subscribeIndexTrend(MarketType.US, tagsUS)
                }
            } else {
                unsubscribeMarket(MarketType.HK, tagsHK, tags205HK, tags204HK)
                unsubscribeIndexTrend(MarketType.HK, tagsHK)

                if (AccountHelper.isUsMarketLevelOpen()) {
                    unsubscribeMarket(MarketType.US, tagsUS, tags205US, tags204US)
                    unsubscribeIndexTrend(MarketType.US, tagsUS)
                }
            }

        }
    }

    /**
     * Replaces the contents in place rather than the list, keeping mBottomIndexBeans the same
     * object.
     */
    private fun setIndexBeans(list: List<IndexBean>) {
        mBottomIndexBeans.clear()
        mBottomIndexBeans.addAll(list)
    }

    /**
     * Builds a new adapter with one HK IndexFragment tab on each call. It runs from
     * initBottomSheet, onVisible and TrackInfo 101/102, so every call replaces the pager's
     * adapter.
     */
    private fun initIndexTabs() {
        val fragments = mutableListOf<Fragment>()

        fragments.add(IndexFragment.newInstance(IndexFragment.hkTypeKey))

        val titles = mutableListOf<String>()
        titles.add(getString(R.string.type_hk))

        val pagerAdapter = TabPagerAdapter(childFragmentManager, fragments)
        pagerAdapter.setTitles(titles)
        vpExpandedIndex.adapter = pagerAdapter

        tlSelfIndex.setViewPager(vpExpandedIndex)
    }

    private fun initBottomSheet() {
        // With hiding disabled, the sheet moves only between collapsed, expanded and the drag
        // states; when it is collapsed, the strip below stands in for it.
        val behavior = BottomSheetBehavior.from(flBottomSheetIndex)
        behavior.isHideable = false
        // A tap expands the sheet, hides the strip and starts page timing for the index page;
        // onStateChanged ends that timing once the sheet is collapsed again.
        bottomCollapsedIndexView.setOnClickListener {
            if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            bottomCollapsedIndexView.visibility = View.INVISIBLE
            TCAgent.onPageStart(context, getString(R.string.self_index_tag))
        }
        ivShrinkIndex.setOnClickListener(CollapseClickListener(behavior))
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomCollapsedIndexView.visibility = View.VISIBLE
                    TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // The INVISIBLE check keeps page timing from starting a second time when a
                    // drag follows a tap that already expanded the sheet.
                    if (bottomCollapsedIndexView.visibility != View.INVISIBLE) {
                        bottomCollapsedIndexView.visibility = View.INVISIBLE

                        TCAgent.onPageStart(context, getString(R.string.self_index_tag))
                    }
                }
            }
        })

        initIndexTabs()
    }

    /**
     * A pull reloads all data and posts QuoteInfo 1010 with the selected group id, or -1. The
     * header is closed by a fixed 1000 ms timer, not when the loads finish, and an error from the
     * timer still closes it.
     */
    private fun initRefresh() {
        refreshLayout.setRefreshHeader(createRefreshHeader())
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Remains true after the pull, so every later showFollowGroups call keeps the
                // selection until a TrackInfo 101/102 event.
                isRefreshing = true
                onLoadData()
                EventBus.getDefault().post(QuoteInfo(1010, selectedGroup?.group_id ?: -1))
                val subscription = Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ReportingSubscriber<Long>() {
                            override fun onResult(l: Long?) {
                                refreshLayout.finishRefresh()
                            }
                            override fun onError(e: Throwable) {
                                refreshLayout.finishRefresh()
                            }
                        })
                addSubscription(subscription)
            }
        })
    }

    /**
     * Shows an ad only when an AdUpdateEvent has set the flag and the page is visible. It is
     * called from that event and from onVisible, so an ad flagged while the page is hidden is
     * shown on the next onVisible.
     */
    private fun refreshIfVisible() {
        if (needsRefresh && isPageVisible) {
            presenter?.loadAd()
        }
    }

    private fun loadGroupIndex() {
        // Before the first showFollowGroups call the id is empty and no panel request is made; the
        // panels come back through showPanels.
        if (!TextUtils.isEmpty(groupAllId)) {
            presenter?.loadGroupPanels(activity!!, groupAllId)
        }
    }

    /**
     * Sends each non-empty list to the socket of the given market under its own topic: the plain
     * list under "200", the 205 list under "205" and the 204 list under "204".
     */
    private fun subscribeMarket(type: MarketType, tags: List<String>, tags205: List<String>, tags204: List<String>) {
        if (MarketType.HK == type) {
            if (ListUtils.isNotEmpty(tags)) {
                SocketUtil.SINGLETON_HK.subscribe("200", tags)
            }
            if (ListUtils.isNotEmpty(tags205)) {
                SocketUtil.SINGLETON_HK.subscribe("205", tags205)
            }
            if (ListUtils.isNotEmpty(tags204)) {
                SocketUtil.SINGLETON_HK.subscribe("204", tags204)
            }
        }
        if (MarketType.US == type) {
            if (ListUtils.isNotEmpty(tags)) {
                SocketUtil.SINGLETON_US.subscribe("200", tags)
            }
            if (ListUtils.isNotEmpty(tags205)) {
                SocketUtil.SINGLETON_US.subscribe("205", tags205)
            }
            if (ListUtils.isNotEmpty(tags204)) {
                SocketUtil.SINGLETON_US.subscribe("204", tags204)
            }
        }
    }

    /**
     * Unlike subscribeMarket, this sends the list even when it is empty.
     */
    private fun subscribeIndexTrend(type: MarketType, tags: ArrayList<String>) {
        if (type == MarketType.US) {
            SocketUtil.SINGLETON_US.subscribe("102", tags)
        } else {
            SocketUtil.SINGLETON_HK.subscribe("102", tags)
        }
    }

    private fun unsubscribeIndexTrend(type: MarketType, tags: ArrayList<String>) {
        if (type == MarketType.US) {
            SocketUtil.SINGLETON_US.unsubscribe("102", tags)
        } else {
            SocketUtil.SINGLETON_HK.unsubscribe("102", tags)
        }
    }

    /**
     * Uses the same topic for each list as subscribeMarket, so the same lists undo what it
     * subscribed.
     */
    private fun unsubscribeMarket(type: MarketType, tags: List<String>, tags205: List<String>, tags204: List<String>) {
        if (MarketType.HK == type) {
            if (ListUtils.isNotEmpty(tags)) {
                SocketUtil.SINGLETON_HK.unsubscribe("200", tags)
            }
            if (ListUtils.isNotEmpty(tags205)) {
                SocketUtil.SINGLETON_HK.unsubscribe("205", tags205)
            }
            if (ListUtils.isNotEmpty(tags204)) {
                SocketUtil.SINGLETON_HK.unsubscribe("204", tags204)
            }
        }
        if (MarketType.US == type) {
            if (ListUtils.isNotEmpty(tags)) {
                SocketUtil.SINGLETON_US.unsubscribe("200", tags)
            }
            if (ListUtils.isNotEmpty(tags205)) {
                SocketUtil.SINGLETON_US.unsubscribe("205", tags205)
            }
            if (ListUtils.isNotEmpty(tags204)) {
                SocketUtil.SINGLETON_US.unsubscribe("204", tags204)
            }
        }
    }

    /**
     * A nested class, not inner, so it holds only the behavior and no fragment reference; a tap
     * collapses the sheet unless it is already collapsed.
     */
    class CollapseClickListener(private val behavior: BottomSheetBehavior<*>) : View.OnClickListener {
        override fun onClick(view: View) {
            if (behavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * A null result leaves the previous panels and their subscriptions as they were.
     */
    override fun showPanels(result: List<PanelBean>?) {
        if (result == null) {
            return
        }
        panelBeans.clear()
        panelBeans.addAll(result)

        // Subscriptions follow the newly loaded panels; panelBeans is kept so onInvisible and onVisible
        // can unsubscribe and resubscribe the same assets.
        updateSubscriptions(panelBeans, true)
    }

    override fun showPanelsError() {
        // No op
    }

    override fun showPanelsEmpty() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun showAd(ad: Ad) {
        val builder = AdDialog.Builder(activity)
        builder.setAd(ad)
        builder.setCancelable(false)
        builder.show()
        // Clearing the flag stops the same ad from being shown again on later onVisible calls.
        needsRefresh = false
    }

    /**
     * The sheet, placeholder counts and refresh are wired before the child list is added.
     * resetIpoCounts shows "--" until showIpoCount arrives.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)

        initStateViews()
        initBottomSheet()
        resetIpoCounts()
        initRefresh()

        tvManageGroup.onClick {
            // Both conditions are needed: a logged-in trade account as checked by
            // TradeLoginManager, and a selected group.
            if (TradeLoginManager(activity!!).checkLoggedIn() && selectedGroup != null) {
                SelfEditActivity.startActivity(activity!!, selectedGroup?.group_id, selectedGroup?.group_name, selectedGroup?.flag)
            }
        }
        rlIpoCount.onClick {
            EventBus.getDefault().post(PositionHolder(310))
        }

        // 第一列（现价）排序点击
        flSortedPrice.onClick {
            sortAndNotify(1)
        }
        // 第二列（涨跌幅）排序点击
        flSortedChangePct.onClick {
            sortAndNotify(2)
        }

        // selectedGroup is read at layout time, before this fragment's own loads have reached
        // showFollowGroups, so the group name passed here may be null.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.fl_fragment_container,
            SelfStockFragment.newInstance(-1, -1, selectedGroup?.group_name)
        )
        transaction.commit()
    }

    override fun showSystemNotices(list: List<SystemNoticeBean>) {
        // No op
    }

    override fun showSystemNoticesEmpty() {
        resetIpoCounts()
    }

    /**
     * The row is hidden only when all three counts are zero. Otherwise the apply count is bold in
     * the assist color when positive, or normal weight in a night or day color when zero. Example:
     * counts 0, 2, 0 show the row with a normal apply count. A null result changes nothing.
     */
    override fun showIpoCount(result: IpoCountBean?) {
        if (result != null) {
            // 今日申购数量，今日上市数量，今日招股数量
            if (result.applyCount == 0 && result.publishCount == 0 && result.tradeingCount == 0) {
                rlIpoCount.visibility = View.GONE
            } else {
                rlIpoCount.visibility = View.VISIBLE
                if (result.applyCount > 0) {
                    tvApplyCount.typeface = Typeface.defaultFromStyle(Typeface.BOLD) // 设置文本样式为加粗
                    tvApplyCount.textColor = resources.getColor(R.color.ui_assist) // 设置文本颜色
                } else {
                    if (NightModeUtils.isNightMode()) {
                        tvApplyCount.textColor = resources.getColor(R.color.ui_text_2)
                    } else {
                        tvApplyCount.textColor = resources.getColor(R.color.ui_primary)
                    }
                    tvApplyCount.typeface = Typeface.defaultFromStyle(Typeface.NORMAL) // 设置文本样式为常规
                }
                tvApplyCount.text = String.format(getString(R.string.today_apply_count), result.applyCount)
                tvPublishCount.text = String.format(getString(R.string.today_publish_count), result.publishCount)
                tvTradeingCount.text = String.format(getString(R.string.today_tradeing_count), result.tradeingCount)
            }
        }
    }

    private fun initStateViews() {

    }

    /**
     * 重置IPO数量显示
     */
    private fun resetIpoCounts() {
        // "--" fills the count slots; this runs on layout and again when system notices come back
        // empty.
        tvApplyCount.text = String.format(getString(R.string.today_apply_count),"--")
        tvPublishCount.text = String.format(getString(R.string.today_publish_count),"--")
        tvTradeingCount.text = String.format(getString(R.string.today_tradeing_count),"--")
    }

    /**
     * 根据当前排序状态更新两列排序图标
     * 第一列（现价）: price_desc→高到低, price_asc→低到高, default→无顺序
     * 第二列（涨跌幅）: changepct_desc→高到低, changepct_asc→低到高, default→无顺序
     */
    private fun updateSortIcons() {
        // Reads the same per-group key that cycleSortOrder writes, so at most one column shows a
        // direction. "default", an unknown value or a missing value shows both columns as
        // unordered.
        val currentGroupId = selectedGroup?.group_id ?: -1
        val currentSort = BaseApplication.getSharedData()
                .get(SortKeyUtils.getSortKey(currentGroupId)) as String? ?: ""
        when (currentSort) {
            "price_desc" -> {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_high_to_low, 0)
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
            }
            "price_asc" -> {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_low_to_high, 0)
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
            }
            "changepct_desc" -> {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_high_to_low, 0)
            }
            "changepct_asc" -> {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_low_to_high, 0)
            }
            else -> {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
            }
        }
    }

    /**
     * 循环切换排序方向并发送排序事件
     */
    private fun sortAndNotify(sortType: Int) {
        // The new order is stored before the icons redraw and before QuoteInfo 1009 is posted, so
        // anything reading the key on 1009 sees the updated value.
        cycleSortOrder(sortType)
        updateSortIcons()
        EventBus.getDefault().post(QuoteInfo(1009, selectedGroup?.group_id ?: -1))
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_new_self
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlainEvent) {
        presenter?.loadFollowGroups(activity!!)
    }

    /**
     * An empty list keeps the indexes the strip already shows.
     */
    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean>) {
        if (indexBeans.isEmpty()) {
            return
        }
        setIndexBeans(indexBeans)
        bottomCollapsedIndexView.setList(mBottomIndexBeans)
    }

    /**
     * Starts three independent loads whose results return through showFollowGroups, showIpoCount
     * and onFetchIndexPanelBeanSuccess. Group panels are requested afterwards, when
     * showFollowGroups calls loadGroupIndex.
     */
    override fun onLoadData() {
        presenter?.loadFollowGroups(activity!!)
        presenter?.loadIpoCount(activity!!)
        presenter?.loadIndexPanels()
    }

    override fun showFollowGroups(groups: List<FollowGroup>) {
        followGroups.clear()
        followGroups.addAll(groups)

        val groupNames = arrayOfNulls<String>(followGroups.size)
        for ((i, followGroup) in followGroups.withIndex()) {
            groupNames[i] = followGroup.group_name
        }

        val lastSkimId = UserPrefs.getCommonString("LAST_SKIM_FOLLOW_GROUP_ID")

        // The selection is restored from the saved LAST_SKIM_FOLLOW_GROUP_ID. The last group whose
        // id matches wins, and with no match index 0 is used. Example: a saved "12" with group ids
        // 5 and 12 selects the second group.
        var index = 0

        for ((i, followGroup) in groups.withIndex()) {
            if (TextUtils.equals(lastSkimId, followGroup.group_id.toString())) {
                index = i
            }
        }

        if (!isRefreshing) {
            selectedGroup = groups[index]
        }

        // Re-read on every call, so loadGroupIndex below always uses the current default group id.
        this.groupAllId = UserPrefs.getUserInt("group_all_id", -1).toString()

        loadGroupIndex()

        if (!isRefreshing) {
            // The selected group is posted sticky, so any subscriber registered later still receives
            // it; this fragment's own FollowGroup handler also receives it and sets
            // selectedGroup to the same group.
            EventBus.getDefault().postSticky(groups[index])
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        // The unsubscribe path has no visibility check, so the stored panels are released even as
        // the page hides.
        updateSubscriptions(panelBeans, false)
        bottomCollapsedIndexView.stopAutoScroll()
    }

    override fun onVisible() {
        super.onVisible()
        // Pushes and auto-scroll are paired with onInvisible, so a hidden page holds no subscriptions
        // and does no scrolling.
        updateSubscriptions(panelBeans, true)
        bottomCollapsedIndexView.startAutoScroll()

        // Tabs are rebuilt on every onVisible, and then any pending ad is shown.
        initIndexTabs()
        refreshIfVisible()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        // Codes 101 and 102 trigger a full reload. The local groups are cleared and isRefreshing
        // is reset, so the next showFollowGroups picks and posts a selection again.
        if (event.code == 101 ||
                event.code == 102) {
            followGroups.clear()
            isRefreshing = false
            onLoadData()
            initStateViews()
            initIndexTabs()
        }

    }

    /**
     * Because the handler is sticky, an event posted before this fragment registers is still
     * delivered. The flag then waits until the page is visible.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdUpdateEvent) {
        needsRefresh = true
        refreshIfVisible()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BottomIndexEvent) {
        // Highlights the pushed asset in the collapsed strip; a null asset is ignored.
        if (event.assetId != null) {
            bottomCollapsedIndexView.highlightAsset(event.assetId!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        // Codes 401 and 402 carry a JSON MarketIndexBean in name, and its idxs replace the strip's
        // list. Empty text or a null parse result is ignored, and other codes do nothing.
        when (pushEvent.code) {
            401, 402 -> {
                val indexStr = pushEvent.name
                if (TextUtils.isEmpty(indexStr)) {
                    return
                }
                val value: MarketIndexBean? = JsonUtils.fromJson(indexStr, MarketIndexBean::class.java)
                if (value != null) {
                    setIndexBeans(value.idxs)
                    bottomCollapsedIndexView.updateIndexes(mBottomIndexBeans)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConstants) {
        // Any EventConstants event reloads the IPO counts.
        presenter?.loadIpoCount(activity!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FollowGroup) {
        // Also receives the sticky group posted by showFollowGroups, which keeps selectedGroup
        // equal to what the other subscribers got.
        selectedGroup = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GroupEditEvent) {
        // Only the local list is edited. Action "0" removes every group with that id, "1" appends
        // a new group with flag 3, and other actions do nothing. The id is parsed with toInt, so a
        // non-numeric id throws.
        val groupId = event.groupId
        val groupName = event.groupName
        val action = event.action
        if (action == "0") {
            followGroups.removeAll { it.group_id == groupId.toInt() }
        } else if (action == "1") {
            val newFollowGroup = FollowGroup()
            newFollowGroup.group_name = groupName
            newFollowGroup.group_id = groupId.toInt()
            newFollowGroup.flag = 3
            followGroups.add(newFollowGroup)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteInfo) {
        // 1001 reloads everything and 1002 reloads only the group panels. 1006 selects the group
        // whose id equals the stored group_all_id: when several match the last wins, and when none
        // match the selection is kept. Other codes are ignored, including the 1009 and 1010 this
        // fragment posts itself.
        when (event.code) {
            1001 -> {
                onLoadData()
            }
            1002 -> {
                loadGroupIndex()
            }
            1006 -> {
                val defaultGroupId = UserPrefs.getUserInt("group_all_id", -1)
                for (followGroup in followGroups) {
                    if (followGroup.group_id == defaultGroupId) {
                        selectedGroup = followGroup
                    }
                }
            }
        }
    }

}
