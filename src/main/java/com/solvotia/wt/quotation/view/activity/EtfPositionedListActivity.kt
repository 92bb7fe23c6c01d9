/*
 * Shows an ETF's held stocks or held industries as a paged list, choosing which one from the input
 * type extra. initLayout reads the extras, sets the title, wires the list and its load-more hook,
 * and shows the loading state. onLoadData then asks the presenter for the first page. Results come
 * back through the PositionedView callbacks: first-page callbacks switch the whole screen's state,
 * while later-page callbacks only drive the adapter's load-more footer.
 */
package com.solvotia.wt.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.home.view.PositionedView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.quotation.presenter.EtfPositionedListPresenter
import com.solvotia.wt.quotation.repo.bean.EtfPositionedInfoBean
import com.solvotia.wt.quotation.view.adapter.EtfPositionAdapter
import com.garrevio.common.ui.stateview.IStateView
import kotlinx.android.synthetic.main.activity_etf_positioned_list.*

/**
 * etf持仓的股票和行业
 */
class EtfPositionedListActivity : BaseActivity<EtfPositionedListPresenter>(), PositionedView {

    // Created on first access, so one adapter instance serves the activity for its whole lifetime.
    private val mAdapter : EtfPositionAdapter by lazy { EtfPositionAdapter() }
    // Null when the extra is missing or is not an InputType, which leaves the title empty.
    private var inputType : InputType? = null
    private var stockCode : String? = null


    override fun getLayoutResource(): Int = R.layout.activity_etf_positioned_list

    override fun useNewArchitecture(): Boolean = true

    override fun isRefreshEnable(): Boolean = true

    override fun getStatisticsName(): String {
         // For ALL_STOCKS this yields "EtfPositionedListActivityALL_STOCKS".
         return "${EtfPositionedListActivity::class.java.simpleName}${inputType?.name}"
    }

    /**
     * 获取入参
     */
    private fun getArguments(){
        // The as? cast yields null rather than throwing when the extra is absent or of another
        // type.
        inputType = intent.getSerializableExtra(EXTRA_INPUT_TYPE) as? InputType
        stockCode = intent.getStringExtra(EXTRA_ASSET_ID)
    }

    private fun initTitle(){
        // Both titles format the asset code into their string resource; any other value, including
        // null, gets an empty title.
        val title = when(inputType){
            InputType.ALL_STOCKS,-> getString(R.string.all_positioned_stocks,stockCode)
            InputType.ALL_INDUSTRIES,-> getString(R.string.all_positioned_industries ,stockCode)
            else -> ""
        }
        appNavBar.title = title
    }

    override fun initLayout(rootView: View?) {
        super.initLayout(rootView)
        // The arguments must be read before the title is built, because initTitle reads inputType
        // and stockCode.
        getArguments()
        initTitle()
        rvEtfPositionList.layoutManager = LinearLayoutManager(this)
        rvEtfPositionList.addItemDecoration(DividerItemDecoration.DividerBuilder().build())
        rvEtfPositionList.adapter = mAdapter
        // Scrolling to the end asks the presenter for the next page; the answer arrives through
        // the onMore callbacks below.
        mAdapter.setOnLoadMoreListener({
            presenter.loadMorePositioned(this, stockCode, inputType)
        },rvEtfPositionList)


        // The loading state stays until a first-page callback replaces it with success, empty or
        // error.
        setState(IStateView.ViewState.LOADING)
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter.refreshPositionedList(this, stockCode, inputType)
    }

    override fun onPositionedList(list: List<EtfPositionedInfoBean>) {
        setState(IStateView.ViewState.SUCCESS)
        // setNewData replaces any earlier rows, so a refresh restarts the list from this page.
        mAdapter.setNewData(list)
    }

    override fun onMorePositionedList(list: List<EtfPositionedInfoBean>) {
        mAdapter.addData(list)
        // Marks this page as done so further scrolling can trigger the next request.
        mAdapter.loadMoreComplete()
    }

    override fun onNoMorePositioned() {
        mAdapter.loadMoreEnd()
    }

    override fun onPositionedListEmpty() {
        setState(IStateView.ViewState.EMPTY)
    }

    override fun onMorePositionedListEmpty() {
        // An empty later page is shown as a failed load, not as the end of the list; only
        // onNoMorePositioned shows the end.
        mAdapter.loadMoreFail()
    }

    override fun onPositionedListError() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun onMorePositionedListError() {
        mAdapter.loadMoreFail()
    }

    companion object {
        /** 入参：持仓类型 */
        const val EXTRA_INPUT_TYPE = "inputType"
        /** 入参：资产代码 */
        const val EXTRA_ASSET_ID = "assetId"

        /**
         * 持仓股票列表
         */
        @JvmStatic
        fun startAllPositionedStocksActivity(context: Context, assetId:String?) {
            val intent = Intent(context, EtfPositionedListActivity::class.java)
            intent.putExtra(EXTRA_INPUT_TYPE, InputType.ALL_STOCKS)
            intent.putExtra(EXTRA_ASSET_ID, assetId)
            context.startActivity(intent)
        }

        /**
         * 持仓行业列表
         */
        @JvmStatic
        fun startAllPositionedIndustriesActivity(context: Context, assetId:String?) {
            val intent = Intent(context, EtfPositionedListActivity::class.java)
            intent.putExtra(EXTRA_INPUT_TYPE, InputType.ALL_INDUSTRIES)
            intent.putExtra(EXTRA_ASSET_ID, assetId)
            context.startActivity(intent)
        }
    }

    /**持仓类型*/
    enum class InputType {
        /** 持仓股票 */
        ALL_STOCKS,
        /** 持仓行业 */
        ALL_INDUSTRIES
    }
}
