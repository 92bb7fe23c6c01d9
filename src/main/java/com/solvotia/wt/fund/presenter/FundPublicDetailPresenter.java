/*
 * Drives the public fund detail screen through separate requests: detail and worth loads, a
 * trade-restriction check, watchlist status, the group list, adding or removing the fund, and
 * creating a group. Every request is observed on the Android main thread and registered with
 * addSubscription. Results reach the view only while one is attached, so answers that arrive after
 * detaching are dropped. Both ways of adding to the watchlist end in onStocksAdded, which also
 * posts a QuoteInfo on the default EventBus.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.solvotia.wt.api.ApiSubscriber;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.solvotia.wt.financial.model.bean.FundPublicWorthResultBean;
import com.solvotia.wt.fund.api.PublicDetailApi;
import com.solvotia.wt.fund.api.PublicWorthApi;
import com.solvotia.wt.main.bean.AddSelfGroupSuccessBody;
import com.solvotia.wt.main.bean.AttentionStatusBean;
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean;
import com.solvotia.wt.main.bean.SelfGroupListNoTitle;
import com.solvotia.wt.main.event.QuoteInfo;
import com.solvotia.wt.main.login.TriggerListener;
import com.solvotia.wt.main.view.widget.DialogTradeCompliance;
import com.solvotia.wt.mvp.view.FundPublicDetailView;
import com.garrevio.common.baseclass.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Public fund detail: the fund's detail and net worth chart, the trade-permission check before
 * buying, and following the fund in the watchlist groups.
 */
public class FundPublicDetailPresenter extends BasePresenter<FundPublicDetailView> {

    /**
     * One instance of each API per presenter, reused by every call.
     */
    private final PublicDetailApi detailModel = new PublicDetailApi();
    private final PublicWorthApi worthModel = new PublicWorthApi();
    /**
     * A single dialog per presenter; checkBeforeTrade reuses it and tests whether it is showing,
     * so repeated checks do not stack copies.
     */
    private final DialogTradeCompliance tradeComplianceDialog = new DialogTradeCompliance();

    public void loadFundDetail(Context context, String fundId) {
        // observeOn moves the callbacks to the main thread, so the view can touch its widgets
        // directly.
        addSubscription(detailModel.getPublicDetail(fundId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<FundPublicDetailResult>(context) {
                    @Override
                    public void onSuccess(FundPublicDetailResult result) {
                        if (view != null) {
                            view.onDetailInfo(result);
                        }
                    }

                    @Override
                    public void onErrorHandled(Throwable e) {
                        // The view gets onDetailInfoError only after WaitingSubscriber's own
                        // handling. Because it is a separate callback from onFundWorthError, the
                        // two failures can be told apart.
                        super.onErrorHandled(e);
                        if (view != null) {
                            view.onDetailInfoError(e);
                        }
                    }
                }));
    }

    /**
     * dateType is passed to the API unchanged, and the view receives the whole result in
     * onFundWorth.
     */
    public void loadFundWorth(Context context, String fundId, String dateType) {
        addSubscription(worthModel.getPublicWorth(fundId, dateType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<FundPublicWorthResultBean>(context) {
                    @Override
                    public void onSuccess(FundPublicWorthResultBean result) {
                        if (view != null) {
                            view.onFundWorth(result);
                        }
                    }

                    @Override
                    public void onErrorHandled(Throwable e) {
                        super.onErrorHandled(e);
                        if (view != null) {
                            view.onFundWorthError(e);
                        }
                    }
                }));
    }

