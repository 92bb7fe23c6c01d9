/*
 * Extends IpoDetailView with a way to show a message and to dismiss loading.
 */
package com.solvotia.wt.ipo.view

interface IpoDetailActionView : IpoDetailView {

    fun showMessage(message: String)

    fun dismissLoading()
}
