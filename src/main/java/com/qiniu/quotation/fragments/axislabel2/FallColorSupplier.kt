/*
 * Supplies the fall color by calling StockColors.getDownColor on each request.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.main.util.StockColors

object FallColorSupplier {
  fun get(): Int {
    return StockColors.getDownColor()
  }
}
