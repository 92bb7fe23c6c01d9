/*
 * RxJava subscriber base that passes an API request's result and errors to overridable hooks and
 * adds common error handling. A result runs onNext, then onSuccess, then onResult. Completion runs
 * onFinish. An error is logged first. An ApiException is then mapped by ApiErrorMapper with the
 * subclass's getRequestTag, and the mapped code picks a toast, dialog, logout, trade re-login or
 * error report. Other throwables are reported with code -100 or -200. Every error path ends with
 * onErrorHandled, which calls onFailure, and then onFinish.
 */
package com.solvotia.wt.main;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.solvotia.wt.R;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.ApiErrorMapper;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.ErrorReporter;
import com.solvotia.wt.main.util.LogoutHelper;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.utils.LogUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 处理常见错误返回。
 * 1000 用户未登录
 * 1002 请求出错
 * 对于其它自定义错误，在 {@link #shouldInterceptError(ApiException, Context)} 中进行拦截处理
 *
 * @param <T> api 数据结构
 */
public abstract class ErrorHandlingSubscriber<T> extends rx.Subscriber<T> {

    /**
     * May be null. The dialog branches and the trade re-login then do nothing, because they check
     * for a context.
     */
    private Context context;
    /**
     * When true, the default ApiException branch sends no report and other non-network errors show
     * no toast. Their -200 report still goes out.
     */
    private boolean handlesErrorSelf = false;
    /**
     * Called only in the 1001 case, after the trade login check and the token verification have
     * both reported ready. When null, no retry happens.
     */
    private ErrorRetryCallback errorCallback;
    /** The session the request went out with: an expired-session answer ends only that session, not one logged in since. */
    private final String session = AccountHelper.getLoginSession();
    
    public ErrorHandlingSubscriber() {
        this(null, false, null);
    }

    /**
     * @param context 如果为空，部分操作失效（如：登录与弹窗）
     */
    public ErrorHandlingSubscriber(Context context) {
        this(context, false, null);
    }

    /**
     * @param handlesErrorSelf 错误提示自己处理
     */
    public ErrorHandlingSubscriber(boolean handlesErrorSelf) {
        this(null, handlesErrorSelf, null);
    }
    
    /**
     * @param context 如果为空，部分操作失效（如：登录与弹窗）
     * @param handlesErrorSelf 错误提示自己处理
     */
    public ErrorHandlingSubscriber(Context context, boolean handlesErrorSelf) {
        this(context, handlesErrorSelf, null);
    }

    /**
     * @param context 如果为空，部分操作失效（如：登录与弹窗）
     * @param errorCallback 异常错误回调
     */
    public ErrorHandlingSubscriber(Context context, ErrorRetryCallback errorCallback) {
        this(context, false, errorCallback);
    }

    /**
     * @param context 如果为空，部分操作失效（如：登录与弹窗）
     * @param handlesErrorSelf 错误提示自己处理
     * @param errorCallback 异常错误回调
     */
    public ErrorHandlingSubscriber(Context context, boolean handlesErrorSelf, ErrorRetryCallback errorCallback) {
        this.context = context;
        this.handlesErrorSelf = handlesErrorSelf;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onCompleted() {
        // Completion and error both end in onFinish, and Rx delivers only one of them, so onFinish
        // runs once per request.
        onFinish();
    }

    /**
     * Called once the request has ended, after a result or after the error handling.
     */
    public void onFinish() {
    }

    /**
     * A result goes to onSuccess, whose default hands it on to onResult; a caller overrides the
     * one it needs.
     */
    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {
    }

    @Override
    public void onError(Throwable t) {

        LogUtils.f(t, t.getMessage());
        if (t instanceof ApiException ) {
            ApiException ex = (ApiException) t;
            // The switch uses the code that ApiErrorMapper returns for this tag and exception, not
            // ex.getCode() itself.
            int mappedCode = ApiErrorMapper.mapApiError(getRequestTag(), ex);
            switch (mappedCode) {
                case 840:
                    ToastHelper.showToastText(ex.getMessage());
                    break;
                case 932103:
                    // The dialog needs a context and the main looper. Without either, this error
                    // shows nothing.
                    if (context != null && Looper.myLooper() == Looper.getMainLooper()) {
                        DialogHelper.showSafeTip(context, ex.getMessage());
                    }
                    break;
                case 1000:
                    // Acts only while the current login session equals the one captured when this
                    // subscriber was made. Example: a request sent under session A whose 1000
                    // answer arrives after a re-login to B leaves B logged in.
                    if (AccountHelper.hasLoginSession() && AccountHelper.getLoginSession().equals(session)) {
                        LogoutHelper.updateLoggedInUsers(0);
                        if (context != null && Looper.myLooper() == Looper.getMainLooper()) {
                            DialogHelper.showRetryLoginTip(context, ex.getMessage());
                        }
                    }
                    break;
                case 1001:
                    // 清理 token
                    AccountHelper.clearTradeToken();
                    // The token is cleared on any thread, but the re-login and the retry start
                    // only with a context on the main thread.
                    if (context != null && Looper.myLooper() == Looper.getMainLooper()) {
                        final TradeLoginManager manager = TradeLoginManager.create(context);
                        manager.checkLogin(new ReadyListener() {

                            @Override
                            public void onReady() {
                                // 重新刷新 token
                                manager.verifyTradeToken(new ReadyListener() {

                                    @Override
                                    public void onReady() {
                                        if (errorCallback != null) {
                                            errorCallback.retry();
                                        }
                                    }
                                }, false);
                            }
                        });
                    }
                    break;
                case 1002:
                    DialogHelper.showRequestError(context, t.getMessage());
                    break;
                case 1003:
                    ToastHelper.showToastText(ex.getMessage());
                    break;
                // Code 100080 shows nothing and sends no report. onFailure and onFinish still run.
                case 100080:
                    break;
                default:
                    // A subclass claims a code with no case of its own by returning true here. No
                    // report is sent, and onErrorHandled and onFinish run before the early return.
                    if (shouldInterceptError(ex, context)) {
                        onErrorHandled(t);
                        onFinish();
                        return;
                    }
                    if (!handlesErrorSelf) {
                        // The report key is the numeric code, or the error key when the code is 0.
                        // Example: code 5001 reports "5001".
                        ErrorReporter.reportError(context, ApiException.class.getName(), ex.getCode() == 0 ? ex.getErrorKey() : String.valueOf(ex.getCode()), ex.getMessage());

                    }
                    break;
            }
        } else if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
            // Timeouts and unresolved hosts are reported as -100 with no toast, whatever
            // handlesErrorSelf is.
            ErrorReporter.reportError(context, t.getClass().getName(), "-100", t.getMessage());
        } else {
            if (!handlesErrorSelf) {
                Log.e("server_error","onError: isHandleErrorSelf " + t.getMessage());
                // Errors whose message names a null fund_account field value get no toast, but
                // they are still reported below.
                if (t.getMessage() == null || !t.getMessage().contains("Field map contained null value for key 'fund_account'")){
                    ToastHelper.showToast(R.string.server_error);
                }
            }
            ErrorReporter.reportError(context, t.getClass().getName(), "-200", t.getMessage());
        }

        onErrorHandled(t);
        onFinish();
    }

    public abstract String getRequestTag();

    /**
     * Reached only for mapped codes that no case handles.
     */
    public boolean shouldInterceptError(ApiException ex, Context context) {
        return false;
    }

    /**
     * After the common handling: hands the error on to onFailure.
     */
    public void onErrorHandled(Throwable t) {
        onFailure(t);
    }

    public void onFailure(Throwable t) {
    }

    public interface ErrorRetryCallback {
        void retry();
    }
}
