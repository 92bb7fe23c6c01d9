/*
 * Shows the user's followed stock groups with IPO counts, live quotes and a market-index bottom
 * sheet. SelfPresenter loads the data and calls back the HomeView methods here, which store the
 * results in fields and refresh the views. The selected group is held in selectedGroup and changes
 * through sticky FollowGroup events, and the last one viewed is kept in UserPrefs under
 * LAST_SKIM_FOLLOW_GROUP_ID. Socket quote subscriptions for the panels of the group stored as
 * group_all_id are made in onVisible and showPanels and dropped in onInvisible. Sort buttons cycle
 * a per-group order kept in BaseApplication shared data and announce it with a QuoteInfo post.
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
import com.solvotia.wt.main.event.EventConstants
import com.solvotia.wt.main.event.GroupEditEvent
import com.solvotia.wt.main.event.GroupList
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
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.ListUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.view.TabPagerAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qiniu.SocketUtil
import com.tendcloud.tenddata.TCAgent
import com.garrevio.common.ui.stateview.IStateView
import kotlinx.android.synthetic.main.fragment_self.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.textColor

/**
 * Implements HomeView so the presenter can push loaded groups, panels, indexes, IPO counts and ads
 * back to this screen, and subscribes to several EventBus events that trigger reloads or change
 * the selection.
 */
class SelfFragment : BaseStateFragment<SelfPresenter>(), HomeView {

    override fun getLayoutResource() = R.layout.fragment_self
    /**
     * Set by a sticky AdUpdateEvent and cleared in showAd after the dialog is shown, so an ad is
     * requested at most once per pending update.
     */
    private var adPending = false
    /**
     * Empty until showFollowGroups runs, so loadGroupAll requests nothing before then; afterwards
     * it holds the stored int as text, and a missing value gives "-1".
     */
    private var groupAllId: String = ""
    /**
     * Its id keys the sort order and goes out in the QuoteInfo posts; it is set by
     * showFollowGroups when not refreshing, by FollowGroup events and by QuoteInfo 1006.
     */
    private var selectedGroup: FollowGroup? = null
    /**
     * True after a pull-to-refresh, so later showFollowGroups calls keep the current selection and
     * post no sticky group; only the TrackInfo 101/102 handler sets it back to false.
     */
    private var refreshing: Boolean = false
    /**
     * Found by name in showFollowGroups, together with the ballot group below; the tab click
     * handlers post them as the selection.
     */
    private var subscribeGroup: FollowGroup? = null
    private var ballotGroup: FollowGroup? = null

    /**
     * Group ids as text; the empty string means no matching group has been seen yet, and the tab
     * click handlers then do nothing.
     */
    private var subscribeGroupId: String = ""
    private var ballotGroupId: String = ""
    /**
     * One list instance is handed to the collapsed index view and refilled in place by
     * replaceIndexBeans, both from the presenter result and from CodeNameEvent.
     */
    private val bottomIndexBeans by lazy { mutableListOf<com.solvotia.wt.main.bean.IndexBean>() }

    override fun isEventBusEnabled(): Boolean = true

    override fun isPageTrackEnabled(): Boolean = true

