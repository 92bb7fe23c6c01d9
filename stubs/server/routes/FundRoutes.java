// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;

/**
 * Stand-in server, area "funds": public, private and cash funds (FinancialApi, with its SIGN), fund orders and positions.
 */
public final class FundRoutes {

    private FundRoutes() {
    }

    public static void register(StandInServers servers) {
    }
}
