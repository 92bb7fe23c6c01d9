/*
 * Shows a stock's company profile in three sections (overview, stock splits and executives), each
 * a vertical RecyclerView inside a nested scroll view and filled from a repository call. The stock
 * comes in through the arguments set by the factory and is read once during layout setup. Every
 * load and every click-through to a detail activity uses that stock. Each load is registered with
 * addSubscription and binds rows on success. On error or finish, the split and executive loads
 * hide their section behind a no-data footer if the adapter still has no rows. A radio group
 * scrolls the view to a section title by comparing screen positions.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.data.api.QuotationF10Repo
import com.solvotia.wt.data.api.impl.QuotationF10RepoImpl
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.bean.IndividualBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.quotation.event.FlagEvent
import com.solvotia.wt.quotation.repo.bean.CompanyInfoBean
import com.solvotia.wt.quotation.repo.bean.CorporateActionsStockSplitsBean
import com.solvotia.wt.quotation.repo.bean.ExecutiveListBean
import com.solvotia.wt.quotation.view.activity.CompanyExecutivesActivity
import com.solvotia.wt.quotation.view.activity.CompanyOverviewActivity
import com.solvotia.wt.quotation.view.activity.CompanyStockSplitActivity
import com.solvotia.wt.quotation.view.adapter.CompanyExecutivesListAdapter
import com.solvotia.wt.quotation.view.adapter.CompanyOverviewAdapter
import com.solvotia.wt.quotation.view.adapter.StockSplitListAdapter
import com.garrevio.common.baseclass.BasePresenter
import kotlinx.android.synthetic.main.fragment_stock_profile.*

class StockProfileFragment : BaseStateFragment<BasePresenter<*>>() {

    private val mCompanyOverviewAdapter: CompanyOverviewAdapter by lazy { CompanyOverviewAdapter() }

    override fun isEventBusEnabled(): Boolean { return false }

    override fun getLayoutResource(): Int { return R.layout.fragment_stock_profile }

    private val mCompanyExecutivesListAdapter by lazy { CompanyExecutivesListAdapter() }

    private val mStockSplitListAdapter by lazy { StockSplitListAdapter() }

    private fun getExecutivesAdapter() = mCompanyExecutivesListAdapter

    // Set only by readArguments. While it is null, every load does nothing and the detail
    // activities are opened with a null stock.
    private var stockBean: IndividualBean? = null

    private val mSelfStockRepo: QuotationF10Repo by lazy { QuotationF10RepoImpl() }

    private fun getCompanyOverviewAdapter(): CompanyOverviewAdapter { return mCompanyOverviewAdapter }

    private fun getSelfStockRepo(): QuotationF10Repo { return mSelfStockRepo }

    private fun getStockSplitAdapter(): StockSplitListAdapter { return mStockSplitListAdapter }

    companion object Factory {
        @JvmStatic
        fun newInstance(stockBaseBean: IndividualBean): StockProfileFragment {
            // The bean is stored under the same key that readArguments reads, so the fragment must
            // be created through this factory.
            return StockProfileFragment().apply {
                arguments = Bundle().apply { putSerializable("STOCK_BASE_BEAN", stockBaseBean) }
            }
        }
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // Runs before the loads because each load reads stockBean. The adapters are attached first
        // so that results arriving early already have a list to fill.
        readArguments()
        setupRecyclerViews()
        onLoadData()

        mRadioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                val location = IntArray(2)
                // Only the screen y of the chosen title is used. An unmatched id leaves the
                // location at zero.
                when(checkedId){
                    R.id.mRadioButton01 -> {
                        tv_company_overview_title.getLocationOnScreen(location)
                    }
                    R.id.mRadioButton02 -> {
                        tv_stock_split_title.getLocationOnScreen(location)
                    }
                    R.id.mRadioButton03 -> {
                        tv_companyExecutives_title.getLocationOnScreen(location)
                    }
                }
                scrollToOffset(location[1])
            }
        })

        // Each of the three links opens the full list for its section, because this page shows
        // only a short preview.
        tv_CompanyOverview_desc.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                context?.let { CompanyOverviewActivity.newActivity(it,stockBean) }
            }
        })

        tv_desc.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                context?.let { CompanyExecutivesActivity.start(it,stockBean) }
            }
        })
        tv_StockSplit_desc.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                context?.let { CompanyStockSplitActivity.newActivity(it, stockBean) }
            }

        })

    }

    override fun onLoadData() {
        //加载公司介绍
        loadCompanyInfo()
        //加载公司高管
        loadExecutives()
        //加载拆股合股
        loadStockSplits()
    }

    // Posts FlagEvent(true) to the default EventBus each time the page becomes visible, whatever
    // isEventBusEnabled returns.
    override fun onPageVisible() {
        super.onPageVisible()
        org.greenrobot.eventbus.EventBus.getDefault().post(FlagEvent(true))
    }

    private fun loadCompanyInfo(){
        stockBean?.let {
            // Errors are ignored here, so a failed load leaves the overview list empty without a
            // no-data footer.
            addSubscription(getSelfStockRepo().getCompanyInfo(it.marketType,it.assetId).subscribe(object :
                WaitingSubscriber<CompanyInfoBean>(context){
                override fun onSuccess(t: CompanyInfoBean?) {
                    t?.let { u -> bindCompanyOverview(u) }

                }

                override fun onFinish() {

                }


                override fun onError(throwable: Throwable) {
                }
            }))
        }
    }


    /**
     * 拆股/合股
     */
    private fun loadStockSplits() {
        stockBean?.let {
            addSubscription(getSelfStockRepo().getStockSplits(
                it.marketType, it.assetId, "", "", "", "asc"
            ).subscribe(object : WaitingSubscriber<List<CorporateActionsStockSplitsBean>>(context) {
                // Both finish and error go through hideStockSplitSection. That method checks the
                // adapter's data, so a section that already holds rows stays visible.
                override fun onFinish() {
                    hideStockSplitSection()
                }

                override fun onSuccess(beans: List<CorporateActionsStockSplitsBean>?) {
                    beans?.let { bindStockSplits(it) }
                }

                override fun onError(e: Throwable?) {
                    hideStockSplitSection()
                }

            }))
        }
    }

    /**
     * 加载个股--公司高管
     */
    private fun loadExecutives() {
        stockBean?.let {
            // Only the asset id is sent, with no market type.
            addSubscription(getSelfStockRepo().getExecutiveList(it.assetId)
                .subscribe(object : WaitingSubscriber<ExecutiveListBean>(context) {
                    override fun onSuccess(t: ExecutiveListBean?) {
                        t?.let { u -> bindExecutives(u) }
                    }

                    override fun onFinish() {
                        hideExecutivesSection()
                    }

                    override fun onError(throwable: Throwable?) {
                        hideExecutivesSection()
                    }

                }))
        }
    }

    private fun readArguments() {
        // Throws if the fragment has no arguments or if the stored value is not an IndividualBean.
        arguments!!.getSerializable("STOCK_BASE_BEAN").apply {
            stockBean = this as IndividualBean
        }
    }

    private fun setupRecyclerViews() {
        rv_company_overview_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_company_overview_list.adapter = getCompanyOverviewAdapter()

        rv_stock_split_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_stock_split_list.adapter = getStockSplitAdapter()

        rv_company_executives_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_company_executives_list.adapter = getExecutivesAdapter()
    }

    private fun bindCompanyOverview(companyInfo: CompanyInfoBean) {
        // Builds four label/value rows. For HK stocks they are company name, chairman, listing
        // date and business. Other markets show company, country (under a different label),
        // listing date and description.
        val data = mutableListOf<Pair<String, String?>>()
        data.add(
            Pair(
                context?.getString(R.string.keys_09).toString(),
                if (stockBean?.marketType == MarketType.HK) companyInfo.companyName else companyInfo.company
            )
        )
        data.add(
            Pair(context?.getString(if (stockBean?.marketType == MarketType.HK) R.string.keys_10 else R.string.keys_77).toString(),
                if (stockBean?.marketType == MarketType.HK) companyInfo.chairman else companyInfo.country
            )
        )
        data.add(Pair(context?.getString(R.string.keys_11).toString(), companyInfo.listingDate))
        data.add(Pair(context?.getString(R.string.keys_14).toString(), if (stockBean?.marketType == MarketType.HK) companyInfo.business else companyInfo.description))
        // Some values can be null even though the list is cast to non-null pairs.
        getCompanyOverviewAdapter().setNewData(data as List<Pair<String, String>>)
    }

    private fun clearStockSplits() {
       getStockSplitAdapter().removeAllFooterView()
    }

    private fun bindStockSplits(beans: List<CorporateActionsStockSplitsBean>) {
        // An empty result goes to the no-data path, just as an error does.
        if (beans.isNotEmpty()){
            // Removes any no-data footer added by an earlier empty or failed load, so it does not
            // show under the new rows.
            clearStockSplits()
            // The link to the full split list is shown only for HK stocks.
            if (stockBean?.marketType == MarketType.HK) {
                if (beans.isNotEmpty()){
                    tv_StockSplit_desc.visibility = View.VISIBLE
                }
            }
            // Shows at most five rows. For example, 8 beans become subList(0, 5), while 3 beans
            // are shown whole.
            getStockSplitAdapter().setNewData(if (beans.size <= 5) beans.subList(0, beans.size) else beans.subList(0, 5))
        } else {
            hideStockSplitSection()
        }
    }

    private fun clearExecutives() {
        getExecutivesAdapter().removeAllFooterView()
    }
    // Follows the same rule as the stock splits: remove the footer, then preview at most five
    // executives, or hide the section when the list is empty.
    private fun bindExecutives(mExecutiveListBean: ExecutiveListBean) {
        if (mExecutiveListBean.list.isNotEmpty()){
            clearExecutives()
            getExecutivesAdapter().setNewData(if (mExecutiveListBean.list.size <= 5) mExecutiveListBean.list.subList(0, mExecutiveListBean.list.size) else mExecutiveListBean.list.subList(0, 5))
        } else {
            hideExecutivesSection()
        }
    }

    // Acts only while the adapter has no data. It hides the title and the link to the full list
    // and shows a no-data footer.
    private fun hideExecutivesSection(){
        if (getExecutivesAdapter().getData().isEmpty()){
            cl_companyExecutives_title.visibility = View.GONE
            tv_desc.visibility = View.GONE
            getExecutivesAdapter().setFooterView(createNoDataView())
        }
    }

    // Same rule as the executives section, but only the title block is hidden.
    private fun hideStockSplitSection(){
        if (getStockSplitAdapter().getData().isEmpty()){
            cl_StockSplit_Top_Title.visibility = View.GONE
            getStockSplitAdapter().setFooterView(createNoDataView())
        }
    }

    // Screen y of the scroll view, cached on first use. The value 0 means not yet measured, so it
    // is measured again whenever it reads 0.
    private var topOffset = 0

    private fun scrollToOffset(top: Int) {
        if (topOffset== 0){
            val location = IntArray(2)
            mNestedScrollView.getLocationOnScreen(location)
            topOffset = location[1]
        }
        // The distance to scroll is the title's screen y minus the scroll view's. For example, a
        // title at 900 with the scroll view at 200 gives 700 pixels down.
        val y = top - topOffset
        mNestedScrollView.fling(y)
        mNestedScrollView.smoothScrollBy(0,y)
    }
}
