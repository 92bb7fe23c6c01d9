/*
 * Loads quote data for a PanelDetailView: industry details, lab details, the old and new panel
 * layouts, and a summary of a linked main stock. Each load subscribes to an Rx stream from
 * QuotationClient or the lazily built PanelApiImpl, observes on the Android main thread, passes
 * the result to the view if one is attached, and registers the subscription through
 * addSubscription. loadPanel can chain into loadMainStockPanel, which shows the summary and then
 * broadcasts a StockInfoEvent on the default EventBus. The industry, lab and main-stock loads log
 * ApiException errors; the two panel loads leave errors to QuotationRequest's own handling.
 */
package com.solvotia.wt.quotation.presenter

import android.text.TextUtils
import com.solvotia.wt.data.api.PanelApi
import com.solvotia.wt.data.api.impl.PanelApiImpl
import com.solvotia.wt.home.view.PanelDetailView
import com.solvotia.wt.main.bean.IndustryBean
import com.solvotia.wt.main.bean.LabBean
import com.solvotia.wt.main.bean.NewPanelBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.net.QuotationClient
import com.solvotia.wt.quotation.net.QuotationRequest
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.net.ApiException
import com.garrevio.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class PricePresenter : BasePresenter<PanelDetailView>() {
    /**
     * Created on first use and then shared by loadNewPanel and loadPanel.
     */
    private val mPanelRepo: PanelApi by lazy {
        PanelApiImpl()
    }

    /**
     * 查询行业详情
     */
    fun loadIndustryDetail(marketType: MarketType?, k: String?) {
        val subscription: Subscription = QuotationClient.getInstance().fetchIndustryDetail(marketType, k)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : QuotationRequest<IndustryBean>(true) {
                    // This override does not call super, so for this request only the ApiException
                    // logging below runs on error.
                    override fun onErrorHandled(e: Throwable) {
                        if (e is ApiException) {
                            LogUtils.logException(e, "get_indu_detail getInduDetail Exception")
                        }
                    }

                    override fun onSuccess(industryBean: IndustryBean) {
                        // Fills in a missing industry code with the requested key, so the view
                        // always gets a code. For example, loading k = "X" when the reply has an
                        // empty induCode shows a bean whose induCode is "X".
                        if (TextUtils.isEmpty(industryBean.induCode)) {
                            industryBean.induCode = k
                        }
                        view?.showIndustry(industryBean)

                    }
                })
        // Registered with the base presenter, like every load here, so the presenter keeps hold of
        // the running request.
        addSubscription(subscription)
    }

    /**
     * 查询实验室详情
     */
    fun loadLabDetail(marketType: MarketType?, k: String?) {
        val subscription: Subscription = QuotationClient.getInstance().fetchLabDetail(marketType, k)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : QuotationRequest<LabBean>(true) {
                    override fun onErrorHandled(e: Throwable) {
                        if (e is ApiException) {
                            LogUtils.logException(e, "get_lab_detail getLabDetail Exception")
                        }
                    }

                    override fun onSuccess(labBean: LabBean) {
                        // Same fallback as for industries: an empty labId is replaced by the
                        // requested key before the view sees it.
                        if (TextUtils.isEmpty(labBean.labId)) {
                            labBean.labId = k
                        }
                        view?.showLab(labBean)

                    }
                })
        addSubscription(subscription)
    }


    /**
     * assetId is the asset the caller is showing; mainAssetId lists the assets to query, and only
     * the first returned panel is used.
     */
    public fun loadMainStockPanel(assetId: String, mainAssetId: List<String>) {
        mainAssetId?.let {
            // The query is always made against the HK market with 1 as its second argument, and
            // FirstPanelMapper turns the returned list into one PanelBean, or an empty bean if
            // nothing came back.
            val subscription: Subscription = QuotationClient.getInstance().fetchQuotations(MarketType.HK, 1, it).map(FirstPanelMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : QuotationRequest<PanelBean>() {

                        override fun onErrorHandled(e: Throwable?) {
                            // Unlike the industry and lab loads, this one runs the base error
                            // handling before logging.
                            super.onErrorHandled(e);
                            if (e is ApiException) {
                                LogUtils.logException(e, "get_quot_kv mainstock Exception")
                            }
                        }

                        override fun onSuccess(panelBean: PanelBean) {
                            view?.showPanelSummary(panelBean)
                            // The event carries both the requesting asset and the returned main
                            // stock's assetId, with a code type derived from the returned
                            // secSType, so EventBus subscribers can relate the two.
                            val event = StockInfoEvent(808,
                                    assetId,
                                    panelBean.assetId,
                                    StockCodeHelper.getCodeType(panelBean.secSType))
                            EventBus.getDefault().post(event)
                        }
                    })
            addSubscription(subscription)

        }
    }

    /**
     * 查询新版行情面板
     */
    fun loadNewPanel(marketType: MarketType?, k: String?) {
        val subscription: Subscription = mPanelRepo.getNewPanel(marketType, k).observeOn(AndroidSchedulers.mainThread()).subscribe(object : QuotationRequest<NewPanelBean>() {
            override fun onSuccess(panelBean: NewPanelBean) {
                k?.let {
                    // A response for any asset other than k is dropped, and a null k means nothing
                    // is ever shown.
                    if (k == panelBean.assetId) {
                        view?.showNewPanel(panelBean)
                    }
                }
            }
        })
        addSubscription(subscription)
    }

    fun loadPanel(marketType: MarketType?, panelType: Int, k: String?) {
        val subscription: Subscription = mPanelRepo.getPanel(marketType, panelType, k).observeOn(AndroidSchedulers.mainThread()).subscribe(object : QuotationRequest<PanelBean>() {
            override fun onSuccess(panelBean: PanelBean) {
                // Same rule as in loadNewPanel: only a panel whose assetId equals the non-null k
                // reaches the view.
                if (k != null && k == panelBean.assetId) {
                    view?.showPanelDetail(panelBean)
                    // Panel type 4 with a target asset triggers a second load. For k = "A" and
                    // targetAssetId = "B", this calls loadMainStockPanel("A", ["B"]), which shows
                    // B's summary and posts an event linking A to B.
                    if (panelType == 4 && !TextUtils.isEmpty(panelBean.targetAssetId)) {
                        loadMainStockPanel(k, arrayListOf(panelBean.targetAssetId))
                    }
                }
            }

        })
        addSubscription(subscription)
    }
}
