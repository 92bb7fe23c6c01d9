package com.solvotia.wt.quotation.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.ipo.model.bean.TradingIpoBean
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean
import com.solvotia.wt.main.bean.FundAccountBean
import com.solvotia.wt.main.navigation.IndividualNavigator
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.CurrencyPopup
import com.solvotia.wt.main.view.widget.DrawerBlankStatus
import com.solvotia.wt.main.view.widget.slid.RightTypeDialog
import com.solvotia.wt.mine.model.bean.MineAssetResult
import com.solvotia.wt.mine.model.bean.MineAssetResult.AssetListBean
import com.solvotia.wt.mine.model.bean.MineAssetResult.AssetSumListBean
import com.solvotia.wt.mine.model.bean.MineAssetResult.ProfitAndLossListBean
import com.solvotia.wt.network.ApiRepository
import com.solvotia.wt.network.BaseApiCallback
import com.solvotia.wt.ipo.repository.AssetRepository
import com.solvotia.wt.ipo.contract.TradeAccountView
import com.solvotia.wt.position.adapter.PositionPanelAdapter
import com.solvotia.wt.quotation.view.adapter.AssetsStatisticsAdapter
import com.solvotia.wt.quotation.view.widget.IndividualHeaderBar
import com.solvotia.wt.trade.model.bean.AccountInfoBean
import com.solvotia.wt.trade.model.bean.AssetBean
import com.solvotia.wt.trade.model.bean.AssetBean.CurrencyFundInfosBean
import com.solvotia.wt.trade.model.bean.AssetBean.PositionsBean
import com.solvotia.wt.trade.model.bean.CurrencyPopupBean
import com.solvotia.wt.trade.model.bean.IsOwnFrozenAssetsBean
import com.solvotia.wt.trade.net.asset.AssetManager
import com.solvotia.wt.trade.presenter.TradePresenter
import com.solvotia.wt.trade.view.activity.FreezeListActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.garrevio.common.view.widge.scrollerpanel.ScrollTablePanelView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Activity that acts as the TradeAccountView for TradePresenter; most presenter callbacks here
 * only end the pull-to-refresh animation.
 */
class StockTransactionDetails : BaseActivity<TradePresenter?>(), TradeAccountView {
    /**
     * Collapse flags for the three sections; false means expanded. Each click on the section arrow
     * flips the flag, so every section starts expanded.
     */
    private var isZC = false
    private var isccrm = false
    private var isTJ = false
    /**
     * Set from the launch intent in initLayout and replaced by each onAssetInfoData call; the
     * rendering methods read the per-market beans below, not this field.
     */
    private var mineAssetResult: MineAssetResult? = null

    /**
     * Per-market caches filled by onAssetInfoData; a type with no matching entry in a later
     * response keeps its previous bean.
     */
    var mHKAssetListBean: AssetListBean? = null

    var mUSAssetListBean: AssetListBean? = null

    var mHKProfitAndLossListBean: ProfitAndLossListBean? = null

    var mUSProfitAndLossListBean: ProfitAndLossListBean? = null

    var mHKAssetSumListBean: AssetSumListBean? = null

    var mUSAssetSumListBean: AssetSumListBean? = null

    /**
     * Per-market fund summaries filled by setTradeStockData and read only by setHKUSTradeOrder.
     */
    var mHKCurrencyFundInfosBean: CurrencyFundInfosBean? = null

    var mUSCurrencyFundInfosBean: CurrencyFundInfosBean? = null

    /**
     * Repository used only for the position query in setTradeStockData.
     */
    private val mAssetModel: AssetRepository by lazy { AssetRepository() }

    /**
     * One panel adapter is shared by both markets; setHKUSTradeOrder swaps its positions and sort
     * listener whenever MONEYTYPE changes.
     */
    private val mHKUSStockTradeOrder: PositionPanelAdapter by lazy {
        PositionPanelAdapter(this, 1, true)
    }

    /**
     * Built on first access, so presenter must already be set by then; the first click on the
     * account selector is the first access.
     */
    val dialog: RightTypeDialog by lazy {
        RightTypeDialog(this, presenter!!.buildCurrencyPopups(this))
    }

    // "1" 美股，"2" 港股
    private var MONEYTYPE: String = "1"
    /**
     * Label/value rows for the assets and today-statistics lists, cleared and refilled on every
     * setHKUSTradeOrder call.
     */
    private val mAssets: MutableList<Pair<String, String>> = ArrayList()
    private val mStatisticsToday: MutableList<Pair<String, String>> = ArrayList()

    /**
     * Positions split by money_type, refilled in setTradeStockData; sorting never reorders these
     * lists, it only passes sorted copies to the adapter.
     */
    val mHKTradeStockData: ArrayList<PositionsBean> = ArrayList()
    val mUSTradeStockData: ArrayList<PositionsBean> = ArrayList()

    /**
     * Two separate instances so the assets and statistics lists can hold different rows; both get
     * the same hidden flag in setIshied.
     */
    private val mAssetsAdapter: AssetsStatisticsAdapter by lazy {
        AssetsStatisticsAdapter()
    }

    private val mStatisticsTodayAdapter: AssetsStatisticsAdapter by lazy {
        AssetsStatisticsAdapter()
    }

