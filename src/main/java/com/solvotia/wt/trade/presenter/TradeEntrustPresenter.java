/*
 * Drives an order-entry screen. It reads amount and price from the attached OrderView, checks and
 * normalizes them against the market's lot size and price ticks, and sends buy, sell, quick and
 * modify orders after a trade-token check. initParams and setContext must run before any order
 * method, since market type, stock code and context feed every request and string lookup.
 * loadFundAccount must fill fundAccount before a submission or account refresh. Async callbacks
 * update the shared fields buyUnit, purchasingPower and availableAsset, which validation and
 * notice building then read.
 */
package com.solvotia.wt.trade.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.main.ErrorHandlingSubscriber;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.AllFundInfoBean;
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean;
import com.solvotia.wt.main.bean.EnableAmountBuyBean;
import com.solvotia.wt.main.bean.EntrustBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.IndexBean;
import com.solvotia.wt.main.bean.MarketIndexBean;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.bean.Position;
import com.solvotia.wt.main.bean.PurchasingPowerBean;
import com.solvotia.wt.main.bean.WarrantEntrustNoticeBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.login.TriggerListener;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.PriceTickUtils;
import com.solvotia.wt.main.util.QuantityRounder;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.widget.DialogTradeCompliance;
import com.solvotia.wt.ipo.contract.OrderView;
import com.solvotia.wt.asset.event.CodeHolder;
import com.solvotia.wt.asset.event.PlaceholderCode;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.order.query.TradeQueryManager;
import com.solvotia.wt.ipo.repository.AssetRepository;
import com.solvotia.wt.quotation.event.QuotationEvent;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.solvotia.wt.api.ApiSubscriber;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.solvotia.wt.trade.net.DarkTradeApi;
import com.solvotia.wt.trade.net.TradeApi;
import com.solvotia.wt.trade.net.TradeRequest;
import com.solvotia.wt.trade.net.TradeResultSubscriber;
import com.qiniu.quotation.utils.PercentUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.ui.BaseDialogFragment.DismissCallback;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils;
import com.garrevio.common.utils.StringUtils2;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 委托控制层，负责进行网络请求和业务逻辑处理
 */

public class TradeEntrustPresenter extends BasePresenter<OrderView> {

    /**
     * 交易时的股票标的ID
     */
    private String stockCode;
    /**
     * 交易时的股票标的所属市场
     */
    private MarketType marketType;
    /**
     * 股票的名称
     */
    private String stockName = "";
    /**
     * 交易的属性  codes d:定价委托 mk:市价委托
     */
    private String entrustProp = "";
    /**
     * 最小买入单位， 来自buy_unit字段
     */
    private int buyUnit = 100;
    /**
     * 可用资产
     */
    private String availableAsset;
    /**
     * 购买力信息
     */
    private PurchasingPowerBean purchasingPower;
    /**
     * 交易所在地区
     */
    private String marketCode;
    /**
     * 当前实例持有的Context，通过 setContext 设置
     */
    private Context context;
    /**
     * 当前用户选中的资金账户
     */
    private FundAccountBean fundAccount;

    /**
     * Created once for each presenter and reused. showComplianceDialog returns early while this
     * dialog is visible, so repeated restriction checks never stack a second copy of the same
     * fragment.
     */
    DialogTradeCompliance complianceDialog = new DialogTradeCompliance();

    /**
     * 提交极速版的买入和卖出的委托
     *
     * @param entrustBs 买卖方向：1 买入、2 卖出
     * @param stockCode 标的代码
     */
    private void submitQuickEntrust(final String entrustBs, final String stockCode, final boolean isCert) {
        // The token check that leads here finishes asynchronously, so the view may already be
        // detached; returning here avoids dereferencing it.
        if (view == null) {
            return;
        }
        view.showDealingView();
        // Amount and price are read from the view when the request is built. A token retry rereads
        // them at that later moment and passes isCert as true, whatever the first call used.
        addSubscription(DarkTradeApi.getInstance().placeOrder(entrustBs, stockCode, view.getEntrustAmount(), view.getEntrustPrice(), isCert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<Object>(context, new ErrorHandlingSubscriber.ErrorRetryCallback() {
                    @Override
                    public void retry() {
                        // The retry fires after the failed request, possibly after the screen has
                        // gone, so it checks the view again before resubmitting.
                        LogUtils.info("tag_trade_entrust : server check token failed, retry enterEntrust!");
                        if (TradeEntrustPresenter.this.view != null) {
                            submitQuickEntrust(entrustBs, stockCode, true);
                        }
                    }
                }, true) {
                    @Override
                    public void onSuccess(Object result) {
                        // The done event is posted on success and on error alike, one second
                        // later, so order lists are refreshed whatever the outcome.
                        postEntrustDoneEvent(entrustBs);
                        view.showEntrustSuccessView();
                        // refreshAccountInfo reads fundAccount, so a quick order that succeeds
                        // still needs loadFundAccount to have filled it.
                        refreshAccountInfo();
                    }

                    @Override
                    public void onErrorHandled(Throwable error) {
                        postEntrustDoneEvent(entrustBs);
                        view.showEntrustFailView(error.getMessage());
                        LogUtils.error(error, "tag_trade_entrust : entrust enter response error-" + error.getMessage());
                        BuglyLog.e("tag_trade_entrust : ", error.getMessage());
                        // Besides the local log, the error is sent to the crash reporter as a
                        // caught exception, so failed orders show up in crash reports without
                        // crashing the app.
                        CrashReport.postCatchedException(error);
                    }
                }));
    }

