// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;

/**
 * Stand-in server, area "shell": splash and dialog ads, the update check and its APK, H5 pages and PDFs, settlement e-mails (BariteApi, ApiService).
 */
public final class ShellRoutes {

    private ShellRoutes() {
    }

    public static void register(StandInServers servers) {
    }
}
