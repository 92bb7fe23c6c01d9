/*
 * Shows function tiles from untyped items, each taken as a Pair of a drawable resource id and a
 * label.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.Pair

class TransactionFunctionAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.itme_transaction_function) {

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        // Unchecked cast: an item that is not a Pair throws ClassCastException here, while a null
        // item passes as null and binds nothing.
        val itemVM = item as Pair<Int, String>?
        convertFunction(holder, itemVM)
    }

    protected fun convertFunction(holder: BaseViewHolder?, itemVM: Pair<Int, String>?) {
        if (null!=holder && null!=itemVM){
            holder.setText(R.id.tv_itme_func_text, itemVM.second)
            holder.setImageResource(R.id.iv_itme_func_03, itemVM.first)
        }
    }
}
