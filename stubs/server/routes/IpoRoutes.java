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
 * (getIPONumber, setIPOApply), the user's applications and their allotment. The state is {@link Ipos}.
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
        http.route("GET", "wap/ipo/*", c -> page(ipos, c));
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
