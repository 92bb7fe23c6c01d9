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
import com.qiniu.c.c.h_2;
import com.qiniu.c.c.k;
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

import okhttp3.w;

import org.json.JSONException;
import org.json.JSONObject;

import rx.k.e;

/**
 * 账户、资讯等接口的数据仓库
 */
public class ApiRepository extends BaseApiClient {

    private final String baseUrl = ApiConstants.BASE_URL;

    private final ApiService apiService;

    /**
     * Eagerly created singleton, so the HTTP client and service are built once.
     */
    private static ApiRepository instance = new ApiRepository();

    public static ApiRepository getInstance() {
        return instance;
    }

    private ApiRepository() {
        super();
        w.b builder = new w.b();
        //设置超时
        builder.c(10000, TimeUnit.MILLISECONDS);
        builder.j(true);
        // 设置公参
        builder.a(new HeaderProvider());
        // Added after the header interceptor, so logged requests already include the public
        // headers.
        builder.a(HttpLoggingFactory.createLoggingInterceptor("garrevioRetrofit"));

        // Every call in this class goes through this client and base URL.
        apiService = createRetrofit(builder.b(), baseUrl).create(ApiService.class);
    }

    /**
     * 上传文件后用返回的key更新头像
     */
    private rx.c<Object> uploadFile(File file, String key) {
        // Fetch an upload token, upload the file, then send the returned key to the profile
        // endpoint as the new avatar.
        return uploadWithToken(file, key)
                .G(rx.n.a.c())
                .s(new e<String, rx.c<?>>() {
                    @Override
                    public rx.c<?> call(String avatarUrl) {
                        return apiService.updateAvatar(avatarUrl);
                    }
                })
                .S(rx.n.a.c())
                .d0(rx.n.a.c());
    }

