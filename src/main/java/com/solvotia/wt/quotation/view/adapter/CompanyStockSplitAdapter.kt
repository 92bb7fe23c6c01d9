/*
 * Renders each stock-split record as a row with a date title beside a horizontal RecyclerView of
 * detail cells, and keeps all of those horizontal lists scrolled in step. convert fills the title,
 * gives the row a new horizontal LinearLayoutManager and CompanyExecutivesTabRightAdapter holding
 * fifteen values, then calls linkRecyclerView. linkRecyclerView adds the list to the shared
 * recyclerViews set, restores the last recorded position and offset, and installs touch and scroll
 * listeners. The scroll listener records the scrolled list's first visible position and left
 * offset and applies them to every other linked list, so rows bound later start where the others
 * are.
 */
package com.solvotia.wt.quotation.view.adapter

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.quotation.repo.bean.CorporateActionsStockSplitsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.DateUtils

/**
 * 公司行为-拆股 adapter
 */
class CompanyStockSplitAdapter : BaseQuickAdapter<CorporateActionsStockSplitsBean, BaseViewHolder>(R.layout.itme_company_stock_split) {
    /**
     * Nothing is bound when holder or item is null; a null reportDate shows "- -", otherwise it
     * goes through reformatDate with the same input and output pattern.
     */
    protected override fun convert(holder: BaseViewHolder?, item: CorporateActionsStockSplitsBean?) {
        if (null != holder && null != item) {
            holder.setText(
                R.id.tvTitle01, if (item.reportDate != null) {
                    DateUtils.reformatDate(
                        item.reportDate, "yyyy-MM-dd", "yyyy-MM-dd"
                    )
                } else "- -"
            )
            val rvRight = holder.getView<RecyclerView>(R.id.rv_right)
            // A new layout manager and adapter are made on every bind because row views are
            // recycled; the layout manager must be set before linkRecyclerView, which casts and
            // uses it.
            rvRight.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val companyExecutivesTabRightAdapter = CompanyExecutivesTabRightAdapter()
            rvRight.adapter = companyExecutivesTabRightAdapter
            rvRight.setHasFixedSize(false)
            // Only the first three values fall back to "- -"; the remaining fields are passed as
            // they are, so null fields reach the inner adapter unchanged.
            companyExecutivesTabRightAdapter.setNewData(
                listOf(
                    StockFormatUtils.stripMarketSuffix(item.symbol) ?: "- -",
                    item.parallel.symbolName ?: "- -",
                    item.splitType ?: "- -",
                    item.splitRatio,
                    item.parallel.startDate,
                    item.reportDate,
                    item.eventProgress,
                    item.parallel.statusStr,
                    item.parallel.relateSymbol,
                    item.parallel.relateSymbolName,
                    "拆股",
                    DateUtils.reformatDate(
                        item.parallel.startDate, "yyyy-MM-dd", "yyyy-MM-dd"
                    ),
                    DateUtils.reformatDate(item.parallel.endDate, "yyyy-MM-dd", "yyyy-MM-dd"),
                    item.parallel.suspensionPeriod,
                    item.parallel.parallelPeriod
                )
            )
            // Must follow the adapter and layout manager setup above, since linking restores the
            // shared scroll position on this list.
            linkRecyclerView(rvRight)
        }
    }

    /**
     * -1 means no linked list has scrolled yet, so the restore step in linkRecyclerView is skipped
     * until a scroll has been recorded.
     */
    private var firstPosition = -1
    private var firstOffset = -1
    /**
     * Shared by every row of this adapter; a HashSet, so relinking the same recycled RecyclerView
     * does not add it twice.
     */
    private val recyclerViews = HashSet<RecyclerView>()

    fun linkRecyclerView(recyclerView: RecyclerView) {
        // Overrides the setHasFixedSize(false) set just before in convert.
        recyclerView.setHasFixedSize(true)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        if (firstPosition >= 0) {
            layoutManager?.scrollToPositionWithOffset(
                firstPosition, firstOffset
            )
        }
        recyclerViews.add(recyclerView)

        recyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    // A first or extra finger going down halts any fling in every linked list, so
                    // a list still flinging cannot keep pushing positions onto the one being
                    // dragged.
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                        for (other in recyclerViews) {
                            other.stopScroll()
                        }
                    }
                }
                // Returning false leaves the touch to RecyclerView's own handling.
                return false
            }
        })

        // Removes the listener added on an earlier bind of this recycled view, so each view
        // carries one scroll listener.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This local shadows the adapter field, which is why the field is written through
                // this@CompanyStockSplitAdapter below.
                val firstPosition: Int = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val itemView: View? = (recyclerView.layoutManager as LinearLayoutManager).getChildAt(
                    0
                )
                // getChildAt(0) is null when the list has no laid-out children, and then nothing
                // is recorded or mirrored.
                if (null != itemView) {
                    // The decorated left edge of the first child; it is negative when that cell is
                    // partly scrolled off the left side.
                    val offset: Int = (recyclerView.layoutManager as LinearLayoutManager).getDecoratedLeft(itemView)

                    for (other in recyclerViews) {
                        // The source list is skipped; the shared fields are only written when at
                        // least one other list is linked.
                        if (recyclerView != other) {
                            val _llm = other.layoutManager as LinearLayoutManager
                            if (_llm != null) {
                                this@CompanyStockSplitAdapter.firstPosition = firstPosition
                                this@CompanyStockSplitAdapter.firstOffset = offset
                                // The target position is the first position. For example,
                                // first position 3 with offset -40 moves the others to position 3
                                // at -40.
                                _llm?.scrollToPositionWithOffset(
                                    this@CompanyStockSplitAdapter.firstPosition,
                                    this@CompanyStockSplitAdapter.firstOffset
                                )
                            }
                        }
                    }
                }
            }
        })
    }
}
