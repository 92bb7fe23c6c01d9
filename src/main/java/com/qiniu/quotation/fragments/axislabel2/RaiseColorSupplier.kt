/*
 * Supplies the raise color by calling StockColors.getUpColor on each request.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.main.util.StockColors

object RaiseColorSupplier {
  fun get(): Int {
    return StockColors.getUpColor()
  }
}
