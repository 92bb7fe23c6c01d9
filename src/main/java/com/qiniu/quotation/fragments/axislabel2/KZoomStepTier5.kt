/*
 * Same mapping as KZoomStepTier4: step 1 at a scale of 0.9 or above, otherwise 2.
 */
package com.qiniu.quotation.fragments.axislabel2

/**
 * K线图缩放
 *
 * */
internal object KZoomStepTier5 : Function1<Float, Int> {
    override operator fun invoke(p1: Float): Int {
        if (p1 >= 0.9) {
            return 1
        } else {
            return 2
        }
    }
}
