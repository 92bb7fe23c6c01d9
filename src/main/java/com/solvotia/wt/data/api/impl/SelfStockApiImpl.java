/*
 * Serves watchlist data from two places. Logged-in users get most groups from SecurityApiClient or
 * BariteService. Logged-out users, and groups -100, -200 and -300, are served from a JSON follow
 * list in common preferences under NOT_LOGIN_FOLLOW_KEY. Local reads filter the stored entries by
 * group id: -200 keeps HK, -300 keeps US and -400 keeps FUND assets. getCachedGroupPanels reads
 * logged-in data from a user preference keyed by the signed query built in buildGroupStocksUrl.
 * syncFollowGroups pushes the local list into the account.
 */
package com.solvotia.wt.data.api.impl;

import android.text.TextUtils;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.data.api.SelfStockApi;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.mine.model.bean.SelfStockBean;
import com.solvotia.wt.selfstock.SelfStockConverter;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.api.SecurityApiClient;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * 自选股，包含本地数据
 */

public class SelfStockApiImpl implements SelfStockApi {

  /**
   * Maps each group id to its signed query for the life of the process. Entries are never removed,
   * so each keeps the login session that was current when it was first built.
   */
  public static HashMap<String, String> groupQueryCache = new HashMap<>();

  /**
   * Builds the signed string used as the user-preference key for a group's stocks. The API path,
   * current login session and group id are put in a map, signed by SelfStockConverter.buildSign,
   * then memoized.
   */
  public static String buildGroupStocksUrl(String groupId) {
    if (groupQueryCache.containsKey(groupId)) {
      return groupQueryCache.get(groupId);
    } else {
      Map<String, String> qRobotMap = new HashMap<>();
      qRobotMap.put("api_url", "account/stock/groupStocks");
      qRobotMap.put("bs_session", AccountHelper.getLoginSession());
      qRobotMap.put("group_id", groupId);
      String query = SelfStockConverter.buildSign(qRobotMap);
      groupQueryCache.put(groupId, query);
      return query;
    }
  }

  @Override
  public rx.Observable< List<String>> getGroupStockCodes(String groupId) {
    // Only when a session exists is groupId parsed, so it must then be a numeric string or
    // parseInt throws. Groups -100, -200 and -300, and every logged-out call, fall through to the
    // local list.
    if (AccountHelper.hasLoginSession() && (Integer.parseInt(groupId) != -100)
            && (Integer.parseInt(groupId) != -200)
            && (Integer.parseInt(groupId) != -300)) {
      return SecurityApiClient.getInstance().getGroupStockIds(groupId);
    } else {
      List<String> stockCodes = new ArrayList<>();
      // The logged-out follow list is one JSON array of SelfStockBean under a single common key.
      String cachedFollowUrl = "NOT_LOGIN_FOLLOW_KEY";
      String followList = UserPrefs.getCommonString(cachedFollowUrl);

      // No stored list gives an empty code list rather than an error.
      if (TextUtils.isEmpty(followList)) {
        return rx.Observable.just(stockCodes);
      }

      List<SelfStockBean> followBeans = JsonUtils.fromJsonList(followList, ArrayList.class, SelfStockBean.class);

      if (!CollectionUtils.isEmpty(followBeans)) {

        for (SelfStockBean stockBean : followBeans) {
            // Group -200 keeps only codes whose suffix maps to HK, -300 only US and -400 only
            // FUND. Any other id keeps every code. For example, with -300 a code that resolves to
            // HK fails the second test and is skipped.
            if (!TextUtils.equals(groupId, String.valueOf(-200)) || MarketType.fromSymbolSuffix(stockBean.getAssetId()) == MarketType.HK) {
                if (!TextUtils.equals(groupId, String.valueOf(-300)) || MarketType.fromSymbolSuffix(stockBean.getAssetId()) == MarketType.US) {
                    if (!TextUtils.equals(groupId, String.valueOf(-400)) || MarketType.fromSymbolSuffix(stockBean.getAssetId()) == MarketType.FUND) {
                        stockCodes.add(stockBean.getAssetId());
                    }
                }
            }
        }
      }

      // Codes come back in stored order, wrapped in a single synchronous emission.
      return rx.Observable.just(stockCodes);
    }
  }

