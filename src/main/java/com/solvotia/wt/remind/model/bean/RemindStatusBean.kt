/*
 * Carries one subscription status flag, 0 by default.
 */
package com.solvotia.wt.remind.model.bean

data class RemindStatusBean(
        var subStatus: Int = 0
)
