// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;

/**
 * Stand-in server, area "assets": assets computed from cash, positions and prices; exchange, records, frozen assets, statements, client authorisation.
 */
public final class AssetRoutes {

    private AssetRoutes() {
    }

    public static void register(StandInServers servers) {
    }
}
