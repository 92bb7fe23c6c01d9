/*
 * Callbacks that an account amount screen implements, on top of WaitingView: ad pictures, the
 * loaded amount result, or an empty-account notice.
 */
package com.solvotia.wt.mine.view;

import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.mine.model.bean.AccountAmountResult;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface AccountAmountView extends WaitingView {
    void onAdPics(List<Ad> adPics);

    void onAccountAmount(AccountAmountResult accountAmountResult);

    void onAccountEmpty();
}
