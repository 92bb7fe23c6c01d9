/*
 * Supplies a page-change listener that ignores every page index it receives.
 */
package com.solvotia.wt.widget

internal object NoOpPageListener : PagingScrollHelper.OnPageChangeListener {
    override fun onPageChanged(i: Int) {
        // No-Op
    }
}
