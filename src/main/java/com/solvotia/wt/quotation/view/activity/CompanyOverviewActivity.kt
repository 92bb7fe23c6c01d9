/*
 * Shows a company-profile screen for one instrument, passed in through the launching intent, and
 * keeps a quote strip in its header current. On start the screen reads the instrument and sets up
 * the list and pull-to-refresh. It then fills the header and asks the repository for company
 * information. A successful reply is turned into label/value rows for the adapter, with different
 * rows and order for the HK market than for other markets. Sticky StockInfoEvents posted on the
 * event bus update the price, change and percent views in the header.
 */
package com.solvotia.wt.quotation.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.data.api.QuotationF10Repo
import com.solvotia.wt.data.api.impl.QuotationF10RepoImpl
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.IndividualBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.quotation.event.IndexEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.repo.bean.CompanyInfoBean
import com.solvotia.wt.quotation.view.adapter.CompanyOverviewAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.NumberUtils
import kotlinx.android.synthetic.main.activity_company_overview.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc  盒子：公司概览Activity
 */
class CompanyOverviewActivity : BaseActivity<BasePresenter<*>>() {
    /**
     * Instrument being shown, read from the intent by initReceiveArgument. When null, no company
     * request is sent, and the market checks below fall to the non-HK branches.
     */
    private var mStockBaseBean: IndividualBean? = null
    /**
     * Built on first use, which is the first companyInformation call, and reused for every
     * refresh.
     */
    private val mSelfStockRepo: QuotationF10Repo by lazy { QuotationF10RepoImpl() }
    private val mCompanyOverviewAdapter by lazy {
        CompanyOverviewAdapter()
    }

    /**
     * Layout supplying the synthetic views used below, such as the list, refresh layout, header
     * bar and quote text views.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_company_overview
    }

    /** The header bar has its own back button: no navigation bar above it. */
    override fun getNavBar(): View? {
        return null
    }

    /**
     * 公司资料数据
     */
    private fun companyInformation() {
        // Does nothing when no instrument arrived in the intent. Otherwise the repository call is
        // keyed by market type and asset id, and the subscription goes to addSubscription.
        mStockBaseBean?.let {
            addSubscription(
                mSelfStockRepo.getCompanyInfo(
                    it.marketType,
                    it.assetId
                )
                    .subscribe(CompanyInfoCallback(this, this))
            )
        }
    }

    private fun initReceiveArgument() {
        // Reads back the bean that newActivity stored under the same key. A missing extra yields
        // null rather than an exception because of the nullable cast.
        mStockBaseBean =
            intent.getSerializableExtra(KEY_STOCK_BASE_BEAN) as IndividualBean?
    }

