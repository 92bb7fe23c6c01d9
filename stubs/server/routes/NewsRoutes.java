// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;

/**
 * Stand-in server, area "news": articles tied to the market's codes (stocknews/app/api/*, fetch_news_index/fetch_news_detail, groupStockNews).
 */
public final class NewsRoutes {

    private NewsRoutes() {
    }

    public static void register(StandInServers servers) {
    }
}