    /**
     * 提交买入和卖出的委托
     *
     * @param entrustBs    买卖方向：1 买入、2 卖出
     * @param exchangeType 交易市场代码
     * @param stockCode    标的代码
     * @param entrustPorp  委托属性
     */
    private void submitEntrust(final String entrustBs, final String exchangeType, final String stockCode, final String entrustPorp) {
        if (view == null) {
            return;
        }
        view.showDealingView();
        // The request is built from the view's current fields plus the selected fund account.
        // fundAccount must be non-null here, or building the bean throws before any request is
        // sent.
        EntrustBean entrustBean = new EntrustBean();
        entrustBean.setEntrust_amount(view.getEntrustAmount());//委托数量
        entrustBean.setEntrust_bs(entrustBs);
        entrustBean.setFund_account(fundAccount.getCash_account());
        entrustBean.setEntrust_type("0");
        entrustBean.setEntrust_prop(entrustPorp);
        entrustBean.setExchange_type(exchangeType);
        entrustBean.setStock_code(stockCode);//股票代码
        entrustBean.setAsset_prop(fundAccount.getCash_account_type());
        // With the d or mk property the entered price is ignored and "0" is sent. Any other
        // property, including the "e" and "0" values from getEntrustProp, sends the view's price
        // unchanged.
        if ("d".equals(entrustPorp) || "mk".equals(entrustPorp)) {// d--定价，mk--市价
            entrustBean.setEntrust_price("0");
        } else {// 限价
            entrustBean.setEntrust_price(view.getEntrustPrice());
        }

        LogUtils.info("tag_trade_entrust : entrust enter send request, params has been printed!");
        String paramStr = entrustBean.toString();
        LogUtils.info("tag_trade_entrust : paramStr = " + paramStr);

        // Results are observed on the main thread because both callbacks touch the view directly.
        addSubscription(TradeApi.getInstance().submitEntrust(entrustBean)
                .observeOn(AndroidSchedulers.mainThread())//设置观察者在ui线程中去执行
                .subscribe(new TradeRequest<EntrustBean>(context, new ErrorHandlingSubscriber.ErrorRetryCallback() {
                    @Override
                    public void retry() {
                        LogUtils.info("tag_trade_entrust : server check token failed, retry enterEntrust!");
                        // The retry resubmits with the same direction, exchange type, code and
                        // property, but reads amount and price from the view again.
                        submitEntrust(entrustBs, exchangeType, stockCode, entrustPorp);
                    }
                }, true) {
                    @Override
                    public void onErrorHandled(Throwable error) {
                        postEntrustDoneEvent(entrustBs);
                        // The login-expired message is not shown as a failure, since that case is
                        // handled through the token retry flow; postEntrustDoneEvent still fires.
                        // A null error message is shown as a failure.
                        if(error.getMessage() == null || !(error.getMessage().contains("登录状态已过期"))){
                            view.showEntrustFailView(error.getMessage());
                        }
                        LogUtils.error(error, "tag_trade_entrust : entrust enter response error-" + error.getMessage());
                        BuglyLog.e("tag_trade_entrust : ", error.getMessage());
                        // Account figures are refreshed after a failure as well as after a
                        // success, so the screen shows the server's state either way.
                        refreshAccountInfo();
                        CrashReport.postCatchedException(error);
                    }

                    @Override
                    public void onSuccess(EntrustBean result) {
                        // The entrust number from the response is only logged; the view gets a
                        // plain success state.
                        postEntrustDoneEvent(entrustBs);
                        LogUtils.info("tag_trade_entrust : entrust enter response success, entrust_no=" + result.getEntrust_no());
                        view.showEntrustSuccessView();
                        refreshAccountInfo();
                    }
                }));
    }

    /**
     * The symbol built here is compared with the warrant panel's asset ID in showEntrustNotice,
     * and it is sent with the 504 quotation event.
     */
    private String getAssetId(String stockCode) {
        return TradeFormatter.toMarketSymbol(marketType, stockCode);
    }