    override fun getIsVisible(): Boolean {
        return false
    }

    override fun useEventBus(): Boolean {
        return false
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun getIsViewPagerFragmentVisible(): Boolean {
        return false
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_stock_transaction_details
    }

    /**
     * MONEYTYPE must be read from the intent before initAssetsAndStatisticsToday, because that
     * method sets up the positions table only for "1" or "2".
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        mySetStatusBarColor()
        val headerBar = findViewById<IndividualHeaderBar>(R.id.header_bar)
        val text = headerBar.findViewById<AppCompatTextView>(R.id.tvStockName02)
        text.text = getText(R.string.keys_128)

        // Null when the activity was started through the starter overload that takes no asset
        // result.
        mineAssetResult = intent.getSerializableExtra(MINE_ASSET) as MineAssetResult?
        MONEYTYPE = "${intent.getStringExtra(MONEY_TYPE)}"

        // The refresh layout and the lists are set up before onLoadData so the callbacks find
        // their adapters in place.
        initSmartRefreshLayout()
        initAssetsAndStatisticsToday()
        onLoadData()
        // The account selector opens the currency dialog; it sets the listener each time the
        // dialog is shown.
        findViewById<View>(R.id.cl_stock_acceot).setOnClickListener {
            dialog.show()
            dialog.setListener(object : CurrencyPopup.OnSelectListener {
                override fun onSelect(data: CurrencyPopupBean) {
                    val adap = dialog.adapter
                    // Marks only the tapped moneyType as selected, so the dialog list keeps a
                    // single selection.
                    for (bean in adap.data) {
                        bean.isSelect = bean.moneyType == data.moneyType
                    }
                    dialog.adapter.notifyDataSetChanged()
                    val tvTitle = findViewById<TextView>(R.id.tv_acceot_title)
                    tvTitle.text = data.moneyName
                    // A moneyType other than "1" or "2" changes only the title and keeps the
                    // previous MONEYTYPE.
                    when (data.moneyType) {
                        "2" -> {
                            MONEYTYPE = "2"
                            findViewById<ImageView>(R.id.iv_acceot_logo)
                                .setImageResource(R.drawable.hk_icon)
                        }

                        "1" -> {
                            MONEYTYPE = "1"
                            findViewById<ImageView>(R.id.iv_acceot_logo)
                                .setImageResource(R.drawable.us_icon)
                        }
                    }
                    // Redraws from the cached beans and lists of the new market; the frozen flag
                    // is fetched again because it differs per market.
                    isOwnFrozenAssets()
                    setAssetsAndStatisticsToday()
                    setHKUSTradeOrder()
                }
            })
        }
        //资产
        findViewById<View>(R.id.iv_zc).setOnClickListener {
            // The arrow points up while the list is shown and down while it is hidden.
            if (isZC) {
                isZC = false
                findViewById<ImageView>(R.id.iv_zc).setImageResource(R.drawable.ic_arror_up)
                findViewById<View>(R.id.rv_list_zc).visibility = View.VISIBLE
            } else {
                isZC = true
                findViewById<ImageView>(R.id.iv_zc).setImageResource(R.drawable.ic_arror_down)
                findViewById<View>(R.id.rv_list_zc).visibility = View.GONE
            }
        }
        //持仓
        findViewById<View>(R.id.iv_cc_rm).setOnClickListener {
            // Positions have two possible views: the table when the adapter has rows, otherwise
            // the blank-status view. Only the one that applies is shown or hidden here.
            if (isccrm) {
                isccrm = false

                val adapter =
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data).verticalListAdapter
                if (adapter.count > 0) {
                    findViewById<View>(R.id.rm_list_data).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.positionBlankStatus).visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.iv_cc_rm).setImageResource(R.drawable.ic_arror_up)
            } else {
                isccrm = true
                val adapter =
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data).verticalListAdapter
                if (adapter.count > 0) {
                    findViewById<View>(R.id.rm_list_data).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.positionBlankStatus).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.iv_cc_rm).setImageResource(R.drawable.ic_arror_down)
            }
        }
        //今日统计
        findViewById<View>(R.id.iv_tj).setOnClickListener {
            // Expanding today's statistics also scrolls the page to the bottom so the reopened
            // list comes into view.
            if (isTJ) {
                isTJ = false
                findViewById<ImageView>(R.id.iv_tj).setImageResource(R.drawable.ic_arror_up)
                findViewById<View>(R.id.rv_list_jrtj).visibility = View.VISIBLE
                // Posting delays the scroll until after the layout pass, when the newly visible
                // list has a height.
                Handler().post {
                    findViewById<NestedScrollView>(R.id.mNestedScrollView).fullScroll(View.FOCUS_DOWN)
                }
            } else {
                isTJ = true
                findViewById<ImageView>(R.id.iv_tj).setImageResource(R.drawable.ic_arror_down)
                findViewById<View>(R.id.rv_list_jrtj).visibility = View.GONE
            }
        }
        // Whether money is hidden is stored in a shared preference, so the choice also holds for
        // later launches; onResume syncs the checkbox back from it.
        val iv_hide_money = findViewById<CheckBox>(R.id.iv_hide_moenys)
        iv_hide_money.setOnCheckedChangeListener { _, isChecked ->
            UserPrefs.putCommonBoolean("hide_moeny", isChecked)
            setIshied()
        }
        // Applies the stored preference once at start, before any change to the checkbox.
        setIshied()
        //跳转冻结池
        findViewById<TextView>(R.id.tv_CompanyOverview_desc).setOnClickListener {
            // Opens the frozen list for the current market; any MONEYTYPE other than "2" opens the
            // US list.
            FreezeListActivity.startActivity(this, if (MONEYTYPE.equals("2")) "HK" else "US")
        }
    }

    /**
     * Puts the *_hide overlays over the seven header values and switches both list adapters
     * between masked and plain output, following the shared preference.
     */
    private fun setIshied() {
        val hideMoney: Boolean = UserPrefs.getCommonBoolean("hide_moeny", false)
        if (hideMoney) {
            findViewById<TextView>(R.id.tv_jzcz_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_jryk_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_jrykbl_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ccyk_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_szzj_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_xj_hide).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_xjkt_hide).visibility = View.VISIBLE

            mAssetsAdapter.setHidden(true)
            mStatisticsTodayAdapter.setHidden(true)

        } else {
            findViewById<TextView>(R.id.tv_jzcz_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_jryk_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_jrykbl_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_ccyk_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_szzj_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_xj_hide).visibility = View.GONE
            findViewById<TextView>(R.id.tv_xjkt_hide).visibility = View.GONE

            mAssetsAdapter.setHidden(false)
            mStatisticsTodayAdapter.setHidden(false)
        }
        // Both adapters are notified here because setHidden alone does not redraw their rows.
        mAssetsAdapter.notifyDataSetChanged()
        mStatisticsTodayAdapter.notifyDataSetChanged()
    }


