/*
 * Dispatches named actions sent by web pages running in a WebView to native handling: opening
 * screens, switching main tabs, copying text, binding accounts, saving data and replying to page
 * callbacks. routeNative is the single entry point and maps each action string to a private
 * handler. Most handlers parse the data string as a JSON object of string pairs with
 * JsonUtils.toMap, then start an activity or post an EventBus event. Replies to the page go
 * through callJavascript, which loads a javascript: URL into the same WebView. The only state held
 * here is the static allowlist PAGE_SCREENS; login, risk and share state live in the helpers and
 * event subscribers it calls.
 */
package com.solvotia.wt.main.navigation;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.solvotia.wt.R;
import com.solvotia.wt.event.FundRiskManager;
import com.solvotia.wt.financial.model.bean.FundRiskInfo;
import com.solvotia.wt.financial.view.activity.privatefund.FinancialApplyActivity;
import com.solvotia.wt.main.bean.ShareBean;
import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.CancelEvent;
import com.solvotia.wt.main.event.GroupEditEvent;
import com.solvotia.wt.main.event.LoginEvent;
import com.solvotia.wt.main.event.NamedValue;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.LoginSuccessHandler;
import com.solvotia.wt.main.util.LogoutHelper;
import com.solvotia.wt.main.util.ShareUtils;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.main.view.activity.PdfActivity;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.mine.presenter.LoginPresenter;
import com.solvotia.wt.mine.view.activity.LoginActivity;
import com.solvotia.wt.quotation.view.activity.EtfListActivity;
import com.solvotia.wt.quotation.view.activity.HkStockListActivity;
import com.solvotia.wt.quotation.view.activity.IndividualDetailActivity;
import com.solvotia.wt.quotation.view.activity.SearchWarrantActivity;
import com.solvotia.wt.quotation.view.activity.StockSearchActivity;
import com.solvotia.wt.quotation.view.activity.UsEtfListActivity;
import com.solvotia.wt.quotation.view.activity.UsStockListActivity;
import com.solvotia.wt.trade.view.activity.MyFundActivity;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Has only static members; callers use routeNative for incoming actions and callJavascript to
 * answer the page.
 */
public class WebRouter {

    /** The screens that the app's H5 pages open by name (startNewActivity); no other class is started. */
    private static final Set<String> PAGE_SCREENS = new HashSet<>(Arrays.asList(
            "com.solvotia.wt.main.view.activity.SharePdfActivity",
            "com.solvotia.wt.mine.view.activity.SelfNewsActivity",
            "com.solvotia.wt.insurance.view.activity.InsuranceListActivity",
            "com.solvotia.wt.trade.view.activity.EntrustIpoHistoryStrategyActivity",
            "com.solvotia.wt.ipo.view.activity.IpoNewestTableListActivity"));

