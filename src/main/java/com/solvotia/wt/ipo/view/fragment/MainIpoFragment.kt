/*
 * Shows a list of IPO entries with an all/applied filter pair, plus a notice line, an optional tip
 * banner, an intention banner and shortcut rows to other screens. initLayout wires the views, the
 * adapter and the notice helper. onLoadData then asks the presenter for page 1 of the IPO list,
 * the intention list, the tip and the notices, and the answers come back through the IpoListView
 * and NoticeView callbacks. Loaded entries are kept in ipoList, and the subset whose
 * subStockStatus is "030" is kept in appliedList. refreshAdapterList hands one of the two lists to
 * the adapter according to filterMode, but only after dataLoaded is set.
 */
package com.solvotia.wt.ipo.view.fragment

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.ipo.event.IPOExchangeEvent
import com.solvotia.wt.ipo.model.bean.IntentionIpoInfoApiBean
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.ipo.presenter.MainIpoPresenter
import com.solvotia.wt.ipo.view.IpoListView
import com.solvotia.wt.ipo.view.activity.DarkMarketTradingActivity
import com.solvotia.wt.ipo.view.activity.IpoDetailsActivity
import com.solvotia.wt.ipo.view.activity.IpoHistoryActivity
import com.solvotia.wt.ipo.view.adapter.IpoInfoAdapter2
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.BaseResponse
import com.solvotia.wt.main.bean.NoticeInfoListBean
import com.solvotia.wt.main.bean.TipBean
import com.solvotia.wt.main.bean.UserBean
import com.solvotia.wt.main.constant.ApiConstants
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.event.OffsetHolder
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.notice.NoticeView
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.AppHelper
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.NoticePresenter
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.ShareUtils
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.util.UrlUtils
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.activity.AdvancedWebActivity
import com.solvotia.wt.main.view.widget.DialogStockLimitNotice
import com.solvotia.wt.main.view.widget.PageStateView
import com.solvotia.wt.mine.view.activity.LoginActivity
import com.solvotia.wt.network.ApiRepository
import com.solvotia.wt.trade.view.activity.TradeHistoryProfitActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qiniu.format.ViewUtils
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.ui.BaseDialogFragment
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.DensityUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_main_ipo.*
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.concurrent.TimeUnit

/**
 * The presenter comes from the BaseStateFragment type parameter and is reached through a nullable
 * property, so each call uses ?. and does nothing while it is null.
 */
class MainIpoFragment : BaseStateFragment<MainIpoPresenter>(), IpoListView, NoticeView {

    /**
     * Selects the list to show: 0 shows ipoList and any other value shows appliedList.
     * applyFilterTab compares against it to decide whether to rebuild the list.
     */
    private var filterMode = 0
    /**
     * Stays false until a list callback arrives. Until then refreshAdapterList leaves the adapter
     * untouched, so an early tab switch changes only the checkboxes and the empty view.
     */
    private var dataLoaded = false

    /**
     * Serves both as the request size and as the full-page test: a response of exactly 50 entries
     * means another page may follow.
     */
    private val pageSize = 50
    /**
     * The next page to request. onLoadData resets it to 1, and each callback that receives a full
     * page increments it.
     */
    private var pageIndex = 1
    private val ipoList = mutableListOf<IpoInfoBean>()
    /**
     * Rebuilt or extended from the same responses as ipoList, taking only the entries with status
     * "030".
     */
    private val appliedList = mutableListOf<IpoInfoBean>()
    /**
     * Created lazily on first use, giving one adapter per fragment instance that every handler
     * below shares.
     */
    private val mAdapter: IpoInfoAdapter2 by lazy {
        IpoInfoAdapter2()
    }

    /**
     * Assigned only in showNoticeInfo. A tap on the notice line before that assignment throws
     * inside the click handler's try block, where the exception is reported and swallowed.
     */
    private lateinit var noticeInfoBean: NoticeInfoListBean.DataBean
    /**
     * Created at the end of initLayout, so onLoadData, which calls it, must not run before the
     * layout is set up.
     */
    private lateinit var mNoticeInfoHelper: NoticePresenter

