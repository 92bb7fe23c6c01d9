/*
 * Returns step 1 for a zoom scale of 0.9 or above, otherwise 2.
 */
package com.qiniu.quotation.fragments.axislabel2

/**
 * K线图缩放
 *
 * */
internal object KZoomStepTier4 : Function1<Float, Int> {
    override operator fun invoke(p1: Float): Int {
        return if (p1 >= 0.9) 1 else 2
    }
}
