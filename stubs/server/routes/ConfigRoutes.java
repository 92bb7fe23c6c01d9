// Stand-in server (stubs/server): routes of the remote app config (ConfigApi).
package server.routes;

import server.http.HttpStandIn;
import server.state.ServerState;

import java.util.HashMap;

import static server.http.Json.obj;

/**
 * Stand-in server, area "config": the remote app config (ConfigApi), answered without an envelope
 * as AppConfigResult {configurations, releaseKey}.
 */
public final class ConfigRoutes {

    private ConfigRoutes() {
    }

    public static void register(HttpStandIn http, ServerState state) {
        http.route("GET", "security/app/config/list",
                call -> obj("configurations", new HashMap<>(state.config), "releaseKey", state.releaseKey()));
    }
}
