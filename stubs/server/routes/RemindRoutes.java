// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import com.fasterxml.jackson.databind.JsonNode;

import server.StandInServers;
import server.http.ApiError;
import server.http.Call;
import server.market.Instrument;
import server.market.Market;
import server.state.Messages;
import server.state.Reminds;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.http.Json.obj;
import static server.http.Json.write;

/**
 * Stand-in server, area "alerts": each user's price alerts (RemindApi security/app/remind/detail,
 * save, delete, list) from server.state.Reminds, and the remind messages left when a price pushed
 * on the quote socket crosses one: a message of the quotation reminder type whose link opens the stock.
 */
public final class RemindRoutes {

    public static final int ERR_REMIND = 1501;

    private RemindRoutes() {
    }

    public static void register(StandInServers servers) {
        Reminds reminds = servers.state.reminds;
        Market market = servers.market;
        String app = "security/app/remind/";
        servers.http.route("POST", app + "detail", Envelopes.api(c ->
                bean(reminds.alert(user(c, servers), instrument(market, c.json).assetId), market)));
        servers.http.route("POST", app + "save", Envelopes.api(c -> {
            Instrument ins = instrument(market, c.json);
            List<Reminds.Item> items = new ArrayList<>();
            for (JsonNode n : c.json.path("items")) {
                Reminds.Item item = new Reminds.Item(n.path("condition").asInt(), n.path("action").asText(""), "");
                item.value = n.path("value").asText("").trim();
                item.status = n.path("status").asInt();
                if (item.status == 1 && !number(item.value)) {
                    throw new ApiError(ERR_REMIND, "Enter a value for each alert that is on");
                }
                items.add(item);
            }
            reminds.save(user(c, servers), ins.assetId, c.json.path("frequency").asInt(), items);
            return null;
        }));
        servers.http.route("POST", app + "delete", Envelopes.api(c -> {
            reminds.delete(user(c, servers), instrument(market, c.json).assetId);
            return null;
        }));
        servers.http.route("GET", app + "list", Envelopes.api(c -> {
            List<Object> list = new ArrayList<>();
            for (Reminds.Alert alert : reminds.list(user(c, servers))) {
                list.add(bean(alert, market));
            }
            return obj("subscribeList", list);
        }));
        for (String name : new String[]{"HK", "US"}) {
            servers.socket(name).onTick(() -> {
                for (Instrument ins : market.of(name)) {
                    double price;
                    double preClose;
                    synchronized (market) {
                        price = ins.price();
                        preClose = ins.preClose();
                    }
                    for (Reminds.Hit hit : reminds.pushed(ins.assetId, price, preClose)) {
                        leaveMessage(servers, ins, hit);
                    }
                }
            });
        }
    }

    /** The remind message of a hit alert; its link opens the stock's detail (WebRouter gotoStockDetail). */
    private static void leaveMessage(StandInServers servers, Instrument ins, Reminds.Hit hit) {
        String content = ins.name + " (" + ins.assetId + "): " + hit.item.desc.replace(" (%)", "") + " " + hit.item.value
                + (hit.item.condition == Reminds.CHANGE_PCT ? " %" : "") + ", now " + Market.fmt(hit.price);
        String link;
        try {
            link = "garrevio://gotoStockDetail/" + URLEncoder.encode(write(obj("assetId", ins.assetId, "stockName", ins.name)),
                    "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        servers.state.messages.add(hit.alert.userName, Messages.QUOTATION, "Price alert: " + ins.name, content).link = link;
    }

    /** StockRemindBean: the stock's quote and the alert's frequency and items. */
    private static Map<String, Object> bean(Reminds.Alert alert, Market market) {
        Instrument ins = market.get(alert.assetId);
        List<Object> items = new ArrayList<>();
        int sort = 0;
        for (Reminds.Item item : alert.items) {
            items.add(obj("id", ++sort, "sort", sort, "assetId", alert.assetId, "userId", alert.userName,
                    "condition", item.condition, "action", item.action, "desc", item.desc, "value", item.value,
                    "status", item.status, "frequency", alert.frequency));
        }
        synchronized (market) {
            return obj("assetId", ins.assetId, "stkName", ins.name, "price", Market.fmt(ins.price()),
                    "changePct", Market.ratio(ins.changePct()), "secType", ins.appType(), "secSType", ins.stype(),
                    "frequency", alert.frequency, "items", items);
        }
    }

    private static Instrument instrument(Market market, JsonNode json) {
        Instrument ins = json == null ? null : market.get(json.path("assetId").asText(null));
        if (ins == null) {
            throw new ApiError(ERR_REMIND, "No such stock");
        }
        return ins;
    }

    private static boolean number(String text) {
        try {
            return Double.parseDouble(text) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The session's user. */
    private static String user(Call call, StandInServers servers) {
        return servers.state.userOf(call.header("QUARTZ-SESSION")).userName;
    }
}
