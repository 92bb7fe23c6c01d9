// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;

/**
 * Stand-in server, area "alerts": each user's price alerts (RemindRetrofit) and the remind messages left when a price crosses one.
 */
public final class RemindRoutes {

    private RemindRoutes() {
    }

    public static void register(StandInServers servers) {
    }
}
