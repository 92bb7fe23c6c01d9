/*
 * Shows one IPO strategy's paged stock list and its summary figures, and lets the user cancel the
 * strategy's entrustment or share a picture of its profit. startActivity passes the page name and
 * product id as extras. initLayout reads them, wires the nav bar and the share icon, and enters
 * the loading state, after which onLoadData asks the presenter for page one and for the summary.
 * The presenter answers through the IpoView callbacks below, which fill the adapter, advance
 * mPageNo and keep the summary in mIpoQtyInfoBean for the share click to read later.
 */
package com.solvotia.wt.trade.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.util.ShareUtils
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.view.widget.DialogRemoveEntrustIpoStrategy
import com.solvotia.wt.main.view.widget.PageStateView
import com.solvotia.wt.ipo.contract.IpoView
import com.solvotia.wt.position.adapter.IpoStrategyAdapter
import com.solvotia.wt.trade.model.bean.IpoQtyInfoBean
import com.solvotia.wt.trade.model.bean.IpoStkListBean
import com.solvotia.wt.trade.presenter.IpoStrategyPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qiniu.format.ViewUtils
import com.qiniu.quotation.utils.PercentUtils
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.ui.BaseDialogFragment
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.NumberUtils
import kotlinx.android.synthetic.main.activity_entrust_ipo_strategy_layout.*

class EntrustIpoStrategyActivity : BaseActivity<IpoStrategyPresenter>(), IpoView, View.OnClickListener {

    // Holds the last non-null summary from onIpoQtyInfoSuccess. The share click reads it for the
    // currency-based title and the profit, and while it is null the share picture shows the
    // empty-data text instead.
    private var mIpoQtyInfoBean: IpoQtyInfoBean? = null

    // Used as the nav bar title, the cancel dialog's name, the share text and the prefix of the
    // shared file name. initLayout replaces the "" default with the extra, which may be null.
    private var pageName: String? = ""
    // This id is sent with every presenter request: list pages, summary and cancel.
    private var productId = ""

    //存储策略Adapter
    private lateinit var strategyAdapter: IpoStrategyAdapter

    //页面大小
    private val mPageSize = 10

    //页码
    private var mPageNo = 1

