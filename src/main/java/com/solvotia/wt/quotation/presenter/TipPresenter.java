/*
 * Fetches a tip message of the given type through a TipModel created on first use and reports
 * success or failure to a TipView. Both market presenters forward their loadTip calls to an
 * instance of this class.
 */
package com.solvotia.wt.quotation.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.home.view.TipView;
import com.solvotia.wt.main.bean.TipBean;
import com.solvotia.wt.main.model.TipModel;
import com.garrevio.common.baseclass.BasePresenter;

public class TipPresenter extends BasePresenter {
    private TipView view;
    private TipModel tipModel;

    public TipPresenter(TipView view) {
        this.view = view;
    }

    public void loadTip(Context context, String type) {
        if (tipModel == null) {
            tipModel = new TipModel();
        }
        addSubscription(tipModel.getTipMessage(type).subscribe(new WaitingSubscriber<TipBean>(context, true) {

            @Override
            public void onErrorHandled(Throwable e) {
                // The constructor accepts any view, so both callbacks check for null before using
                // it.
                if (view != null) {
                    view.dealErrorStatus();
                }
            }

            @Override
            public void onSuccess(TipBean tipBean) {
                if (view != null) {
                    view.dealTipSuccess(tipBean);
                }
            }
        }));
    }
}
