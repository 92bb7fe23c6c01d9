/*
 * Runs the trade-login flow on top of one Android Context. It checks the login session and
 * account-opening state, may send the user through a double-check screen, and then gets a trade
 * token either from a typed password or from fingerprint approval that unlocks a stored encrypted
 * password. verifyTradeToken is the main entry point: it stores its listener in callback so the
 * EventBus handler can resume once the double-check screen posts a CheckTypeEvent. Each dialog is
 * kept in a field so that its show method can return early while it is already visible. Successful
 * logins write the token to UserPrefs, and sometimes to AccountHelper.tradeToken, and may save the
 * encrypted password under TRADE_PASSWORD_ENCODE for later fingerprint logins.
 */
package com.solvotia.wt.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.event2.CheckTypeEvent;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.TradeLoginBean;
import com.solvotia.wt.main.constant.AccountStatus;
import com.solvotia.wt.main.login.ActionListener;
import com.solvotia.wt.main.login.QuoteListener;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.login.RefreshListener;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.main.view.widget.DialogOpenFingerprintTip;
import com.solvotia.wt.main.view.widget.DialogPsdEditView;
import com.solvotia.wt.main.view.widget.EditTextWithClear;
import com.solvotia.wt.main.view.widget.LoadingDialog;
import com.solvotia.wt.mine.view.MyFingerprintDialog;
import com.solvotia.wt.mine.view.activity.DoubleCheckActivity;
import com.solvotia.wt.mine.view.activity.LoginActivity;
import com.solvotia.wt.mine.view.activity.SettingActivity;
import com.solvotia.wt.mine.view.activity.TradePsdTipActivity;
import com.solvotia.wt.trade.net.TradeApi;
import com.solvotia.wt.trade.net.TradeRequest;
import com.codersun.fingerprintcompat.FingerManager;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.ui.BaseDialogFragment.DismissCallback;
import com.garrevio.common.utils.CryptoUtils;
import com.garrevio.common.utils.DialogUtils;
import com.garrevio.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.Base64;
import java.util.Map;

/**
 * The Context stays the same for the instance's lifetime. The fingerprint, tip and password-edit
 * paths cast it to Activity, FragmentActivity or AppCompatActivity, so any caller that can reach
 * them must pass such an activity.
 */
public class TradeLoginManager {
    private final Context context;
    /**
     * Null when no spinner is tracked; dismissLoading resets it so the next showLoading builds a
     * fresh dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Shared by the lock dialog and both retry dialogs. While it is showing, those three methods
     * and showPsdEditDialog return without showing anything.
     */
    private androidx.appcompat.app.AlertDialog errorDialog;
    private androidx.appcompat.app.AlertDialog passwordDialog;
    private androidx.appcompat.app.AlertDialog loginTipDialog;
    private androidx.appcompat.app.AlertDialog openAccountDialog;
    private androidx.appcompat.app.AlertDialog openProgressDialog;
    /**
     * Hex colors placed in the HTML font tag of dialog titles: the light one in night mode, the
     * dark one otherwise.
     */
    private static String textColorLight = "#FFFFFF";
    private static String textColorDark = "#2E333F";

    public TradeLoginManager(Context context) {
        this.context = context;
    }

