// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;
import server.http.ApiError;
import server.http.Call;
import server.http.HttpStandIn;
import server.market.Instrument;
import server.market.Market;
import server.state.Account;
import server.state.AssetState;
import server.state.FundState;
import server.state.ServerState;
import server.state.TradeState;
import server.state.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static server.http.Json.obj;

/**
 * Stand-in server, area "assets": assets computed from cash, positions and prices; exchange, records, frozen assets, statements, client authorisation.
 */
public final class AssetRoutes {

    private static final Map<StandInServers, AssetState> STATES = new WeakHashMap<>();

    private AssetRoutes() {
    }

    /** The assets area's state of these servers (records, debts, placements, statements). */
    public static synchronized AssetState state(StandInServers servers) {
        return STATES.get(servers);
    }

    public static void register(StandInServers servers) {
        HttpStandIn http = servers.http;
        ServerState state = servers.state;
        Market market = servers.market;
        AssetState assets = new AssetState();
        assets.load(Market.locate(System.getProperty("stub.market.file")).resolveSibling("assets.csv"), state);
        synchronized (AssetRoutes.class) {
            STATES.put(servers, assets);
        }

        // The trade server: assets, per-currency cash, positions.
        http.route("POST", "v1/getCustomerFundInfo", Envelopes.trade(call -> {
            User user = user(call, state);
            Map<String, AssetState.Figures> figures = assets.figures(user.userName, state.account(user.userName), market);
            List<Object> currencyInfos = new ArrayList<>();
            List<Object> summaries = new ArrayList<>();
            for (AssetState.Figures f : figures.values()) {
                String cash = money(f.balance());
                // Today's fills in the currency (their number and value) are the trading area's orders.
                BigDecimal[] traded = TradeState.of(state).todayTrades(user.userName, f.currency);
                currencyInfos.add(obj("moneyType", AssetState.moneyType(f.currency), "marketValue", money(f.marketValue),
                        "enableCurrencyBalance", cash, "fetchBalanceT", money(f.balance().max(BigDecimal.ZERO)),
                        "enableFrozenBalance", cash, "allFrozenBalance", "0.00", "ipoBalance", cash,
                        "currTradeBalance", money(traded[1]), "currTradeNum", traded[0].toPlainString(), "currDayProfit", money(f.dayProfit),
                        "currDayProfitRatio", f.dayProfitPercent().toPlainString(), "profit", money(f.profit),
                        "debt", money(f.debt), "marginValue", money(f.marketValue), "fineIntegral", "0.00", "marginCall", "0.00"));
                BigDecimal total = assets.total(figures, f.currency);
                summaries.add(obj("moneyType", AssetState.moneyType(f.currency), "netAsset", money(total),
                        "enableBalance", cash, "riskRatio", "0.00", "enableFrozenBalance", cash));
            }
            return obj("moneyType", "2", "enableFrozenBalance", money(figures.get("HKD").balance()),
                    "currencyFundInfos", currencyInfos, "positions", positions(state.account(user.userName), market, figures),
                    "summaryFundInfos", summaries);
        }));
        http.route("POST", "v1/assets", Envelopes.trade(call -> {
            User user = user(call, state);
            Map<String, AssetState.Figures> figures = assets.figures(user.userName, state.account(user.userName), market);
            BigDecimal totalHkd = assets.total(figures, "HKD");
            List<Object> assetList = new ArrayList<>();
            List<Object> sums = new ArrayList<>();
            List<Object> profits = new ArrayList<>();
            for (AssetState.Figures f : figures.values()) {
                String moneyType = AssetState.moneyType(f.currency);
                assetList.add(obj("moneyType", moneyType, "allCash", money(f.balance()), "cash", money(f.cash),
                        "allFrozenBalance", "0.00", "stockAsset", money(f.marketValue), "manageAsset", "0.00",
                        "netAsset", money(f.netAsset()), "currDayProfit", money(f.dayProfit),
                        "currDayProfitRatio", f.dayProfitPercent().toPlainString(), "debt", money(f.debt),
                        "fineIntegral", "0.00",
                        "percent", AssetState.percent(assets.convert(f.netAsset(), f.currency, "HKD"), totalHkd).toPlainString()));
                BigDecimal marketValue = BigDecimal.ZERO;
                BigDecimal cash = BigDecimal.ZERO;
                for (AssetState.Figures g : figures.values()) {
                    marketValue = marketValue.add(assets.convert(g.marketValue, g.currency, f.currency));
                    cash = cash.add(assets.convert(g.balance(), g.currency, f.currency));
                }
                sums.add(obj("moneyType", moneyType, "netAsset", money(assets.total(figures, f.currency)),
                        "marketValue", money(marketValue), "enableCurrencyBalance", money(cash), "curFundMktVal", "0.00"));
                profits.add(obj("moneyType", moneyType, "profitAndLossRatio", AssetState.percent(f.profit, f.cost).toPlainString()));
            }
            return obj("assetList", assetList, "assetSumList", sums, "profitAndLossList", profits);
        }));
        http.route("POST", "operator/getClientStockInfo", Envelopes.trade(call -> {
            User user = user(call, state);
            Account account = state.account(user.userName);
            List<Map<String, Object>> list = positions(account, market, assets.figures(user.userName, account, market));
            String exchangeType = call.param("exchange_type", "");
            list.removeIf(p -> !exchangeType.isEmpty() && !exchangeType.equals(p.get("exchange_type")));
            return obj("list", list);
        }));
        // Cash per currency of the fund account, as the exchange screen lists it.
        http.route("POST", "operator/getClientFundInfo", Envelopes.trade(call -> {
            User user = user(call, state);
            List<Object> list = new ArrayList<>();
            for (AssetState.Figures f : assets.figures(user.userName, state.account(user.userName), market).values()) {
                String moneyType = AssetState.moneyType(f.currency);
                if (!call.param("money_type", moneyType).equals(moneyType)) {
                    continue;
                }
                list.add(fundInfo(f, moneyType, call.param("fund_account", user.stockAccount)));
            }
            return obj("list", list);
        }));
        http.route("POST", "operator/getClientSumFundInfo", Envelopes.trade(call -> {
            User user = user(call, state);
            String currency = AssetState.currency(call.param("to_money_type", "2"));
            Map<String, AssetState.Figures> figures = assets.figures(user.userName, state.account(user.userName), market);
            AssetState.Figures sum = new AssetState.Figures();
            sum.currency = currency;
            for (AssetState.Figures f : figures.values()) {
                sum.cash = sum.cash.add(assets.convert(f.cash, f.currency, currency));
                sum.debt = sum.debt.add(assets.convert(f.debt, f.currency, currency));
                sum.marketValue = sum.marketValue.add(assets.convert(f.marketValue, f.currency, currency));
            }
            Map<String, Object> info = fundInfo(sum, AssetState.moneyType(currency), call.param("fund_account", user.stockAccount));
            info.put("ipo_balance", "0.00");
            info.put("debt_ratio", AssetState.percent(sum.debt, sum.netAsset().max(BigDecimal.ONE)).toPlainString());
            info.put("total_debt_ratio", info.get("debt_ratio"));
            return info;
        }));
        // 1 unit of the first currency buys exch_rate / exch_rate_reverse of the second; sign 1 marks the quote given reversed.
        http.route("POST", "getHKCurrExchangeRate", Envelopes.trade(call -> {
            user(call, state);
            String from = AssetState.currency(call.param("from_currency", "2"));
            String to = AssetState.currency(call.param("to_currency", "1"));
            BigDecimal rate = assets.rate(from, to);
            boolean reversed = rate.compareTo(BigDecimal.ONE) < 0;
            String quote = (reversed ? assets.rate(to, from) : rate).stripTrailingZeros().toPlainString();
            return obj("exch_rate", reversed ? "1" : quote, "exch_rate_reverse", reversed ? quote : "1",
                    "sign", reversed ? "1" : "0", "error_id", "0", "error_info", "");
        }));
        // Exchange between currencies of the fund account (a transfer when the two accounts differ, which needs a second account).
        http.route("POST", "barite/app/fundExchangeOrTransfer", Envelopes.api(call -> {
            User user = user(call, state);
            if (!call.param("fund_account", "").equals(call.param("to_fund_account", ""))
                    || !user.stockAccount.equals(call.param("fund_account"))) {
                throw new ApiError(404, "no fund account " + call.param("to_fund_account"));
            }
            BigDecimal to = assets.exchange(user.userName, state.account(user.userName),
                    AssetState.currency(call.param("from_money_type")), AssetState.currency(call.param("to_money_type")),
                    new BigDecimal(call.param("from_balance", "0")), new BigDecimal(call.param("to_balance", "0")));
            return obj("to_balance", money(to));
        }));

        // Cash flow and stock movements between two days (yyyyMMdd; either may be empty).
        http.route("POST", "getAllFundLog", Envelopes.trade(call -> {
            User user = user(call, state);
            List<Object> list = new ArrayList<>();
            for (AssetState.CashRecord r : assets.book(user.userName).cash) {
                if (within(r.date, call)) {
                    list.add(0, obj("init_date", r.date, "business_name", r.name, "money_type", AssetState.moneyType(r.currency),
                            "occur_balance", money(r.amount), "post_balance", money(r.balance), "business_flag", r.flag,
                            "locale_remark", r.remark));
                }
            }
            return obj("list", list);
        }));
        http.route("POST", "getAllStockLog", Envelopes.trade(call -> {
            User user = user(call, state);
            String code = call.param("stock_code", "");
            List<Object> list = new ArrayList<>();
            for (AssetState.StockRecord r : assets.book(user.userName).stocks) {
                if (within(r.date, call) && (code.isEmpty() || r.assetId.equals(code) || r.assetId.startsWith(code + "."))) {
                    Instrument ins = market.get(r.assetId);
                    list.add(0, obj("init_date", r.date, "business_name", r.name, "business_flag", r.flag,
                            "exchange_type", r.assetId.endsWith(".US") ? "P" : "K", "stock_code", r.assetId.replaceAll("\\.(HK|US)$", ""),
                            "stock_name", ins == null ? r.assetId : ins.name, "occur_amount", String.valueOf(r.quantity),
                            "post_amount", String.valueOf(r.after)));
                }
            }
            return obj("list", list);
        }));
        http.route("GET", "barite/app/exchangeRateInfoPo", Envelopes.api(call -> {
            User user = user(call, state);
            String from = AssetState.currency(call.param("from", "HKD"));
            List<Object> to = new ArrayList<>();
            for (String currency : assets.currencies()) {
                if (!currency.equals(from)) {
                    to.add(obj("code", currency, "name", currency, "rate", assets.rate(from, currency).setScale(6, RoundingMode.HALF_UP).toPlainString()));
                }
            }
            BigDecimal total = assets.total(assets.figures(user.userName, state.account(user.userName), market), from);
            return obj("moneyType", AssetState.moneyType(from), "netAsset", money(total),
                    "fromCurrency", obj("code", from, "name", from, "rate", "1"), "toCurrencies", to);
        }));

        // Statements: daily and monthly (the trade account) and fund-monthly (the fund holdings), each a PDF made from the account.
        http.route("GET", "barite/settlement/getDaySettlement", Envelopes.api(call -> statements(call, assets, user(call, state), "daily")));
        http.route("GET", "barite/settlement/getMonthSettlement", Envelopes.api(call -> statements(call, assets, user(call, state), "monthly")));
        http.route("POST", "fund/userFundInfo/fetchfundBill", Envelopes.api(call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> bill : statementList(call, assets, user(call, state), "fundMonthly")) {
                list.add(obj("billMonth", bill.get("bill_date"), "billTitle", bill.get("bill_title"), "billUrl", bill.get("bill_url")));
            }
            return obj("list", list);
        }));
        // The app shows the answer's message: the shell's outbox says where the statement went.
        http.route("POST", "fund/userFundInfo/sendBill", call -> {
            try {
                User user = user(call, state);
                String month = call.json == null ? null : call.json.path("billMonth").asText(null);
                return obj("errno", 0, "message", servers.shell.sendStatement(user, statementUrl(call, user, "fundMonthly", month), "fundMonthly", month));
            } catch (ApiError e) {
                return obj("errno", e.code, "message", e.getMessage());
            }
        });
        http.route("GET", "settlement/pdf/*", call -> {
            String[] f = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".pdf", "").split("-");
            User user = assets.holder(f[0]);
            List<String> lines = new ArrayList<>();
            lines.add(("fundMonthly".equals(f[1]) ? "Fund statement " : "daily".equals(f[1]) ? "Daily statement " : "Monthly statement ") + f[2]);
            lines.add("Account " + user.stockAccount + " of " + user.nickName);
            if ("fundMonthly".equals(f[1])) {
                for (FundState.Kind kind : FundState.Kind.values()) {
                    for (FundState.Holding h : FundRoutes.state(servers).holdings(user.userName, kind)) {
                        lines.add(h.fund.name + ": " + h.units.add(h.frozen).toPlainString() + " units, " + money(h.marketValue()));
                    }
                }
            } else {
                Account account = state.account(user.userName);
                for (AssetState.Figures g : assets.figures(user.userName, account, market).values()) {
                    lines.add(g.currency + " cash " + money(g.balance()) + ", securities " + money(g.marketValue));
                }
                for (Account.Position p : account.positions().values()) {
                    lines.add(p.assetId + " " + market.get(p.assetId).name + ": " + p.quantity + " shares at cost " + p.costPrice.toPlainString());
                }
            }
            return new HttpStandIn.Raw("application/pdf", ShellRoutes.pdf(lines.toArray(new String[0])));
        });

        // How much is owed in a currency, and what would cover it: the other currencies' cash at the rate, or the holdings there.
        http.route("GET", "barite/account/repayGuide", Envelopes.api(call -> {
            User user = user(call, state);
            String currency = AssetState.currency(call.param("money_type", "2"));
            Map<String, AssetState.Figures> figures = assets.figures(user.userName, state.account(user.userName), market);
            AssetState.Figures f = figures.get(currency);
            BigDecimal owed = f == null ? BigDecimal.ZERO : f.balance().negate().max(BigDecimal.ZERO);
            BigDecimal others = BigDecimal.ZERO;
            for (AssetState.Figures g : figures.values()) {
                if (!g.currency.equals(currency)) {
                    others = others.add(assets.convert(g.balance().max(BigDecimal.ZERO), g.currency, currency));
                }
            }
            return obj("repay_balance", money(owed), "exchange_balance", money(others.min(owed)),
                    "stock_balance", money(f == null ? BigDecimal.ZERO : f.marketValue.min(owed)),
                    "repay_prompt", owed.signum() > 0 ? "You owe " + money(owed) + " " + currency + ": deposit, exchange or sell to repay it"
                            : "Nothing is owed in " + currency);
        }));

        // The HK client-data authorisation (BCAN): its state, and the client's consent that sets it.
        http.route("GET", "barite/account/queryClientHkbcanCode", Envelopes.api(call -> {
            User user = state.userOf(call.param("token"));
            return obj("bcan", assets.book(user.userName).hkbcanStatus == 1 ? "BCAN" + user.stockAccount : "",
                    "clientId", user.stockAccount, "hkbcanStatus", assets.book(user.userName).hkbcanStatus);
        }));
        http.route("GET", "barite/account/modifyClient", Envelopes.api(call -> {
            User user = user(call, state);
            boolean agree = "1".equals(call.param("hkbcanFlag"));
            assets.book(user.userName).hkbcanStatus = agree ? 1 : 0;
            return obj("clientId", user.stockAccount, "fundAccount", user.stockAccount, "errorNo", agree ? 0 : 1,
                    "errorInfo", agree ? "" : "the authorisation was not given", "txnReference", "BCAN" + user.stockAccount);
        }));

        // Frozen holdings (placed shares not yet released) and their placements with the release records.
        http.route("GET", "api/user/ownFrozenAssets", Envelopes.api(call -> {
            User user = user(call, state);
            int hk = 0, us = 0;
            for (AssetState.Placement p : assets.book(user.userName).placements) {
                if (p.total > p.released) {
                    hk = p.assetId.endsWith(".HK") ? 1 : hk;
                    us = p.assetId.endsWith(".US") ? 1 : us;
                }
            }
            return obj("entry", obj("hk", hk, "us", us));
        }));
        http.route("GET", "api/user/getFrozenAssets", Envelopes.api(call -> {
            User user = user(call, state);
            String suffix = "." + call.param("stkMarket", "HK");
            Map<String, long[]> frozen = new LinkedHashMap<>();
            for (AssetState.Placement p : assets.book(user.userName).placements) {
                if (p.assetId.endsWith(suffix) && p.total > p.released) {
                    frozen.computeIfAbsent(p.assetId, k -> new long[2])[p.kind == 2 ? 1 : 0] += p.total - p.released;
                }
            }
            List<Object> records = new ArrayList<>();
            for (Map.Entry<String, long[]> e : frozen.entrySet()) {
                Instrument ins = market.get(e.getKey());
                long num = e.getValue()[0] + e.getValue()[1];
                Account.Position held = state.account(user.userName).position(e.getKey());
                BigDecimal price = BigDecimal.valueOf(ins.price());
                BigDecimal cost = held == null ? price : held.costPrice;
                records.add(obj("stockCode", e.getKey(), "stockName", ins.name, "stkMarket", call.param("stkMarket", "HK"),
                        "stkType", "1", "frozenNum", String.valueOf(num), "investFrozenNum", String.valueOf(e.getValue()[0]),
                        "bizFrozenNum", String.valueOf(e.getValue()[1]), "marketValue", money(price.multiply(BigDecimal.valueOf(num))),
                        "currentProfit", money(price.subtract(cost).multiply(BigDecimal.valueOf(num)))));
            }
            return obj("pageNumber", 1, "pageSize", records.size(), "total", records.size(), "records", records);
        }));
        http.route("POST", "api/user/getStockAllocateList", Envelopes.api(call -> {
            User user = user(call, state);
            int kind = Integer.parseInt(call.param("allocateType", "0"));
            List<Object> records = new ArrayList<>();
            for (AssetState.Placement p : assets.book(user.userName).placements) {
                if (p.assetId.equals(call.param("stockCode")) && (kind == 0 || kind == p.kind)) {
                    records.add(placement(p, market));
                }
            }
            return obj("pageNumber", 1, "pageSize", records.size(), "total", records.size(), "records", records);
        }));
        http.route("GET", "api/user/getStockAllocateDetail", Envelopes.api(call ->
                placement(placement(assets, user(call, state), call.param("stockOrderNo")), market)));
        http.route("POST", "api/user/getStockAllocateRecords", Envelopes.api(call -> {
            AssetState.Placement p = placement(assets, user(call, state), call.param("stockOrderNo"));
            List<Object> records = new ArrayList<>();
            long left = p.total;
            for (long[] release : p.releases()) {
                left -= release[1];
                records.add(0, obj("createTime", AssetState.time((int) release[0]), "stockCode", p.assetId,
                        "stockName", market.get(p.assetId).name, "allocatedNum", String.valueOf(release[1]),
                        "waitingNum", String.valueOf(left), "releaseType", 1));
            }
            return obj("pageNumber", 1, "records", records);
        }));

        // The P&L per stock of a market (held: at today's price; sold: as recorded), and the account's return over a month or a year.
        http.route("GET", "security/app/profit/stocks", Envelopes.api(call -> {
            User user = user(call, state);
            String suffix = "P".equals(call.param("query_type")) ? ".US" : ".HK";
            boolean ipo = "IPO".equals(call.param("sell_all_flg"));
            Map<String, BigDecimal> profits = new LinkedHashMap<>(ipo ? server.state.Ipos.of(state).profits(user.userName) : assets.book(user.userName).realized);
            if (!ipo) {
                for (Account.Position p : state.account(user.userName).positions().values()) {
                    Instrument ins = market.get(p.assetId);
                    BigDecimal gain = BigDecimal.valueOf(ins.price()).subtract(p.costPrice).multiply(BigDecimal.valueOf(p.quantity));
                    profits.merge(p.assetId, gain, BigDecimal::add);
                }
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map.Entry<String, BigDecimal> e : profits.entrySet()) {
                if (e.getKey().endsWith(suffix)) {
                    result.add(obj("stockCode", e.getKey(), "stockName", ipo ? server.state.Ipos.of(state).ipo(e.getKey()).name : market.get(e.getKey()).name, "profit", money(e.getValue())));
                }
            }
            Comparator<Map<String, Object>> byProfit = Comparator.comparing(m -> new BigDecimal((String) m.get("profit")));
            result.sort("1".equals(call.param("kind")) ? byProfit.reversed() : byProfit);
            return obj("result", result);
        }));
        http.route("GET", "security/app/account/charts", Envelopes.api(call -> {
            User user = user(call, state);
            String currency = AssetState.currency(call.param("currency", "HKD"));
            int days = "2".equals(call.param("chartType")) ? 250 : 22;
            List<Object> result = new ArrayList<>();
            List<String[]> history = assets.history(user.userName, state.account(user.userName), market, currency, days);
            BigDecimal first = new BigDecimal(history.get(0)[1]);
            for (String[] day : history) {
                result.add(obj("initDate", day[0], "balance",
                        new BigDecimal(day[1]).divide(first, 6, RoundingMode.HALF_UP).subtract(BigDecimal.ONE).setScale(4, RoundingMode.HALF_UP).toPlainString()));
            }
            return obj("result", result);
        }));
    }

    /** The user of a call: its session (header or the trade servers' public param), and the trade token when it carries one. */
    static User user(Call call, ServerState state) {
        String session = call.header("QUARTZ-SESSION");
        if (session == null || session.isEmpty()) {
            session = call.header("bs_session");
        }
        if (session == null || session.isEmpty()) {
            session = call.param("session");
        }
        String token = call.param("token");
        return token == null || token.isEmpty() ? state.userOf(session) : state.tradeUserOf(session, token);
    }

    static Map<String, Object> statements(Call call, AssetState assets, User user, String type) {
        List<Map<String, Object>> list = statementList(call, assets, user, type);
        int count = Integer.parseInt(call.param("count", "30"));
        list = list.subList(0, Math.min(count, list.size()));
        return obj("count", list.size(), "settlement_list", list);
    }

    /** The user's statements of a kind, newest first, each with its PDF's address on this server. */
    static List<Map<String, Object>> statementList(Call call, AssetState assets, User user, String type) {
        assets.holders.put(user.stockAccount, user);
        List<Map<String, Object>> list = new ArrayList<>();
        for (AssetState.Statement st : assets.statements(user.userName)) {
            if (st.type.equals(type)) {
                list.add(obj("bill_date", st.date, "bill_title", ("daily".equals(type) ? "Daily statement " : "fundMonthly".equals(type)
                        ? "Fund statement " : "Monthly statement ") + st.date, "bill_url", statementUrl(call, user, type, st.date)));
            }
        }
        return list;
    }

    static String statementUrl(Call call, User user, String type, String date) {
        return "http://" + call.header("Host") + "/settlement/pdf/" + user.stockAccount + "-" + type + "-" + date + ".pdf";
    }

    static boolean within(String date, Call call) {
        String begin = call.param("begin_date", "");
        String end = call.param("end_date", "");
        return (begin.isEmpty() || date.compareTo(begin) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0);
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static AssetState.Placement placement(AssetState assets, User user, String orderNo) {
        for (AssetState.Placement p : assets.book(user.userName).placements) {
            if (p.orderNo.equals(orderNo)) {
                return p;
            }
        }
        throw new ApiError(404, "no placement " + orderNo);
    }

    /** A placement: frozen until its shares are released, a first part after releaseDays and the rest in equal parts. */
    static Map<String, Object> placement(AssetState.Placement p, Market market) {
        Instrument ins = market.get(p.assetId);
        long frozen = p.total - p.released;
        return obj("stockOrderNo", p.orderNo, "stockCode", p.assetId, "stockName", ins.name,
                "stkMarket", p.assetId.endsWith(".US") ? "US" : "HK", "stkType", String.valueOf(p.kind),
                "allocateTotalNum", p.total, "frozenNum", frozen, "allocatedNum", String.valueOf(p.released),
                "firstAllocateNum", String.valueOf(p.first), "eachAllocateNum", String.valueOf(p.each),
                "allocateMarketValue", money(BigDecimal.valueOf(ins.price()).multiply(BigDecimal.valueOf(p.total))),
                "createTime", AssetState.time(p.createdDaysAgo), "allocateTime", AssetState.time(p.createdDaysAgo),
                "releaseStartTime", p.releaseDate(1), "releaseEndTime", p.releaseDate(p.releaseCount()),
                "releaseDays", String.valueOf(p.releaseDays), "frozenDays", String.valueOf(p.releaseDays),
                "status", p.released == 0 ? 0 : p.released < p.total ? 1 : 2);
    }

    static Map<String, Object> fundInfo(AssetState.Figures f, String moneyType, String fundAccount) {
        String balance = money(f.balance());
        String free = money(f.balance().max(BigDecimal.ZERO));
        Map<String, Object> info = new LinkedHashMap<>(obj("fund_account", fundAccount, "money_type", moneyType,
                "current_balance", balance, "enable_balance", balance, "cash_enable_balance", free, "cash_on_hold", "0.00",
                "frozen_balance", "0.00", "unfrozen_balance", "0.00", "all_frozen", "0.00", "market_value", money(f.marketValue),
                "asset", money(f.netAsset()), "transfer_balance", free, "gf_fetch_balance_t", free, "tradeday_balance", balance,
                "real_buy_balance", "0.00", "real_sell_balance", "0.00", "net_cash_move", "0.00", "interest", "0.00",
                "fine_integral", "0.00", "margin_value", money(f.marketValue)));
        return info;
    }

    /** The holdings with their prices, values and profits, as the position lists show them. */
    static List<Map<String, Object>> positions(Account account, Market market, Map<String, AssetState.Figures> figures) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account.Position p : account.positions().values()) {
            Instrument ins = market.get(p.assetId);
            BigDecimal qty = BigDecimal.valueOf(p.quantity);
            BigDecimal price = ins == null ? p.costPrice : BigDecimal.valueOf(ins.price());
            BigDecimal preClose = ins == null ? p.costPrice : BigDecimal.valueOf(ins.preClose());
            BigDecimal value = qty.multiply(price);
            BigDecimal profit = qty.multiply(price.subtract(p.costPrice));
            String currency = AssetState.currencyOf(p.assetId);
            list.add(new LinkedHashMap<>(obj("stock_code", p.assetId, "stock_name", ins == null ? p.assetId : ins.name,
                    "stock_namegb", ins == null ? p.assetId : ins.name, "exchange_type", "USD".equals(currency) ? "P" : "K",
                    "money_type", AssetState.moneyType(currency), "current_amount", String.valueOf(p.quantity),
                    "enable_amount", String.valueOf(p.quantity), "entrust_amount", "0",
                    "last_price", price.setScale(3, RoundingMode.HALF_UP).toPlainString(),
                    "keep_cost_price", p.costPrice.setScale(3, RoundingMode.HALF_UP).toPlainString(),
                    "av_buy_price", p.costPrice.setScale(3, RoundingMode.HALF_UP).toPlainString(),
                    "market_value", money(value),
                    "market_percent", AssetState.percent(value, figures.get(currency).marketValue).toPlainString(),
                    "income_balance", money(profit),
                    "income_balance_percent", AssetState.percent(profit, qty.multiply(p.costPrice)).toPlainString(),
                    "curr_day_income_balance", money(qty.multiply(price.subtract(preClose))),
                    "curr_day_profit_ratio", AssetState.percent(price.subtract(preClose), preClose).toPlainString(),
                    "clear_balance", "0.00", "clear_balance_percent", "0.00")));
        }
        list.sort(Comparator.comparing(m -> (String) m.get("stock_code")));
        return list;
    }
}
