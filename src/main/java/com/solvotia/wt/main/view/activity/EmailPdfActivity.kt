/*
 * Shows a statement's PDF and lets the user send that statement to their own email. The Statement
 * arrives as a parcelable extra through start and is read in initData. It then supplies the
 * PdfFragment URL, the title bar text and the send request. The title bar's right button opens a
 * one-item picker, and picking that item asks the presenter to send. The presenter answers through
 * onSendStatementSuccess or onSendStatementError, each of which shows a dialog, and back presses
 * pass through doBack so an open picker closes first.
 */
package com.solvotia.wt.main.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.view.fragment.PdfFragment
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.dialog.ListPickerDialog
import com.solvotia.wt.mine.model.bean.Statement
import com.solvotia.wt.mine.presenter.StatementSendPresenter
import com.solvotia.wt.mine.view.SendStatementView
import com.solvotia.wt.selfstock.getStatementTitle

class EmailPdfActivity: BaseActivity<StatementSendPresenter>(), BaseActivity.BackPressCallback, SendStatementView {
    private var mStatement: Statement? = null
    private var mSelector: ListPickerDialog? = null

    /**
     * Built from the statement title, so a title of Monthly gives Monthly-PDF.
     */
    override fun getStatisticsName(): String {
        return "${mStatement?.title}-PDF"
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pdf
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(contentView: View?) {
        // The base joins the presenter to this page, so the send result reaches it.
        super.initLayout(contentView)
        setOnBackPressedListener(this)
        // initData must run before initView, which reads mStatement for the PDF URL and the title.
        initData()
        initView()
    }

    private fun initData() {
        mStatement = intent.getParcelableExtra(EXTRA_STATEMENT)
    }

    override fun doBack(): Boolean {
        // A showing selector is closed instead of leaving the page
        if (mSelector?.isShowing == true) {
            mSelector?.dismiss()
            return false
        }
        return true
    }

    fun initView() {
        replaceFragment(R.id.container, PdfFragment.newInstance(mStatement?.url))
        initTitleBar()
        initSelector()
    }

    private fun initSelector() {
        // The picker holds a single entry, so any valid position means send to my email; position
        // -1 and a missing statement are ignored.
        mSelector = ListPickerDialog(arrayOf(getString(R.string.send_to_my_email)), this, object : ListPickerDialog.OnItemSelectListener {
            override fun onItemSelected(item: Any?, position: Int) {
                if (position != -1 && mStatement != null) {
                    presenter?.sendStatement(this@EmailPdfActivity, mStatement!!)
                }
            }
        })
        // With cancel turned off, doBack is what closes the picker on a back press.
        mSelector?.setCancelable(false)
    }

    private fun initTitleBar() {
        appNavBar.title = getStatementTitle(mStatement)
        appNavBar.setRightButton(R.drawable.ic_more_horiz_black_36dp, View.OnClickListener {
            // Comparing with false means nothing is shown when the picker was never built, because
            // null == false is false.
            if (mSelector?.isShowing == false) {
                mSelector?.show()
            }
        })
    }

    override fun onSendStatementSuccess(msg: String) {
        val builder = DialogBuilder(this).apply {
            withMessage(msg)
            withPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
        }
        builder.show()
    }

    override fun onSendStatementError(msg: String) {
        val builder = DialogBuilder(this).apply {
            // An empty message falls back to the generic send-failed text, and the button opens
            // the security settings through WebNavigator.
            withMessage(if (TextUtils.isEmpty(msg)) getString(R.string.send_email_failed) else msg)
            withPositiveButton(R.string.bind_right_now) { _, _ ->
                WebNavigator.openSecuritySettings(this@EmailPdfActivity)
            }
        }
        builder.show()
    }

    companion object {
        private const val EXTRA_STATEMENT = "statement"

        fun start(context: Context?, statement: Statement) {
            // A null context starts nothing; initData reads the statement back under the same key.
            context?.startActivity(Intent(context, EmailPdfActivity::class.java).apply {
                putExtra(EXTRA_STATEMENT, statement)
            })
        }
    }
}
