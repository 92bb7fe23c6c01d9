package com.garrevio.common.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 局部刷新扩展
 */
abstract class PayloadAdapter<T, K : BaseViewHolder>(list: List<T>?) :
    BaseQuickAdapter<T, K>(list) {

    /**
     * super.onBindViewHolder always runs first. An empty payload list falls back to
     * onBindViewHolder(holder, position), and any payload goes to convertPayload instead.
     */
    override fun onBindViewHolder(holder: K, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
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
