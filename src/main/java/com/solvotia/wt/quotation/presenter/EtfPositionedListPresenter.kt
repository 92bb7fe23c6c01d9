/*
 * Drives a paged list of ETF holdings for a PositionedView, either stocks or industries depending
 * on the input type. Both methods ask the lazily created repo for 30 rows, run the request on the
 * io scheduler and deliver the result on the Android main thread. refreshPositionedList always
 * starts at offset 0, while loadMorePositioned starts at the stored skip. Each accepted page
 * stores the skip the server returns, so a refresh is expected before load-more calls. Every
 * subscription is passed to addSubscription.
 */
package com.solvotia.wt.quotation.presenter

import android.content.Context
import com.solvotia.wt.data.api.EtfPositionedRepo
import com.solvotia.wt.data.api.impl.EtfPositionedRepoImpl
import com.solvotia.wt.home.view.PositionedView
import com.solvotia.wt.network.BaseApiCallback
import com.solvotia.wt.quotation.repo.bean.EtfPositionedListBean
import com.solvotia.wt.quotation.view.activity.EtfPositionedListActivity
import com.garrevio.common.baseclass.BasePresenter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class EtfPositionedListPresenter : BasePresenter<PositionedView>() {

    private val mEtfPositionedListRepo: EtfPositionedRepo by lazy{
        EtfPositionedRepoImpl()
    }

    /**
     * This is the offset for the next load-more request. It is copied from the last accepted
     * bean.skip rather than counted here, and it stays at 0 until a page is accepted.
     */
    private var skip = 0         //分页读取历史数据 ， 与上一次获取相同时说明没有更多满足条件数据了

    fun loadMorePositioned(context: Context, confKey: String?, type: EtfPositionedListActivity.InputType?){
        // A type other than the two list kinds makes no request, and that is reported as a
        // load-more error.
        val observable: Observable<EtfPositionedListBean>? = when(type){
            EtfPositionedListActivity.InputType.ALL_STOCKS-> mEtfPositionedListRepo.getPositionedStocks(confKey,30,skip)
            EtfPositionedListActivity.InputType.ALL_INDUSTRIES-> mEtfPositionedListRepo.getPositionedIndustries(confKey,30,skip)
            else-> null
        }

        if(observable == null){
            view?.onMorePositionedListError()
            return
        }

        val subscriber: Subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: BaseApiCallback<EtfPositionedListBean>(context){
                    override fun onError(e: Throwable){
                        super.onError(e)
                        view?.onMorePositionedListError()
                    }
                    override fun onNext(bean: EtfPositionedListBean?){
                        if (bean == null){
                            view?.onMorePositionedListEmpty()
                            return
                        }

                        // A page counts as new when it has items or the server moved the offset.
                        // Example: with skip 30, a reply with empty items and skip 30 ends paging
                        // through onNoMorePositioned. Empty items with skip 60 are still passed
                        // on, and skip becomes 60.
                        if(bean.items.isNullOrEmpty().not() || skip != bean.skip){
                            view?.onMorePositionedList(bean.items)
                            skip = bean.skip
                        }else{
                            view?.onNoMorePositioned()
                        }
                    }

                })
        addSubscription(subscriber)
    }

    fun refreshPositionedList(context: Context, confKey: String?, type: EtfPositionedListActivity.InputType?){
        // A refresh ignores the stored skip and asks from offset 0. An unknown type only clears
        // the refresh indicator.
        val observable: Observable<EtfPositionedListBean>? = when(type){
            EtfPositionedListActivity.InputType.ALL_STOCKS-> mEtfPositionedListRepo.getPositionedStocks(confKey,30,0)
            EtfPositionedListActivity.InputType.ALL_INDUSTRIES-> mEtfPositionedListRepo.getPositionedIndustries(confKey,30,0)
            else-> null
        }

        if (observable == null) {
            view?.resetRefreshStatus()
            return
        }

        val subscriber: Subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: BaseApiCallback<EtfPositionedListBean>(context){
                    override fun onError(e: Throwable){
                        super.onError(e)
                        view?.onPositionedListError()
                        view?.resetRefreshStatus()
                    }
                    override fun onNext(bean: EtfPositionedListBean?){
                        // The refresh indicator is cleared before any branch, so it also stops
                        // when the reply is null or empty.
                        view?.resetRefreshStatus()

                        if (bean == null){
                            view?.onPositionedListError()
                            return
                        }

                        // Only a non-empty refresh updates skip. An empty one leaves the previous
                        // offset in place.
                        if(bean.items.isNullOrEmpty().not()){
                            view?.onPositionedList(bean.items)
                            skip = bean.skip
                        }else{
                            view?.onPositionedListEmpty()
                        }
                    }

                })
        addSubscription(subscriber)
    }
}
