// Stand-in server (stubs/server): the HTTP server behind every base URL of the app's loopback server set.
package server.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP back-ends (every base URL of the loopback server set): one JDK
 * HttpServer on 127.0.0.1. Routes are "METHOD path" (path without leading slash; a last part "*" takes a path parameter); the quotation
 * gateway posts to its base URL ("/") and picks its function by the form field "method", so those are registered
 * by function name. Route classes in server.routes register theirs, one class per area.
 */
public class HttpStandIn {

    public interface Route {
        /** Returns the object written as the JSON response, or a Raw body sent as it is. */
        Object handle(Call call) throws Exception;
    }

    /** A response that is not JSON (a page, an image, a file), sent with its content type. */
    public static final class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> functions = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public void route(String method, String path, Route route) {
        routes.put(method + " " + path.replaceAll("^/+", ""), route);
    }

    /** The route registered for "METHOD path". */
    public Route route(String method, String path) {
        return routes.get(method + " " + path.replaceAll("^/+", ""));
    }

    /** A quotation-gateway function, as its "method" field names it (the "_us" form included). */
    public void function(String name, Route route) {
        functions.put(name, route);
    }

    public Route function(String name) {
        return functions.get(name);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        Object result = null;
        try {
            Call call = new Call(exchange);
            Route route = routes.get(call.method + " " + call.path);
            // "path/*" routes take any one last path part (a path parameter).
            int slash = call.path.lastIndexOf('/');
            if (route == null && slash > 0) {
                route = routes.get(call.method + " " + call.path.substring(0, slash) + "/*");
            }
            if (route == null && call.param("method") != null) {
                route = functions.get(call.param("method"));
            }
            if (route == null) {
                status = 404;
                body = Json.write(Json.obj("errno", 404, "message", "no route " + call.method + " /" + call.path));
            } else {
                result = route.handle(call);
                body = Json.write(result instanceof Raw ? null : result);
            }
        } catch (Exception e) {
            status = 500;
            body = Json.write(Json.obj("errno", 500, "message", String.valueOf(e)));
        }
        byte[] bytes = result instanceof Raw ? ((Raw) result).bytes : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", result instanceof Raw ? ((Raw) result).type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
