/*
 * Turns each CharSequence into a one-item Observable of its String, the shape an Rx flatMap takes.
 */
package com.solvotia.wt.trade.view.activity

import rx.Observable
import rx.functions.Func1

private object CharSequenceToStringMapper : Func1<CharSequence, Observable<out String>> {
    override fun call(v: CharSequence) = Observable.just(v.toString())
}
