/*
 * An empty activity on BaseActivity, typed with a wildcard BasePresenter.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.main.BaseActivity
import com.garrevio.common.baseclass.BasePresenter

class TradeAssetsFunctionActivity : BaseActivity<BasePresenter<*>>()
