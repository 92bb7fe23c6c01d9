/*
 * Shows a trade-restriction notice built from a ClientTradeRestrictionBean supplied before
 * display. initData fills the tip from the bean's description and labels the action button
 * according to account state. The go button calls onConfirm and then opens either account opening
 * or the deposit page; the cancel button calls onCancel. Both buttons dismiss the dialog
 * afterwards.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.AccountHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.ui.BaseDialogFragment;

public class DialogTradeCompliance extends BaseDialogFragment {

    @BindView(R.id.tv_compliance_tip)
    TextView tvComplianceTip;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_go)
    TextView tvGo;
    /**
     * Must be set before initData runs; if it is still null, the tip and the button label stay as
     * the layout defines them.
     */
    private ClientTradeRestrictionBean tradeRestriction;

    public void setTradeRestriction(ClientTradeRestrictionBean tradeRestriction) {
        this.tradeRestriction = tradeRestriction;

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 80% of the screen width, so a 1440 px display gives 1152 px.
            int width = (int) (dm.widthPixels * 0.8);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trade_compliance_dialog;
    }

    @Override
    protected void initData() {
        super.initData();
        if(tradeRestriction==null){
            return;
        }
        // An exception from the account checks or from reading the bean is sent to Bugly's crash
        // report instead of being thrown. Text set before the failure stays on screen.
        try {

            // The checks run in order, so if the open-but-unfunded check also holds, the deposit
            // label overwrites the account-opening label.
            if (AccountHelper.isAccountNotOpened()||AccountHelper.isAuditPending()) {
                tvGo.setText(getString(R.string.go_to_open));
            }
            if (AccountHelper.isOpenNotFunded()) {
                tvGo.setText(getString(R.string.goto_deposite));
            }
            tvComplianceTip.setText(tradeRestriction.getDesc());
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @OnClick({R.id.tv_go, R.id.tv_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go:
                if (listener != null) {
                    // The listener hears the confirm before navigation starts and before the
                    // dialog dismisses.
                    listener.onConfirm();
                }
                // Leads where the label chosen in initData says: account opening for an account not
                // opened or still pending, the deposit page otherwise.
                if (AccountHelper.isAccountNotOpened() || AccountHelper.isAuditPending()) {
                    WebNavigator.openCreateAccountPage(getContext(), getString(R.string.action_open_account));
                } else {
                    WebNavigator.openSaveMoney(getContext());
                }
                dismiss();
                break;
            case R.id.tv_cancle:
                if(listener!=null){
                  listener.onCancel();
                }
                dismiss();
                break;
        }
    }
}
