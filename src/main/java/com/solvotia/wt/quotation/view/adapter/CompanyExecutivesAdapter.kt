/*
 * Shows executives as rows, each with a title and a horizontal list of seven fields drawn by
 * CompanyExecutivesTabRightAdapter. Every row's horizontal list is passed to bindRecyclerView and
 * kept in scrollViews. That makes scrolling one row scroll all the others to the same first
 * position and pixel offset. The last synced position and offset are saved in selectedPosition and
 * selectedOffset, so rows bound later start aligned with the rest. A touch-down on any row stops
 * every list's scrolling before the user drags.
 */
package com.solvotia.wt.quotation.view.adapter

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.quotation.repo.bean.ExecutiveListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CompanyExecutivesAdapter :
    BaseQuickAdapter<ExecutiveListBean.ListBean, BaseViewHolder>(R.layout.itme_company_executives) {

    /**
     * These are shared by all rows and stay -1 until some row scrolls. New rows restore them once
     * some row has scrolled.
     */
    private var selectedPosition = -1
    private var selectedOffset = -1

    /**
     * Holds every row list that has been bound. Because it is a HashSet, a recycled RecyclerView
     * bound again is stored once. Entries are added here and never removed.
     */
    private val scrollViews = HashSet<RecyclerView>()

    override fun convert(helper: BaseViewHolder?, bean: ExecutiveListBean.ListBean?) {
        if (helper != null && bean != null) {
            helper.setText(R.id.tvTitle, bean.name)
            val rvRight: RecyclerView = helper.getView(R.id.rv_right) as RecyclerView
            // Each bind gives the row list a new layout manager and adapter, so a recycled row
            // shows only the current bean's fields.
            rvRight.layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val rightAdapter = CompanyExecutivesTabRightAdapter()
            rvRight.adapter = rightAdapter
            rvRight.setHasFixedSize(false)
            // The list order sets the column order in the row. Null entries are allowed and show
            // as "- -" through CompanyExecutivesTabRightAdapter.
            val fields = listOf<String?>(
                bean.position,
                bean.salary,
                bean.serviceDate,
                bean.education,
                bean.age,
                bean.gender,
                bean.updated
            )
            rightAdapter.setNewData(fields)
            bindRecyclerView(rvRight)

        }
    }


    fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)


        (recyclerView.layoutManager as LinearLayoutManager?)?.let {
            // Until some row has scrolled, a freshly bound row stays at its own start.
            if (selectedPosition >= 0) {
                // This aligns the new row with the last synced state. For example, stored values 3
                // and -40 put item 3 at 40px left of the list's start.
                it.scrollToPositionWithOffset(selectedPosition, selectedOffset)
            }
        }

        scrollViews.add(recyclerView)

        // Any first or extra finger going down stops the motion of all registered lists. That
        // keeps a fling still running in another row from pushing sync updates into this one.
        // Returning false leaves the event to the RecyclerView's own handling.
        recyclerView.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.getAction()) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN ->
                        for (scrollView in scrollViews) {
                            scrollView.stopScroll()
                        }
                }
                return false
            }
        })
        // Keeps the horizontal scroll position of all bound rows in sync
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val firstPosition =
                    (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()

                // With no laid-out child there is no offset to copy, so nothing is synced.
                val child = (recyclerView.layoutManager as LinearLayoutManager?)!!.getChildAt(0)
                if (null == child) return //没有数据
                // This is the left edge of the child including decorations, despite the variable
                // name. A child scrolled 25px out of view gives -25.
                val firstChildTop =
                    (recyclerView.layoutManager as LinearLayoutManager?)!!
                        .getDecoratedLeft(child)



                for (scrollView in scrollViews) {
                    // The list being scrolled is skipped. Each other list gets the same first
                    // position and offset: position 2 with -25 becomes
                    // scrollToPositionWithOffset(2, -25) on every other row.
                    if (recyclerView != scrollView) {
                        val otherLayoutManager = scrollView.getLayoutManager() as LinearLayoutManager
                        // The stored values are re-applied with the same position, both here
                        // and in bindRecyclerView, so the two uses must stay consistent.
                        selectedPosition = firstPosition
                        selectedOffset = firstChildTop
                        otherLayoutManager.scrollToPositionWithOffset(selectedPosition, firstChildTop)
                    }
                }
            }
        })
    }


}
