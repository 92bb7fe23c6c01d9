/*
 * Shows the records that ApiRepository.getStockAllocateList returns for the stock code in the
 * launching Intent. It has three filter tabs, four sortable column headers, and item taps that
 * open MyAllocationDetailActivity. Each tab tap calls getStockAllocateList with a type, and its
 * main-thread callback either shows the blank view or stores the records in freezeListDeta and
 * hands them to the adapter. The header callbacks give the adapter a sorted copy built with the
 * nested comparators. The adapter's data is therefore what is on screen, while freezeListDeta
 * keeps the server order for restoring.
 */
package com.solvotia.wt.trade.view.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.StockAllocateListBean
import com.solvotia.wt.network.ApiRepository
import com.solvotia.wt.network.BaseApiCallback
import com.solvotia.wt.position.adapter.FrozenDetailAdapter
import com.solvotia.wt.widget.letter.InitialLetterUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.ui.stateview.IStateView
import kotlinx.android.synthetic.main.activity_freeze_list_details.*
import kotlin.comparisons.compareValues
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 指令冻结列表
 */
class FreezeListDetailsActivity : BaseActivity<BasePresenter<*>>() {
    companion object {
        /**
         * Extra key read back by getStockAllocateList on every request, so the stock code stays
         * fixed for the life of the activity.
         */
        const val STOCK_CODE = "STOCKCODE"

        /**
         * Puts stockCode under STOCK_CODE and starts the activity from the given Context.
         */
        @JvmStatic
        fun start(context: Context, stockCode: String) {
            val intent = Intent(context, FreezeListDetailsActivity::class.java)
            intent.putExtra(STOCK_CODE, stockCode)
            context.startActivity(intent)
        }

        /**
         * Only delegates to start; it returns nothing and builds no instance itself.
         */
        @JvmStatic
        fun newInstance(context: Context, stockCode: String) {
            start(context, stockCode)
        }
    }

    /**
     * Created on first use, when initRecyclerView attaches it to rm_list before any data arrives.
     */
    private val freezeListDetailsAdapter by lazy {
        FrozenDetailAdapter()
    }

    /**
     * Last list received from the server, in its original order. Order 1 of every header restores
     * it, and three of the four headers sort copies of it.
     */
    private var freezeListDeta: List<StockAllocateListBean.RecordsBean>? = null

    /**
     * type selects the filter: 0 for tvAll and onLoadData, 1 for tvTz, 2 for tvZs. The request
     * runs on the io scheduler and the result is delivered on the main thread, so the callbacks
     * can update views directly.
     */
    private fun getStockAllocateList(type: Int) {
        addSubscription(
            ApiRepository.getInstance().getStockAllocateList(intent.getStringExtra(STOCK_CODE), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiCallback<StockAllocateListBean?>(this) {
                    // Logs the failure and switches the base state view to ERROR; rm_list and the
                    // blank view keep their previous visibility.
                    override fun onErrorHandled(e: Throwable) {
                        Log.e("result", "handleError: " + e.message)
                        setState(IStateView.ViewState.ERROR)
                    }

                    override fun onSuccess(bean: StockAllocateListBean?) {
                        bean?.let {
                            // Only a non-null bean with a non-null, empty records list takes this
                            // branch. Returning here leaves freezeListDeta holding the previous
                            // response. A null bean or null records falls through, showing the
                            // list and setting both freezeListDeta and the adapter data to null.
                            if (bean.records?.size == 0) {//隐藏列表
                                rm_list.isVisible = false
                                positionBlankStatus.isVisible = true
                                return
                            }
                        }
                        rm_list.isVisible = true
                        positionBlankStatus.isVisible = false
                        // Stored apart from the adapter so that header order 1 can bring back the
                        // server order after any sort.
                        freezeListDeta = bean?.records
                        freezeListDetailsAdapter.setNewData(bean?.records)
                    }
                })
        )
    }


