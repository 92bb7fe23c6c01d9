/*
 * Top-level helpers, exposed to Java as StatementUtils, that turn a Statement into display text: a
 * dashed date and a title chosen by its type.
 */
@file:JvmName("StatementUtils")

package com.solvotia.wt.selfstock

import com.solvotia.wt.R
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.mine.model.bean.Statement

/**
 * 格式化账单日期显示
 */
fun formatStatementDate(statement: Statement?): String? {
    if (statement == null) return null
    var formattedDate: String? = ""
    val date = statement.date

    when (statement.type) {
        "daily" -> {
            // For example, "12345678" becomes "1234-56-78". Inserting at 6 before 4 keeps the
            // first position unshifted. Any other length or type returns an empty string.
            if (date!!.length == 8) {
                formattedDate = StringBuilder(date).insert(6, "-").insert(4, "-").toString()
            }
        }

        "monthly" -> {
            if (date!!.length == 6) {
                formattedDate = StringBuilder(date).insert(4, "-").toString()
            }
        }
    }
    return formattedDate
}

/**
 * 获取账单标题
 */
fun getStatementTitle(statement: Statement?): String? {
    if (statement == null) return null
    return when (statement.type) {
        "monthly" -> ResourceUtil.getString(R.string.service_month)
        "daily" -> ResourceUtil.getString(R.string.service_day)
        "fundMonthly" -> statement.title
        else -> ""
    }
}
