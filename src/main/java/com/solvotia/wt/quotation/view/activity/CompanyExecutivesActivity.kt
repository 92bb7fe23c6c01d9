/*
 * Shows a stock's company executives. initLayout reads the stock bean from the intent, sets up a
 * tab strip, the executive list and pull-to-refresh, then onLoadData asks QuotationF10Repo for the
 * executive list. A non-empty list fills the adapter and starts one profile request per row. Each
 * profile callback appends to mExecutiveProfileBean, which a row tap reorders to match the list
 * and hands to a profile sheet. Sticky StockInfoEvent posts for this asset arrive on the main
 * thread and refresh the header's price and change fields.
 */
package com.solvotia.wt.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.data.api.QuotationF10Repo
import com.solvotia.wt.data.api.impl.QuotationF10RepoImpl
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.IndividualBean
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.quotation.event.IndexEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.repo.bean.ExecutiveListBean
import com.solvotia.wt.quotation.repo.bean.ExecutiveProfileBean
import com.solvotia.wt.quotation.view.adapter.CompanyExecutivesAdapter
import com.solvotia.wt.quotation.view.adapter.CompanyExecutivesTabPlainAdapter
import com.solvotia.wt.quotation.view.widget.IndividualHeaderBar
import com.solvotia.wt.widget.PickerDialogs
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.NumberUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CompanyExecutivesActivity : BaseActivity<BasePresenter<*>>() {
    /**
     * Set once from the intent extra. Its assetId keys every repository request, and the header
     * text is built from it.
     */
    private var mStockBaseBean: IndividualBean? = null
    private val mSelfStockRepo: QuotationF10Repo by lazy { QuotationF10RepoImpl() }
    /**
     * Lazy, so getString runs only on first use, once the activity has its resources, not during
     * construction.
     */
    private val topTabs: Array<String> by lazy {
        arrayOf(
            getString(R.string.keys_41),
            getString(R.string.keys_42), 
            getString(R.string.keys_43),
            getString(R.string.keys_44),
            getString(R.string.keys_45),
            getString(R.string.keys_46),
            getString(R.string.keys_47)
        )
    }

    /**
     * Rows are ExecutiveListBean.ListBean items, and the profile and click code cast each entry to
     * that type.
     */
    private val mCompanyExecutivesAdapter: CompanyExecutivesAdapter by lazy {
        CompanyExecutivesAdapter()
    }
    private val mCompanyExecutivesTabRightAdapter: CompanyExecutivesTabPlainAdapter by lazy {
        CompanyExecutivesTabPlainAdapter()
    }
    /**
     * Profiles in the order their replies arrive, not in list order. executiveProfile clears it,
     * ExecutiveProfileCallback fills it and showExecutiveProfile reads it.
     */
    var mExecutiveProfileBean: ArrayList<ExecutiveProfileBean> = ArrayList()

    override fun getLayoutResource(): Int = R.layout.activity_company_executives

    /** The header bar has its own back button: no navigation bar above it. */
    override fun getNavBar(): View? {
        return null
    }

    override fun useNewArchitecture(): Boolean = true

    private fun executiveList() {
        // Without a stock bean no request is made.
        val bean = this.mStockBaseBean ?: return

        // The callback holds the activity and hands a non-null result to setExecutiveListBean.
        val subscription =
            mSelfStockRepo.getExecutiveList(bean.assetId)
                .subscribe(
                    ExecutiveListCallback(this, this)
                )

        this.addSubscription(subscription)
    }

    private fun executiveProfile() {
        val oldName = ""
        // Profiles from an earlier load are dropped before the new batch is requested.
        mExecutiveProfileBean.clear()
        // All requests start together, one per row, so replies can come back in any order.
        for (data in mCompanyExecutivesAdapter.data) {
            val bean = data as ExecutiveListBean.ListBean
            Log.e("dsadsa", bean.name)

            val stockBean = this.mStockBaseBean ?: continue
            val subscription =
                mSelfStockRepo.getExecutiveProfile(stockBean.assetId, bean.name)
                    .subscribe(
                        ExecutiveProfileCallback(this, bean, this, oldName)
                    )

            this.addSubscription(subscription)
        }

    }

    private fun initReceiveArgument() {
        // A null or missing extra leaves mStockBaseBean null, and nothing is requested.
        this.mStockBaseBean = this.intent.getSerializableExtra(KEY_STOCK_BASE_BEAN) as IndividualBean?
    }

    private fun initRefreshLayout() {
        // 顶部的 TAB 布局管理器
        val rvTabRight = findViewById<RecyclerView>(R.id.rv_tab_right)
        rvTabRight.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.HORIZONTAL, false)

        rvTabRight.adapter = mCompanyExecutivesTabRightAdapter

        // 设置顶部的标签
        mCompanyExecutivesTabRightAdapter.setNewData(topTabs.toList())

        // 高管列表
        val rvCompanyExecutivesList = findViewById<RecyclerView>(R.id.rv_company_executives_list)
        rvCompanyExecutivesList.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false)
        rvCompanyExecutivesList.adapter = mCompanyExecutivesAdapter

        // 刷新控件处理
        val swipeRefreshLayout = findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout)
        swipeRefreshLayout.setRefreshHeader(this.getRefreshHeader())
        swipeRefreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The spinner is closed at once rather than when the reload completes.
                swipeRefreshLayout.finishRefresh()
                this@CompanyExecutivesActivity.onLoadData()
            }
        })

        // 设置列表标题
        findViewById<TextView>(R.id.tv_left_title).text = getString(R.string.keys_40)

        // The adapter position of the tapped row is resolved to a profile in showExecutiveProfile.
        mCompanyExecutivesAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                showExecutiveProfile(position)
            }
        })
    }

    private fun remoNoDataCompanyExecutivesListAdapterAdapterLayoutView() {
        mCompanyExecutivesAdapter.removeAllFooterView()
    }

    fun setExecutiveListBean(mExecutiveListBean: ExecutiveListBean) {
        val list = mExecutiveListBean.list
        // The no-data footer is removed before rows are shown. Profiles are requested only after
        // setNewData, because executiveProfile walks the adapter's data.
        if (list.isNotEmpty()) {
            remoNoDataCompanyExecutivesListAdapterAdapterLayoutView()
            mCompanyExecutivesAdapter.setRecyclerView(findViewById<RecyclerView>(R.id.rv_tab_right))
            mCompanyExecutivesAdapter.setNewData(mExecutiveListBean.list)
            executiveProfile()
        } else {
            setNoDataCompanyExecutivesListAdapterAdapterLayoutView()
        }
    }

    private fun setNavBar() {
        val headerBar = findViewById<IndividualHeaderBar>(R.id.header_bar)

        headerBar.findViewById<AppCompatTextView>(R.id.tvStockName02).text =
            getString(R.string.keys_39)
        // The header bar is put into its name-only state, with the title set on tvStockName02 just
        // above.
        headerBar.collapseToName()

        // Posted on the default EventBus for whichever subscribers listen for IndexEvent.
        org.greenrobot.eventbus.EventBus.getDefault().post(IndexEvent(1))

        // Shows the asset id with its market suffix stripped, two spaces, then the stock name.
        findViewById<TextView>(R.id.tv_stock_name_id).text =
            "${this.mStockBaseBean?.assetId?.let { StockFormatUtils.stripMarketSuffix(it) }}  ${this.mStockBaseBean?.stockName}"
    }

    fun setNoDataCompanyExecutivesListAdapterAdapterLayoutView() {
        // The footer is added only while the adapter has no rows, so the onFinish and onError
        // calls leave a filled list untouched.
        if (mCompanyExecutivesAdapter.data.isEmpty()) {
            mCompanyExecutivesAdapter.setFooterView(this.getNewNoDateLayout())
        }
    }


    /**
     * Both onFinish and onError go through the adapter-empty check, so a failed or empty load ends
     * with the no-data footer.
     */
    class ExecutiveListCallback(context: Context?, val activity: CompanyExecutivesActivity) :
        WaitingSubscriber<ExecutiveListBean?>(context) {
        override fun onFinish() {
            activity.setNoDataCompanyExecutivesListAdapterAdapterLayoutView()
        }

        /**
         * A null result changes nothing on screen.
         */
        override fun onSuccess(mExecutiveListBean: ExecutiveListBean?) {
                mExecutiveListBean?.let {
                    activity.setExecutiveListBean(it)
                }
        }

        override fun onError(e: Throwable) {
            activity.setNoDataCompanyExecutivesListAdapterAdapterLayoutView()
        }
    }

    /**
     * Carries the list row whose profile was requested, so the reply can be tagged with that row's
     * name.
     */
    internal class ExecutiveProfileCallback(
        context: Context?,
        private val listBean: ExecutiveListBean.ListBean,
        private val activity: CompanyExecutivesActivity,
        private val oldName: String,
    ) : WaitingSubscriber<ExecutiveProfileBean?>(context) {
        override fun onFinish() {

        }

        override fun onSuccess(mExecutiveProfileBean: ExecutiveProfileBean?) {
            if (mExecutiveProfileBean != null) {
                // The profile takes the list row's name because showExecutiveProfile pairs
                // profiles with rows by comparing this field.
                mExecutiveProfileBean.name = listBean.name
                mExecutiveProfileBean.oldName = oldName
                activity.mExecutiveProfileBean.add(mExecutiveProfileBean)
            }
        }

        override fun onError(e: Throwable?) {
            val fg = e?.printStackTrace()
            Log.e("dsadsa", fg.toString())
        }

    }

    /**
     * Runs from initLayout and again on each pull-to-refresh.
     */
    override fun onLoadData() {
        super.onLoadData()
        this.executiveList()
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)

        // The bean is read before setNavBar and onLoadData, which both use it. Adapters are
        // attached before any reply can arrive.
        this.initReceiveArgument()
        this.initRefreshLayout()

        setNavBar()

        this.onLoadData()
    }

    /**
     * 显示高管资料
     */
    private fun showExecutiveProfile(index: Int) {
        // Rebuilds the profiles in adapter order. For example, rows [A, B] with profiles that
        // arrived as [B, A] give [A, B]. If A's profile has not arrived yet, the result is only
        // [B]. Two rows named A with two A profiles put four entries in the list.
        val list: java.util.ArrayList<ExecutiveProfileBean> = java.util.ArrayList()
        for (data in mCompanyExecutivesAdapter.data) {
            val bean = data as ExecutiveListBean.ListBean
            for (bean2 in mExecutiveProfileBean) {
                if (bean.name == bean2.name) {
                    list.add(bean2)
                }
            }
        }
        // The tapped adapter position is mapped to the first matching profile in the list, which
        // holds only the profiles matched so far.
        val tapped = mCompanyExecutivesAdapter.data.getOrNull(index) ?: return
        // With the list [A, B], a tap on B maps to index 1. If the tapped row has no profile yet,
        // no sheet is shown.
        val profileIndex = list.indexOfFirst { it.name == tapped.name }
        if (profileIndex < 0) return
        PickerDialogs.showExecutiveProfileSheet(this, R.layout.dialog_executive_profile_layout, list, profileIndex)
    }

    /**
     * Because the subscription is sticky, the last posted event is delivered as soon as the
     * activity registers, so the header fills without waiting for a new quote.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // Quotes of other instruments (the index strip's) are not this screen's.
        if (stockInfoEvent.stockCode != null && stockInfoEvent.stockCode != mStockBaseBean?.assetId) return
        // Categories 801 to 804, 810, 805 and 806 all refresh the price and change fields the same
        // way.
        when (stockInfoEvent.getCategory()) {
            801, 802, 803, 804, 810 ->
                updateTitleData(stockInfoEvent)
            805, 806 ->
                updateTitleData(stockInfoEvent)
            // The exchange text replaces the code-and-name text that setNavBar put in this view.
            807, 809 -> {
                val tvStockNameId = findViewById<TextView>(R.id.tv_stock_name_id)
                tvStockNameId.text = stockInfoEvent.getExchange()
            }
            else -> {}
        }
    }
    private fun updateTitleData(stockInfoEvent: StockInfoEvent) {
        // With no currency the price view is hidden. Otherwise it shows the currency formatted for
        // this stock's market type, together with the count.
        if (TextUtils.isEmpty(stockInfoEvent.getCurrency())) {
            findViewById<AppCompatTextView>(R.id.tvPricex).visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.tvPricex).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvPricex).text = StockCodeHelper.formatByMarket(
                this.mStockBaseBean?.marketType,
                stockInfoEvent.getCount(),
                stockInfoEvent.getCurrency()
            )
            // The price colour and trend icon follow the sign of getVolume compared with 0.0, not
            // the sign of the price.
            findViewById<AppCompatTextView>(R.id.tvPricex).setTextColor(
                StockColors.getTrendColorFor(
                     NumberUtils.toDouble(stockInfoEvent.getVolume()), 0.0
                )
            )
            StockColors.setTrendIcon(NumberUtils.toDouble(stockInfoEvent.getVolume()), 0.0,
                 findViewById<AppCompatImageView>(R.id.ivPRiceIconx))
        }

        // An empty volume hides the percent view and returns early, so tvChangex keeps whatever it
        // showed before.
        if (TextUtils.isEmpty(stockInfoEvent.getVolume())) {
            findViewById<AppCompatTextView>(R.id.tvChangePctx).visibility = View.GONE
            return
        }
        if (TextUtils.isEmpty(stockInfoEvent.getPrice())) {
            findViewById<AppCompatTextView>(R.id.tvChangex).visibility = View.GONE
        } else {
            val result = StockFormatUtils.formatPrice(
                stockInfoEvent.getPrice(), stockInfoEvent.getCount(), stockInfoEvent.getStockCode()
            )
            // A formatted value without a minus sign gets a plus. "1.23" becomes "+1.23", "0.00"
            // becomes "+0.00", and "-0.50" is left as it is.
            if (result.contains("-")) {
                findViewById<AppCompatTextView>(R.id.tvChangex).text = result
            } else {
                findViewById<AppCompatTextView>(R.id.tvChangex).text = "+$result"
            }
        }
        findViewById<AppCompatTextView>(R.id.tvChangePctx).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvChangex).visibility = View.VISIBLE
        // The percent text takes the same sign rule as the change amount.
        val result = NumberFormatter.formatPercent(stockInfoEvent.getVolume())
        findViewById<AppCompatTextView>(R.id.tvChangePctx).text =
            if (result.contains("-")) result else "+$result"
        findViewById<AppCompatTextView>(R.id.tvChangePctx).setTextColor(
            StockColors.getTrendColorFor(
                NumberUtils.toDouble(stockInfoEvent.getVolume()), 0.0
            )
        )
        // The change amount is coloured by the sign of getPrice, while the percent above is
        // coloured by getVolume.
        findViewById<AppCompatTextView>(R.id.tvChangex).setTextColor(
            StockColors.getTrendColorFor(
                NumberUtils.toDouble(stockInfoEvent.getPrice()), 0.0
            )
        )
    }

    override fun useEventBus(): Boolean {
        return true
    }


    companion object {
        private const val KEY_STOCK_BASE_BEAN = "STOCK_BASE_BEAN"
        @JvmStatic
        fun newActivity(context: Context, bean: IndividualBean?) = CompanyExecutivesActivity.start(context, bean)
        @JvmStatic
        fun start(context: Context, bean: IndividualBean?) {
            context.startActivity(Intent(context, CompanyExecutivesActivity::class.java).apply {
                // The bean, which may be null, is stored under KEY_STOCK_BASE_BEAN and read back
                // in initReceiveArgument.
                putExtras(Bundle().apply { putSerializable(KEY_STOCK_BASE_BEAN, bean) })
            })
        }
    }
}