    /**
     * True while the all tab is active. createStateView reads it to decide whether to show the
     * login prompt.
     */
    private var allSelected = true

    override fun isPageTrackEnabled(): Boolean = true

    /**
     * Checks and disables the active checkbox so it cannot be tapped again, and enables the other
     * one. Values other than 0 and 1 leave both checkboxes unchanged but still update filterMode.
     */
    private fun applyFilterTab(tab: Int) {
        when (tab) {
            1 -> {
                cbAll.isChecked = false
                cbAll.isEnabled = true
                cbApplied.isChecked = true
                cbApplied.isEnabled = false
                allSelected = false
            }
            0 -> {
                cbApplied.isChecked = false
                cbApplied.isEnabled = true
                cbAll.isChecked = true
                cbAll.isEnabled = false
                allSelected = true
            }
        }
        // Example: filterMode 0 and a tap on cbApplied gives tab 1, so filterMode becomes 1. After
        // 100 ms the adapter gets a new empty view and appliedList. Calling with the current mode
        // posts nothing.
        if (filterMode != tab) {
            filterMode = tab

            // The empty view is rebuilt after allSelected has been updated, so the login prompt
            // matches the new tab.
            rvIpoInfoList.postDelayed({ mAdapter.setEmptyView(createStateView());refreshAdapterList() }, 100)
        }
        // This listener is set again on every call. It reacts only to taps on luckyIpoShareLl in
        // an item that is not null.
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val ipoInfoBean = adapter!!.getItem(position) as IpoInfoBean?

                if (view!!.id == R.id.luckyIpoShareLl && ipoInfoBean != null) {
                    // The detail result arrives in onFetchIPODetailSuccess, which turns it into a
                    // share image.
                    presenter?.loadIpoDetail(activity!!, ipoInfoBean.stockCode)
                }
            }
        })

    }

    /**
     * Requests account info only when the stored session string is non-empty. The subscriber
     * overrides nothing here, so the response is handled by ReportingSubscriber's own behaviour.
     */
    private fun loadUserInfo() {
        val sessionId = AccountHelper.getLoginSession()
        if (sessionId != "") {
            addSubscription(
                ApiRepository.getInstance().getAccountInfoResponse(sessionId)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : ReportingSubscriber<BaseResponse<UserBean>>() {

                    })
            )
        }
    }

    /**
     * The empty view is 400 dp tall. The login prompt appears only when there is no session and
     * the applied tab is active; the all tab shows the plain empty icon and emptyText even when
     * logged out.
     */
    private fun createStateView(): PageStateView {

        val stateView = PageStateView(activity, DensityUtils.dp2px(activity, 400f))
        if (!AccountHelper.hasLoginSession() && !allSelected) {
            stateView.setIcon(R.drawable.ic_need_login)
            stateView.setText(R.string.tip_need_login)
            stateView.setActionButton(getString(R.string.go_login), View.OnClickListener {
                LoginActivity.startActivity(context)
            })

            stateView.setActionVisible(true)
        } else {
            stateView.setIcon(R.drawable.no_message_z)
            stateView.setText(emptyText)
        }
        return stateView
    }


    /**
     * Joins the names with the "、" separator and drops the trailing one. For example, names A and
     * B give "A、B", and an empty list gives an empty string.
     */
    private fun joinStockNames(list: List<IntentionIpoInfoApiBean.DataBean>): String {
        val sb = StringBuffer("")
        for (bean in list) {
            sb.append(bean.stockName)
            sb.append("、")
        }
        var names: String
        if (sb.endsWith("、")) {
            names = sb.substring(0, sb.length - 1)
        } else {
            names = sb.toString()
        }
        return names
    }


    /**
     * Picks the list by filterMode: 0 selects ipoList, and any other value selects appliedList.
     */
    private fun refreshAdapterList() {
        if (dataLoaded) {
            if (filterMode == 0) {
                mAdapter.setNewData(ipoList)
            } else {
                mAdapter.setNewData(appliedList)
            }

        }

    }

    /**
     * The session is appended to the tip URL only when the text is tapped. The banner is made
     * visible here and is never hidden in this class.
     */
    override fun showTip(tipBean: TipBean) {
        tvTipMessage.text = tipBean.message
        tvTipMessage.onClick {
            AppHelper.openUrl(activity, null, UrlUtils.appendBsSession(tipBean.url), tipBean.title)
        }
        rlTip.visibility = View.VISIBLE
    }

    /**
     * Ends the adapter's load-more footer rather than hiding any separate progress view.
     */
    override fun hideProgress() {
        mAdapter.loadMoreEnd()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_main_ipo
    }

    /**
     * Always restarts from page 1 for both the IPO list and the intention list; the tip is
     * requested only when the stored flag is false.
     */
    override fun onLoadData() {
        loadUserInfo()
        // Only the page counter is reset here; ipoList and appliedList keep their contents until a
        // list callback replaces or extends them.
        pageIndex = 1
        presenter?.loadIpoList(activity!!, pageIndex, pageSize)
        presenter?.loadIntentionList(activity!!, pageIndex, pageSize)
        // The tip is fetched only when this stored flag reads false; it defaults to false when
        // nothing is stored.
        val tipClose = UserPrefs.getCommonBoolean("IS_CLOSE_MAIN_IPO_TIP", false)
        if (!tipClose) {
            presenter?.loadTip(activity!!)
        }
        // Uses context!!, so this throws if it runs while the fragment is detached.
        mNoticeInfoHelper.fetchNotices(context!!, 1)
    }

    override fun isStateViewEnabled(): Boolean {
        return true
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Only the adapter's header views are removed; its empty view stays in place.
     */
    override fun showEmptyView() {
        mAdapter.removeAllHeaderView()
    }

    override fun onRefreshComplete() {
        this.setState(IStateView.ViewState.ERROR)
    }

    /**
     * Any error reported through this callback only collapses the notice line.
     */
    override fun showError(msg: String) {
        ipoMainNoticeTv.visibility = View.GONE
    }

    /**
     * Every type-1 entry overwrites the previous one, so the last one supplies both the text and
     * the bean the dialog shows. Without any type-1 entry, the visibility of the notice line is
     * left unchanged.
     */
    override fun showNoticeInfo(noticeInfoListBean: NoticeInfoListBean) {
        for (dataBean in noticeInfoListBean.data) {
            if (dataBean.type == 1) {
                this.noticeInfoBean = dataBean
                ipoMainNoticeTv.visibility = View.VISIBLE
                ipoMainNoticeTv.text = StringUtils.removeWhitespace(dataBean.content)
            }
        }
    }

    override fun onLoadError() {
        mAdapter.removeAllHeaderView()
    }

    override fun initLayout(parent: View) {
        super.initLayout(parent)
        // Opens a web page built from ApiConstants.BASE_URL with a fixed path and query, passing
        // an empty title.
        rl_financing_intention.onClick {
            AdvancedWebActivity.startActivity(context, "", ApiConstants.BASE_URL + "wap/ipo/intentionList.html?_appAdd=110&share=0")
        }
        rvIpoInfoList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        cbAll.onClick { applyFilterTab(0) }
        cbApplied.onClick { applyFilterTab(1) }
        tvGotoMineApply.onClick { IpoHistoryActivity.startActivity(activity!!) }
        // throttleFirst drops clicks that arrive within one second of the last accepted click. For
        // example, taps at 0 ms and 600 ms open the screen once, and a tap at 1200 ms opens it
        // again.
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(ll_my_subscription).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : rx.functions.Action1<Void> {
            override fun call(`do`: Void?) {
                IpoHistoryActivity.startActivity(activity!!)
            }
        }))
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(ipo_earnings_ll).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : rx.functions.Action1<Void> {
            override fun call(`do`: Void?) {
                // The profit history opens only from onReady, after TradeLoginManager has run its
                // login check.
                TradeLoginManager.create(activity).checkLogin(object : ReadyListener {
                    override fun onReady() {
                        TradeHistoryProfitActivity.start(activity!!, 0, 1)
                    }
                })
            }
        }))
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(Rl_grey_market_trading).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : rx.functions.Action1<Void> {
            override fun call(`do`: Void?) {
                DarkMarketTradingActivity.startActivity(activity!!)
            }
        }))
        // Syncs the checkboxes with the stored mode. Because filterMode already equals the
        // argument, no list reload is posted.
        applyFilterTab(filterMode)
        rvIpoInfoList.isNestedScrollingEnabled = true
        mAdapter.setEmptyView(createStateView())
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The position indexes the adapter's current data, which is whichever list
                // refreshAdapterList last supplied.
                IpoDetailsActivity.launch(activity!!, mAdapter.getData()[position].stockCode)
            }
        })
        // Requests the next IPO page only when the shown list holds at least 50 entries. For
        // example, the applied tab showing 12 entries ends loading even if the all list has more
        // pages.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                val list = mAdapter.getData()
                if (list.size >= pageSize) {
                    presenter?.loadIpoList(activity!!, pageIndex, pageSize)
                } else {
                    mAdapter.loadMoreEnd()
                }
            }
        }, rvIpoInfoList)
        rvIpoInfoList.adapter = mAdapter
        // The base state view is put in EXTRA once the list is wired.
        setState(IStateView.ViewState.EXTRA)
        ipoMainNoticeTv.onClick {
            // Any exception, including an unset noticeInfoBean or a null fragmentManager, is
            // passed to CrashReport.postCatchedException instead of being thrown.
            try {
                val dialog = DialogStockLimitNotice()
                dialog.setNotice(noticeInfoBean)
                dialog.setListener(object : BaseDialogFragment.DismissCallback {
                    override fun onConfirm() {

                    }

                    override fun onCancel() {

                    }
                })
                dialog.show(fragmentManager!!, "DialogStockLimitNotice")
            } catch (ex: Exception) {
                CrashReport.postCatchedException(ex)
            }
        }
        // attachView connects the helper to this fragment, so its results come back through
        // showNoticeInfo and showError.
        mNoticeInfoHelper = NoticePresenter()
        mNoticeInfoHelper.attachView(this)
    }

    /**
     * An empty list hides the intention banner. Otherwise the banner shows the fixed label
     * followed by the names joined by joinStockNames.
     */
    override fun onIntentionIpoList(list: List<IntentionIpoInfoApiBean.DataBean>) {
        if (list.isEmpty()) {
            rl_financing_intention.visibility = View.GONE
        } else {
            rl_financing_intention.visibility = View.VISIBLE
            val names = joinStockNames(list)
            tv_financing_intention.text = "融资额度意向统计：$names"
        }
    }

    /**
     * Only offset 1 triggers a reload; other offsets are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OffsetHolder) {
        if (event.offset == 1) {
            onLoadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        // The empty view is rebuilt first so that a change in login state updates the prompt, then
        // everything reloads.
        mAdapter.setEmptyView(createStateView())
        onLoadData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: IPOExchangeEvent) {
        onLoadData()
    }


    /**
     * Appends this page to ipoList and its "030" entries to appliedList without calling
     * refreshAdapterList. For example, 50 entries on page 1 complete loading and set pageIndex to
     * 2, while 37 entries end loading.
     */
    override fun onIpoListLoaded(list: List<IpoInfoBean>) {
        ipoList.addAll(list)
        val appliedPart = mutableListOf<IpoInfoBean>()
        for (bean in list) {
            if ("030" == bean.subStockStatus) {
                appliedPart.add(bean)
            }
        }
        for (bean in appliedPart) {
            appliedList.add(bean)
        }
        dataLoaded = true
        if (list.size == pageSize) {
            mAdapter.loadMoreComplete()
            pageIndex++
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    /**
     * The parameter shadows the field, hence this.ipoList. Both lists are replaced rather than
     * extended, then the adapter is refreshed.
     */
    override fun onIpoListLoadMore(ipoList: List<IpoInfoBean>) {
        setState(IStateView.ViewState.SUCCESS)
        this.ipoList.clear()
        this.ipoList.addAll(ipoList)

        appliedList.clear()
        var list = mutableListOf<IpoInfoBean>()
        for (bean in this.ipoList) {
            if ("030" == bean.subStockStatus) {
                list.add(bean)
            }
        }
        for (bean in list) {
            appliedList.add(bean)
        }
        dataLoaded = true
        if (ipoList.size == pageSize) {
            mAdapter.loadMoreComplete()
            pageIndex++
        } else {
            mAdapter.loadMoreEnd()
        }
        refreshAdapterList()
        // The dark-market mark becomes visible if any entry has status "041" and is never hidden
        // here.
        for (ipoInfoBean in ipoList) {
            if (ipoInfoBean.subStockStatus == "041") {
                v_dark_market_mark.visibility = View.VISIBLE
            }
        }
    }


    override fun onFetchIPODetailError(msg: String) {

    }

    /**
     * Inflates the share layout and picks a background for Traditional Chinese, English or any
     * other locale. It fills the name, the HK symbol, the allotted quantity and the final balance
     * with two decimals, renders the view to a bitmap and shares it under a file name made of the
     * stock name, the current milliseconds and ".png".
     */
    override fun onFetchIPODetailSuccess(bean: IpoInfoBean) {
        try {
            val view = LayoutInflater.from(context).inflate(R.layout.share_win_ballot_image_layout, null)
            val stockNameTv = view.findViewById<TextView>(R.id.share_image_stock_name_tv)
            val stockCodeTv = view.findViewById<TextView>(R.id.share_image_stock_code_tv)
            val countTv = view.findViewById<TextView>(R.id.share_image_count_tv)
            val priceTv = view.findViewById<TextView>(R.id.share_image_price_tv)
            val rootLinear = view.findViewById<LinearLayout>(R.id.root_linear)
            if (LocaleUtils.isChineseTraditional()){
                rootLinear.backgroundDrawable = resources.getDrawable(R.drawable.bg_share_win_ballot_hk)
            }else if (LocaleUtils.isEnglish()){
                rootLinear.backgroundDrawable = resources.getDrawable(R.drawable.bg_share_win_ballot_us)
            }else {
                rootLinear.backgroundDrawable = resources.getDrawable(R.drawable.bg_share_win_ballot)
            }
            stockNameTv.text = bean.stockName
            stockCodeTv.text = TradeFormatter.toMarketSymbol(MarketType.HK, bean.stockCode)
            countTv.text = NumberUtils.toSafeNumber(bean.quantityAllotted).toString()
            priceTv.text = NumberFormatter.formatTwoDecimals(bean.finalBalance)
            // A measure spec of 0 is UNSPECIFIED, so the detached view takes its natural content
            // size, which the capture then uses.
            view.measure(0, 0)
            val captureView: Bitmap = ViewUtils.captureView(view, view.measuredWidth, view.measuredHeight)
            val actualPath = bean.stockName + System.currentTimeMillis() + ".png"
            ShareUtils.saveAndShareImage(context, MainIpoRootView, captureView, actualPath, bean.stockName, true)
        } catch (ex: Exception) {
            CrashReport.postCatchedException(ex)
        }
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    /**
     * The factory takes no arguments and sets no fragment arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance(): MainIpoFragment {
            return MainIpoFragment()
        }
    }

}