    /**
     * 获取委托属性，HK 使用 "e"，其他使用 "0"
     */
    private String getEntrustProp() {
        return MarketType.HK == marketType ? "e" : "0";
    }

    /**
     * 获取交易所标识，HK 返回 "K"，其他返回 "P"
     */
    private String getExchangeType() {
        return MarketType.HK == marketType ? "K" : "P";
    }

    /**
     * Used by initParams and as the fallback in loadFundInfo. A null marketType, as left by reset,
     * takes the non-HK branch and yields "1".
     */
    private String getMarketCode() {
        return MarketType.HK == marketType ? "2" : "1";
    }

    /**
     * An empty amount becomes "0" so the multiplication in showEntrustNotice always gets a number;
     * a detached view gives "0" too.
     */
    private String getAmountOrDefault() {
        if (view == null) return "0";
        String amount = view.getEntrustAmount();
        return TextUtils.isEmpty(amount) ? "0" : amount;
    }

    /**
     * The market-order label "市价" in the price field is treated like an empty price. For example,
     * price "市价" with amount "200" passes "0" and "200" to the multiplication instead of text.
     */
    private String getPriceOrDefault() {
        if (view == null) return "0";
        String price = view.getEntrustPrice();
        return (TextUtils.isEmpty(price) || "市价".equals(price)) ? "0" : price;
    }

    private String getMoneyUnitName() {
        // Needs context set through setContext; HK picks the HK money string and every other
        // market, including null, the US one.
        return MarketType.HK == marketType ? context.getString(R.string.money_hk) : context.getString(R.string.money_us);
    }

