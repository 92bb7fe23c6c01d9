// Stand-in server (stubs/server): sign-in, account info and market-data level routes (ApiService, BariteApi).
package server.routes;

import server.http.Call;
import server.http.HttpStandIn;
import server.state.ServerState;
import server.state.User;

import java.util.Map;

import static server.http.Json.obj;

/**
 * Stand-in server, area "user": sign-in to the app (ApiService), the trade login (TradeApi2 login,
 * the trade token), the account info and status, and the market-data levels (BariteApi mark/info),
 * which report none bought unless a test set them.
 */
public final class UserRoutes {

    private UserRoutes() {
    }

    public static void register(HttpStandIn http, ServerState state) {
        http.route("POST", "api/app/user/login", Envelopes.api(call -> {
            String session = state.login(call.param("user_name"), call.param("password"));
            User user = state.user(call.param("user_name"));
            Map<String, Object> body = userJson(user);
            body.put("session", session);
            body.put("loginUserName", user.userName);
            return body;
        }));
        // The trade server's login: the session (a public param) and the trade password give the trade token.
        http.route("POST", "login", Envelopes.trade(call ->
                obj("token", state.tradeLogin(call.param("session"), call.param("passwd")))));
        http.route("GET", "api/app/account/info", Envelopes.api(call -> userJson(sessionUser(call, state))));
        http.route("GET", "barite/mark/info", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            return obj("market_level_hk", user.marketLevelHk, "market_level_us", user.marketLevelUs,
                    "hk_expiring_timestamp", 0, "us_expiring_timestamp", 0);
        }));
    }

    public static User sessionUser(Call call, ServerState state) {
        return state.userOf(call.header("QUARTZ-SESSION"));
    }

    static Map<String, Object> userJson(User user) {
        return obj("user_id", user.userId, "nick_name", user.nickName, "phone", user.phone,
                "stock_account", user.stockAccount, "open_status", user.openStatus,
                "is_double_check", user.isDoubleCheck, "marketLevelHk", user.marketLevelHk,
                "marketLevelUs", user.marketLevelUs, "name", user.nickName);
    }
}
