/*
 * Shows one instrument's stock-split records under a live quote header. newActivity packs an
 * IndividualBean into the intent, and initLayout reads it back. It then fills the header, sets up
 * a horizontal column-title strip and a vertical list, and requests the splits through
 * QuotationF10Repo. CorporateActionsCallback hands the title strip to the split adapter and loads
 * the rows. Sticky StockInfoEvents, taken on the main thread, rewrite the price and change text
 * while their code matches the bean's assetId. Pull-to-refresh closes its spinner at once and
 * requests the list again.
 */
package com.solvotia.wt.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.solvotia.wt.quotation.repo.bean.CorporateActionsStockSplitsBean
import com.solvotia.wt.quotation.view.adapter.CompanyExecutivesTabPlainAdapter
import com.solvotia.wt.quotation.view.adapter.CompanyStockSplitAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.NumberUtils
import kotlinx.android.synthetic.main.activity_company_stock_split.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CompanyStockSplitActivity : BaseActivity<BasePresenter<*>>() {

    companion object {

        private const val KEY_STOCK_BASE_BEAN = "STOCK_BASE_BEAN"

        @JvmStatic
        fun newActivity(context: Context, bean: IndividualBean?) {
            val intent = Intent(context, CompanyStockSplitActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(KEY_STOCK_BASE_BEAN, bean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }


    }

    private var mStockBaseBean: IndividualBean? = null

    /**
     * Fifteen column titles for the horizontal strip. They are built lazily because getString
     * needs the activity's resources, which exist only once the activity is running.
     */
    private val topTabs: Array<String> by lazy {
        arrayOf(
            getString(R.string.keys_79), getString(R.string.keys_80), getString(R.string.keys_16),
            getString(R.string.keys_82), getString(R.string.keys_83), getString(R.string.keys_84),
            getString(R.string.keys_85), getString(R.string.keys_86), getString(R.string.keys_87),
            getString(R.string.keys_88), getString(R.string.keys_89), getString(R.string.keys_90),
            getString(R.string.keys_91), getString(R.string.keys_92), getString(R.string.keys_93)
        )
    }

    private val mCompanyExecutivesTabRightAdapter: CompanyExecutivesTabPlainAdapter by lazy {
        CompanyExecutivesTabPlainAdapter()
    }

    /**
     * Filled by CorporateActionsCallback when the split list arrives; it backs the vertical list.
     */
    internal val mCompanyStockSplitAdapter: CompanyStockSplitAdapter by lazy { CompanyStockSplitAdapter() }

    private val mSelfStockRepo: QuotationF10Repo by lazy {
        QuotationF10RepoImpl()
    }

    override fun getLayoutResource(): Int = R.layout.activity_company_stock_split

    /** The header bar has its own back button: no navigation bar above it. */
    override fun getNavBar(): View? {
        return null
    }

    override fun useEventBus() = true

    override fun useNewArchitecture(): Boolean = true

    /**
     * Being sticky, this also receives the last posted StockInfoEvent when the activity registers.
     * That lets the header show a quote posted before this screen opened. An event with a null
     * stockCode is accepted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // Quotes of other instruments (the index strip's) are not this screen's.
        if (stockInfoEvent.stockCode != null && stockInfoEvent.stockCode != mStockBaseBean?.assetId) return
        // Categories 801–804, 810, 805 and 806 all refresh the price line. Categories 807 and 809
        // overwrite the name line with the event's exchange. Any other category is ignored.
        when (stockInfoEvent.category) {
            801, 802, 803, 804, 810 -> updateTitleData(
                stockInfoEvent
            )
            805, 806 -> updateTitleData(stockInfoEvent)
            807, 809 -> tv_stock_name_id.text =
                stockInfoEvent.exchange
            else -> {
            }
        }
    }

    /**
     * The order matters here. setNavBar reads mStockBaseBean, so the argument is read first. The
     * callback from onLoadData writes to both lists, so they are set up before loading.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        initReceiveArgument()
        setNavBar()
        initRecyclerView()
        onLoadData()
    }

    override fun onLoadData() {
        super.onLoadData()

        corporateActionsStockSplits()
    }

    /**
     * splitType and both dates are passed as empty strings, and results are sorted ascending. With
     * no bean, no request is made.
     */
    private fun corporateActionsStockSplits() {
        mStockBaseBean?.let {
            addSubscription(
                mSelfStockRepo.getStockSplits(
                    it.marketType,
                    it.assetId,
                    splitType = "",
                    startDate = "",
                    endDate = "",
                    sort = "asc"
                )
                    .subscribe(CorporateActionsCallback(this, this))
            )
        }
    }

    private fun initReceiveArgument() {
        // Starting this screen without the extra, or through newActivity with a null bean, leaves
        // mStockBaseBean null, and nothing is requested.
        mStockBaseBean = intent.getSerializableExtra(KEY_STOCK_BASE_BEAN) as IndividualBean?
    }

    private class CorporateActionsCallback(
        context: Context,
        private val activity: CompanyStockSplitActivity
    ) : WaitingSubscriber<List<CorporateActionsStockSplitsBean>?>(context) {
        /**
         * A null list leaves the rows already shown unchanged.
         */
        override fun onSuccess(list: List<CorporateActionsStockSplitsBean>?) {
            if (list != null) {
                activity.mCompanyStockSplitAdapter.linkRecyclerView(activity.rv_tab_right)
                activity.mCompanyStockSplitAdapter.setNewData(list)
            }
        }

        override fun onError(e: Throwable?) {
        }

        override fun onFinish() {
        }
    }

    private fun initRecyclerView() {

        rv_tab_right.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_tab_right.adapter = mCompanyExecutivesTabRightAdapter

        mCompanyExecutivesTabRightAdapter.setNewData(topTabs.toList())

        rv_company_executives_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_company_executives_list.adapter = mCompanyStockSplitAdapter

        swipe_refreshLayout.setRefreshHeader(refreshHeader)
        swipe_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The spinner is closed before the reload starts, so it never waits for the
                // response.
                swipe_refreshLayout.finishRefresh()
                onLoadData()
            }
        })
        // The left column holds the report dates, the splits' announcement dates.
        tv_left_title.text = getString(R.string.keys_84)

    }

    private fun setNavBar() {
        header_bar.findViewById<AppCompatTextView>(R.id.tvStockName02).text = getString(R.string.keys_05)
        header_bar.collapseToName()
        EventBus.getDefault().post(IndexEvent(1))
        // The name line is the assetId after StockFormatUtils.stripMarketSuffix, then two spaces,
        // then the stock name.
        tv_stock_name_id.text = mStockBaseBean?.assetId?.let { StockFormatUtils.stripMarketSuffix(it) } +
                "  " + mStockBaseBean?.stockName

    }

    /**
     * The price text comes from the event's currency and count, formatted for the bean's market
     * type. Its colour and trend icon follow the sign of volume compared with 0.0. If volume is
     * empty, only the percentage is hidden and the method returns, so tvChangea keeps its earlier
     * text and visibility.
     */
    private fun updateTitleData(stockInfoEvent: StockInfoEvent) {
        if (TextUtils.isEmpty(stockInfoEvent.currency)) {
            tvPricea.visibility = View.GONE
        } else {
            tvPricea.visibility = View.VISIBLE

            tvPricea.text =
                StockCodeHelper.formatByMarket(mStockBaseBean?.marketType, stockInfoEvent.count, stockInfoEvent.currency)
            tvPricea.setTextColor(StockColors.getTrendColorFor(NumberUtils.parseDouble(stockInfoEvent.volume), 0.0))

            StockColors.setTrendIcon(NumberUtils.parseDouble(stockInfoEvent.volume), 0.0, ivPRiceIcona)
        }

        if (TextUtils.isEmpty(stockInfoEvent.volume)) {
            tvChangePcta.visibility = View.GONE
            return
        }

        if (TextUtils.isEmpty(stockInfoEvent.price)) {
            tvChangea.visibility = View.GONE
        } else {
            var value = StockFormatUtils.formatPrice(stockInfoEvent.price, stockInfoEvent.count, stockInfoEvent.stockCode)
            // The sign is read from the formatted text. A value with no "-" gets a "+" in front,
            // so a formatted "0.35" shows as "+0.35".
            if (value.contains("-")) {
                tvChangea.text = value
            } else {
                tvChangea.text = "+$value"
            }
        }
        tvChangePcta.visibility = View.VISIBLE
        tvChangea.visibility = View.VISIBLE
        // The same rule applies to the percentage. For example, a formatted "1.20%" is shown as
        // "+1.20%", and "-1.20%" stays as it is.
        var changePercentStr = NumberFormatter.formatPercent(stockInfoEvent.volume)
        changePercentStr = if (!changePercentStr.contains("-")){
            "+$changePercentStr"
        }else{
            changePercentStr
        }
        tvChangePcta.text = changePercentStr
        tvChangePcta.setTextColor(StockColors.getTrendColorFor(NumberUtils.parseDouble(stockInfoEvent.volume), 0.0))
        // This colour follows the sign of price, while the percentage and price line follow the
        // sign of volume.
        tvChangea.setTextColor(StockColors.getTrendColorFor(NumberUtils.parseDouble(stockInfoEvent.price), 0.0))
    }

}