    /**
     * The three tabs act as one exclusive choice: each click selects itself, deselects the other
     * two and reloads with its type. tvAll starts selected to match the type 0 load that
     * onLoadData issues.
     */
    private fun initBut() {
        tvAll.isSelected = true
        tvTz.isSelected = false
        tvZs.isSelected = false
        tvAll.setOnClickListener {
            tvAll.isSelected = true
            tvTz.isSelected = false
            tvZs.isSelected = false
            getStockAllocateList(0)
        }
        tvZs.setOnClickListener {
            tvAll.isSelected = false
            tvTz.isSelected = false
            tvZs.isSelected = true
            getStockAllocateList(2)
        }
        tvTz.setOnClickListener {
            tvAll.isSelected = false
            tvTz.isSelected = true
            tvZs.isSelected = false
            getStockAllocateList(1)
        }
    }


    /**
     * The blank text is set once here; getStockAllocateList only toggles the blank view's
     * visibility against rm_list.
     */
    private fun initRecyclerView() {
        positionBlankStatus.setBlankContent(getString(R.string.empty_default))
        positionBlankStatus.setTvBtnShow(false)
        rm_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rm_list.adapter = freezeListDetailsAdapter
        freezeListDetailsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Reads from the adapter's current data, not freezeListDeta, so the tapped row
                // resolves correctly after a header sort. Example: server order [X, Y] sorted
                // descending becomes [Y, X], and position 0 opens Y's stockOrderNo.
                MyAllocationDetailActivity.startActivity(
                    this@FreezeListDetailsActivity,
                    (freezeListDetailsAdapter.data)[position].stockOrderNo.toString()
                )
            }
        })
    }


    /**
     * onLoadData's result is observed on the main thread, so it is handled only after this method
     * returns and all header callbacks are in place.
     */
    override fun initLayout(view: View?) {
        appNavBar.setTitle(getString(R.string.keys_111))
        appNavBar.setBackground(R.color.ui_bg_trade_window)
        mySetStatusBarColor()
        initRecyclerView()
        initBut()
        onLoadData()
        pdv_trade_stock_name.setPrice(getString(R.string.trade_stock_name))
        pdv_trade_position_entrust_price_amount.setPrice(getString(R.string.key_220))
        pdv_trade_position_price_market_value.setPrice(getString(R.string.allocation_no))
        pdv_trade_position_profit.setPrice(getString(R.string.allocation_time))

        // order: 0 ascending, 1 original order, 2 descending
        pdv_trade_stock_name.setCallback { order ->
            if (!pdv_trade_position_entrust_price_amount.isAscending) {
                // Before applying its own order, each header resets every other header whose
                // isAscending is false, so the other headers drop their sort state.
                pdv_trade_position_entrust_price_amount.resetOrder()
            }
            if (!pdv_trade_position_price_market_value.isAscending) {
                pdv_trade_position_price_market_value.resetOrder()
            }
            if (!pdv_trade_position_profit.isAscending) {
                pdv_trade_position_profit.resetOrder()
            }
            // Unlike the other three headers, this sort starts from the adapter's current data,
            // which may already be sorted by another column. sortedWith is stable, so rows with
            // the same first letter keep that earlier order. An order value other than 0, 1 or 2
            // changes nothing.
            when (order) {
                0 -> {
                    freezeListDetailsAdapter.setNewData(freezeListDetailsAdapter.data.sortedWith(FreezeListDetailsActivity.NameAscComparator()))
                }
                2 -> {
                    freezeListDetailsAdapter.setNewData(freezeListDetailsAdapter.data.sortedWith(FreezeListDetailsActivity.NameDescComparator()))
                }
                // Restores the last server list; if freezeListDeta is null, the adapter gets null
                // data.
                1 -> {
                    freezeListDetailsAdapter.setNewData(freezeListDeta)
                }
            }
        }
        // Sorts by allocateMarketValue.
        pdv_trade_position_entrust_price_amount.setCallback { order ->
            if (!pdv_trade_stock_name.isAscending) {
                pdv_trade_stock_name.resetOrder()
            }
            if (!pdv_trade_position_price_market_value.isAscending) {
                pdv_trade_position_price_market_value.resetOrder()
            }
            if (!pdv_trade_position_profit.isAscending) {
                pdv_trade_position_profit.resetOrder()
            }
            // A fresh list for each click. When freezeListDeta is null it stays empty, so orders 0
            // and 2 show an empty list rather than null.
            val mMarketValueList = mutableListOf<StockAllocateListBean.RecordsBean>()
            when (order) {
                0 -> {
                    freezeListDeta?.let {
                        mMarketValueList.addAll(freezeListDeta!!.sortedWith(FreezeListDetailsActivity.MarketValueAscComparator()))
                    }
                    freezeListDetailsAdapter.setNewData(mMarketValueList)
                }
                2 -> {
                    freezeListDeta?.let {
                        mMarketValueList.addAll(freezeListDeta!!.sortedWith(FreezeListDetailsActivity.MarketValueDescComparator()))
                    }
                    freezeListDetailsAdapter.setNewData(mMarketValueList)
                }
                1 -> {
                    freezeListDetailsAdapter.setNewData(freezeListDeta)
                }
            }
        }
        // Despite the view's name, this header sorts by stockOrderNo, matching the allocation_no
        // title set above.
        pdv_trade_position_price_market_value.setCallback { order ->
            if (!pdv_trade_stock_name.isAscending) {
                pdv_trade_stock_name.resetOrder()
            }
            if (!pdv_trade_position_entrust_price_amount.isAscending) {
                pdv_trade_position_entrust_price_amount.resetOrder()
            }
            if (!pdv_trade_position_profit.isAscending) {
                pdv_trade_position_profit.resetOrder()
            }
            val mPriceMarketList = mutableListOf<StockAllocateListBean.RecordsBean>()
            when (order) {
                0 -> {
                    freezeListDeta?.let {
                        mPriceMarketList.addAll(freezeListDeta!!.sortedWith(FreezeListDetailsActivity.OrderNoAscComparator()))
                    }
                    freezeListDetailsAdapter.setNewData(mPriceMarketList)
                }
                2 -> {
                    freezeListDeta?.let {
                        mPriceMarketList.addAll(freezeListDeta!!.sortedWith(FreezeListDetailsActivity.OrderNoDescComparator()))
                    }
                    freezeListDetailsAdapter.setNewData(mPriceMarketList)
                }
                1 -> {
                    freezeListDetailsAdapter.setNewData(freezeListDeta)
                }
            }
        }
        // Despite the view's name, this header sorts by createTime, matching the allocation_time
        // title set above.
        pdv_trade_position_profit.setCallback { order ->
            if (!pdv_trade_stock_name.isAscending) {
                pdv_trade_stock_name.resetOrder()
            }
            if (!pdv_trade_position_entrust_price_amount.isAscending) {
                pdv_trade_position_entrust_price_amount.resetOrder()
            }
            if (!pdv_trade_position_price_market_value.isAscending) {
                pdv_trade_position_price_market_value.resetOrder()
            }
            val mMarketValueList = mutableListOf<StockAllocateListBean.RecordsBean>()
            when (order) {
                0 -> {
                    freezeListDeta?.let {
                        mMarketValueList.addAll(freezeListDeta!!.sortedWith(FreezeListDetailsActivity.CreateTimeAscComparator()))
                    }
                    freezeListDetailsAdapter.setNewData(mMarketValueList)
                }
                2 -> {
                    freezeListDeta?.let {
                        mMarketValueList.addAll(freezeListDeta!!.sortedWith(FreezeListDetailsActivity.CreateTimeDescComparator()))
                    }
                    freezeListDetailsAdapter.setNewData(mMarketValueList)
                }
                1 -> {
                    freezeListDetailsAdapter.setNewData(freezeListDeta)
                }
            }
        }
    }

    /**
     * The default load uses type 0, the same filter as the tvAll tab that initBut selects.
     */
    override fun onLoadData() {
        getStockAllocateList(0)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_freeze_list_details
    }


    override fun useEventBus(): Boolean {
        return true
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    /**
     * The same colour as the nav bar background set in initLayout.
     */
    override fun getStateViewBgColorRes(): Int {
        return R.color.ui_bg_trade_window
    }

    /**
     * 降序
     */
    class NameDescComparator<T> : Comparator<T> {
        /**
         * The descending comparators pass o2 before o1 to compareValues. Every comparator here
         * casts its arguments to RecordsBean, so sorting a list of any other element type throws
         * ClassCastException.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                InitialLetterUtil.getFirstLetter((o2 as StockAllocateListBean.RecordsBean).stockName),
                InitialLetterUtil.getFirstLetter((o1 as StockAllocateListBean.RecordsBean).stockName)
            )
        }
    }

    /**
     * 升序
     */
    class NameAscComparator<T> : Comparator<T> {
        /**
         * Compares only what InitialLetterUtil.getFirstLetter returns for each stockName, so names
         * with the same result tie. compareValues orders null before any non-null value.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                InitialLetterUtil.getFirstLetter((o1 as StockAllocateListBean.RecordsBean).stockName),
                InitialLetterUtil.getFirstLetter((o2 as StockAllocateListBean.RecordsBean).stockName)

            )
        }
    }


    /**
     * 降序
     */
    class MarketValueDescComparator<T> : Comparator<T> {
        /**
         * Example: allocateMarketValue 3, 7, 5 sorts to 7, 5, 3. Because the arguments are
         * swapped, a null value ends up last.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o2 as StockAllocateListBean.RecordsBean).allocateMarketValue,
                (o1 as StockAllocateListBean.RecordsBean).allocateMarketValue
            )
        }
    }

    /**
     * 升序
     */
    class MarketValueAscComparator<T> : Comparator<T> {
        /**
         * Example: allocateMarketValue 7, 3, 5 sorts to 3, 5, 7, and a null value sorts first.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o1 as StockAllocateListBean.RecordsBean).allocateMarketValue,
                (o2 as StockAllocateListBean.RecordsBean).allocateMarketValue
            )
        }
    }


    /**
     * 降序
     */
    class OrderNoDescComparator<T> : Comparator<T> {
        /**
         * Uses the natural ordering of stockOrderNo's own type, reversed by the argument swap; a
         * null stockOrderNo goes last.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o2 as StockAllocateListBean.RecordsBean).stockOrderNo,
                (o1 as StockAllocateListBean.RecordsBean).stockOrderNo
            )
        }
    }

    /**
     * 升序
     */
    class OrderNoAscComparator<T> : Comparator<T> {
        /**
         * Natural ordering of stockOrderNo; a null stockOrderNo goes first.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o1 as StockAllocateListBean.RecordsBean).stockOrderNo,
                (o2 as StockAllocateListBean.RecordsBean).stockOrderNo
            )
        }
    }


    /**
     * 降序
     */
    class CreateTimeDescComparator<T> : Comparator<T> {
        /**
         * Newest-first only in terms of createTime's natural ordering; a null createTime goes
         * last.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o2 as StockAllocateListBean.RecordsBean).createTime,
                (o1 as StockAllocateListBean.RecordsBean).createTime
            )
        }
    }

    /**
     * 升序
     */
    class CreateTimeAscComparator<T> : Comparator<T> {
        /**
         * Natural ordering of createTime; a null createTime goes first.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o1 as StockAllocateListBean.RecordsBean).createTime,
                (o2 as StockAllocateListBean.RecordsBean).createTime
            )
        }
    }
}
