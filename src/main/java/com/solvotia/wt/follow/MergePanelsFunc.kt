/*
 * Concatenates HK and US panel lists into a new list, HK entries first, without removing
 * duplicates. It serves as the zip combiner for panel requests.
 */
package com.solvotia.wt.follow

import com.solvotia.wt.main.bean.PanelBean
import rx.functions.Func2

/**
 * 港股/美股盘面合并转换器（函数接口）
 */
object MergePanelsFunc : Func2<List<PanelBean>, List<PanelBean>, List<PanelBean>> {
    override fun call(hkList: List<PanelBean>, usList: List<PanelBean>): List<PanelBean> {
        val result: MutableList<PanelBean> = ArrayList()
        result.addAll(hkList)
        result.addAll(usList)
        return result
    }
}
