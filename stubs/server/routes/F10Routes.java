// Stand-in server (stubs/server): F10 trade-statistics routes (StockApiService).
package server.routes;

import server.http.ApiError;
import server.http.HttpStandIn;
import server.market.Instrument;
import server.market.Market;

import java.util.Collections;

import static server.http.Json.obj;

/**
 * Stand-in server, area "F10" (QuotationApiClient / StockApiService): the trade statistics of the
 * current day, computed from its minutes: a minute that rises counts as buying, one that falls as
 * selling, an unchanged one as neutral.
 */
public final class F10Routes {

    private F10Routes() {
    }

    public static void register(HttpStandIn http, Market market) {
        http.route("POST", "f10/tradeStatistics/queryCondition/*", Envelopes.quotationNoData(call -> {
            Instrument ins = instrument(market, call.path.substring(call.path.lastIndexOf('/') + 1));
            return obj("data", obj("tradeDateList", Collections.singletonList(String.valueOf(ins.day)),
                    "sessionIdList", Collections.singletonList(obj("key", 0, "value", "all")),
                    "typeList", Collections.singletonList(obj("key", 0, "value", "all"))));
        }));
        http.route("POST", "f10/tradeStatistics/queryTradeStatisticsOverview", Envelopes.quotationNoData(call -> {
            Instrument ins = instrument(market, call.param("symbol"));
            long buy = 0, sell = 0, neutral = 0;
            synchronized (market) {
                for (int i = 0; i < ins.minutePrices.size(); i++) {
                    long v = ins.minuteVolumes.get(i);
                    double diff = i == 0 ? ins.minutePrices.get(0) - ins.preClose()
                            : ins.minutePrices.get(i) - ins.minutePrices.get(i - 1);
                    if (diff > 0) {
                        buy += v;
                    } else if (diff < 0) {
                        sell += v;
                    } else {
                        neutral += v;
                    }
                }
                return obj("data", obj("symbol", ins.assetId, "date", String.valueOf(ins.day),
                        "avgPrice", ins.volume() == 0 ? ins.price() : ins.turnover() / ins.volume(),
                        "totalBuyVolume", String.valueOf(buy), "totalSellVolume", String.valueOf(sell),
                        "totalNeutralVolume", String.valueOf(neutral), "totalVolume", String.valueOf(ins.volume()),
                        "totalNum", String.valueOf(ins.minutePrices.size() + ins.trades.size())));
            }
        }));
    }

    private static Instrument instrument(Market market, String assetId) {
        Instrument ins = market.get(assetId);
        if (ins == null) {
            throw new ApiError(QuotationRoutes.ERR_NOT_FOUND, "no such security");
        }
        return ins;
    }
}
