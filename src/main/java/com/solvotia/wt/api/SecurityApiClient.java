/*
 * Wraps a Retrofit service for a securities backend as an eagerly built singleton and exposes each
 * endpoint as an RxJava Observable. The constructor builds one OkHttp client and one SecurityApi
 * proxy, and every method shares them. Most methods either forward query values or assemble a JSON
 * request body, unwrap the reply with RxUtil.extractResponseBody, and subscribe and unsubscribe on
 * the IO scheduler. Several methods map the payload into a plain list and substitute an empty list
 * when the result is missing, so subscribers get a list rather than null. Adding and removing
 * watchlist stocks branches on the login session: logged-in users go to the server, while a
 * guest's watchlist lives as JSON in UserPrefs under NOT_LOGIN_FOLLOW_KEY. getFollowGroups also
 * writes group_all_id to user preferences as a side effect.
 */
package com.solvotia.wt.api;

import android.text.TextUtils;

import com.solvotia.wt.financial.model.bean.PiLegalizeStatusBean;
import com.solvotia.wt.ipo.model.bean.AddSubStockBean;
import com.solvotia.wt.ipo.model.bean.IpoInfoApiBean;
import com.solvotia.wt.ipo.model.bean.IpoInfoBean;
import com.solvotia.wt.ipo.model.bean.IpoNewestTableBean;
import com.solvotia.wt.ipo.model.bean.TodayGoPublicStockBean;
import com.solvotia.wt.main.bean.AddSelfGroupSuccessBody;
import com.solvotia.wt.main.bean.AttentionStatusBean;
import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean;
import com.solvotia.wt.main.bean.DarkCalendarListBean;
import com.solvotia.wt.main.bean.FollowGroup;
import com.solvotia.wt.main.bean.FollowGroupBodyNew;
import com.solvotia.wt.main.bean.GroupStockBodyNew;
import com.solvotia.wt.main.bean.GroupStockBodyWithQuotation;
import com.solvotia.wt.main.bean.NoticeInfoListBean;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.bean.RecommendNewsListBean;
import com.solvotia.wt.main.bean.SelfGroupListNoTitle;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.RequestBodyUtil;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.network.HeaderProvider;
import com.solvotia.wt.mine.model.bean.AccountAmountResult;
import com.solvotia.wt.mine.model.bean.AssetChartsBean;
import com.solvotia.wt.mine.model.bean.MsgResultBean;
import com.solvotia.wt.mine.model.bean.SelfStockBean;
import com.solvotia.wt.mine.model.bean.SysMsgBody;
import com.solvotia.wt.trade.model.bean.AccountInfoBean;
import com.solvotia.wt.trade.model.bean.IpoHistoryProductInfoBean;
import com.solvotia.wt.trade.model.bean.IpoQtyInfoBean;
import com.solvotia.wt.trade.model.bean.IpoStkListBean;
import com.solvotia.wt.trade.model.bean.StockProfitListBean;
import com.garrevio.common.net.BaseApiClient;
import com.garrevio.common.net.HttpLoggingFactory;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Inherits createRetrofit from BaseApiClient; the private constructor plus the static instance
 * means callers reach it only through getInstance.
 */
public class SecurityApiClient extends BaseApiClient {
    /**
     * Field initializers run before the constructor body, so baseUrl is already set when the
     * Retrofit instance is created below.
     */
    private final String baseUrl = ApiConstants.SECURITY_BASE_URL;
    private final SecurityApi service;
    /**
     * Built when the class is first loaded, so the OkHttp client is created on whichever thread
     * first touches this class, and no locking is needed afterwards.
     */
    private static SecurityApiClient instance = new SecurityApiClient();

