/*
 * Compact table widget that shows up to three newest IPO rows and a more link opening the full
 * list activity. Its child views are looked up once and then kept in a map keyed by id.
 */
package com.solvotia.wt.mine.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.ipo.model.bean.IpoNewestTableBean
import com.solvotia.wt.ipo.view.activity.IpoNewestTableListActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class IpoNewestTableView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        initViews()
    }

    /**
     * This initializer runs after the init block, so any lookups cached during initViews are
     * dropped and later redone by findCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.widget_ipo_newest_table_view, this)
        (findCachedView(R.id.tv_newest_table_more) as TextView)
                .onClick {
                    // A click on the more link opens the list activity with this view's context.
                    IpoNewestTableListActivity.open(context)
                }
    }

    fun setViewData(data: List<IpoNewestTableBean.ListBean>){
        // Only indices 0 to 2 are written: extra entries are ignored, and when there are fewer,
        // the unfilled rows keep their earlier text.
        data.forEachIndexed { index, it ->
            when (index) {
                0 -> {
                    (findCachedView(R.id.tv_table_stock_name_first) as TextView)
                            .text = it.stock
                    (findCachedView(R.id.tv_table_stock_status_first) as TextView)
                            .text = it.status
                }
                1 -> {
                    (findCachedView(R.id.tv_table_stock_name_second) as TextView)
                            .text = it.stock
                    (findCachedView(R.id.tv_table_stock_status_second) as TextView)
                            .text = it.status
                }
                2 -> {
                    (findCachedView(R.id.tv_table_stock_name_third) as TextView)
                            .text = it.stock
                    (findCachedView(R.id.tv_table_stock_status_third) as TextView)
                            .text = it.status
                }
            }
        }
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // On a cache miss the lookup falls back to findViewById and stores the found view, so
        // later lookups for that id skip the search.
        return viewCache!![id] ?: findViewById<View>(id).also { viewCache?.put(id, it) }
    }
}
