/*
 * Single shared client for the Barite backend: it builds one Retrofit proxy of BariteApi over an
 * OkHttp client with a header interceptor and a logging interceptor. Each public method calls one
 * endpoint and usually passes the result through RxUtil.extractResponseBody(). Some methods then
 * map the body to a list that is never null, or to a fixed default, and most move subscription and
 * unsubscription to the io scheduler. Each method returns an Observable, and the request is sent
 * only when a caller subscribes. getApiService exposes the raw proxy for endpoints without a
 * wrapper here.
 */
package com.solvotia.wt.barite.net;

import com.solvotia.wt.main.bean.AccessBean;
import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.main.bean.ExchangeBean;
import com.solvotia.wt.main.bean.FollowAssetIdsBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.FundAccountListBean;
import com.solvotia.wt.main.bean.HkPowerDiscremBody;
import com.solvotia.wt.main.bean.HkPowerResultBean;
import com.solvotia.wt.main.bean.InformationApiBean;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.bean.LogConfigBean;
import com.solvotia.wt.main.bean.SkimBean;
import com.solvotia.wt.main.bean.SkimBody;
import com.solvotia.wt.main.bean.StatementBody;
import com.solvotia.wt.main.bean.StockStatement;
import com.solvotia.wt.main.bean.SystemNoticeBean;
import com.solvotia.wt.main.bean.SystemNoticeBody;
import com.solvotia.wt.main.bean.TipBean;
import com.solvotia.wt.main.bean.UpdateBean;
import com.solvotia.wt.main.bean.UserDevBody;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.ApiSignHelper;
import com.solvotia.wt.main.util.DeviceInfo;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.miniapp.net.HeaderInterceptor;
import com.solvotia.wt.main.util.DeviceReporter;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.mine.model.bean.CheckTypeBean;
import com.solvotia.wt.mine.model.bean.CheckTypeBody;
import com.solvotia.wt.mine.model.bean.CountryCodeBean;
import com.solvotia.wt.mine.model.bean.CountryCodeBody;
import com.solvotia.wt.mine.model.bean.CountryCodeGroup;
import com.solvotia.wt.mine.model.bean.MsgUnreadBody;
import com.garrevio.common.net.BaseRetrofitClient;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.net.HttpLoggingFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BariteService extends BaseRetrofitClient {

    /**
     * Created eagerly when the class is loaded, so getInstance never returns null and the client
     * is built exactly once.
     */
    private static BariteService instance = new BariteService();

    private final BariteApi apiService;

    /**
     * Instance field initializers run before the constructor body, so baseUrl is already set when
     * createRetrofit uses it below.
     */
    private final String baseUrl = ApiConstants.BARITE_BASE_URL;

    private BariteService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees requests after HeaderInterceptor has changed them.
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(HttpLoggingFactory.createLogInterceptor("BariteRetrofit"));
        builder.build();
        // createRetrofit, inherited from BaseRetrofitClient, binds the client to baseUrl, and the
        // resulting proxy serves every endpoint below.
        apiService = createRetrofit(builder.build(), baseUrl).create(BariteApi.class);
    }

    public static BariteService getInstance() {
        return instance;
    }


    /**
     * The platform is always sent as "android", together with DeviceInfo.get().
     */
    public Observable<UpdateBean> checkUpdate(String versionName) {
        return apiService.updateInfo(versionName, "android", DeviceInfo.get()).compose(
                RxUtil.extractResponseBody()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * The body object is flattened into a map by DeviceReporter.toMap before it is sent.
     */
    public Observable uploadUserDev(UserDevBody reqBody) {
        return apiService.userDev(DeviceReporter.toMap(reqBody))
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The three arguments are passed unchanged, in the same order, to the addStock endpoint.
     */
    public Observable fetchBalance(String fund_account, String market_id, String money_type) {
        return apiService.addStock(fund_account,
                market_id, money_type)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * No extractResponseBody step runs here, so subscribers receive the whole BaseResponse and
     * must read its status themselves.
     */
    public Observable<BaseResponse> fetchBaseResponse(String fundAccount) {
        return apiService.closeSystemNotice(fundAccount)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The first argument to getAuthCode is always "2"; type and groupId follow unchanged.
     */
    public Observable<?> fetchGroupInfo(String type, String groupId) {
        return apiService.getAuthCode("2", type, groupId)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * An empty or missing body gives an empty list, not null. Unlike most methods here, no subscribeOn
     * or unsubscribeOn calls follow.
     */
    public Observable<List<CheckTypeBean>> fetchCheckTypes() {
        // listTransformer runs after the null and empty cases are turned into an empty list, so it
        // never receives null from this map.
        return apiService.getAuthList()
                .compose(RxUtil.extractResponseBody())
                .map(new Func1<CheckTypeBody, List<CheckTypeBean>>() {
                    @Override
                    public List<CheckTypeBean> call(CheckTypeBody body) {
                        if (body == null || CollectionUtils.isEmpty(body.getList())) {
                            return new ArrayList<>();
                        }

                        return body.getList();
                    }
                })
                .compose(RxUtil.listTransformer());
    }

    /**
     * Flattens grouped codes into one list in which each group adds a header entry,
     * CountryCodeBean(true, name), followed by its members. For example, group A with [x, y] and
     * group B with [z] give [A-header, x, y, B-header, z], which is five entries.
     */
    public Observable<List<CountryCodeBean>> fetchCountryCodes() {
        return apiService.getRegions("app")
                .compose(RxUtil.extractResponseBody())
                .map(new Func1<CountryCodeBody, List<CountryCodeBean>>() {
                    @Override
                    public List<CountryCodeBean> call(CountryCodeBody countryCodeBody) {
                        if (countryCodeBody == null || CollectionUtils.isEmpty(countryCodeBody.getList())) {
                            // Unlike most mappers here, an empty or missing body emits null rather
                            // than an empty list, so subscribers must check for null.
                            return null;
                        } else {
                            List<CountryCodeBean> countryCodes = new ArrayList<>();
                            List<CountryCodeGroup> list = countryCodeBody.getList();
                            for (CountryCodeGroup group : list) {
                                countryCodes.add(new CountryCodeBean(true, group.getName()));
                                countryCodes.addAll(group.getList());
                            }
                            return countryCodes;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Copies eleven fields of the ExchangeBean into a string map, passes it to
     * ApiSignHelper.addSign, and posts it to fundExchangeOrTransfer.
     */
    public Observable exchangeFunds(ExchangeBean exchangeBean) {
        Map<String, String> params = new HashMap<>();
        params.put("cust_no", exchangeBean.getCust_no());
        params.put("token", exchangeBean.getToken());
        // fund_account is not stored as a String on the bean, so it is converted with toString.
        params.put("fund_account", exchangeBean.getFund_account().toString());
        params.put("to_fund_account", exchangeBean.getTo_fund_account());
        params.put("from_money_type", exchangeBean.getFrom_money_type());
        params.put("to_money_type", exchangeBean.getTo_money_type());
        params.put("from_balance", exchangeBean.getFrom_balance());
        params.put("to_balance", exchangeBean.getTo_balance());
        params.put("from_asset_prop", exchangeBean.getFrom_asset_prop());
        params.put("to_asset_prop", exchangeBean.getTo_asset_prop());
        params.put("exch_rate", exchangeBean.getExch_rate());
        // addSign sees the map only after all eleven entries are in place, so any new parameter
        // must be put before this call for addSign to see it.
        ApiSignHelper.addSign(params);
        return apiService.fundExchangeOrTransfer(params)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The mapper wraps the asset id array directly; a missing body or array gives an empty
     * ArrayList instead.
     */
    public Observable<List<String>> fetchFollowAssetIds() {
        return apiService.getFollowAssetIds()
                .compose(RxUtil.extractResponseBody())
                .map(new Func1<FollowAssetIdsBean, List<String>>() {
                    @Override
                    public List<String> call(FollowAssetIdsBean body) {
                        if (body != null && body.getAsset_ids() != null) {
                            // Arrays.asList returns a fixed-size view backed by the array, so
                            // subscribers cannot add to or remove from this list.
                            return Arrays.asList(body.getAsset_ids());
                        } else {
                            return new ArrayList<>();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * A null body gives an empty list, while a body whose account list is null passes that null on
     * unchanged.
     */
    public Observable<List<FundAccountBean>> fetchFundAccounts() {
        return apiService.getCashAccounts()
                .compose(RxUtil.extractResponseBody())
                .map(new Func1<FundAccountListBean, List<FundAccountBean>>() {
                    @Override
                    public List<FundAccountBean> call(FundAccountListBean fundAccountListBean) {
                        return fundAccountListBean != null ?
                                fundAccountListBean.getAccount_list() : new ArrayList<FundAccountBean>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<LogConfigBean> fetchLogConfig() {
        return apiService.getLogConfig()
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<MsgUnreadBody> fetchMsgUnread() {
        return apiService.getUnreadCount()
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The stored login_session is read when this method is called, not when the Observable is
     * subscribed.
     */
    public Observable<HkPowerDiscremBody> fetchLoginSessionBody() {
        return apiService.queryClientHkbcanCode(UserPrefs.getUserString("login_session"))
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Calls made directly on this proxy skip the extraction and scheduler steps that the wrapper
     * methods add.
     */
    public BariteApi getApiService() {
        return apiService;
    }

    /**
     * Returns the body's search list when it has at least one item; a null body or an empty list
     * gives a new empty list.
     */
    public Observable<List<SkimBean>> fetchSkimList() {
        return apiService.getSkim()
                .compose(RxUtil.extractResponseBody())
                .map(new Func1<SkimBody, List<SkimBean>>() {
                    @Override
                    public List<SkimBean> call(SkimBody skimBody) {
                        if (skimBody != null && skimBody.getSearch().size() > 0) {
                            return skimBody.getSearch();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                }).
                        subscribeOn(Schedulers.io()).
                        unsubscribeOn(Schedulers.io());
    }

    /**
     * Only the exact value "daily" selects daily settlements, requesting "30". Any other value,
     * including null, selects monthly settlements with "24". Both requests share the same
     * extraction and mapping steps.
     */
    public Observable<List<StockStatement>> fetchStockStatements(String type) {
        // A raw Observable is used so that either settlement call can be assigned before the
        // shared chain is applied.
        Observable bodyC;
        if ("daily".equals(type)) {
            String days = String.valueOf(30);
            bodyC = apiService.getDaySettlement(days);
        } else {
            String month = String.valueOf(24);
            bodyC = apiService.getMonthSettlement(month);
        }

        return bodyC.compose(RxUtil.extractResponseBody())
                .map(new Func1<StatementBody, List<StockStatement>>() {
                    @Override
                    public List<StockStatement> call(StatementBody statementBodyBaseResponse) {
                        // The settlement list is returned as is when ListUtils reports it
                        // non-empty; otherwise a new empty list is returned.
                        if (ListUtils.isNotEmpty(statementBodyBaseResponse.getSettlement_list())) {
                            return statementBodyBaseResponse.getSettlement_list();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                }).
                        subscribeOn(Schedulers.io()).
                        unsubscribeOn(Schedulers.io());
    }

    /**
     * Filters and paging values go to getGroupStockNews unchanged, and a missing body or list maps
     * to an empty list.
     */
    public Observable<List<InformationBean>> fetchInformationList(String infoType, String recomId, int page, int pageSize) {
        return apiService.getGroupStockNews(infoType, recomId, page, pageSize)
                .compose(RxUtil.extractResponseBody())
                .map(new Func1<InformationApiBean, List<InformationBean>>() {
                    @Override
                    public List<InformationBean> call(InformationApiBean informationBeans) {
                        if (informationBeans != null && informationBeans.getList() != null) {
                            return informationBeans.getList();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Uses the same null-to-empty handling and listTransformer step as fetchCheckTypes, but also
     * schedules subscription on io.
     */
    public Observable<List<SystemNoticeBean>> fetchSystemNotices() {
        return apiService.getSystemNotice()
                .compose(RxUtil.extractResponseBody())
                .map(new Func1<SystemNoticeBody, List<SystemNoticeBean>>() {
                    @Override
                    public List<SystemNoticeBean> call(SystemNoticeBody body) {
                        if (body == null || CollectionUtils.isEmpty(body.getNoticeList())) {
                            return new ArrayList<>();
                        } else {
                            return body.getNoticeList();
                        }
                    }
                })
                .compose(RxUtil.listTransformer())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<TipBean> fetchTip(String key) {
        return apiService.getTip(key)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }

    public Observable<AccessBean> fetchAccess() {
        return apiService.getMarkInfo()
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable fetchFundInfo(String fundnos, String type) {
        return apiService.modifyPasswd(fundnos, type)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The extracted body is emitted as a map of string keys to string values, with no further
     * mapping.
     */
    public Observable<Map<String, String>> fetchConfigMap() {
        return apiService.getPasswdFlag()
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable fetchByKey(String key) {
        return apiService.reportUsMarketAccess(key)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * As in fetchBaseResponse, the whole BaseResponse is emitted without extraction; the three
     * strings are sent unchanged.
     */
    public Observable<BaseResponse> submitHkPower(String login_session, String init_login_session, String mobile_sign) {
        return apiService.sendSettlement(login_session, init_login_session, mobile_sign)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<HkPowerResultBean> fetchHkPowerResult() {
        // The only argument sent to modifyClient is the fixed value "1".
        return apiService.modifyClient("1")
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<?> fetchHkPowerDetail(String exchange_id, String product_id, String security_id) {
        // The fixed value "2" is sent first, followed by the three ids unchanged.
        return apiService.validateCode("2", exchange_id, product_id, security_id)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }
}
