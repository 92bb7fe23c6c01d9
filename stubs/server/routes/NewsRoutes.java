// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import com.fasterxml.jackson.databind.JsonNode;
import server.StandInServers;
import server.http.ApiError;
import server.http.Call;
import server.http.HttpStandIn;
import server.http.HttpStandIn.Raw;
import server.market.Market;
import server.state.NewsDesk;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.http.Json.obj;

/**
 * Stand-in server, area "news": articles tied to the market's codes (stocknews/app/api/*, fetch_news_index/fetch_news_detail, groupStockNews).
 * The articles are server.state.NewsDesk's, seeded from stubs/server/resources/news.csv: the
 * important news (ApiService important_news, paged by the last article id, each linking to its
 * page stocknews/app/news/{artId}) and the flash news of the quotation gateway (fetch_news_index
 * paged by newsId, one item by fetch_news_detail); and the news of the stocks of a watch group
 * (BariteApi groupStockNews, server.state.Watchlists' groups).
 */
public final class NewsRoutes {

    private NewsRoutes() {
    }

    public static void register(StandInServers servers) {
        NewsDesk desk = new NewsDesk(Market.locate(System.getProperty("stub.market.file")).resolveSibling("news.csv"));
        HttpStandIn http = servers.http;
        http.route("POST", "stocknews/app/api/important_news", Envelopes.api(call -> {
            List<Object> list = new ArrayList<>();
            for (NewsDesk.Article a : desk.page("I", null, call.json.path("lastArtid").asText(""), call.json.path("count").asInt(30))) {
                list.add(information(call, a));
            }
            return obj("list", list);
        }));
        http.route("GET", "stocknews/app/news/*", call -> page(desk, call));
        http.function("fetch_news_index", Envelopes.quotation(call -> {
            JsonNode p = QuotationRoutes.params(call);
            List<Object> list = new ArrayList<>();
            for (NewsDesk.Article a : desk.page("F", null, p.path("newsId").isTextual() ? p.get("newsId").asText() : "", p.path("count").asInt(30))) {
                list.add(news(a));
            }
            return list;
        }));
        // The news of the stocks in one of the session user's watch groups (flag 1; other flags ask for notices).
        http.route("GET", "barite/account/stock/groupStockNews", Envelopes.api(call -> {
            if (!"1".equals(call.param("flag"))) {
                throw new ApiError(QuotationRoutes.ERR_NOT_FOUND, "only the news of a group are served");
            }
            String user = UserRoutes.sessionUser(call, servers.state).userName;
            List<String> stocks = servers.state.watchlists.stocks(user, Integer.parseInt(call.param("group_id", "0")));
            List<Object> list = new ArrayList<>();
            for (NewsDesk.Article a : desk.page(null, stocks, call.param("last_artid", ""), Integer.parseInt(call.param("count", "20")))) {
                Map<String, Object> row = information(call, a);
                row.put("timestamp", a.time);
                list.add(row);
            }
            return obj("list", list);
        }));
        http.function("fetch_news_detail", Envelopes.quotation(call -> news(article(desk, QuotationRoutes.params(call).path("artid").asText("")))));
    }

    private static NewsDesk.Article article(NewsDesk desk, String artId) {
        NewsDesk.Article a = desk.article(artId);
        if (a == null) {
            throw new ApiError(QuotationRoutes.ERR_NOT_FOUND, "no such article");
        }
        return a;
    }

    /** An InformationBean row: its time in seconds, its link the article's page on this server. */
    static Map<String, Object> information(Call call, NewsDesk.Article a) {
        return obj("artId", a.artId, "title", a.title, "site", a.site, "assetId", a.assetId, "logurl", "",
                "url", "http://" + call.header("Host") + "/stocknews/app/news/" + a.artId, "timestamp", a.time / 1000);
    }

    /** A News item of the quotation gateway: its date in epoch millis. */
    private static Map<String, Object> news(NewsDesk.Article a) {
        return obj("newsId", a.artId, "title", a.title, "media", a.site, "date", String.valueOf(a.time), "content", a.text);
    }

    /** The article's web page: its title, source and time, and its text. */
    private static Raw page(NewsDesk desk, Call call) {
        NewsDesk.Article a = article(desk, call.path.substring(call.path.lastIndexOf('/') + 1));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h1>"
                + a.title + "</h1><p>" + a.site + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(a.time))
                + "</p><p id=\"text\">" + a.text + "</p></body></html>";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
