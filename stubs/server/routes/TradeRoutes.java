// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import com.fasterxml.jackson.databind.JsonNode;
import server.StandInServers;
import server.http.ApiError;
import server.http.Call;
import server.http.HttpStandIn;
import server.market.Instrument;
import server.market.Market;
import server.state.Account;
import server.state.ServerState;
import server.state.TradeState;
import server.state.TradeState.DarkProduct;
import server.state.TradeState.Order;
import server.state.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static server.http.Json.obj;

/**
 * Stand-in server, area "trading": orders on the demo account (TradeApi2, DarkTradeApi with its SIGN), the client's
 * cash account and trade restriction, the notices, the grey-market calendar.
 * The trade server's calls carry the session as a public param and, where the app adds it, the
 * trade token, which must be the session user's. Grey-market calls carry both as headers (TOKEN,
 * QUARTZ-SESSION) and a JSON body signed with the session (SIGN). Orders and their effect on cash
 * and positions are {@link TradeState}'s work.
 */
public final class TradeRoutes {

    /** A call for another client's fund account, or a grey-market body whose SIGN does not match. */
    public static final int ERR_ACCOUNT = 841, ERR_SIGN = 842;
    private static final String[] STATUS_NAMES = {TradeState.PENDING, "Pending", TradeState.CANCELLED, "Cancelled",
            TradeState.FILLED, "Filled"};

    private TradeRoutes() {
    }

