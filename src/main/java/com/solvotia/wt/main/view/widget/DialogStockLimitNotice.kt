/*
 * Shows a trading-restriction notice whose text comes from the NoticeInfoListBean.DataBean passed
 * to setNotice, and closes once the user confirms. The text view is bound through ButterKnife
 * annotations. bindNoticeContent copies the notice into it during initData, so setNotice has to be
 * called before the dialog is shown.
 */
package com.solvotia.wt.main.view.widget

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.OnClick
import com.solvotia.wt.R
import com.solvotia.wt.main.bean.NoticeInfoListBean
import com.garrevio.common.ui.BaseDialogFragment
import kotlin.jvm.JvmField

class DialogStockLimitNotice : BaseDialogFragment() {

    /**
     * 限制交易提示内容
     */
    @BindView(R.id.limit_notice_content_tv)
    @JvmField
    var limitNoticeContentTv: FontTextView? = null

    private var notice: NoticeInfoListBean.DataBean ? = null

    /**
     * 设置限制提示内容信息
     */
    private fun bindNoticeContent() {
        notice?.let {
            // A null notice or an unbound view leaves the layout's default text.
            limitNoticeContentTv?.text = it.content
        }
    }

    fun setNotice(notice: NoticeInfoListBean.DataBean?) {
        this.notice = notice
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // The width is 70% of the screen width, so 1080 px gives 756, and the height wraps the
            // content.
            window?.setLayout((dm.widthPixels * 0.7).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    @OnClick(R.id.limit_notice_confirm_tv)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.limit_notice_confirm_tv -> {
                // Notifies the inherited listener, if one is set, before closing.
                listener?.onConfirm()
                dismiss()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_stock_limit_notice_layout

    override fun initData() {
        super.initData()
        bindNoticeContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