    private SecurityApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 10000 ms is a 10 second connect timeout; read and write timeouts stay at the builder
        // defaults.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        // Lets OkHttp retry a request quietly when a connection attempt fails, before any error
        // reaches the Observable.
        builder.retryOnConnectionFailure(true);
        // HeaderProvider is added before the logging interceptor, so requests pass through it
        // first.
        builder.addInterceptor(new HeaderProvider());
        // The tag marks this client's lines in the HTTP log.
        builder.addInterceptor(HttpLoggingFactory.create("SecurityRetrofit"));
        // The proxy is created once and stored in a final field, so every method below calls
        // through the same client, timeouts and interceptors.
        service = createRetrofit(builder.build(), baseUrl).create(SecurityApi.class);
    }

    /**
     * No lazy creation happens here; the instance already exists, so repeated calls return the
     * same object.
     */
    public static SecurityApiClient getInstance() {
        return instance;
    }

    /**
     * 获取公告列表
     *
     * @param pageSize 每页显示数量
     * @return 公告列表
     */
    public Observable<NoticeInfoListBean> getNoticeInfoList(int pageSize) {
        // Same pipeline used by most methods: the response envelope is unwrapped to its body, the
        // network call starts on the IO scheduler so it stays off the main thread, and
        // unsubscribing, which cancels the call, also runs on IO.
        return service.getNoticeInfoList(pageSize)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 查询子股池列表
     *
     * @param pid 主股池Id
     * @return 子股池列表
     */
    public Observable<SelfGroupListNoTitle> getSelfGroupList(String pid) {
        return service.getSelfGroupList(pid)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 获取投资咨询服务状态
     */
    public Observable<PiLegalizeStatusBean> getPiLegalizeStatus() {
        // The endpoint is called with a zero-length body labelled as JSON, so the call carries no
        // parameters of its own.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
        return service.getPiLegalizeStatus(requestBody)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 获取推荐新闻列表
     *
     * @param pageNo    页号
     * @param pageSize  页面大小
     * @return 新闻列表
     */
    public Observable<RecommendNewsListBean> getRecommendNews( int pageNo,int pageSize) {
        // pageNo and pageSize are forwarded unchanged; paging limits are whatever the server
        // enforces.
        return service.getRecommendNews( pageNo,pageSize)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 获取自选股子股票池列表
     *
     * @return 子股池列表
     */
    public Observable<SelfGroupListNoTitle> getAllSelfGroups() {
        return service.getAllSelfGroups()
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Calls made directly on the raw proxy skip the unwrapping and scheduler setup that the
     * wrapper methods add, so callers must apply these themselves.
     */
    public SecurityApi getService() {
        return service;
    }

    /**
     * 查询盈利股票列表
     */
    public Observable<StockProfitListBean> getStockProfitList(String query_type, String sell_all_flg, int kind) {
        // All three values are passed through as given; no validation happens here.
        return service.getStockProfitList(query_type, sell_all_flg, kind)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 查询当前用户新股申购配号信息列表
     */
    public Observable<IpoQtyInfoBean> getIpoQtyInfo(String type) {
        // This method adds no subscribeOn or unsubscribeOn, so threading depends on the
        // transformer and on the caller.
        return service.getIpoQtyInfo(type)
                .compose(RxUtil.extractResponseBody());
    }

    /**
     * 查询新股申购股票列表
     */
    public Observable<IpoStkListBean> getIpoStockList(String sell_all_flg,
                                             int start_index,
                                             int page_size) {
        // start_index and page_size page through the list on the server; they are forwarded
        // unchanged.
        return service.getIpoStockList(sell_all_flg, start_index, page_size)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<IpoNewestTableBean> getNewestIpoTable(String appKey) {
        // Most JSON-body methods follow this pattern: put the values into a JSONObject, serialize
        // it, and send it as UTF-8 JSON. With org.json, a null value removes the key, so a null
        // appKey sends an empty object instead of {"appKey": "k1"}.
        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("appKey", appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the serialized object, for example {"appKey":"k1"} for appKey "k1".
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

        return service.getNewestIpoTable(requestBody)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<?> renameGroup(String groupId,
                            String groupName) {
        // Builds a body with two fields, groupId and groupName, both taken as given.
        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("groupId", groupId);
            jb.put("groupName", groupName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

        return service.renameGroup(requestBody)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse> updateGroupInfo(String pid,
                                           String gName) {

        // The values are passed as service parameters rather than a JSON body. There is no
        // extractResponseBody step, so subscribers receive the whole BaseResponse envelope and
        // must check its status themselves.
        return service.updateGroupInfo(pid, gName)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable addStocksToGroup(List<String> list,
                              String gId) {

        // Ids are copied in list order into a JSON array. An empty list sends "assetIds":[] rather
        // than omitting the key.
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }
        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("assetIds", jsonArray);
            // For list ["A","B"] and gId "7", the body holds assetIds ["A","B"] and groupId "7".
            jb.put("groupId", gId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

        // The Observable is raw-typed, so callers get whatever the unwrapped body is, without a
        // compile-time type.
        return service.addStocksToGroup(requestBody)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable deleteGroups(List<String> list) {

        // Deletes several groups in one request. The body is {"groupIds":[...]} with the ids in
        // list order.
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }
        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("groupIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

        return service.deleteGroups(requestBody)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<Object> queryMsgs(String queryType, String lastMsgId) {
        // JsonUtils.put is used here in place of the try/catch pattern. lastMsgId is sent under
        // the key "token" and queryType under "type", so the wire names differ from the parameter
        // names.
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "token", lastMsgId);
        JsonUtils.put(jsonObject, "type", queryType);

        return service.queryMsgs(RequestBodyUtil.toRequestBody(jsonObject))
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<ArrayList<String>> getTodayGoPublicStocks() {
        // applyApiTransformer is used here instead of extractResponseBody, and no scheduler is set
        // in this method.
        return service.getTodayGoPublicStocks()
                .compose(RxUtil.applyApiTransformer())
                .map(new Func1<TodayGoPublicStockBean, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call(TodayGoPublicStockBean todayGoPublicStockBean) {
                        // A null bean or an empty result both become a new empty list, so
                        // subscribers never receive null.
                        if (todayGoPublicStockBean != null
                                && !CollectionUtils.isEmpty(todayGoPublicStockBean.getResult())) {
                            return todayGoPublicStockBean.getResult();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });
    }


    public Observable<AddSelfGroupSuccessBody> addSelfGroup(String groupName) {
        // Body is {"groupName": groupName}; the unwrapped AddSelfGroupSuccessBody carries the
        // server's reply for the new group.
        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("groupName", groupName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

        return service.addSelfGroup(requestBody)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<AddSubStockBean> addSubStock(String assetId) {

        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("assetId", assetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

        // The reply is not unwrapped, so the full AddSubStockBean reaches the subscriber.
        return service.addSubStock(requestBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable bindGroupsAndAssets(List<String> groupList,
                                 List<String> addStockList) {

        // Both lists go into one request, so every group in groupIds is paired with the same
        // assetIds. Either list may be empty, and an empty list sends an empty array.
        JSONArray groupIdArray = new JSONArray();
        JSONArray assetIdArray = new JSONArray();

        for (int i = 0; i < groupList.size(); i++) {
            groupIdArray.put(groupList.get(i));
        }

        for (int i = 0; i < addStockList.size(); i++) {
            assetIdArray.put(addStockList.get(i));
        }

        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("groupIds", groupIdArray);
            jb.put("assetIds", assetIdArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

        return service.bindGroupsAndAssets(requestBody)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable addSelfStocks(List<String> assetIds) {
        // A logged-in user's watchlist is changed on the server. Otherwise the change is made
        // locally in preferences.
        if (AccountHelper.hasLoginSession()) {   // 登录用户
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < assetIds.size(); i++) {
                jsonArray.put(assetIds.get(i));
            }

            JSONObject jb = null;
            try {
                jb = new JSONObject();
                jb.put("assetIds", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

            return service.addSelfStocks(requestBody)
                    .compose(RxUtil.extractResponseBody())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io());
        } else {
            // The guest watchlist is a JSON array of SelfStockBean kept under a single preference
            // key.
            String selfStockListString = UserPrefs.getCommonString("NOT_LOGIN_FOLLOW_KEY");
            List<SelfStockBean> selfStockList = new ArrayList<>();
            // Parsing happens only when stored text exists; otherwise the method starts from a new
            // empty list.
            if (!TextUtils.isEmpty(selfStockListString)) {
                selfStockList = (List<SelfStockBean>) JsonUtils.fromJson(selfStockListString, ArrayList.class, SelfStockBean.class);
            }

            for (int i = 0; i < assetIds.size(); i++) {
                // The duplicate test looks for the id as a substring of the stored JSON text. The
                // text is read once before the loop, so an id repeated within assetIds is not
                // found there and is appended once for each time it appears.
                if (!selfStockListString.contains(assetIds.get(i))) {
                    SelfStockBean selfStockBean = new SelfStockBean();
                    selfStockBean.setAssetId(assetIds.get(i));
                    // The asset type comes from the id's symbol suffix: ids that map to
                    // MarketType.FUND get 2, and every other id gets 1.
                    if (MarketType.fromSymbolSuffix(assetIds.get(i)) == MarketType.FUND) {
                        selfStockBean.setAssetType(2);
                    } else {
                        selfStockBean.setAssetType(1);
                    }
                    selfStockList.add(selfStockBean);
                    // The whole list is written back after each addition, so the preference ends
                    // up holding every bean added in this call.
                    UserPrefs.putCommonString("NOT_LOGIN_FOLLOW_KEY", JsonUtils.toJson(selfStockList));
                }
            }

            // The preference work above has already run synchronously when addSelfStocks is
            // called, not at subscription. This Observable only emits one placeholder object on
            // the main thread and then completes, so callers can treat it like a successful server
            // call.
            return Observable.just(new Object())
                    .subscribeOn(AndroidSchedulers.mainThread());
        }

    }

    public Observable<AccountAmountResult> getAccountAmount() {
        return service.getAccountAmount()
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Uses the same groupId plus assetIds body shape as addStocksToGroup, but calls a different
     * endpoint.
     */
    public Observable addGroupAssets(String groupId, List<String> stockList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < stockList.size(); i++) {
            jsonArray.put(stockList.get(i));
        }

        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("groupId", groupId);
            jb.put("assetIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

        return service.addGroupAssets(requestBody)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable removeGroupStocks(String groupId, List<String> assetIds) {
        // Logged-in users remove the stocks from the given group on the server with a {"groupId",
        // "assetIds"} body.
        if (AccountHelper.hasLoginSession()) {

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < assetIds.size(); i++) {
                jsonArray.put(assetIds.get(i));
            }

            JSONObject jb = null;
            try {
                jb = new JSONObject();
                jb.put("groupId", groupId);
                jb.put("assetIds", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

            return service.removeGroupStocks(requestBody)
                    .compose(RxUtil.extractResponseBody())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io());

        } else {
            // In the guest branch groupId is not used; ids are removed from the single local
            // watchlist.
            String selfStockListString = UserPrefs.getCommonString("NOT_LOGIN_FOLLOW_KEY");
            List<SelfStockBean> selfStockList = new ArrayList<>();
            if (!TextUtils.isEmpty(selfStockListString)) {
                selfStockList = (List<SelfStockBean>) JsonUtils.fromJson(selfStockListString, ArrayList.class, SelfStockBean.class);
            }

            // Removal goes through the iterator, so the list can shrink while it is being walked
            // without a ConcurrentModificationException.
            Iterator<SelfStockBean> iterator = selfStockList.iterator();
            while (iterator.hasNext()) {
                // List.contains matches whole ids by equals, unlike the substring test used when
                // adding.
                if (assetIds.contains(iterator.next().getAssetId())) {
                    iterator.remove();
                }
            }

            // Written back once after the loop, even when nothing matched.
            UserPrefs.putCommonString("NOT_LOGIN_FOLLOW_KEY", JsonUtils.toJson(selfStockList));

            return Observable.just(new Object())
                    .subscribeOn(AndroidSchedulers.mainThread());
        }

    }

    public Observable deleteGroup(int gid) {

        // The single numeric id is wrapped in a one-element array, so gid 12 sends
        // {"groupIds":[12]}, the same shape deleteGroups uses with strings.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(gid);

        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("groupIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

        return service.deleteGroup(requestBody)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<AccountInfoBean> getAccountInfo() {
        return service.getAccountInfo()
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<AssetChartsBean> getAssetCharts(String fromDate, int chartType) {
        // fromDate is forwarded as a string in whatever format the caller supplies; chartType
        // selects the chart on the server.
        return service.getAssetCharts(fromDate, chartType)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<AttentionStatusBean> getAttentionStatus(String symbolKey) {
        // symbolKey is forwarded unchanged; the result is the unwrapped AttentionStatusBean.
        return service.getAttentionStatus(symbolKey)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<ClientTradeRestrictionBean> getTradeRestriction() {
        // Like getPiLegalizeStatus, this posts a zero-length JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
        return service.getTradeRestriction(requestBody)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<DarkCalendarListBean> getDarkCalendar() {
        // The flag "Y" is fixed here, so callers cannot request any other value through this
        // method.
        return service.getDarkCalendar("Y")
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<String> getIpoProductStatus(String productId) {
        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Body is {"productId": productId}; the unwrapped result is emitted as a String.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

        return service.getIpoProductStatus(requestBody)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<List<FollowGroup>> getFollowGroups() {
        // Flattens the grouped reply into one list: every group from every section, in section
        // order and then group order.
        return service.getFollowGroups()
                .compose(RxUtil.extractResponseBody())
                .map(new Func1<FollowGroupBodyNew, List<FollowGroup>>() {
                    @Override
                    public List<FollowGroup> call(FollowGroupBodyNew fgbn) {
                        // A fresh list is built for each emission, so subscribers never share the
                        // list with an earlier result.
                        List<FollowGroup> followGroupList = new ArrayList<>();
                        if (fgbn != null
                                && fgbn.getResult() != null
                                && fgbn.getResult().size() > 0) {
                            // For sections [{code 1, groups g1,g2}, {code 2, groups g3}], the
                            // output is [g1, g2, g3]. Each group's code becomes the FollowGroup
                            // flag.
                            for (int i = 0; i < fgbn.getResult().size(); i++) {
                                for (int k = 0; k < fgbn.getResult().get(i).getGroupList().size(); k++) {
                                    FollowGroup fg = new FollowGroup();

                                    fg.setFlag(fgbn.getResult().get(i).getGroupList().get(k).getCode());
                                    fg.setGroup_name(fgbn.getResult().get(i).getGroupList().get(k).getGroupName());
                                    fg.setGroup_id(fgbn.getResult().get(i).getGroupList().get(k).getGroupId());
                                    fg.setGroupType(fgbn.getResult().get(i).getGroupList().get(k).getGroupType());

                                    followGroupList.add(fg);
                                }

                                // Only sections whose code is 1 are searched for the group whose
                                // type is 1.
                                if (fgbn.getResult().get(i).getCode() == 1) {
                                    List<FollowGroupBodyNew.ResultBean.GroupListBean> result
                                            = fgbn.getResult().get(i).getGroupList();

                                    for (int j = 0; j < result.size(); j++) {
                                        if (result.get(j).getGroupType() == 1) {
                                            // If several groups in such a section have type 1,
                                            // each write replaces the last, so the stored id is
                                            // the last one found.
                                            UserPrefs.putUserInt("group_all_id", result.get(j).getGroupId());
                                        }
                                    }
                                }
                            }

                            return followGroupList;
                        } else {
                            // A null body, a null result, or an empty result all produce an empty
                            // list.
                            return new ArrayList<>();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<List<String>> getGroupStockIds(String groupId) {
        // When a result exists, the server's list itself is returned, not a copy; otherwise an
        // empty list is returned.
        return service.getGroupStockIds(groupId)
                .compose(RxUtil.extractResponseBody())
                .map(new Func1<GroupStockBodyNew, List<String>>() {
                    @Override
                    public List<String> call(GroupStockBodyNew gsbn) {
                        List<String> symbolList = new ArrayList<>();
                        if (gsbn != null && gsbn.getResult() != null) {
                            symbolList = gsbn.getResult();
                        }
                        return symbolList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<List<PanelBean>> getGroupStockQuotes(String groupId) {
        // Same mapping as getGroupStockIds, but the items are PanelBean quotes for the group's
        // stocks.
        return service.getGroupStockQuotes(groupId)
                .compose(RxUtil.extractResponseBody())
                .map(new Func1<GroupStockBodyWithQuotation, List<PanelBean>>() {
                    @Override
                    public List<PanelBean> call(GroupStockBodyWithQuotation panelBeanList) {
                        List<PanelBean> panelBeans = new ArrayList<>();
                        if (panelBeanList != null && panelBeanList.getResult() != null) {
                            panelBeans = panelBeanList.getResult();
                        }
                        return panelBeans;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<List<PanelBean>> getStockQuotes(List<String> pidList) {
        // Quotes are requested for an explicit set of ids sent as {"assetIds":[...]}. An empty
        // pidList sends an empty array.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < pidList.size(); i++) {
            jsonArray.put(pidList.get(i));
        }

        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("assetIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());

        // The reply has the same type as getGroupStockQuotes, so the same null-to-empty mapping
        // follows.
        return service.getStockQuotes(requestBody)
                .compose(RxUtil.extractResponseBody())
                .map(new Func1<GroupStockBodyWithQuotation, List<PanelBean>>() {
                    @Override
                    public List<PanelBean> call(GroupStockBodyWithQuotation panelBeanList) {
                        List<PanelBean> panelBeans = new ArrayList<>();
                        if (panelBeanList != null && panelBeanList.getResult() != null) {
                            panelBeans = panelBeanList.getResult();
                        }
                        return panelBeans;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<IpoHistoryProductInfoBean> getIpoHistoryProducts() {
        return service.getIpoHistoryProducts()
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 根据表情类型获取推荐新闻
     *
     * @param pageNo    页号
     * @param pageSize  页面大小
     * @param sentiment 表情类型
     * @return 新闻列表
     */
    public Observable<RecommendNewsListBean> getRecommendNewsByType(int pageNo,int pageSize,String sentiment) {
        return service.getRecommendNewsByType(pageNo,pageSize,sentiment)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Uses applyApiTransformer and reads getData, not getResult. A missing or empty list becomes a
     * new empty list.
     */
    public Observable<ArrayList<IpoInfoBean>> getIpoInfoList() {
        return service.getIpoInfoList()
                .compose(RxUtil.applyApiTransformer())
                .map(new Func1<IpoInfoApiBean, ArrayList<IpoInfoBean>>() {
                    @Override
                    public ArrayList<IpoInfoBean> call(IpoInfoApiBean ipoInfoApiBean) {
                        if (ipoInfoApiBean != null
                                && !CollectionUtils.isEmpty(ipoInfoApiBean.getData())) {
                            return ipoInfoApiBean.getData();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });
    }

    public Observable<List<IpoInfoBean>> getIpoInfoPage(int pageNo, int pageSize) {
        // Page numbers are sent as strings built by concatenation, so pageNo 2 and pageSize 20 go
        // out as "2" and "20".
        return service.getIpoInfoPage("" + pageNo, "" + pageSize)
                .compose(RxUtil.applyApiTransformer())
                .map(new Func1<IpoInfoApiBean, List<IpoInfoBean>>() {
                    @Override
                    public List<IpoInfoBean> call(IpoInfoApiBean ipoInfoApiBean) {
                        if (ipoInfoApiBean != null
                                && !CollectionUtils.isEmpty(ipoInfoApiBean.getData())) {
                            return ipoInfoApiBean.getData();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });
    }

    /**
     * 获取系统消息列表
     */
    public Observable<SysMsgBody> getSysMsgs(String queryType, String lastMsgId, String isAPP) {
        // All three strings, including the isAPP flag, are forwarded unchanged.
        return service.getSysMsgs(queryType, lastMsgId, isAPP)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<MsgResultBean> getMsgResult() {
        return service.getMsgResult()
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

}
