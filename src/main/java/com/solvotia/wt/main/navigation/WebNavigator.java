/*
 * Opens in-app web pages. Each static method builds a URL, usually from a base-URL constant in
 * ApiConstants plus a fixed path and query. It passes that URL and a title to
 * AdvancedWebActivity.startActivity, or to AdvancedWebNotSkinActivity for the two no-skin
 * variants. Account pages first go through TradeLoginManager.checkLogin, and several funding pages
 * then through verifyTradeToken; their URL is built only in the innermost onReady callback, so
 * UrlUtils appends session, customer number and trade token values current at that moment. The
 * improve-financing path also fetches the fund account and branches on it, and the only shared
 * state is the static environment field.
 */
package com.solvotia.wt.main.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solvotia.wt.R;
import com.solvotia.wt.appconfig.AppConfigManager;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.constant.EnvConstants;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.util.UrlUtils;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.AdvancedWebNotSkinActivity;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.garrevio.common.helper.PermissionHelper;
import com.garrevio.common.utils.LogUtils;

public class WebNavigator {
    /**
     * Read from the common preferences once, when the class is initialized, with 4 as the default.
     * The class does not reread the stored value, so the field keeps the loaded value unless code
     * assigns this public field. openCalculationMethod compares it with 1.
     */
    public static int environment = UserPrefs.commonPrefs().getInt("ENV", 4);

    /**
     * Opens the caller's URL exactly as given; no session or customer values are appended.
     */
    public static void openPage(Context context, String title, String url) {
        AdvancedWebActivity.startActivity(context, title, url);
    }

