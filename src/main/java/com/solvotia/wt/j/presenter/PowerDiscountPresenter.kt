/*
 * Runs the HK power query through HkPowerRepository and turns the result into a discounted flag.
 * It then pushes view state and a success or failure callback to PowerDiscountView on the main
 * thread.
 */
package com.solvotia.wt.j.presenter

import com.solvotia.wt.hkpower.HkPowerRepository
import com.solvotia.wt.j.view.PowerDiscountView
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.HkPowerResultBean
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.ui.stateview.IStateView
import rx.android.schedulers.AndroidSchedulers

class PowerDiscountPresenter : BasePresenter<PowerDiscountView>() {

    private val powerModel: HkPowerRepository = HkPowerRepository()

    /**
     * Starts false and changes when a result arrives or when setPowerDiscounted is called;
     * isPowerDiscounted reads it.
     */
    private var powerDiscounted: Boolean = false

    fun isPowerDiscounted(): Boolean = powerDiscounted

    /** Queries the HK power status and reports the outcome to the view. */
    fun queryPowerDiscount() {
        powerModel.getHkPower()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<HkPowerResultBean>() {
                    override fun onResult(bean: HkPowerResultBean?) {
                        super.onResult(bean)
                        // Any non-null bean sets SUCCESS, even when its error code is non-zero, so
                        // the view can show SUCCESS together with the failure callback.
                        if (view != null && bean != null) {
                            view.setState(IStateView.ViewState.SUCCESS)
                        }
                        // Only errorNo 0 counts as discounted. A bean with errorNo 1, or a null
                        // bean, sets the flag false and calls onPowerDiscremFial.
                        if (bean != null && bean.getErrorNo() == 0) {
                            setPowerDiscounted(true)
                            view?.onPowerDiscremSuccess()
                        } else {
                            setPowerDiscounted(false)
                            view?.onPowerDiscremFial()
                        }
                        view?.resetRefreshStatus()
                    }

                    // An error leaves powerDiscounted at its previous value, whereas onResult sets
                    // it every time.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view?.setState(IStateView.ViewState.ERROR)
                        view?.onPowerDiscremFial()
                        view?.resetRefreshStatus()
                    }
                })
    }

    fun setPowerDiscounted(discounted: Boolean) {
        this.powerDiscounted = discounted
    }
}
