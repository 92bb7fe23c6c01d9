/*
 * Builds bottom-sheet pickers, each inflating the caller's layout into a BottomSheetDialog and
 * then finding its list widget inside it by a fixed id. In the list pickers, a RecyclerView
 * adapter holds the beans. Tapping an item updates the check flags, reports the chosen bean
 * through ResultCallback and dismisses the sheet. The wheel picker keeps the scrolled index and
 * reports only when the confirm view is tapped. Widgets are found with nullable lookups, so a
 * layout lacking an id still shows the sheet, just without that part working.
 */
package com.solvotia.wt.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.callback.ResultCallback
import com.solvotia.wt.quotation.repo.bean.CoinTypeBean
import com.solvotia.wt.quotation.repo.bean.CurrencyBean
import com.solvotia.wt.quotation.repo.bean.ExecutiveProfileBean
import com.solvotia.wt.quotation.repo.bean.FinancialReportAnnualReportStageBean
import com.solvotia.wt.quotation.view.adapter.CoinTypeAdapter
import com.solvotia.wt.quotation.view.adapter.CurrencySelectAdapter
import com.solvotia.wt.quotation.view.adapter.ExecutiveProfileAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

object PickerDialogs {
    //高管简介弹框
    fun showExecutiveProfileSheet(context: Context, layoutID: Int, list: List<ExecutiveProfileBean>, startPosition: Int) {
        val contentView = View.inflate(context, layoutID, null)
        val dialog = BottomSheetDialog(context, R.style.progress_dialog)
        dialog.setContentView(contentView)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.rv_list)
        val adapter = ExecutiveProfileAdapter()
        // The horizontal layout together with PagingScrollHelper turns the list into swipeable
        // pages, one profile per page. Page changes go to NoOpPageListener and are ignored.
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.adapter = adapter
        recyclerView?.scrollToPosition(startPosition)
        val helper = PagingScrollHelper()
        helper.setUpRecycleView(recyclerView)
        helper.setOnPageChangeListener(NoOpPageListener)
        adapter.setNewData(list)
        dialog.show()
    }

    //条件选择器
    fun showCurrencySheet(context: Context, layoutID: Int, mCurrencyBean: CurrencyBean, mOnClickListener: ResultCallback) {
        val contentView = View.inflate(context, layoutID, null)
        val dialog = BottomSheetDialog(context, R.style.progress_dialog)
        dialog.setContentView(contentView)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.rv_list)
        val adapter = CurrencySelectAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter
        adapter.setNewData(mCurrencyBean.toCurrencies)
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            mOnClickListener.onResult(1, adapter.getData()[position])
            // Afterwards exactly one entry is checked: tapping index 2 of 4 gives false, false,
            // true, false. The cast assumes every item is a ToCurrenciesBean.
            for ((index, bean) in adapter.getData().withIndex()) {
                (bean as CurrencyBean.ToCurrenciesBean).setCK(position == index)
            }
            adapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        dialog.show()
    }

    //股本选择器
    fun showCoinTypeSheet(context: Context, layoutID: Int, list: ArrayList<CoinTypeBean>, mOnClickListener: ResultCallback) {
        val contentView = View.inflate(context, layoutID, null)
        val dialog = BottomSheetDialog(context, R.style.progress_dialog)
        dialog.setContentView(contentView)
        val adapter = CoinTypeAdapter()
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.rv_list)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter
        adapter.setNewData(list)
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            for (coinTypeBean in adapter.getData()) {
                coinTypeBean.isCk = false
            }
            adapter.getData()[position].isCk = true
            adapter.notifyDataSetChanged()
            mOnClickListener.onResult(position, adapter.getData()[position])
            dialog.dismiss()
        }
        dialog.show()
    }

    //单选用语
    fun showEasyPicker(context: Context, layoutID: Int, mFinancialReportAnnualReportStageDataListBean: List<FinancialReportAnnualReportStageBean.FinancialReportAnnualReportStageDataBean>, mOnClickListener: ResultCallback) {
        // Stays -1 until the picker reports a selection, and while it is -1 the confirm view only
        // closes the sheet without reporting anything.
        var position = -1
        val list: MutableList<String> = ArrayList()
        // Labels are copied in list order, so an index from the picker maps straight back to the
        // bean at the same index in the input list.
        for (bean in mFinancialReportAnnualReportStageDataListBean) {
            list.add(bean.label)
        }
        val contentView = View.inflate(context, layoutID, null)
        val dialog = BottomSheetDialog(context, R.style.progress_dialog)
        dialog.setContentView(contentView)
        val picker = dialog.findViewById<EasyPickerView>(R.id.epv_list)
        val tvEnd = dialog.findViewById<TextView>(R.id.tvEnd)
        if (tvEnd != null) {
            tvEnd.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (position != -1) {
                        mOnClickListener.onResult(1, mFinancialReportAnnualReportStageDataListBean[position])
                    }
                    dialog.dismiss()
                }
            })
        }
        val tvExit = dialog.findViewById<TextView>(R.id.tvExit)
        picker?.setDataList(list)
        picker?.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onScrolled(px: Int) {}
            override fun onElementSelected(index: Int) {
                position = index
            }
        })
        dialog.show()
        if (tvExit != null) {
            tvExit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
        }
    }


    private var sInstance: PickerDialogs? = null

    /**
     * On first access the getter stores the object itself under a class lock and returns that
     * stored value afterwards, so every read yields the same PickerDialogs.
     */
    val INSTANCE: PickerDialogs?
        get() {
            if (null == sInstance) {
                synchronized(PickerDialogs::class.java) {
                    if (null == sInstance) {
                        sInstance = this
                    }
                }
            }
            return sInstance
        }
}
