// Stand-in server (stubs/server): the quotation gateway functions (QuotationClient) and socket subscriptions.
package server.routes;

import com.fasterxml.jackson.databind.JsonNode;

import server.http.ApiError;
import server.http.Call;
import server.http.HttpStandIn;
import server.http.Json;
import server.market.Instrument;
import server.market.Market;
import server.market.Quotes;
import server.socket.QuoteSocketServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.http.Json.obj;
import static server.market.Market.fmt;
import static server.market.Market.ratio;

/**
 * Stand-in server, area "quotation": the quotation gateway functions of QuotationClient (form
 * field "method", "_us" for the US market; parameters in mktParams {params, version}), computed
 * from the market data, and subscribe/unsubscribe, which register a socket channel's pushes.
 */
public final class QuotationRoutes {

    public static final int ERR_NOT_FOUND = 2001;
    public static final int ERR_CHANNEL = 2002;

    private QuotationRoutes() {
    }

    public static void register(HttpStandIn http, Market market, Map<String, QuoteSocketServer> sockets) {
        both(http, "get_quot_kv", Envelopes.quotation(c -> panels(market, list(params(c), "assetIds"))));
        http.function("fetch_favorite_quot", Envelopes.quotation(c -> panels(market, list(params(c), "assetIdList"))));
        both(http, "get_timesharing", Envelopes.quotationNoData(c -> {
            Instrument ins = instrument(market, c);
            return obj("assetId", ins.assetId, "preClose", fmt(ins.preClose()), "darkTs", "",
                    "data", market.timeSharing(ins));
        }));
        both(http, "get_five_ts", Envelopes.quotationNoData(c -> {
            Instrument ins = instrument(market, c);
            double pre = ins.daily.size() > 4 ? ins.daily.get(ins.daily.size() - 5)[4] : ins.preClose();
            return obj("assetId", ins.assetId, "preClose", fmt(pre), "data", market.fiveDay(ins));
        }));
        both(http, "get_history_quot", Envelopes.quotation(c -> market.kline(instrument(market, c), type(c), count(c))));
        both(http, "get_idc_macd", Envelopes.quotation(c -> market.macd(instrument(market, c), type(c), count(c))));
        both(http, "get_idc_kdj", Envelopes.quotation(c -> market.kdj(instrument(market, c), type(c), count(c))));
        both(http, "get_idc_rsi", Envelopes.quotation(c -> market.rsi(instrument(market, c), type(c), count(c))));
        both(http, "get_idc_boll", Envelopes.quotation(c -> market.boll(instrument(market, c), type(c), count(c))));
        both(http, "get_bid_and_ask", Envelopes.quotation(c ->
                Quotes.bidAsk(instrument(market, c), Math.max(1, params(c).path("count").asInt(5)))));
        both(http, "fetch_tx_list_paging", Envelopes.quotation(c -> Quotes.trades(instrument(market, c),
                params(c).path("index").asInt(0), Math.max(1, params(c).path("count").asInt(20)))));
        both(http, "fetch_new_market_index", Envelopes.quotation(c -> Quotes.marketIndex(market, marketOf(c))));
        http.function("fetch_market_index_other", Envelopes.quotationNoData(c -> rankHk(market)));
        http.function("fetch_market_index_other_us", Envelopes.quotationNoData(c -> rankUs(market)));
        both(http, "fetch_stks_list_more", Envelopes.quotation(c -> stockList(market, marketOf(c), 1, params(c))));
        both(http, "fetch_idx_list_more", Envelopes.quotation(c -> stockList(market, marketOf(c), 2, params(c))));
        both(http, "fetch_etf_list_more", Envelopes.quotation(c -> stockList(market, marketOf(c), 3, params(c))));
        both(http, "fetch_indu_list_more", Envelopes.quotation(c -> {
            List<Object> out = new ArrayList<>();
            for (String code : industries(market, marketOf(c))) {
                out.add(industry(market, marketOf(c), code));
            }
            return out;
        }));
        both(http, "fetch_indu_detail", Envelopes.quotation(c ->
                industry(market, marketOf(c), params(c).path("induCode").asText(""))));
        both(http, "fetch_indu_stks", Envelopes.quotation(c -> {
            List<Object> list = new ArrayList<>();
            for (Instrument ins : members(market, marketOf(c), params(c).path("induCode").asText(""))) {
                list.add(obj("assetId", ins.assetId, "stkName", ins.name, "price", fmt(ins.price()),
                        "changePct", ratio(ins.changePct()), "secType", Quotes.stype(ins), "status", "0"));
            }
            return obj("list", list, "total", String.valueOf(list.size()));
        }));
        HttpStandIn.Route profit = Envelopes.quotationNoData(c -> {
            Instrument ins = instrument(market, c);
            return profitHistory(market, ins.market, Collections.singletonList(ins), ins.assetId, ins.name,
                    params(c).path("count").asInt(30));
        });
        both(http, "get_net_profit_his", profit);
        both(http, "get_index_profit_his", profit);
        both(http, "get_index_of_indu", Envelopes.quotationNoData(c -> {
            String code = params(c).path("induCode").asText("");
            List<Instrument> list = members(market, marketOf(c), code);
            if (list.isEmpty()) {
                throw new ApiError(ERR_NOT_FOUND, "no such industry");
            }
            return profitHistory(market, marketOf(c), list, code, list.get(0).industry, params(c).path("count").asInt(30));
        }));
        http.function("search_mkt", Envelopes.quotation(c -> search(market, params(c).path("condition").asText(""))));
        both(http, "subscribe", Envelopes.quotation(c -> {
            JsonNode p = params(c);
            if (!socket(sockets, c).subscribe(p.path("chnId").asText(null), p.path("funIds").asText(""),
                    p.has("assetIds") ? list(p, "assetIds") : null)) {
                throw new ApiError(ERR_CHANNEL, "unknown channel");
            }
            return obj("reqNo", p.path("reqNo").asText(""));
        }));
        both(http, "unsubscribe", Envelopes.quotation(c -> {
            JsonNode p = params(c);
            socket(sockets, c).unsubscribe(p.path("chnId").asText(null), p.path("funIds").asText(""),
                    p.has("assetIds") ? list(p, "assetIds") : null);
            return obj("reqNo", p.path("reqNo").asText(""));
        }));
    }