    /**
     * Runs the listener when the client may trade; otherwise shows the compliance dialog.
     */
    public void checkBeforeTrade(FragmentActivity activity, TriggerListener listener) {
        // Uses ApiSubscriber rather than WaitingSubscriber. The listener runs only from onResult,
        // so a failed request never calls it here.
        addSubscription(SecurityApiClient.getInstance().getTradeRestriction()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ClientTradeRestrictionBean>(activity, false) {
                    @Override
                    public void onResult(ClientTradeRestrictionBean bean) {
                        // A null body neither runs the listener nor shows the dialog.
                        if (bean == null) {
                            return;
                        }
                        // Only a status of 1 runs listener.onTrigger; every other status goes to
                        // the dialog branch.
                        if (bean.getRestrictionStatus() == 1) {
                            listener.onTrigger();
                        } else if (tradeComplianceDialog.getDialog() == null || !tradeComplianceDialog.getDialog().isShowing()) {
                            tradeComplianceDialog.setTradeRestriction(bean);
                            tradeComplianceDialog.setListener(new TradeComplianceListener());
                            tradeComplianceDialog.show(activity.getSupportFragmentManager(), "DialogTradeCompliance");
                        }
                    }
                }));
    }

    /**
     * There is no error override here, so a failed request brings the view no attention callback;
     * a null body is dropped too.
     */
    public void queryAttentionStatus(Context context, String fundId) {
        addSubscription(SecurityApiClient.getInstance().getAttentionStatus(fundId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<AttentionStatusBean>(context) {
                    @Override
                    public void onSuccess(AttentionStatusBean bean) {
                        if (bean != null && view != null) {
                            view.onAttentionStatus(bean);
                        }
                    }
                }));
    }

    /**
     * Delivers the full group list to onGetSelfGroupList; as with the status query, a failure
     * brings no view callback.
     */
    public void loadGroupList(Context context) {
        addSubscription(SecurityApiClient.getInstance().getAllSelfGroups()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<SelfGroupListNoTitle>(context) {
                    @Override
                    public void onSuccess(SelfGroupListNoTitle result) {
                        if (view != null) {
                            view.onGetSelfGroupList(result);
                        }
                    }
                }));
    }

    /**
     * Follows the assets in the default group.
     */
    @SuppressWarnings("unchecked")
    public void addStocks(Context context, List<String> assetIds) {
        // The success body is ignored; only the fact of success matters, and it goes on to
        // onStocksAdded.
        addSubscription(SecurityApiClient.getInstance().addSelfStocks(assetIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<Object>(context) {
                    @Override
                    public void onSuccess(Object bean) {
                        onStocksAdded();
                    }
                }));
    }

    @SuppressWarnings("unchecked")
    public void addStocksToGroups(Context context, List<String> groupIds, List<String> assetIds) {
        // Sends both id lists in one request, then ends the same way as addStocks.
        addSubscription(SecurityApiClient.getInstance().bindGroupsAndAssets(groupIds, assetIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<Object>(context) {
                    @Override
                    public void onSuccess(Object bean) {
                        onStocksAdded();
                    }
                }));
    }

    private void onStocksAdded() {
        if (view != null) {
            view.onAddStockSuccess();
        }
        // Posted whether or not a view is attached, so other EventBus subscribers hear of the
        // change even after this screen has gone.
        EventBus.getDefault().post(new QuoteInfo(1002));
    }

    @SuppressWarnings("unchecked")
    public void cancelAttention(Context context, String groupId, List<String> assetIds) {
        // Removes the assets from the single given group. The view learns of it through
        // onCancelAttantion, and unlike adding, no EventBus event is posted.
        addSubscription(SecurityApiClient.getInstance().removeGroupStocks(groupId, assetIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<Object>(context) {
                    @Override
                    public void onSuccess(Object bean) {
                        if (view != null) {
                            view.onCancelAttantion();
                        }
                    }
                }));
    }

    /**
     * Creates a watchlist group; the view then adds the fund to it with the new group id.
     */
    public void createGroup(Context context, String groupName) {
        addSubscription(SecurityApiClient.getInstance().addSelfGroup(groupName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<AddSelfGroupSuccessBody>(context) {
                    @Override
                    public void onSuccess(AddSelfGroupSuccessBody bean) {
                        // A null body or a missing view drops the result, so no group id reaches
                        // the view.
                        if (bean != null && view != null) {
                            view.onAddGroupSuccessNew(bean.getGroupId());
                        }
                    }
                }));
    }
}
