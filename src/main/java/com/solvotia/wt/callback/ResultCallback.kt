/*
 * Functional callback receiving an integer result code and an untyped, nullable message.
 */
package com.solvotia.wt.callback

fun interface ResultCallback {
    fun onResult(code: Int, msg: Any?)
}