    private static void both(HttpStandIn http, String name, HttpStandIn.Route route) {
        http.function(name, route);
        http.function(name + "_us", route);
    }

    static JsonNode params(Call call) throws Exception {
        String raw = call.param("mktParams");
        if (raw == null) {
            return Json.MAPPER.createObjectNode();
        }
        JsonNode node = Json.MAPPER.readTree(raw);
        return node.has("params") ? node.get("params") : node;
    }

    static List<String> list(JsonNode params, String name) {
        List<String> out = new ArrayList<>();
        JsonNode node = params.path(name);
        if (node.isArray()) {
            node.forEach(n -> out.add(n.asText()));
        } else if (node.isTextual()) {
            for (String s : node.asText().split(",")) {
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    private static String marketOf(Call call) {
        return call.param("method", "").endsWith("_us") ? "US" : "HK";
    }

    private static QuoteSocketServer socket(Map<String, QuoteSocketServer> sockets, Call call) {
        return sockets.get(marketOf(call));
    }

    private static Instrument instrument(Market market, Call call) throws Exception {
        Instrument ins = market.get(params(call).path("assetId").asText(null));
        if (ins == null) {
            throw new ApiError(ERR_NOT_FOUND, "no such security");
        }
        return ins;
    }

    private static String type(Call call) throws Exception {
        return params(call).path("type").asText("D");
    }

    private static int count(Call call) throws Exception {
        return params(call).path("count").asInt(100);
    }

    private static List<Object> panels(Market market, List<String> ids) {
        List<Object> out = new ArrayList<>();
        synchronized (market) {
            for (String id : ids) {
                Instrument ins = market.get(id);
                if (ins != null) {
                    out.add(Quotes.panel(ins));
                }
            }
        }
        return out;
    }

    private static Map<String, Object> rankHk(Market market) {
        List<Object> stocks = rank(market, "HK", 1);
        return obj("hkstocks_chgpct", stocks, "mainboard_chgpct", stocks, "bluechips_chgpct", stocks,
                "gem_chgpct", new ArrayList<>(), "redchips_chgpct", new ArrayList<>(), "etf", rank(market, "HK", 3),
                "warrant_chgpct", new ArrayList<>(), "warrant_turnover", new ArrayList<>(),
                "cbbc_chgpct", new ArrayList<>(), "cbbc_turnover", new ArrayList<>());
    }

    private static Map<String, Object> rankUs(Market market) {
        List<Object> stocks = rank(market, "US", 1);
        return obj("america_chgpct", stocks, "nasdaq_chgpct", stocks, "newyork_chgpct", stocks,
                "starstk_chgpct", stocks, "chinastk_chgpct", new ArrayList<>(), "etf", rank(market, "US", 3));
    }

    /** Rows [assetId, name, price, change, changePct, secType], biggest rise first. */
    private static List<Object> rank(Market market, String name, int secType) {
        List<Instrument> list = new ArrayList<>();
        for (Instrument ins : market.of(name)) {
            if (ins.secType == secType) {
                list.add(ins);
            }
        }
        list.sort(Comparator.comparingDouble(Instrument::changePct).reversed());
        List<Object> rows = new ArrayList<>();
        for (Instrument ins : list) {
            rows.add(Quotes.indexRow(ins));
        }
        return rows;
    }

    /** StockBean / IndexObjBean / Etf lists, sorted by change ("A" ascending, else descending). */
    private static List<Object> stockList(Market market, String name, int secType, JsonNode params) {
        List<Instrument> list = new ArrayList<>();
        for (Instrument ins : market.of(name)) {
            if (ins.secType == secType) {
                list.add(ins);
            }
        }
        Comparator<Instrument> byChange = Comparator.comparingDouble(Instrument::changePct);
        list.sort("A".equals(params.path("sortDir").asText()) ? byChange : byChange.reversed());
        int count = params.path("count").asInt(list.size());
        List<Object> out = new ArrayList<>();
        for (Instrument ins : list.subList(0, Math.min(count, list.size()))) {
            String price = fmt(ins.price()), chg = fmt(ins.change()), pct = ratio(ins.changePct());
            if (secType == 3) {
                out.add(obj("assetId", ins.assetId, "etfName", ins.name, "price", price, "etfChg", chg, "etfChgPct", pct));
            } else if (secType == 2) {
                out.add(obj("assetId", ins.assetId, "stkName", ins.name, "price", price, "stkChg", chg, "stkChgPct", pct,
                        "isHkMarket", "HK".equals(name)));
            } else {
                out.add(obj("assetId", ins.assetId, "stkName", ins.name, "price", price, "stkChg", chg, "stkChgPct", pct,
                        "secSType", Quotes.stype(ins)));
            }
        }
        return out;
    }

    /** Industry codes of the market's stocks: "<market>-<industry>". */
    private static List<String> industries(Market market, String name) {
        List<String> codes = new ArrayList<>();
        for (Instrument ins : market.of(name)) {
            String code = name + "-" + ins.industry;
            if (!ins.industry.isEmpty() && !codes.contains(code)) {
                codes.add(code);
            }
        }
        return codes;
    }

    private static List<Instrument> members(Market market, String name, String code) {
        List<Instrument> list = new ArrayList<>();
        for (Instrument ins : market.of(name)) {
            if (!ins.industry.isEmpty() && code.equals(name + "-" + ins.industry)) {
                list.add(ins);
            }
        }
        return list;
    }

    /** IndustryBean: members' rises and falls, mean change, and the leading stock. */
    private static Map<String, Object> industry(Market market, String name, String code) {
        List<Instrument> list = members(market, name, code);
        if (list.isEmpty()) {
            throw new ApiError(ERR_NOT_FOUND, "no such industry");
        }
        int up = 0, down = 0;
        double sum = 0;
        Instrument lead = list.get(0);
        for (Instrument ins : list) {
            up += ins.change() > 0 ? 1 : 0;
            down += ins.change() < 0 ? 1 : 0;
            sum += ins.changePct();
            lead = ins.changePct() > lead.changePct() ? ins : lead;
        }
        return obj("induCode", code, "induName", lead.industry, "upNums", String.valueOf(up),
                "downNums", String.valueOf(down), "sameNums", String.valueOf(list.size() - up - down),
                "induChgPct", ratio(sum / list.size()), "isHkMarket", "HK".equals(name),
                "stk", obj("assetId", lead.assetId, "stkName", lead.name, "stkChgPct", ratio(lead.changePct()),
                        "stype", Quotes.stype(lead)));
    }

    /**
     * HistoryProfitBody: per day of the last count, rows [yyyy-MM-dd, benchmark return %, assetId,
     * name, return %], both returns cumulative from the first day; the benchmark is the market's
     * first index and the return of several securities is their mean.
     */
    private static Map<String, Object> profitHistory(Market market, String name, List<Instrument> list,
                                                     String assetId, String assetName, int count) {
        Instrument bench = null;
        for (Instrument ins : market.of(name)) {
            if (ins.secType == 2) {
                bench = ins;
                break;
            }
        }
        List<Object> rows = new ArrayList<>();
        synchronized (market) {
            List<double[]> b = market.candles(bench, "D");
            int from = Math.max(0, b.size() - Math.max(1, count));
            for (int i = from; i < b.size(); i++) {
                double sum = 0;
                for (Instrument ins : list) {
                    List<double[]> k = market.candles(ins, "D");
                    sum += (k.get(i)[4] / k.get(from)[4] - 1) * 100;
                }
                List<Object> row = new ArrayList<>();
                String day = String.valueOf((long) b.get(i)[0]);
                row.add(day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6));
                row.add(fmt((b.get(i)[4] / b.get(from)[4] - 1) * 100));
                row.add(assetId);
                row.add(assetName);
                row.add(fmt(sum / list.size()));
                rows.add(row);
            }
        }
        return obj("bchAssetName", bench.name, "data", rows);
    }

    /** SearchBody: securities whose id or name contains the condition, ignoring case. */
    private static Map<String, Object> search(Market market, String condition) {
        String needle = condition.toLowerCase(Locale.ROOT);
        List<Object> stks = new ArrayList<>();
        for (Instrument ins : market.all()) {
            if (!needle.isEmpty() && (ins.assetId.toLowerCase(Locale.ROOT).contains(needle)
                    || ins.name.toLowerCase(Locale.ROOT).contains(needle))) {
                stks.add(obj("id", ins.assetId, "name", ins.name, "stkType", Quotes.stype(ins)));
            }
        }
        return obj("stks", stks, "stks_end", "Y");
    }
}
