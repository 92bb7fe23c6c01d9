/*
 * Form for changing the trade password. submit requires the current password to be filled and the
 * new one to have exactly six characters, shows a waiting dialog, and sends both through
 * BariteService.fetchFundInfo. The result is observed on the main thread: success shows a toast
 * and finishes the page, and failure shows a toast with the error message. The dialog is dismissed
 * in both cases.
 */
package com.solvotia.wt.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.util.ToastHelper;
import com.garrevio.common.baseclass.BasePresenter;

/**
 * 交易密码仍为初始密码时的提示页：输入当前密码和新密码后修改（account/passwd_mdy）。
 */
public class TradePsdTipActivity extends BaseActivity {

    /**
     * Exact length the new password must have; five or seven characters are both refused.
     */
    private static final int PASSWORD_LENGTH = 6;

    private EditText etOld;
    private EditText etNew;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TradePsdTipActivity.class);
        // Starting from a context that is not an Activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_trade_psd_tip;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        appNavBar.setTitle(getString(R.string.trade_password_title));
        etOld = rootView.findViewById(R.id.et_trade_psd_old);
        etNew = rootView.findViewById(R.id.et_trade_psd_new);
        rootView.findViewById(R.id.btn_trade_psd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String oldPassword = etOld.getText().toString();
        String newPassword = etNew.getText().toString();
        // Only the new password's length is checked; the current one only has to be non-empty.
        // Both failures show the same hint and send nothing.
        if (TextUtils.isEmpty(oldPassword) || newPassword.length() != PASSWORD_LENGTH) {
            ToastHelper.showToast(R.string.trade_psd_new_hint);
            return;
        }
        // Shown before the request and dismissed in both outcomes below.
        showWaiting(null, false);
        // The subscription is registered with the base activity through addSubscription. observeOn
        // moves the callbacks to the main thread, where the toast and finish must run.
        addSubscription(BariteService.getInstance().fetchFundInfo(oldPassword, newPassword)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissWaiting();
                        ToastHelper.showToast(R.string.modify_success);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaiting();
                        // The exception's message fills the placeholder in modify_fail.
                        ToastHelper.showToastText(getString(R.string.modify_fail, e.getMessage()));
                    }
                }));
    }

    @Override
    public BasePresenter getPresenter() {
        // There is no presenter; this page makes its request directly in submit.
        return null;
    }
}
