// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;
import server.http.ApiError;
import server.http.Call;
import server.http.HttpStandIn;
import server.market.Market;
import server.state.Ipos;
import server.state.ServerState;
import server.state.User;

import java.util.ArrayList;
import java.util.List;

import static server.http.Json.obj;

/**
 * Stand-in server, area "IPO": the IPOs (security/app/ipo/..., paged, with the caller's application
 * where the call has a session), the quantity ladder and applications on the trade server
 * (getIPONumber, setIPOApply), the user's applications and their allotment, the newest IPOs' table,
 * the IPO strategies and their entrustment, the IPO company pages, the user's applications in trade
 * (ipo/trading) and today's count of IPOs applying, balloting and listing (ipo/count). The state is {@link Ipos}.
 */
public final class IpoRoutes {

    private IpoRoutes() {
    }

    public static void register(StandInServers servers) {
        HttpStandIn http = servers.http;
        ServerState state = servers.state;
        Ipos ipos = Ipos.of(state);
        try {
            ipos.load(Market.locate(System.getProperty("stub.market.file")).resolveSibling("ipos.csv"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        state.config.put("financeIPOStatus", 1);
        http.route("GET", "security/app/ipo/list", Envelopes.api(c -> {
            List<Ipos.Ipo> all = ipos.list();
            String user = user(c, state);
            List<Object> data = new ArrayList<>();
            for (Ipos.Ipo ipo : page(all, c)) {
                data.add(ipos.info(ipo, user, c.header("Host")));
            }
            return obj("data", data, "total", all.size());
        }));
        http.route("GET", "security/app/ipo/info", Envelopes.api(c ->
                ipos.info(ipos.ipo(c.param("ipoCode", "")), user(c, state), c.header("Host"))));
        // Margin intentions are gathered for the IPOs about to open.
        http.route("GET", "security/app/ipo/intention", Envelopes.api(c -> {
            List<Object> data = new ArrayList<>();
            for (Ipos.Ipo ipo : ipos.list()) {
                if ("010".equals(ipo.subStatus())) {
                    data.add(obj("id", Integer.parseInt(ipo.code), "stockName", ipo.name, "stockIntroduce", ipo.summary,
                            "userIsSubmit", false));
                }
            }
            return obj("data", data, "dataTotal", data.size(), "pageNo", 1, "pageSize", data.size(), "pageTotal", 1);
        }));
        http.route("GET", "security/app/ipo/applied", Envelopes.api(c -> {
            List<Ipos.Application> all = ipos.applications(UserRoutes.sessionUser(c, state).userName);
            List<Object> data = new ArrayList<>();
            for (Ipos.Application a : page(all, c)) {
                data.add(Ipos.applied(a));
            }
            return obj("data", data);
        }));
        // The user's applications in trade (their IPO not listed yet) on the stock account asked, and the cash they hold.
        http.route("GET", "security/app/ipo/trading", Envelopes.api(c -> {
            User user = UserRoutes.sessionUser(c, state);
            if (!user.stockAccount.equals(c.param("stockAccount", ""))) {
                throw new ApiError(TradeRoutes.ERR_ACCOUNT, "stock account " + c.param("stockAccount", "") + " is not yours");
            }
            List<Ipos.Application> trading = ipos.trading(user.userName);
            java.math.BigDecimal total = trading.stream().map(a -> a.cash).reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add);
            return obj("ipo_count", trading.size(), "deposit_total", total.toPlainString(), "money_type", "HKD");
        }));
        // Today in the IPO calendar: how many IPOs take applications, publish their results (the ballot) and list.
        http.route("GET", "security/app/ipo/count", Envelopes.api(c -> {
            java.time.LocalDate today = java.time.LocalDate.now();
            List<Ipos.Ipo> all = ipos.list();
            return obj("apply_count", all.stream().filter(i -> "020".equals(i.subStatus())).count(),
                    "success_count", all.stream().filter(i -> i.cutoff().plusDays(2).equals(today)).count(),
                    "tradeing_count", all.stream().filter(i -> i.cutoff().plusDays(4).equals(today)).count());
        }));
        http.route("GET", "wap/ipo/*", c -> c.path.endsWith("intentionList.html") ? intentions(state) : page(ipos, c));
        // The newest IPOs, each at its stage and the day of it (appKey: how many, 0 for all).
        http.route("POST", "security/app/ipo/newest", Envelopes.api(c -> {
            int count = c.json == null ? 0 : c.json.path("appKey").asInt(0);
            List<Object> list = new ArrayList<>();
            for (Ipos.Ipo ipo : ipos.list()) {
                String sub = ipo.subStatus();
                java.time.LocalDate cutoff = ipo.cutoff();
                String[] stage = "010".equals(sub) ? new String[]{"Opens", String.valueOf(cutoff.minusDays(5))}
                        : "020".equals(sub) ? new String[]{"Closes", String.valueOf(cutoff)}
                        : "030".equals(sub) ? new String[]{"Results on", String.valueOf(cutoff.plusDays(2))}
                        : new String[]{"040".equals(sub) ? "Lists on" : "Listed on", String.valueOf(cutoff.plusDays(4))};
                list.add(0, obj("stock", ipo.code + " " + ipo.name, "status", stage[0], "date", stage[1]));
            }
            return obj("list", count > 0 ? list.subList(0, Math.min(count, list.size())) : list);
        }));
        // IPO strategies: the products, what one did for the user, and the user's entrustment.
        http.route("GET", "security/app/ipo/history", Envelopes.api(c -> {
            String user = UserRoutes.sessionUser(c, state).userName;
            List<Object> result = new ArrayList<>();
            for (Ipos.Strategy p : ipos.strategies()) {
                java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
                for (Ipos.Application a : ipos.applications(user, p)) {
                    sum = sum.add(Ipos.profit(a));
                }
                result.add(obj("productId", p.productId, "productName", p.name, "describe", p.describe,
                        "endDate", String.valueOf(java.time.LocalDate.now().plusDays(p.endOffset)), "sumPerformance", sum.toPlainString()));
            }
            return obj("result", result);
        }));
        http.route("GET", "security/app/ipo/qty", Envelopes.api(c -> {
            String user = UserRoutes.sessionUser(c, state).userName;
            Ipos.Strategy p = ipos.strategy(c.param("type", ""));
            List<Ipos.Application> list = ipos.applications(user, p);
            long allotted = list.stream().filter(a -> a.allotted > 0).count();
            java.math.BigDecimal profit = list.stream().map(Ipos::profit).reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add);
            return obj("entrustStatus", p.entrusted.contains(user) ? 1 : 0, "stkCount", String.valueOf(list.size()),
                    "qtyCount", String.valueOf(allotted), "qtyRate", list.isEmpty() ? "0" : String.valueOf(100.0 * allotted / list.size()),
                    "profit", profit.toPlainString(), "currency", "HKD");
        }));
        http.route("GET", "security/app/ipo/stocks", Envelopes.api(c -> {
            String user = UserRoutes.sessionUser(c, state).userName;
            List<Object> data = new ArrayList<>();
            for (Ipos.Application a : ipos.applications(user, ipos.strategy(c.param("sell_all_flg", "")))) {
                data.add(obj("stockCode", a.ipo.code, "stockName", a.ipo.name, "currency", "HKD", "applyQty", String.valueOf(a.quantity),
                        "applyBalance", a.amount.toPlainString(), "profit", Ipos.profit(a).toPlainString(),
                        "tradeDate", String.valueOf(a.ipo.cutoff().plusDays(4)), "returnDate", String.valueOf(a.ipo.cutoff().plusDays(2)),
                        "status", a.status, "statusRemark", Ipos.applied(a).get("stock_status_desc")));
            }
            int size = Math.max(1, Integer.parseInt(c.param("page_size", "10")));
            int from = (Math.max(1, Integer.parseInt(c.param("start_index", "1"))) - 1) * size;
            return obj("data", data.subList(Math.min(from, data.size()), Math.min(from + size, data.size())));
        }));
        // Ends the user's entrustment of a strategy (its applications stay).
        http.route("POST", "security/app/ipo/status", Envelopes.api(c -> {
            String user = UserRoutes.sessionUser(c, state).userName;
            Ipos.Strategy p = ipos.strategy(c.json == null ? "" : c.json.path("productId").asText());
            if (!p.entrusted.remove(user)) {
                throw new ApiError(Ipos.ERR_NO_APPLICATION, "you do not entrust " + p.name);
            }
            return "0";
        }));
        http.route("POST", "getIPONumber", Envelopes.trade(c -> {
            TradeRoutes.tradeUser(c, state);
            return obj("list", Ipos.ladder(ipos.ipo(c.param("stock_code", ""))));
        }));
        http.route("POST", "setIPOApply", Envelopes.trade(c -> {
            User user = TradeRoutes.tradeUser(c, state);
            Ipos.Application a = ipos.apply(user.userName, c.param("stock_code", ""), c.param("type", "0"),
                    c.param("quantity_apply", "0"), c.param("deposit_rate", ""), c.param("action_in", "0"));
            return obj("stock_code", a.ipo.code, "quantity_apply", String.valueOf(a.quantity), "cash", a.cash.toPlainString());
        }));
    }

    /** An IPO's company page (company_CODE.html): its name and what it does. */
    private static HttpStandIn.Raw page(Ipos ipos, Call c) {
        String code = c.path.replaceAll(".*company_(\\w+)\\.html$", "$1");
        Ipos.Ipo ipo = ipos.ipo(code);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + ipo.name + "</title></head><body><h1>"
                + ipo.name + " (" + ipo.code + ")</h1><p>" + ipo.summary + "</p></body></html>";
        return new HttpStandIn.Raw("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The IPO page's financing intentions page: its links open the detail of the IPO shares in today's grey market. */
    private static HttpStandIn.Raw intentions(ServerState state) throws java.io.IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Financing intentions</title>"
                + "</head><body><h1>Financing intentions</h1><p>In the grey market today:</p><ul>");
        for (server.state.TradeState.DarkProduct p : server.state.TradeState.of(state).darkProducts()) {
            if (p.tradingToday()) {
                html.append("<li><a href=\"garrevio://gotoStockDetail/").append(java.net.URLEncoder.encode(server.http.Json.write(
                        obj("assetId", p.assetId, "stockName", p.name)), "UTF-8")).append("\">").append(p.name).append("</a></li>");
            }
        }
        html.append("</ul></body></html>");
        return new HttpStandIn.Raw("text/html; charset=utf-8", html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The user of the call's session, or null for a call without one. */
    static String user(Call c, ServerState state) {
        try {
            return UserRoutes.sessionUser(c, state).userName;
        } catch (ApiError e) {
            return null;
        }
    }

    static <T> List<T> page(List<T> all, Call c) {
        int size = Math.max(1, Integer.parseInt(c.param("pageSize", "20")));
        int from = (Math.max(1, Integer.parseInt(c.param("pageNo", "1"))) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }
}