    /**
     * Fund info and purchasing power are reloaded once right away. The interval then ticks four
     * times, at 1, 3, 5 and 7 seconds after subscribing, and each tick re-reads the tab and asset
     * data, so figures that change shortly after the order still reach the screen.
     */
    private void refreshAccountInfo() {
        loadFundInfo(fundAccount.getCash_account(), fundAccount.getCash_account_type());
        loadPurchasingPower(fundAccount.getCash_account(), fundAccount.getCash_account_type(), this.stockCode);
        Observable<Long> intervalObservable = Observable.interval(1000, 2000, TimeUnit.MILLISECONDS).take(4);
        addSubscription(intervalObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // The cast assumes setContext received an Activity. The check stops the
                        // later ticks from updating a finishing screen or a detached view.
                        if (((Activity) context).isFinishing() || view == null) {
                            return;
                        }
                        view.refreshTab(fundAccount);
                        loadAssetData();
                    }
                }));
    }

    private void postEntrustDoneEvent(final String entrustBs) {
        // After a one-second delay a CodeHolder is posted on the default EventBus: 0 for direction
        // "1", and 1 for "2" or any other value.
        Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxUtil.applySchedulers()).subscribe(new ReportingSubscriber<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                CodeHolder codeHolder = new CodeHolder(TextUtils.equals(entrustBs, "1") ? 0 : 1);
                EventBus.getDefault().post(codeHolder);
            }
        });
    }

    private void postModifyDoneEvent() {
        // Posted one second after a modify finishes, with no direction, so subscribers can tell it
        // apart from the entrust-done event.
        Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxUtil.applySchedulers()).subscribe(new ReportingSubscriber<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                PlaceholderCode placeholderCode = new PlaceholderCode();
                EventBus.getDefault().post(placeholderCode);
            }
        });
    }

    /**
     * Restores the default amount: one lot for HK, so a buyUnit of 500 gives "500", and a single
     * share elsewhere. The order money label is then recomputed to match.
     */
    private void resetEntrustAmount() {
        if (view == null) {
            return;
        }
        if (MarketType.HK == marketType) {
            view.setEntrustAmount(buyUnit + "");
        } else {
            view.setEntrustAmount("1");
        }
        refreshOrderMoney();
    }

    /**
     * Skips showing while the same dialog instance is still on screen. Otherwise it loads the new
     * restriction data and shows the dialog under a fixed tag.
     */
    private void showComplianceDialog(FragmentActivity activity, ClientTradeRestrictionBean restrictionBean) {
        if (complianceDialog != null && complianceDialog.getDialog() != null && complianceDialog.getDialog().isShowing()) {
            return;
        }

        complianceDialog.setTradeRestriction(restrictionBean);
        complianceDialog.setListener(new DismissCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });

        complianceDialog.show(activity.getSupportFragmentManager(), "DialogTradeCompliance");
    }

    private void loadAssetData() {
        // The fund account is fetched again from the repository, not taken from the field, and its
        // cash account drives the asset query.
        addSubscription(FundAccountRepository.getFundAccount()
                .flatMap(new Func1<FundAccountBean, Observable<AssetBean>>() {
                    @Override
                    public Observable<AssetBean> call(FundAccountBean fundAccountBean) {
                        return TradeApi.getInstance().getAssetInfo(fundAccountBean.getCash_account());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeResultSubscriber<>(context)));

        // Two order queries for the presenter's fundAccount, with "2" and "1" as the first
        // argument. Their results go to TradeResultSubscriber, not to the view.
        addSubscription(TradeQueryManager.getInstance()
                .queryOrderBody("2", fundAccount, true, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeResultSubscriber<>(context)));

        addSubscription(TradeQueryManager.getInstance()
                .queryOrderBody("1", fundAccount, true, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeResultSubscriber<>(context)));
    }

    /**
     * Accepts only strings that parse as an int above zero. "10" passes; "0", "-5", "1.5", "abc"
     * and values beyond int range all return false.
     */
    private static boolean isPositiveInteger(String value) {
        try {
            return Integer.parseInt(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @SuppressLint("StringFormatMatches")
    private boolean checkEntrustInput(boolean checkPrice) {
        if (view == null) return false;

        if (MarketType.HK == marketType) {
            // HK prices are checked against the HK tick table. The other branch uses the US step
            // type supplied by the view.
            if (checkPrice && !PriceTickUtils.isTickAligned(view.getEntrustPrice())) {
                ToastHelper.showToastText(context.getString(R.string.error_price_submit));
                return false;
            }

            if (buyUnit > 0) {
                // The amount must be a whole multiple of buyUnit. With buyUnit 100, "250" leaves
                // 50 and is rejected with 100 in the message; "300" passes.
                int amount = Integer.parseInt(NumberUtils.normalizeNumber(view.getEntrustAmount()));
                if (amount % buyUnit > 0) {
                    ToastHelper.showToastText(context.getString(R.string.error_amount_submit, buyUnit));
                    return false;
                }
            } else {
                ToastHelper.showToast(R.string.buy_unit_error);
                return false;
            }
        } else {
            if (checkPrice && !PriceTickUtils.isTickAlignedByMarket(view.getUsStepType(), view.getEntrustPrice())) {
                ToastHelper.showToast(R.string.error_price_submit);
                return false;
            }

            String amount = view.getEntrustAmount();
            // Other markets need only a positive integer amount. A non-numeric or decimal entry
            // shows the toast.
            if (StringUtils.isBlank(amount) || !isPositiveInteger(amount)) {
                ToastHelper.showToast(R.string.error_amount_greater_zero);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns "--" when the view is missing or either field is empty. Otherwise it multiplies
     * price by amount as strings and formats the product to two decimals, so "1.5" and "200" give
     * 300 formatted that way.
     */
    private String getOrderMoney() {
        if (view == null) {
            return "--";
        } else {
            String price = view.getEntrustPrice();
            String amount = view.getEntrustAmount();
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(amount)) {
                return NumberFormatter.formatTwoDecimals(StringUtils2.multiply(price, amount));
            } else {
                return "--";
            }
        }
    }

    /**
     * 极速版买入
     */
    public void quickBuy() {
        // The order is sent only from onReady, after the trade token has been verified; direction
        // "1" marks a buy.
        TradeLoginManager.create(context).verifyTradeToken(new ReadyListener() {
            @Override
            public void onReady() {
                submitQuickEntrust("1", stockCode, false);
            }
        }, false);
    }

    /**
     * 极速版卖出
     */
    public void quickSell() {
        TradeLoginManager.create(context).verifyTradeToken(new ReadyListener() {
            @Override
            public void onReady() {
                // Same flow as quickBuy, with direction "2" for a sell.
                submitQuickEntrust("2", stockCode, false);
            }
        }, false);
    }

    /**
     * 普通版买入
     */
    public void buy() {
        TradeLoginManager.create(context).verifyTradeToken(new ReadyListener() {
            @Override
            public void onReady() {
                // Exchange type and entrust property are derived from marketType when the token
                // check completes, not when buy is called.
                submitEntrust("1", getExchangeType(), stockCode, getEntrustProp());
            }
        }, false);
    }

    /**
     * 下单通知
     *
     * @param type 买卖方向：2 卖出，其他为买入
     */
    public void showEntrustNotice(String type) {
        if (view == null) {
            return;
        }
        view.hideInput();
        // The input is validated before any notice is built. A failed check has already shown its
        // toast, so this simply returns.
        if (!checkEntrustInput(!"mk".equals(getEntrustProp()))) {
            return;
        }

        WarrantEntrustNoticeBean bean = new WarrantEntrustNoticeBean();
        String quantityUnit = view.getUnitName();
        // Computed with the defaulted price and amount, so an empty field or a market-price label
        // counts as zero instead of failing the multiplication.
        String orderMoneyText = StringUtils2.multiply(getPriceOrDefault(), getAmountOrDefault());
        String amount = view.getEntrustAmount();
        bean.setOrderAmount(amount); // 下单数量
        bean.setCashEnableAmount(view.getCashEnableAmount());
        bean.setStockName(String.format(context.getString(R.string.bracket_format), stockName)); // 标的名称
        bean.setAssetId(getAssetId(stockCode));
        // For a market-price entry the price and sum are text placeholders, since no numeric total
        // can be shown.
        if ("市价".equals(view.getEntrustPrice())) { // 市价
            bean.setPriceWithUnitName("市价");
            bean.setSumWithUnitName("市价*数量");
        } else {
            if (MarketType.HK == marketType) {
                bean.setOutMarketPriceTip("");
            }
            bean.setPriceWithUnitName(view.getEntrustPrice() + getMoneyUnitName());
            bean.setSumWithUnitName(NumberFormatter.formatTwoDecimals(orderMoneyText) + getMoneyUnitName());
            bean.setStockName(""); // 备注只有市价显示
        }

        // The quantity unit comes from the view, so the same bean works for shares and warrant
        // units.
        bean.setAllAmountWithUnitName(amount + quantityUnit);
        bean.setAmountUnitName(quantityUnit);
        bean.setFundAccountType(fundAccount.getCash_account_type());
        // Direction "2" shows the sell dialog at once, with none of the buy-side warrant handling.
        // Any other value is treated as a buy.
        if ("2".equals(type)) {
            bean.setTitle(context.getString(R.string.order_type_sell_detail));
            bean.setType("sell");
            view.showEntrustSellNoticeDialog(bean);
        } else {
            bean.setTitle(context.getString(R.string.order_type_buy_detail));
            bean.setType("buy");
            // The buy notice is shown only when the order money string is non-blank.
            if (!StringUtils.isBlank(orderMoneyText)) {
                // The extra warrant fields are copied only when the loaded warrant panel matches
                // this order's symbol, yet the dialog is shown either way. If either panel is
                // missing, the bean goes out in a QuotationEvent instead of a dialog.
                if (view.isWarrant()) {//是涡轮的话，显示回收价等信息
                    PanelBean panelBean = view.getWarrantPanel();
                    PanelBean mainStockPanelBean = view.getMainStock();
                    if (panelBean != null && mainStockPanelBean != null) {
                        if (bean.getAssetId().equals(panelBean.getAssetId())) {
                            bean.setLastTradeDay(panelBean.getLastTransactionDate());
                            bean.setStockCurrentPrice(mainStockPanelBean.getPrice());
                            bean.setStockReturnPrice(mainStockPanelBean.getPutstrikePrice());
                            bean.setMainStockName(mainStockPanelBean.getStkName());
                            bean.setWarrantType(panelBean.getStype());
                            bean.setAsset(availableAsset);
                        }
                        view.showEntrustBuyNoticeDialog(bean);
                    } else {
                        bean.setAsset(availableAsset);
                        EventBus.getDefault().post(new QuotationEvent(504, getAssetId(stockCode), bean));
                    }
                } else { //常规股票的话，不显示
                    view.showEntrustBuyNoticeDialog(bean);
                }
            }
        }
    }

    /**
     * 修改委托
     */
    public void modifyEntrust() {
        // Modification follows the same token-first flow as submission; submitModify then sends
        // the current view values.
        TradeLoginManager.create(context).verifyTradeToken(new ReadyListener() {
            @Override
            public void onReady() {
                submitModify();
            }
        }, false);
    }

    /**
     * 普通版卖出
     *
     */
    public void sell() {
        // Sell mirrors buy: direction "2", with exchange type and property taken from the market.
        TradeLoginManager.create(context).verifyTradeToken(new ReadyListener() {
            @Override
            public void onReady() {
                submitEntrust("2", getExchangeType(), stockCode, getEntrustProp());
            }
        }, false);
    }

    public void loadMarketIndex() {
        // Always fetches the HK index list, whatever the current marketType.
        addSubscription(QuotationClient.getInstance()
                .fetchMarketIndex(MarketType.HK)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<MarketIndexBean, List<IndexBean>>() {
                    @Override
                    public List<IndexBean> call(MarketIndexBean marketIndexBean) {
                        // A null response or a null list becomes an empty list, so onSuccess never
                        // gets null from this step.
                        return marketIndexBean == null || marketIndexBean.getIdxs() == null ? new ArrayList<IndexBean>() : marketIndexBean.getIdxs();
                    }
                })
                .subscribe(new QuotationRequest<List<IndexBean>>() {
                    @Override
                    public void onSuccess(List<IndexBean> indexBeans) {
                        if (indexBeans != null) {
                            view.onFetchIndexPanelBeanSuccess(indexBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * 获取股票最小买入单位
     */
    public int getBuyUnit() {
        return buyUnit;
    }

    /**
     * A restriction status of 1 calls the listener's trigger. Any other status on non-null data
     * opens the compliance dialog, and null data does neither.
     */
    public void checkClientRestriction(final FragmentActivity activity, final TriggerListener listener) {
        addSubscription(SecurityApiClient.getInstance().getTradeRestriction()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ClientTradeRestrictionBean>(activity, false) {
                    @Override
                    public void onSuccess(ClientTradeRestrictionBean data) {
                        if (data != null && data.getRestrictionStatus() == 1) {
                            listener.onTrigger();
                        } else if (data != null) {
                            showComplianceDialog(activity, data);
                        }
                    }
                }));
    }

    public FundAccountBean getFundAccount() {
        return fundAccount;
    }

    /**
     * 加载持仓数据
     */
    public void loadPositions() {
        // Uses fundAccount's cash account, so loadFundAccount must have filled it. Success passes
        // the position list to the position dialog; an error shows its failure state.
        AssetRepository assetRepository = new AssetRepository();
        Observable<AssetBean> assetObservable = assetRepository.queryAsset(fundAccount.getCash_account());
        addSubscription(assetObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<AssetBean>() {
                    @Override
                    public void onSuccess(AssetBean assetBean) {
                        if (view != null) {
                            view.setDialogPositionData(assetBean.getPositions());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showDialogPositionFail();
                        }
                    }
                }));
    }

    public void loadMainStockPanel(MarketType marketType, String mainStockCode) {
        // Requests a single quote for the given underlying code. An empty or null list becomes a
        // fresh PanelBean, so the view always receives an object.
        addSubscription(QuotationClient.getInstance()
                .fetchQuotations(marketType, 1, Collections.singletonList(mainStockCode))
                .map(new Func1<List<PanelBean>, PanelBean>() {
                    @Override
                    public PanelBean call(List<PanelBean> panelBeans) {
                        return panelBeans == null || panelBeans.size() <= 0 ? new PanelBean() : panelBeans.get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<PanelBean>() {
                    @Override
                    public void onSuccess(PanelBean panelBean) {
                        if (view != null) {
                            view.initMainStockInfo(panelBean);
                        }
                    }
                }));

    }

    /**
     * 根据输入的价格获取 买入额度
     */
   public void loadEnableAmountBuy(String cashAccount, String assetProp, String stockCode, String entrustPrice) {
        // The caller supplies account, code and price. Exchange type and entrust property come
        // from state set by initParams.
        addSubscription(TradeApi.getInstance()
                .getEnableAmountBuy(cashAccount, getExchangeType(), stockCode, assetProp, entrustPrice, entrustProp)
                .subscribe(new TradeRequest<EnableAmountBuyBean>(context) {
                    @Override
                    public void onErrorHandled(Throwable error) {
                        if (view != null) {
                            view.onEnableAmountBuyError();
                        }
                    }

                    @Override
                    public void onSuccess(EnableAmountBuyBean data) {
                        // A null response is ignored and leaves the view as it was. A valid one
                        // fills the buy limit and then redraws the order view.
                        if (data == null) return;
                        if (view != null) {// 购买上限
                            view.populateEnableAmountBuy(data);
                            view.refreshOrderView();
                        }
                    }
                })
        );
    }

    /**
     * 加载个股的持仓信息
     */
    public void loadPositionData(String fundCash, String fundType, boolean needRefresh, boolean slideNotify) {
        // Both flags are passed straight to the query manager; the result fills the position
        // quantity, and an error shows the position error status.
        addSubscription(TradeQueryManager.getInstance()
                .queryPositions(fundCash, fundType, needRefresh, slideNotify)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<List<Position>>(context) {
                    @Override
                    public void onErrorHandled(Throwable error) {
                        if (view != null) {
                            view.showPositionErrorStatus();
                        }
                    }
                    @Override
                    public void onSuccess(List<Position> positions) {
                        if (view != null) {// 交易面板--持仓数量的填充
                            view.populatePositionData(positions);
                        }
                    }
                }));
    }

    /**
     * 加载个股行情信息
     */
    public void loadPanelInfo(MarketType marketType, int amount, String stockCode) {
        // Like loadMainStockPanel, but the caller chooses the quote amount, and the result
        // initializes the main panel.
        addSubscription(QuotationClient.getInstance()
                .fetchQuotations(marketType, amount, Collections.singletonList(stockCode))
                .map(new Func1<List<PanelBean>, PanelBean>() {
                    @Override
                    public PanelBean call(List<PanelBean> panelBeans) {
                        return panelBeans == null || panelBeans.size() <= 0 ? new PanelBean() : panelBeans.get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<PanelBean>() {
                    @Override
                    public void onSuccess(PanelBean panelBean) {
                        if (view != null) {
                            view.initPanelInfo(panelBean);
                        }
                    }
                }));
    }

    /**
     * 加载个股的资金信息, 资金情况
     */
    public void loadFundInfo(final String cashAccount, final String cashAccountType) {
        // initParams normally sets marketCode, but reset clears it, so it is rebuilt from
        // marketType before the request.
        if (TextUtils.isEmpty(marketCode)) {
            marketCode = getMarketCode();
        }
        addSubscription(TradeApi.getInstance()
                .getAllFundInfo(cashAccount, cashAccountType, marketCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<AllFundInfoBean>(context) {
                    @Override
                    public void onSuccess(AllFundInfoBean allFundInfoBean) {
                        // The asset is parsed to a double, formatted to two decimals and stored as
                        // a plain string. It is only used later, in showEntrustNotice's warrant
                        // bean.
                        availableAsset = NumberFormatter.toPlainStringSafe(PercentUtils.formatDecimal(NumberUtils.toDouble(allFundInfoBean.getAsset()), 2, true));
                    }
                })
        );
    }

    public void loadFundAccount() {
        // The account is stored only while the view is attached. A null account or a detached view
        // leaves fundAccount as it was; otherwise the view is told to fill its account fields.
        addSubscription(FundAccountRepository.getFundAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<FundAccountBean>(context, true) {
                    @Override
                    public void onSuccess(FundAccountBean accountBean) {
                        if (accountBean == null || view == null) {
                            return;
                        }
                        fundAccount = accountBean;
                        view.populateFundAccount();
                    }
                })
        );
    }

    /**
     * 查询买入最大可用数量及最小买入单位
     */
    public void loadPurchasingPower(String cashAccount, String cashAccountType, String stockCode) {
        // Besides the purchasing power itself, the response updates buyUnit, which HK validation,
        // stepping and amount normalization all read.
        addSubscription(TradeApi.getInstance()
                .getPurchasingPower(cashAccount, cashAccountType, stockCode, getExchangeType(), entrustProp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<PurchasingPowerBean>(context) {
                    
                    @Override
                    public void onErrorHandled(Throwable error) {
                        // On error, the amount is reset only when entrustProp is empty, the same
                        // case in which success sets a default amount.
                        if (TextUtils.isEmpty(entrustProp)) {
                            // 出错时重置委托数量
                            resetEntrustAmount();
                        }
                        LogUtils.error(error, error.getMessage());
                    }

                    @Override
                    public void onSuccess(PurchasingPowerBean bean) {
                        if (bean == null || view == null) {
                            return;
                        }
                        purchasingPower = bean;
                        // buy_unit replaces the default of 100. A non-numeric value may convert to
                        // 0, which checkEntrustInput then rejects for HK orders.
                        buyUnit = NumberUtils.toInt(bean.getBuy_unit());
                        // 最大可买数量 相关
                        if (TextUtils.isEmpty(entrustProp)) {
                            // With an empty entrustProp the amount starts at one lot for HK, so a
                            // buy_unit of "400" gives "400", and at one share elsewhere.
                            if (MarketType.HK == marketType) {
                                view.setEntrustAmount(String.valueOf(buyUnit));
                            } else {
                                view.setEntrustAmount("1");
                            }
                            refreshOrderMoney();
                            // 没有资金账户或没有价格，且委托数量为空时，重置委托数量
                            if ((fundAccount == null || Float.valueOf(getPriceOrDefault()) == 0) && StringUtils.isBlank(view.getEntrustAmount())) {
                                resetEntrustAmount();
                            }
                        }
                        // 可用 相关文案
                        view.populateEnableInfo(purchasingPower);
                    }
                }));
    }

    /**
     * 修改委托
     */
    public void submitModify() {
        // Sends the view's current amount and price with the presenter's entrustProp and the
        // selected fund account. The retry callback calls this method again directly.
        view.showDealingView();
        addSubscription(TradeApi.getInstance().placeBuyOrder(stockCode, view.getEntrustAmount(), view.getEntrustPrice(), entrustProp, getExchangeType(), fundAccount.getCash_account(), fundAccount.getCash_account_type())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<Object>(context, new ErrorHandlingSubscriber.ErrorRetryCallback() {
                    @Override
                    public void retry() {
                        submitModify();
                    }
                }) {
                    @Override
                    public void onSuccess(Object result) {
                        postModifyDoneEvent();
                        LogUtils.info("tag_trade_modify : response success, hide progress");
                        view.showEntrustSuccessView();
                    }

                    @Override
                    public void onErrorHandled(Throwable error) {
                        // A socket timeout still posts the modify-done event, so listeners refresh
                        // even though the outcome is unknown. Other errors post nothing and only
                        // show the failure.
                        if (error instanceof SocketTimeoutException) {
                            postModifyDoneEvent();
                        }
                        view.showEntrustFailView(error.getMessage());
                        LogUtils.info("tag_trade_modify : response error-" + error.getMessage());
                        BuglyLog.e("tag_trade_modify : ", error.getMessage());
                        CrashReport.postCatchedException(error);
                    }
                }));
    }

    /**
     * 设置当前使用的Context
     *
     * @param context ：要设置的Activity的Context
     */
    public void setContext(Context context) {
        // Used for string lookups, dialogs and request subscribers. refreshAccountInfo casts it to
        // Activity, so an Activity context is expected.
        this.context = context;
    }

    /**
     * 初始化交易参数
     * 包括：stockCode, stockName, marketType, entrustProp
     */
    public void initParams(String stockCode, String stockName, MarketType marketType, String entrustProp) {
        // Sets the per-stock state that every request reads. marketCode is derived here at once,
        // so loadFundInfo's fallback is needed only after reset.
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.marketType = marketType;
        this.entrustProp = entrustProp;
        this.marketCode = getMarketCode();
    }

    /**
     * 刷新页面中的“委托金额”文字显示
     */
    public void refreshOrderMoney() {
        if (view == null) {
            return;
        }
        // Recomputes the order money from the current fields, so it shows "--" whenever price or
        // amount is empty.
        String result = getOrderMoney();
        view.setOrderMoney(result);
    }

    public void onInputChanged(String buyNumStr) {
        
    }

    /**
     * 加减委托数量
     */
    public void stepEntrustAmount(boolean isAdd) {
        // HK amounts step in multiples of buyUnit through alignQuantity. Other markets use
        // getLotMultiple, which is given no lot size.
        if (view == null) {
            return;
        }
        // 港股按最小买入单位加减
        String nextEntrustAmount = MarketType.HK == marketType ?
                QuantityRounder.alignQuantity(view.getEntrustAmount(), isAdd, buyUnit) :
                QuantityRounder.getLotMultiple(view.getEntrustAmount(), isAdd);
        view.setEntrustAmount(nextEntrustAmount);
        refreshOrderMoney();
    }

    /**
     * 加减股票价格 按照步长加减
     */
    public void stepEntrustPrice(boolean isAdd) {
        if (view == null) {
            return;
        }
        // HK prices step with the HK tick table. Other markets use the step type supplied by the
        // view.
        String nextEntrustPrice = MarketType.HK == marketType ?
                PriceTickUtils.roundPrice(view.getEntrustPrice(), isAdd) :
                PriceTickUtils.roundPriceByMarket(view.getUsStepType(), view.getEntrustPrice(), isAdd);
        view.setEntrustPrice(nextEntrustPrice);
        refreshOrderMoney();
    }

    /**
     * 规范化委托数量，港股按最小买入单位对齐
     *
     * 功能：数量校验
     */
    public void normalizeAmount() {
        if (view == null) {
            return;
        }
        // A blank amount is cleared. An HK amount is rounded to a multiple of buyUnit, with a
        // toast when rounding changed it. Other markets keep a non-blank amount as entered.
        String amount = view.getEntrustAmount();
        // 空数据直接置空
        if (StringUtils.isBlank(amount)) {
            view.setEntrustAmount("");
        } else if (MarketType.HK == marketType) { // 港股补全
            String roundedAmount = QuantityRounder.roundToLot(amount, String.valueOf(buyUnit), false);
            view.setEntrustAmount("" + roundedAmount);
            if (!StringUtils2.isEqual(amount, roundedAmount)) {
                ToastHelper.showToast(R.string.error_amount);
            }
        }
        refreshOrderMoney();
    }

    /**
     * 规范化 限价委托价格，价格为空时置空
     */
    public void normalizePrice() {
        if (view == null) {
            return;
        }
        String price = view.getEntrustPrice();
        String actual = price;
        if (!TextUtils.isEmpty(price)) {
            // The price is rounded up to a valid tick and compared with the entry as a string. A
            // mismatch replaces it and shows a toast, and the result is then reformatted for the
            // market either way.
            double expected = MarketType.HK == marketType ? PriceTickUtils.roundUpPrice(price) :
                    PriceTickUtils.roundUpPriceByMarket(view.getUsStepType(), price);
            if (!StringUtils2.isEqual(price, String.valueOf(expected))) {
                actual = "" + expected;
                ToastHelper.showToast(R.string.error_price);
            }
            view.setEntrustPrice(
                    MarketType.HK == marketType ? NumberFormatter.formatHkPrice(actual) :
                            NumberFormatter.formatUsPrice(actual));
        } else {
            // An empty price stays empty, so the order money below shows "--".
            view.setEntrustPrice("");
        }
        refreshOrderMoney();
    }

    /**
     * Clears the per-stock state and restores buyUnit to its default of 100. Context, view,
     * fundAccount and availableAsset are kept, and a null marketType sends later market checks
     * down the non-HK branches.
     */
    public void reset() {
        stockCode = "";
        stockName = "";
        entrustProp = "";
        marketType = null;
        marketCode = "";
        buyUnit = 100;
        purchasingPower = null;
    }
}
