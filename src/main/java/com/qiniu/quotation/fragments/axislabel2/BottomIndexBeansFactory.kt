/*
 * Supplies the bottom indicator list; each call returns a new, empty ArrayList.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.main.bean.IndexBean

/**
 * 底部指标列表
 *
 * */
internal object BottomIndexBeansFactory : Function0<List<IndexBean>> {
    override operator fun invoke(): List<IndexBean> {
        return ArrayList()
    }
}
