// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;

/**
 * Stand-in server, area "trading": orders on the demo account (TradeApi2, DarkTradeApi with its SIGN, trade restrictions, cash accounts).
 */
public final class TradeRoutes {

    private TradeRoutes() {
    }

    public static void register(StandInServers servers) {
    }
}
