/*
 * Shows a trading account's holdings for two markets, where money type "2" feeds the HK panel and
 * "1" the US panel, together with a grid of shortcut entries and a picker that chooses which
 * market's block is shown. onLoadData asks TradePresenter for several pieces of account data, and
 * the presenter answers through the TradeAccountView callbacks, each of which ends the
 * pull-to-refresh. onAccountInfo leads to bindAccountInfo, which rebuilds coinTypes and queries
 * positions through AssetRepository, splitting them per market and wiring sorting on each panel.
 * onAssetInfoData writes the per-market figures into the views and into coinTypes entries that
 * bindAccountInfo created, so the picker only shows them when the account info came first.
 * EventBus events trigger fresh asset or account fetches.
 */
package com.solvotia.wt.quotation.view.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.j.constant.Constants
import com.solvotia.wt.asset.event.CodeHolder
import com.solvotia.wt.asset.event.PlaceholderBean
import com.solvotia.wt.asset.event.PlaceholderCode
import com.solvotia.wt.asset.event.PlaceholderItem
import com.solvotia.wt.ipo.repository.AssetRepository
import com.solvotia.wt.ipo.contract.TradeAccountView
import com.solvotia.wt.position.adapter.PositionPanelAdapter
import com.solvotia.wt.callback.ResultCallback
import com.solvotia.wt.data.pair.IntPair
import com.solvotia.wt.ipo.event.IPOExchangeEvent
import com.solvotia.wt.ipo.model.bean.TradingIpoBean
import com.solvotia.wt.ipo.view.activity.IpoHistoryActivity
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean
import com.solvotia.wt.main.bean.FundAccountBean
import com.solvotia.wt.main.event.EventConstants
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.util.ShareUtils
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.mine.model.bean.MineAssetResult
import com.solvotia.wt.mine.view.activity.ExchangeActivity
import com.solvotia.wt.mine.view.activity.MineAssetActivity
import com.solvotia.wt.mine.view.activity.MyAllSelfEffActivity
import com.solvotia.wt.mine.view.activity.RecordOfStockActivity
import com.solvotia.wt.power.view.activity.CustomerAuthActivity
import com.solvotia.wt.quotation.repo.bean.CoinTypeBean
import com.solvotia.wt.quotation.view.activity.StockTransactionDetails
import com.solvotia.wt.quotation.view.adapter.TransactionFunctionAdapter
import com.solvotia.wt.trade.model.bean.AccountInfoBean
import com.solvotia.wt.trade.model.bean.AssetBean
import com.solvotia.wt.trade.presenter.TradePresenter
import com.solvotia.wt.trade.view.activity.TradeModifyActivity
import com.solvotia.wt.widget.PickerDialogs
import com.solvotia.wt.widget.letter.InitialLetterUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrevio.common.utils.DateUtils
import kotlinx.android.synthetic.main.fragment_trader_assets.*
import kotlin.comparisons.compareValues
import kotlin.text.toDoubleOrNull
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Acts both as the presenter's view and as the host of one child fragment in fm_top_trader_assets,
 * which onTradRestrictionBeanData chooses from the restriction status.
 */
class TraderAssetsFragment : BaseStateFragment<TradePresenter>(), TradeAccountView {
    /**
     * Last result given to onAssetInfoData; while it is null, taps on the market blocks open
     * nothing.
     */
    private var assetResult: MineAssetResult? = null
    /**
     * Set only when the restriction status is 1; otherwise it stays null and asset sums are not
     * forwarded to any child.
     */
    private var tradedTotalAssetsFragment: TradedTotalAssetsFragment? = null
    /**
     * Rebuilt by bindAccountInfo in a fixed order: index 0 for the combined entry, 1 for the HK
     * entry and 2 for the US entry. onAssetInfoData writes totals into indexes 1 and 2, so
     * changing the order here means changing it there too.
     */
    private var coinTypes = ArrayList<CoinTypeBean>()
    /**
     * The list position of each entry decides its action in the click handler of initFuncList, so
     * reordering these pairs changes which screen each tile opens.
     */
    private var func_items = ArrayList<Pair<Int, String>>()
    /**
     * Tracks whether the position panels are shown; each tap on the switch passes the opposite
     * value to changeSnapshotImage.
     */
    private var snapshotVisable = true
    /**
     * Written only by openTransactionDetails and read by grid entry 1, which passes it to
     * TradeModifyActivity; before any market block is tapped it stays "0".
     */
    private var moneyType = "0" //0默认  1US 2HK


