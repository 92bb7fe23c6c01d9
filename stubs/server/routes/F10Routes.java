// Stand-in server (stubs/server): the detail page's quotation functions and F10 routes (StockApiService).
package server.routes;

import server.http.ApiError;
import server.http.HttpStandIn;
import server.market.Instrument;
import server.market.Market;
import server.market.Quotes;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.http.Json.obj;
import static server.market.Market.fmt;

/**
 * Stand-in server, area "detail": the quotation functions only the instrument detail calls, and the
 * F10 routes (QuotationApiClient / StockApiService). get_quot_detail_kv is the quote with the
 * statistics the panels show, computed from the history (52-week and record range, volume ratio, the
 * order book's imbalance, an index's rising and falling constituents). The trade statistics of the
 * current day come from its minutes: a minute that rises counts as buying, one that falls as selling,
 * an unchanged one as neutral.
 */
public final class F10Routes {

    private F10Routes() {
    }

    public static void register(HttpStandIn http, Market market) {
        HttpStandIn.Route detail = Envelopes.quotation(c -> {
            Instrument ins = instrument(market, QuotationRoutes.params(c).path("assetId").asText(null));
            synchronized (market) {
                return detail(market, ins);
            }
        });
        http.function("get_quot_detail_kv", detail);
        http.function("get_quot_detail_kv_us", detail);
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

    /** NewPanelBean with its extendedField. */
    static Map<String, Object> detail(Market market, Instrument ins) {
        Map<String, Object> m = Quotes.detail(ins);
        double high52 = ins.high(), low52 = ins.low(), recordHigh = ins.high(), recordLow = ins.low();
        long pastVolume = 0;
        int pastDays = 0;
        for (int i = 0; i < ins.daily.size(); i++) {
            double[] k = ins.daily.get(i);
            recordHigh = Math.max(recordHigh, k[2]);
            recordLow = Math.min(recordLow, k[3]);
            if (i >= ins.daily.size() - 250) {
                high52 = Math.max(high52, k[2]);
                low52 = Math.min(low52, k[3]);
            }
            if (i >= ins.daily.size() - 5) {
                pastVolume += (long) k[5];
                pastDays++;
            }
        }
        // Volume ratio: today's volume per minute so far against the last five days' per minute.
        double perMinute = pastDays == 0 ? 0 : pastVolume / (double) pastDays / Market.minutesOfDay(ins.market);
        double ratio = perMinute == 0 ? 0 : ins.volume() / (double) ins.minutePrices.size() / perMinute;
        // The order book's imbalance: (bid quantity - ask quantity) / (bid + ask), in percent.
        double bid = 0, ask = 0;
        Map<String, Object> book = Quotes.bidAsk(ins, 5);
        for (Object level : (List<?>) book.get("bids")) {
            bid += Double.parseDouble((String) ((Map<?, ?>) level).get("bidQty"));
        }
        for (Object level : (List<?>) book.get("asks")) {
            ask += Double.parseDouble((String) ((Map<?, ?>) level).get("askQty"));
        }
        Map<String, Object> extended = obj("symbol", ins.assetId, "name", ins.name,
                "week52High", fmt(high52), "week52Low", fmt(low52), "historyHigh", fmt(recordHigh), "historyLow", fmt(recordLow),
                "bidAskDiff", fmt(bid - ask), "bidAskRate", fmt(bid + ask == 0 ? 0 : (bid - ask) / (bid + ask) * 100),
                "turnoverRate", fmt(ratio), "tradingCurrency", m.get("currency"));
        if (ins.sharesMillions > 0) {
            double shares = ins.sharesMillions * 1e6;
            extended.put("totalShares", fmt(shares));
            extended.put("circulationShares", fmt(shares));
            extended.put("totalMarketValue", fmt(shares * ins.price()));
            extended.put("circulationMarketValue", fmt(shares * ins.price()));
        }
        m.put("extendedField", extended);
        if (ins.secType == 2) {
            // An index's constituents: the stocks of its market.
            int up = 0, down = 0, even = 0;
            for (Instrument member : constituents(market, ins)) {
                if (member.change() > 0) {
                    up++;
                } else if (member.change() < 0) {
                    down++;
                } else {
                    even++;
                }
            }
            m.put("upNums", String.valueOf(up));
            m.put("downNums", String.valueOf(down));
            m.put("evenNums", String.valueOf(even));
        }
        return m;
    }

    /** The constituents of an index: the stocks of its market. */
    static List<Instrument> constituents(Market market, Instrument index) {
        List<Instrument> list = new java.util.ArrayList<>();
        for (Instrument ins : market.of(index.market)) {
            if (ins.secType == 1) {
                list.add(ins);
            }
        }
        return list;
    }

    private static Instrument instrument(Market market, String assetId) {
        Instrument ins = market.get(assetId);
        if (ins == null) {
            throw new ApiError(QuotationRoutes.ERR_NOT_FOUND, "no such security");
        }
        return ins;
    }
}
