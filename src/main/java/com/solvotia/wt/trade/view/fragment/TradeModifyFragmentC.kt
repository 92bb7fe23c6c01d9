/*
 * Turns each CharSequence into an Observable emitting its String form, as an Rx Func1.
 */
package com.solvotia.wt.trade.view.fragment

import rx.Observable
import rx.functions.Func1

internal object TradeModifyFragmentC : Func1<CharSequence, Observable<out String>> {
    override fun call(charSequence: CharSequence): Observable<out String> = Observable.just(charSequence.toString())
}