    /**
     * 打开交易资产明细
     * @param market： 2 港股，1 美股
     */
    private fun openTransactionDetails(market: String) {
        // Stored before the null check, so the chosen market is kept for the grid's modify entry
        // even when no asset result has arrived yet.
        moneyType = market
        // The details screen opens only when an asset result exists and the fragment still has a
        // context.
        assetResult?.run {
            context?.let { mContext ->
                StockTransactionDetails.starter(mContext, this, moneyType)
            }
        }
    }


    /**
     * The repository is created on first use, which happens in bindAccountInfo.
     */
    private val assetModel by lazy { AssetRepository() }
    private val funcAdapter: TransactionFunctionAdapter by lazy { TransactionFunctionAdapter() }
    /**
     * Both panel adapters are built with the same arguments; initScrollPanels later sets the
     * market, "2" or "1", that sets them apart.
     */
    private val hkOrderAdapter by lazy { PositionPanelAdapter(context, 1, true) }
    private val usOrderAdapter by lazy { PositionPanelAdapter(context, 1, true) }

    /**
     * Refilled on every bindAccountInfo call: they are cleared before the positions query and
     * filled when it succeeds. Sorting builds new lists, so these keep the server's order.
     */
    val hkPositions = arrayListOf<AssetBean.PositionsBean>()
    val usPositions = arrayListOf<AssetBean.PositionsBean>()

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(): TraderAssetsFragment {
            return TraderAssetsFragment()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_trader_assets
    }

    /**
     * The shortcut pairs must be in func_items before initFuncList hands them to the adapter.
     * Clearing first keeps a recreated view from holding each tile twice. onLoadData runs last,
     * once every listener is in place.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)

        func_items.clear()
        func_items.add(Pair(R.drawable.itme_func_01, getString(R.string.tv_itme_func_01)))
        func_items.add(Pair(R.drawable.itme_func_03, getString(R.string.tv_itme_func_05)))
        func_items.add(Pair(R.drawable.itme_func_05, getString(R.string.tv_itme_func_02)))
        func_items.add(Pair(R.drawable.itme_func_07, getString(R.string.tv_itme_func_06)))
        func_items.add(Pair(R.drawable.itme_func_02, getString(R.string.tv_itme_func_03)))
        func_items.add(Pair(R.drawable.itme_func_04, getString(R.string.tv_itme_func_07)))
        func_items.add(Pair(R.drawable.itme_func_06, getString(R.string.tv_itme_func_04)))
        func_items.add(Pair(R.drawable.itme_func_08, getString(R.string.tv_itme_func_08)))
        initFuncList()
        tv_isOpenAccount_tip.setOnClickListener {
            WebNavigator.openCreateAccountPage(context, getString(R.string.action_open_account))
        }
        tv_wain_open_account.setOnClickListener {
            // The authorization screen is opened from the onReady callback of the listener handed
            // to checkLogin, not directly.
            TradeLoginManager.create(activity).checkLogin(object : ReadyListener {
                override fun onReady() {
                    CustomerAuthActivity.startActivity(activity!!)
                }
            })
        }

        // 初始化刷新
        setupRefresh()
        tv_b_type_pull_down_more.setOnClickListener {
            showCoinTypeDialog()
        }
        // For each market the icon and its container open the same details screen: "2" for HK here
        // and "1" for US below, matching the markets set in initScrollPanels.
        iv_hk_moen_icon.setOnClickListener {
            openTransactionDetails("2")
        }
        consHk.setOnClickListener {
            openTransactionDetails("2")
        }
        consUs.setOnClickListener {
            openTransactionDetails("1")
        }
        iv_us_moen_icon.setOnClickListener {
            openTransactionDetails("1")
        }
        initScrollPanels()
        // Type 1 shares the HK figures; any other value shares the US figures.
        tvHkShare.setOnClickListener {
            shareAssetImage(1)
        }
        tvUsShare.setOnClickListener {
            shareAssetImage(2)
        }
        // Each tap flips the stored state, so the panels alternate between shown and hidden.
        iv_stock_snapshot_switch.setOnClickListener {
            changeSnapshotImage(!snapshotVisable)
        }
        onLoadData()
    }


    /**
     * Both panels get the same four column titles and the same view settings. Only the market code
     * differs, which lets the adapters tell HK rows from US rows.
     */
    private fun initScrollPanels() {
        val titles = arrayListOf<String>().apply {
            add(getString(R.string.trade_position_entrust_price_amount))
            add(getString(R.string.trade_position_price_market_value))
            add(getString(R.string.today_position_profit))
            add(getString(R.string.trade_position_profit))
        }
        hkOrderAdapter.setMarket("2")
        hkOrderAdapter.setTitles(titles)
        rm_list_hk_data.setPanelAdapter(hkOrderAdapter)
        rm_list_hk_data.setLisViewFocusable(false)
        rm_list_hk_data.setListViewIsScroll(false)
        usOrderAdapter.setMarket("1")
        usOrderAdapter.setTitles(titles)
        rm_list_us_data.setPanelAdapter(usOrderAdapter)
        rm_list_us_data.setLisViewFocusable(false)
        rm_list_us_data.setListViewIsScroll(false)
    }

