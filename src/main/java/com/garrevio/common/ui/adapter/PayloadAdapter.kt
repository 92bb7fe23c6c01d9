package com.garrevio.common.ui.adapter

import com.chad.library.a.a.b
import com.chad.library.a.a.d

/**
 * 局部刷新扩展
 */
abstract class PayloadAdapter<T, K : d>(list: List<T>?) :
    b<T, K>(list) {

    /**
     * super.w always runs first. An empty payload list falls back to v(holder, position), and any
     * payload goes to convertPayload instead.
     */
    override fun w(holder: K, position: Int, payloads: List<Any>) {
        super.w(holder, position, payloads)
        if (payloads.isEmpty()) {
            v(holder, position)
        } else {
            convertPayload(holder, position, payloads)
        }
    }

    /**
     * Called only with a non-empty payload list.
     */
    abstract fun convertPayload(holder: K, position: Int, payloads: List<Any>)
}