  @Override
  public rx.Observable<List<PanelBean>> getPanelsByCodes(List<String> stockCodes) {
    // Every batch is requested with the fixed MarketType.HK and 9, whatever the codes' markets.
    // subscribeOn makes the subscription happen on the Android main thread.
    return QuotationClient.getInstance().fetchFavoriteQuotations(MarketType.HK, 9, stockCodes).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
  }


  @Override
  public rx.Observable<List<PanelBean>> getGroupPanels(String groupId) {
    // Uses the same routing and numeric groupId precondition as getGroupStockCodes.
    if (AccountHelper.hasLoginSession() && (Integer.parseInt(groupId) != -100)
        && (Integer.parseInt(groupId) != -200)
        && (Integer.parseInt(groupId) != -300)) {
      return SecurityApiClient.getInstance().getGroupStockQuotes(groupId);
    } else {
      List<String> stockCodes = new ArrayList<>();
      String cachedFollowUrl = "NOT_LOGIN_FOLLOW_KEY";
      String followList = UserPrefs.getCommonString(cachedFollowUrl);

      if (TextUtils.isEmpty(followList)) {
        // With no stored list, quotes are still requested, for an empty code list.
        return SecurityApiClient.getInstance().getStockQuotes(stockCodes);
      }

      List<SelfStockBean> followBeans = JsonUtils.fromJsonList(followList, ArrayList.class, SelfStockBean.class);

      if (!CollectionUtils.isEmpty(followBeans)) {

        for (SelfStockBean stockBean : followBeans) {
            // Applies the same group-to-market filter as getGroupStockCodes.
            if (!TextUtils.equals(groupId, String.valueOf(-200)) || MarketType.fromSymbolSuffix(stockBean.getAssetId()) == MarketType.HK) {
                if (!TextUtils.equals(groupId, String.valueOf(-300)) || MarketType.fromSymbolSuffix(stockBean.getAssetId()) == MarketType.US) {
                    if (!TextUtils.equals(groupId, String.valueOf(-400)) || MarketType.fromSymbolSuffix(stockBean.getAssetId()) == MarketType.FUND) {
                        stockCodes.add(stockBean.getAssetId());
                    }
                }
            }
        }
      }

      // Quotes are requested only for the codes that passed the filter, in stored order.
      return SecurityApiClient.getInstance().getStockQuotes(stockCodes);
    }
  }

