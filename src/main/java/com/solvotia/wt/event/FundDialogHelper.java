/*
 * Shows fund-related dialogs: a trade token check, a deposit prompt and an error notice. One
 * TradeLoginManager is created lazily per helper and reused by later showDialog calls. The title
 * and message text come from the passed context's resources.
 */
package com.solvotia.wt.event;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import com.solvotia.wt.R;
import com.solvotia.wt.main.login.RefreshListener;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.NightModeUtils;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.widget.DialogBuilder;

public class FundDialogHelper {
    /**
     * Title colours for night and day mode, inserted into an HTML font tag.
     */
    private static String whiteColor = "#FFFFFF";
    private static String darkColor = "#2E333F";
    TradeLoginManager tradeLoginManager;

    public void showDialog(Context context, RefreshListener listener) {
        if (tradeLoginManager == null) {
            tradeLoginManager = new TradeLoginManager(context);
        }
        // The listener is handed on to the token check, which decides when it is called.
        tradeLoginManager.verifyTradeToken(listener,false);
    }

    public void showDepositDialog(final Context context, String balance, String currency) {
        // Night mode is read when the dialog is built, so a later mode switch does not recolour an
        // open dialog.
        StringBuffer stringBuffer = new StringBuffer();
        if (NightModeUtils.isNightMode()) {
            stringBuffer.append("<font color='").append(whiteColor).append("'>").append(context.getString(R.string.common_dialog_title)).append("</font>");
        } else {
            stringBuffer.append("<font color='").append(darkColor).append("'>").append(context.getString(R.string.common_dialog_title)).append("</font>");
        }

        DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.withTitle(Html.fromHtml(stringBuffer.toString()));

        // The format string receives balance first and currency second, so deposite_content must
        // have its placeholders in that order.
        dialogBuilder.withMessage(String.format(context.getString(R.string.deposite_content), balance, currency));

        dialogBuilder.withNegativeButton(R.string.cancel, null);
        dialogBuilder.withPositiveButton(R.string.goto_deposite, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Creating the manager here lets a later showDialog reuse it; the deposit page
                // itself opens without it.
                if (FundDialogHelper.this.tradeLoginManager == null) {//单例效果
                    FundDialogHelper.this.tradeLoginManager = new TradeLoginManager(context);
                }
                WebNavigator.openSaveMoney(context);
            }
        });
        dialogBuilder.show();
    }

    /**
     * Single acknowledge button with no callback; the dialog only closes.
     */
    public void showErrorDialog(Context context, String errorMsg) {
        DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.withTitle(context.getString(R.string.request_error_title));
        dialogBuilder.withMessage(errorMsg);
        dialogBuilder.withPositiveButton(R.string.i_konwn, null);
        dialogBuilder.show();
    }
}
