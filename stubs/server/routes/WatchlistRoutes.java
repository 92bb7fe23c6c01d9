// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;

/**
 * Stand-in server, area "watchlist": each user's follow groups and their stocks, system notices (SecurityApi, BariteApi account/stock/*).
 */
public final class WatchlistRoutes {

    private WatchlistRoutes() {
    }

    public static void register(StandInServers servers) {
    }
}