    /**
     * 将Web端的路由请求分发到原生处理
     *
     * @return 是否找到对应的路由
     */
    public static boolean routeNative(WebView webView, Context context, String action, String data) {
        // A String switch calls hashCode on action, so action must be non-null. Any matched case
        // returns true even if its handler fails to parse data, because most handlers catch and
        // log their own exceptions.
        switch (action) {
            case "closeWebview":
                finishActivity(context);
                break;
            // Both actions do the same thing: they drop the stored trade token, and nothing else
            // is reset here.
            case "changeDealPwd":
                // fall-through
            case "tradeTokenExpired":
                AccountHelper.clearTradeToken();
                break;
            case "userUpdatePhone":
                // 更新用户信息
                Log.e("result", "routeToNative: userUpdatePhone");
                // Reloads account info from the given context instead of taking the new phone
                // number from data, which is ignored for this action.
                AccountHelper.loadAccountInfo(context);
                break;
            case "openWebview":
                openAdvancedWeb(context, data);
                break;
            case "copy":
                copyToClipboard(context, data);
                break;
            case "refreshFollowStatus":
                refreshFollowStatus(context, data);
                break;
            // Only class names listed in PAGE_SCREENS can be started; any other name is silently
            // ignored inside startNamedActivity.
            case "startNewActivity":
                startNamedActivity(context, data);
                break;
            case "bindThirdAccount":
                bindThirdPartyAccount(context, data);
                break;
            case "choosePhoto":
                openPhotoChooser(data);
                break;
            case "gotoWeb":
                openWeb(context, data);
                break;
            case "openPdf":
                openPdf(context, data);
                break;
            case "gotoApplyFinancial":
                openFinancialApply(context, data);
                break;
            case "showSharePanel":
                showSharePanel(context, data);
                break;
            case "contactFinancialManager":
                // Uses the calling context for the dialog, while contactCustomerService below uses
                // the topmost activity from AppHelper.
                DialogHelper.showConsultDialog(context);
                break;
            case "showSimpleDialog":
                showSimpleDialog(context, data);
                break;
            case "shareInfo":
                setShareInfo(context, data);
                break;
            case "finishRiskAssess":
                saveRiskAssessment(data);
                break;
            case "showToast":
                showToast(data);
                break;
            case "contactCustomerService":
                // The dialog is attached to whatever activity AppHelper reports as topmost, not
                // necessarily the one hosting the WebView.
                DialogHelper.showConsultDialog(AppHelper.getTopActivity(context));
                break;
            case "gotoFinancialMain":
                // 跳转到私募基金tab页
                EventBus.getDefault().post(new PositionHolder(306));
                MainActivity.start(context);
                break;
            case "gotoFinancialPositionMain":
                // 跳转到私募基金持仓列表
                openMyFund(context);
                break;
            case "gotoNewStockDetail":
                openNewStockDetail(context, data);
                break;
            case "gotoRealTimeNews":
                // 跳转到资讯选项卡及实时频道
                EventBus.getDefault().post(new PositionHolder(309));
                MainActivity.start(context);
                break;
            case "gotoImportantNews":
                // 跳转到资讯选项卡及要闻频道
                EventBus.getDefault().post(new PositionHolder(308));
                MainActivity.start(context);
                break;
            case "gotoTradeCenter":
                // 跳转到交易页面
                EventBus.getDefault().post(new PositionHolder(303));
                MainActivity.start(context);
                break;
            case "gotoMineCenter":
                // 跳转到我的页面
                EventBus.getDefault().post(new PositionHolder(305));
                MainActivity.start(context);
                break;
            case "regComplete":
                onRegisterComplete(context, data);
                break;
            case "gotoFavoriteStock":
                // 跳转到自选股
                EventBus.getDefault().post(new PositionHolder(304));
                MainActivity.start(context);
                break;
            case "gotoUSStockList":
                // 跳转到美股板块列表
                UsStockListActivity.starter(context, 0);
                break;
            case "gotoHKStockList":
                // 跳转到港股板块列表
                HkStockListActivity.starter(context, 0, true);
                break;
            case "gotoUSConceptDetail":
                // 跳转到美股概念
                openUsConceptDetail(context, data);
                break;
            case "gotoHKConceptDetail":
                // 跳转到港股概念
                openHkConceptDetail(context, data);
                break;
            case "gotoUSIndustryDetail":
                // 跳转到美股行业
                openUsIndustryDetail(context, data);
                break;
            case "gotoHKIndustryDetail":
                // 跳转到港股行业
                openHkIndustryDetail(context, data);
                break;
            case "gotoIndexDetail":
                // 跳转到指数
                openIndexDetail(context, data);
                break;
            case "gotoStockDetail":
                // 跳转到股票
                openStockDetail(context, data);
                break;
            case "getSession":
                // 返回登录session
                returnSession(webView, data);
                break;
            case "login":
                // 跳转到登录
                loginFromWeb(webView, context, data);
                break;
            case "gotoWarrantDetail":
                // 跳转到权证详情
                openWarrantDetail(context, data);
                break;
            case "gotoETFDetail":
                // 跳转到ETF详情页面
                openEtfDetail(context, data);
                break;
            case "gotoService":
                // 跳转到客服聊天
                openService(context);
                break;
            case "gotoSearch":
                // 跳转到查询
                openStockSearch(context, data);
                break;
            case "gotoTrade":
                // 跳转到交易
                openTrade(context);
                break;
            case "gotoFund":
                // 跳转到持仓
                EventBus.getDefault().post(new PositionHolder(303));
                MainActivity.start(context);
                break;
            case "gotoAccount":
                // 跳转到账户信息
                openAccount(context);
                break;
            case "gotoUSETF":
                // 跳转到美股ETF列表
                UsEtfListActivity.startActivity(context);
                break;
            case "gotoUSMarket":
                // 跳转到大市场但滚到美股位置
                EventBus.getDefault().post(new PositionHolder(302));
                MainActivity.start(context);
                break;
            case "gotoHKWarrant":
                // 跳转到权证列表
                SearchWarrantActivity.startActivity(context, "", true, true, true, true, true);
                break;
            case "gotoHKETF":
                // 跳转到港股ETF列表
                EtfListActivity.startActivity(context);
                break;
            case "gotoIPOMarket":
                // 跳转到大市场但滚到打新位置
                EventBus.getDefault().post(new PositionHolder(310));
                MainActivity.start(context);
                break;
            case "gotoETFMarket":
                // 跳转到大市场但滚到ETF位置
                EventBus.getDefault().post(new PositionHolder(311));
                MainActivity.start(context);
                break;
            case "gotoHKMarket":
                // 跳转到大市场但滚到港股位置
                EventBus.getDefault().post(new PositionHolder(301));
                MainActivity.start(context);
                break;

            default:
                // An unknown action returns false so the caller can handle it some other way.
                return false;
        }
        return true;
    }