    /**
     * 用户信息同步
     */
    private rx.c<UserBean> syncAccountInfo(rx.c<UserBean> userInfoCall, final boolean
            needSyncAccount) {
        // Side effects run for each emitted user before it reaches the subscriber. The user passes
        // through, except that isDoubleCheck may be forced to 1.
        return userInfoCall.l(new rx.k.b<UserBean>() {
            @Override public void call(final UserBean user) {
                // When false, as for the session lookup, nothing is written to prefs.
                if (needSyncAccount) {
                    String accountStatus = UserPrefs.getUserString("account_status");
                    // Store the open and capital status and post TrackInfo 103 only when the
                    // account is not yet opened and the server status differs from the stored one.
                    if (!AccountHelper.isAccountOpened() && !accountStatus.equals(StringUtils
                            .toStringSafe(user.getOpenStatus()))) {
                        // 新开户
                        UserPrefs.putUserString("account_status", user.getOpenStatus());
                        UserPrefs.putUserString("account_amount_status", user.getCapitalInFlag());
                        org.greenrobot.eventbus.c.d().k(new TrackInfo(103));
                    }
                    if (AccountHelper.hasLoginSession()) {
                        // 保存交易账号
                        UserPrefs.saveAccount(user.getStockAccount(), user.getOpenStatus());
                        // 如果计数值为1，则双向确认设为1，否则取接口返回的值
                        UserPrefs.putUserInt("is_double_check", user.getIsDoubleCheck());

                        // The counter kept from before logout overrides the server value. When it
                        // is 1, is_double_check becomes 1 in prefs and on the user. The put just
                        // above is overwritten either way.
                        if (UserPrefs.getUserInt("is_count_logout_double_check", 0) == 1) {
                            UserPrefs.putUserInt("is_double_check", 1);
                            user.setIsDoubleCheck(1);
                        } else {
                            UserPrefs.putUserInt("is_double_check", user
                                    .getIsDoubleCheck());
                        }
                        // Reset so the override applies to one sync only.
                        UserPrefs.putUserInt("is_count_logout_double_check", 0);

                        // 判断用户是否改名了
                        if (!TextUtils.equals(user.getNickName(), UserPrefs.getUserString(
                                "user_nick_name"))) {
                            UserPrefs.putUserString("user_nick_name", user
                                    .getNickName());
                            // Posted only when the name really differs, so repeated syncs do not
                            // post again.
                            org.greenrobot.eventbus.c.d().n(new NickChangeEvent(202));
                        }

                        // 保存手机号
                        if (!TextUtils.equals(user.getPhone(), UserPrefs.getUserString
                                ("user_phone"))) {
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
        }).S(rx.n.a.c()).d0(rx.n.a.c());
    }

    /**
     * After login, clears the previous user's data while keeping the logout double-check counter,
     * stores the new session, then fetches account info with it. The login user is emitted.
     */
    private class SessionLoginMapper implements e<UserBean, rx.c<UserBean>> {

        @Override public rx.c<UserBean> call(final UserBean user) {
            // 记录原有的计数值
            final int existIsDoubleCheck = UserPrefs.getUserInt("is_count_logout_double_check",
                    0);
            // 每次登录时，清除原有的用户数据
            UserPrefs.clearUserInfo();
            // Put back right after the clear so the counter survives a new login.
            UserPrefs.putUserInt("is_count_logout_double_check", existIsDoubleCheck);

            // 保存用户登录凭证
            UserPrefs.putUserString("login_session", user.getSession());
            // Must come after storing the session, because HeaderProvider reads login_session for
            // this request's QUARTZ-SESSION header.
            return apiService.getAccountInfo().a(RxUtil.applyApiTransformer()).C(new e<UserBean,
                    UserBean>() {
                @Override public UserBean call(UserBean userBean) {
                    // Copies the account fields onto the login user, which is what gets emitted.
                    user.setOpenStatus(StringUtils.toStringSafe(userBean
                            .getOpenStatus()));
                    user.setStockAccount(userBean.getStockAccount()); //股东账号
                    user.setIsDoubleCheck(userBean.getIsDoubleCheck()); //双向确认
                    String accountStatus = UserPrefs.getUserString("account_status");
                    if (!AccountHelper.isAccountOpened() && !user
                            .getOpenStatus().equals(accountStatus)) {
                        org.greenrobot.eventbus.c.d().k(new TrackInfo(103));
                    }
                    // 保存交易账号
                    UserPrefs.saveAccount(user.getStockAccount(), user.getOpenStatus());
                    // 如果计数值为1，则双向确认设为1
                    UserPrefs.putUserInt("is_double_check", userBean.getIsDoubleCheck());
                    if (existIsDoubleCheck == 1) {
                        UserPrefs.putUserInt("is_double_check", 1);
                        userBean.setIsDoubleCheck(1);
                    } else {
                        UserPrefs.putUserInt("is_double_check", userBean
                                .getIsDoubleCheck());
                    }
                    return user;
                }
            });
        }
    }

    /**
     * 七牛上传文件
     */
    private rx.c<String> uploadToQiniu(final File file, final String key, final String uploadToken) {
        // Wraps the callback upload in an observable. On success it emits the key and completes;
        // otherwise it fails with a RuntimeException. Each subscription uploads again.
        return rx.c.g(new rx.c.a<String>() {
            @Override
            public void call(final rx.i<? super String> subscriber) {
                new k().e(file, key, uploadToken, new h_2() {
                    @Override
                    public void a(String key, com.qiniu.android.http.h_2 responseInfo,
                                  JSONObject jsonResponse) {
                        if (responseInfo.l()) {
                            subscriber.e(key);
                            subscriber.b();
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
    public rx.c<String> uploadWithToken(final File file, final String key) {
        return apiService.getUploadToken().a(RxUtil.extractResponseBody())
                .G(rx.android.c.a.b())
                .s(new e<Map<String, String>, rx.c<String>>() {
                    @Override
                    public rx.c<String> call(final Map<String, String> result) {

                        // A response without "token" passes null to the upload.
                        final String uploadToken = result.get("token");
                        return uploadToQiniu(file, key,  uploadToken);
                    }
                });
    }

    /**
     * <上传文件>
     */
    public rx.c<Object> uploadFileByPath(String filePath, String key) {
        return uploadFile(new File(filePath), key);
    }

    /**
     * loginNum is sent as the userId field.
     */
    public rx.c<Object> updateLanguage(String keyLanguage, String loginNum) {
        return apiService.updateLanguage(keyLanguage, loginNum).a(RxUtil.extractResponseBody())
                .S(rx.n.a.c()).d0(rx.n.a.c());
    }

    public rx.c<EtfPositionedListBean> getEtfHoldList(String assetId, int limit, int skip)  // etf 行业分布
    {
        return apiService.getEtfIndustryList(assetId, limit, skip)
                .a(RxUtil.extractResponseBody());
    }

    public rx.c<EtfPositionedListBean> getEtfIndustryList(String assetId, int limit, int skip)  // etf 股票分布
    {
        return apiService.getEtfHoldList(assetId, limit, skip)
                .a(RxUtil.extractResponseBody());
    }

    public rx.c<UserBean> getAccountInfo()  {
        return syncAccountInfo(apiService.getAccountInfo().a(RxUtil.extractResponseBody()), true);
    }

    public rx.c<UserBean> getUserInfoBySession(final String accessToken, final String loginUserName) {
        rx.c<UserBean> userBeanObservable = apiService.getAccountInfoBySession(accessToken)
                .G(rx.android.c.a.b())
                .C(new e<BaseResponse<UserBean>, UserBean>() {
                    @Override public UserBean call(BaseResponse<UserBean> response) {
                        // For 603 the retry-login dialog is shown, then the call fails with 603
                        // itself, so the remapping below never applies to it.
                        if (response.errno == 603) {
                            DialogHelper.showRetryLoginDialog(BaseApplication
                                            .getInstance().getCurrentActivity(),
                                    response.message,
                                    loginUserName);
                            throw new ApiException(response.errno, response.message);
                        }

                        RxUtil.showDialog(response.dialogInfo);
                        // 会话失效类错误码统一改为 1004
                        if (response.errno != 0) {
                            // 601 and 837 reach subscribers as 1004. Other non-zero codes fall
                            // through and response.body is returned.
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
        // false, so this lookup writes no account data to prefs.
        return syncAccountInfo(userBeanObservable, false);
    }

    /**
     * Returns the raw response and leaves errno handling to the caller.
     */
    public rx.c<BaseResponse<UserBean>> getAccountInfoResponse(final String accessToken) {
        final rx.c<BaseResponse<UserBean>> userBeanObservable = apiService.getAccountInfoBySession(accessToken)
                .G(rx.android.c.a.b())
                .S(rx.n.a.c()).d0(rx.n.a.c());
        return userBeanObservable;
    }

    public rx.c<AllocationOrderDetialBean> getAllocationOrderDetail(String orderNo){
        return apiService.getAllocationOrderDetail(orderNo)
                .G(rx.android.c.a.b())
                .a(RxUtil.extractResponseBody());
    }

    public rx.c<AllocationRecordBody> getAllocationRecords(String stockCode) {
        Map<String, String> params = new HashMap<>();
        params.put("stockOrderNo", stockCode);
        return apiService.getAllocationRecords(params)
                .G(rx.android.c.a.b())
                .a(RxUtil.applyApiTransformer());
    }

    public rx.c<FrozenBeanBody> getFrozenAssets(String stkMarket) {
        return apiService.getFrozenAssets(stkMarket)
                .G(rx.android.c.a.b())
                .a(RxUtil.extractResponseBody());
    }


    // 重要新闻
    public rx.c<List<InformationBean>> getImportantNews(String lastArtid, final int count) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("count", count);
            jsonObject.put("lastArtid", lastArtid);
            // org.json drops a key put with null, so a null lastArtid is sent as "" to keep the
            // key.
            if (lastArtid == null) {
                jsonObject.put("lastArtid", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null body or an empty list becomes an empty list.
        return apiService.getImportantNews(RequestBodyUtil.toRequestBody(jsonObject)).a(RxUtil.extractResponseBody())
                .C(new e<InformationApiBean, List<InformationBean>>() {
                    @Override
                    public List<InformationBean> call(InformationApiBean conversationApiBean) {
                        if (conversationApiBean != null && ListUtils.isNotEmpty(conversationApiBean.getList())) {
                            return conversationApiBean.getList();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                })
                .S(rx.n.a.c()).d0(rx.n.a.c());
    }

    public rx.c<UserBean> getAccountInfoAndSync() {
        return syncAccountOnly(apiService.getAccountInfo().a(RxUtil.extractResponseBody()));
    }

    /**
     * Like syncAccountInfo with syncing on, but it leaves double-check state, phone and login
     * number untouched.
     */
    private rx.c<UserBean> syncAccountOnly(rx.c<UserBean>
                                                                   userInfoCall) {
        return userInfoCall.l(new rx.k.b<UserBean>() {
            @Override
            public void call(final UserBean user) {
                    String accountStatus = UserPrefs.getUserString("account_status");
                    if (!AccountHelper.isAccountOpened() && !accountStatus.equals(StringUtils
                            .toStringSafe(user.getOpenStatus()))) {
                        // 新开户
                        UserPrefs.putUserString("account_status", user.getOpenStatus());
                        UserPrefs.putUserString("account_amount_status", user.getCapitalInFlag());
                        org.greenrobot.eventbus.c.d().k(new TrackInfo(103));
                    }
                    if (AccountHelper.hasLoginSession()) {
                        // 保存交易账号
                        UserPrefs.saveAccount(user.getStockAccount(), user.getOpenStatus());

                        // 判断用户是否改名了
                        if (!TextUtils.equals(user.getNickName(), UserPrefs.getUserString(
                                "user_nick_name"))) {
                            UserPrefs.putUserString("user_nick_name", user
                                    .getNickName());
                            org.greenrobot.eventbus.c.d().n(new NickChangeEvent(202));
                        }
                    }
                }

        }).S(rx.n.a.c()).d0(rx.n.a.c());
    }
    /**
     * <查询用户持股>
     */
    public rx.c<IsOwnFrozenAssetsBean> getOwnFrozenAssets(){
        return apiService.getOwnFrozenAssets()
                .G(rx.android.c.a.b())
                .a(RxUtil.extractResponseBody());
    }

    public rx.c<StockAllocateListBean> getStockAllocateList(String stock_code, int offset) {
        Map<String, String> params = new HashMap<>();
        params.put("stockCode", stock_code);
        // Always asks for the first page of up to 150 entries. offset is sent as allocateType.
        params.put("pageSize", "150");
        params.put("pageNumber", "1");
        params.put("allocateType", offset + "");

        return apiService.getStockAllocateList(params)
                .G(rx.android.c.a.b())
                .a(RxUtil.extractResponseBody());
    }

    /**
     * 新闻资讯
     */
    public rx.c<InformationApiBean> getStockNews (int type, MarketType marketType, String assetId, final int count, String lastArtid) {
        // Types 2 and 3 query index news by indexId. Other types query stock news with assetIds as
        // a JSON array string. Any market other than HK uses the US endpoints. Returns null if
        // building the JSON fails.
        try {
            String[] assetIds = new String[]{assetId};
            String assetIdsJson = JsonUtils.toJson(assetIds);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("count", count);
            jsonObject.put("lastArtid", lastArtid);
            if(lastArtid == null) {
                jsonObject.put("lastArtid", "");
            }
            rx.c<BaseResponse<InformationApiBean>> result = null;
            if(marketType == MarketType.HK ) {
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
            return result.a(RxUtil.extractResponseBody()).S(rx.n.a.c()).d0(rx.n.a.c());
        } catch (JSONException e) {
          return null;
        }
    }

    /**
     * 研报
     * @param marketType 市场类型
     */
    public rx.c<List<InformationBean>> getStockReports (MarketType marketType, String assetId, final int count, String lastArtid) {
        // assetId is replaced by its JSON array string. A JSONException is ignored, and the partly
        // filled body is still sent.
        String[] assetIds = new String[]{assetId};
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
        rx.c<BaseResponse<InformationApiBean>> result = null;
        if(marketType == MarketType.HK) {
           result = apiService.getHkStockReports(RequestBodyUtil.toRequestBody(jsonObject));
        }else  {
           result = apiService.getUsStockReports(RequestBodyUtil.toRequestBody(jsonObject));
        }
        return result.a(RxUtil.extractResponseBody())
                .C(new e<InformationApiBean, List<InformationBean>>() {
                    @Override
                    public List<InformationBean> call(InformationApiBean conversationApiBean) {
                        if (conversationApiBean != null && !CollectionUtils.isEmpty(conversationApiBean.getList())) {
                            return conversationApiBean.getList();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                })
                .S(rx.n.a.c()).d0(rx.n.a.c());
    }

    /**
     * 第三方登陆--获取基本信息
     * @param thirdType 第三方登陆类型
     * @param thirdToken 第三方token
     */
    public rx.c<UserBean> thirdPartyLogin(String thirdType, String thirdToken) {

        // Every login path uses SessionLoginMapper, so each successful login resets the stored
        // user data.
        return apiService.thirdPartyLogin(thirdType, thirdToken).a(RxUtil.extractResponseBody())
                .s(new SessionLoginMapper())
                .S(rx.n.a.c()).d0(rx.n.a.c());
    }

    /**
     * 手机号密码登录
     * @param username   用户名
     * @param password   密码
     * @param regionCode 区域码
     */
    public rx.c<UserBean> loginWithPassword(String username, String password, String regionCode) {
        return apiService.loginWithPassword(username, password, regionCode).a(RxUtil.extractResponseBody())
                .s(new SessionLoginMapper())
                .S(rx.n.a.c()).d0(rx.n.a.c());
    }

    public rx.c updateNickName(String nickName) {
        return apiService.updateNickName(nickName).a(RxUtil.extractResponseBody())
                .S(rx.n.a.c()).d0(rx.n.a.c());
    }

    /**
     * 第三方绑定
     */
    public rx.c<UserBean> bindThirdAccount(String user_name, String password, String third_type, String third_token, String region_code) {
        return apiService.bindThirdAccount(user_name, password, third_type, third_token, region_code).a(RxUtil.extractResponseBody())
                .s(new SessionLoginMapper())
                .S(rx.n.a.c()).d0(rx.n.a.c());
    }
}
