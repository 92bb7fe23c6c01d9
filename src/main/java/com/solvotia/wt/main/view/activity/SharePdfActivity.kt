/*
 * Follows the same flow as the plain PDF viewer, with two extra intent values for sharing. start
 * packs the title, URL, share logo and share title. initLayout initialises MobSDK, reads the four
 * values, and then sets the nav bar title, the share button and the PdfFragment. Sharing is handed
 * to ShareUtils when the button is tapped.
 */
package com.solvotia.wt.main.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.util.ShareUtils
import com.solvotia.wt.main.view.fragment.PdfFragment
import com.garrevio.common.baseclass.BasePresenter
import com.mob.MobSDK

/**
 * PDF viewer with a share button that shares the document's address under the share title.
 */
class SharePdfActivity: BaseActivity<BasePresenter<*>>() {
    private var title: String? = null
    private var url: String? = null
    private var shareLogo: String? = null
    private var shareTitle: String? = null

    private var pdfFragment: PdfFragment? = null

    override fun getStatisticsName(): String {
        // A missing title gives just -PDF.
        return "${title ?: ""}-PDF"
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pdf
    }

    override fun getPresenter(): BasePresenter<*>? {
        return null
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // MobSDK is initialised before initView wires the share button that calls ShareUtils.
        MobSDK.init(this)
        initData()
        initView()
    }

    private fun initData() {
        title = intent.getStringExtra(EXTRA_TITLE)
        url = intent.getStringExtra(EXTRA_URL)
        shareLogo = intent.getStringExtra(EXTRA_SHARE_LOGO)
        shareTitle = intent.getStringExtra(EXTRA_SHARE_TITLE)
    }

    fun initView() {
        appNavBar.title = title
        appNavBar.setRightButton(R.drawable.icon_share, View.OnClickListener {
            // A null share title falls back to the page title, while the logo and URL go through
            // as received, even when null.
            ShareUtils.share(this, shareTitle ?: title, shareLogo, url, title)
        })
        pdfFragment = PdfFragment.newInstance(url)
        replaceFragment(R.id.container, pdfFragment)
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"
        private const val EXTRA_SHARE_LOGO = "shareLogo"
        private const val EXTRA_SHARE_TITLE = "shareTitle"

        @JvmStatic
        fun startActivity(context: Context?, title: String, url: String, shareTitle: String, shareLogo: String) {
            // The arguments reach putExtra in a different order than they are declared, but each
            // goes under its own key, so initData still reads every one correctly.
            context?.startActivity(Intent(context, SharePdfActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_SHARE_LOGO, shareLogo)
                putExtra(EXTRA_SHARE_TITLE, shareTitle)
            })
        }
    }
}