    private static void showToast(String data) {
        // 显示Toast
        try {
            // Expects a payload like {"msg":"..."}; a missing msg key passes null on to
            // ToastHelper.
            Map<String, String> map = JsonUtils.toMap(data);
            ToastHelper.showToastText(map.get("msg"));
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Starts one of the allowlisted screens by class name and forwards every JSON pair as a String
     * extra.
     */
    private static void startNamedActivity(Context context, String data) {
        // 启动具名的Activity
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            // contains(null) is false, so a payload without className returns here as well.
            if (!PAGE_SCREENS.contains(map.get("className"))) {
                return;
            }
            // The component is always looked up in this app's own package, whatever the page
            // sends.
            ComponentName componentName = new ComponentName(context.getPackageName(), map.get("className"));
            Intent intent = new Intent();
            intent.setComponent(componentName);

            // 设置额外参数
            for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                intent.putExtra(stringStringEntry.getKey(), stringStringEntry.getValue());
            }

            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }
    }

    private static void bindThirdPartyAccount(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String type = map.get("type");
            // A missing or empty type ends the action without binding anything.
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // The presenter is built with a null argument and used only for this one bind call.
            LoginPresenter presenter = new LoginPresenter(null);

            // Only types "1", "2" and "3" bind an account, each passing its code and the matching
            // third-party platform name; any other value falls through and does nothing.
            switch (type) {
                case "1": //QQ账号
                    presenter.bindAccount(context, "1", QQ.NAME);
                    break;
                case "2":// 微信账号
                    presenter.bindAccount(context, "2", Wechat.NAME);
                    break;
                case "3": //新浪微博账号
                    presenter.bindAccount(context, "3", SinaWeibo.NAME);
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }

    }

