/*
 * Singleton repository that wraps ApiService endpoints as RxJava Observables for login, account
 * info, avatar upload, news, reports, ETF lists and stock allocation queries. Every call goes
 * through one OkHttp client with a 10-second connect timeout, connection retry, HeaderProvider's
 * common headers and a logging interceptor. Responses are unwrapped from BaseResponse by RxUtil
 * transformers, and many methods subscribe on the io scheduler. The three login paths share
 * SessionLoginMapper, which clears stored user data, saves the new session and then fetches
 * account info. syncAccountInfo and syncAccountOnly copy fetched account fields into UserPrefs and
 * post EventBus events as a side effect.
 */
package com.solvotia.wt.network;

import android.text.TextUtils;

import com.solvotia.wt.event2.NickChangeEvent;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.bean.AllocationOrderDetialBean;
import com.solvotia.wt.main.bean.AllocationRecordBody;
import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.main.bean.FrozenBeanBody;
import com.solvotia.wt.main.bean.InformationApiBean;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.bean.StockAllocateListBean;
import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.RequestBodyUtil;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.quotation.repo.bean.EtfPositionedListBean;
import com.solvotia.wt.trade.model.bean.IsOwnFrozenAssetsBean;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.net.BaseApiClient;
import com.garrevio.common.net.HttpLoggingFactory;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * 账户、资讯等接口的数据仓库
 */
public class ApiRepository extends BaseApiClient {

    /**
     * Base URL handed to createRetrofit, so every ApiService path is resolved against
     * ApiConstants.BASE_URL; BaseApiCallback uses the same constant as its request tag.
     */
    private final String baseUrl = ApiConstants.BASE_URL;

    private final ApiService apiService;

    /**
     * Created eagerly when the class loads, so the OkHttp client and the ApiService proxy are
     * built once and shared by all callers.
     */
    private static ApiRepository instance = new ApiRepository();

    public static ApiRepository getInstance() {
        return instance;
    }

    private ApiRepository() {
        super();
        // The client is finished before the ApiService proxy is created from it, so any
        // interceptor or timeout must be added here, before builder.build().
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        // Lets OkHttp retry a request itself when the connection fails, before an error reaches
        // the Observable.
        builder.retryOnConnectionFailure(true);
        // 设置公参
        builder.addInterceptor(new HeaderProvider());
        // Added after HeaderProvider, so requests reach the logging interceptor after the
        // common-header interceptor has run.
        builder.addInterceptor(HttpLoggingFactory.createLoggingInterceptor("garrevioRetrofit"));

        apiService = createRetrofit(builder.build(), baseUrl).create(ApiService.class);
    }

