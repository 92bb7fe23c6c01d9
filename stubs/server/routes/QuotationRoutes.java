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
import server.market.Sectors;
import server.socket.QuoteSocketServer;

import java.util.ArrayList;
import java.util.Arrays;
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
    /** Rows of each ranking block of the market pages. */
    static final int RANK_ROWS = 3;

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
        both(http, "fetch_new_market_index", Envelopes.quotation(c -> {
            synchronized (market) {
                return Quotes.marketIndex(market, marketOf(c));
            }
        }));
        http.function("fetch_market_index_other", Envelopes.quotationNoData(c -> rankHk(market)));
        http.function("fetch_market_index_other_us", Envelopes.quotationNoData(c -> rankUs(market)));
        both(http, "fetch_stks_list_more", Envelopes.quotation(c -> {
            JsonNode p = params(c);
            return stockList(market, marketOf(c), p.path("tabId").asInt(103), p);
        }));
        both(http, "fetch_etf_list_more", Envelopes.quotation(c -> {
            JsonNode p = params(c);
            return stockList(market, marketOf(c), p.path("tabID").asInt(302), p);
        }));
        both(http, "fetch_idx_list_more", Envelopes.quotation(c -> stockList(market, marketOf(c), 0, params(c))));
        both(http, "fetch_indu_list_more", Envelopes.quotation(c -> sectorList(market, marketOf(c), false, params(c))));
        both(http, "fetch_lab_list_more", Envelopes.quotation(c -> sectorList(market, marketOf(c), true, params(c))));
        both(http, "fetch_indu_detail", Envelopes.quotation(c ->
                sector(market, sector(market, c, false, params(c).path("induCode").asText("")), false)));
        both(http, "fetch_lab_detail", Envelopes.quotation(c ->
                sector(market, sector(market, c, true, params(c).path("labId").asText("")), true)));
        both(http, "fetch_indu_stks", Envelopes.quotation(c -> constituents(params(c), "assetId",
                sector(market, c, false, params(c).path("induCode").asText("")).members)));
        both(http, "fetch_lab_stks", Envelopes.quotation(c -> constituents(params(c), "assetId",
                sector(market, c, true, params(c).path("labId").asText("")).members)));
        both(http, "fetch_ind_stk_list", Envelopes.quotation(c -> {
            Instrument index = market.get(params(c).path("indAssetId").asText(""));
            if (index == null) {
                throw new ApiError(ERR_NOT_FOUND, "no such index");
            }
            return constituents(params(c), "compAssetId", Sectors.holdings(market, index));
        }));
        HttpStandIn.Route profit = Envelopes.quotationNoData(c -> {
            // the detail of an industry or concept asks with its code
            String code = params(c).path("assetId").asText("");
            Sectors.Sector s = market.get(code) != null ? null : Sectors.find(market, marketOf(c), false, code) != null
                    ? Sectors.find(market, marketOf(c), false, code) : Sectors.find(market, marketOf(c), true, code);
            if (s != null) {
                return profitHistory(market, marketOf(c), s.members, s.code, s.name, params(c).path("count").asInt(30));
            }
            Instrument ins = instrument(market, c);
            return profitHistory(market, ins.market, Collections.singletonList(ins), ins.assetId, ins.name,
                    params(c).path("count").asInt(30));
        });
        both(http, "get_net_profit_his", profit);
        both(http, "get_index_profit_his", profit);
        both(http, "get_index_of_indu", Envelopes.quotationNoData(c -> {
            Sectors.Sector s = sector(market, c, false, params(c).path("induCode").asText(""));
            return profitHistory(market, marketOf(c), s.members, s.code, s.name, params(c).path("count").asInt(30));
        }));
        both(http, "get_index_of_lab", Envelopes.quotationNoData(c -> {
            Sectors.Sector s = sector(market, c, true, params(c).path("labId").asText(""));
            return profitHistory(market, marketOf(c), s.members, s.code, s.name, params(c).path("count").asInt(30));
        }));
        http.function("filter_warrant", Envelopes.quotation(c -> warrants(market, params(c))));
        http.route("GET", "circular/app/api/etf/etf_hold_list", Envelopes.api(c -> etfPositions(market, c, false)));
        http.route("GET", "circular/app/api/etf/etf_industry_list", Envelopes.api(c -> etfPositions(market, c, true)));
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
        synchronized (market) {
            return obj("mainboard_chgpct", top(Sectors.tab(market, "HK", 101), false),
                    "gem_chgpct", top(Sectors.tab(market, "HK", 102), false),
                    "hkstocks_chgpct", top(Sectors.tab(market, "HK", 103), false),
                    "redchips_chgpct", top(Sectors.tab(market, "HK", 104), false),
                    "bluechips_chgpct", top(Sectors.tab(market, "HK", 105), false),
                    "etf", top(Sectors.tab(market, "HK", 302), false),
                    "warrant_chgpct", top(warrantsOf(market, "401", "402"), false),
                    "warrant_turnover", top(warrantsOf(market, "401", "402"), true),
                    "cbbc_chgpct", top(warrantsOf(market, "403", "404"), false),
                    "cbbc_turnover", top(warrantsOf(market, "403", "404"), true));
        }
    }

    private static Map<String, Object> rankUs(Market market) {
        synchronized (market) {
            return obj("newyork_chgpct", top(Sectors.tab(market, "US", 101), false),
                    "nasdaq_chgpct", top(Sectors.tab(market, "US", 102), false),
                    "america_chgpct", top(Sectors.tab(market, "US", 103), false),
                    "chinastk_chgpct", top(Sectors.tab(market, "US", 104), false),
                    "starstk_chgpct", top(Sectors.tab(market, "US", 105), false),
                    "etf", top(Sectors.tab(market, "US", 201), false));
        }
    }

    /** The first rows of a ranking block: biggest rise first, or biggest turnover. */
    private static List<Object> top(List<Instrument> list, boolean byTurnover) {
        List<Object> rows = new ArrayList<>();
        for (Instrument ins : Sectors.sort(list, "D", byTurnover)) {
            if (rows.size() < RANK_ROWS) {
                rows.add(Quotes.rankRow(ins));
            }
        }
        return rows;
    }

    private static List<Instrument> warrantsOf(Market market, String... kinds) {
        List<Instrument> list = new ArrayList<>();
        for (Instrument ins : market.of("HK")) {
            if (ins.secType == 4 && Arrays.asList(kinds).contains(ins.stype())) {
                list.add(ins);
            }
        }
        return list;
    }

    /**
     * StockBean, Etf or IndexObjBean rows of a list tab (tab 0: the indices), sorted by change
     * (sortDir "A" ascending, else descending): the first count of them, so that a longer count
     * brings the next page.
     */
    private static List<Object> stockList(Market market, String name, int tabId, JsonNode params) {
        List<Object> out = new ArrayList<>();
        synchronized (market) {
            List<Instrument> list = new ArrayList<>();
            if (tabId == 0) {
                for (Instrument ins : market.of(name)) {
                    if (ins.secType == 2) {
                        list.add(ins);
                    }
                }
            } else {
                list = Sectors.tab(market, name, tabId);
            }
            list = Sectors.sort(list, params.path("sortDir").asText("D"), false);
            int count = params.path("count").asInt(list.size());
            for (Instrument ins : list.subList(0, Math.min(count, list.size()))) {
                String price = fmt(ins.price()), chg = fmt(ins.change()), pct = ratio(ins.changePct());
                if (ins.secType == 3) {
                    out.add(obj("assetId", ins.assetId, "etfName", ins.name, "price", price, "etfChg", chg, "etfChgPct", pct));
                } else if (ins.secType == 2) {
                    out.add(obj("assetId", ins.assetId, "stkName", ins.name, "price", price, "stkChg", chg, "stkChgPct", pct,
                            "isHkMarket", "HK".equals(name)));
                } else {
                    out.add(obj("assetId", ins.assetId, "stkName", ins.name, "price", price, "stkChg", chg, "stkChgPct", pct,
                            "secSType", Quotes.stype(ins)));
                }
            }
        }
        return out;
    }

    /** The industry or concept of the code in the call's market; an unknown code is an error. */
    private static Sectors.Sector sector(Market market, Call c, boolean lab, String code) {
        Sectors.Sector s = Sectors.find(market, marketOf(c), lab, code);
        if (s == null) {
            throw new ApiError(ERR_NOT_FOUND, lab ? "no such concept" : "no such industry");
        }
        return s;
    }

    /** IndustryBean or LabBean rows, by change, the first count of them. */
    private static List<Object> sectorList(Market market, String name, boolean lab, JsonNode params) {
        List<Object> out = new ArrayList<>();
        synchronized (market) {
            List<Sectors.Sector> list = Sectors.sorted(market, name, lab, params.path("sortDir").asText("D"));
            for (Sectors.Sector s : list.subList(0, Math.min(params.path("count").asInt(list.size()), list.size()))) {
                out.add(sector(market, s, lab));
            }
        }
        return out;
    }

    /** IndustryBean (or LabBean): members' rises and falls, mean change, and the leading stock. */
    private static Map<String, Object> sector(Market market, Sectors.Sector s, boolean lab) {
        synchronized (market) {
            Instrument lead = s.lead();
            String p = lab ? "lab" : "indu";
            return obj(p + (lab ? "Id" : "Code"), s.code, p + "Name", s.name, "upNums", String.valueOf(s.count(1)),
                    "downNums", String.valueOf(s.count(-1)), "sameNums", String.valueOf(s.count(0)),
                    p + "ChgPct", ratio(s.changePct()), "isHkMarket", s.code.startsWith("HK-"),
                    "stk", obj("assetId", lead.assetId, "stkName", lead.name, "stkChgPct", ratio(lead.changePct()),
                            "stype", Quotes.stype(lead)));
        }
    }

    /**
     * ConstituentBean: the members by change (sortDir), the count after the member named by the
     * cursor parameter (the last one the app shows; none for the first page), and their total.
     */
    private static Map<String, Object> constituents(JsonNode params, String cursor, List<Instrument> members) {
        List<Instrument> list = Sectors.sort(members, params.path("sortDir").asText("D"), false);
        String after = params.path(cursor).asText("");
        int from = 0;
        for (int i = 0; i < list.size() && !after.isEmpty(); i++) {
            from = list.get(i).assetId.equals(after) ? i + 1 : from;
        }
        List<Object> rows = new ArrayList<>();
        for (Instrument ins : list.subList(Math.min(from, list.size()), Math.min(from + params.path("count").asInt(50), list.size()))) {
            rows.add(obj("assetId", ins.assetId, "stkName", ins.name, "price", fmt(ins.price()),
                    "changePct", ratio(ins.changePct()), "secType", Quotes.stype(ins), "status", "0"));
        }
        return obj("list", rows, "total", String.valueOf(list.size()));
    }

    /**
     * WarrantBean: the warrants and CBBCs of the chosen kinds (stypes 401-404), of the underlying
     * when one is given (with or without its ".HK"), by change ("I") or by turnover ("T"), the
     * pageSize after the warrant named by targetTime (the last one shown).
     */
    private static Map<String, Object> warrants(Market market, JsonNode params) {
        List<String> kinds = list(params, "stypes");
        String target = params.path("targetAssetId").asText("").trim();
        List<Instrument> chosen = new ArrayList<>();
        List<Object> rows = new ArrayList<>();
        synchronized (market) {
            for (Instrument ins : warrantsOf(market, "401", "402", "403", "404")) {
                String under = ins.underlying.assetId;
                if ((kinds.isEmpty() || kinds.contains(ins.stype())) && (target.isEmpty() || under.equalsIgnoreCase(target)
                        || under.equalsIgnoreCase(target + ".HK"))) {
                    chosen.add(ins);
                }
            }
            List<Instrument> sorted = Sectors.sort(chosen, "D", "T".equals(params.path("sortDir").asText("I")));
            String after = params.path("targetTime").asText("");
            int from = 0;
            for (int i = 0; i < sorted.size() && !after.isEmpty(); i++) {
                from = sorted.get(i).assetId.equals(after) ? i + 1 : from;
            }
            int size = params.path("pageSize").asInt(20);
            for (Instrument ins : sorted.subList(Math.min(from, sorted.size()), Math.min(from + size, sorted.size()))) {
                rows.add(obj("warrantId", ins.assetId, "warrantName", ins.name, "warrantPrice", fmt(ins.price()),
                        "warrantChgPct", ratio(ins.changePct()), "totalTurnover", fmt(ins.turnover()),
                        "warrantStype", ins.stype(), "suspMap", ""));
            }
        }
        return obj("list", rows, "total", String.valueOf(chosen.size()));
    }

    /**
     * EtfPositionedListBean of an ETF (or index): its holdings by weight, or its industries, limit
     * rows from skip, with the skip of the next page.
     */
    private static Map<String, Object> etfPositions(Market market, Call c, boolean industries) {
        Instrument fund = market.get(c.param("assetId"));
        if (fund == null || fund.holds.isEmpty()) {
            throw new ApiError(ERR_NOT_FOUND, "no holdings for this security");
        }
        int skip = Math.max(0, Integer.parseInt(c.param("skip", "0")));
        int limit = Math.max(1, Integer.parseInt(c.param("limit", "30")));
        List<Object> items = new ArrayList<>();
        synchronized (market) {
            List<Object> all = new ArrayList<>();
            if (industries) {
                for (Map.Entry<String, Double> e : Sectors.industryWeights(market, fund).entrySet()) {
                    all.add(obj("name", e.getKey(), "percent", ratio(e.getValue())));
                }
            } else {
                List<Instrument> held = Sectors.holdings(market, fund);
                double total = 0;
                for (Instrument ins : held) {
                    total += Sectors.marketValue(ins);
                }
                for (Instrument ins : held) {
                    all.add(obj("name", ins.name, "percent", ratio(Sectors.marketValue(ins) / total)));
                }
            }
            items.addAll(all.subList(Math.min(skip, all.size()), Math.min(skip + limit, all.size())));
        }
        return obj("items", items, "skip", skip + items.size());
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

    /**
     * SearchBody: securities whose code, name or name initials (the pinyin abbreviation of these
     * names) hold the condition, ignoring case; stocks first, then ETFs and trusts, warrants and
     * indexes, each with its sub-type code (Quotes.stype).
     */
    private static Map<String, Object> search(Market market, String condition) {
        String needle = condition.trim().toLowerCase(Locale.ROOT);
        List<Instrument> found = new ArrayList<>();
        for (Instrument ins : market.all()) {
            String code = ins.assetId.toLowerCase(Locale.ROOT);
            String name = ins.name.toLowerCase(Locale.ROOT);
            StringBuilder initials = new StringBuilder();
            for (String word : name.split("[^a-z0-9]+")) {
                initials.append(word.isEmpty() ? "" : word.substring(0, 1));
            }
            if (!needle.isEmpty() && (code.contains(needle) || name.contains(needle) || initials.toString().startsWith(needle))) {
                found.add(ins);
            }
        }
        int[] order = {0, 0, 3, 1, 2};
        found.sort(Comparator.comparingInt(ins -> order[ins.secType]));
        List<Object> stks = new ArrayList<>();
        for (Instrument ins : found) {
            stks.add(obj("id", ins.assetId, "name", ins.name, "stkType", Quotes.stype(ins)));
        }
        return obj("stks", stks, "stks_end", "Y");
    }
}