    public static void register(StandInServers servers) {
        HttpStandIn http = servers.http;
        ServerState state = servers.state;
        Market market = servers.market;
        TradeState trades = TradeState.of(state);
        trades.load(Market.locate(System.getProperty("stub.market.file")).resolveSibling("trading.csv"));
        // The quotes of IPO shares say so on the day they trade in the grey market.
        for (DarkProduct p : trades.darkProducts()) {
            if (market.get(p.assetId) != null) {
                market.get(p.assetId).greyToday = p::tradingToday;
            }
        }

        // The client's fund account (BariteApi, whose session header is bs_session): one cash account for HK and US.
        http.route("GET", "barite/account/cashAccounts", Envelopes.api(c -> {
            User user = state.userOf(c.header("bs_session"));
            List<Object> accounts = new ArrayList<>();
            accounts.add(obj("cash_account", user.stockAccount, "cash_account_name", user.nickName,
                    "cash_account_text", "Cash account " + user.stockAccount, "cash_account_type", "0",
                    "market_ids", Arrays.asList("K", "P")));
            return obj("account_list", accounts);
        }));
        // Trading is open once the account holds something; an empty account is asked to deposit first (-1).
        http.route("POST", "security/app/trade/restriction", Envelopes.api(c -> {
            Account account = state.account(UserRoutes.sessionUser(c, state).userName);
            boolean funded = !account.positions().isEmpty() || account.cash().values().stream().anyMatch(v -> v.signum() > 0);
            return obj("restrictionStatus", funded ? 1 : -1, "desc", funded ? "" : "Deposit funds to start trading",
                    "h5Desc", "", "mustCapitalInAmount", funded ? "0" : "10000", "restrictionAmount", "0");
        }));
        // The notices (SecurityApi getNoticeInfoList), the newest pageSize of them; type 1 limits trading.
        http.route("GET", "security/app/notice/list", Envelopes.api(c -> {
            List<Object> data = new ArrayList<>();
            for (String[] n : trades.notices(Integer.parseInt(c.param("pageSize", "10")))) {
                data.add(obj("type", Integer.parseInt(n[0]), "content", n[1]));
            }
            return obj("data", data);
        }));
        // The grey-market calendar: the IPOs that trade there on a coming day.
        http.route("GET", "security/app/dark/calendar", Envelopes.api(c -> {
            UserRoutes.sessionUser(c, state);
            List<Object> result = new ArrayList<>();
            for (DarkProduct p : trades.darkProducts()) {
                if (p.greyDay > 0) {
                    result.add(obj("stockCode", p.assetId, "stockName", p.name,
                            "greyTrdDate", TradeState.today().plusDays(p.greyDay).format(DateTimeFormatter.ISO_LOCAL_DATE)));
                }
            }
            return obj("result", result);
        }));

        // What can be bought: the cash not held by pending buys, in whole lots at the price asked.
        http.route("POST", "operator/getMaxEnableAmountBuy", Envelopes.trade(c -> {
            User user = tradeUser(c, state);
            Instrument ins = instrument(market, c);
            Order except = own(trades, user, c.param("entrust_no"));
            BigDecimal price = decimal(c.param("entrust_price"));
            if (price.signum() <= 0) {
                price = BigDecimal.valueOf(ins.price());
            }
            String amount = String.valueOf(lots(trades.freeCash(user.userName, currency(ins), except), price, ins.lotSize));
            return obj("cash_enable_amount", amount, "margin_enable_amount", amount);
        }));
        // The stock's lot, the shares that can be sold and the cash that can be spent.
        http.route("POST", "operator/getClientBuyPowerInfo", Envelopes.trade(c -> {
            User user = tradeUser(c, state);
            Instrument ins = instrument(market, c);
            Order except = own(trades, user, c.param("entrust_no"));
            Account.Position held = state.account(user.userName).position(ins.assetId);
            String free = money(trades.freeCash(user.userName, currency(ins), except));
            return obj("buy_unit", String.valueOf(ins.lotSize), "stock_code", code(ins), "money_type", currency(ins),
                    "enable_amount", String.valueOf(trades.freeShares(user.userName, ins.assetId, except)),
                    "stock_amount", String.valueOf(held == null ? 0 : held.quantity),
                    "enable_balance", free, "cash_enable_balance", free, "account_status", "0",
                    "long_leverage", "1", "short_leverage", "1");
        }));
        http.route("POST", "entrustEnter", Envelopes.trade(c -> {
            User user = tradeUser(c, state);
            Instrument ins = instrument(market, c);
            Order o = trades.place(user.userName, market, ins.assetId, c.param("entrust_bs"),
                    c.param("entrust_prop", "e"), decimal(c.param("entrust_price")), quantity(c.param("entrust_amount")));
            return obj("entrust_no", o.entrustNo, "stock_code", o.stockCode(), "entrust_bs", o.bs,
                    "entrust_amount", String.valueOf(o.amount), "entrust_price", o.price.toPlainString(),
                    "exchange_type", o.exchangeType(), "fund_account", user.stockAccount);
        }));
        // entrust_type "B" changes a pending order's price and quantity; any other value cancels it.
        http.route("POST", "entrustWithdraw", Envelopes.trade(c -> {
            User user = tradeUser(c, state);
            Order o = "B".equals(c.param("entrust_type"))
                    ? trades.modify(user.userName, market, c.param("entrust_no"), decimal(c.param("entrust_price")),
                    quantity(c.param("entrust_amount")))
                    : trades.cancel(user.userName, c.param("entrust_no"), false);
            return obj("entrust_no", o.entrustNo, "entrust_status", o.status);
        }));
        // Today's orders; entrust_status "2" the pending ones, "1" the filled ones, empty all.
        http.route("POST", "operator/getCurrDayEntrustOrder", Envelopes.trade(c -> {
            User user = tradeUser(c, state);
            String filter = c.param("entrust_status", "");
            String today = TradeState.today().format(DateTimeFormatter.BASIC_ISO_DATE);
            List<Object> list = new ArrayList<>();
            int pending = 0, done = 0;
            for (Order o : trades.orders(user.userName, false)) {
                if (!today.equals(o.date)) {
                    continue;
                }
                boolean open = TradeState.PENDING.equals(o.status);
                pending += open ? 1 : 0;
                done += open ? 0 : 1;
                if (filter.isEmpty() || ("2".equals(filter) && open) || ("1".equals(filter) && TradeState.FILLED.equals(o.status))) {
                    list.add(orderJson(o, today));
                }
            }
            return obj("all_count", pending + done, "undeal_count", pending, "deal_cancel_count", done, "list", list);
        }));
        // Orders between two days (yyyyMMdd), optionally of one market and stock; entrust_status
        // holds the kinds asked for ("1" filled, "2" cancelled, "3" any other; empty all), pages of page_size.
        http.route("POST", "getAllEntrustLog", Envelopes.trade(c -> {
            User user = tradeUser(c, state);
            String today = TradeState.today().format(DateTimeFormatter.BASIC_ISO_DATE);
            String from = c.param("start_date", "00000000"), to = c.param("end_date", "99999999");
            String exchange = c.param("exchange_type", ""), code = c.param("stock_code", ""), kinds = c.param("entrust_status", "");
            List<Object> all = new ArrayList<>();
            for (Order o : trades.orders(user.userName, false)) {
                String kind = TradeState.FILLED.equals(o.status) ? "1" : TradeState.CANCELLED.equals(o.status) ? "2" : "3";
                if (o.date.compareTo(from) >= 0 && o.date.compareTo(to) <= 0
                        && (exchange.isEmpty() || exchange.equals(o.exchangeType()))
                        && (code.isEmpty() || sameCode(code, o)) && (kinds.isEmpty() || kinds.contains(kind))) {
                    all.add(orderJson(o, today));
                }
            }
            return obj("list", page(all, c.param("page_no"), c.param("page_size")));
        }));
        http.route("POST", "getEntrustDetail", Envelopes.trade(c -> {
            User user = tradeUser(c, state);
            return detailJson(trades.order(user.userName, c.param("order_no")), user);
        }));

        // The grey market (DarkTradeApi): the session and trade token in headers, POST bodies signed.
        // The grey market's prices are market data: the session is enough.
        http.route("GET", "dark/ipo/quoteList", Envelopes.trade(c -> {
            state.userOf(c.header("QUARTZ-SESSION"));
            List<Object> result = new ArrayList<>();
            for (DarkProduct p : trades.darkProducts()) {
                if (p.tradingToday()) {
                    Instrument ins = market.get(p.assetId);
                    result.add(obj("assetId", p.assetId, "stkName", p.name, "price", Market.fmt(ins.price()),
                            "change", Market.fmt(ins.change()), "changePct", Market.ratio(ins.changePct()),
                            "lotSize", String.valueOf(p.lotSize), "status", "0", "stype", "1", "subStatus", "7"));
                }
            }
            return obj("result", result);
        }));
        http.route("GET", "dark/listPosition", Envelopes.trade(c -> {
            User user = darkUser(c, state);
            List<Object> result = new ArrayList<>();
            for (Map.Entry<String, BigDecimal[]> e : trades.darkHoldings(user.userName).entrySet()) {
                if (e.getValue()[0].signum() == 0) {
                    continue;
                }
                DarkProduct p = trades.darkProduct(e.getKey());
                BigDecimal qty = e.getValue()[0], cost = e.getValue()[1];
                BigDecimal price = new BigDecimal(Market.fmt(market.get(p.assetId).price()));
                BigDecimal value = price.multiply(qty), income = price.subtract(cost).multiply(qty);
                long pending = 0;
                for (Order o : trades.orders(user.userName, true)) {
                    pending += "2".equals(o.bs) && TradeState.PENDING.equals(o.status) && o.assetId.equals(p.assetId) ? o.amount : 0;
                }
                result.add(obj("stockCode", p.assetId, "stockName", p.name, "currency", "HKD",
                        "sumQty", qty.toPlainString(), "enableQty", qty.subtract(BigDecimal.valueOf(pending)).toPlainString(),
                        "costPrice", cost.toPlainString(), "stockPrice", price.toPlainString(), "marketValue", money(value),
                        "incomeBalance", money(income), "incomePercent", Market.ratio(income.doubleValue() / cost.multiply(qty).doubleValue())));
            }
            return obj("result", result);
        }));
        http.route("POST", "dark/entrustOrder", Envelopes.trade(c -> {
            User user = darkUser(c, state);
            JsonNode body = signed(c, user, state);
            Order o = trades.placeDark(user.userName, market, body.path("reqId").asText(), darkAsset(body.path("stockCode").asText()),
                    body.path("side").asText(), decimal(body.path("price").asText()), quantity(body.path("qty").asText()));
            return obj("entrustNo", o.entrustNo, "status", o.status);
        }));
        http.route("POST", "dark/cancelOrder", Envelopes.trade(c -> {
            User user = darkUser(c, state);
            JsonNode body = signed(c, user, state);
            Order o = trades.cancelDark(user.userName, body.path("reqId").asText(), body.path("entrustNo").asText());
            return obj("entrustNo", o.entrustNo, "status", o.status);
        }));
        // Grey-market orders of today: entrustStatus "2" pending, "1" done (filled or cancelled).
        http.route("GET", "dark/listEntrust", Envelopes.trade(c -> {
            User user = darkUser(c, state);
            String filter = c.param("entrustStatus", "");
            List<Object> result = new ArrayList<>();
            for (Order o : trades.orders(user.userName, true)) {
                boolean open = TradeState.PENDING.equals(o.status);
                if (filter.isEmpty() || "2".equals(filter) == open) {
                    result.add(darkJson(o));
                }
            }
            return obj("result", result);
        }));
        http.route("GET", "dark/historyEntrust", Envelopes.trade(c -> {
            User user = darkUser(c, state);
            List<Object> data = new ArrayList<>();
            for (Order o : trades.orders(user.userName, true)) {
                data.add(darkJson(o));
            }
            return obj("data", page(data, c.param("pageNo"), c.param("pageSize")));
        }));
    }

