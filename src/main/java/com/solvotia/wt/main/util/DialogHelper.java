/*
 * Builds and shows the app's alert dialogs through DialogBuilder, and keeps the last ones shown in
 * static fields so that later calls can dismiss, reuse or forget them. Most show methods first
 * dismiss the dialog held in currentDialog and then store the new one there. showInfoDialog keeps
 * its dialog in confirmDialog and showRequestError keeps its own in requestErrorDialog. Dismissal
 * goes through a guard that skips dialogs whose owning activity is closing or gone, and
 * clearDialogsOf drops references tied to a given activity. The retry-login flow reads the
 * process's live activities by reflection, closes all but MainActivity, then opens login.
 */
package com.solvotia.wt.main.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.bean.DialogInfo;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.main.view.widget.DialogRequestErrorView;
import com.solvotia.wt.main.view.widget.EditTextWithClear;
import com.solvotia.wt.mine.view.activity.LoginActivity;
import com.solvotia.wt.mine.view.fragment.LoginFragment;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DialogHelper {
    /**
     * Shared slot for most dialogs below; each show method that uses it overwrites the reference,
     * so only the newest dialog can be dismissed through it.
     */
    private static AlertDialog currentDialog;
    private static AlertDialog pendingDialog;
    private static AlertDialog confirmDialog;
    private static AlertDialog requestErrorDialog;

    /**
     * Title colours written into an HTML font tag: the light one under night mode, the dark one
     * otherwise.
     */
    private static String textColorLight = "#FFFFFF";
    private static String textColorDark = "#2E333F";


    /**
     * Walks framework fields by reflection: the application's mLoadedApk, its mActivityThread,
     * then that thread's mActivities map, reading the activity field of each map value. Returns an
     * empty list if mActivities is not a Map, and null if any lookup, access or cast throws, so
     * callers must check for null.
     */
    private static List<Activity> getActivities() {
        List<Activity> activityList = new ArrayList<>();

        try {
            Field field = Application.class.getDeclaredField("mLoadedApk");
            field.setAccessible(true);
            Object loadedApkObj = field.get(BaseApplication.getInstance());

            field = loadedApkObj.getClass().getDeclaredField("mActivityThread");
            field.setAccessible(true);
            Object atObj = field.get(loadedApkObj);

            field = atObj.getClass().getDeclaredField("mActivities");
            field.setAccessible(true);
            Object activities = field.get(atObj);

            if (activities instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) activities;
                Set<? extends Map.Entry<?, ?>> set = map.entrySet();
                for (Map.Entry<?, ?> entry : set) {
                    Object ar = entry.getValue();
                    field = ar.getClass().getDeclaredField("activity");
                    field.setAccessible(true);
                    activityList.add((Activity) field.get(ar));
                }
            }

            return activityList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Dismisses only when the dialog exists, has an owner activity that is not finishing and, from
     * API 17 on, not destroyed, and is showing; in every other case it returns quietly and the
     * static reference is left unchanged.
     */
    private static void dismissDialog(AlertDialog dialog) {
        if (dialog != null) {
            Activity activity = dialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity.isDestroyed()) {
                        return;
                    }
                }
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        }
    }

    public interface InputListener {
        void onInput(String content);
    }

    /**
     * Forgets, without dismissing, each stored dialog whose owner is exactly this activity;
     * dialogs with no owner or another owner are kept.
     */
    public static void clearDialogsOf(Activity activity) {
        if (currentDialog != null) {
            Activity ownerActivity = currentDialog.getOwnerActivity();
            if (ownerActivity != null && ownerActivity == activity)
                currentDialog = null;
        }

        if (pendingDialog != null) {
            Activity ownerActivity = pendingDialog.getOwnerActivity();
            if (ownerActivity != null && ownerActivity == activity)
                pendingDialog = null;
        }

        if (confirmDialog != null) {
            Activity ownerActivity = confirmDialog.getOwnerActivity();
            if (ownerActivity != null && ownerActivity == activity)
                confirmDialog = null;
        }

        if (requestErrorDialog != null) {
            Activity ownerActivity = requestErrorDialog.getOwnerActivity();
            if (ownerActivity != null && ownerActivity == activity)
                requestErrorDialog = null;
        }
    }

    /**
     * Stores the dialog in confirmDialog without dismissing any earlier dialog. A blank positive
     * label falls back to R.string.ok. The negative label is filled only for two-button info,
     * where a blank one falls back to R.string.cancel; otherwise it stays an empty string.
     */
    public static void showInfoDialog(final Context context, final DialogInfo info) {
        String positiveText = "";
        String negativeText = "";

        if (TextUtils.isEmpty(info.positiveBtn)) {
            positiveText = context.getString(R.string.ok);
        } else {
            positiveText = info.positiveBtn;
        }

        if (info.isTwoButton()) {
            if (TextUtils.isEmpty(info.negativeBtn)) {
                negativeText = context.getString(R.string.cancel);
            } else {
                negativeText = info.negativeBtn;
            }
        }

        DialogBuilder builder = new DialogBuilder(context);
        builder.withTitle(info.title);
        builder.withMessage(info.message);
        builder.withPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the info URL from the app's current activity rather than the passed
                // context, with an empty second argument.
                AdvancedWebActivity.startActivity(BaseApplication.getInstance().getCurrentActivity(),
                        "", info.gotoUrl);
            }
        });
        builder.withNegativeButton(negativeText, null);
        confirmDialog = builder.show();
    }

    /**
     * The positive button sends ACTION_DIAL with the number URI from resources, which opens the
     * dialer prefilled rather than placing the call.
     */
    public static void showConsultDialog(final Context context) {
        dismissDialog(currentDialog);
        DialogBuilder builder = new DialogBuilder(context);
        builder.withView(R.layout.dialog_financial_consult);
        builder.withNegativeButton(context.getString(R.string.btn_cancel), null);
        builder.withPositiveButton(context.getString(R.string.question_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(context.getString(R.string.phone_num_uri)));
                context.startActivity(intent);
            }
        });
        currentDialog = builder.show();
    }

    public static void showEditUserTip(final Context context) {
        dismissDialog(currentDialog);
        DialogBuilder builder = new DialogBuilder(context);
        builder.withView(R.layout.dialog_ed_user_tip);
        builder.withPositiveButton(context.getString(R.string.understood), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                currentDialog.dismiss();
            }
        });
        currentDialog = builder.show();
    }

    /**
     * Input is capped at 20 characters; OK hands the typed text to the listener when one was
     * given, and Cancel only closes the dialog.
     */
    public static void showInputDialog(final Context context, String title, String etHint, final InputListener listener) {
        dismissDialog(currentDialog);
        final EditTextWithClear editText = new EditTextWithClear(context, etHint, "");
        editText.setEtMaxLength(20);

        // Wraps the title in a font tag whose colour follows night mode, then parses it with
        // Html.fromHtml so the colour shows in the title.
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='");
        if (NightModeUtils.isNightMode()) {
            sb.append(textColorLight);
        } else {
            sb.append(textColorDark);
        }
        sb.append("'>").append(title).append("</font>");

        DialogBuilder builder = new DialogBuilder(context);
        builder.withTitle(Html.fromHtml(sb.toString()));
        builder.withView(editText);
        builder.withNegativeButton(context.getString(R.string.cancel), null);
        builder.withPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != listener)
                    listener.onInput(editText.getInputContent());
            }
        });
        currentDialog = builder.show();
    }

    /**
     * Passes a null username, so nothing is saved before the dialog shows.
     */
    public static void showRetryLoginTip(final Context context, String message) {
        showRetryLoginDialog(context, message, null);
    }

    /**
     * A non-empty username is saved under last_user_name before the dialog is built; null or empty
     * leaves the stored name as it was.
     */
    public static void showRetryLoginDialog(final Context context, String message, String username) {
        if (!TextUtils.isEmpty(username))
            UserPrefs.putCommonString("last_user_name", username);
        dismissDialog(currentDialog);

        StringBuffer sb = new StringBuffer();
        sb.append("<font color='");
        if (NightModeUtils.isNightMode()) {
            sb.append(textColorLight);
        } else {
            sb.append(textColorDark);
        }
        sb.append("'>").append(context.getString(R.string.safe_tip_title)).append("</font>");

        DialogBuilder builder = new DialogBuilder(context);
        builder.withTitle(Html.fromHtml(sb.toString()));
        builder.withMessage(message);
        builder.withCancelable(false);
        builder.withPositiveButton(context.getString(R.string.retry_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭除 MainActivity 外的所有 Activity
                List<Activity> activityList = getActivities();
                // When reflection fails the list is null, so no activity is finished but login
                // still starts and the event is still posted.
                if (activityList != null) {
                    for (int i = 0; i < activityList.size(); i++) {
                        if ((activityList.get(i) instanceof MainActivity == false)) {
                            activityList.get(i).finish();
                        }
                    }
                }
                LoginActivity.startActivity(context, true, false);
                EventBus.getDefault().post(new PositionHolder(305));
            }
        });
        currentDialog = builder.show();
    }

    /**
     * Keeps one error dialog per activity. A stored dialog owned by another activity is dropped,
     * not dismissed, and a new one is built for this context. One owned by this context is only
     * re-shown if hidden, and it keeps the error text it was first built with. The context is cast
     * to Activity to read the screen size.
     */
    public static void showRequestError(final Context context, String error) {

        if (requestErrorDialog != null && context != null && !(context.equals(requestErrorDialog.getOwnerActivity())))
            requestErrorDialog = null;

        if (requestErrorDialog == null) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 85% of the screen width, truncated: 1080 px gives 918.
            int width = (int) (dm.widthPixels * 0.85);
            DialogRequestErrorView dialogView = new DialogRequestErrorView(context);
            dialogView.setViewData(error);

            DialogBuilder builder = new DialogBuilder(context);
            builder.withView(dialogView);
            builder.withWidth(width);
            builder.withTransparentBackground(true);
            builder.withCanceledOnTouchOutside(false);
            builder.withBorderless(true);
            requestErrorDialog = builder.show();
        } else if (requestErrorDialog.isShowing() == false) {
            requestErrorDialog.show();
        }
    }

    /**
     * The title parameter becomes the message, while the heading is the fixed risk-evaluation
     * string; the positive button opens the evaluation page with the fund flag, then dismisses.
     */
    public static void showRiskEvaluation(final Context context, String title, final boolean isFundEvaluation) {
        dismissDialog(currentDialog);
        DialogBuilder builder = new DialogBuilder(context);
        builder.withMessage(title);
        builder.withTitle(context.getString(R.string.risk_evaluation));
        builder.withNegativeButton(context.getString(R.string.btn_cancel), null);
        builder.withPositiveButton(context.getString(R.string.start_evaluation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                WebNavigator.openFundRiskEvaluation(context, isFundEvaluation);
                currentDialog.dismiss();
            }
        });
        currentDialog = builder.show();
    }

    /**
     * Unlike the other currentDialog users, it does not dismiss the previous dialog first; the new
     * one just replaces the stored reference.
     */
    public static void showSafeTip(Context context, String text) {
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='");
        if (NightModeUtils.isNightMode()) {
            sb.append(textColorLight);
        } else {
            sb.append(textColorDark);
        }
        sb.append("'>").append(context.getString(R.string.safe_tip_title)).append("</font>");

        DialogBuilder builder = new DialogBuilder(context);
        builder.withTitle(Html.fromHtml(sb.toString()));
        builder.withMessage(text);
        builder.withCancelable(false);
        builder.withPositiveButton(context.getString(R.string.i_konwn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentDialog.dismiss();
            }
        });
        currentDialog = builder.show();
    }

    /**
     * The single button dismisses the dialog and then calls listener.onAgree without a null check,
     * so the listener must be non-null.
     */
    public static void showViewDialog(Context context, View linearLayout, final LoginFragment.PrivacyAgreeListener listener) {
        dismissDialog(currentDialog);
        DialogBuilder builder = new DialogBuilder(context);
        builder.withView(linearLayout);
        builder.withPositiveButton(context.getString(R.string.understood), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                currentDialog.dismiss();
                listener.onAgree();
            }
        });
        currentDialog = builder.show();
    }
}
