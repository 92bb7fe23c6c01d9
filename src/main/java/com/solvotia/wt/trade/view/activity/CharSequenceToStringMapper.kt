package com.solvotia.wt.trade.view.activity

import rx.c
import rx.functions.Func1

private object CharSequenceToStringMapper : Func1<CharSequence, c<out String>> {
    /**
     * Wraps each text value as a single String emission.
     */
    override fun call(v: CharSequence) = c.z(v.toString())
}
