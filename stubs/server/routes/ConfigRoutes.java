// Stand-in server (stubs/server): routes of the remote app config (ConfigApi) and the pages' tips (BariteApi mark/message).
package server.routes;

import server.http.HttpStandIn;
import server.market.Market;
import server.state.ServerState;
import server.state.Tips;

import java.util.HashMap;

import static server.http.Json.obj;

/**
 * Stand-in server, area "config": the remote app config (ConfigApi), answered without an envelope
 * as AppConfigResult {configurations, releaseKey}; and the tip of a page position (BariteApi
 * mark/message?business_position=N) as TipBean {title, message, url}, from server.state.Tips,
 * its url a page this server serves (an empty tip for a position with none).
 */
public final class ConfigRoutes {

    private ConfigRoutes() {
    }

    public static void register(HttpStandIn http, ServerState state) {
        http.route("GET", "security/app/config/list",
                call -> obj("configurations", new HashMap<>(state.config), "releaseKey", state.releaseKey()));
        state.tips.load(Market.locate(System.getProperty("stub.market.file")).resolveSibling("tips.csv"));
        http.route("GET", "barite/mark/message", Envelopes.api(call -> {
            Tips.Tip tip = state.tips.of(call.param("business_position"));
            return tip == null ? obj() : obj("title", tip.title, "message", tip.message,
                    "url", "http://" + call.header("Host") + "/" + tip.page);
        }));
    }
}
