/*
 * Loads the repayment details for the attached view. It first requests the fund account, then
 * feeds that account's cash account and cash account type, the stock account from AccountHelper
 * and the caller's query parameter into the repayment query. The result or error is passed on to
 * the view. The chain is registered with addSubscription, and each callback first checks whether
 * the view is still attached.
 */
package com.solvotia.wt.trade.presenter;

import android.content.Context;

import com.solvotia.wt.ipo.contract.RepaymentView;
import com.solvotia.wt.ipo.repository.RepaymentRepository;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.trade.model.bean.RepaymentInfoResult;
import com.garrevio.common.baseclass.BasePresenter;

import rx.Observable;
import rx.functions.Func1;

public class RepaymentPresenter extends BasePresenter<RepaymentView> {

    /**
     * Created once in the constructor and reused by every query call.
     */
    private RepaymentRepository repaymentModel ;

    public RepaymentPresenter() {
        repaymentModel = new RepaymentRepository();
    }

    /*获取显示信息*/
    public void queryRepaymentInfo(final Context context, final String queryParam) {

        // flatMap makes the repayment request wait for the fund account, because its cash account
        // fields are required arguments.
        addSubscription(FundAccountRepository.getFundAccount()
                .flatMap(new Func1<FundAccountBean, Observable<RepaymentInfoResult>>() {
                    @Override
                    public Observable<RepaymentInfoResult> call(FundAccountBean fundAccountBean) {
                        return repaymentModel.queryRepaymentInfo(queryParam, AccountHelper.getStockAccount(), fundAccountBean.getCash_account(),
                                fundAccountBean.getCash_account_type());
                    }
                }).subscribe(new WaitingSubscriber<RepaymentInfoResult>(context) {
                            @Override
                            public void onFailure(Throwable throwable) {
                                // The base subscriber's failure handling runs before the null view
                                // check, so it still happens when the view has been detached.
                                super.onFailure(throwable);
                                if (view == null)
                                    return;
                                view.onRepaymentInfoError(throwable);
                            }

                            @Override
                            public void onSuccess(RepaymentInfoResult o) {
                                // A response can arrive after the view has gone, so results are
                                // dropped rather than delivered to a null view.
                                if (view == null)
                                    return;

                                view.onRepaymentInfo(o);
                            }
                        }));
    }




}