    /** The user of a trade call: its session's; where the call carries a trade token, it must be that user's. */
    static User tradeUser(Call c, ServerState state) {
        String token = c.param("token");
        User user = token == null ? state.userOf(c.param("session")) : state.tradeUserOf(c.param("session"), token);
        String account = c.param("fund_account");
        if (account != null && !account.isEmpty() && !account.equals(user.stockAccount)) {
            throw new ApiError(ERR_ACCOUNT, "fund account " + account + " is not yours");
        }
        return user;
    }

    private static User darkUser(Call c, ServerState state) {
        return state.tradeUserOf(c.header("QUARTZ-SESSION"), c.header("TOKEN"));
    }

    /**
     * The JSON body, once its SIGN matches: the upper-case hex SHA-1 of the session, each key and
     * value in key order, and the session again.
     */
    private static JsonNode signed(Call c, User user, ServerState state) throws Exception {
        String session = c.header("QUARTZ-SESSION");
        JsonNode body = c.json;
        if (body == null) {
            throw new ApiError(ERR_SIGN, "a JSON body is needed");
        }
        TreeSet<String> keys = new TreeSet<>();
        for (Iterator<String> it = body.fieldNames(); it.hasNext(); ) {
            keys.add(it.next());
        }
        StringBuilder text = new StringBuilder(session);
        for (String key : keys) {
            text.append(key).append(body.get(key).asText());
        }
        text.append(session);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        if (!hex.toString().equals(c.header("SIGN"))) {
            throw new ApiError(ERR_SIGN, "the request's signature does not match");
        }
        return body;
    }

