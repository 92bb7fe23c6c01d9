// Stand-in server (stubs/server): one HTTP request (query, form fields, JSON body, headers).
package server.http;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: one HTTP request, with its query and form fields merged into params and a JSON
 * body parsed when the request has one.
 */
public class Call {

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final JsonNode json;
    /** The request body as it came (a multipart upload keeps its bytes). */
    public final byte[] raw;
    private final HttpExchange exchange;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        String p = exchange.getRequestURI().getPath();
        this.path = p.replaceAll("^/+", "").replaceAll("/+$", "");
        parse(exchange.getRequestURI().getRawQuery());
        this.raw = read(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonNode parsed = null;
        if (type != null && type.contains("json") && !body.isEmpty()) {
            parsed = Json.MAPPER.readTree(body);
        } else if (!body.isEmpty() && (type == null || !type.startsWith("multipart/"))) {
            parse(body);
        }
        this.json = parsed;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
