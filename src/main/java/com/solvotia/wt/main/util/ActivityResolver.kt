/*
 * Maps one package-plus-host name to IpoDetailsActivity's class name; any other input comes back
 * as the plain concatenation.
 */
package com.solvotia.wt.main.util

import com.solvotia.wt.ipo.view.activity.IpoDetailsActivity

object ActivityResolver {
    fun resolveActivityName(packageName: String, host: String) = when(packageName + host) {
        "com.solvotia.wt.ipo.view.activity.IpoDetailActivity" -> IpoDetailsActivity::class.java.name
        else -> packageName + host
    }
}