    private static void openPhotoChooser(String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String callback = map.get("callback");
            // Posts code 0 with the page's callback name. The chooser itself is run by whichever
            // subscriber handles NamedValue, which can reply later through that callback.
            EventBus.getDefault().post(new NamedValue(0, callback));
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }
    }

    private static void copyToClipboard(Context context, String data) {
        try {
            // Reads the text from the "data" key, so the payload must be a JSON object and not the
            // raw text.
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            Map<String, String> stringStringMap = JsonUtils.toMap(data);
            // The clip label is fixed; only the text comes from the page. A parse failure is
            // printed but not passed to LogUtils.
            ClipData clipData = ClipData.newPlainText("Label", stringStringMap.get("data"));
            manager.setPrimaryClip(clipData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void returnSession(final WebView webView, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            // The page names the JavaScript function that receives the reply; it is called with a
            // single object whose only key is session.
            String callback = map.get("callback");
            String session = AccountHelper.getLoginSession();
            HashMap<String, String> params = new HashMap<>();
            params.put("session", session);
            callJavascript(webView, callback, params);
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * True only when the WebView's current host has at least two dot-separated labels and the
     * label before the last equals "exampletrade", ignoring case.
     */
    private static boolean isOwnPage(WebView webView) {
        String url = webView.getUrl();
        // A null URL, or one with no parsable host, yields null here and the method returns false.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // The dot is escaped because split takes a regex. A three-label host tests the middle
        // label; a single-label host gives length 1 and returns false.
        String[] labels = host.split("\\.");
        return labels.length >= 2 && "exampletrade".equalsIgnoreCase(labels[labels.length - 2]);
    }

    private static void openMyFund(Context context) {
        context.startActivity(new Intent(context, MyFundActivity.class));
    }

    private static void openAccount(Context context) {
        // Needs a login session; without one only the login screen opens, and the page must ask
        // again after the user logs in.
        if (AccountHelper.hasLoginSession()) {
            WebNavigator.openCreateAccountWithPermission(context, R.string.activity_title_open_account);
        } else {
            LoginActivity.startActivity(context);
        }
    }

    private static void openStockSearch(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String groupId = map.get("groupId");
            // groupId must be a decimal integer string; parseInt throws NumberFormatException on a
            // missing or non-numeric value, and only IOException is caught here.
            StockSearchActivity.startActivity(context, Integer.parseInt(groupId), 2);
            // Posted sticky after the search screen is started, so a subscriber that registers
            // later still receives the latest LoginEvent.
            EventBus.getDefault().postSticky(new LoginEvent());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void openTrade(final Context context) {
        // The search screen starts from onReady, so it opens only once TradeLoginManager reports
        // that the trade login check has passed.
        TradeLoginManager.create(context).checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                StockSearchActivity.startActivity(context);
            }
        });
    }

    private static void refreshFollowStatus(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);

            // Only type "2" posts an event; other types are ignored. Calling equals on a missing
            // type throws NullPointerException, which the IOException catch does not cover.
            if (map.get("type").equals("2")) {
                String groupId = map.get("groupId");
                String groupName = map.get("groupName");
                String attentionType = map.get("attentionType");
                // Note the constructor order attentionType, groupName, groupId; the event is
                // sticky, so a screen opened later still receives the latest change.
                EventBus.getDefault().postSticky(new GroupEditEvent(attentionType, groupName, groupId));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void openService(Context context) {
        // Same gate as openAccount: customer service opens only with a login session, otherwise
        // the login screen.
        if (AccountHelper.hasLoginSession()) {
            WebNavigator.openCustomerService(context, false);
        } else {
            LoginActivity.startActivity(context);
        }
    }

    private static void openUsConceptDetail(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String stockName = map.get("stockName");
            String stockCode = map.get("assetId");
            // The detail openers below all read stockName and assetId and pass a market plus a
            // numeric kind to IndividualDetailActivity: concept 8, industry 7, index 5, warrant 4,
            // ETF 3, stock 1.
            IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.US, 8);
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }

    }

    private static void openHkConceptDetail(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String stockName = map.get("stockName");
            String stockCode = map.get("assetId");
            // Same as the US concept handler, but the market is always HK.
            IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.HK, 8);
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }

    }

    private static void openUsIndustryDetail(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String stockName = map.get("stockName");
            String stockCode = map.get("assetId");
            // Industry uses kind 7 where the concept handlers use 8, with the market fixed to US.
            IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.US, 7);
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }

    }

    private static void openHkIndustryDetail(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String stockName = map.get("stockName");
            String stockCode = map.get("assetId");
            // HK market with kind 7.
            IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.HK, 7);
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }

    }

    private static void openIndexDetail(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String stockName = map.get("stockName");
            String stockCode = map.get("assetId");
            // The market is chosen from the code itself: HK when StockCodeHelper.isHkStock accepts
            // assetId, otherwise US.
            if (StockCodeHelper.isHkStock(stockCode)) {
                IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.HK, 5);
            } else {
                IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.US, 5);
            }
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }

    }

    private static void openEtfDetail(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String stockName = map.get("stockName");
            String stockCode = map.get("assetId");
            // Same market choice as openIndexDetail, with kind 3 instead of 5.
            if (StockCodeHelper.isHkStock(stockCode)) {
                IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.HK, 3);
            } else {
                IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.US, 3);
            }
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }

    }

    private static void openNewStockDetail(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String stockName = map.get("stockName");
            String stockCode = map.get("assetId");
            String ipoType = map.get("type");
            // The kind comes from the page's type field. For type "2", realType is 2. A missing or
            // non-numeric type throws, and the broad Exception catch logs it.
            int realType = Integer.valueOf(ipoType);
            // The market is always US here, whatever the code looks like.
            IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.US, realType);
        } catch (Exception e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }
    }

    private static void openStockDetail(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String stockName = map.get("stockName");
            String stockCode = map.get("assetId");
            // Same HK-or-US choice as openIndexDetail, with kind 1.
            if (StockCodeHelper.isHkStock(stockCode)) {
                IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.HK, 1);
            } else {
                IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.US, 1);
            }
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }

    }

    private static void openWarrantDetail(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String stockName = map.get("stockName");
            String stockCode = map.get("assetId");
            // Warrants always open with the HK market and kind 4.
            IndividualDetailActivity.startActivity(context, stockCode, stockName, MarketType.HK, 4);
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Takes one of three paths: no callback opens the login screen; an unforced request from this
     * app's page with a stored session replies at once; anything else stores the callback and
     * opens the login screen.
     */
    private static void loginFromWeb(WebView webView, Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String forceLogin = map.get("force");
            final String finalCallback = map.get("callback");

            // If final callback is empty, just open the login screen
            if (TextUtils.isEmpty(finalCallback)) {
                LoginActivity.startActivity(context, true, true);
                return;
            }

            boolean shouldLogin = true;
            //  如果不是强制登录，webview在自家页面，且本地已有登录session，则认为已经登录成功了
            if (!"1".equals(forceLogin) && isOwnPage(webView) && AccountHelper.hasLoginSession()) {
                //  直接返回最新session给前端回调
                HashMap<String, String> params = new HashMap<>();
                // The reply carries the current session, errno "0" and the localized success text,
                // and no login screen is shown because shouldLogin becomes false.
                params.put("session", AccountHelper.getLoginSession());
                params.put("errno", "0");
                params.put("message", context.getString(R.string.login_success));
                shouldLogin = false;
                callJavascript(webView, finalCallback, params);
            } else {
                // Before the login screen opens, the callback name is posted with code 1 so a
                // subscriber can keep it and answer the page once login finishes.
                LogoutHelper.updateLoggedInUsers(0);
                EventBus.getDefault().post(new NamedValue(1, finalCallback));
            }

            // Open login screen
            if (shouldLogin) {
                LoginActivity.startActivity(context, true, true);
            }
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Java来驱动js调用.
     *
     * <BR>如果js函数不存在, 将不进行任何操作.</BR>
     *
     * @param call   欲调用的js函数引用语柄
     * @param kv     传递给js函数的参数
     */
    public static void callJavascript(WebView  webView, String call, Map<String, String> kv) {
        // Builds a guarded call. For call "onSession" and kv {session:"abc"} the URL is
        // javascript:if(!!window.onSession){onSession({"session":"abc"})}, so a function the page
        // does not define is skipped.
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append("if(!!").append("window."+call).append("){");
        // call is inserted as raw script text, so it must be a plain JavaScript function
        // reference; kv is serialized to a JSON object literal as the only argument.
        sb.append(call).append("(");
        sb.append(JsonUtils.toJson(kv)).append(")");
        sb.append("}");

        // Loading a javascript: URL runs the script in the page currently shown by this same
        // WebView.
        webView.loadUrl(sb.toString());
    }

    private static void openWeb(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);

            String finalTitle = map.get("title");
            String finalUrl = map.get("url");

            // Passes only the title and URL; openAdvancedWeb below uses a longer overload that
            // also takes a background image.
            AdvancedWebActivity.startActivity(context, finalTitle, finalUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void openPdf(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);

            String finalTitle = map.get("title");
            String finalUrl = map.get("url");

            // Reads the same title and url keys as openWeb but hands them to the PDF screen.
            PdfActivity.startActivity(context, finalTitle, finalUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void finishActivity(Context context) {
        // Only an Activity context can be finished; any other context makes this a no-op.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    private static void openFinancialApply(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String fundId = map.get("fundId");
            String applyMoney = map.get("applyMoney");
            String applyMonth = map.get("applyMonth");
            // The first argument is always "3"; the other three values come from the page
            // unchanged and may be null if a key is missing.
            FinancialApplyActivity.startActivity(context, "3", fundId, applyMoney, applyMonth);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void openAdvancedWeb(Context context, String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            String url = map.get("url");
            String title = map.get("title");
            String bgImg = map.get("img");
            // The title is passed twice, in the second and fourth positions, and img is passed as
            // the background image.
            AdvancedWebActivity.startActivity(context, title, url, title,bgImg);
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 注册完成。
     */
    private static void onRegisterComplete(Context context, String data) {
        // A payload that does not parse to a UserBean yields null and ends the method without a
        // login; parse failures are not caught here.
        UserBean user = JsonUtils.fromJson(data, UserBean.class);
        if (user == null) {
            return;
        }

        String userName = "";

        // 优先使用手机号作为用户名，其次使用邮箱
        if (!TextUtils.isEmpty(user.getPhone())) {
            userName = user.getPhone();
        } else if (!TextUtils.isEmpty(user.getEmail())) {
            userName = user.getEmail();
        }
        user.setLoginUserName(userName);

        // The order matters: login success is recorded first, then the hosting screen is finished,
        // then CancelEvent is posted to any other listeners.
        LoginSuccessHandler.onLoginSuccess(context, user, userName);
        finishActivity(context); // 关闭当前界面
        EventBus.getDefault().post(new CancelEvent());
    }

    private static void saveRiskAssessment(String data) {
        try {
            Map<String, String> map = JsonUtils.toMap(data);
            FundRiskInfo info = new FundRiskInfo();
            // Copies four fields from the page into a new FundRiskInfo and stores it in the
            // FundRiskManager singleton.
            info.setUserRiskRating(map.get("userRiskRating"));
            info.setMaxProductRiskRating(map.get("maxProductRiskRating"));
            info.setRatingDate(map.get("ratingDate"));
            info.setExpireDate(map.get("expireDate"));
            FundRiskManager.INSTANCE.setRiskInfo(info);
        } catch (Exception e) {
            // On any failure, FundRiskManager is asked to fetch the risk info itself instead of
            // storing partial data from the page.
            FundRiskManager.INSTANCE.fetchRiskInfo(false);
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }
    }

    private static void setShareInfo(Context context, String data) {
        try {
            Map<String, String> stringStringMap = JsonUtils.toMap(data);
            ShareBean shareBean = new ShareBean();
            shareBean.setShareTitle(stringStringMap.get("shareTitle"));
            shareBean.setShareDesc(stringStringMap.get("shareDesc"));
            // These keys are shareURL and shareImageURL in upper case, while showSharePanel reads
            // shareUrl; pages must use the spelling of the action they call.
            shareBean.setShareURL(stringStringMap.get("shareURL"));
            shareBean.setShareImageURL(stringStringMap.get("shareImageURL"));
            // The bean is kept only when the host is an AdvancedWebActivity; in any other context
            // it is built and then discarded.
            if (context instanceof AdvancedWebActivity){
                AdvancedWebActivity activity = (AdvancedWebActivity) context;
                activity.setShareBean(shareBean);
            }
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            e.printStackTrace();
        }
    }

    private static void showSharePanel(Context context, String data) {
        try {
            Map<String, String> stringStringMap = JsonUtils.toMap(data);
            String shareTitle = stringStringMap.get("shareTitle");
            String shareLogo = stringStringMap.get("shareLogo");
            String shareUrl = stringStringMap.get("shareUrl");
            String shareContent = stringStringMap.get("shareContent");
            // Shares straight away with the four values from the page; missing keys are passed on
            // as null.
            ShareUtils.share(context, shareTitle, shareLogo, shareUrl, shareContent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static void showSimpleDialog(Context context, String data) {
        try {
            Map<String, String> stringStringMap = JsonUtils.toMap(data);
            String content = stringStringMap.get("content");
            // A missing or empty content shows nothing. Otherwise a cancelable dialog with a
            // single OK button and no click listener is shown.
            if (!TextUtils.isEmpty(content)) {
                DialogBuilder builder = new DialogBuilder(context);
                builder.withMessage(content);
                builder.withPositiveButton(R.string.ok, null);
                builder.withCancelable(true);
                builder.show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
