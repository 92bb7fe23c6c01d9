// Stand-in server (stubs/server) for the app's own back-ends: starts the HTTP stand-in and the
// HK/US quote socket servers on 127.0.0.1.
package server;

import server.http.HttpStandIn;
import server.market.Market;
import server.routes.AssetRoutes;
import server.routes.ConfigRoutes;
import server.routes.F10Routes;
import server.routes.FundRoutes;
import server.routes.IpoRoutes;
import server.routes.NewsRoutes;
import server.routes.QuotationRoutes;
import server.routes.RemindRoutes;
import server.routes.ShellRoutes;
import server.routes.TradeRoutes;
import server.routes.UserRoutes;
import server.routes.WatchlistRoutes;
import server.socket.QuoteSocketServer;
import server.state.ServerState;
import server.state.ShellState;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's own back-ends: starts, on 127.0.0.1, the HTTP server (every base URL of
 * the app's loopback server set) and the HK and US quote socket servers, sharing one in-memory
 * state and one market. Ports are a setting (0 picks a free port): main takes them as arguments
 * "httpPort hkPort usPort" or the system properties stub.http.port, stub.hk.port, stub.us.port
 * (defaults 18080, 18901, 18902); stub.market.file names another data file, stub.tick.ms the push
 * interval. Tests start it in-process with start(0, 0, 0).
 */
public final class StandInServers implements Closeable {

    public final ServerState state = new ServerState();
    public final ShellState shell = new ShellState();
    public final Market market;
    public final HttpStandIn http = new HttpStandIn();
    private final Map<String, QuoteSocketServer> sockets = new HashMap<>();
    private int httpPort;
    private int hkPort;
    private int usPort;

    private StandInServers(Market market) {
        this.market = market;
    }

    public static StandInServers start(int httpPort, int hkPort, int usPort) throws IOException {
        long tick = Long.getLong("stub.tick.ms", 1000L);
        StandInServers servers = new StandInServers(new Market(Market.locate(System.getProperty("stub.market.file"))));
        QuoteSocketServer hk = new QuoteSocketServer("HK", servers.market, tick);
        QuoteSocketServer us = new QuoteSocketServer("US", servers.market, tick);
        servers.sockets.put("HK", hk);
        servers.sockets.put("US", us);
        servers.state.loadAccounts(Market.locate(System.getProperty("stub.market.file")).resolveSibling("accounts.csv"));
        servers.state.loadLogin(Market.locate(System.getProperty("stub.market.file")).resolveSibling("login.csv"));
        UserRoutes.register(servers.http, servers.state);
        ConfigRoutes.register(servers.http, servers.state);
        QuotationRoutes.register(servers.http, servers.market, servers.sockets);
        F10Routes.register(servers.http, servers.market);
        // One routes class a feature area.
        ShellRoutes.register(servers);
        WatchlistRoutes.register(servers);
        TradeRoutes.register(servers);
        IpoRoutes.register(servers);
        AssetRoutes.register(servers);
        FundRoutes.register(servers);
        NewsRoutes.register(servers);
        RemindRoutes.register(servers);
        servers.hkPort = hk.start(hkPort);
        servers.usPort = us.start(usPort);
        servers.httpPort = servers.http.start(httpPort);
        return servers;
    }

    /** The quote socket server of a market ("HK" or "US"). */
    public QuoteSocketServer socket(String market) {
        return sockets.get(market);
    }

    public int httpPort() {
        return httpPort;
    }

    public int hkPort() {
        return hkPort;
    }

    public int usPort() {
        return usPort;
    }

    @Override
    public void close() {
        http.stop();
        for (QuoteSocketServer s : sockets.values()) {
            s.stop();
        }
    }

    public static void main(String[] args) throws Exception {
        int http = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.http.port", 18080);
        int hk = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stub.hk.port", 18901);
        int us = args.length > 2 ? Integer.parseInt(args[2]) : Integer.getInteger("stub.us.port", 18902);
        StandInServers servers = start(http, hk, us);
        System.out.println("stand-in servers on 127.0.0.1: http " + servers.httpPort() + ", hk socket "
                + servers.hkPort() + ", us socket " + servers.usPort() + "; user " + ServerState.DEMO_USER
                + " / " + ServerState.DEMO_PASSWORD);
        Thread.currentThread().join();
    }
}
