package com.solvotia.wt.trade.view.fragment

import rx.c
import rx.k.e

internal object TradeModifyFragmentC : e<CharSequence, c<out String>> {
    /**
     * Maps each emitted text to a single-item stream of its string form, so the text is captured
     * once per emission.
     */
    override fun call(charSequence: CharSequence): c<out String> = c.z(charSequence.toString())
}