    private fun initRefreshLayout() {
        // A vertical list holding one row per label/value pair built in setCompanyInformation.
        rv_company_overview_list.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        rv_company_overview_list.adapter = mCompanyOverviewAdapter
        swipe_refreshLayout.setRefreshHeader(refreshHeader)
        swipe_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The spinner is closed at once rather than when the reply arrives. The new data
                // replaces the rows later through the callback.
                swipe_refreshLayout.finishRefresh()
                onLoadData()
            }
        })
    }

    /**
     * Receives the company-info reply and forwards only non-null data to the activity. Errors and
     * completion are ignored, so a failed load or refresh leaves the rows already shown.
     */
    private class CompanyInfoCallback internal constructor(
        mContext: Context?,
        private val activity: CompanyOverviewActivity
    ) : WaitingSubscriber<CompanyInfoBean?>(mContext) {
        override fun onSuccess(data: CompanyInfoBean?) {
            data?.apply { activity.setCompanyInformation(this) }
        }

        override fun onFinish() {}
        override fun onError(e: Throwable) {}
    }

    /**
     * 设置公司资料数据
     * @param mCompanyInfoBean
     */
    private fun setCompanyInformation(mCompanyInfoBean: CompanyInfoBean) {
        // Rows are added in display order. For HK the first row is labelled keys_21 and shows
        // stockCode; for other markets it is keys_79 with symbol. Rows inside an isEmpty check are
        // left out when blank. The others are always added, even when their value is null.
        val datas = ArrayList<Pair<String, String?>>()
        datas.add(
            Pair(
                "${
                    getString(if (mStockBaseBean?.marketType == MarketType.HK) R.string.keys_21 else R.string.keys_79)
                }",
                if (mStockBaseBean?.marketType == MarketType.HK) mCompanyInfoBean.stockCode else mCompanyInfoBean.symbol
            )
        )
        datas.add(
            Pair(
                "${getString(R.string.keys_09)}",
                if (mStockBaseBean?.marketType == MarketType.HK) mCompanyInfoBean.companyName else mCompanyInfoBean.company
            )
        )
        // ISIN and registration rows appear for either market, but only when they are present.
        if (!TextUtils.isEmpty(mCompanyInfoBean.isinCode))
            datas.add(
                Pair(
                    "${getString(R.string.keys_22)}",
                    mCompanyInfoBean.isinCode
                )
            )
        datas.add(
            Pair(
                "${getString(R.string.keys_11)}",
                mCompanyInfoBean.listingDate
            )
        )
        datas.add(
            Pair(
                "${getString(R.string.keys_23)}",
                mCompanyInfoBean.founded
            )
        )
        if (!TextUtils.isEmpty(mCompanyInfoBean.registration)) {
            datas.add(
                Pair(
                    "${getString(R.string.keys_24)}",
                    mCompanyInfoBean.registration
                )
            )
        }

        // HK shows the chairman row and other markets the CEO row, each only when non-empty.
        if (mStockBaseBean?.marketType == MarketType.HK) {
            if (!TextUtils.isEmpty(mCompanyInfoBean.chairman)) {
                datas.add(
                    Pair(
                        "${getString(R.string.keys_25)}",
                        mCompanyInfoBean.chairman
                    )
                )
            }
        } else {
            if (!TextUtils.isEmpty(mCompanyInfoBean.ceo)) {
                datas.add(Pair("${getString(R.string.keys_78)}", mCompanyInfoBean.ceo))
            }
        }
        // HK adds secretary, auditor, category and the two office rows when present, then year
        // end, employees and market. Non-HK puts market and employees first, then securities type,
        // year end and the five address-part rows.
        if (mStockBaseBean?.marketType == MarketType.HK) {
            if (!TextUtils.isEmpty(mCompanyInfoBean.secretary)) {
                datas.add(Pair("${getString(R.string.keys_26)}", mCompanyInfoBean.secretary))
            }
            if (!TextUtils.isEmpty(mCompanyInfoBean.auditInstitution)) {
                datas.add(
                    Pair(
                        "${getString(R.string.keys_27)}",
                        mCompanyInfoBean.auditInstitution
                    )
                )
            }
            if (!TextUtils.isEmpty(mCompanyInfoBean.category)) {
                datas.add(
                    Pair(
                        "${getString(R.string.keys_28)}",
                        mCompanyInfoBean.category
                    )
                )
            }
            if (!TextUtils.isEmpty(mCompanyInfoBean.registeredOffice)) {
                datas.add(
                    Pair(
                        "${getString(R.string.keys_29)}",
                        mCompanyInfoBean.registeredOffice
                    )
                )
            }
            if (!TextUtils.isEmpty(mCompanyInfoBean.officeAndBusiness)) {
                datas.add(
                    Pair(
                        "${getString(R.string.keys_30)}",
                        mCompanyInfoBean.officeAndBusiness
                    )
                )
            }
            datas.add(
                Pair(
                    "${getString(R.string.keys_31)}",
                    mCompanyInfoBean.fiscalYearEnds
                )
            )
            // Employees and securities type go through string templates, so numeric or non-string
            // values become text for the String-valued pair.
            datas.add(
                Pair(
                    "${getString(R.string.keys_32)}",
                    "${mCompanyInfoBean.employees}"
                )
            )
            datas.add(Pair(getString(R.string.keys_33), mCompanyInfoBean.market))
        } else {
            datas.add(Pair(getString(R.string.keys_33), mCompanyInfoBean.market))
            datas.add(
                Pair(
                    "${getString(R.string.keys_32)}",
                    "${mCompanyInfoBean.employees}"
                )
            )
            datas.add(Pair(getString(R.string.keys_94), "${mCompanyInfoBean.securitiesType}"))
            datas.add(
                Pair(
                    "${getString(R.string.keys_31)}",
                    mCompanyInfoBean.fiscalYearEnds
                )
            )
            datas.add(Pair(getString(R.string.keys_95), mCompanyInfoBean.address))
            datas.add(Pair(getString(R.string.keys_96), mCompanyInfoBean.city))
            datas.add(Pair(getString(R.string.keys_97), mCompanyInfoBean.province))
            datas.add(Pair(getString(R.string.keys_77), mCompanyInfoBean.country))
            datas.add(Pair(getString(R.string.keys_98), mCompanyInfoBean.zipCode))
        }
        // Phone and website rows always close the list, with email between them only when set.
        datas.add(Pair(getString(R.string.keys_34), mCompanyInfoBean.phone))
        if (!TextUtils.isEmpty(mCompanyInfoBean.email)) {
            datas.add(Pair("${getString(R.string.keys_36)}", mCompanyInfoBean.email))
        }
        datas.add(Pair(getString(R.string.keys_37), mCompanyInfoBean.website))
        // The business section's title and value are hidden when there is no business text. Its
        // value is still assigned below.
        if (TextUtils.isEmpty(mCompanyInfoBean.business)) {
            tv_stock_split_title.visibility = View.GONE
            tv_stock_split_value.visibility = View.GONE
        }
        // Non-HK markets retitle the overview section with keys_01. HK keeps the layout's title.
        if (mStockBaseBean?.marketType != MarketType.HK) {
            tv_company_overview_title.text = getString(R.string.keys_01)
        }
        tv_stock_split_value.text = mCompanyInfoBean.business
        tv_company_profile_value.text = mCompanyInfoBean.description
        // Replaces every row at once, so a refresh never duplicates entries. The cast changes the
        // declared value type from String? to String.
        mCompanyOverviewAdapter.setNewData(datas as List<Pair<String, String>>)
    }

    private fun setNavBar() {
        // The header bar's name text is set to this screen's title, and the bar is then collapsed
        // to show only the name.
        header_bar.findViewById<AppCompatTextView>(R.id.tvStockName02).text = getString(R.string.keys_38)
        header_bar.collapseToName()
        EventBus.getDefault().post(IndexEvent(1))
        // The subtitle joins the asset id, passed through stripMarketSuffix, and the stock name,
        // separated by two spaces.
        tv_stock_name_id.text =
            "${mStockBaseBean?.assetId?.let { StockFormatUtils.stripMarketSuffix(it) }}  ${mStockBaseBean?.stockName}"
    }

    /**
     * Order matters here. The intent must be read first, because the list, the header text and the
     * first load all rely on mStockBaseBean.
     */
    override fun initLayout(savedInstanceState: View?) {
        super.initLayout(savedInstanceState)
        initReceiveArgument()
        initRefreshLayout()
        setNavBar()
        onLoadData()
        mCompanyOverviewAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The ?. guard covers rows whose value is null.
                val itemBean =
                    mCompanyOverviewAdapter.getData()[position]
                // Only rows whose value contains "www" react to taps. They open the value as a web
                // page titled with the row's label.
                if (itemBean?.second?.contains("www") == true) {
                    WebNavigator.openPage(
                        this@CompanyOverviewActivity,
                        itemBean.first,
                        itemBean.second
                    )
                }
            }
        })
    }

    /**
     * @desc  行情监听广播
     * @param stockInfoEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // Quotes of other instruments (the index strip's) are not this screen's.
        if (stockInfoEvent.stockCode != null && stockInfoEvent.stockCode != mStockBaseBean?.assetId) return
        // Categories 801–806 and 810 refresh the header quote. Categories 807 and 809 replace the
        // subtitle with the exchange. Any other category is ignored.
        when (stockInfoEvent.category) {
            801, 802, 803, 804, 810 -> {
                //更新标题行情
                updateTitleData(stockInfoEvent)
            }
            806 -> {
                //更新标题行情
                updateTitleData(stockInfoEvent)
            }
            805 -> {
                //更新标题行情
                updateTitleData(stockInfoEvent)
            }
            807, 809 -> {
                //更新交易所
                tv_stock_name_id.text = stockInfoEvent.exchange
            }
        }
    }

    /**
     * 更新顶部的行情数据
     */
    @SuppressLint("SetTextI18n")
    private fun updateTitleData(stockInfoEvent: StockInfoEvent) {
        // The price view is shown only when the event carries a currency. Its text comes from
        // formatByMarket using the market type, count and currency. Its colour and trend icon come
        // from comparing volume with 0.0.
        if (TextUtils.isEmpty(stockInfoEvent.currency)) {
            tvPrices.visibility = View.GONE
        } else {
            tvPrices.visibility = View.VISIBLE
            tvPrices.text =
                StockCodeHelper.formatByMarket(mStockBaseBean?.marketType, stockInfoEvent.count, stockInfoEvent.currency)
            tvPrices.setTextColor(
                StockColors.getTrendColorFor(
                    NumberUtils.toDouble(
                        stockInfoEvent.volume
                    ), 0.0
                )
            )
            StockColors.setTrendIcon(
                NumberUtils.toDouble(stockInfoEvent.volume),
                0.0,
                ivPRiceIcons
            )
        }
        // Without a volume value, the percent view is hidden and none of the change views are
        // updated.
        if (TextUtils.isEmpty(stockInfoEvent.volume)) {
            tvChangePcts.visibility = View.GONE
        } else {
            var pricesStr = ""
            if (!TextUtils.isEmpty(stockInfoEvent.price)) {
                pricesStr = StockFormatUtils.formatPrice(
                    stockInfoEvent.price, stockInfoEvent.count, stockInfoEvent.stockCode
                )

                // A leading "+" is added unless the formatted text already contains "-". A
                // formatted "0.35" becomes "+0.35", and "-0.35" stays as it is.
                if (pricesStr.contains("-")) {
                    tvChanges.text = pricesStr
                } else {
                    tvChanges.text = "+$pricesStr"
                }
            } else {
                tvChanges.visibility = View.GONE
            }


            tvChangePcts.visibility = View.VISIBLE
            tvChanges.visibility = View.VISIBLE
            // The same sign rule applies to the percent: a formatted "1.20%" would show as
            // "+1.20%". Its colour comes from volume against zero, while the change view's colour
            // comes from price.
            var changePercentStr = NumberFormatter.formatPercent(stockInfoEvent.volume)
            if (!changePercentStr.contains("-")) {
                changePercentStr = "+$changePercentStr"
            }
            tvChangePcts.text = changePercentStr
            tvChangePcts.setTextColor(
                StockColors.getTrendColorFor(
                    NumberUtils.toDouble(
                        stockInfoEvent.volume
                    ), 0.0
                )
            )
            tvChanges.setTextColor(
                StockColors.getTrendColorFor(
                    NumberUtils.toDouble(
                        stockInfoEvent.price
                    ), 0.0
                )
            )
        }
    }


    /**
     * Called on first layout and on every pull-to-refresh. Each call sends a fresh company-info
     * request.
     */
    override fun onLoadData() {
        super.onLoadData()
        companyInformation()
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun useEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * The intent extra key shared by newActivity and initReceiveArgument.
         */
        private const val KEY_STOCK_BASE_BEAN = "STOCK_BASE_BEAN"

        @JvmStatic
        fun newActivity(context: Context, mStockBaseBean: IndividualBean?) {
            val intent = Intent(context, CompanyOverviewActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(KEY_STOCK_BASE_BEAN, mStockBaseBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