    /** The stock of a call: its stock_code (leading zeros may be dropped) on its exchange_type. */
    private static Instrument instrument(Market market, Call c) {
        String code = c.param("stock_code", "");
        boolean hk = !"P".equals(c.param("exchange_type"));
        String assetId = hk ? String.format("%5s", code).replace(' ', '0') + ".HK" : code + ".US";
        Instrument ins = market.get(assetId);
        if (ins == null) {
            throw new ApiError(TradeState.ERR_ORDER, "no stock " + assetId);
        }
        return ins;
    }

    private static String darkAsset(String stockCode) {
        return stockCode.endsWith(".HK") ? stockCode : String.format("%5s", stockCode).replace(' ', '0') + ".HK";
    }

    private static Order own(TradeState trades, User user, String entrustNo) {
        return entrustNo == null || entrustNo.isEmpty() ? null : trades.order(user.userName, entrustNo);
    }

    private static boolean sameCode(String code, Order o) {
        return o.stockCode().equals(code) || o.stockCode().replaceFirst("^0+", "").equals(code.replaceFirst("^0+", ""));
    }

    private static String currency(Instrument ins) {
        return "HK".equals(ins.market) ? "HKD" : "USD";
    }

    private static String code(Instrument ins) {
        return ins.assetId.substring(0, ins.assetId.length() - 3);
    }

    private static long lots(BigDecimal cash, BigDecimal price, int lot) {
        if (cash.signum() <= 0 || price.signum() <= 0) {
            return 0;
        }
        long shares = cash.divide(price, 0, RoundingMode.DOWN).longValue();
        return shares / lot * lot;
    }

    private static BigDecimal decimal(String text) {
        try {
            return text == null || text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(TradeState.ERR_ORDER, "not a number: " + text);
        }
    }