    /**
     * 上传文件后用返回的key更新头像
     */
    private rx.Observable<Object> uploadFile(File file, String key) {
        // The key that Qiniu reports for the upload is sent as the avatar field, and the result of
        // updateAvatar is emitted. A failure in the token request, the upload or the profile
        // update ends the stream with onError.
        return uploadWithToken(file, key)
                .observeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<String, rx.Observable<?>>() {
                    // Runs on the io scheduler because of the observeOn just above, so the profile
                    // update does not start from the main thread where uploadWithToken delivers
                    // its result.
                    @Override
                    public rx.Observable<?> call(String avatarUrl) {
                        return apiService.updateAvatar(avatarUrl);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * 用户信息同步
     */
    private rx.Observable<UserBean> syncAccountInfo(rx.Observable<UserBean> userInfoCall, final boolean
            needSyncAccount) {
        // doOnNext writes to UserPrefs and posts events for each emitted user before downstream
        // subscribers see it. The user is passed on unchanged, except that isDoubleCheck can be
        // forced to 1.
        return userInfoCall.doOnNext(new rx.functions.Action1<UserBean>() {
            @Override public void call(final UserBean user) {
                // With needSyncAccount false, as in getUserInfoBySession, nothing is written and
                // the user passes through as received.
                if (needSyncAccount) {
                    String accountStatus = UserPrefs.getUserString("account_status");
                    // A new account is detected only while the local state is not opened and the
                    // stored account_status differs from the server's open status. For example,
                    // stored "0" and server "1" stores "1" and posts TrackInfo(103). The next sync
                    // then matches, so the event is not repeated.
                    if (!AccountHelper.isAccountOpened() && !accountStatus.equals(StringUtils
                            .toStringSafe(user.getOpenStatus()))) {
                        // 新开户
                        UserPrefs.putUserString("account_status", user.getOpenStatus());
                        UserPrefs.putUserString("account_amount_status", user.getCapitalInFlag());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TrackInfo(103));
                    }
                    // The remaining fields are written only while a login session exists.
                    if (AccountHelper.hasLoginSession()) {
                        // 保存交易账号
                        UserPrefs.saveAccount(user.getStockAccount(), user.getOpenStatus());
                        // 如果计数值为1，则双向确认设为1，否则取接口返回的值
                        UserPrefs.putUserInt("is_double_check", user.getIsDoubleCheck());

                        // When the stored count flag is 1, both the preference and the emitted
                        // user get isDoubleCheck 1, whatever the server returned. Otherwise the
                        // server value stays.
                        if (UserPrefs.getUserInt("is_count_logout_double_check", 0) == 1) {
                            UserPrefs.putUserInt("is_double_check", 1);
                            user.setIsDoubleCheck(1);
                        } else {
                            UserPrefs.putUserInt("is_double_check", user
                                    .getIsDoubleCheck());
                        }
                        // Resetting the flag to 0 after it is applied means the override takes
                        // effect on one sync only, until the flag is set to 1 again.
                        UserPrefs.putUserInt("is_count_logout_double_check", 0);

                        // 判断用户是否改名了
                        if (!TextUtils.equals(user.getNickName(), UserPrefs.getUserString(
                                "user_nick_name"))) {
                            UserPrefs.putUserString("user_nick_name", user
                                    .getNickName());
                            // Posted sticky so that subscribers registering after the change still
                            // receive it. It is posted only when the server nickname differs from
                            // the stored one.
                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new NickChangeEvent(202));
                        }

                        // 保存手机号
                        if (!TextUtils.equals(user.getPhone(), UserPrefs.getUserString
                                ("user_phone"))) {
                            // The phone and the login name are written only when they differ from
                            // the stored values.
                            UserPrefs.putUserString("user_phone", user.getPhone());
                        }

                        // 保存登录号
                        if (!TextUtils.equals(user.getLoginUserName(), UserPrefs.getUserString
                                ("user_login_num"))) {
                            UserPrefs.putUserString("user_login_num", user
                                    .getLoginUserName());
                        }
                    }
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * flatMap step shared by loginWithPassword, thirdPartyLogin and bindThirdAccount. It turns a
     * successful login response into an account-info request and emits the login user with the
     * account fields copied in.
     */
    private class SessionLoginMapper implements Func1<UserBean, rx.Observable<UserBean>> {

        @Override public rx.Observable<UserBean> call(final UserBean user) {
            // 记录原有的计数值
            final int existIsDoubleCheck = UserPrefs.getUserInt("is_count_logout_double_check",
                    0);
            // 每次登录时，清除原有的用户数据
            UserPrefs.clearUserInfo();
            // The count flag is read before clearUserInfo and written back after it; without this
            // the pending double-check override would be wiped by every login.
            UserPrefs.putUserInt("is_count_logout_double_check", existIsDoubleCheck);

            // 保存用户登录凭证
            UserPrefs.putUserString("login_session", user.getSession());
            // The session is saved just before this request, so HeaderProvider sends the new
            // session in QUARTZ-SESSION on it. An error from this call fails the whole login
            // Observable.
            return apiService.getAccountInfo().compose(RxUtil.applyApiTransformer()).map(new Func1<UserBean,
                    UserBean>() {
                @Override public UserBean call(UserBean userBean) {
                    // The account fields are copied onto the login user, which holds the session,
                    // because that object, not the account response, is what the login emits.
                    user.setOpenStatus(StringUtils.toStringSafe(userBean
                            .getOpenStatus()));
                    user.setStockAccount(userBean.getStockAccount()); //股东账号
                    user.setIsDoubleCheck(userBean.getIsDoubleCheck()); //双向确认
                    String accountStatus = UserPrefs.getUserString("account_status");
                    // TrackInfo(103) is posted here under the same opened and status test as in
                    // syncAccountInfo, but account_status is not written in this step.
                    if (!AccountHelper.isAccountOpened() && !user
                            .getOpenStatus().equals(accountStatus)) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TrackInfo(103));
                    }
                    // 保存交易账号
                    UserPrefs.saveAccount(user.getStockAccount(), user.getOpenStatus());
                    // 如果计数值为1，则双向确认设为1
                    UserPrefs.putUserInt("is_double_check", userBean.getIsDoubleCheck());
                    // existIsDoubleCheck, captured before the preferences were cleared, decides
                    // the stored value: 1 stores 1 regardless of the server; any other value
                    // stores the server's value.
                    if (existIsDoubleCheck == 1) {
                        UserPrefs.putUserInt("is_double_check", 1);
                        userBean.setIsDoubleCheck(1);
                    } else {
                        UserPrefs.putUserInt("is_double_check", userBean
                                .getIsDoubleCheck());
                    }
                    // Emits the original login user rather than userBean.
                    return user;
                }
            });
        }
    }

    /**
     * 七牛上传文件
     */
    private rx.Observable<String> uploadToQiniu(final File file, final String key, final String uploadToken) {
        // Observable.create starts a new upload for each subscription. It emits the key from
        // Qiniu's completion callback and completes, or it fails with a RuntimeException when the
        // response is not OK.
        return rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(final rx.Subscriber<? super String> subscriber) {
                // A set upload host (the loopback server set) takes the place of Qiniu's own zones.
                UploadManager uploadManager = ApiConstants.qiniuUploadHost == null ? new UploadManager()
                        : new UploadManager(new com.qiniu.android.storage.Configuration.Builder()
                        .zone(new com.qiniu.android.common.FixedZone(new String[]{ApiConstants.qiniuUploadHost})).build());
                // The final null argument leaves Qiniu's upload options at their defaults.
                uploadManager.put(file, key, uploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, com.qiniu.android.http.ResponseInfo responseInfo,
                                  JSONObject jsonResponse) {
                        if (responseInfo.isOK()) {
                            // This key is the callback's parameter, which hides the outer key, so
                            // the value emitted is the one Qiniu reports.
                            subscriber.onNext(key);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new RuntimeException("qiniu upload failed"));
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * <获取上传token>
     * <获取成功后上传文件>
     * @return 上传成功后返回的key
     */
    public rx.Observable<String> uploadWithToken(final File file, final String key) {
        // Fetches an upload token, switches to the main thread, then starts the Qiniu upload from
        // there; the upload's own thread then depends on the Qiniu callback.
        return apiService.getUploadToken().compose(RxUtil.extractResponseBody())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Func1<Map<String, String>, rx.Observable<String>>() {
                    @Override
                    public rx.Observable<String> call(final Map<String, String> result) {

                        // The value under "token" is passed as is; Map.get gives null when the
                        // server map has no such entry.
                        final String uploadToken = result.get("token");
                        return uploadToQiniu(file, key,  uploadToken);
                    }
                });
    }

    /**
     * <上传文件>
     */
    public rx.Observable<Object> uploadFileByPath(String filePath, String key) {
        // Only wraps the path in a File; whether the file exists is not checked before the token
        // request.
        return uploadFile(new File(filePath), key);
    }

    public rx.Observable<Object> updateLanguage(String keyLanguage, String loginNum) {
        // loginNum is sent in the form field named userId.
        return apiService.updateLanguage(keyLanguage, loginNum).compose(RxUtil.extractResponseBody())
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    public rx.Observable<EtfPositionedListBean> getEtfHoldList(String assetId, int limit, int skip)  // etf 股票分布
    {
        // No scheduler is set here, so the subscriber decides which thread makes the request.
        // limit and skip go straight into the query string.
        return apiService.getEtfHoldList(assetId, limit, skip)
                .compose(RxUtil.extractResponseBody());
    }

    public rx.Observable<EtfPositionedListBean> getEtfIndustryList(String assetId, int limit, int skip)  // etf 行业分布
    {
        return apiService.getEtfIndustryList(assetId, limit, skip)
                .compose(RxUtil.extractResponseBody());
    }

    public rx.Observable<UserBean> getAccountInfo()  {
        // needSyncAccount true: the fetched account is written to UserPrefs before subscribers
        // receive it.
        return syncAccountInfo(apiService.getAccountInfo().compose(RxUtil.extractResponseBody()), true);
    }

    public rx.Observable<UserBean> getUserInfoBySession(final String accessToken, final String loginUserName) {
        // Uses the token passed in, not the stored session, and maps on the main thread because
        // the map step may show dialogs.
        rx.Observable<UserBean> userBeanObservable = apiService.getAccountInfoBySession(accessToken)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Func1<BaseResponse<UserBean>, UserBean>() {
                    @Override public UserBean call(BaseResponse<UserBean> response) {
                        // For errno 603 a retry-login dialog is shown with the server message and
                        // loginUserName on the current activity, and then the stream fails with
                        // ApiException carrying 603.
                        if (response.errno == 603) {
                            DialogHelper.showRetryLoginDialog(BaseApplication
                                            .getInstance().getCurrentActivity(),
                                    response.message,
                                    loginUserName);
                            throw new ApiException(response.errno, response.message);
                        }

                        // Any dialogInfo in the response is shown before errno is checked, so it
                        // also appears for responses that fail below.
                        RxUtil.showDialog(response.dialogInfo);
                        // 会话失效类错误码统一改为 1004
                        if (response.errno != 0) {
                            // Only 601 and 837 reach this rewrite as failures; any other nonzero
                            // errno does not throw here, and its body is returned as if it had
                            // succeeded.
                            if (response.errno == 601 ||
                                    response.errno == 603 ||
                                    response.errno == 837) {
                                response.errno = 1004;
                                throw new ApiException(response.errno, response.message);
                            }
                        }

                        return response.body;
                    }
                });
        // needSyncAccount false: the account from this token is not written to UserPrefs.
        return syncAccountInfo(userBeanObservable, false);
    }

    public rx.Observable<BaseResponse<UserBean>> getAccountInfoResponse(final String accessToken) {
        // Returns the BaseResponse unwrapped, so the caller must check errno and message itself.
        final rx.Observable<BaseResponse<UserBean>> userBeanObservable = apiService.getAccountInfoBySession(accessToken)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io());
        return userBeanObservable;
    }

    public rx.Observable<AllocationOrderDetialBean> getAllocationOrderDetail(String orderNo){
        // observeOn comes before compose, so the response body is unwrapped on the main thread.
        return apiService.getAllocationOrderDetail(orderNo)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxUtil.extractResponseBody());
    }

    public rx.Observable<AllocationRecordBody> getAllocationRecords(String stockCode) {
        Map<String, String> params = new HashMap<>();
        // The stockCode argument is sent under the form key stockOrderNo.
        params.put("stockOrderNo", stockCode);
        return apiService.getAllocationRecords(params)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxUtil.applyApiTransformer());
    }

    public rx.Observable<FrozenBeanBody> getFrozenAssets(String stkMarket) {
        return apiService.getFrozenAssets(stkMarket)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxUtil.extractResponseBody());
    }


    // 重要新闻
    public rx.Observable<List<InformationBean>> getImportantNews(String lastArtid, final int count) {
        JSONObject jsonObject = new JSONObject();

        try {
            // The request body is a JSON object with count and lastArtid.
            jsonObject.put("count", count);
            jsonObject.put("lastArtid", lastArtid);
            // A null lastArtid is sent as an empty string; JSONObject.put with a null value would
            // instead remove the key.
            if (lastArtid == null) {
                jsonObject.put("lastArtid", "");
            }
        } catch (JSONException e) {
            // The JSONException is only printed, and the request still goes out with whatever
            // fields were already set.
            e.printStackTrace();
        }
        return apiService.getImportantNews(RequestBodyUtil.toRequestBody(jsonObject)).compose(RxUtil.extractResponseBody())
                .map(new Func1<InformationApiBean, List<InformationBean>>() {
                    @Override
                    public List<InformationBean> call(InformationApiBean conversationApiBean) {
                        // A null body or an empty list maps to a new empty list, so subscribers
                        // never receive null here.
                        if (conversationApiBean != null && ListUtils.isNotEmpty(conversationApiBean.getList())) {
                            return conversationApiBean.getList();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    public rx.Observable<UserBean> getAccountInfoAndSync() {
        // Unlike getAccountInfo, this sync leaves the double-check flags, phone and login name
        // untouched.
        return syncAccountOnly(apiService.getAccountInfo().compose(RxUtil.extractResponseBody()));
    }

    private rx.Observable<UserBean> syncAccountOnly(rx.Observable<UserBean>
                                                                   userInfoCall) {
        return userInfoCall.doOnNext(new rx.functions.Action1<UserBean>() {
            @Override
            public void call(final UserBean user) {
                    // Same new-account test as in syncAccountInfo, applied on every emission
                    // because there is no needSyncAccount switch.
                    String accountStatus = UserPrefs.getUserString("account_status");
                    if (!AccountHelper.isAccountOpened() && !accountStatus.equals(StringUtils
                            .toStringSafe(user.getOpenStatus()))) {
                        // 新开户
                        UserPrefs.putUserString("account_status", user.getOpenStatus());
                        UserPrefs.putUserString("account_amount_status", user.getCapitalInFlag());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TrackInfo(103));
                    }
                    // With a login session, only the trading account and the nickname are stored,
                    // and NickChangeEvent is posted when the nickname changed.
                    if (AccountHelper.hasLoginSession()) {
                        // 保存交易账号
                        UserPrefs.saveAccount(user.getStockAccount(), user.getOpenStatus());

                        // 判断用户是否改名了
                        if (!TextUtils.equals(user.getNickName(), UserPrefs.getUserString(
                                "user_nick_name"))) {
                            UserPrefs.putUserString("user_nick_name", user
                                    .getNickName());
                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new NickChangeEvent(202));
                        }
                    }
                }

        }).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io());
    }
    /**
     * <查询用户持股>
     */
    public rx.Observable<IsOwnFrozenAssetsBean> getOwnFrozenAssets(){
        return apiService.getOwnFrozenAssets()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxUtil.extractResponseBody());
    }

    public rx.Observable<StockAllocateListBean> getStockAllocateList(String stock_code, int offset) {
        Map<String, String> params = new HashMap<>();
        params.put("stockCode", stock_code);
        // The page size is fixed at 150 and the page number at 1, so one call returns at most the
        // first 150 entries.
        params.put("pageSize", "150");
        params.put("pageNumber", "1");
        // offset is sent as the allocateType string; for example, offset 2 becomes "2".
        params.put("allocateType", offset + "");

        return apiService.getStockAllocateList(params)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxUtil.extractResponseBody());
    }

    /**
     * 新闻资讯
     */
    public rx.Observable<InformationApiBean> getStockNews (int type, MarketType marketType, String assetId, final int count, String lastArtid) {
        try {
            // assetId is wrapped in a one-element array and serialised by JsonUtils for the
            // assetIds field of stock-news requests.
            String[] assetIds = new String[]{assetId};
            String assetIdsJson = JsonUtils.toJson(assetIds);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("count", count);
            jsonObject.put("lastArtid", lastArtid);
            if(lastArtid == null) {
                jsonObject.put("lastArtid", "");
            }
            rx.Observable<BaseResponse<InformationApiBean>> result = null;
            // Only MarketType.HK selects the Hong Kong endpoints. Any other value, null included,
            // goes to the US ones.
            if(marketType == MarketType.HK ) {
                // Type 2 or 3 requests index news keyed by indexId; any other type requests stock
                // news keyed by assetIds. For example, HK with type 3 calls getHkIndexNews, and
                // type 1 calls getHkStockNews.
                if(type == 2 || type == 3) {
                    jsonObject.put("indexId", assetId);
                    result = apiService.getHkIndexNews(RequestBodyUtil.toRequestBody(jsonObject));
                }else {
                   jsonObject.put("assetIds", assetIdsJson);
                   result = apiService.getHkStockNews(RequestBodyUtil
                                .toRequestBody(jsonObject));
                }
            }else  {
                if(type == 2 || type == 3) {
                    jsonObject.put("indexId", assetId);
                    result = apiService.getUsIndexNews(RequestBodyUtil.toRequestBody(jsonObject));
                }else {
                    jsonObject.put("assetIds", assetIdsJson);
                    result = apiService.getUsStockNews(RequestBodyUtil
                            .toRequestBody(jsonObject));
                }
            }
            return result.compose(RxUtil.extractResponseBody()).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io());
        } catch (JSONException e) {
          // On a JSONException this returns null instead of an Observable, so callers must check
          // the result before subscribing.
          return null;
        }
    }

    /**
     * 研报
     * @param marketType 市场类型
     */
    public rx.Observable<List<InformationBean>> getStockReports (MarketType marketType, String assetId, final int count, String lastArtid) {
        String[] assetIds = new String[]{assetId};
        // assetId is replaced by the JSON text of a one-element array, and that text is what goes
        // into assetIds.
        assetId = JsonUtils.toJson(assetIds);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("assetIds", assetId);
            jsonObject.put("count", count);
            jsonObject.put("lastArtid", lastArtid);
            if(lastArtid == null) {
                jsonObject.put("lastArtid", "");
            }
        } catch (JSONException e) {
        }
        rx.Observable<BaseResponse<InformationApiBean>> result = null;
        // Only MarketType.HK selects the Hong Kong report endpoint; every other value uses the US
        // one.
        if(marketType == MarketType.HK) {
           result = apiService.getHkStockReports(RequestBodyUtil.toRequestBody(jsonObject));
        }else  {
           result = apiService.getUsStockReports(RequestBodyUtil.toRequestBody(jsonObject));
        }
        return result.compose(RxUtil.extractResponseBody())
                .map(new Func1<InformationApiBean, List<InformationBean>>() {
                    @Override
                    public List<InformationBean> call(InformationApiBean conversationApiBean) {
                        // A null body or an empty list yields a new empty list.
                        if (conversationApiBean != null && !CollectionUtils.isEmpty(conversationApiBean.getList())) {
                            return conversationApiBean.getList();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * 第三方登陆--获取基本信息
     * @param thirdType 第三方登陆类型
     * @param thirdToken 第三方token
     */
    public rx.Observable<UserBean> thirdPartyLogin(String thirdType, String thirdToken) {

        // Third-party login runs through SessionLoginMapper, so it clears user data, saves the
        // session and fetches account info before emitting.
        return apiService.thirdPartyLogin(thirdType, thirdToken).compose(RxUtil.extractResponseBody())
                .flatMap(new SessionLoginMapper())
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * 手机号密码登录
     * @param username   用户名
     * @param password   密码
     * @param regionCode 区域码
     */
    public rx.Observable<UserBean> loginWithPassword(String username, String password, String regionCode) {
        // The password is sent as the password form field of the login request.
        return apiService.loginWithPassword(username, password, regionCode).compose(RxUtil.extractResponseBody())
                .flatMap(new SessionLoginMapper())
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    public rx.Observable updateNickName(String nickName) {
        // Returns a raw Observable, so subscribers receive the unwrapped body as Object.
        return apiService.updateNickName(nickName).compose(RxUtil.extractResponseBody())
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * 第三方绑定
     */
    public rx.Observable<UserBean> bindThirdAccount(String user_name, String password, String third_type, String third_token, String region_code) {
        // Binding is treated as a login: a successful bind goes through SessionLoginMapper like
        // the other login paths.
        return apiService.bindThirdAccount(user_name, password, third_type, third_token, region_code).compose(RxUtil.extractResponseBody())
                .flatMap(new SessionLoginMapper())
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io());
    }
}