    /**
     * Data loading starts before the views are wired; resetIpoCounts shows "--" placeholders until
     * showIpoCount arrives.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        onLoadData()
        initEmptyHook()
        setupBottomSheet()
        resetIpoCounts()
        setupRefresh()
        this.tvManageGroup.onClick {
            // Editing groups needs a trading login; when checkLoggedIn returns false the click is
            // dropped.
            if (!TradeLoginManager(this@SelfFragment.activity!!).checkLoggedIn()) {
                return@onClick
            }
            // The editor opens only once a group is selected, and gets that group's id, name and
            // flag.
            if (selectedGroup != null) {
                SelfEditActivity.startActivity(this@SelfFragment.activity!!, selectedGroup?.getGroup_id(), selectedGroup?.getGroup_name(), selectedGroup?.flag)
            }
        }

        rlIpoCount.onClick {
            EventBus.getDefault().post(PositionHolder(310))
        }

        flSortedPrice.onClick { cycleSortAndNotify(1) }

        flSortedChangePct.onClick { cycleSortAndNotify(2) }
        ll_self_select.onClick {
            // Sticky, so a subscriber registered after this click still receives the current group
            // list and selection.
            EventBus.getDefault().postSticky(GroupList(groupList, selectedGroup))
        }

        tv_subscribe.onClick {
            if (TradeLoginManager.create(activity).checkLoggedIn()) {
                // Acts only after showFollowGroups found a group named my_subscrip. The sticky
                // FollowGroup post reaches this fragment's FollowGroup handler, which updates
                // selectedGroup; saving the id makes the next showFollowGroups pick this group.
                if (subscribeGroupId != "") {
                    tv_self_choose_group_name.text = getString(R.string.apply_fund)
                    EventBus.getDefault().postSticky(subscribeGroup)
                    UserPrefs.putCommonString("LAST_SKIM_FOLLOW_GROUP_ID", subscribeGroupId)
                }
            }
        }
        tv_my_ballot.onClick {
            if (TradeLoginManager.create(activity).checkLoggedIn()) {
                // Same flow as the subscribe tab, for the group named my_the_luckly_num.
                if (ballotGroupId != "") {
                    tv_self_choose_group_name.text = getString(R.string.be_the_luckly_num)
                    EventBus.getDefault().postSticky(ballotGroup)
                    UserPrefs.putCommonString("LAST_SKIM_FOLLOW_GROUP_ID", ballotGroupId)
                }
            }
        }
        val childFragmentManager = childFragmentManager
        val trans = childFragmentManager.beginTransaction()
        // The child stock list is placed once here, with -1, -1 and whatever ballot group name is
        // set at this moment.
        trans.replace(R.id.fl_fragment_container, SelfStockFragment.newInstance(-1, -1, ballotGroup?.group_name))
        trans.commit()
    }

    /**
     * A pull reloads everything, posts QuoteInfo 1010 with the selected group id or -1, and closes
     * the header after a fixed 1000 ms timer whether or not the loads have finished.
     */
    private fun setupRefresh() {
        refreshLayout.setRefreshHeader(createRefreshHeader())
        refreshLayout.setOnRefreshListener {
            refreshing = true
            onLoadData()
            EventBus.getDefault().post(QuoteInfo(1010, selectedGroup?.getGroup_id()
                    ?: -1))
            addSubscription(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ReportingSubscriber<Long>() {
                        override fun onSuccess(value: Long) {
                            refreshLayout.finishRefresh()
                        }

                        // The header is closed on error too, so it can't stay stuck open.
                        override fun onError(e: Throwable) {
                            refreshLayout.finishRefresh()
                        }
                    }))
        }
    }

    private fun initEmptyHook() {
    }

    /**
     * Each time the page shows, it resubscribes the panel sockets, restarts the index strip
     * scroll, rebuilds the index pager and checks for a pending ad.
     */
    override fun onVisible() {
        super.onVisible()
        updateSocketSubscriptions(panelBeans, true)
        bottomCollapsedIndexView.startAutoScroll()
        setupIndexPager()
        maybeShowAd()
    }

    private fun maybeShowAd() {
        // An ad is loaded only when one is pending and the page is visible. A sticky AdUpdateEvent
        // that arrives while the page is hidden is held until onVisible.
        if (adPending && isVisibleToUser(this)) {
            presenter?.loadAd()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        // With isSubscribe false the resumed/visible check is skipped, so unsubscribing still runs
        // while the page is going away.
        updateSocketSubscriptions(panelBeans, false)
        bottomCollapsedIndexView.stopAutoScroll()
    }

    private var groupList: MutableList<FollowGroup> = mutableListOf()

    /**
     * A null bean leaves the last shown text. All three counts at zero hide the row; otherwise a
     * positive apply count is bold in ui_assist, and a zero one uses normal weight in a night- or
     * day-mode color. For example apply 2, publish 0, trading 0 shows the row with the apply count
     * in bold.
     */
    override fun showIpoCount(ipoCountBean: IpoCountBean?) {
        if (ipoCountBean != null) {
            if (ipoCountBean.applyCount == 0 && ipoCountBean.publishCount == 0 && ipoCountBean.tradeingCount == 0) {
                rlIpoCount.visibility = View.GONE
                return
            }
            rlIpoCount.visibility = View.VISIBLE
            if (ipoCountBean.applyCount > 0) {
                tvApplyCount.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvApplyCount.textColor = resources.getColor(R.color.ui_assist)
            } else {
                if (NightModeUtils.isNightMode()) {
                    tvApplyCount.textColor = resources.getColor(R.color.ui_text_2)
                } else {
                    tvApplyCount.textColor = resources.getColor(R.color.ui_primary)
                }
                tvApplyCount.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            tvApplyCount.text = String.format(getString(R.string.today_apply_count), ipoCountBean.applyCount)

            tvPublishCount.text = String.format(getString(R.string.today_publish_count), ipoCountBean.publishCount)

            tvTradeingCount.text = String.format(getString(R.string.today_tradeing_count), ipoCountBean.tradeingCount)
        }
    }

    override fun showSystemNoticesEmpty() {
        // With no notices the counts fall back to the "--" placeholders.
        resetIpoCounts()
    }

    override fun showAd(ad: Ad) {
        // The dialog can't be cancelled; adPending is cleared afterwards so a later onVisible
        // doesn't request the ad again.
        AdDialog.Builder(activity).run {
            setAd(ad)
            setCancelable(false)
            show()
        }
        adPending = false
    }

    private fun resetIpoCounts() {
        // Fills the same format strings that showIpoCount uses, with "--" in place of each number.
        tvApplyCount.text = String.format(getString(R.string.today_apply_count), "--")

        tvPublishCount.text = String.format(getString(R.string.today_publish_count), "--")

        tvTradeingCount.text = String.format(getString(R.string.today_tradeing_count), "--")
    }

    /**
     * Replaces groupList, then finds the subscribe and ballot groups by comparing group_name with
     * localized strings; when several groups match, the last one wins, and its id is saved to
     * UserPrefs.
     */
    override fun showFollowGroups(list: List<FollowGroup>) {
        groupList.clear()
        groupList.addAll(list)
        val subscribeGroups = mutableListOf<FollowGroup>()
        list.forEach {
            if (it.group_name == getString(R.string.my_subscrip)) {
                subscribeGroups.add(it)
            }
        }
        subscribeGroups.forEach {
            UserPrefs.putCommonString("SUBSCRIBE_FOLLOW_GROUP_ID", it.group_id.toString())
            subscribeGroup = it
            subscribeGroupId = it.group_id.toString()
        }

        val ballotGroups = mutableListOf<FollowGroup>()
        list.forEach {
            if (it.group_name == getString(R.string.my_the_luckly_num)) {
                ballotGroups.add(it)
            }
        }
        ballotGroups.forEach {
            UserPrefs.putCommonString("BALLOT_FOLLOW_GROUP_ID", it.group_id.toString())
            ballotGroup = it
            ballotGroupId = it.group_id.toString()
        }

        var selectNum = 0
        val followId = UserPrefs.getCommonString("LAST_SKIM_FOLLOW_GROUP_ID")
        // Picks the index of the last viewed group, or 0 if none matches. For example ids [5, 8,
        // 12] with a stored "8" give selectNum 1.
        list.forEachIndexed { index, followGroup ->
            if (TextUtils.equals(followId, followGroup.group_id.toString())) {
                selectNum = index
            }
        }
        if (!refreshing) {
            // During a refresh the current selection is kept, so a reload doesn't move the user to
            // another group.
            selectedGroup = list[selectNum]
        }
        // Panels always come from the group stored as group_all_id, not from the selected group.
        groupAllId = UserPrefs.getUserInt("group_all_id", -1).toString()
        loadGroupAll()
        if (!refreshing) {
            // This is sticky, so it reaches the FollowGroup subscriber here and any subscriber
            // registered later. It posts the group picked above.
            EventBus.getDefault().postSticky(list[selectNum])
        }
    }

    /**
     * The last loaded panels; onVisible and onInvisible reuse them to subscribe and unsubscribe.
     */
    private var panelBeans: MutableList<PanelBean> = mutableListOf()
    private fun loadGroupAll() {
        if (!TextUtils.isEmpty(groupAllId)) {
            presenter?.loadGroupPanels(activity!!, groupAllId)
        }
    }

    override fun showPanels(list: List<PanelBean>?) {
        // A null list keeps the previous panels and subscriptions.
        if (list == null) {
            return
        }
        panelBeans.clear()
        panelBeans.addAll(list)
        updateSocketSubscriptions(panelBeans, true)
    }

    /**
     * Splits panels by market and by the first digit of secSType into three lists per market, then
     * subscribes or unsubscribes them. Subscribing needs the fragment resumed and its parent
     * visible; an empty list returns at once. For example a secSType of 31 becomes "31" and goes
     * to the 205 list.
     */
    private fun updateSocketSubscriptions(list: List<PanelBean>?, isSubscribe: Boolean) {
        if (isSubscribe) {
            if (!isResumed || !isParentVisible(this)) {
                return
            }
        }

        if (CollectionUtils.isEmpty(list)) {
            return
        }

        val hkAssets = ArrayList<String>()
        val usAssets = ArrayList<String>()
        val hkAssets205 = ArrayList<String>()
        val hkAssets204 = ArrayList<String>()
        val usAssets205 = ArrayList<String>()
        val usAssets204 = ArrayList<String>()

        // Sub types starting with 2/3 go to channel 205, 5/6 to channel 204, the rest to 200
        list?.forEach {
            // Any market other than HK falls into the US lists.
            when (MarketType.fromSymbolSuffix(it.assetId)) {
                MarketType.HK -> {
                    val secSType = NumberUtils.toStringOrEmpty(it.secSType)
                    when {
                        secSType.startsWith("2") || secSType.startsWith("3") ->
                            hkAssets205.add(it.assetId)
                        secSType.startsWith("5") || secSType.startsWith("6") ->
                            hkAssets204.add(it.assetId)
                        else -> hkAssets.add(it.assetId)
                    }
                }
                else -> {
                    val secSType = NumberUtils.toStringOrEmpty(it.secSType)
                    when {
                        secSType.startsWith("2") || secSType.startsWith("3") ->
                            usAssets205.add(it.assetId)
                        secSType.startsWith("5") || secSType.startsWith("6") ->
                            usAssets204.add(it.assetId)
                        else -> usAssets.add(it.assetId)
                    }
                }
            }
        }

        // US quotes are sent only when AccountHelper.isUsMarketLevelOpen() is true, checked again
        // at unsubscribe time. The plain lists also go to channel 102 through the code helpers.
        if (isSubscribe) {
            subscribeSockets(MarketType.HK, hkAssets, hkAssets205, hkAssets204)
            subscribeSocketCodes(MarketType.HK, hkAssets)
            if (AccountHelper.isUsMarketLevelOpen()) {
                subscribeSockets(MarketType.US, usAssets, usAssets205, usAssets204)
                subscribeSocketCodes(MarketType.US, usAssets)
            }
        } else {
            unsubscribeSockets(MarketType.HK, hkAssets, hkAssets205, hkAssets204)
            unsubscribeSocketCodes(MarketType.HK, hkAssets)
            if (AccountHelper.isUsMarketLevelOpen()) {
                unsubscribeSockets(MarketType.US, usAssets, usAssets205, usAssets204)
                unsubscribeSocketCodes(MarketType.US, usAssets)
            }
        }
    }

    override fun showPanelsError() {
        // A failed panel load switches the whole page to the error state.
        setState(IStateView.ViewState.ERROR)
    }

    override fun showSystemNotices(notices: List<SystemNoticeBean>) {
    }

    /**
     * Starts the group, IPO-count and index loads; the results come back through the HomeView
     * callbacks. activity!! throws if the fragment is detached.
     */
    override fun onLoadData() {
        presenter?.loadFollowGroups(activity!!)

        presenter?.loadIpoCount(activity!!)
        presenter?.loadIndexPanels()
    }

    /**
     * The sheet can't be hidden, so it moves only between collapsed and expanded. A tap on the
     * collapsed strip expands it, hides the strip and starts TalkingData page tracking; collapsing
     * shows the strip again and ends tracking.
     */
    private fun setupBottomSheet() {
        val behavior = BottomSheetBehavior.from(flBottomSheetIndex)
        behavior.isHideable = false

        bottomCollapsedIndexView.setOnClickListener {
            if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            bottomCollapsedIndexView.visibility = View.INVISIBLE
            TCAgent.onPageStart(context, getString(R.string.self_index_tag))
        }
        ivShrinkIndex.setOnClickListener {
            if (behavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomCollapsedIndexView.visibility = View.VISIBLE
                    TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // The visibility check makes sure a tap followed by a drag starts page
                    // tracking only once.
                    if (bottomCollapsedIndexView.visibility != View.INVISIBLE) {
                        bottomCollapsedIndexView.visibility = View.INVISIBLE
                        TCAgent.onPageStart(context, getString(R.string.self_index_tag))
                    }
                }
            }
        })
        setupIndexPager()
    }

    /**
     * Builds a new single HK-tab adapter on each call; it runs from setupBottomSheet, onVisible
     * and the TrackInfo handler.
     */
    private fun setupIndexPager() {
        val fragments = mutableListOf<Fragment>(IndexFragment.newInstance(IndexFragment.hkTypeKey))
        val titles = mutableListOf<String>(getString(R.string.type_hk))
        val indexPagerAdapter = TabPagerAdapter(childFragmentManager, fragments)
        indexPagerAdapter.setTitles(titles)
        vpExpandedIndex.adapter = indexPagerAdapter
        tlSelfIndex.setViewPager(vpExpandedIndex)
    }

    override fun onFetchIndexPanelBeanSuccess(indexRes: List<com.solvotia.wt.main.bean.IndexBean>) {
        // An empty result keeps the previous indexes.
        if (indexRes.isEmpty()) return
        replaceIndexBeans(indexRes)
        bottomCollapsedIndexView.setList(bottomIndexBeans)
    }

    override fun showPanelsEmpty() {
    }

    private fun replaceIndexBeans(indexRes: List<com.solvotia.wt.main.bean.IndexBean>) {
        bottomIndexBeans.clear()
        bottomIndexBeans.addAll(indexRes)
    }

    /**
     * For codes 401 and 402 the event name carries MarketIndexBean JSON; empty text or a failed
     * parse is ignored. The strip gets updateIndexes here, while the first load uses setList.
     * Other codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CodeNameEvent) {
        when (event.code) {
            401, 402 -> {
                val indexInfoJson = event.name

                if (TextUtils.isEmpty(indexInfoJson)) {
                    return
                }
                val indexInfoBeans = JsonUtils.fromJson(indexInfoJson, MarketIndexBean::class.java) ?: return
                val idxs = indexInfoBeans.idxs
                replaceIndexBeans(idxs)
                bottomCollapsedIndexView.updateIndexes(bottomIndexBeans)
            }

        }
    }

    /**
     * Sends the plain asset list to channel 102 on the market's socket.
     */
    private fun subscribeSocketCodes(type: MarketType, assets: ArrayList<String>) {
        if (type == MarketType.US) {
            SocketUtil.SINGLETON_US.subscribe("102", assets)
        } else {
            SocketUtil.SINGLETON_HK.subscribe("102", assets)
        }
    }

    private fun unsubscribeSocketCodes(type: MarketType, assets: ArrayList<String>) {
        if (type == MarketType.US) {
            SocketUtil.SINGLETON_US.unsubscribe("102", assets)
        } else {
            SocketUtil.SINGLETON_HK.unsubscribe("102", assets)
        }
    }

    /**
     * Subscribes each list on its own channel on the matching socket, skipping empty lists.
     */
    private fun subscribeSockets(
        type: MarketType,
        assets: List<String>,
        assets205: List<String>,
        assets204: List<String>
    ) {
        if (MarketType.HK == type) {
            if (ListUtils.isNotEmpty(assets)) {
                SocketUtil.SINGLETON_HK.subscribe("200", assets)
            }
            if (ListUtils.isNotEmpty(assets205)) {
                SocketUtil.SINGLETON_HK.subscribe("205", assets205)
            }
            if (ListUtils.isNotEmpty(assets204)) {
                SocketUtil.SINGLETON_HK.subscribe("204", assets204)
            }
        }
        if (MarketType.US == type) {
            if (ListUtils.isNotEmpty(assets)) {
                SocketUtil.SINGLETON_US.subscribe("200", assets)
            }
            if (ListUtils.isNotEmpty(assets205)) {
                SocketUtil.SINGLETON_US.subscribe("205", assets205)
            }
            if (ListUtils.isNotEmpty(assets204)) {
                SocketUtil.SINGLETON_US.subscribe("204", assets204)
            }
        }
    }

    /**
     * Mirrors subscribeSockets; a null type matches neither branch and does nothing.
     */
    private fun unsubscribeSockets(
        type: MarketType?,
        assets: MutableList<String>,
        assets205: MutableList<String>,
        assets204: MutableList<String>
    ) {
        if (MarketType.HK == type) {
            if (ListUtils.isNotEmpty(assets)) {
                SocketUtil.SINGLETON_HK.unsubscribe("200", assets)
            }
            if (ListUtils.isNotEmpty(assets205)) {
                SocketUtil.SINGLETON_HK.unsubscribe("205", assets205)
            }
            if (ListUtils.isNotEmpty(assets204)) {
                SocketUtil.SINGLETON_HK.unsubscribe("204", assets204)
            }
        }
        if (MarketType.US == type) {
            if (ListUtils.isNotEmpty(assets)) {
                SocketUtil.SINGLETON_US.unsubscribe("200", assets)
            }
            if (ListUtils.isNotEmpty(assets205)) {
                SocketUtil.SINGLETON_US.unsubscribe("205", assets205)
            }
            if (ListUtils.isNotEmpty(assets204)) {
                SocketUtil.SINGLETON_US.unsubscribe("204", assets204)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlainEvent) {
        // Any PlainEvent reloads the follow groups.
        presenter?.loadFollowGroups(activity!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        // Codes 101 and 102 clear the groups and reset refreshing, so the next showFollowGroups
        // picks and posts a selection again, then reload the data and rebuild the index pager.
        if (event.code == 101 || event.code == 102) {
            groupList.clear()
            refreshing = false
            onLoadData()
            initEmptyHook()
            setupIndexPager()
        }
    }

    /**
     * Sticky, so an update posted before this fragment registered is still delivered; the ad loads
     * now or at the next onVisible.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdUpdateEvent) {
        adPending = true
        maybeShowAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BottomIndexEvent) {
        // Highlights the asset in the collapsed strip only when the event carries an id.
        event.assetId?.let {
            bottomCollapsedIndexView.highlightAsset(it)
        }
    }

    /**
     * Order is stored per group id (-1 with no selection). Button 1 goes price_desc, then
     * price_asc, then default, and any other value (including a changepct order) becomes
     * price_desc; button 2 does the same for changepct. For example changepct_asc plus button 1
     * gives price_desc.
     */
    private fun cycleSortOrder(button: Int) {
        val groupId = selectedGroup?.getGroup_id() ?: -1
        val key = SortKeyUtils.getSortKey(groupId)
        val order = BaseApplication.getSharedData()[key] as String? ?: ""
        when (button) {
            1 -> {
                when (order) {
                    "price_desc" -> BaseApplication.getSharedData()[SortKeyUtils.getSortKey(groupId)] = "price_asc"
                    "price_asc" -> BaseApplication.getSharedData()[SortKeyUtils.getSortKey(groupId)] = "default"
                    else -> BaseApplication.getSharedData()[SortKeyUtils.getSortKey(groupId)] = "price_desc"
                }
            }
            2 -> {
                when (order) {
                    "changepct_desc" -> BaseApplication.getSharedData()[SortKeyUtils.getSortKey(groupId)] = "changepct_asc"
                    "changepct_asc" -> BaseApplication.getSharedData()[SortKeyUtils.getSortKey(groupId)] = "default"
                    else -> BaseApplication.getSharedData()[SortKeyUtils.getSortKey(groupId)] = "changepct_desc"
                }
            }
        }
    }

    /**
     * Reads the same key, so at most one column shows an arrow, and any unknown value shows no
     * order on both.
     */
    private fun updateSortIcons() {
        val groupId = selectedGroup?.getGroup_id() ?: -1
        val order = BaseApplication.getSharedData()[SortKeyUtils.getSortKey(groupId)] as String? ?: ""
        when (order) {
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

    private fun cycleSortAndNotify(button: Int) {
        // The new order is stored before the icons read it and before QuoteInfo 1009 is posted, so
        // receivers see the updated value.
        cycleSortOrder(button)
        updateSortIcons()
        EventBus.getDefault().post(QuoteInfo(1009, selectedGroup?.getGroup_id()
                ?: -1))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FollowGroup) {
        tv_self_choose_group_name.text = event.group_name
        selectedGroup = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GroupEditEvent) {
        val groupId = event.groupId
        val groupName = event.groupName
        val action = event.action
        if (action == "0") {
            groupList.removeAll { it.group_id == groupId.toInt() }
        } else if (action == "1") {
            val followGroup = FollowGroup()
            followGroup.group_name = groupName
            followGroup.group_id = groupId.toInt()
            followGroup.flag = 3
            groupList.add(followGroup)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteInfo) {
        when (event.code) {
            1001 -> {
                onLoadData()
            }
            1002 -> {
                loadGroupAll()
            }
            1006 -> {
                val groupId = UserPrefs.getUserInt("group_all_id", -1)
                groupList.forEach {
                    if (it.group_id == groupId) {
                        selectedGroup = it
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConstants) {
        presenter?.loadIpoCount(activity!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
