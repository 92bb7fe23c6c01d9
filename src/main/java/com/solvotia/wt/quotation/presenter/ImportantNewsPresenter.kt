/*
 * Loads the important-news screen for an InformationView: an advert list from AdModel, and a news
 * list from the lazily created news API, paged by article id. A call with no article id is a
 * refresh, and a call with one appends a page. loadNextPage reuses the last article id seen. The
 * firstPage flag is sent with each request and turns false after the first reply that reaches
 * onNext. Replies are observed on the Android main thread, and each subscription goes to
 * addSubscription.
 */
package com.solvotia.wt.quotation.presenter

import android.content.Context
import android.text.TextUtils
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.data.api.ImportantNewsApi
import com.solvotia.wt.data.api.impl.ImportantNewsApiImpl
import com.solvotia.wt.home.view.InformationView
import com.solvotia.wt.main.bean.InformationBean
import com.solvotia.wt.main.model.AdModel
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.network.BaseApiCallback
import com.garrevio.common.baseclass.BasePresenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 重要新闻列表页面
 */
class ImportantNewsPresenter : BasePresenter<InformationView>(){

    /**
     * 广告模型
     */
    private val mAdModel by lazy{
        AdModel()
    }

    private val mImportantNewsRepo: ImportantNewsApi by lazy{
        ImportantNewsApiImpl()
    }

    /**
     * 上一次拉取数据的最后一条newsId
     */
    private var lastArtId: String? = null

    /**
     * 首次进入 首次加载是true，加载下一页是false
     */
    private var firstPage:Boolean = true




    /**
     * 加载 重要新闻广告
     */
    fun loadAdPics(context: Context){
        val subscription: Subscription = mAdModel.getAd("1007")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: ApiSubscriber<List<Ad>>(context){
                    override fun onNext(adList: List<Ad>?){
                        // Replies that arrive after the view has detached are dropped.
                        if (null == view){
                            return
                        }
                        if (adList != null && adList.isNotEmpty()){
                            view?.onAdPics(adList)
                        }else{
                            view?.showLoading()         //广告加载不出来就显示loading
                        }
                    }
                })
        addSubscription(subscription)
    }

    /**
     * 加载下一页
     */
    fun loadNextPage(context: Context){
        // Until a page with items has arrived, lastArtId is null, so this call is handled as a
        // refresh rather than as a next page.
        loadInformation(context,lastArtId, PAGE_SIZE)
    }

    /**
     * 加载重要新闻列表
     * @param  artId 上一次最后一条新闻的id
     * @param pageSize 页面大小
     */
    fun loadInformation(context: Context, artId: String? = null, pageSize: Int = PAGE_SIZE){
        // A null or empty id means refresh. This is fixed when the request starts and decides the
        // branch in both reply handlers.
        val isRefresh = TextUtils.isEmpty(artId)
        val disposable: Subscription = mImportantNewsRepo.getImportantNews(artId, pageSize, firstPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: BaseApiCallback<List<InformationBean>>(context){
                    override fun onError(e: Throwable){
                        super.onError(e)
                        view ?: return
                        // On refresh the error goes to showMoreError and the refresh indicator is
                        // cleared. A next-page failure goes to showError.
                        if(isRefresh){
                            view?.showMoreError(e)
                            view?.resetRefreshStatus()
                        }else{
                            view?.showError(e)
                        }
                    }
                    override fun onNext(soureList: List<InformationBean>?){
                        view ?: return
                        if (soureList != null && soureList.isNotEmpty()){
                            if(isRefresh){
                                view?.showInformation(soureList)
                                view?.resetRefreshStatus()
                            }else{
                                view?.showMoreInformation(soureList)
                            }

                            val lastArt = soureList[soureList.size-1]       //获取最后一条新闻artId
                            // The last item's id becomes the cursor for loadNextPage. An empty
                            // reply keeps the old cursor.
                            lastArtId = lastArt.artId
                        }else{
                            // An empty refresh only stops the loading and refresh indicators,
                            // while an empty next page shows the empty state.
                            if (isRefresh){
                                view?.hideLoading()
                                view?.resetRefreshStatus()
                            }else{
                                view?.showEmpty()
                            }
                        }
                        // This is set after any delivered reply, empty or not, but not after an
                        // error, so a failed first request is sent again with firstPage still
                        // true.
                        firstPage = false
                    }
                })

        addSubscription(disposable)
    }

    companion object {
        /**
         * The default row count for both loadInformation and loadNextPage.
         */
        private const val PAGE_SIZE = 30
    }
}
