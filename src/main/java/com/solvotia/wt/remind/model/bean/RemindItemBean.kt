/*
 * Holds one reminder rule for an asset; -1 and empty strings serve as unset defaults. It is the
 * only Serializable bean here.
 */
package com.solvotia.wt.remind.model.bean

import java.io.Serializable

data class RemindItemBean(
        var action: String = "",
        var assetId: String = "",
        var condition: Int = -1,
        var desc: String = "",
        var frequency: Int = -1,
        var id: Int = -1,
        var sort: Int = -1,
        var status: Int = -1,
        var userId: String = "",
        var value: String = ""
) : Serializable