    private static long quantity(String text) {
        BigDecimal q = decimal(text);
        if (q.signum() != 0 && q.stripTrailingZeros().scale() > 0) {
            throw new ApiError(TradeState.ERR_ORDER, "the quantity must be whole shares");
        }
        return q.longValue();
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String statusName(String status) {
        for (int i = 0; i < STATUS_NAMES.length; i += 2) {
            if (STATUS_NAMES[i].equals(status)) {
                return STATUS_NAMES[i + 1];
            }
        }
        return status;
    }

    private static List<Object> page(List<Object> all, String pageNo, String pageSize) {
        if (pageNo == null || pageSize == null || pageNo.isEmpty() || pageSize.isEmpty()) {
            return all;
        }
        int size = Integer.parseInt(pageSize), from = (Integer.parseInt(pageNo) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String time(String hhmmss) {
        return hhmmss == null ? "" : hhmmss.substring(0, 2) + ":" + hhmmss.substring(2, 4) + ":" + hhmmss.substring(4);
    }

    /** One order as Order and HisEntrust read it. */
    private static Map<String, Object> orderJson(Order o, String today) {
        return obj("entrust_no", o.entrustNo, "stock_code", o.stockCode(), "stock_name", o.name, "stock_namegb", o.name,
                "entrust_bs", o.bs, "exchange_type", o.exchangeType(), "entrust_prop", o.prop,
                "entrust_status", o.status, "status_name", statusName(o.status), "init_date", o.date,
                "entrust_date", o.date, "entrust_time", o.time, "entrust_price", o.price,
                "entrust_amount", o.amount, "business_amount", o.filled, "entrust_amount_rest",
                TradeState.PENDING.equals(o.status) ? o.amount - o.filled : 0,
                "business_price", o.fillPrice == null ? "0" : o.fillPrice.toPlainString(),
                "business_time", o.fillTime == null ? "" : o.fillTime, "curr_day", today.equals(o.date));
    }

    /** One order as OrderDetails reads it, with its fill. */
    private static Map<String, Object> detailJson(Order o, User user) {
        BigDecimal filledValue = o.fillPrice == null ? BigDecimal.ZERO : o.fillPrice.multiply(BigDecimal.valueOf(o.filled));
        List<Object> fills = new ArrayList<>();
        if (o.filled > 0) {
            fills.add(obj("businessAmount", String.valueOf(o.filled), "businessPrice", o.fillPrice.toPlainString(),
                    "businessBalance", money(filledValue), "businessTime", time(o.fillTime), "businessDate", o.date,
                    "entrustBs", o.bs, "stockCode", o.stockCode(), "exchangeType", o.exchangeType()));
        }
        String day = LocalDate.parse(o.date, DateTimeFormatter.BASIC_ISO_DATE).format(DateTimeFormatter.ISO_LOCAL_DATE);
        return obj("entrustNo", o.entrustNo, "orderNo", o.entrustNo, "fundAccount", user.stockAccount,
                "stockCode", o.stockCode(), "stockName", o.name, "stockNamegb", o.name, "entrustBs", o.bs,
                "exchangeType", o.exchangeType(), "entrustProp", "e".equals(o.prop) || "0".equals(o.prop) ? "LO" : o.prop,
                "entrustStatus", o.status, "statusName", statusName(o.status), "moneyType", o.currency(),
                "entrustAmount", String.valueOf(o.amount), "entrustPrice", o.price.toPlainString(),
                "entrustBalance", money(o.price.multiply(BigDecimal.valueOf(o.amount))),
                "businessAmount", String.valueOf(o.filled), "businessPrice", o.fillPrice == null ? "0" : o.fillPrice.toPlainString(),
                "businessBalance", money(filledValue), "restAmount", String.valueOf(TradeState.PENDING.equals(o.status) ? o.amount : 0),
                "entrustDate", day, "entrustTime", time(o.time), "initDate", o.date, "currDate", o.date,
                "currTime", time(o.time), "businessTime", o.fillTime == null ? "" : time(o.fillTime),
                "currDay", TradeState.today().format(DateTimeFormatter.BASIC_ISO_DATE).equals(o.date),
                "bargaindetailList", fills, "fareList", new ArrayList<>());
    }

    /** One grey-market order as OrderDarkResultBean and DarkHistoryEntrust read it. */
    private static Map<String, Object> darkJson(Order o) {
        String day = LocalDate.parse(o.date, DateTimeFormatter.BASIC_ISO_DATE).format(DateTimeFormatter.ISO_LOCAL_DATE);
        return obj("entrustNo", o.entrustNo, "stockCode", o.assetId, "stockName", o.name, "side", o.bs,
                "price", o.price.toPlainString(), "qty", String.valueOf(o.amount), "cumQty", String.valueOf(o.filled),
                "leavesQty", String.valueOf(TradeState.PENDING.equals(o.status) ? o.amount : 0),
                "avgPrice", o.fillPrice == null ? "0" : o.fillPrice.toPlainString(), "status", o.status,
                "statusName", statusName(o.status), "entrustTime", day + " " + time(o.time),
                "transactTime", o.fillTime == null ? "" : day + " " + time(o.fillTime));
    }
}
