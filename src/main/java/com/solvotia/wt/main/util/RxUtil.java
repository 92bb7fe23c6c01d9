/*
 * Provides RxJava 1 transformers and a retry policy for API calls. applyApiTransformer subscribes
 * on the io scheduler, delivers on the main thread, then unwraps each BaseResponse. The unwrapping
 * shows any attached dialog and emits the body, or emits an ApiException with the response's errno
 * and message. listTransformer turns null list results into empty lists. RetryWithDelay is a
 * retryWhen function that retries connection failures with doubling delays.
 */
package com.solvotia.wt.main.util;

import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.main.bean.DialogInfo;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.utils.LogUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RxUtil {

    public static void showDialog(DialogInfo info) {
        if (info != null) {
            // The dialog goes to whichever Activity the application reports as current.
            DialogHelper.showInfoDialog(BaseApplication.getInstance().getCurrentActivity(), info);
        }
    }

    /**
     * 切换线程并取出响应体的变换器
     */
    public static <T> Observable.Transformer<BaseResponse<T>, T> applyApiTransformer() {
        return new Observable.Transformer<BaseResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseResponse<T>> tObservable) {
                return tObservable.compose(applySchedulers()).compose(extractResponseBody());
            }
        };
    }

    /**
     * 将BaseResponse转化为body，失败时发出ApiException
     */
    public static <T> Observable.Transformer<BaseResponse<T>, T> extractResponseBody() {
        return new Observable.Transformer<BaseResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseResponse<T>> tObservable) {
                return tObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<BaseResponse<T>, Observable<T>>() {
                            @Override
                            public Observable<T> call(BaseResponse<T> response) {
                                // A dialog attached to the response is shown on success as well as
                                // failure, before the result is decided.
                                showDialog(response.dialogInfo);
                                if (response.isSuccess()) {
                                    // The body is emitted as is. A successful response with a null
                                    // body emits null.
                                    return Observable.just(response.body);
                                } else {
                                    return Observable.error(new ApiException(response.errno, response.message));
                                }
                            }
                        });
            }
        };
    }

    /**
     * A list answer never reaches the subscriber as null: null becomes an empty list.
     */
    public static <T> Observable.Transformer<List<T>, List<T>> listTransformer() {
        return new Observable.Transformer<List<T>, List<T>>() {
            @Override
            public Observable<List<T>> call(Observable<List<T>> listObservable) {
                return listObservable.map(new Func1<List<T>, List<T>>() {
                    @Override
                    public List<T> call(List<T> list) {
                        return list != null ? list : new ArrayList<T>();
                    }
                });
            }
        };
    }

    /**
     * 统一的线程调度定义方式
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> apiObservable) {
                return apiObservable
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 请求错误时的重试机制对象，按指数递增的延时重试
     */
    public static class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

        /**
         * Together with retryDelay these give waits of 1, 2 and 4 seconds. For example, three
         * ConnectExceptions wait that long, and a fourth is passed on as an error.
         */
        private int maxRetries = 3;
        private int retryDelay = 1;
        /**
         * The count is shared by both error types and never resets. Each subscription chain needs
         * its own instance, because reuse carries the count over.
         */
        private int retryCount;

        private Observable<?> scheduleRetry(int maxRetries, final Throwable e) {
            retryCount++;
            if (retryCount <= maxRetries) {
                // The delay is retryDelay × 2^(retryCount−1): 1, 2, 4 seconds for counts 1 to 3.
                long delay = retryDelay * (long) Math.pow(2, retryCount - 1);
                LogUtils.log("retry after " + delay + " seconds, retry count " + retryCount);
                return Observable.timer(delay, TimeUnit.SECONDS);
            }
            return Observable.error(e);
        }

        /**
         * 连接失败最多重试maxRetries次，超时重试1次，其他错误直接抛出
         */
        @Override
        public Observable<?> call(Observable<? extends Throwable> throwableObservable) {

            return throwableObservable.flatMap(new Func1<Throwable, Observable<?>>() {
                @Override
                public Observable<?> call(Throwable throwable) {
                    if (throwable instanceof ConnectException) {
                        return scheduleRetry(maxRetries, throwable);
                    }
                    if (throwable instanceof SocketTimeoutException) {
                        // The limit of 1 is compared with the shared count. A timeout right after
                        // one connection retry makes the count 2, so it fails with no retry.
                        return scheduleRetry(1, throwable);
                    }
                    return Observable.error(throwable);
                }
            });
        }
    }
}
