// Stand-in server (stubs/server): the response envelopes the app's clients parse.
package server.routes;

import server.http.ApiError;
import server.http.HttpStandIn;

import static server.http.Json.obj;

/**
 * Stand-in server: the two response envelopes the app's clients parse. The app API (BaseResponse,
 * BariteHttpResult) is {errno, message, body}; the quotation gateway (QuotationHttpResult) is
 * {code, message, result:{data}}, or {code, message, result} for its no-data variant. The trade
 * servers (TradeHttpResult) are {errno, message, body} with errno a string, "0" when ok.
 */
public final class Envelopes {

    private Envelopes() {
    }

    public static HttpStandIn.Route api(HttpStandIn.Route route) {
        return call -> {
            try {
                return obj("errno", 0, "message", "ok", "body", route.handle(call));
            } catch (ApiError e) {
                return obj("errno", e.code, "message", e.getMessage());
            }
        };
    }

    public static HttpStandIn.Route trade(HttpStandIn.Route route) {
        return call -> {
            try {
                return obj("errno", "0", "message", "ok", "body", route.handle(call));
            } catch (ApiError e) {
                return obj("errno", String.valueOf(e.code), "message", e.getMessage());
            }
        };
    }

    public static HttpStandIn.Route quotation(HttpStandIn.Route route) {
        return call -> {
            try {
                return obj("code", 0, "message", "ok", "result", obj("data", route.handle(call)));
            } catch (ApiError e) {
                return obj("code", e.code, "message", e.getMessage());
            }
        };
    }

    public static HttpStandIn.Route quotationNoData(HttpStandIn.Route route) {
        return call -> {
            try {
                return obj("code", 0, "message", "ok", "result", route.handle(call));
            } catch (ApiError e) {
                return obj("code", e.code, "message", e.getMessage());
            }
        };
    }
}
