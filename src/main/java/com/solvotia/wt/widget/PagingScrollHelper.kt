/*
 * One PagerSnapHelper does the snapping, and a scroll listener added beside it waits for the list
 * to stop. It then asks the snapper which view the list settled on and reports that adapter
 * position once per change.
 */
package com.solvotia.wt.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Makes a RecyclerView scroll one page (one item) at a time and reports the page it settles on.
 */
class PagingScrollHelper {

    interface OnPageChangeListener {
        fun onPageChanged(i: Int)
    }

    private var listener: OnPageChangeListener? = null
    /**
     * Starts at -1 so the first settle is reported even on page 0.
     */
    private var currentPage = -1

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        this.listener = listener
    }

    fun setUpRecycleView(recyclerView: RecyclerView?) {
        if (recyclerView == null) return
        val snapHelper = PagerSnapHelper()
        // SnapHelper refuses to attach while a fling listener is already set, so any earlier one
        // is cleared first.
        recyclerView.onFlingListener = null
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                // Layout managers that are not linear are ignored.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val snapView = snapHelper.findSnapView(layoutManager) ?: return
                val page = layoutManager.getPosition(snapView)
                if (page != currentPage) {
                    currentPage = page
                    listener?.onPageChanged(page)
                }
            }
        })
    }
}
