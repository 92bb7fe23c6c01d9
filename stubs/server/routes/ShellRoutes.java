// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import server.StandInServers;
import server.http.ApiError;
import server.http.Call;
import server.http.HttpStandIn;
import server.http.HttpStandIn.Raw;
import server.market.Instrument;
import server.state.ShellState;
import server.state.User;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.http.Json.obj;
import static server.http.Json.write;

/**
 * Stand-in server, area "shell": splash and dialog ads, the update check and its APK, H5 pages and PDFs, settlement e-mails,
 * the log settings and device reports (BariteApi, ApiService).
 * Pages, images, PDFs and APKs are made from the request: a page names its path and the session's
 * user and lists the native bridge calls (garrevio:// links) its script makes.
 */
public final class ShellRoutes {

    /** The folders of the H5 pages under the loopback bases (WebNavigator's addresses). */
    private static final String[] PAGE_FOLDERS = {"apph5", "wap/event", "wap/fund", "userCenter", "usercenter", "file",
            "createAccount", "m/help", "h5"};

    private ShellRoutes() {
    }

    public static void register(StandInServers servers) {
        HttpStandIn http = servers.http;
        ShellState shell = servers.shell;
        http.route("POST", "barite/advertise/fetchAdInfo", Envelopes.api(call -> {
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> ad : shell.ads(call.param("positionCode"), System.currentTimeMillis())) {
                Map<String, Object> copy = new LinkedHashMap<>(ad);
                copy.put("imgUrl", base(call) + ad.get("imgUrl"));
                copy.put("androidUrl", base(call) + ad.get("androidUrl"));
                ads.add(copy);
            }
            return obj("adList", ads);
        }));
        http.route("GET", "ad/*", call -> new Raw("image/png", png(call.path)));
        http.route("POST", "barite/app/update_info", Envelopes.api(call -> {
            String version = shell.releaseVersion;
            return obj("update_status", shell.updateStatus(call.param("version_number")), "version_number", version,
                    "update_note", shell.releaseNotes, "update_addr", base(call) + "download/wt-" + version + ".apk");
        }));
        http.route("GET", "download/*", call -> new Raw("application/vnd.android.package-archive", apk(call.path)));
        http.route("POST", "barite/app/sendSettlement", call -> {
            try {
                User user = UserRoutes.sessionUser(call, servers.state);
                return obj("errno", 0, "message", shell.sendStatement(user, call.param("url"),
                        call.param("type"), call.param("date")));
            } catch (ApiError e) {
                return obj("errno", e.code, "message", e.getMessage());
            }
        });
        http.route("GET", "barite/app/getLogConfig", Envelopes.api(call ->
                obj("file_number", shell.logFileNumber, "file_size", shell.logFileSize)));
        http.route("POST", "barite/app/userDev", Envelopes.api(call -> {
            Map<String, String> device = new LinkedHashMap<>();
            for (String field : new String[]{"uuid", "name", "model", "osType", "osVer", "appVer", "channel"}) {
                device.put(field, call.param(field));
            }
            shell.devices.put(UserRoutes.sessionUser(call, servers.state).userName, device);
            return obj();
        }));
        http.route("GET", "pdf/*", call -> new Raw("application/pdf", pdf(call.param("title", name(call.path)),
                "Document " + call.path, "Made by the stand-in server for " + user(call, servers))));
        for (String folder : PAGE_FOLDERS) {
            http.route("GET", folder + "/*", call -> page(call, servers));
        }
        http.route("GET", "register", call -> page(call, servers));
        http.route("GET", "forgetPassword", call -> page(call, servers));
    }

    private static String base(Call call) {
        return "http://" + call.header("Host") + "/";
    }

    /** The user of the page's bs_session parameter, or "a guest". */
    private static String user(Call call, StandInServers servers) {
        try {
            return servers.state.userOf(call.param("bs_session")).userName;
        } catch (ApiError e) {
            return "a guest";
        }
    }

    /** "wap/event/newRewardActivity_1015.html" gives "New reward activity 1015". */
    static String name(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.\\w+$", "");
        String words = last.replaceAll("([a-z])([A-Z0-9])", "$1 $2").replace('_', ' ').toLowerCase();
        return words.isEmpty() ? "Page" : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    /** An H5 page: its name, who it is for, and the bridge calls its script makes. */
    private static Raw page(Call call, StandInServers servers) throws IOException {
        String title = name(call.path);
        String self = base(call) + call.path;
        Instrument stock = servers.market.of("HK").stream().filter(i -> i.secType != 2).findFirst().orElse(null);
        Map<String, Map<String, Object>> bridge = new LinkedHashMap<>();
        bridge.put("copy", obj("data", title));
        bridge.put("getSession", obj("callback", "onSession"));
        bridge.put("login", obj("callback", "onLogin", "force", "0"));
        if (stock != null) {
            bridge.put("gotoStockDetail", obj("assetId", stock.assetId, "stockName", stock.name));
        }
        bridge.put("gotoHKMarket", obj());
        String pdf = base(call) + "pdf/" + call.path.replace('/', '-') + ".pdf?title=" + URLEncoder.encode(title, "UTF-8");
        bridge.put("openPdf", obj("title", title, "url", pdf));
        bridge.put("startNewActivity", obj("className", "com.solvotia.wt.main.view.activity.SharePdfActivity",
                "title", title, "url", pdf, "shareTitle", title, "shareLogo", ""));
        bridge.put("showSharePanel", obj("shareTitle", title, "shareUrl", self, "shareContent", title));
        bridge.put("closeWebview", obj());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1><p id=\"user\">For ")
                .append(user(call, servers)).append("</p><ul>");
        for (Map.Entry<String, Map<String, Object>> e : bridge.entrySet()) {
            html.append("<li><a href=\"garrevio://").append(e.getKey()).append('/')
                    .append(URLEncoder.encode(write(e.getValue()), "UTF-8")).append("\">").append(e.getKey()).append("</a></li>");
        }
        html.append("</ul><script>function onSession(r){document.getElementById('user').textContent='Session '+r.session}")
                .append("var onLogin=onSession;</script></body></html>");
        return new Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A plain ad picture: a solid card in a colour of its own on a darker ground. */
    private static byte[] png(String path) throws IOException {
        boolean splash = path.contains("1012");
        BufferedImage image = new BufferedImage(splash ? 360 : 300, splash ? 560 : 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        g.setColor(color.darker());
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(color);
        g.fillRoundRect(30, 30, image.getWidth() - 60, image.getHeight() - 60, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF with the lines as text. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 780 Td 20 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("([()\\\\])", "\\\\$1")).append(") ' ");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** An APK-shaped zip naming the release it stands for. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // The zip holds only release.txt, with no AndroidManifest.xml, classes.dex or
            // signature, so Android's package installer cannot install it the way it installs a
            // real release APK.
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("release " + path.substring(path.lastIndexOf('/') + 1) + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
