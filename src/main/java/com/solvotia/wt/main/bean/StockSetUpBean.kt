/*
 * Holds two private integer settings, a period and a VWAP value, each initialized to 1.
 */
package com.solvotia.wt.main.bean

class StockSetUpBean {

	private val mPeriod: Int = 1
	private val mStock_VWAP: Int = 1


}
