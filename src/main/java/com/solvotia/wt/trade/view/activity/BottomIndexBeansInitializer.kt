/*
 * Supplies a new, empty mutable list of IndexBean each time it is invoked.
 */
package com.solvotia.wt.trade.view.activity

import com.solvotia.wt.main.bean.IndexBean

private object BottomIndexBeansInitializer : () -> MutableList<IndexBean> {
    override fun invoke() = mutableListOf<IndexBean>()
}