    /**
     * Single-button dialog used only for the "820" login error; it offers no retry, and its OK
     * handler only writes a log line.
     */
    private void showLockDialog(String message) {
        if (errorDialog != null && errorDialog.isShowing())
            return;
        final DialogBuilder builder = new DialogBuilder(context);
        builder.withMessage(message);
        builder.withPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : lockDialog click confirm, dialog dismiss");
            }
        });
        errorDialog = builder.show();
    }


    /**
     * Reuses a visible spinner instead of stacking a second one; back can cancel it, but a touch
     * outside cannot.
     */
    private void showLoading() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            LogUtils.info("tag_trade_login : show loading status");
            loadingDialog = LoadingDialog.showLoading(context, context.getString(R.string.quotation_loading));
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * Sends the password to TradeApi and handles the result on the main thread. On success it may
     * save the encrypted password, stores the token in user prefs, sets AccountHelper.tradeToken
     * only when force is false, then calls onReady. On failure it clears remember-password and
     * shows the lock or retry dialog.
     */
    private void loginWithPassword(final String password, final ReadyListener listener, final boolean savePassword, final boolean force) {
        LogUtils.info("tag_trade_login : send trade login request");
        showLoading();
        // Results are moved to the main thread because both handlers create and dismiss dialogs.
        TradeApi.getInstance().getTradeLogin(password).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<TradeLoginBean>(context, null, true) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(TradeLoginBean bean) {
                        LogUtils.info("tag_trade_login : response success");
                        dismissLoading();
                        // savePassword is true only on the retry path from showErrorWithPsdRetry.
                        // Any exception while reading the key or encrypting is printed and
                        // swallowed, so the login still counts as successful, just without a
                        // stored password.
                        if (savePassword) {
                            try {
                                File file = context.getFilesDir();
                                // The key is read as text from private_key.txt in the app's
                                // internal files directory.
                                String keyPrivateStr = AppHelper.readFileToString(new File(file, "private_key.txt").getAbsolutePath());
                                String encodePwd;
                                // The key file and the saved ciphertext are Base64 text at every SDK
                                // level; below API 26, which lacks java.util.Base64, android.util.Base64
                                // is used. The read path in checkFingerprintLogin decodes the same way.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    byte[] keyPrivate = Base64.getDecoder().decode(keyPrivateStr);
                                    byte[] buxEncode = CryptoUtils.encrypt(password.getBytes(), keyPrivate);
                                    encodePwd = Base64.getEncoder().encodeToString(buxEncode);
                                } else {
                                    byte[] keyPrivate = android.util.Base64.decode(keyPrivateStr, android.util.Base64.DEFAULT);
                                    byte[] buxEncode = CryptoUtils.encrypt(password.getBytes(), keyPrivate);
                                    encodePwd = android.util.Base64.encodeToString(buxEncode, android.util.Base64.NO_WRAP);
                                }
                                // Stored in common prefs, not user-scoped ones, under the same key
                                // that checkFingerprintLogin reads back.
                                UserPrefs.putCommonString("TRADE_PASSWORD_ENCODE", encodePwd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (bean != null) {
                            UserPrefs.putUserString("trade_token", bean.getToken());
                        }
                        // Only a non-forced login replaces the in-memory token. verifyTradeToken
                        // skips re-login while that token is non-empty and force is false, so a
                        // forced login leaves that shortcut's state unchanged.
                        if (!force) {
                            AccountHelper.tradeToken = bean.getToken();
                        }
                        if (listener != null) {
                            listener.onReady();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // Every failure clears the remember-password flag, whatever its cause.
                        AccountHelper.setRememberPassword(false);
                        // Only an ApiException whose error key equals "820" goes to the lock
                        // dialog. Every other failure, including non-API errors, offers re-entry
                        // through showErrorWithPsdRetry.
                        if (e instanceof ApiException && TextUtils.equals(((ApiException) e).getErrorKey(), "820")) { // 820：显示锁定提示
                            LogUtils.e("tag_trade_login : response error, show lockDialog");
                            showLockDialog(e.getMessage());
                        } else {
                            LogUtils.e("tag_trade_login : response error, show errorDialog");
                            // For errors that are not ApiException, the generic server_error text
                            // is shown instead of the raw exception message.
                            showErrorWithPsdRetry(listener, e instanceof ApiException ? e.getMessage() : context.getString(R.string.server_error));
                        }

                        // Each failure is both logged to Bugly and reported as a caught exception,
                        // after the dialog is queued.
                        BuglyLog.e("tag_trade_login : ", e.getMessage());
                        CrashReport.postCatchedException(e);
                    }
                });
    }

    /**
     * Password login used by showPasswordDialog. Unlike loginWithPassword, it records the token
     * start time, always encrypts and saves the password, and calls onReady before saving. It
     * never sets AccountHelper.tradeToken, does not clear remember-password on error, and retries
     * through showPasswordDialog.
     */
    private void loginAndCachePassword(final String password, final ReadyListener listener) {
        LogUtils.info("tag_trade_login : send trade login request");
        showLoading();
        TradeApi.getInstance().getTradeLogin(password).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<TradeLoginBean>(context, null, true) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(TradeLoginBean bean) {
                        LogUtils.info("tag_trade_login : response success");
                        dismissLoading();
                        if (bean != null) {
                            UserPrefs.putUserString("trade_token", bean.getToken());
                            // Start time is stored as epoch milliseconds in decimal text, next to
                            // the token it belongs to.
                            UserPrefs.putUserString("trade_token_start_time", String.valueOf(System.currentTimeMillis()));
                        }

                        // The listener is notified before the password is encrypted, so a failure
                        // to save cannot hold up or cancel the caller's action.
                        if (listener != null) {
                            listener.onReady();
                        }

                        // Same encrypt-and-store steps as loginWithPassword; failures are printed
                        // and ignored.
                        try {
                            File file = context.getFilesDir();
                            String keyPrivateStr = AppHelper.readFileToString(new File(file, "private_key.txt").getAbsolutePath());
                            String encodePwd;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                byte[] keyPrivate = Base64.getDecoder().decode(keyPrivateStr);
                                byte[] buxEncode = CryptoUtils.encrypt(password.getBytes(), keyPrivate);
                                encodePwd = Base64.getEncoder().encodeToString(buxEncode);
                            } else {
                                byte[] keyPrivate = android.util.Base64.decode(keyPrivateStr, android.util.Base64.DEFAULT);
                                byte[] buxEncode = CryptoUtils.encrypt(password.getBytes(), keyPrivate);
                                encodePwd = android.util.Base64.encodeToString(buxEncode, android.util.Base64.NO_WRAP);
                            }
                            UserPrefs.putCommonString("TRADE_PASSWORD_ENCODE", encodePwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();

                        if (e instanceof ApiException && TextUtils.equals(((ApiException) e).getErrorKey(), "820")) { // 820：显示锁定提示
                            LogUtils.e("tag_trade_login : response error, show lockDialog");
                            showLockDialog(e.getMessage());
                        } else {
                            LogUtils.e("tag_trade_login : response error, show errorDialog");
                            // The retry button leads back to showPasswordDialog, so a retried
                            // login stays on this caching path.
                            showErrorWithPasswordRetry(listener, e instanceof ApiException ? e.getMessage() : context.getString(R.string.server_error));
                        }

                        BuglyLog.e("tag_trade_login : ", e.getMessage());
                        CrashReport.postCatchedException(e);
                    }
                });
    }

    /**
     * Skips the actual dismiss when the host Activity is finishing, but clears the field in both
     * cases so a stale dialog is never reused by showLoading.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (context instanceof Activity) {
                if (context != null && !((Activity) context).isFinishing()) {
                    loadingDialog.dismiss();
                }
            } else {
                loadingDialog.dismiss();
            }

            loadingDialog = null;
        }
    }

    /**
     * Works only on API 23 and above; on older devices nothing happens and the listener is never
     * called. With supported hardware but no stored data, it turns off the fingerprint switch and
     * falls back to the password-edit dialog. With full support, it shows the fingerprint prompt.
     * Any other support status does nothing.
     */
    private void checkFingerprintLogin(final ReadyListener listener, final boolean force) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (FingerManager.checkSupport(context)) {
                case SUPPORT_WITHOUT_DATA:
                    // Turning the switch off makes later verifyTradeToken calls go straight to the
                    // password dialog.
                    UserPrefs.putCommonBoolean("FOLLOW_FINGERPRINT_SWITCH", false);
                    showPsdEditDialog(listener, false, false);
                    break;
                case SUPPORT:
                    FingerManager.updateFingerData(context);
                    com.codersun.fingerprintcompat.FingerManagerBuilder builder = FingerManager.build();
                    builder.setApplication(ApplicationHolder.getApplication());
                    builder.setTitle(context.getString(R.string.verify_fingerprint_information));
                    builder.setDes(context.getString(R.string.verify_fingerprints_for_transactions));
                    builder.setNegativeText(context.getString(R.string.fund_cash_cancel_button));
                    builder.setFingerDialogApi23(new MyFingerprintDialog());
                    builder.setFingerCheckCallback(new com.codersun.fingerprintcompat.SimpleFingerCheckCallback() {
                        @Override
                        public void onSucceed() {
                            // A successful fingerprint sets remember-password before decryption,
                            // although a decryption failure below clears it again.
                            AccountHelper.setRememberPassword(true);
                            File file = context.getFilesDir();
                            // Decryption uses public_key.txt, paired with private_key.txt, which
                            // loginWithPassword and loginAndCachePassword use when storing.
                            String keyPublicStr = AppHelper.readFileToString(new File(file, "public_key.txt").getAbsolutePath());
                            String pwd;
                            try {
                                String encodePassword = UserPrefs.getCommonString("TRADE_PASSWORD_ENCODE");
                                byte[] password;
                                byte[] keyPublic;
                                byte[] buxDecode;
                                // This must mirror how the password was stored. Both the key file
                                // and the stored value are Base64 text; below API 26 they are
                                // decoded with android.util.Base64. Changing one side without the
                                // other breaks decryption.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    password = Base64.getDecoder().decode(encodePassword);
                                    keyPublic = Base64.getDecoder().decode(keyPublicStr);
                                    buxDecode = CryptoUtils.decrypt(password, keyPublic);
                                    pwd = new String(buxDecode);
                                } else {
                                    password = android.util.Base64.decode(encodePassword, android.util.Base64.DEFAULT);
                                    keyPublic = android.util.Base64.decode(keyPublicStr, android.util.Base64.DEFAULT);
                                    buxDecode = CryptoUtils.decrypt(password, keyPublic);
                                    pwd = new String(buxDecode);
                                }
                                // savePassword is false because an encrypted copy already exists;
                                // force is passed through so a forced check does not overwrite the
                                // in-memory token.
                                loginWithPassword(pwd, listener, false, force);
                            } catch (Exception e) { // 密码解密失败
                                // Any exception here, such as a missing key file, a missing stored
                                // value or a bad ciphertext, turns fingerprint login off and
                                // offers manual entry with the password saved on success.
                                AccountHelper.setRememberPassword(false);
                                showErrorWithPsdRetry(listener, context.getString(R.string.show_psd_input_error));
                                UserPrefs.putCommonBoolean("FOLLOW_FINGERPRINT_SWITCH", false);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling only shows a toast; the listener is not called, so the
                            // pending action is simply dropped.
                            ToastHelper.showToastText(context.getString(R.string.cancel_fingerprint_identification));
                        }

                        @Override
                        public void onError(String errorMsg) {
                            // Only error messages containing the localized too-many-attempts text
                            // open the fallback password dialog; every other fingerprint error is
                            // ignored.
                            if (errorMsg.contains(context.getString(R.string.too_many_fingerprint_attempts))) {
                                showPasswordAfterFingerprintFail(listener);
                            }
                        }
                    });
                    builder.setFingerChangeCallback(new com.codersun.fingerprintcompat.AonFingerChangeCallback() {
                        @Override
                        protected void onFingerDataChange() {
                            LogUtils.d("dev:指纹数据变动");
                        }
                    });
                    // The prompt is attached to the context cast to Activity, so this path throws
                    // ClassCastException for a non-Activity context.
                    builder.create().startListener((Activity) context);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Static factory equivalent to the constructor.
     */
    public static TradeLoginManager create(Context context) {
        return new TradeLoginManager(context);
    }

    /**
     * Sets the seen flag before showing the tip, so verifyTradeToken shows it once per stored
     * flag. Confirm opens the settings screen, and cancel does nothing.
     */
    private void showFingerprintTip() {
        UserPrefs.putCommonBoolean("is_user_know_fingerprint", true);
        DialogOpenFingerprintTip dialogFragment = new DialogOpenFingerprintTip();
        dialogFragment.setListener(new DismissCallback() {
            @Override
            public void onConfirm() {
                SettingActivity.startActivity(context);
            }

            @Override
            public void onCancel() {

            }
        });
        dialogFragment.showDialog(((FragmentActivity) context).getSupportFragmentManager(), "DialogCloseFingerprint");
    }
    /**
     * Retry dialog for the loginWithPassword path. "Input again" opens showPsdEditDialog with
     * savePassword true, so a successful retry stores the encrypted password.
     */
    public void showErrorWithPsdRetry(final ReadyListener listener, String error) {
        if (errorDialog != null && errorDialog.isShowing())
            return;
        final DialogBuilder builder = new DialogBuilder(context);
        builder.withMessage(error);
        builder.withNegativeButton(context.getString(R.string.cancel), null);
        builder.withPositiveButton(context.getString(R.string.input_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : errorDialog click confirm, show password dialog again");
                showPsdEditDialog(listener, true, false);
            }
        });
        errorDialog = builder.show();
    }
    /**
     * Same dialog as showErrorWithPsdRetry, but re-entry goes to showPasswordDialog and therefore
     * to loginAndCachePassword.
     */
    public void showErrorWithPasswordRetry(final ReadyListener listener, String error) {
        if (errorDialog != null && errorDialog.isShowing())
            return;
        final DialogBuilder builder = new DialogBuilder(context);
        builder.withMessage(error);
        builder.withNegativeButton(context.getString(R.string.cancel), null);
        builder.withPositiveButton(context.getString(R.string.input_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : errorDialog click confirm, show password dialog again");
                showPasswordDialog(listener);
            }
        });
        errorDialog = builder.show();
    }
    /**
     * Shorthand for ensureLoggedIn with checkOnly false, so an account under review shows the
     * progress dialog instead of proceeding.
     */
    public void checkLogin(ReadyListener listener) {
        ensureLoggedIn(listener, false);
    }

    /**
     * Without a login session, checkLoggedIn shows the login prompt and the listener is never
     * called. With an opened account the listener proceeds. With no account, the open-account
     * dialog appears. While the audit is pending, checkOnly decides between proceeding and showing
     * the progress dialog.
     */
    public void ensureLoggedIn(final ReadyListener listener, final boolean checkOnly) {
        if (checkLoggedIn()) {
            // QuoteListener callbacks are mapped as follows: onStart means not opened and not
            // pending, onEnd means opened, and onResult means audit pending.
            dispatchLoginState(new QuoteListener() {
                @Override
                public void onStart() {
                    showOpenAccountDialog();
                }

                @Override
                public void onEnd() {
                    if (listener != null) {
                        listener.onReady();
                    }
                }

                @Override
                public void onResult(String error, String content) {
                    if (checkOnly) {
                        if (listener != null) {
                            listener.onReady();
                        }
                    } else {
                        showOpenAccountProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * When the account is opened but not yet double-checked, this subscribes to EventBus and
     * starts DoubleCheckActivity without calling onDone; the flow resumes in onEventMainThread.
     * Otherwise onDone runs at once, so the listener must be non-null.
     */
    public void requireDoubleCheck(final ActionListener listener) {
        if (AccountHelper.isAccountOpened() && !AccountHelper.isDoubleCheck()) {
            // EventBus throws if a subscriber registers twice, so registration is skipped when
            // repeated calls have already registered this instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            DoubleCheckActivity.startActivity(context);
        } else {
            listener.onDone();
        }
    }

    /**
     * Fetches the remote config map and opens the trade-password tip screen only when "pwd_flag"
     * equals "0"; any other value or a missing key does nothing.
     */
    public void checkTradePasswordTip() {
        BariteService.getInstance().fetchConfigMap().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        String pwdFlag = map.get("pwd_flag");
                        if ("0".equals(pwdFlag)) {
                            TradePsdTipActivity.startActivity(context);
                        }
                    }
                });
    }

    /**
     * Checks in priority order: opened account, then pending audit, then neither. The pending
     * branch passes the raw status code along with its label from AccountStatus.
     */
    public void dispatchLoginState(QuoteListener listener) {
        if (AccountHelper.isAccountOpened()) {
            listener.onEnd();
        } else if (AccountHelper.isAuditPending()) {
            listener.onResult(AccountHelper.getAccountStatus(), AccountStatus.getLabelByCode(AccountHelper.getAccountStatus()));
        } else {
            listener.onStart();
        }
    }

    /**
     * Last listener handed to verifyTradeToken; onEventMainThread reuses it to restart
     * verification after the double-check screen reports back.
     */
    private ReadyListener callback;

    /**
     * Returns immediately when an in-memory token exists and force is false. Otherwise it notifies
     * a RefreshListener, passes through the double-check gate, shows the fingerprint tip on first
     * use, and then starts either fingerprint or password login.
     */
    public void verifyTradeToken(final ReadyListener listener, final boolean force) {
        // Read once up front and captured by the onDone closure, so a switch change during
        // double-check is not seen until the next call.
        boolean fingerprint = UserPrefs.getCommonBoolean("FOLLOW_FINGERPRINT_SWITCH", false);
        this.callback = listener;

        // Example: a non-empty token with force false calls onReady with no network request, while
        // force true always re-verifies even with a token present.
        if (!"".equals(AccountHelper.tradeToken) && !force) {
            LogUtils.info("tag_trade_login : check trade token is access!");
            if (listener != null) {
                listener.onReady();
            }
        } else {
            LogUtils.info("tag_trade_login : check trade token is not access!");
            // A RefreshListener is told to refresh before verification starts; plain
            // ReadyListeners get only onReady.
            if (listener != null && listener instanceof RefreshListener) {
                ((RefreshListener) listener).onRefresh();
            }

            // From here onDone either runs at once or not at all. On the double-check path,
            // verification restarts through the event handler.
            requireDoubleCheck(new ActionListener() {
                @Override
                public void onDone() {
                    // 用户首次使用时提示开启指纹
                    if (!UserPrefs.getCommonBoolean("is_user_know_fingerprint", false)) {
                        showFingerprintTip();
                        return;
                    }
                    // With fingerprint on, a null listener means no login attempt. With it off,
                    // the password-edit dialog opens without saving the password.
                    if (fingerprint && listener != null) {
                        checkFingerprintLogin(listener, force);
                    }
                    if (!fingerprint) {
                        showPsdEditDialog(listener, false, force);
                    }
                }
            });
        }
    }

    // 检查是否登录
    public boolean checkLoggedIn() {
        // Returns false and shows the login prompt when AccountHelper reports no login session.
        if (!AccountHelper.hasLoginSession()) {
            showLoginRequiredDialog();
            return false;
        }
        return true;
    }

    @Subscribe
    public void onEventMainThread(CheckTypeEvent event) {
        // Only codes 1402 and 1403 end the wait: both unregister this instance, and if the context
        // is a LoginActivity it is finished. Any other code leaves the subscription in place.
        if (event.getCode() == 1402 || event.getCode() == 1403) {
            if (event.getCode() == 1402) { // 1402：重新校验交易令牌
                // Restarts with the stored callback and force false. requireDoubleCheck checks
                // again, so if AccountHelper still reports no double-check, the screen is started
                // again.
                verifyTradeToken(callback, false);
            } else if (event.getCode() == 1403) {
                // 1403：无需处理
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (context instanceof LoginActivity) {
                ((BaseActivity) context).finish();
            }
        }
    }

    // 检查是否有账户信息
    public boolean hasAccountId() {
        // Shows the same prompt as checkLoggedIn, but tests whether the session string is empty
        // instead of asking hasLoginSession.
        if (TextUtils.isEmpty(AccountHelper.getLoginSession())) {
            showLoginRequiredDialog();
            return false;
        }
        return true;
    }

    /**
     * Shares the passwordDialog guard with showPasswordDialog, so only one of the two can be
     * visible. Input is capped at 12 characters, and the dialog cannot be cancelled by back or an
     * outside touch. The checkbox state sets remember-password, and a non-empty entry goes to
     * loginWithPassword with savePassword and force both false.
     */
    public void showPasswordAfterFingerprintFail(final ReadyListener listener) {
        if (passwordDialog != null && passwordDialog.isShowing())
            return;
        LogUtils.info("tag_trade_login : show passwordDialog");
        final EditTextWithClear editDialog = new EditTextWithClear(context, "", "", true);
        editDialog.setEtMaxLength(12);
        editDialog.setTip(context.getString(R.string.fingerprint_error_too_many_times));
        final EditText et = editDialog.getEtInput();

        // The title is HTML so it can take the theme color; in night mode this builds <font
        // color='#FFFFFF'>title</font>.
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='");
        if (NightModeUtils.isNightMode()) {
            sb.append(textColorLight);
        } else {
            sb.append(textColorDark);
        }
        sb.append("'>").append(context.getString(R.string.trade_password_title)).append("</font>");
        final DialogBuilder builder = new DialogBuilder(context);
        builder.withCancelable(false);
        builder.withTitle(Html.fromHtml(sb.toString()));
        builder.withView(editDialog);
        builder.withNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : passwordDialog click cancel, dialog dismiss");
                DialogUtils.hideKeyboard(et);
            }
        });
        builder.withPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : passwordDialog click confirm");
                AccountHelper.setRememberPassword(editDialog.getCheckState());

                // Input is trimmed, so a whitespace-only entry counts as empty and only triggers
                // the toast.
                String pwd = et.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    LogUtils.e("tag_trade_login : faild because password empty");
                    ToastHelper.showToastText(String.format(context.getString(R.string.input_empty_error), context.getString(R.string.account_password)));
                } else {
                    DialogUtils.hideKeyboard(et);
                    loginWithPassword(pwd, listener, false, false);
                }
            }
        });
        passwordDialog = builder.show();

        // The keyboard is requested 500 ms after show so the field is already attached to the
        // dialog window when the request is made.
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
            }
        }, 500);
    }

    /**
     * Yes opens LoginActivity; no just closes the dialog. A prompt that is already visible is not
     * duplicated.
     */
    public void showLoginRequiredDialog() {
        if (loginTipDialog != null && loginTipDialog.isShowing())
            return;
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='");
        if (NightModeUtils.isNightMode()) {
            sb.append(textColorLight);
        } else {
            sb.append(textColorDark);
        }
        sb.append("'>").append(context.getString(R.string.tips)).append("</font>");
        DialogBuilder builder = new DialogBuilder(context);
        builder.withTitle(Html.fromHtml(sb.toString()));
        builder.withMessage(context.getString(R.string.msg_not_login));
        builder.withNegativeButton(context.getString(R.string.btn_no), null);
        builder.withPositiveButton(context.getString(R.string.btn_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginActivity.startActivity(context);
            }
        });
        loginTipDialog = builder.show();
    }

    /**
     * Positive action opens the web account-creation page, titled with the open-account action
     * label.
     */
    public void showOpenAccountDialog() {
        if (openAccountDialog != null && openAccountDialog.isShowing())
            return;
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='");
        if (NightModeUtils.isNightMode()) {
            sb.append(textColorLight);
        } else {
            sb.append(textColorDark);
        }
        sb.append("'>").append(context.getString(R.string.tips)).append("</font>");
        DialogBuilder builder = new DialogBuilder(context);
        builder.withTitle(Html.fromHtml(sb.toString()));
        builder.withMessage(context.getString(R.string.guide_to_open_account));
        builder.withNegativeButton(context.getString(R.string.btn_cancel), null);
        builder.withPositiveButton(context.getString(R.string.open_account_right_now), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                WebNavigator.openCreateAccountPage(context, context.getString(R.string.action_open_account));
            }
        });
        openAccountDialog = builder.show();
    }

    /**
     * Shown while the account audit is pending; the positive action opens the same web page titled
     * as the progress view.
     */
    public void showOpenAccountProgressDialog() {
        if (openProgressDialog != null && openProgressDialog.isShowing())
            return;
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='");
        if (NightModeUtils.isNightMode()) {
            sb.append(textColorLight);
        } else {
            sb.append(textColorDark);
        }
        sb.append("'>").append(context.getString(R.string.tips)).append("</font>");
        DialogBuilder builder = new DialogBuilder(context);
        builder.withTitle(Html.fromHtml(sb.toString()));
        builder.withMessage(context.getString(R.string.msg_account_opening));
        builder.withNegativeButton(context.getString(R.string.btn_cancel), null);
        builder.withPositiveButton(context.getString(R.string.action_check_open_progress_in_dialog), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                WebNavigator.openCreateAccountPage(context, context.getString(R.string.activity_title_open_account_progress));
            }
        });
        openProgressDialog = builder.show();
    }


    /**
     * Guarded by errorDialog rather than by its own visibility, so it can stack if called twice.
     * Confirm sets remember-password to true before the empty check; an empty password only shows
     * a toast, and a non-empty one goes to loginWithPassword with the caller's flags. Cancel does
     * nothing.
     */
    public void showPsdEditDialog(final ReadyListener listener, final boolean savePassword, final boolean force) {
        if (errorDialog != null && errorDialog.isShowing())
            return;
        final DialogPsdEditView dialog = new DialogPsdEditView();
        final AppCompatActivity activity = (AppCompatActivity) context;
        dialog.setListener(new DismissCallback() {
            @Override
            public void onConfirm() {

                AccountHelper.setRememberPassword(true);
                String pwd = dialog.getPassword();

                if (TextUtils.isEmpty(pwd)) {
                    LogUtils.e("tag_trade_login : faild because password empty");
                    ToastHelper.showToastText(String.format(context.getString(R.string.input_empty_error), context.getString(R.string.account_password)));
                    return;
                }
                loginWithPassword(pwd, listener, savePassword, force);

            }

            @Override
            public void onCancel() {

            }
        });
        dialog.showDialog(activity.getSupportFragmentManager(), "psd");

    }


    /**
     * Password-only entry with a plain title and a 12-character cap. Confirm clears
     * remember-password and sends non-empty input to loginAndCachePassword, which always stores
     * the encrypted password on success.
     */
    public void showPasswordDialog(final ReadyListener listener) {
        if (passwordDialog != null && passwordDialog.isShowing())
            return;
        LogUtils.info("tag_trade_login : show passwordDialog");
        final EditTextWithClear editDialog = new EditTextWithClear(context, "", "", true);
        editDialog.setEtMaxLength(12);
        editDialog.setTip(context.getString(R.string.trade_password_for_fingerprint_tip));

        final EditText input = editDialog.getEtInput();
        DialogBuilder builder = new DialogBuilder(context);
        builder.withCancelable(false);
        builder.withTitle(context.getString(R.string.trade_password_title));
        builder.withView(editDialog);
        builder.withNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : passwordDialog click cancel, dialog dismiss");
                DialogUtils.hideKeyboard(input);
            }
        });
        builder.withPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : passwordDialog click confirm");
                AccountHelper.setRememberPassword(false);

                String pwd = input.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    LogUtils.e("tag_trade_login : faild because password empty");
                    ToastHelper.showToastText(String.format(context.getString(R.string.input_empty_error), context.getString(R.string.account_password)));
                } else {
                    DialogUtils.hideKeyboard(input);
                    loginAndCachePassword(pwd, listener);
                }
            }
        });
        passwordDialog = builder.show();
        // Same 500 ms delay as the fingerprint-fallback dialog, applied here to the input field.
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input, 0);
            }
        }, 500);
    }
}
