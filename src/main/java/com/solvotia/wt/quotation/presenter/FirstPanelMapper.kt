/*
 * Used as an RxJava map step so a list-returning quotation stream yields one PanelBean, with a
 * null list treated like an empty one.
 */
package com.solvotia.wt.quotation.presenter

import com.solvotia.wt.main.bean.PanelBean
import rx.functions.Func1

/**
 * 取列表首项，列表为空时返回空的 PanelBean
 */
internal object FirstPanelMapper : Func1<List<PanelBean>, PanelBean> {
    override fun call(t: List<PanelBean>?): PanelBean {
        return if (t != null && t.size > 0)
            t[0]
        else
            PanelBean()
    }

}
