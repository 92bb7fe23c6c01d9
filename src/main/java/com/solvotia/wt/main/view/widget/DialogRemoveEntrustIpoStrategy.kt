/*
 * Asks the user to confirm revoking an entrusted IPO subscription strategy, showing a title and
 * date given through setStrategyInfo. The texts reach the views only in initData, so
 * setStrategyInfo must be called before the views are set up, and later calls do not refresh them.
 * Both buttons report to the inherited listener, then close the dialog.
 */
package com.solvotia.wt.main.view.widget

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.solvotia.wt.R
import com.garrevio.common.ui.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_remove_entrust_ipo_strategy_layout.*

/**
 * 撤销委托的ipo打新策略
 */
class DialogRemoveEntrustIpoStrategy : BaseDialogFragment(), View.OnClickListener {


    private var title: String? = null
    private var date: String? = null

    private fun updateTexts() {
        title?.let {
            // A null title or date leaves the layout's own text in place.
            remove_strategy_title_tv?.text = it
        }
        date?.let {
            remove_strategy_date_tv?.text = it
        }
    }

    fun setStrategyInfo(title: String?, date: String) {
        this.title = title
        this.date = date
    }

    override fun onClick(v: View?) {
        // Each button notifies the listener first and then dismisses; with no listener set, it
        // just dismisses.
        when(v?.id) {
            R.id.remove_strategy_cancel_tv->{
                listener?.onCancel()
                dismiss()
            }
            R.id.remove_strategy_confirm_tv -> {
                listener?.onConfirm()
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // The width is 72% of the screen width, so 1080 px gives 777, and the height wraps the
            // content.
            window?.setLayout((dm.widthPixels * 0.72).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_remove_entrust_ipo_strategy_layout

    override fun initData() {
        super.initData()
        remove_strategy_cancel_tv.setOnClickListener(this)
        remove_strategy_confirm_tv.setOnClickListener(this)
        updateTexts()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
