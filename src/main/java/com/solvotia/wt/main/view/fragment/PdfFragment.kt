/*
 * Shows a PDF whose URL is passed in the fragment arguments, by downloading it to app storage
 * first and then rendering the local file. newInstance stores the URL, initLayout reads it back
 * and picks the EMPTY or LOADING state, and onLoadData starts the download through loadPdf. The
 * download result comes back on the main thread and moves the view state to SUCCESS, where the
 * PDFView is loaded, or to ERROR. Views are looked up through a small id-keyed cache that is
 * cleared in onDestroyView.
 */
package com.solvotia.wt.main.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import butterknife.ButterKnife
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.ReportingSubscriber
import com.github.barteksc.pdfviewer.PDFView
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.net.download.FileDownloader
import com.garrevio.common.ui.stateview.IStateView
import rx.android.schedulers.AndroidSchedulers
import java.io.File

/**
 * 直接展示Pdf
 */
class PdfFragment() : BaseStateFragment<BasePresenter<*>>() {

    companion object {
        @JvmStatic
        fun newInstance(pdfUrl: String?): PdfFragment {
            // The URL goes under the "pdfUrl" key, which initLayout reads back; a null URL is
            // stored as-is and later leads to the EMPTY state.
            val fragment = PdfFragment()
            val data = Bundle()
            data.putString("pdfUrl", pdfUrl)
            fragment.arguments = data
            return fragment
        }
    }

    /**
     * Set only in initLayout from the arguments, and used by loadPdf as the download source.
     */
    private var pdfUrl: String? = null

    override fun initLayout(view: View) {
        super.initLayout(view)
        ButterKnife.bind(this, view)
        pdfUrl = arguments?.getString("pdfUrl")
        // TextUtils.isEmpty treats both null and "" as empty, so either shows EMPTY; any other
        // value shows LOADING until the download callbacks set SUCCESS or ERROR.
        if (TextUtils.isEmpty(pdfUrl)) {
            setState(IStateView.ViewState.EMPTY)
        } else {
            setState(IStateView.ViewState.LOADING)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_pdf
    }

    override fun onDestroy() {
        super.onDestroy()
        // The nullable cast tolerates findCachedViewById returning null here.
        val pdfView = findCachedViewById(R.id.pdfView) as PDFView?
        pdfView?.recycle()
    }

    override fun onLoadData() {
        super.onLoadData()
        loadPdf()
    }

    private fun loadPdf() {
        // Each call builds a new file name from the current time in milliseconds, so a load at
        // 1234 ms writes filesDir/acmetrade/pdf/1234.pdf and repeated loads do not overwrite
        // earlier files.
        val appFile = "${requireContext().filesDir.absolutePath}${File.separator}acmetrade${File.separator}pdf${File.separator}${System.currentTimeMillis()}.pdf"
        //下载到本地后再打开
        addSubscription(FileDownloader.create2(null, "https://www.acmetrade.example/").downloadToFile(pdfUrl, appFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<File>() {
                    // Runs on the main thread because of observeOn, so the state change and
                    // PDFView setup can touch views directly; the document opens at page 0 with
                    // swipe and double-tap enabled.
                    override fun onSuccess(file: File) {
                        setState(IStateView.ViewState.SUCCESS)
                        (findCachedViewById(R.id.pdfView) as PDFView).fromFile(file)
                                .enableSwipe(true)
                                .enableDoubletap(true)
                                .defaultPage(0)
                                .load()
                    }

                    // A failed download only logs the message and shows the ERROR state; no retry
                    // is started here.
                    override fun onError(throwable: Throwable) {
                        Log.e("result", "onError: ${throwable.message}")
                        setState(IStateView.ViewState.ERROR)
                    }
                }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the hierarchy being destroyed. Clearing the cache stops
        // findCachedViewById from handing out old views after the layout is recreated.
        clearCachedViews()
    }

    /**
     * Created lazily on the first lookup and keyed by view id.
     */
    private var cachedViews: HashMap<Int, View?>? = null

    /**
     * 清空View缓存
     */
    fun clearCachedViews() {
        cachedViews?.clear()
    }

    /**
     * 获取控件
     */
    fun findCachedViewById(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // A cached view is returned directly; on a miss the id is searched in the current root
        // view.
        var view = cachedViews!![id]
        if (view == null) {
            // If there is no root view or the id is not found, null is returned without caching,
            // so a later call searches again.
            view = getView()?.findViewById(id) ?: return null
            cachedViews!![id] = view
        }
        return view
    }
}