    private fun initSmartRefreshLayout() {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).setRefreshHeader(refreshHeader)
        // A pull starts the same full reload as the first load; each presenter callback ends the
        // refresh animation.
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).setOnRefreshListener { onLoadData() }
    }


    /**
     * Sets up the blank-status view, both vertical lists and the positions table header. The
     * adapters have no data yet; setHKUSTradeOrder fills them later.
     */
    private fun initAssetsAndStatisticsToday() {
        findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).setBlankContent(
            getString(
                R.string.empty_default
            )
        )
        findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).setTvBtnShow(false)
        // 资产列表
        findViewById<RecyclerView>(R.id.rv_list_zc).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        //今日统计列表
        findViewById<RecyclerView>(R.id.rv_list_jrtj).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        //设置持仓资产
        when (MONEYTYPE) {
            "2", "1" -> {//美股 港股
                // Column titles of the scrolling positions table; setMarket tells the shared
                // adapter which market it shows.
                val titlesTraded = arrayListOf(
                    getString(R.string.trade_position_entrust_price_amount),
                    getString(R.string.trade_position_price_market_value),
                    getString(R.string.today_position_profit),
                    getString(R.string.trade_position_profit)
                )
                mHKUSStockTradeOrder.setMarket(MONEYTYPE)
                mHKUSStockTradeOrder.setTitles(titlesTraded)
                findViewById<ScrollTablePanelView>(R.id.rm_list_data).setPanelAdapter(
                    mHKUSStockTradeOrder
                )
                // The table neither takes focus nor scrolls on its own, so it scrolls with the
                // outer NestedScrollView.
                findViewById<ScrollTablePanelView>(R.id.rm_list_data).setLisViewFocusable(false)
                findViewById<ScrollTablePanelView>(R.id.rm_list_data).setListViewIsScroll(false)
            }
        }
        findViewById<RecyclerView>(R.id.rv_list_zc).adapter = mAssetsAdapter
        findViewById<RecyclerView>(R.id.rv_list_jrtj).adapter = mStatisticsTodayAdapter
    }


    /**
     * 网络接口
     */
    override fun onLoadData() {
        // The frozen-assets check runs on every load, including pull-to-refresh.
        isOwnFrozenAssets()
        presenter?.run {
            // setRefreshCount(0) runs before the fetches are issued.
            setRefreshCount(0)
            // Asset info is fetched only when the shared AssetManager already holds a fund account
            // with a cash_account; otherwise the header is drawn only after another asset callback
            // arrives.
            var fundAcpunt = AssetManager.getInstance().fundAccount
            if (fundAcpunt != null && fundAcpunt.cash_account != null) {
                setFundAccount(AssetManager.getInstance().fundAccount)
                fetchAssetInfo(this@StockTransactionDetails, false)
            }
            // These fetches run on every load whatever the cached account; onAccountInfo is the
            // callback that leads to the positions request.
            fetchFundAccount(this@StockTransactionDetails)
            fetchAccountInfo(this@StockTransactionDetails, false)
            fetchTradeRestriction(this@StockTransactionDetails)
            fetchTradingIpo()
            fetchHkPowerState(this@StockTransactionDetails)
        }
    }


    override fun onCurrentAccountInfo(accountBean: FundAccountBean?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    /**
     * Sorts the asset lists by moneyType into the HK ("2") and US ("1") fields and then redraws
     * the header for the current market.
     */
    override fun onAssetInfoData(mineAssetResult: MineAssetResult?, mMoneyType: String?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()

        // The activity field is replaced even when the result is null; in that case the per-market
        // beans keep their old values and the header is redrawn from them.
        this.mineAssetResult = mineAssetResult
        if (mineAssetResult != null) {
            //设置资产 账户 港股 与 美股 港股币种：2 港币 美股币种：1 美元
            val assetlist = mineAssetResult.assetList
            if (assetlist != null) {
                // If several entries share a moneyType, the last one wins; entries of any other
                // type are ignored. The same rule holds for the two loops below.
                for (assetlis in assetlist) {
                    if (assetlis.moneyType.equals("2")) {//港股
                        mHKAssetListBean = assetlis
                    } else if (assetlis.moneyType.equals("1")) {//美股
                        mUSAssetListBean = assetlis
                    }
                }
            }

            //证券资产：港股 + 美股
            val assetSumList = mineAssetResult.assetSumList
            if (assetSumList != null) {
                for (tempBean in assetSumList) {
                    if (tempBean.moneyType.equals("2")) {//港股
                        mHKAssetSumListBean = tempBean
                    } else if (tempBean.moneyType.equals("1")) {//美股
                        mUSAssetSumListBean = tempBean
                    }
                }
            }

            // 持仓盈亏比例：港股 + 美股
            val profitAndLossListBeans = mineAssetResult.profitAndLossList
            if (profitAndLossListBeans != null) {
                for (profitAndLossListBean in profitAndLossListBeans) {
                    if (profitAndLossListBean.moneyType.equals("2")) {//港股
                        mHKProfitAndLossListBean = profitAndLossListBean
                    } else if (profitAndLossListBean.moneyType.equals("1")) {//美股
                        mUSProfitAndLossListBean = profitAndLossListBean
                    }
                }
            }
        }

        // Redraws even on a null result, so a later currency switch or refresh still shows the
        // last cached values.
        setAssetsAndStatisticsToday()

    }


    override fun onAccountInfoSuccess(accountInfoBean: AccountInfoBean?, mMoneyType: String?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    /**
     * The fund account returned here supplies the cash_account for the positions query.
     */
    override fun onAccountInfo(fundAccountBean: FundAccountBean?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
        setTradeStockData(fundAccountBean)
    }

    override fun onTotalAssetsData(totalAssets: String?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    override fun onTradingIpoBeanData(tradingIpoData: TradingIpoBean?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }


    override fun onHkPowerSuccess(hkbcanStatus: Int, mMoneyType: String?) {

        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()

    }


    fun onCashDetail(mAssetBean: AssetBean?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    override fun onTradRestrictionBeanData(clientTradeRestrictionBean: ClientTradeRestrictionBean?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()

    }


    /**
     * Draws the account header for the current market: logo, masked account title, net asset,
     * position P/L ratio, market value, cash, today's P/L and its ratio, and cash available.
     * Nothing is drawn unless AssetManager holds a non-blank cash_account.
     */
    private fun setAssetsAndStatisticsToday() {
        var fundAccountBean = AssetManager.getInstance().fundAccount
        if (fundAccountBean != null && !fundAccountBean.cash_account.isNullOrBlank()) {
            // Keeps only the last four characters of the cash account for the title, for example
            // "12345678" gives "5678".
            val fundaccrount = AssetManager.getInstance().fundAccount.cash_account
                .substring(AssetManager.getInstance().fundAccount.cash_account.length - 4)
            val placeholder = getString(R.string.place_holder)
            // The two branches match except for the logo, the title string, the currency label and
            // which cached beans they read.
            when (MONEYTYPE) {
                "2" -> { //港股
                    findViewById<ImageView>(R.id.iv_acceot_logo)
                        .setImageResource(R.drawable.hk_icon)
                    val tv_acceot_title = findViewById<TextView>(R.id.tv_acceot_title)
                    // The title is rebuilt from the cash account here, so it replaces the
                    // moneyName that the currency dialog set.
                    tv_acceot_title.text = String.format(
                        getString(R.string.keys_106),
                        fundaccrount
                    )
                    val tv_jzcz = findViewById<TextView>(R.id.tv_jzcz)
                    tv_jzcz.text = String.format(
                        getString(R.string.keys_123),
                        getString(R.string.money_hk)
                    )
                    val tv_jzcz_value = findViewById<TextView>(R.id.tv_jzcz_value)
                    // For HK the formatter's result is shown as it is, while the US branch below
                    // falls back to the placeholder.
                    tv_jzcz_value.text =
                        NumberFormatter.formatAmountString(mHKAssetListBean?.netAsset)

                    val tv_ccyk_value = findViewById<TextView>(R.id.tv_ccyk_value)

                    tv_ccyk_value.text =
                        NumberFormatter.formatAmountString(mHKProfitAndLossListBean?.profitAndLossRatio)

                    // Text colour follows the sign of the ratio; a missing ratio is coloured as
                    // zero. The same fallback applies to every applyTextChange call below.
                    QuoteColor.applyTextChange(
                        findViewById<TextView>(R.id.tv_ccyk_value),
                        java.lang.Double.valueOf(mHKProfitAndLossListBean?.profitAndLossRatio ?: "0"),
                        true
                    )

                    findViewById<TextView>(R.id.tv_szzj_value).text =
                        NumberFormatter.formatAmountString(mHKAssetSumListBean?.marketValue) ?: placeholder
                    findViewById<TextView>(R.id.tv_xj_value).text =
                        NumberFormatter.formatAmountString(mHKAssetListBean?.cash) ?: placeholder
                    // Today's profit is shown as the raw string from the server; only its colour
                    // is derived.
                    findViewById<TextView>(R.id.tv_jryk_value).text =
                        mHKAssetListBean?.currDayProfit
                    QuoteColor.applyTextChange(
                        findViewById<TextView>(R.id.tv_jryk_value),
                        java.lang.Double.valueOf(mHKAssetListBean?.currDayProfit ?: "0"),
                        true
                    )
                    // The ratio string is shown with a percent sign added.
                    findViewById<TextView>(R.id.tv_jrykbl_value).text =
                        "${mHKAssetListBean?.currDayProfitRatio}%"
                    QuoteColor.applyTextChange(
                        findViewById<TextView>(R.id.tv_jrykbl_value),
                        java.lang.Double.valueOf(mHKAssetListBean?.currDayProfitRatio ?: "0"),
                        true
                    )
                    // Cash available is also shown unformatted.
                    findViewById<TextView>(R.id.tv_xjkt_value).text = mHKAssetListBean?.allCash

                }

                "1" -> { // 美股
                    findViewById<ImageView>(R.id.iv_acceot_logo)
                        .setImageResource(R.drawable.us_icon)
                    findViewById<TextView>(R.id.tv_acceot_title).text =
                        String.format(getString(R.string.keys_105), fundaccrount)
                    findViewById<TextView>(R.id.tv_jzcz).text = String.format(
                        getString(R.string.keys_123),
                        getString(R.string.money_us)
                    )
                    // Shows the placeholder when netAsset is null or when the formatter returns
                    // null.
                    findViewById<TextView>(R.id.tv_jzcz_value).text =
                        if (mUSAssetListBean?.netAsset != null) NumberFormatter.formatAmountString(mUSAssetListBean?.netAsset) ?: placeholder else placeholder
                    val tv_ccyk_value = findViewById<TextView>(R.id.tv_ccyk_value)
                    tv_ccyk_value.text = NumberFormatter.formatAmountString(mUSProfitAndLossListBean?.profitAndLossRatio)
                    QuoteColor.applyTextChange(
                        findViewById<TextView>(R.id.tv_ccyk_value),
                        java.lang.Double.valueOf(mUSProfitAndLossListBean?.profitAndLossRatio ?: "0"),
                        true
                    )
                    findViewById<TextView>(R.id.tv_szzj_value).text =
                        NumberFormatter.formatAmountString(mUSAssetSumListBean?.marketValue) ?: placeholder
                    findViewById<TextView>(R.id.tv_xj_value).text =
                        NumberFormatter.formatAmountString(mUSAssetListBean?.cash) ?: placeholder
                    findViewById<TextView>(R.id.tv_jryk_value).text =
                        mUSAssetListBean?.currDayProfit

                    QuoteColor.applyTextChange(
                        findViewById<TextView>(R.id.tv_jryk_value),
                        java.lang.Double.valueOf(mUSAssetListBean?.currDayProfit ?: "0"),
                        true
                    )
                    findViewById<TextView>(R.id.tv_jrykbl_value).text =
                        "${mUSAssetListBean?.currDayProfitRatio}%"
                    QuoteColor.applyTextChange(
                        findViewById<TextView>(R.id.tv_jrykbl_value),
                        java.lang.Double.valueOf(mUSAssetListBean?.currDayProfitRatio ?: "0"),
                        true
                    )
                    findViewById<TextView>(R.id.tv_xjkt_value).text = mUSAssetListBean?.allCash
                }
            }
        }
    }


    //用于获取当前持仓详情数据
    private fun setTradeStockData(mFundAccountBean: FundAccountBean?) {
        // Both lists are emptied before the request, so until it succeeds a redraw shows the blank
        // state.
        mHKTradeStockData.clear()
        mUSTradeStockData.clear()
        // Results are delivered on the main thread because the callback changes the lists and
        // views directly.
        addSubscription(
            mAssetModel.queryAsset(mFundAccountBean?.cash_account)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<AssetBean?>() {
                    // A failed query leaves both position lists empty and keeps the previous fund
                    // summaries; the table is not redrawn.
                    override fun onError(e: Throwable) {}
                    override fun onSuccess(response: AssetBean?) {
                        // Positions go to the HK list for money_type "2" and the US list for "1";
                        // any other type is dropped.
                        response?.positions?.let { positions ->
                            for (mPositionsBean in positions) {
                                when (mPositionsBean.money_type) {
                                    "2" -> mHKTradeStockData.add(mPositionsBean)
                                    "1" -> mUSTradeStockData.add(mPositionsBean)
                                }
                            }
                        }
                        // The last fund summary per moneyType is kept; the summaries feed the
                        // statistics and assets lists.
                        response?.currencyFundInfos?.let { currencyFundInfos ->
                            for (currencyFundInfo in currencyFundInfos) {
                                when (currencyFundInfo.moneyType) {
                                    "2" -> mHKCurrencyFundInfosBean = currencyFundInfo
                                    "1" -> mUSCurrencyFundInfosBean = currencyFundInfo
                                }
                            }
                        }
                        // Always redraws, even when the response holds no positions, so the blank
                        // view replaces any old rows.
                        setHKUSTradeOrder()
                    }
                })
        )
    }

    /**
     * Redraws the positions table and rebuilds both label/value lists from the cached data for the
     * current MONEYTYPE. It also installs a sort listener over that market's list. It is called
     * after a position query and after a currency switch.
     */
    private fun setHKUSTradeOrder() {

        // Today's date, year/month/day separated by slashes, forms the first statistics value.
        val outputFormat = SimpleDateFormat("yyyy/MM/dd")
        val cal = Calendar.getInstance()
        val calr = outputFormat.format(cal.time)
        val placeholder = getString(R.string.place_holder)
        var name = "" //今日统计 日期与币种
        var jrtj = "" //今日统计 可用资金
        var jrtjSYL = "" //今日统计 市值总计
        var jrtjJysl = "" //今日统计 交易数量
        var jrtjJyje = "" //今日统计 交易金额

        // The placeholder defaults stay only when MONEYTYPE matches neither branch, because each
        // branch assigns every value.
        var aboutZC = placeholder //总资产
        var aboutZCEnableBalance = placeholder //可用资金
        var aboutZCIPO = placeholder //IPO 冻结
        var abouytZCAllFrozenBalance = placeholder //冻结资产
        var aboutZCFetchBalance = placeholder //可取资金
        var aboutZCFetchBalanceT = placeholder //可取资金


        // The "2" and "1" branches match apart from the list, fund summary and currency label they
        // use.
        when (MONEYTYPE) {
            "2" -> {//港股
                // An empty list shows the blank-status view in place of the table.
                if (mHKTradeStockData.isNullOrEmpty()) {
                    findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).visibility =
                        View.VISIBLE
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.visibility = View.GONE
                } else {
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.visibility = View.VISIBLE
                    findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).visibility = View.GONE
                    // The adapter receives the live list in its stored order; any sort a user
                    // applied earlier is not kept.
                    mHKUSStockTradeOrder.setPositions(mHKTradeStockData)
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.refreshAll()
                }
                // The listener is replaced on each redraw, so sorting always works on the market
                // being shown.
                mHKUSStockTradeOrder.setSortListener(object : PositionPanelAdapter.SortListener {
                    override fun onSort(column: Int, rising: Int) {
                        // Columns 0 to 4 each sort by one field, ascending when rising is 1 and
                        // descending for any other value. An unknown column gives null, which is
                        // passed on to setPositions.
                        val sortedList: List<PositionsBean>? = when (column) {
                            0 -> {
                                // Only ascending name order depends on the locale; descending
                                // always uses the pinyin comparator.
                                if (rising == 1)
                                    if (LocaleUtils.isEnglish()) {
                                        mHKTradeStockData.sortedWith(StockNameAscComparator())
                                    } else {
                                        mHKTradeStockData.sortedWith(StockNamePinyinAscComparator())
                                    }
                                else
                                    mHKTradeStockData.sortedWith(StockNamePinyinDescComparator())
                            }
                            1 -> {
                                if (rising == 1)
                                    mHKTradeStockData.sortedWith(MarketValueAscComparator())
                                else
                                    mHKTradeStockData.sortedWith(MarketValueDescComparator())
                            }
                            2 -> {
                                if (rising == 1)
                                    // Prices that are missing or unparseable become null, and
                                    // compareBy puts nulls first; compareByDescending puts them
                                    // last.
                                    mHKTradeStockData.sortedWith(compareBy { it.last_price?.toDoubleOrNull() })
                                else
                                    mHKTradeStockData.sortedWith(compareByDescending { it.last_price?.toDoubleOrNull() })
                            }
                            3 -> {
                                if (rising == 1)
                                    mHKTradeStockData.sortedWith(DayIncomeAscComparator())
                                else
                                    mHKTradeStockData.sortedWith(DayIncomeDescComparator())
                            }
                            4 -> {
                                if (rising == 1)
                                    mHKTradeStockData.sortedWith(IncomeBalanceAscComparator())
                                else
                                    mHKTradeStockData.sortedWith(IncomeBalanceDescComparator())
                            }
                            else -> null
                        }
                        // sortedWith returns a new list, so only the adapter's view is reordered
                        // and mHKTradeStockData keeps its order.
                        mHKUSStockTradeOrder.setPositions(sortedList)
                        findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.refreshAll()
                    }
                })

                // The date followed by the market's currency label.
                name = "$calr" + "  " + getString(R.string.keys_125)
                //今日统计 可用资金
                jrtj =
                    NumberFormatter.formatVolumeOrZero(mHKCurrencyFundInfosBean?.enableCurrencyBalance, true)
                //今日统计 市值总计
                jrtjSYL = "${mHKCurrencyFundInfosBean?.marketValue}"
                //今日统计 交易数量
                jrtjJysl = "${mHKCurrencyFundInfosBean?.currTradeNum}"
                //今日统计 交易金额
                jrtjJyje =
                    NumberFormatter.formatVolumeOrZero(mHKCurrencyFundInfosBean?.currTradeBalance, true)

                //港股 总资产
                aboutZC = "${mHKCurrencyFundInfosBean?.marketValue}"
                //可用资金
                aboutZCEnableBalance = "${mHKCurrencyFundInfosBean?.enableCurrencyBalance}"
                //IPO 冻结
                aboutZCIPO = "${mHKCurrencyFundInfosBean?.ipoBalance}"
                //港股 冻结资产
                abouytZCAllFrozenBalance = "${mHKCurrencyFundInfosBean?.allFrozenBalance}"
                //可取资金
                aboutZCFetchBalance = "${mHKCurrencyFundInfosBean?.fetchBalanceT}"
                //可取资金
                aboutZCFetchBalanceT = "${mHKCurrencyFundInfosBean?.fetchBalanceT}"
                // Shows the position count, for example 3 HK positions give keys_124 formatted
                // with 3.
                findViewById<TextView>(R.id.tv_cc_sezi).setText(
                    String.format(
                        getString(R.string.keys_124),
                        mHKTradeStockData.size
                    )
                )
            }

            "1" -> {//美股
                // Same steps as the HK branch, using the US list and fund summary.
                if (mUSTradeStockData.isNullOrEmpty()) {
                    findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).visibility =
                        View.VISIBLE
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.visibility = View.GONE
                } else {
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.visibility = View.VISIBLE
                    findViewById<DrawerBlankStatus>(R.id.positionBlankStatus).visibility = View.GONE
                    mHKUSStockTradeOrder.setPositions(mUSTradeStockData)
                    findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.refreshAll()
                }
                // Same column mapping as the HK listener, sorting copies of mUSTradeStockData.
                mHKUSStockTradeOrder.setSortListener(object : PositionPanelAdapter.SortListener {
                    override fun onSort(column: Int, rising: Int) {
                        val sortedList: List<PositionsBean>? = when (column) {
                            0 -> {
                                if (rising == 1)
                                    if (LocaleUtils.isEnglish()) {
                                        mUSTradeStockData.sortedWith(StockNameAscComparator())
                                    } else {
                                        mUSTradeStockData.sortedWith(StockNamePinyinAscComparator())
                                    }
                                else
                                    mUSTradeStockData.sortedWith(StockNamePinyinDescComparator())
                            }
                            1 -> {
                                if (rising == 1)
                                    mUSTradeStockData.sortedWith(MarketValueAscComparator())
                                else
                                    mUSTradeStockData.sortedWith(MarketValueDescComparator())
                            }
                            2 -> {
                                if (rising == 1)
                                    mUSTradeStockData.sortedWith(compareBy { it.last_price?.toDoubleOrNull() })
                                else
                                    mUSTradeStockData.sortedWith(compareByDescending { it.last_price?.toDoubleOrNull() })
                            }
                            3 -> {
                                if (rising == 1)
                                    mUSTradeStockData.sortedWith(DayIncomeAscComparator())
                                else
                                    mUSTradeStockData.sortedWith(DayIncomeDescComparator())
                            }
                            4 -> {
                                if (rising == 1)
                                    mUSTradeStockData.sortedWith(IncomeBalanceAscComparator())
                                else
                                    mUSTradeStockData.sortedWith(IncomeBalanceDescComparator())
                            }
                            else -> null
                        }
                        mHKUSStockTradeOrder.setPositions(sortedList)
                        findViewById<ScrollTablePanelView>(R.id.rm_list_data)?.refreshAll()
                    }
                })
                // The date followed by the US currency label.
                name = "$calr" + "  " + getString(R.string.keys_126)
                //今日统计 可用资金
                jrtj =
                    NumberFormatter.formatVolumeOrZero(mUSCurrencyFundInfosBean?.enableCurrencyBalance, true)
                //今日统计 市值总计
                jrtjSYL = "${mUSCurrencyFundInfosBean?.marketValue}"
                //今日统计 交易数量
                jrtjJysl = "${mUSCurrencyFundInfosBean?.currTradeNum}"
                //今日统计 交易金额
                jrtjJyje =
                    NumberFormatter.formatVolumeOrZero(mUSCurrencyFundInfosBean?.currTradeBalance, true)

                //美股 总资产
                aboutZC = "${mUSCurrencyFundInfosBean?.marketValue}"
                //可用资金
                aboutZCEnableBalance = "${mUSCurrencyFundInfosBean?.enableCurrencyBalance}"
                //IPO 冻结
                aboutZCIPO = "${mUSCurrencyFundInfosBean?.ipoBalance}"
                //美股 冻结资产
                abouytZCAllFrozenBalance = "${mUSCurrencyFundInfosBean?.allFrozenBalance}"
                //可取资金
                aboutZCFetchBalance = "${mUSCurrencyFundInfosBean?.fetchBalanceT}"

                //可取资金
                aboutZCFetchBalanceT = "${mUSCurrencyFundInfosBean?.fetchBalanceT}"
                findViewById<TextView>(R.id.tv_cc_sezi).setText(
                    String.format(
                        getString(R.string.keys_124),
                        mUSTradeStockData.size
                    )
                )
            }
        }



        // Five statistics rows in a fixed order: date and currency, then the four amounts filled
        // above.
        mStatisticsToday.clear()
        mStatisticsToday.add(Pair(getString(R.string.keys_118), name))
        mStatisticsToday.add(Pair(getString(R.string.keys_119), jrtj))
        mStatisticsToday.add(Pair(getString(R.string.keys_120), jrtjSYL))
        mStatisticsToday.add(Pair(getString(R.string.keys_121), jrtjJysl))
        mStatisticsToday.add(Pair(getString(R.string.keys_122), jrtjJyje))
        // The same list instance is handed to the adapter on every call.
        mStatisticsTodayAdapter.setNewData(mStatisticsToday)
        //资产
        mAssets.clear()
        // Six asset rows in a fixed label order, filled from the same fund summary as the
        // statistics.
        mAssets.add(Pair(getString(R.string.keys_112), aboutZC))
        mAssets.add(Pair(getString(R.string.keys_113), aboutZCEnableBalance))
        mAssets.add(Pair(getString(R.string.keys_114), aboutZCIPO))
        mAssets.add(Pair(getString(R.string.keys_115), abouytZCAllFrozenBalance))
        mAssets.add(Pair(getString(R.string.keys_116), aboutZCFetchBalance))
        mAssets.add(Pair(getString(R.string.keys_117), aboutZCFetchBalanceT))
        mAssetsAdapter.setNewData(mAssets)
    }

    /**
     * Intent extra keys; starter writes them as Serializable extras and initLayout reads them
     * back.
     */
    companion object {
        private const val MINE_ASSET = "MINEASSET"
        private const val MONEY_TYPE = "MONEYTYPE"

        /**
         * Starts the activity with a cached asset result and a money type, "1" or "2".
         */
        @JvmStatic
        fun starter(
            context: Context,
            mineAssetResult: MineAssetResult,
            moneyType: String
        ) {
            val intent = Intent(context, StockTransactionDetails::class.java)
            val bundle = Bundle()
            bundle.putSerializable(
                MINE_ASSET,
                mineAssetResult
            )
            // A String passed as a Serializable extra can still be read back with getStringExtra,
            // as initLayout does.
            bundle.putSerializable(MONEY_TYPE, moneyType)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }


        /**
         * Starts without an asset result, so mineAssetResult stays null until onAssetInfoData sets
         * it.
         */
        @JvmStatic
        fun starter(context: Context, moneyType: String) {
            val intent = Intent(context, StockTransactionDetails::class.java)
            val bundle = Bundle()
            bundle.putSerializable(
                MONEY_TYPE,
                moneyType
            )
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onNotifyLogout(message: String?) {
        findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
    }

    /**
     * Opens the detail page for a tapped position; a null bean passes null code and name, and
     * secType is passed as a string.
     */
    fun onClickPosition(bean: PositionsBean?, secType: Int) {
        IndividualNavigator.openDetail(
            this,
            bean?.stock_code,
            bean?.stock_name, secType.toString()
        )
    }

    /**
     * Syncs the checkbox from the preference on every resume. If the value differs, the change
     * listener writes it back and calls setIshied.
     */
    override fun onResume() {
        super.onResume()
        val iv_hide_money = findViewById<CheckBox>(R.id.iv_hide_moenys)
        iv_hide_money.isChecked =
            UserPrefs.getCommonBoolean("hide_moeny", false)
    }

    /**
     * Asks whether the account has frozen assets and shows the frozen-list link only when the flag
     * for the current market equals 1.
     */
    private fun isOwnFrozenAssets() {
        val mRxNetWork = ApiRepository.getInstance()
        // Requests run on the IO scheduler and results arrive on the main thread, where the link's
        // visibility is set.
        addSubscription(
            mRxNetWork.getOwnFrozenAssets()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiCallback<IsOwnFrozenAssetsBean?>(
                    this
                ) {
                    @SuppressLint("SuspiciousIndentation")
                    override fun onResult(data: IsOwnFrozenAssetsBean?) {
                        // MONEYTYPE is read when the result arrives, not when the request was
                        // made, so a currency switch in between uses the new market's flag.
                        val entryBean = data?.entry
                        val tvCompanyOverview =
                            findViewById<TextView>(R.id.tv_CompanyOverview_desc)
                        //判断是否有冻结的港股或者美股
                        when (MONEYTYPE) {
                            "2" -> { //港股
                                // Only the value 1 shows the link; a null entry or any other value
                                // hides it.
                                if (entryBean != null && entryBean.hk == 1) {
                                    tvCompanyOverview.visibility = View.VISIBLE
                                } else {
                                    tvCompanyOverview.visibility = View.GONE
                                }
                            }
                            "1" -> { //美股
                                if (entryBean != null && entryBean.us == 1) {
                                    tvCompanyOverview.visibility = View.VISIBLE
                                } else {
                                    tvCompanyOverview.visibility = View.GONE
                                }
                            }
                        }
                    }

                    // A failed request hides the link for either market.
                    override fun onFailure(e: Throwable) {
                        val tvCompanyOverview =
                            findViewById<TextView>(R.id.tv_CompanyOverview_desc)
                        tvCompanyOverview.visibility = View.GONE
                    }
                })
        )
    }
}
