// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;
import server.market.Market;
import server.state.Ipos;

import java.util.ArrayList;
import java.util.List;

import static server.http.Json.obj;

/**
 * Stand-in server, area "IPO": IPOs, applications and their allotment, IPO strategies. So far the
 * IPOs on offer (security/app/ipo/list, paged), which the HK market page's IPO calendar shows.
 */
public final class IpoRoutes {

    private IpoRoutes() {
    }

    public static void register(StandInServers servers) {
        Ipos ipos = new Ipos();
        try {
            ipos.load(Market.locate(System.getProperty("stub.market.file")).resolveSibling("ipos.csv"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        servers.http.route("GET", "security/app/ipo/list", Envelopes.api(c -> {
            List<Ipos.Ipo> open = ipos.open();
            int size = Math.max(1, Integer.parseInt(c.param("pageSize", "20")));
            int from = (Math.max(1, Integer.parseInt(c.param("pageNo", "1"))) - 1) * size;
            List<Object> data = new ArrayList<>();
            for (Ipos.Ipo ipo : open.subList(Math.min(from, open.size()), Math.min(from + size, open.size()))) {
                data.add(Ipos.info(ipo));
            }
            return obj("data", data, "total", open.size());
        }));
    }
}