    override fun getLayoutResource(): Int = R.layout.activity_entrust_ipo_strategy_layout

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    // With nested scroll enabled, the page state view gets a 400dp minimum height and is wrapped
    // in a NestedScrollView so it can scroll. Otherwise it keeps a zero minimum height and gets
    // the empty text directly; only this else branch sets that text.
    override fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.skin_pagestateview, null) as PageStateView
        var stateView: View = emptyView
        emptyView.minHeight = if (isStateNestedScrollEnable()) ViewUtils.dp(400f) else 0
        stateView.setBackgroundResource(getStateViewBgColorRes())

        if (isStateNestedScrollEnable()) {
            val nestedScrollView = NestedScrollView(this)
            ViewUtils.removeFromParent(stateView)
            nestedScrollView.addView(stateView)
            stateView = nestedScrollView
        } else {
            emptyView.setText(getEmptyText())
        }
        return stateView
    }

    override fun initLayout(contentView: View) {
        super.initLayout(contentView)
        setNavBarDivVisible(false)
        // The right nav text acts as the cancel button. Whether it shows is set by
        // onIpoQtyInfoSuccess and onEntrustCancelSuccess. Confirming the dialog sends
        // cancelEntrust for productId, and dismissing it does nothing.
        appNavBar.setTvRight(getString(R.string.cancel_the_entrustment), object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    val dialogFragment = DialogRemoveEntrustIpoStrategy()
                    dialogFragment.setStrategyInfo(pageName, getString(R.string.cancle_the_entrustment_desc))
                    dialogFragment.setListener(object : BaseDialogFragment.DismissCallback {
                        override fun onConfirm() {
                            presenter.cancelEntrust(this@EntrustIpoStrategyActivity, productId)
                        }

                        override fun onCancel() {
                        }

                    })
                    dialogFragment.show(supportFragmentManager, "DialogRemoveEntrustIpoStrategy")
                } catch (e: Exception) {
                    // Any exception while building or showing the dialog is reported to Bugly
                    // instead of crashing the activity.
                    CrashReport.postCatchedException(e)
                }
            }
        })
        appNavBar.setTvRightColor(R.color.ui_primary)
        // The extras are read before the loading state is set further down, since that state
        // starts onLoadData, which sends productId.
        pageName = intent.getStringExtra(EXTRA_PAGE_NAME)
        // getStringExtra returns null for a missing extra, and toString turns that into the text
        // "null", so productId is never null.
        productId = intent.getStringExtra(EXTRA_PRODUCT_ID).toString()
        appNavBar.title = pageName
        //设置分享图标的点击事件
        ipo_strategy_share.setOnClickListener(this)

        //页面刚进来的时候显示加载view
        // Showing LOADING loads the data (the state view calls onLoadData); a second load here sent
        // the figures' request twice, and an answer to it coming after a cancel showed "Stop" again.
        setState(IStateView.ViewState.LOADING)

        // strategyAdapter is lateinit, and the list callbacks and load-more listener all use it,
        // so initLayout must always make this call.
        initRvAdapter()
    }

    /**
     * 初始化 RecyclerView Adapter 相关属性
     */
    private fun initRvAdapter() {
        strategyAdapter = IpoStrategyAdapter()
        ipo_strategy_rv.adapter = strategyAdapter
        strategyAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Fewer items than one page means the last reply was already short, so the end is
                // shown without a request. For example, 7 items with a page size of 10 ends
                // loading, while 10 or 20 items asks the presenter for page mPageNo.
                val count = strategyAdapter.data.size
                if (count >= mPageSize) {
                    presenter.loadIpoStkList(this@EntrustIpoStrategyActivity, productId, mPageNo, mPageSize)
                } else {
                    strategyAdapter.loadMoreEnd()
                }
            }
        }, ipo_strategy_rv)

        ipo_strategy_rv.layoutManager = LinearLayoutManager(this@EntrustIpoStrategyActivity)
        ipo_strategy_rv.addItemDecoration(DividerItemDecoration.DividerBuilder().apply {
            setDividerColor(R.color.ui_divider_assist)
            setSpacing(10f)
            setInsetStart(0f)
        }.build())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ipo_strategy_share -> {
                // The share picture comes from its own inflated layout and is never attached to
                // the screen, so it is measured by hand and drawn to a bitmap below.
                val shareView =
                    LayoutInflater.from(this).inflate(R.layout.share_stock_position_image_layout, null)
                //股票名称
                val stockNameTv = shareView.findViewById<TextView>(R.id.share_position_stock_name_tv)
                stockNameTv.setText(pageName)
                //盈亏
                var shareProfit = ""
                mIpoQtyInfoBean?.run {
                    // Only USD and HKD change the earnings title; any other currency keeps the
                    // layout's own title text.
                    if (TextUtils.equals(currency, "USD")) {
                        shareView.findViewById<TextView>(R.id.share_position_earnings_title_tv)
                            .setText(getString(R.string.total_profit_us))
                    } else if (TextUtils.equals(currency, "HKD")) {
                        shareView.findViewById<TextView>(R.id.share_position_earnings_title_tv)
                            .setText(getString(R.string.total_profit_hk))
                    }
                    // The profit goes through formatVolumeOrZero and then digit grouping, the same
                    // chain used for the on-screen profit in onIpoQtyInfoSuccess.
                    shareProfit = NumberUtils.formatGroupedNumber(NumberFormatter.formatVolumeOrZero(mIpoQtyInfoBean?.profit, true))
                } ?: run {
                    // With no summary yet, both the earnings title and its value show the
                    // empty-data text.
                    shareProfit = getString(R.string.empty_data)
                    shareView.findViewById<TextView>(R.id.share_position_earnings_title_tv)
                        .setText(shareProfit)
                }
                shareView.findViewById<TextView>(R.id.share_position_earnings_tv)
                    .setText(shareProfit)
                //截图时间
                val exchangeZone = TradeFormatter.getExchangeTimeZone()
                // The timestamp uses the exchange's time zone rather than the device's.
                val nowTime = DateUtils.formatNow(exchangeZone, "yyyy.MM.dd HH:mm:ss")
                shareView.findViewById<TextView>(R.id.share_position_time_tv)
                    .setText(nowTime)
                //隐藏"打开闪电交易"
                shareView.findViewById<TextView>(R.id.share_position_stock_type_target_tv)
                    .setText(getString(R.string.share_fast_open_trade)) //快速打开交易
                shareView.findViewById<TextView>(R.id.share_position_open_trade_tv)
                    .visibility = View.GONE //打开交易
                //分享屏幕截图
                shareView.measure(0, 0)
                // measure(0, 0) above passes UNSPECIFIED specs, because that mode's constant is 0.
                // The view therefore takes its content's natural size, and those measured sizes
                // set the bitmap's size.
                val picBitmap = ViewUtils.captureView(
                    shareView,
                    shareView.measuredWidth,
                    shareView.measuredHeight
                )
                // The current time in milliseconds keeps each file name distinct. A null pageName
                // makes the name begin with "null".
                val shareFilename = pageName + System.currentTimeMillis() + ".png"
                ShareUtils.saveAndShareImage(
                    this@EntrustIpoStrategyActivity,
                    ipo_strategy_root_rl,
                    picBitmap,
                    shareFilename,
                    pageName,
                    true
                )
            }
        }
    }

    // Restarts paging at page one and sends two requests that are answered separately: the list
    // through the onIpoStkList callbacks and the summary through onIpoQtyInfoSuccess.
    override fun onLoadData() {
        //进页面先把页码初始化为1
        mPageNo = 1
        presenter.loadIpoStkList(this, productId, 1, mPageSize)
        //一键委托信息
        presenter.loadIpoQtyInfo(this, productId)
    }

    /**
     * 策略内新股列表查询成功
     */
    override fun onIpoStkListSuccess(dataBean: List<IpoStkListBean.DataBean>) {
        setState(IStateView.ViewState.SUCCESS)
        // setNewData replaces the whole list, so a reload drops any rows added by earlier
        // load-more pages.
        strategyAdapter.setNewData(dataBean)
        // A full page means more may follow, and mPageNo moves on to the next page to ask for. For
        // example, 10 rows from page 1 leave mPageNo at 2 for the first load more, while 6 rows
        // end loading and leave it at 1.
        if (dataBean.size == mPageSize) {
            strategyAdapter.loadMoreComplete()
            mPageNo++
        } else {
            strategyAdapter.loadMoreEnd()
        }
    }

    /**
     * 策略内新股列表查询为空
     */
    override fun onIpoStkListEmpty() {
        // The page state becomes SUCCESS, and the empty view is shown inside the adapter rather
        // than by the page-level state view.
        setState(IStateView.ViewState.SUCCESS)
        strategyAdapter.setEmptyView(emptyView)
    }

    /**
     * 策略内新股列表查询失败
     */
    override fun onIpoStkListError() {
        setState(IStateView.ViewState.ERROR)
    }

    /**
     * 策略内新股列表加载更多查询成功
     */
    override fun onLoadMoreIpoStkListSuccess(dataBean: List<IpoStkListBean.DataBean>) {
        // addData appends to the list, and paging follows the same rule as the first page. For
        // example, 10 rows from page 2 move mPageNo to 3, while 3 rows end loading.
        strategyAdapter.addData(dataBean)
        if (dataBean.size == mPageSize) {
            strategyAdapter.loadMoreComplete()
            mPageNo++
        } else {
            strategyAdapter.loadMoreEnd()
        }
    }

    /**
     * 策略内新股列表加载更多查询为空
     */
    override fun onLoadMoreIpoStkListEmpty() {
        // An empty load-more page ends loading and leaves mPageNo unchanged.
        strategyAdapter.loadMoreEnd()
    }

    /**
     * 策略业务信息查询成功
     */
    override fun onIpoQtyInfoSuccess(ipoQtyInfoBean: IpoQtyInfoBean?) {
        // A null bean sets all four figures to the empty-data text. It keeps any earlier
        // mIpoQtyInfoBean and leaves the cancel button's visibility as it was.
        ipoQtyInfoBean?.let {
            mIpoQtyInfoBean = it
            // The cancel button shows only when entrustStatus is exactly 1; any other value hides
            // it.
            if (ipoQtyInfoBean?.entrustStatus == 1) {
                appNavBar.setTvRightVisibility(View.VISIBLE)
            } else {
                appNavBar.setTvRightVisibility(View.GONE)
            }
            val stkCount = it?.stkCount
            ipo_strategy_stk_count_tv.text = NumberUtils.formatGroupedNumber(stkCount)
            val totalBrokerRatio = it?.qtyCount
            ipo_strategy_qty_count_tv.text = NumberUtils.formatGroupedNumber(totalBrokerRatio)
            val applyLooseBaRatio = it?.qtyRate
            ipo_strategy_qty_rate_tv.text = PercentUtils.formatStringDecimal(
                applyLooseBaRatio,
                2,
                true
            ) + "%"
            val profit = it?.profit
            ipo_strategy_profit_tv.text =
                NumberUtils.formatGroupedNumber(NumberFormatter.formatVolumeOrZero(profit, true))
            QuoteColor.applyTextChange(
                ipo_strategy_profit_tv,
                NumberUtils.toDoubleOrZero(it.profit),
                true
            )
        } ?: run {
            val emptyData = getString(R.string.empty_data)
            ipo_strategy_stk_count_tv.text = emptyData
            ipo_strategy_qty_count_tv.text = emptyData
            ipo_strategy_qty_rate_tv.text = emptyData
            ipo_strategy_profit_tv.text = emptyData
        }
    }

    /**
     * 撤销委托成功
     */
    override fun onEntrustCancelSuccess() {
        // Only the button is hidden; the figures and the list stay as they were loaded.
        appNavBar.setTvRightVisibility(View.GONE)
    }

    companion object {
        private const val EXTRA_PAGE_NAME = "PAGE_NAME"
        private const val EXTRA_PRODUCT_ID = "PRODUCT_ID"

        @JvmStatic
        fun startActivity(context: Context, pageName: String, productId: String) {
            val intent = Intent(context, EntrustIpoStrategyActivity::class.java)
            intent.putExtra(EXTRA_PAGE_NAME, pageName)
            intent.putExtra(EXTRA_PRODUCT_ID, productId)
            context.startActivity(intent)
        }
    }
}
