// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;

/**
 * Stand-in server, area "IPO": IPOs, applications and their allotment, IPO strategies.
 */
public final class IpoRoutes {

    private IpoRoutes() {
    }

    public static void register(StandInServers servers) {
    }
}