    public static void openReceiveAccess(Context context) {
        String url = ApiConstants.H5_BASE_URL + "apph5/usStockReceive.html?_appAdd=100";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.goto_receive_access), url);

    }

    public static void openUserAgreement(Context context) {
        AdvancedWebActivity.startActivity(context, context.getString(R.string.user_proxy), ApiConstants.appCdnUrl + "file/userAgreement.html?share=0");
    }

    public static void openUserAgreementNoSkin(Context context) {
        // Logs, at error level, the same address that the next line opens.
        Log.e("result", "goUserProxyNotSkin: " + ApiConstants.appCdnUrl + "file/userAgreement.html?share=0");
        AdvancedWebNotSkinActivity.startActivity(context, context.getString(R.string.user_proxy), ApiConstants.appCdnUrl + "file/userAgreement.html?share=0");
    }

    /**
     * 打开权证风控页面
     */
    public static void openWarrantRiskPage(Context context) {
        String url = ApiConstants.H5_BASE_URL + "apph5/socketWheelIndex.html";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.warrant_risk_page_title), url);
    }

    public static void openAccountPaidPoints(Context context) {
        String url = ApiConstants.HELP_BASE_URL + "helpDetail?id=14&device=android";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.account_piad_point), url);
    }

    /**
     * 打开新开户送大礼
     */
    public static void openOpenAmountGift(Context context, String title) {
        String url = ApiConstants.H5_BASE_URL + "wap/event/newRewardActivity_1015.html?_appAdd=100&share=0";
        // Opens the address held by the app configuration's open-amount-gift value, with an empty
        // title.
        AdvancedWebActivity.startActivity(context, "", AppConfigManager.getAppConfig().getOpenAmountGift());
    }

    public static void openAccountOpenHelp(Context context) {
        String url = ApiConstants.HELP_BASE_URL + "helpDetail?id=464&device=android";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.account_open_point), url);
    }

    public static void openSaveMoney(final Context appContext) {
        TradeLoginManager tradeLoginManager = TradeLoginManager.create(appContext);
        // The page is started only from inside onReady, so opening it depends on checkLogin
        // invoking that callback.
        tradeLoginManager.checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                String url = ApiConstants.ACCOUNT_BASE_URL + "userCenter/deposit?share=0";
                // Session and then customer number are appended inside the callback, so they
                // reflect the state after login rather than when openSaveMoney was called.
                url = UrlUtils.appendBsSession(url);
                url = UrlUtils.appendCustNo(url);
                AdvancedWebActivity.startActivity(appContext, appContext.getString(R.string.title_save_money), url);
            }
        });
    }

    public static void openForgetPassword(Context context) {
        String url = ApiConstants.ACCOUNT_BASE_URL + "forgetPassword?share=0";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.forget_pwd_title), url);
    }

    public static void openFundRiskEvaluation(Context context, boolean isPrivate) {
        String url;
        if (isPrivate) {
            url = ApiConstants.H5_BASE_URL + "wap/fund/riskEvaluationPrivate.html?_appAdd=100";
        } else {
            url = ApiConstants.H5_BASE_URL + "wap/fund/riskEvaluation.html?_appAdd=100&share=0";
        }
        AdvancedWebActivity.startActivity(context, context.getString(R.string.fund_risk_evaluation), url);
    }

    public static void openImproveFinancing(final Context appContext) {
        final TradeLoginManager tradeLoginManager = TradeLoginManager.create(appContext);
        tradeLoginManager.checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                // After login succeeds, the fund account is fetched asynchronously, and the rest
                // of the flow runs in onSuccess.
                FundAccountRepository.getFundAccount().subscribe(new ReportingSubscriber<FundAccountBean>() {
                    @Override
                    public void onSuccess(FundAccountBean fundAccountBean) {
                        // Calls the ReportingSubscriber handling first, then decides between the
                        // dialog and the funding page.
                        super.onSuccess(fundAccountBean);
                        // A cash account gets a dialog offering a phone call instead of the page;
                        // any other account continues to trade-token verification.
                        if (fundAccountBean.isCashAccount()) {
                            DialogBuilder builder = new DialogBuilder(appContext);
                            builder.withMessage(R.string.upgrade_account_msg);
                            builder.withNegativeButton(R.string.cancel, null);
                            builder.withPositiveButton(R.string.btn_call, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_DIAL only opens the dialer with the number filled in
                                    // and does not place the call, so no call permission is
                                    // involved.
                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:400-555-0100"));
                                    appContext.startActivity(intent);
                                }
                            });
                            builder.show();
                        } else {
                            // The funding page is opened only after the trade token is verified,
                            // which is a second gate after the login check.
                            tradeLoginManager.verifyTradeToken(new ReadyListener() {
                                @Override
                                public void onReady() {
                                    String url = ApiConstants.FUNDING_BASE_URL + "usercenter/applyFunding.html?share=0";
                                    // The values are appended in this order: session, customer
                                    // number, then trade token, each onto the URL returned by the
                                    // previous step.
                                    url = UrlUtils.appendBsSession(url);
                                    url = UrlUtils.appendCustNo(url);
                                    url = UrlUtils.appendTradeToken(url);
                                    AdvancedWebActivity.startActivity(appContext, appContext.getString(R.string.improve_financing_limit), url);
                                }
                            }, false);
                        }
                    }
                });
            }
        });
    }

    public static void openBuyMarket(final Context appContext) {
        final TradeLoginManager tradeLoginManager = TradeLoginManager.create(appContext);
        tradeLoginManager.checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                // Two gates are nested here: the login check, then trade-token verification. The
                // URL is built only once both have called back.
                tradeLoginManager.verifyTradeToken(new ReadyListener() {
                    @Override
                    public void onReady() {
                        String url = ApiConstants.ACCOUNT_BASE_URL + "userCenter/buyRealtime?share=0";
                        url = UrlUtils.appendBsSession(url);
                        url = UrlUtils.appendCustNo(url);
                        url = UrlUtils.appendTradeToken(url);
                        AdvancedWebActivity.startActivity(appContext, appContext.getString(R.string.title_buy_market_access), url);
                    }
                }, false);
            }
        });
    }

    public static void openRegister(Context context, String title, String url) {
        // Always opens the fixed register address under the register title string.
        String js = ApiConstants.ACCOUNT_BASE_URL + "register?share=0";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.title_register), js);
    }

    public static void openRiskAssess(final Context appContext) {
        TradeLoginManager tradeLoginManager = TradeLoginManager.create(appContext);
        tradeLoginManager.checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                // Unlike most account pages, this one has no share=0 query and gets only the
                // session value appended.
                String url = ApiConstants.ACCOUNT_BASE_URL + "userCenter/riskAssess";
                url = UrlUtils.appendBsSession(url);
                AdvancedWebActivity.startActivity(appContext, appContext.getString(R.string.risk_evaluation), url);
            }
        });
    }

    public static void openSecuritySettings(Context context) {
        TradeLoginManager tradeLoginManager = TradeLoginManager.create(context);
        // Opens only when an account id is present. Without one, the method does nothing and shows
        // no login prompt.
        if (tradeLoginManager.hasAccountId()) {
            String url = ApiConstants.ACCOUNT_BASE_URL + "userCenter/security?share=0";
            url = UrlUtils.appendBsSession(url);
            // Logs the address after the session value has been appended.
            LogUtils.d("安全设置：" + url);
            AdvancedWebActivity.startActivity(context, context.getString(R.string.security_settings), url);
        }
    }

    public static void openCustomerService(Context context, boolean isV2) {
        // Opened without any session, customer or token values.
        String url = ApiConstants.appH5Url + "createAccount/contactService?";
        AdvancedWebActivity.startActivity(context, context.getResources().getString(R.string.setting_customer_service), url);
    }

    public static void openWithdrawalAccess(final Context appContext) {
        final TradeLoginManager tradeLoginManager = TradeLoginManager.create(appContext);
        tradeLoginManager.checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                tradeLoginManager.verifyTradeToken(new ReadyListener() {
                    @Override
                    public void onReady() {
                        String url = ApiConstants.ACCOUNT_BASE_URL + "userCenter/withdraw?share=0";
                        url = UrlUtils.appendBsSession(url);
                        url = UrlUtils.appendCustNo(url);
                        url = UrlUtils.appendTradeToken(url);
                        AdvancedWebActivity.startActivity(appContext, appContext.getString(R.string.title_deposite), url);
                    }
                }, false);
            }
        });
    }

    /**
     * The Context must be an Activity, because it is cast before the camera permission request.
     * The create-account page opens once permission is granted. A denial leaves nothing more to do.
     */
    public static void openCreateAccountWithPermission(final Context appContext, final int titleResId) {
        // The title resource is resolved to text only inside onGranted, just before the
        // create-account page opens.
        PermissionHelper.requestCameraPermission(((Activity) appContext), appContext.getString(R.string.open_account_need_camera_permission), new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openCreateAccountPage(appContext, appContext.getString(titleResId));
            }

            @Override
            public void onDenied() {

            }
        });
    }

    public static void openCreateAccountPage(final Context appContext, String title) {
        // The version query value is a fixed string literal. The session value is appended after
        // the whole query has been built.
        String h5Address = ApiConstants.ACCOUNT_BASE_URL + "createAccount/index?share=0&version=" + "\uD83D\uDC2E";
        h5Address = UrlUtils.appendBsSession(h5Address);
        AdvancedWebActivity.startActivity(appContext, title, h5Address);
    }

    /**
     * 跳转股票转账页
     */
    public static void openTransfer(Context context, String title) {
        // Not behind a login check, unlike openTransferStock; only the session value is appended
        // to a path with no query.
        String h5Address = ApiConstants.ACCOUNT_BASE_URL + "createAccount/transfer";
        h5Address = UrlUtils.appendBsSession(h5Address);
        AdvancedWebActivity.startActivity(context, title, h5Address);
    }

    public static void openTitledUrl(Context context, String title, String url) {
        // Passes title and URL through unchanged, just as openPage does.
        AdvancedWebActivity.startActivity(context, title, url);
    }

    public static void openTransferStock(final Context appContext) {
        TradeLoginManager tradeLoginManager = TradeLoginManager.create(appContext);
        // Waits for login before building the transfer page address, then appends share=0 and the
        // session value.
        tradeLoginManager.checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                String url = ApiConstants.ACCOUNT_BASE_URL + "userCenter/transferStock?share=0";
                url = UrlUtils.appendBsSession(url);
                AdvancedWebActivity.startActivity(appContext, appContext.getString(R.string.title_exchange_stock), url);
            }
        });
    }

    public static void openAbout(Context context) {
        // Opened without session values, under the about title string.
        String url = ApiConstants.ACCOUNT_BASE_URL + "userCenter/about";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.about_garrevio), url);
    }

    public static void openCertification(Context context) {
        // Uses the certification address from the app configuration, with an empty title.
        AdvancedWebActivity.startActivity(context, "", AppConfigManager.getAppConfig().getCertificationUrl());
    }

    public static void openCalculationMethod(Context context, String param) {
        String url = "https://web.broker-app.example/helpDetail?id=495";
        // Only environment 1 selects the test host. Any other value, including the default 4,
        // keeps the https address above.
        if (environment == 1) {
            url = "http://h5.test-env.example:81/helpDetail?id=495";
        }
        AdvancedWebActivity.startActivity(context, context.getString(R.string.calculation_method), url);
    }

    public static void openHelpArticle(Context context) {
        String helpUrlArticle = "http://www.broker-app.example/m/help/info?aid=422";
        // Fixed help article address opened with an empty title.
        AdvancedWebActivity.startActivity(context, "", helpUrlArticle);
    }

    public static void openCustomerPower(Context context) {
        AdvancedWebActivity.startActivity(context, context.getString(R.string.customer_power), "https://cdn.broker-app.example/app/authorizeList.html");
    }

    public static void openStockHelp(Context context, String name, String code) {
        // TextUtils.isEmpty is true for null as well as an empty string, so a missing name or code
        // opens nothing.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
            return;
        }
        String symbol = code;
        /** 港股code处理 */
        if (symbol.endsWith(".HK")) {
            // Every ".HK" is removed, and then replaceFirst drops only the first zero. For
            // example, "00700.HK" becomes "00700", then "0700", and the result is "HK0700".
            String result = symbol.replace(".HK", "");
            if (result.startsWith("0")) {
                result = result.replaceFirst("0", "");
            }
            // A code with no leading zero, such as "9988.HK", becomes "HK9988".
            symbol = "HK" + result;
        }
        /** 美股code处理 */
        if (symbol.endsWith(".US")) {
            // For example, "AAPL.US" becomes "AAPL". This runs after the HK step, and a symbol
            // already rewritten to start with "HK" no longer ends in ".US".
            symbol = symbol.replace(".US", "");
        }
        // The page is the stock base URL plus the rewritten symbol. For example, "00700.HK" gives
        // base + "HK0700.html", while the title keeps the original name and code, such as "name
        // 00700.HK".
        String url = ApiConstants.STOCK_PAGE_BASE_URL + symbol + ".html";
        AdvancedWebActivity.startActivity(context, name + " " + code, url);
    }

    public static void openFundAgreement(Context context) {
        String url = ApiConstants.H5_BASE_URL + "wap/fund/fundAgreement.html?_appAdd=100&share=0";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.title_fund_agreement), url);
    }

    public static void openFundCashRisk(Context context) {
        // A fixed address, independent of ApiConstants, opened under the cash-risk title.
        String url = "https://cdn2.broker-hk.example/gaotenRiskTxt.html";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.title_fund_cash_risk), url);
    }

    public static void openTradeRules(Context context, String productId) {
        // productId is concatenated as it stands, without URL encoding; a null id yields the text
        // "null" in the query.
        String url = ApiConstants.H5_BASE_URL + "wap/fund/gaotenTradeRules.html?productId=" + productId;
        AdvancedWebActivity.startActivity(context, context.getString(R.string.trade_rule), url);
    }

    public static void openFundQuestions(Context context) {
        // Fixed help list address under the fund question title.
        String url = "http://www.fund-help.example/m/help/list?sid=71";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.title_fund_question), url);
    }

    public static void openFundSafety(Context context) {
        // The mobile-site base plus a help article id, as in the three pages further down.
        String url = ApiConstants.MOBILE_SITE_BASE_URL + "m/help/info?aid=118";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.title_fund_safe_page), url);
    }

    public static void openFundTradeRules(Context context, String productId) {
        // Same trade-rule title as openTradeRules, but a different page, with share=0 placed
        // before productId.
        String url = ApiConstants.H5_BASE_URL + "wap/fund/tradeRules.html?share=0&productId=" + productId;
        AdvancedWebActivity.startActivity(context, context.getString(R.string.trade_rule), url);
    }

    public static void openHelp(Context context) {
        // General help index page opened from the help base with device=android.
        String url = ApiConstants.HELP_BASE_URL + "help?share=0&device=android";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.activity_title_help), url);
    }

    public static void openTicksHelp(Context context, String title) {
        // Shares the help path with openByPriceHelp and differs only in the id value; the title
        // comes from the caller.
        String url = ApiConstants.HELP_BASE_URL + "helpDetail?activeName=29&sub_id=80&id=515";
        AdvancedWebActivity.startActivity(context, title, url);
    }

    public static void openByPriceHelp(Context context, String title) {
        // Same help path as openTicksHelp, with a different id value.
        String url = ApiConstants.HELP_BASE_URL + "helpDetail?activeName=29&sub_id=80&id=516";
        AdvancedWebActivity.startActivity(context, title, url);
    }


    public static void openFundActivity(Context context) {
        // Opened with an empty title, so the caption is left to the page.
        String url = ApiConstants.H5_BASE_URL + "wap/event/fundActivity.html?_appAdd=110&toGet=1";
        AdvancedWebActivity.startActivity(context, "", url);
    }

    public static void openChangeInfo(Context context) {
        // One of three articles on the mobile-site base, differing only in the aid value and the
        // title.
        String url = ApiConstants.MOBILE_SITE_BASE_URL + "m/help/info?aid=123";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.change_info), url);
    }

    public static void openPayHelp(Context context) {
        String url = ApiConstants.MOBILE_SITE_BASE_URL + "m/help/info?aid=121";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.i_want_pay), url);
    }

    public static void openWithdrawalClaim(Context context) {
        String url = ApiConstants.MOBILE_SITE_BASE_URL + "m/help/info?aid=122";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.claim_withdrawal), url);
    }

    public static void openCategoryHelp(Context context) {
        // Built from EnvConstants.helpUrl rather than an ApiConstants base, with the path written
        // starting with a slash.
        String url = EnvConstants.helpUrl + "/category?id=8";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.activity_title_help), url);
    }

    public static void openUsOpenTimeHelp(Context context) {
        // Fixed help detail address opened under the US open-time title.
        String url = "http://web.broker-app.example/helpDetail?id=492";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.desc_pe_info_us_open_time), url);
    }

    public static void openPositionEarnings(Context context, String customerNo) {
        // customerNo follows "#", so it is a URL fragment, which browsers keep on the client and
        // do not send in the HTTP request.
        String url = "https://cdn2.broker-hk.example/positionEarnings.html#" + customerNo;
        AdvancedWebActivity.startActivity(context, context.getString(R.string.position_earnings), url);
    }

    public static void openAuthorizeAgree(Context context) {
        // Same title as openCustomerPower, but a different page.
        AdvancedWebActivity.startActivity(context, context.getString(R.string.customer_power), "https://cdn.broker-app.example/app/authorizeAgree.html");
    }

    public static void openPickToBookHelp(Context context) {
        String url = "http://web.broker-app.example/helpDetail?id=490";
        // Fixed help detail address opened under the pick-to-book title.
        AdvancedWebActivity.startActivity(context, context.getString(R.string.desc_of_pick_to_book_ratio), url);
    }

    public static void openPrivacyPolicy(Context context) {
        // Skinned privacy-policy page; openPrivacyPolicyNoSkin opens the same address in
        // AdvancedWebNotSkinActivity.
        AdvancedWebActivity.startActivity(context, context.getString(R.string.private_proxy), ApiConstants.appCdnUrl + "file/privacyPolicy.html?share=0");
    }

    public static void openPrivacyPolicyNoSkin(Context context) {
        String url = ApiConstants.appCdnUrl + "file/privacyPolicy.html?share=0";
        // Logs, at error level, the same address that is opened next.
        Log.e("result", "goUserProxyNotSkin: " + url);
        AdvancedWebNotSkinActivity.startActivity(context, context.getString(R.string.private_proxy), url);
    }

}
