/*
 * Creates a new MainCompositionAdapter on every invocation, as a zero-argument factory function.
 */
package com.solvotia.wt.quotation.view.fragment

import com.solvotia.wt.quotation.view.adapter.MainCompositionAdapter

internal object MainCompositionAdapterFactory : () -> MainCompositionAdapter {
    override fun invoke() = MainCompositionAdapter()
}
