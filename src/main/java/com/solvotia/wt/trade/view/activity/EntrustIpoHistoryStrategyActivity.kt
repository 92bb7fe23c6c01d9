/*
 * Shows a list of past IPO subscription strategies and opens the detail page for a tapped entry.
 * Layout setup shows a loading state, builds the list and its adapter, then asks the presenter for
 * data. The presenter answers through one of three callbacks: empty, error or success. Each
 * callback switches the state view, and the success callback also fills the adapter.
 */
package com.solvotia.wt.trade.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.IpoHistoryView
import com.solvotia.wt.position.adapter.IpoHistoryStrategyAdapter
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.trade.model.bean.IpoHistoryProductInfoBean
import com.solvotia.wt.trade.presenter.IpoHistoryStrategyPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrevio.common.ui.stateview.IStateView
import kotlinx.android.synthetic.main.activity_entrust_ipo_history_strategy_layout.*

/**
 * @Description  客户端wt3  ipo委托单-历史打新策略
 */
class EntrustIpoHistoryStrategyActivity : BaseActivity<IpoHistoryStrategyPresenter>(),
    IpoHistoryView, BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * JvmStatic lets Java callers use EntrustIpoHistoryStrategyActivity.startActivity(context)
         * without going through Companion.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, EntrustIpoHistoryStrategyActivity::class.java))
        }
    }

    /**
     * Item 适配器
     */
    private lateinit var mAdapter: IpoHistoryStrategyAdapter

    /**
     * 初始化RecyclerView、适配器、分割线和点击监听等
     */
    private fun initRvAdapter() {
        // The adapter is lateinit and is written to by the success callback, so it must be built
        // before any data is requested.
        mAdapter = IpoHistoryStrategyAdapter()
        history_strategy_rv.adapter = mAdapter
        val manager = LinearLayoutManager(this)
        history_strategy_rv.layoutManager = manager
        //设置分割线
        history_strategy_rv.addItemDecoration(
            DividerItemDecoration.DividerBuilder()
                .setDividerColor(R.color.ui_divider_assist)
                .setInsetStart(15f)
                .build()
        )
        //添加Item点击监听
        mAdapter.setOnItemClickListener(this)
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        setNavBarDivVisible(false)
        // The loading state stays on screen until the presenter calls one of the empty, error or
        // success callbacks.
        setState(IStateView.ViewState.LOADING)
        // The adapter is set up before onLoadData so a fast success callback never finds mAdapter
        // uninitialized.
        initRvAdapter()
        onLoadData()
        appNavBar.title = getString(R.string.historical_strategy)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_entrust_ipo_history_strategy_layout
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    /**
     * 历史打新策略列表为空
     */
    override fun onHistoryStrategyEmpty() {
        setState(IStateView.ViewState.EMPTY)
    }

    /**
     * 历史打新策略列表获取失败
     */
    override fun onHistoryStrategyError() {
        setState(IStateView.ViewState.ERROR)
    }

    /**
     * 历史打新策略列表获取成功
     */
    override fun onHistoryStrategySuccess(data: IpoHistoryProductInfoBean?) {
        // The state becomes SUCCESS even when data or its result is null; the list is then filled
        // from whatever result holds.
        setState(IStateView.ViewState.SUCCESS)
        //设置历史打新策略列表数据
        mAdapter.setNewData(data?.result)
    }

    /**
     * 历史打新策略列表Item点击
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        //点击某一个Item
        if (mAdapter.data.size > position) {
            // The size check above drops clicks whose position is past the current list. The cast
            // relies on the adapter holding only the result items set on success.
            val infoBean = mAdapter.data[position] as IpoHistoryProductInfoBean.ResultBean
            //产品打新策略详情页
            EntrustIpoStrategyActivity.startActivity(this, infoBean.productName, infoBean.productId)
        }
    }

    /**
     * 加载数据
     */
    override fun onLoadData() {
        // The activity passes itself as the view, so the presenter reports back through the
        // onHistoryStrategy callbacks.
        presenter.loadHistory(this)
    }

}
