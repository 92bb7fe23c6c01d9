// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import com.fasterxml.jackson.databind.JsonNode;

import server.StandInServers;
import server.http.Call;
import server.http.HttpStandIn;
import server.market.Instrument;
import server.market.Market;
import server.market.Quotes;
import server.state.Watchlists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.http.Json.obj;

/**
 * Stand-in server, area "watchlist": each user's follow groups and their stocks (SecurityApi
 * security/app/group/*, self/stocks/add, self/subStock/add, stock/quotes, stock/attention), the followed ids and the
 * browse history (BariteApi account/stock/query, as, gs) and the system notices
 * (app/querySystemNotice, closeSystemNotice), all from the state in server.state.Watchlists.
 */
public final class WatchlistRoutes {

    private WatchlistRoutes() {
    }

    public static void register(StandInServers servers) {
        Watchlists lists = servers.state.watchlists;
        lists.load(Market.locate(System.getProperty("stub.market.file")).resolveSibling("watchlist.csv"));
        HttpStandIn http = servers.http;
        Market market = servers.market;
        String app = "security/app/";
        http.route("GET", app + "group/follow", Envelopes.api(c -> {
            List<Object> system = new ArrayList<>();
            List<Object> custom = new ArrayList<>();
            for (Watchlists.Group g : lists.groups(user(c, servers))) {
                (g.flag == Watchlists.FLAG_SYSTEM ? system : custom).add(obj("code", g.flag, "groupName", g.name,
                        "groupId", g.id, "groupType", g.type));
            }
            List<Object> result = new ArrayList<>();
            result.add(obj("code", Watchlists.FLAG_SYSTEM, "groupList", system));
            result.add(obj("code", Watchlists.FLAG_CUSTOM, "groupList", custom));
            return obj("result", result);
        }));
        HttpStandIn.Route ownGroups = Envelopes.api(c -> {
            List<Object> result = new ArrayList<>();
            for (Watchlists.Group g : lists.groups(user(c, servers))) {
                if (g.flag == Watchlists.FLAG_CUSTOM) {
                    result.add(obj("groupId", g.id, "groupName", g.name));
                }
            }
            return obj("result", result);
        });
        http.route("GET", app + "group/children", ownGroups);
        http.route("GET", app + "group/all", ownGroups);
        http.route("GET", app + "group/stocks", Envelopes.api(c ->
                obj("result", lists.stocks(user(c, servers), groupId(c.param("groupId"))))));
        http.route("GET", app + "group/quotes", Envelopes.api(c ->
                obj("result", panels(market, lists.stocks(user(c, servers), groupId(c.param("groupId")))))));
        http.route("POST", app + "stock/quotes", Envelopes.api(c -> obj("result", panels(market, texts(c.json, "assetIds")))));
        http.route("GET", app + "stock/attention", Envelopes.api(c ->
                obj("optionalStatus", lists.followed(user(c, servers), c.param("symbolKey", "")) ? 1 : 0)));
        http.route("POST", app + "group/add", Envelopes.api(c ->
                obj("groupId", String.valueOf(lists.addGroup(user(c, servers), c.json.path("groupName").asText("")).id))));
        http.route("POST", app + "group/rename", Envelopes.api(c -> {
            lists.rename(user(c, servers), groupId(c.json.path("groupId").asText()), c.json.path("groupName").asText(""));
            return null;
        }));
        http.route("POST", app + "group/delete", Envelopes.api(c -> {
            lists.deleteGroups(user(c, servers), groupIds(c.json));
            return null;
        }));
        // The group order of GroupEditFragment: every group id, in the order the user left them.
        http.route("POST", app + "group/deleteBatch", Envelopes.api(c -> {
            lists.orderGroups(user(c, servers), groupIds(c.json));
            return null;
        }));
        http.route("POST", app + "group/assets/bind", Envelopes.api(c -> {
            lists.follow(user(c, servers), texts(c.json, "groupIds"), texts(c.json, "assetIds"));
            return null;
        }));
        http.route("POST", app + "self/stocks/add", Envelopes.api(c -> {
            lists.follow(user(c, servers), null, texts(c.json, "assetIds"));
            return null;
        }));
        // The stock of an IPO the user has just applied for joins the followed stocks.
        http.route("POST", app + "self/subStock/add", Envelopes.api(c -> {
            lists.follow(user(c, servers), null, java.util.Collections.singletonList(c.json.path("assetId").asText("")));
            return null;
        }));
        HttpStandIn.Route remove = Envelopes.api(c -> {
            lists.remove(user(c, servers), groupId(c.json.path("groupId").asText()), texts(c.json, "assetIds"));
            return null;
        });
        http.route("POST", app + "group/assets/remove", remove);
        http.route("POST", app + "group/assets/add", remove);
        http.route("POST", app + "group/stocks/add", Envelopes.api(c -> {
            lists.setStocks(user(c, servers), groupId(c.json.path("groupId").asText()), texts(c.json, "assetIds"));
            return null;
        }));

        http.route("GET", "barite/account/stock/query", Envelopes.api(c ->
                obj("asset_ids", lists.stocks(user(c, servers), lists.groups(user(c, servers)).get(0).id))));
        http.route("POST", "barite/account/stock/as", Envelopes.api(c -> {
            lists.addSkim(user(c, servers), c.param("stock_name", ""), c.param("stock_code", ""), c.param("stock_type", ""));
            return null;
        }));
        http.route("GET", "barite/account/stock/gs", Envelopes.api(c -> {
            List<Object> search = new ArrayList<>();
            for (String[] s : lists.skims(user(c, servers))) {
                search.add(obj("name", s[0], "code", s[1], "type", s[2]));
            }
            return obj("search", search);
        }));
        http.route("GET", "barite/app/querySystemNotice", Envelopes.api(c -> {
            List<Object> list = new ArrayList<>();
            for (Watchlists.Notice n : lists.notices(user(c, servers))) {
                list.add(obj("id", n.id, "clientType", n.clientType, "title", n.title, "content", n.content,
                        "urlTitle", n.urlTitle, "urlAddress", n.urlAddress, "enableState", 1));
            }
            return obj("noticeList", list);
        }));
        http.route("GET", "barite/app/closeSystemNotice", Envelopes.api(c -> {
            lists.closeNotice(user(c, servers), groupId(c.param("id")));
            return null;
        }));
    }

    /** The session's user; the app's barite client sends the session as "bs_session". */
    private static String user(Call call, StandInServers servers) {
        String session = call.header("QUARTZ-SESSION");
        return servers.state.userOf(session != null ? session : call.header("bs_session")).userName;
    }

    private static int groupId(String id) {
        try {
            return Integer.parseInt(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            throw new server.http.ApiError(Watchlists.ERR_GROUP, "no such group");
        }
    }

    private static List<Integer> groupIds(JsonNode json) {
        List<Integer> out = new ArrayList<>();
        for (String id : texts(json, "groupIds")) {
            out.add(groupId(id));
        }
        return out;
    }

    private static List<String> texts(JsonNode json, String name) {
        List<String> out = new ArrayList<>();
        if (json != null) {
            json.path(name).forEach(n -> out.add(n.asText()));
        }
        return out;
    }

    /** PanelBean quotes of the stocks, in their order; one the market does not quote keeps only its id. */
    private static List<Object> panels(Market market, List<String> assetIds) {
        List<Object> out = new ArrayList<>();
        synchronized (market) {
            for (String id : assetIds) {
                Instrument ins = market.get(id);
                Map<String, Object> panel = ins == null ? obj("assetId", id, "name", id) : Quotes.panel(ins);
                out.add(panel);
            }
        }
        return out;
    }
}