    /**
     * Builds an off-screen share card rather than capturing the visible screen. It inflates a
     * layout with no parent, copies the current profit texts of the chosen market into it,
     * measures it, turns it into a bitmap and hands that to ShareUtils.
     */
    private fun shareAssetImage(type: Int) {
        val premiumViews = LayoutInflater.from(requireContext())
            .inflate(R.layout.share_stock_position_image_layout, null)
        val stockPositionTv = premiumViews.findViewById<TextView>(R.id.app_modle_name)
        val sharePositionPriceTv = premiumViews.findViewById<TextView>(R.id.share_position_price_tv)
        val sharePositionChangeTv =
            premiumViews.findViewById<TextView>(R.id.share_position_earnings_tv_2)
        val datePositionTv = premiumViews.findViewById<TextView>(R.id.share_position_date_tv)
        premiumViews.findViewById<TextView>(R.id.share_position_stock_type_target_tv).visibility = View.GONE
        premiumViews.findViewById<TextView>(R.id.share_position_earnings_title_tv).visibility = View.GONE


        // The date pattern gives a dotted year, month and day followed by a 24-hour time, taken
        // from TradeFormatter's current time.
        stockPositionTv.text = requireContext().getString(R.string.key_144)
        datePositionTv.text =
            DateUtils.format(TradeFormatter.currentTime(), "yyyy.MM.dd HH:mm:ss")
        when (type) {
            1 -> {
                // These are copied from the on-screen text views, so the card shows whatever those
                // views hold at that moment, including the placeholder text when no asset data
                // came.
                sharePositionPriceTv.text = tv_hk_xj_.text.toString()

                sharePositionChangeTv.text = tv_hk_xj_bfb.text.toString()
            }
            else -> {
                sharePositionPriceTv.text = tv_us_xj_.text.toString()

                sharePositionChangeTv.text = tv_us_xj_bfb.text.toString()
            }
        }
        // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so the card takes its natural wrap
        // size. Without this call measuredWidth and measuredHeight would be 0 for a view that was
        // never laid out.
        premiumViews.measure(0, 0)

        val mCurrentBitmap = com.qiniu.format.ViewUtils.captureView(
            premiumViews,
            premiumViews.measuredWidth,
            premiumViews.measuredHeight
        )

        // The millisecond timestamp gives each shared image its own file name.
        val shareFilePath = "shareAssetAndYk" + System.currentTimeMillis() + ".png"
        ShareUtils.saveAndShareImage(
            requireContext(),
            shareRoot,
            mCurrentBitmap,
            shareFilePath, "shareAssetAndYk", true
        )

    }

