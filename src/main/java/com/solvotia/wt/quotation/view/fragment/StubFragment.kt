/*
 * Declares a BaseStateFragment that also acts as its own WaitingView; loadData throws
 * NullPointerException for any argument.
 */
package com.solvotia.wt.quotation.view.fragment

import com.solvotia.wt.main.BaseStateFragment
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.baseclass.WaitingView

class StubFragment : BaseStateFragment<BasePresenter<WaitingView>>(), WaitingView {

    fun loadData(error: String?) {
        throw NullPointerException()
    }
}
