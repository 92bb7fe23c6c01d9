// Stand-in server (stubs/server): the detail page's quotation functions and F10 routes (StockApiService).
package server.routes;

import server.http.ApiError;
import server.http.HttpStandIn;
import server.market.Instrument;
import server.market.Market;
import server.market.Quotes;
import server.state.Companies;

import java.util.ArrayList;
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
 * an unchanged one as neutral. The company screens read the seed data of {@link Companies}: the
 * profile, executives and splits, the finance tab's reports (key indicators with their change on a
 * year before, the income by segment), the stock's news and announcements; the quotes carry the
 * P/E and P/B of the live price against the reported earnings and net assets.
 */
public final class F10Routes {

    private F10Routes() {
    }

    public static void register(HttpStandIn http, Market market) {
        Companies companies = new Companies(Market.locate(System.getProperty("stub.market.file")).resolveSibling("companies.csv"));
        for (Instrument ins : market.all()) {
            Companies.Report annual = companies.latest(ins.assetId, 12);
            if (annual != null) {
                ins.epsStatic = annual.eps;
                ins.epsTtm = companies.ttmEps(ins.assetId);
                ins.netAssetsPerShare = annual.netAssetsPS;
            }
        }
        registerCompany(http, market, companies);
        HttpStandIn.Route detail = Envelopes.quotation(c -> {
            Instrument ins = instrument(market, QuotationRoutes.params(c).path("assetId").asText(null));
            synchronized (market) {
                return detail(market, ins);
            }
        });
        http.function("get_quot_detail_kv", detail);
        http.function("get_quot_detail_kv_us", detail);
        both(http, "get_capital_flow", Envelopes.quotation(c -> {
            Instrument ins = instrument(market, QuotationRoutes.params(c).path("assetId").asText(null));
            synchronized (market) {
                return todayCapitalFlow(ins);
            }
        }));
        both(http, "get_five_capital_flow", Envelopes.quotation(c -> {
            com.fasterxml.jackson.databind.JsonNode p = QuotationRoutes.params(c);
            Instrument ins = instrument(market, p.path("assetId").asText(null));
            synchronized (market) {
                return fiveCapitalFlow(ins, p.path("capitalType").asInt(0), p.path("flowType").asInt(0));
            }
        }));
        both(http, "position_cost_range", Envelopes.quotationNoData(c -> {
            com.fasterxml.jackson.databind.JsonNode p = QuotationRoutes.params(c);
            Instrument ins = instrument(market, p.path("assetId").asText(null));
            synchronized (market) {
                return chips(ins, p.path("price").asText(""));
            }
        }));
        http.route("POST", "f10/tradeStatistics/queryCondition/*", Envelopes.quotationNoData(call -> {
            Instrument ins = instrument(market, call.path.substring(call.path.lastIndexOf('/') + 1));
            return obj("data", obj("tradeDateList", Collections.singletonList(String.valueOf(ins.day).replaceFirst("(\\d{4})(\\d{2})", "$1/$2/")),
                    "sessionIdList", Collections.singletonList(obj("key", 0, "value", "all")),
                    "typeList", Collections.singletonList(obj("key", 0, "value", "all"))));
        }));
        http.route("POST", "f10/tradeStatistics/queryTradeDetails", Envelopes.quotationNoData(call -> {
            Instrument ins = instrument(market, call.param("symbol"));
            synchronized (market) {
                return obj("data", tradesByPrice(ins, call));
            }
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
                        "avgPrice", fmt(ins.volume() == 0 ? ins.price() : ins.turnover() / ins.volume()),
                        "totalBuyVolume", String.valueOf(buy), "totalSellVolume", String.valueOf(sell),
                        "totalNeutralVolume", String.valueOf(neutral), "totalVolume", String.valueOf(ins.volume()),
                        "totalNum", String.valueOf(ins.minutePrices.size() + ins.trades.size())));
            }
        }));
    }

    private static void registerCompany(HttpStandIn http, Market market, Companies companies) {
        for (String m : new String[]{"hk", "us"}) {
            http.route("GET", "stocknews/app/api/" + m + "/companyinfo", Envelopes.api(c -> {
                String id = assetId(market, c.param("stockCode"));
                String[] p = companies.profile(id);
                if (p == null) {
                    throw new ApiError(QuotationRoutes.ERR_NOT_FOUND, "no company data");
                }
                return obj("symbol", id, "stockCode", id.substring(0, id.indexOf('.')), "company", p[2], "companyName", p[2],
                        "market", id.endsWith(".HK") ? "HKEX" : "NASDAQ", "securitiesType", "Ordinary shares", "isinCode", p[3],
                        "listingDate", p[4], "founded", p[5], "fiscalYearEnds", p[6], "country", p[7], "city", p[8],
                        "address", p[9], "registeredOffice", p[9], "officeAndBusiness", p[9], "chairman", p[10], "ceo", p[11],
                        "secretary", p[12], "auditInstitution", p[13], "employees", p[14], "phone", p[15], "email", p[16],
                        "website", p[17], "business", p[18], "description", p[2] + ": " + p[18] + ".");
            }));
            http.route("POST", "f10/" + m + "/finance/ca-splits", Envelopes.quotation(c -> {
                String id = assetId(market, c.param("symbol"));
                List<Object> out = new ArrayList<>();
                for (String[] x : companies.splits(id)) {
                    out.add(obj("symbol", id, "reportDate", x[2], "splitType", "1".equals(x[3]) ? "Split" : "Consolidation", "splitRatio", x[4], "eventProgress", x[7],
                            "parallel", obj("symbolName", market.get(id) == null ? id : market.get(id).name, "startDate", x[5],
                                    "endDate", x[6], "statusStr", x[7], "relateSymbol", id)));
                }
                if ("asc".equals(c.param("sort"))) {
                    Collections.reverse(out);
                }
                return out;
            }));
            http.route("POST", "f10/" + m + "/finance/key-indicator", Envelopes.quotation(c -> {
                String id = assetId(market, c.param("symbol"));
                List<Object> items = new ArrayList<>();
                for (Companies.Report r : companies.reports(id)) {
                    Companies.Report before = companies.yearBefore(id, r);
                    items.add(obj("reportDate", r.reportDate, "coverMonths", r.coverMonths, "currency", r.currency,
                            "operatingIncome", (long) r.operatingIncome, "operatingIncomeYoY", yoy(r.operatingIncome, before == null ? 0 : before.operatingIncome),
                            "operatingProfit", (long) r.operatingProfit, "operatingProfitYoY", yoy(r.operatingProfit, before == null ? 0 : before.operatingProfit),
                            "netProfit", (long) r.netProfit, "netProfitYoY", yoy(r.netProfit, before == null ? 0 : before.netProfit),
                            "eps", r.eps, "epsYoY", yoy(r.eps, before == null ? 0 : before.eps), "netAssetsPS", r.netAssetsPS,
                            "returnOnEquity", r.netAssetsPS == 0 ? 0 : r.eps / r.netAssetsPS * 100,
                            "netIncomeRatio", r.operatingIncome == 0 ? 0 : r.netProfit / r.operatingIncome * 100));
                }
                int size = Math.max(1, parseInt(c.param("pageSize"), 5));
                int page = Math.max(1, parseInt(c.param("pageNumber"), 1));
                List<Object> shown = items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size));
                return obj("currentPage", page, "pageSize", size, "totalPages", (items.size() + size - 1) / size, "items", shown);
            }));
            http.route("POST", "f10/" + m + "/finance/segment-type", Envelopes.quotationNoData(c -> {
                List<Object> list = new ArrayList<>();
                for (Companies.Report r : companies.reports(assetId(market, c.param("symbol")))) {
                    list.add(obj("label", reportName(r), "reportType", r.coverMonths == 12 ? "FY" : "H1", "startDate", r.reportDate));
                }
                return obj("list", list);
            }));
            http.route("POST", "f10/" + m + "/finance/report-type", Envelopes.quotation(c -> {
                List<Object> list = new ArrayList<>();
                List<Integer> seen = new ArrayList<>();
                for (Companies.Report r : companies.reports(assetId(market, c.param("symbol")))) {
                    if (!seen.contains(r.coverMonths)) {
                        seen.add(r.coverMonths);
                        list.add(obj("label", r.coverMonths == 12 ? "Annual report" : "Interim report"));
                    }
                }
                return list;
            }));
            http.route("POST", "f10/" + m + "/finance/segment", Envelopes.quotationNoData(c ->
                    obj("data", composition(companies, assetId(market, c.param("symbol")), c.param("startDate"), true))));
            http.route("POST", "f10/" + m + "/finance/income-resume", Envelopes.quotationNoData(c ->
                    obj("data", composition(companies, assetId(market, c.param("symbol")), c.param("startDate"), false))));
        }
        http.route("GET", "stocknews/app/api/executives", Envelopes.api(c -> {
            String id = assetId(market, c.param("stockCode"));
            List<Object> list = new ArrayList<>();
            for (String[] e : companies.executives(id)) {
                list.add(obj("assetId", id, "name", e[2], "position", e[3], "gender", e[4], "age", e[5], "education", e[6],
                        "salary", e[7], "serviceDate", e[8], "updated", companies.reports(id).isEmpty() ? e[8] : companies.reports(id).get(0).reportDate));
            }
            return obj("list", list);
        }));
        http.route("POST", "stocknews/app/api/executive/detail", Envelopes.api(c -> {
            String id = assetId(market, c.json == null ? null : c.json.path("stockCode").asText(null));
            String name = c.json == null ? null : c.json.path("name").asText(null);
            for (String[] e : companies.executives(id)) {
                if (e[2].equals(name)) {
                    return obj("name", e[2], "newName", e[2], "oldName", "", "briefBackgroundEn", e[9], "briefBackgroundCn", e[9]);
                }
            }
            throw new ApiError(QuotationRoutes.ERR_NOT_FOUND, "no such executive");
        }));
        // News and announcements: stock news by assetIds, index news by indexId, reports by assetIds.
        for (String path : new String[]{"hk_stock_news", "us_stock_news", "hk/index/news", "us/index/news"}) {
            http.route("POST", "stocknews/app/api/" + path, Envelopes.api(c -> obj("list",
                    articles(companies.news(requestedAsset(market, c), c.json.path("lastArtid").asText(""), c.json.path("count").asInt(20)), false, c))));
        }
        for (String path : new String[]{"hk_stock_report", "us_stock_report"}) {
            http.route("POST", "stocknews/app/api/" + path, Envelopes.api(c -> obj("list",
                    articles(companies.announcements(requestedAsset(market, c), c.json.path("lastArtid").asText(""), c.json.path("count").asInt(20)), true, c))));
        }
        // An article's page: its title, source and time.
        http.route("GET", "stocknews/app/article/*", c -> {
            Companies.Article a = companies.article(c.path.substring(c.path.lastIndexOf('/') + 1));
            if (a == null) {
                throw new ApiError(QuotationRoutes.ERR_NOT_FOUND, "no such article");
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h1>"
                    + a.title + "</h1><p>" + a.site + ", " + a.time + "</p></body></html>";
            return new server.http.HttpStandIn.Raw("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    /** The asset a news request is for: its indexId, or the first of its assetIds (a JSON array in a string). */
    private static String requestedAsset(Market market, server.http.Call c) throws Exception {
        if (c.json.hasNonNull("indexId")) {
            return assetId(market, c.json.get("indexId").asText());
        }
        com.fasterxml.jackson.databind.JsonNode ids = c.json.path("assetIds");
        if (ids.isTextual()) {
            ids = server.http.Json.MAPPER.readTree(ids.asText());
        }
        return assetId(market, ids.path(0).asText(null));
    }

    /** InformationBean rows; an announcement's link is its PDF, an article's its page. */
    private static List<Object> articles(List<Companies.Article> list, boolean pdf, server.http.Call c) throws Exception {
        String base = "http://" + c.header("Host") + "/";
        List<Object> out = new ArrayList<>();
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmm");
        for (Companies.Article a : list) {
            // InformationBean's timestamp is in seconds (SimpleInformationAdapter multiplies it by 1000).
            long seconds = java.time.LocalDateTime.parse(a.time, format).atZone(java.time.ZoneId.of("Asia/Hong_Kong")).toEpochSecond();
            out.add(obj("artId", a.artId, "title", a.title, "site", pdf ? "HKEX" : a.site, "assetId", a.assetId,
                    "url", base + (pdf ? "pdf/report-" + a.artId + ".pdf"
                            : "stocknews/app/article/" + a.artId), "logurl", base + "ad/" + a.site + ".png", "timestamp", seconds));
        }
        return out;
    }

    /** MainCompositionBean / MainCompositionProfitProfileBean data of the report ending on the date (the latest when none). */
    private static Map<String, Object> composition(Companies companies, String id, String date, boolean segments) {
        List<Companies.Report> reports = companies.reports(id);
        Companies.Report r = reports.isEmpty() ? null : reports.get(0);
        for (Companies.Report x : reports) {
            if (x.reportDate.equals(date)) {
                r = x;
            }
        }
        if (r == null) {
            throw new ApiError(QuotationRoutes.ERR_NOT_FOUND, "no reports");
        }
        Companies.Report before = companies.yearBefore(id, r);
        Map<String, Object> data = obj("reportName", reportName(r), "currency", r.currency, "currencyName", r.currency,
                "operatingIncome", fmt(r.operatingIncome), "operatingIncomeYoY", fmt(yoy(r.operatingIncome, before == null ? 0 : before.operatingIncome)),
                "profitThePeriod", fmt(r.netProfit), "profitThePeriodYoY", fmt(yoy(r.netProfit, before == null ? 0 : before.netProfit)));
        if (segments) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Double> e : r.segments.entrySet()) {
                Double was = before == null ? null : before.segments.get(e.getKey());
                list.add(obj("name", e.getKey(), "symbol", id, "reportDate", r.reportDate, "coverMonths", r.coverMonths,
                        "currency", r.currency, "reportType", r.coverMonths == 12 ? "FY" : "H1", "segmentType", "business",
                        "operatingIncome", fmt(r.operatingIncome * e.getValue()), "incomeRatio", fmt(e.getValue() * 100),
                        "operatingIncomeYoY", fmt(was == null ? 0 : yoy(r.operatingIncome * e.getValue(), before.operatingIncome * was))));
            }
            data.put("segments", list);
        }
        return data;
    }

    private static String reportName(Companies.Report r) {
        return r.reportDate.substring(0, 4) + (r.coverMonths == 12 ? " Annual" : " Interim");
    }

    /** Change on a year before, in percent (0 without a year before). */
    private static double yoy(double now, double before) {
        return before == 0 ? 0 : (now - before) / Math.abs(before) * 100;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** An instrument id as the market names it: "00700.HK" also as "00700" or "700". */
    private static String assetId(Market market, String code) {
        if (code == null || market.get(code) != null) {
            return code;
        }
        for (Instrument ins : market.all()) {
            String bare = ins.assetId.substring(0, ins.assetId.lastIndexOf('.'));
            if (bare.equalsIgnoreCase(code) || bare.replaceFirst("^0+", "").equals(code.replaceFirst("^0+", ""))) {
                return ins.assetId;
            }
        }
        return code;
    }

    /**
     * TradeStatisticsDetailBody data: the day's volume by price, each price's part of it and its
     * buying, selling and neutral parts (a minute that rises is buying, one that falls selling),
     * sorted by price (sortType 1 high to low), a page of pageSize rows; the biggest price's row
     * as maximumPercent.
     */
    private static Map<String, Object> tradesByPrice(Instrument ins, server.http.Call c) {
        Map<String, long[]> byPrice = new java.util.TreeMap<>(java.util.Comparator.comparingDouble(Double::parseDouble));
        long total = 0;
        for (int i = 0; i < ins.minutePrices.size(); i++) {
            double diff = ins.minutePrices.get(i) - (i == 0 ? ins.preClose() : ins.minutePrices.get(i - 1));
            long v = ins.minuteVolumes.get(i);
            long[] row = byPrice.computeIfAbsent(fmt(ins.minutePrices.get(i)), k -> new long[3]);
            row[diff > 0 ? 0 : diff < 0 ? 1 : 2] += v;
            total += v;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> max = null;
        long maxVolume = -1;
        for (Map.Entry<String, long[]> e : byPrice.entrySet()) {
            long[] v = e.getValue();
            long volume = v[0] + v[1] + v[2];
            Map<String, Object> row = obj("symbol", ins.assetId, "date", String.valueOf(ins.day), "price", e.getKey(),
                    "priceStr", e.getKey(), "volume", String.valueOf(volume),
                    "buyVolume", String.valueOf(v[0]), "sellVolume", String.valueOf(v[1]), "neutralVolume", String.valueOf(v[2]),
                    "buyPercent", fmt(100.0 * v[0] / volume), "sellPercent", fmt(100.0 * v[1] / volume),
                    "neutralPercent", fmt(100.0 * v[2] / volume), "totalPercent", fmt(total == 0 ? 0 : 100.0 * volume / total));
            rows.add(row);
            if (volume > maxVolume) {
                maxVolume = volume;
                max = row;
            }
        }
        if ("1".equals(c.param("sortType", "1"))) {
            Collections.reverse(rows);
        }
        int size = Math.max(1, parseInt(c.param("pageSize"), 20));
        int page = Math.max(1, parseInt(c.param("pageNum"), 1));
        return obj("list", new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))),
                "maximumPercent", max);
    }

    private static void both(HttpStandIn http, String name, HttpStandIn.Route route) {
        http.function(name, route);
        http.function(name + "_us", route);
    }

    /**
     * Money flow of the day, split by trade size from its minutes: a minute with more than the
     * day's mean volume counts as main forces, the others as retail; rising minutes flow in,
     * falling ones out.
     */
    private static Map<String, Object> todayCapitalFlow(Instrument ins) {
        double[][] flow = minuteFlow(ins);
        double total = flow[0][0] + flow[0][1] + flow[1][0] + flow[1][1];
        return obj("mainInflow", fmt(flow[0][0]), "mainInflowPercent", fmt(pct(flow[0][0], total)),
                "mainOutflow", fmt(flow[0][1]), "mainOutflowPercent", fmt(pct(flow[0][1], total)),
                "retailInflow", fmt(flow[1][0]), "retailInflowPercent", fmt(pct(flow[1][0], total)),
                "retailOutflow", fmt(flow[1][1]), "retailOutflowPercent", fmt(pct(flow[1][1], total)));
    }

    /** {{main in, main out}, {retail in, retail out}} of the current day's minutes. */
    private static double[][] minuteFlow(Instrument ins) {
        double[][] flow = new double[2][2];
        for (int i = 1; i < ins.minutePrices.size(); i++) {
            double amount = ins.minutePrices.get(i) * ins.minuteVolumes.get(i);
            int kind = ins.minuteVolumes.get(i) > ins.volume() / ins.minutePrices.size() ? 0 : 1;
            flow[kind][ins.minutePrices.get(i) >= ins.minutePrices.get(i - 1) ? 0 : 1] += amount;
        }
        return flow;
    }

    private static double pct(double part, double total) {
        return total == 0 ? 0 : part / total * 100;
    }

    /**
     * CapitalFlowBean rows [millis, amount] of the last five days, the current one included, for
     * the capital type (0 main forces, 1 retail) and flow type (0 net, 1 inflow, 2 outflow). A past
     * day's amount flows in by where its close sits between its low and high; the main forces' part
     * of it is the current day's.
     */
    private static List<Object> fiveCapitalFlow(Instrument ins, int capitalType, int flowType) {
        double[][] today = minuteFlow(ins);
        double all = today[0][0] + today[0][1] + today[1][0] + today[1][1];
        double mainShare = all == 0 ? 0.5 : (today[0][0] + today[0][1]) / all;
        double share = capitalType == 0 ? mainShare : 1 - mainShare;
        List<Object> rows = new ArrayList<>();
        List<double[]> days = ins.daily;
        for (int i = Math.max(0, days.size() - 4); i <= days.size(); i++) {
            double in;
            double out;
            long millis;
            if (i == days.size()) {
                in = today[capitalType][0];
                out = today[capitalType][1];
                millis = Market.dayMillis(ins.market, ins.day);
            } else {
                double[] k = days.get(i);
                double amount = k[5] * (k[1] + k[4]) / 2 * share;
                double up = k[2] == k[3] ? 0.5 : (k[4] - k[3]) / (k[2] - k[3]);
                in = amount * up;
                out = amount - in;
                millis = Market.dayMillis(ins.market, (int) k[0]);
            }
            rows.add(java.util.Arrays.asList(millis, fmt(flowType == 1 ? in : flowType == 2 ? out : in - out)));
        }
        return rows;
    }

    /**
     * ChipDistributionBean: the holders' costs, taken as the last 60 days' volume spread evenly
     * over each day's range (the current day's minutes at their prices): the average cost, the
     * share held below the last price and below the asked price, the ranges holding the middle
     * 90 % and 70 %, and the price levels holding the most below (support) and above (resistance)
     * the last price.
     */
    private static Map<String, Object> chips(Instrument ins, String askedPrice) {
        double low = ins.low(), high = ins.high();
        List<double[]> days = ins.daily.subList(Math.max(0, ins.daily.size() - 60), ins.daily.size());
        for (double[] k : days) {
            low = Math.min(low, k[3]);
            high = Math.max(high, k[2]);
        }
        int n = 100;
        double step = Math.max(1e-6, (high - low) / n);
        double[] bins = new double[n + 1];
        for (double[] k : days) {
            int from = (int) ((k[3] - low) / step), to = (int) ((k[2] - low) / step);
            for (int b = from; b <= to; b++) {
                bins[b] += k[5] / (to - from + 1);
            }
        }
        for (int i = 0; i < ins.minutePrices.size(); i++) {
            bins[(int) ((ins.minutePrices.get(i) - low) / step)] += ins.minuteVolumes.get(i);
        }
        double total = 0, weighted = 0;
        for (int b = 0; b <= n; b++) {
            total += bins[b];
            weighted += bins[b] * (low + b * step);
        }
        double price = askedPrice.isEmpty() ? ins.price() : Double.parseDouble(askedPrice);
        int last = (int) Math.min(n, Math.max(0, (ins.price() - low) / step));
        int support = 0, resistance = last;
        for (int b = 0; b <= n; b++) {
            if (b <= last && bins[b] > bins[support]) {
                support = b;
            }
            if (b >= last && bins[b] > bins[resistance]) {
                resistance = b;
            }
        }
        return obj("price", fmt(price), "averageCost", fmt(total == 0 ? ins.price() : weighted / total),
                "lastProfitRatio", fmt(below(bins, total, low, step, ins.price()) * 100),
                "priceProfitRatio", fmt(below(bins, total, low, step, price) * 100), "percent", fmt(below(bins, total, low, step, price) * 100),
                "ninetyPercentCostRangeLeft", fmt(quantile(bins, total, low, step, 0.05)), "ninetyPercentCostRangeRight", fmt(quantile(bins, total, low, step, 0.95)),
                "seventyPercentCostRangeLeft", fmt(quantile(bins, total, low, step, 0.15)), "seventyPercentCostRangeRight", fmt(quantile(bins, total, low, step, 0.85)),
                "support", fmt(low + support * step), "resistance", fmt(low + resistance * step));
    }

    /** The share of the chips held at or below the price. */
    private static double below(double[] bins, double total, double low, double step, double price) {
        double sum = 0;
        for (int b = 0; b < bins.length && low + b * step <= price; b++) {
            sum += bins[b];
        }
        return total == 0 ? 0 : sum / total;
    }

    /** The price below which that share of the chips is held. */
    private static double quantile(double[] bins, double total, double low, double step, double share) {
        double sum = 0;
        for (int b = 0; b < bins.length; b++) {
            sum += bins[b];
            if (sum >= share * total) {
                return low + b * step;
            }
        }
        return low + (bins.length - 1) * step;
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
        if (ins.epsStatic != 0) {
            extended.put("epsLyr", fmt(ins.epsStatic));
            extended.put("epsTtm", fmt(ins.epsTtm));
            extended.put("perLyr", fmt(ins.price() / ins.epsStatic));
            extended.put("perTtm", fmt(ins.price() / ins.epsTtm));
            extended.put("pbr", fmt(ins.price() / ins.netAssetsPerShare));
        }
        m.put("extendedField", extended);
        if (ins.underlying != null) {
            // A warrant or CBBC: its terms, and what they mean at the live prices.
            boolean call = ins.kind == 401 || ins.kind == 403;
            double under = ins.underlying.price();
            double breakEven = ins.strike + (call ? 1 : -1) * ins.price() * ins.ratio;
            m.put("targetAssetId", ins.underlying.assetId);
            m.put("exercisePrice", fmt(ins.strike));
            m.put("conversionRatio", fmt(ins.ratio));
            m.put("putstrikePrice", fmt(ins.kind >= 403 ? ins.strike : 0));
            m.put("breakEvenPoint", fmt(breakEven));
            m.put("warrantPremiumRate", fmt((call ? breakEven - under : under - breakEven) / under * 100));
            m.put("lever", fmt(ins.price() == 0 ? 0 : under / (ins.price() * ins.ratio)));
            // The month it expires is in its name ("HSI Call 2703C": March 2027); trading ends four days before.
            java.util.regex.Matcher yymm = java.util.regex.Pattern.compile("(\\d{2})(\\d{2})[A-Z]?$").matcher(ins.name);
            if (yymm.find()) {
                java.time.LocalDate expiry = java.time.YearMonth.of(2000 + Integer.parseInt(yymm.group(1)),
                        Integer.parseInt(yymm.group(2))).atEndOfMonth();
                m.put("expiryDate", expiry.toString());
                m.put("lastTransactionDate", expiry.minusDays(4).toString());
            }
        }
        if (ins.secType == 2) {
            // An index's constituents (the market's holdings of the index).
            int up = 0, down = 0, even = 0;
            for (Instrument member : server.market.Sectors.holdings(market, ins)) {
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

    private static Instrument instrument(Market market, String assetId) {
        Instrument ins = market.get(assetId);
        if (ins == null) {
            throw new ApiError(QuotationRoutes.ERR_NOT_FOUND, "no such security");
        }
        return ins;
    }
}