    /**
     * A pull reruns the whole onLoadData batch. Each presenter callback calls finishRefresh, so
     * the first answer to arrive ends the spinner.
     */
    private fun setupRefresh() {
        swipe_refreshLayout.setRefreshHeader(createRefreshHeader())
        swipe_refreshLayout.setOnRefreshListener {
            onLoadData()
        }
    }

    /**
     * Reads the shared flag "hide_moeny", which is false by default. When it is true, the cover
     * views over both market blocks are shown. It runs after each market figure is written, when
     * the child fragment reports a result and on onFragmentRefresh, so the covers follow the flag.
     */
    private fun updateHideState() {
        if (UserPrefs.getCommonBoolean(
                "hide_moeny",
                false
            )
        ) {
            cl_hk_hide.visibility = View.VISIBLE
            cl_us_hide.visibility = View.VISIBLE
        } else {
            cl_hk_hide.visibility = View.GONE
            cl_us_hide.visibility = View.GONE
        }
    }

    /**
     * Runs on each account info answer. It resets both position lists, rebuilds the picker
     * entries, labels both markets with the last four characters of cash_account and then loads
     * positions asynchronously.
     */
    private fun bindAccountInfo(bean: FundAccountBean?) {
        usPositions.clear()
        hkPositions.clear()
        var userId: String? = null
        bean?.run {
            // Takes the final four characters; for example "12345678" gives "5678". When the bean
            // or cash_account is null, userId stays null.
            userId = cash_account?.substring(cash_account.length - 4, cash_account.length)
        }

        // The combined entry is flagged true and each market entry starts with a total formatted
        // from "$**" until onAssetInfoData puts in the real net asset.
        coinTypes.clear()
        coinTypes.add(CoinTypeBean(true, R.drawable.user_acc, getString(R.string.keys_104), "", ""))
        coinTypes.add(
            CoinTypeBean(
                false,
                R.drawable.hk_icon,
                String.format(getString(R.string.keys_106), userId),
                "",
                String.format(getString(R.string.keys_107), "$**")
            )
        )
        coinTypes.add(
            CoinTypeBean(
                false,
                R.drawable.us_icon,
                String.format(getString(R.string.keys_105), userId),
                "",
                String.format(getString(R.string.keys_107), "$**")
            )
        )

        tv_hk_user_uuid.text = String.format(getString(R.string.keys_106), userId)
        tv_us_user_uuid.text = String.format(getString(R.string.keys_105), userId)
        //资产查询api(持仓)
        addSubscription(assetModel.queryAsset(bean?.cash_account)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ReportingSubscriber<AssetBean>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                }

                override fun onSuccess(bean: AssetBean?) {
                    // Positions are split by money_type; any value other than "2" or "1" is
                    // dropped from both panels.
                    bean?.positions?.forEach {
                        when (it.money_type) {
                            "2" -> {
                                hkPositions.add(it)
                            }
                            "1" -> {
                                usPositions.add(it)
                            }
                        }
                    }

                    fun sortOf(index: Int, sort: Int, isHK: Boolean): List<AssetBean.PositionsBean>? {
                        val comparator : Comparator<AssetBean.PositionsBean>? =
                            when (index) {
                                0 -> if (sort == 1) {
                                    // Ascending by name compares the raw names when the locale is
                                    // English and otherwise compares the initials from
                                    // InitialLetterUtil. The descending branch below always
                                    // compares initials.
                                    if(LocaleUtils.isEnglish()) {
                                        Comparator { o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean ->
                                            compareValues(o1.stock_name, o2.stock_name)
                                        }
                                    } else {
                                        Comparator { o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean ->
                                            compareValues(InitialLetterUtil.getInitials(o1.stock_name), InitialLetterUtil.getInitials(o2.stock_name))
                                        }
                                    }
                                } else {
                                    Comparator { o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean ->
                                        compareValues(InitialLetterUtil.getInitials(o2.stock_name), InitialLetterUtil.getInitials(o1.stock_name))
                                    }
                                }
                                1 -> if (sort == 1) {
                                    // market_value is turned into text first, so any value whose
                                    // text is not a number compares as null.
                                    Comparator { o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean ->
                                        compareValues(
                                            o1.market_value.toString().toDoubleOrNull(),
                                            o2.market_value.toString().toDoubleOrNull()
                                        )
                                    }
                                } else {
                                    Comparator { o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean ->
                                        compareValues(
                                            o2.market_value.toString().toDoubleOrNull(),
                                            o1.market_value.toString().toDoubleOrNull()
                                        )
                                    }
                                }
                                2 -> if (sort == 1) {
                                    Comparator<AssetBean.PositionsBean> { o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean ->
                                        compareValues(
                                            o1.last_price.toString().toDoubleOrNull(),
                                            o2.last_price.toString().toDoubleOrNull()
                                        )
                                    }
                                } else {
                                    Comparator { o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean ->
                                        compareValues(
                                            o2.last_price.toString().toDoubleOrNull(),
                                            o1.last_price.toString().toDoubleOrNull()
                                        )
                                    }
                                }
                                // These balance fields are parsed straight from their strings,
                                // with the same null ordering as the columns above.
                                3 -> if (sort == 1) {
                                    Comparator { o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean ->
                                        compareValues(
                                            o1.curr_day_income_balance.toDoubleOrNull(),
                                            o2.curr_day_income_balance.toDoubleOrNull()
                                        )
                                    }
                                } else {
                                    Comparator { o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean ->
                                        compareValues(
                                            o2.curr_day_income_balance.toDoubleOrNull(),
                                            o1.curr_day_income_balance.toDoubleOrNull()
                                        )
                                    }
                                }
                                4 -> if (sort == 1) {
                                    Comparator { o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean ->
                                        compareValues(
                                            o1.income_balance.toDoubleOrNull(),
                                            o2.income_balance.toDoubleOrNull()
                                        )
                                    }
                                } else {
                                    Comparator { o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean ->
                                        compareValues(
                                            o2.income_balance.toDoubleOrNull(),
                                            o1.income_balance.toDoubleOrNull()
                                        )
                                    }
                                }
                                else -> null
                            }
                        // For an index outside 0 to 4 no comparator exists, and the result is
                        // null.
                        return comparator?.let {
                            if(isHK){
                                hkPositions.sortedWith(it)
                            } else {
                                usPositions.sortedWith(it)
                            }
                        }
                    }


                    // A panel is shown only when its market has positions. Its sort listener is
                    // set again on each successful query, so the listener replaces the earlier one
                    // and reads the lists filled by this query.
                    if (hkPositions.size > 0) {
                        setHkPanelVisible(true)
                        hkOrderAdapter.setPositions(hkPositions)
                        rm_list_hk_data?.refreshAll()
                        hkOrderAdapter.setSortListener { index, sort ->
                            val list = sortOf(index, sort, true)
                            hkOrderAdapter.setPositions(list)
                            rm_list_hk_data?.refreshAll()
                        }
                    } else {
                        setHkPanelVisible(false)
                    }
                    if (usPositions.size > 0) {
                        setUsPanelVisible(true)
                        usOrderAdapter.setPositions(usPositions)
                        rm_list_us_data?.refreshAll()
                        usOrderAdapter.setSortListener{ index, sort ->
                            val list = sortOf(index, sort, false)
                            usOrderAdapter.setPositions(list)
                            rm_list_us_data?.refreshAll()
                        }
                    } else {
                        setUsPanelVisible(false)
                    }
                }
            })
        )
    }

    /**
     * The callback code decides what shows: 0 shows both market blocks, 1 shows only HK and 2
     * shows only US, each with a matching label. Any other code leaves the screen unchanged.
     */
    private fun showCoinTypeDialog() {
        context?.let {
            PickerDialogs.showCoinTypeSheet(
                it,
                R.layout.bottomsheet_dialog_coin_layout,
                coinTypes,
                object : ResultCallback {
                    override fun onResult(code: Int, data: Any?) {
                        if (code == 0) {
                            tv_b_type_pull_down_more.text = getString(R.string.keys_104)
                            cl_us_info_.visibility = View.VISIBLE
                            cl_hk_info_.visibility = View.VISIBLE
                        } else if (code == 1) {
                            tv_b_type_pull_down_more.text = getString(R.string.keys_110)
                            cl_hk_info_.visibility = View.VISIBLE
                            cl_us_info_.visibility = View.GONE
                        } else if (code == 2) {
                            tv_b_type_pull_down_more.text = getString(R.string.keys_109)
                            cl_hk_info_.visibility = View.GONE
                            cl_us_info_.visibility = View.VISIBLE
                        }
                    }
                })
        }
    }


    /**
     * With spanCount 2 and a horizontal orientation the grid has two rows and scrolls sideways.
     * The when below is keyed on the adapter position, so it must follow the order of func_items
     * built in initLayout.
     */
    private fun initFuncList() {
        rm_list_func.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        funcAdapter.setNewData(func_items as List<Any>)
        rm_list_func.adapter = funcAdapter
        funcAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (position) {
                    0 -> {
                        MyAllSelfEffActivity.startActivity(requireContext())
                    }
                    1 -> {
                        // Entry 1 opens TradeModifyActivity from the login check's onReady,
                        // passing moneyType, the market of the last tapped block or "0".
                        TradeLoginManager.create(activity).checkLogin(object : ReadyListener {
                            override fun onReady() {
                                context?.let {
                                    TradeModifyActivity.startActivity(it, moneyType)
                                }
                            }
                        })
                    }
                    2 -> {
                        context?.let {
                            IpoHistoryActivity.startActivity(it)
                        }
                    }
                    3 -> {
                        WebNavigator.openCreateAccountPage(context, getString(R.string.action_open_account))
                    }
                    4 -> {
                        WebNavigator.openCategoryHelp(context)
                    }
                    5 -> {
                        ExchangeActivity.startActivity(activity)
                    }
                    6 -> {
                        RecordOfStockActivity.startActivity(context)
                    }
                    7 -> {
                        val intent = Intent(activity, MineAssetActivity::class.java)
                        activity!!.startActivity(intent)
                    }
                }
            }
        })
    }

    /**
     * Puts the pivot at the icon's centre so that the 180 degree turn flips the arrow in place.
     * Rotation 0 brings it back. Both panels are shown or hidden together.
     */
    private fun changeSnapshotImage(visible: Boolean) {
        snapshotVisable = visible
        if (visible) {
            setHkPanelVisible(true)
            setUsPanelVisible(true)
            iv_stock_snapshot_switch.pivotX = (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY = (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch?.rotation = 0f
        } else {
            setHkPanelVisible(false)
            setUsPanelVisible(false)
            iv_stock_snapshot_switch.pivotX = (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY = (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch.rotation = 180f
        }
    }

    /**
     * Each account answer rebinds the labels, the picker entries and the positions.
     */
    override fun onAccountInfo(current: FundAccountBean?) {
        swipe_refreshLayout.finishRefresh()
        bindAccountInfo(current)
    }

    override fun onAccountInfoSuccess(accountInfoBean: AccountInfoBean?, moneyType: String?) {
        swipe_refreshLayout.finishRefresh()
    }

    /**
     * Keeps the result for the details screen and then writes each market's figures from
     * assetList. Null data fills all six figure views with the placeholder string. Asset sums go
     * to the child fragment only when that list is non-empty and the child exists.
     */
    override fun onAssetInfoData(data: MineAssetResult?, moneyType: String?) {
        swipe_refreshLayout.finishRefresh()
        this.assetResult = data

        if (data != null) {

            val it = data.assetList
            if (it != null) {
                for (each in it) {
                    // Truncates the day's profit toward zero at two decimals: 12.349 becomes
                    // "12.34" and -1.239 becomes "-1.23". toPlainString avoids exponent notation.
                    val keepTwo = BigDecimal(each.currDayProfit)
                        .setScale(2, RoundingMode.DOWN)
                        .toPlainString()
                    val netAsset = NumberFormatter.formatAmountString(each.netAsset)

                    when (each.moneyType) {
                        "2" -> { //港
                            tv_hk_xj_.text = keepTwo
                            // The ratio is shown as received, with only a "%" appended.
                            tv_hk_xj_bfb.text =
                                "${each.currDayProfitRatio}%"

                            updateHideState()
                            tv_hk_zcjz_text_value.text = netAsset
                            // This guard covers the case where asset data arrives before
                            // bindAccountInfo has built the picker entries; in that case the
                            // picker keeps its "$**" total.
                            if (coinTypes.size >= 2) {
                                coinTypes.get(1).coinTotal = (
                                    String.format(
                                    getString(R.string.keys_107),
                                    netAsset
                                ))
                            }
                            QuoteColor.applyTextChange(tv_hk_xj_, java.lang.Double.valueOf(each.currDayProfitRatio), true)
                            QuoteColor.applyTextChange(tv_hk_xj_bfb, java.lang.Double.valueOf(each.currDayProfit), true)
                        }
                        "1" -> { //美
                            tv_us_xj_.text = keepTwo
                            tv_us_xj_bfb.text =
                                "${each.currDayProfitRatio}%"

                            updateHideState()
                            tv_us_zcjz_text_value.text = netAsset
                            if (coinTypes.size >= 3) {
                                coinTypes.get(2).coinTotal = (
                                    String.format(
                                    getString(R.string.keys_129),
                                    netAsset
                                ))
                            }
                            QuoteColor.applyTextChange(tv_us_xj_, java.lang.Double.valueOf(each.currDayProfitRatio), true)
                            QuoteColor.applyTextChange(tv_us_xj_bfb, java.lang.Double.valueOf(each.currDayProfit), true)
                        }
                    }
                }
            }
        } else {
            val placeholder = requireContext().getString(R.string.place_holder)
            tv_hk_xj_.text = placeholder
            tv_hk_xj_bfb.text = placeholder
            tv_hk_zcjz_text_value.text = placeholder

            tv_us_xj_.text = placeholder
            tv_us_xj_bfb.text = placeholder
            tv_us_zcjz_text_value.text = placeholder
        }

        // 资产
        if (data != null && data.assetSumList.size > 0) {
            tradedTotalAssetsFragment?.bindAssetList(data.assetSumList)
        }
    }

    override fun onCurrentAccountInfo(current: FundAccountBean?) {
        swipe_refreshLayout.finishRefresh()
    }

    /**
     * A status of 0 shows the open-account prompt, and any other value hides it.
     */
    override fun onHkPowerSuccess(hkbcanStatus: Int, moneyType: String?) {
        swipe_refreshLayout.finishRefresh()
        if (hkbcanStatus == 0) {
            tv_wain_open_account.visibility = View.VISIBLE
        } else {
            tv_wain_open_account.visibility = View.GONE
        }
    }

    /**
     * Resets the presenter's refresh count and then starts five fetches. Asset figures are not
     * asked for here: they come from onTradRestrictionBeanData when the status is 1, or from the
     * events below.
     */
    override fun onLoadData() {
        presenter?.run {
            setRefreshCount(0)
            fetchFundAccount(context)
            fetchAccountInfo(context, false)
            fetchTradeRestriction(context)
            fetchTradingIpo()
            fetchHkPowerState(context)
        }
    }

    /**
     * Because the subscription is sticky, an IPOExchangeEvent posted before this fragment
     * registered is still delivered on registration and triggers a fetch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: IPOExchangeEvent) {
        presenter.fetchAssetInfo(context, true)
    }

    /**
     * These overloads share a name but EventBus dispatches them by parameter type; each event type
     * only asks for fresh asset info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetChangeEvent(event: CodeHolder) {
        presenter.fetchAssetInfo(context, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetChangeEvent(event: PlaceholderBean) {
        presenter.fetchAssetInfo(context, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetChangeEvent(event: PlaceholderItem) {
        presenter.fetchAssetInfo(context, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssetChangeEvent(event: IntPair) {
        presenter.fetchAssetInfo(context, true)
    }

    /**
     * A TrackInfo event reloads the fund account, which leads back to bindAccountInfo, and stops
     * the presenter's auto refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: TrackInfo) {
        presenter.fetchFundAccount(context)
        presenter.stopAutoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaceholderCode) {
        presenter.fetchAssetInfo(context, true)
    }

    /**
     * This event refreshes only the HK power state, which drives the open-account prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Constants) {
        presenter.fetchHkPowerState(context)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConstants) {
        presenter.fetchAssetInfo(context, true)
    }

    override fun onTotalAssetsData(totalAssetsValue: String?) {
        swipe_refreshLayout.finishRefresh()
    }

    override fun onTradingIpoBeanData(tradingIpoBean: TradingIpoBean?) {
        swipe_refreshLayout.finishRefresh()
    }

    /**
     * With status 1 it makes a new totals child whose callback reapplies the hide state, hides the
     * tip and asks for assets again. With any other status, or a null bean, it shows the bean's
     * desc in the tip and hosts the deposit fragment instead.
     */
    override fun onTradRestrictionBeanData(clientTradeRestrictionBean: ClientTradeRestrictionBean?) {
        swipe_refreshLayout.finishRefresh()

        if (clientTradeRestrictionBean != null && clientTradeRestrictionBean.restrictionStatus == 1) {
            tradedTotalAssetsFragment = TradedTotalAssetsFragment.newInstance()
            tradedTotalAssetsFragment?.setListener(object : ResultCallback {
                override fun onResult(code: Int, data: Any?) {
                    updateHideState()
                }
            })
            tv_isOpenAccount_tip.visibility = View.GONE
            addChildFragment(
                R.id.fm_top_trader_assets,
                tradedTotalAssetsFragment
            )
            // The assets may have answered before this fragment stood; they are asked for again
            // for it (the answer comes after the fragment's view is made).
            presenter.fetchAssetInfo(context, true)
        } else {
            tv_isOpenAccount_tip.visibility = View.VISIBLE
            tv_isOpenAccount_tip.text = clientTradeRestrictionBean?.desc
            addChildFragment(
                R.id.fm_top_trader_assets,
                TransactionDepositFragment.newInstance()
            )
        }
    }

    /**
     * Reapplies the hide covers, since the shared flag may have changed while the fragment was
     * away.
     */
    public override fun onFragmentRefresh() {
        super.onFragmentRefresh()
        updateHideState()
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Answers with the base class's pager visibility flag, while getIsVisible gives the fragment's
     * own isVisible().
     */
    override fun getIsViewPagerFragmentVisible(): Boolean {
        return isPageVisible
    }

    override fun getIsVisible(): Boolean {
        return isVisible()
    }

    /**
     * Logout only ends the refresh; figures and panels keep their current contents.
     */
    override fun onNotifyLogout(status: String?) {
        swipe_refreshLayout.finishRefresh()
    }

    /**
     * The list and its share button are toggled together, so sharing is offered only while that
     * market's panel is shown.
     */
    fun setHkPanelVisible(visible : Boolean) {
        if(visible) {
            rm_list_hk_data.visibility = View.VISIBLE
            tvHkShare.visibility = View.VISIBLE
        } else {
            rm_list_hk_data.visibility = View.GONE
            tvHkShare.visibility = View.GONE
        }
    }

    /**
     * Same as the HK toggle, for the US list and its share button; it is called from the positions
     * query and from the snapshot switch.
     */
    fun setUsPanelVisible(visible: Boolean) {
        if(visible) {
            rm_list_us_data.visibility = View.VISIBLE
            tvUsShare.visibility = View.VISIBLE
        } else {
            rm_list_us_data.visibility = View.GONE
            tvUsShare.visibility = View.GONE
        }
    }

}
