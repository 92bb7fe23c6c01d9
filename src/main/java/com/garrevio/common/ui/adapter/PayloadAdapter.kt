package com.garrevio.common.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 局部刷新扩展
 */
abstract class PayloadAdapter<T, K : BaseViewHolder>(list: List<T>?) :
    BaseQuickAdapter<T, K>(list) {

    /**
     * An empty payload list falls back to the full bind onBindViewHolder(holder, position), and any
     * payload goes to convertPayload instead.
     */
    override fun onBindViewHolder(holder: K, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            convertPayload(holder, position, payloads)
        }
    }

    /**
     * Called only with a non-empty payload list.
     */
    abstract fun convertPayload(holder: K, position: Int, payloads: List<Any>)
}