  @Override
  public rx.Observable<List<PanelBean>> getCachedGroupPanels(final String groupId) {
    // Logged-in users read the user-scoped entry keyed by the signed group query. Logged-out users
    // read the shared local follow list, whatever the group.
    String followList = AccountHelper.hasLoginSession()
        ? UserPrefs.getUserString(SelfStockApiImpl.buildGroupStocksUrl(groupId))
        : UserPrefs.getCommonString("NOT_LOGIN_FOLLOW_KEY");
    // The preference is read at call time, and the chain is subscribed on the main thread.
    return rx.Observable.just(followList)
        .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .filter(new Func1<String, Boolean>() {
          @Override
          public Boolean call(String json) {
            // A missing or empty entry completes without emitting.
            return !TextUtils.isEmpty(json);
          }
        })
        .map(new Func1<String, List<SelfStockBean>>() {
          @Override
          public List<SelfStockBean> call(String json) {

            List<SelfStockBean> stocks = JsonUtils.fromJsonList(json, ArrayList.class, SelfStockBean.class);
            List<SelfStockBean> selfStocks = new ArrayList<>();

            // Applies the same group-to-market filter as the live paths, keeping the whole bean
            // rather than just its code.
            for (SelfStockBean selfStock : stocks) {
                if (!TextUtils.equals(groupId, String.valueOf(-200)) || MarketType.fromSymbolSuffix(selfStock.getAssetId()) == MarketType.HK) {
                    if (!TextUtils.equals(groupId, String.valueOf(-300)) || MarketType.fromSymbolSuffix(selfStock.getAssetId()) == MarketType.US) {
                        if (!TextUtils.equals(groupId, String.valueOf(-400)) || MarketType.fromSymbolSuffix(selfStock.getAssetId()) == MarketType.FUND) {
                            selfStocks.add(selfStock);
                        }
                    }
                }
            }

            return selfStocks;

          }
        }).filter(new Func1<List<SelfStockBean>, Boolean>() {
          @Override
          public Boolean call(List<SelfStockBean> stockBeans) {
            // A group that the filter leaves empty emits nothing, so callers just see completion.
            return !CollectionUtils.isEmpty(stockBeans);
          }
        })
        .map(new Func1<List<SelfStockBean>, List<PanelBean>>() {
          @Override
          public List<PanelBean> call(List<SelfStockBean> stockBeans) {
            // SelfStockConverter turns the stored beans into PanelBeans without any network
            // request.
            return SelfStockConverter.toPanelBeans(stockBeans);
          }
        });
  }


  @Override
  public rx.Observable<List<String>> getFollowStockCodes() {
    // A logged-in user's followed ids come from BariteService. Otherwise every stored asset id is
    // returned in order, duplicates included.
    if (AccountHelper.hasLoginSession()) {
      return BariteService.getInstance().fetchFollowAssetIds();
    }
    String followString = UserPrefs.getCommonString("NOT_LOGIN_FOLLOW_KEY");
    List<SelfStockBean> localBeans = JsonUtils.fromJsonList(followString, ArrayList.class, SelfStockBean.class);

    List<String> assetIds = new ArrayList<>();

    // If no beans parse, an empty list is still emitted.
    if (!CollectionUtils.isEmpty(localBeans)) {
        for (SelfStockBean bean : localBeans) {
            assetIds.add(bean.getAssetId());

        }
    }
    return rx.Observable.just(assetIds).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
  }

  /**
   * 同步自选股
   * */
  @Override
  public rx.Observable syncFollowGroups() {
      // Pushes the logged-out follow list into the account. A missing local list, a missing
      // all-group id in user preferences or no parsed beans each give an empty observable with no
      // server call.
      String followString = UserPrefs.getCommonString("NOT_LOGIN_FOLLOW_KEY");

      if (TextUtils.isEmpty(followString)) {
          return rx.Observable.empty();
      }

      String allGroupId = UserPrefs.getUserString("LOGIN_FOLLOW_ALL_GROUP_ID");
      List<SelfStockBean> localBeans = JsonUtils.fromJsonList(followString, ArrayList.class, SelfStockBean.class);
      if (!TextUtils.isEmpty(allGroupId) && !CollectionUtils.isEmpty(localBeans)) {
          StringBuilder codesBuilder = new StringBuilder("");
          for (SelfStockBean bean : localBeans) {
              codesBuilder.append(bean.getAssetId()).append(",");
          }
          String codes = "";
          if (codesBuilder.toString().endsWith(",")) {
              codes = codesBuilder.toString().substring(0, codesBuilder.length() - 1);
          } else {
              codes = codesBuilder.toString();
          }


          List assetIds = new ArrayList();
          // Every asset id is collected in stored order and sent in one addSelfStocks call.
          for (int i = 0; i < localBeans.size(); i++) {
              assetIds.add(localBeans.get(i).getAssetId());
          }
          return SecurityApiClient.getInstance().addSelfStocks(assetIds);
      } else {
          return rx.Observable.empty();

      }


  }

}
