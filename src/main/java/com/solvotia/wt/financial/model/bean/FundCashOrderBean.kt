/*
 * Holds one fund order record as read-only values: identifiers, amounts, fee and prices, status
 * codes with descriptions, dates with tips, two flags and a nested SimpleProductRespResult.
 */
package com.solvotia.wt.financial.model.bean

/**
 * Every field has a default: text, amounts and dates are Strings defaulting to empty, the flags
 * default to false and the nested value is a new SimpleProductRespResult(). So the no-argument
 * constructor never yields null fields, and equals and copy cover every property.
 */
data class FundCashOrderBean(
    val orderNo: String = "",
    val orderType: String = "",
    val orderTypeDesc: String = "",
    val currency: String = "",
    val amount: String = "",  //认购金额
    val fee: String = "",
    val navPrice: String = "",

    val expectSubmitTime: String = "",
    val expectConfirmTime: String = "",
    val orderStatus: String = "",
    val confirmDate: String = "",
    val confirmNavPrice: String = "",
    val confirmPosition: String = "",
    val orderStatusDesc: String = "",
    val tradeStatus: String = "",
    val tradeStatusDesc: String = "",
    val resultStatus: String = "",
    val resultStatusDesc: String = "",
    val settlementAmount: String = "",
    val differenceAmount: String = "",
    val paymentDate: String = "",
    val settleDate: String = "",
    val createTime: String = "",
    val cancelDate: String = "",
    val checkDate: String = "",
    val updateTime: String = "",
    val cancelDateTips: String = "",
    val checkDateTips: String = "",
    val paymentDateTips: String = "",
    val settleDateTips: String = "",
    val makeUpEnable: Boolean = false,
    val cancelStatus: Boolean = false,
    val simpleProductResp: SimpleProductRespResult = SimpleProductRespResult(),
)
