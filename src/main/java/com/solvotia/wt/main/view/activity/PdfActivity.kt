/*
 * Plain PDF viewer. start puts a title and a URL into the intent, and initLayout reads them back.
 * It then shows the title in the nav bar and the URL in a PdfFragment, with no presenter behind
 * the page.
 */
package com.solvotia.wt.main.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.view.fragment.PdfFragment
import com.garrevio.common.baseclass.BasePresenter

class PdfActivity: BaseActivity<BasePresenter<*>>() {
    private var title: String? = null
    private var url: String? = null

    override fun getStatisticsName(): String {
        // A missing title gives just -PDF.
        return "${title ?: ""}-PDF"
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pdf
    }

    /**
     * Returns null, since the page makes no requests of its own.
     */
    override fun getPresenter(): BasePresenter<*>? {
        return null
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // initData comes first because initView uses title and url.
        initData()
        initView()
    }

    private fun initData() {
        title = intent.getStringExtra(EXTRA_TITLE)
        url = intent.getStringExtra(EXTRA_URL)
    }

    private fun initView() {
        appNavBar.title = title
        replaceFragment(R.id.container, PdfFragment.newInstance(url))
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun startActivity(context: Context?, title: String, url: String) {
            // A null context starts nothing, and these keys match the ones initData reads.
            context?.startActivity(Intent(context, PdfActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_URL, url)
            })
        }
    }
}
