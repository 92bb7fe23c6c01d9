/*
 * Backs a stock attention view with independent requests: a warrant total, the user's fund
 * account, followed stock codes, a tip message, edits to self-stock groups and their stocks,
 * attention status, the HK index panel and a security type lookup. Each public method subscribes
 * once and registers the subscription through addSubscription. Every method except loadTip
 * observes on the main thread before calling the view. The only state kept is two lazily created
 * models and the last fund account loaded, which getFundAccount returns.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.account.event.GroupAddedEvent;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.data.api.SelfStockApi;
import com.solvotia.wt.data.api.impl.SelfStockApiImpl;
import com.solvotia.wt.main.bean.AddSelfGroupSuccessBody;
import com.solvotia.wt.main.bean.AttentionStatusBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.MarketIndexBean;
import com.solvotia.wt.main.bean.TipBean;
import com.solvotia.wt.main.bean.WarrantBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.QuoteInfo;
import com.solvotia.wt.main.model.TipModel;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.mine.view.StockAttentionView;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.solvotia.wt.api.SecurityApiClient;
import com.garrevio.common.baseclass.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MinePresenter extends BasePresenter<StockAttentionView> {

    /**
     * Created on the first loadMarketGroups call and reused afterwards.
     */
    SelfStockApi attentionModel;
    /**
     * Created on the first loadTip call and reused afterwards.
     */
    TipModel tipModel;
    /**
     * Null until loadFundAccount succeeds with a non-null account while a view is attached.
     */
    private FundAccountBean fundAccount;

    public void loadWarrantTotal(String baseSymbol) {
        // The four type codes are sent as a string array, along with an empty second argument,
        // true and 1.
        List<String> types = new ArrayList<>();
        types.add("401");
        types.add("402");
        types.add("403");
        types.add("404");
        addSubscription(
                QuotationClient.getInstance().filterWarrants(baseSymbol, "",
                        types.toArray(new String[0]), true, 1)
                        .map(new rx.functions.Func1<WarrantBean, String>() {
                            @Override
                            public String call(WarrantBean warrantBean) {
                                // A null bean or an empty total maps to "0", so on success the
                                // view always gets a string such as "12" or "0".
                                if (warrantBean != null && !TextUtils
                                        .isEmpty(warrantBean.getTotal())) {
                                    return warrantBean.getTotal();
                                }
                                return "0";
                            }
                        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                        new QuotationRequest<String>(true) {
                            @Override
                            public void onFailure(Throwable e) {
                                if (view != null) {
                                    // Any failure shows the no-data state, provided a view is
                                    // attached.
                                    view.onNoData();
                                }
                            }

                            @Override
                            public void onSuccess(String total) {
                                if (view != null) {
                                    // The total string is passed to onToast.
                                    view.onToast(total);
                                }
                            }
                        })
        );
    }


    public void loadFundAccount(Context context) {
        addSubscription(
                FundAccountRepository
                        .getFundAccount()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new WaitingSubscriber<FundAccountBean>(context) {
                            @Override
                            public void onSuccess(FundAccountBean accountBean) {
                                // The account is cached only when a view is attached, so a load
                                // with no view leaves any earlier cached value in place.
                                if (accountBean != null && view != null) {
                                    fundAccount = accountBean;
                                    view.populateFundAccount();
                                }
                            }
                        })
        );
    }


    public void loadMarketGroups(Context context) {
        // Created lazily on first use.
        if (attentionModel == null) {
            attentionModel = new SelfStockApiImpl();
        }
        addSubscription(
                attentionModel.getFollowStockCodes()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new WaitingSubscriber<List<String>>(context) {
                            @Override
                            public void onSuccess(List<String> value) {
                                if (view != null) {
                                    // The followed stock codes are passed on as received.
                                    view.onGroupNames(value);
                                }
                            }
                        })
        );
    }

    public void loadTip(Context context) {
        if (tipModel == null) {
            tipModel = new TipModel();
        }
        // There is no observeOn here, so onSuccess runs on whatever thread the tip observable
        // emits on. The "9" argument is passed as is.
        addSubscription(tipModel.getTipMessage("9")
                                .subscribe(new WaitingSubscriber<TipBean>(context) {
                                    @Override
                                    public void onSuccess(TipBean tipBean) {
                                        if (view != null) {
                                            view.showOpenTip(tipBean);
                                        }
                                    }
                                }));
    }

    public void addSelfGroup(Context context, String addName) {
        addSubscription(
                SecurityApiClient.getInstance()
                        .addSelfGroup(addName)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new WaitingSubscriber<AddSelfGroupSuccessBody>(context) {
                            @Override
                            public void onSuccess(AddSelfGroupSuccessBody bean) {
                                if (bean != null) {
                                    // The sticky post comes first, so subscribers that register
                                    // later still see the GroupAddedEvent; then the new group id
                                    // goes to the view. A null body does neither.
                                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new GroupAddedEvent());
                                    view.onAddGroupSuccessNew(bean.getGroupId());
                                }
                            }
                        })
        );
    }

    public void addStocks
            (Context context, List<String> assetIds, List<String> groupIds) {
        // Sends all asset ids and all group ids in one request.
        addSubscription(
                SecurityApiClient.getInstance()
                        .bindGroupsAndAssets(assetIds, groupIds).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                        new WaitingSubscriber<Object>(context) {
                            @Override
                            public void onSuccess(Object bean) {
                                view.onAddStockSuccess();
                                // After the view is told, a QuoteInfo(1002) event is posted.
                                // addStocksByCodes posts the same event.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new QuoteInfo(1002));
                            }
                        })
        );
    }

    /**
     * Adds stocks by asset id only; no group ids are sent.
     */
    public void addStocksByCodes(Context context, List<String> assetIds) {
        addSubscription(
                SecurityApiClient.getInstance()
                        .addSelfStocks(assetIds)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new WaitingSubscriber<Object>(context) {
                            @Override
                            public void onSuccess(Object bean) {
                                view.onAddStockSuccess();
                                org.greenrobot.eventbus.EventBus.getDefault().post(new QuoteInfo(1002));
                            }
                        })
        );
    }

    public void cancelAttention(Context context, String id, List<String> assetIds) {
        addSubscription(
                SecurityApiClient.getInstance()
                        .removeGroupStocks(id, assetIds).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                        new WaitingSubscriber<Object>(context) {
                            @Override
                            public void onSuccess(Object bean) {
                                view.onCancelAttantion();
                            }
                        })
        );
    }

    public void checkAttentionStatus(Context context, String baseSymbol) {
        addSubscription(
                SecurityApiClient.getInstance().getAttentionStatus(baseSymbol).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                        new WaitingSubscriber<AttentionStatusBean>(context) {
                            @Override
                            public void onSuccess(AttentionStatusBean bean) {
                                // A null status is dropped without telling the view.
                                if (bean != null) {
                                    view.onAttentionStatus(bean);
                                }
                            }
                        })
        );
    }

    /**
     * 加载指数面板
     */
    public void loadHkIndexPanel() {
        addSubscription(
                QuotationClient.getInstance().fetchMarketIndex(MarketType.HK).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                        new QuotationRequest<MarketIndexBean>() {
                            @Override
                            public void onSuccess(MarketIndexBean marketIndexBean) {
                                if (marketIndexBean != null) {
                                    // Only the index list from the bean is passed to the view.
                                    view.onFetchIndexPanelBeanSuccess(marketIndexBean.getIdxs());
                                }
                            }
                        })
        );
    }

    public void loadQuoteText(MarketType marketType, String symbol, int code) {
        // A positive code skips the network: it is formatted as "code:" and goes straight to
        // onSuccess. Otherwise the stock summary is fetched on the io scheduler and reshaped. Both
        // branches end in the same "type:value" string, which onSuccess parses.
        addSubscription((code > 0 ? rx.Observable.just(code + ":") :
                QuotationClient.getInstance().fetchStockSummary(marketType, symbol).subscribeOn(rx.schedulers.Schedulers.io()).map(
                        new rx.functions.Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                // The summary is split at ":". The first part becomes a code type
                                // via StockCodeHelper, and the second part, if present, is kept as
                                // the value. For example, "X:Y" becomes getCodeType("X") + ":Y",
                                // and "X" alone becomes getCodeType("X") + ":".
                                String[] strings = s.split(":");

                                return StockCodeHelper.getCodeType(strings[0])
                                        + ":" + (strings.length > 1 ? strings[1] : "");
                            }
                        })).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new QuotationRequest<String>(true) {
                    @Override
                    public void onFailure(Throwable e) {
                        if (null != view) {
                            view.onLoadFailed();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // String.split drops trailing empty strings, so "3:" gives ["3"]. The
                        // value then falls back to "", and onSecTypeLoaded(3, "") is called. A
                        // negative type such as "-1:" goes to onLoadFailed instead.
                        String[] strings = response.split(":");

                        final int vieType = Integer.parseInt(strings[0]);
                        final String value = strings.length > 1 ? strings[1] : "";
                        if (vieType < 0) {
                            if (null != view) {
                                view.onLoadFailed();
                            }
                        } else {
                            if (null != view) {
                                view.onSecTypeLoaded(vieType, value);
                            }
                        }
                    }
                }));
    }

    /**
     * Returns the cached account, or null before a successful loadFundAccount.
     */
    public FundAccountBean getFundAccount() {
        return fundAccount;
    }
}
