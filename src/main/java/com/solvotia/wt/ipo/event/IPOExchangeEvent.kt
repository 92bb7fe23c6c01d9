/*
 * Event object carrying an optional type string that is null by default and can be changed after
 * creation.
 */
package com.solvotia.wt.ipo.event

data class IPOExchangeEvent(var type: String? = null)
