// Stand-in server (stubs/server): ads, the app's newest release, statement e-mails, log settings and device reports.
package server.state;

import server.http.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static server.http.Json.obj;

/**
 * Stand-in server, area "shell": the ads of each position (none at start; a test adds them), the
 * newest release of the app (the version the app is built as, so no update at start), and the
 * statements sent to the users' bound e-mail addresses, the log settings sent to the app, and each
 * user's last device report.
 */
public class ShellState {

    /** The errno of a statement e-mail to a user with no address bound. */
    public static final int ERR_NO_EMAIL = 703;

    private final Map<String, List<Map<String, Object>>> ads = new ConcurrentHashMap<>();
    private final AtomicInteger adIds = new AtomicInteger();
    public volatile String releaseVersion = "1.0.0";
    public volatile String releaseNotes = "";
    public volatile boolean releaseForced;
    /** Sent statements, oldest first: {address, url, type, date}. */
    public final List<String[]> outbox = new CopyOnWriteArrayList<>();
    /** The log settings (LogConfigBean): how many log files the app keeps, and the size of each. */
    public volatile int logFileNumber = 5;
    public volatile int logFileSize = 1024;
    /** Each user's last device report (UserDevBody's fields), by user name. */
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();

    /** Adds an ad at the position (AdModel's codes) shown from start to end (epoch ms); page is a path on this server. */
    public Map<String, Object> addAd(String position, String title, long start, long end, String page) {
        String id = String.valueOf(adIds.incrementAndGet());
        Map<String, Object> ad = obj("id", id, "title", title, "describe", title, "startTime", start, "endTime", end,
                "imgUrl", "ad/" + position + "-" + id + ".png", "androidUrl", page);
        ads.computeIfAbsent(position, k -> new CopyOnWriteArrayList<>()).add(ad);
        return ad;
    }

    public void removeAds(String position) {
        ads.remove(position);
    }

    /** The position's ads that have not ended yet. */
    public List<Map<String, Object>> ads(String position, long now) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ad : ads.getOrDefault(position, new ArrayList<>())) {
            if ((Long) ad.get("endTime") > now) {
                out.add(ad);
            }
        }
        return out;
    }

    /** Update status for the app's version: "0" none, "1" a newer one, "2" a newer one that must be installed. */
    public String updateStatus(String appVersion) {
        if (compare(releaseVersion, appVersion) <= 0) {
            return "0";
        }
        return releaseForced ? "2" : "1";
    }

    /** Mails the statement to the user's bound address; refuses (703) when there is none. */
    public String sendStatement(User user, String url, String type, String date) {
        String address = user.email;
        if (address == null || address.isEmpty()) {
            throw new ApiError(ERR_NO_EMAIL, "No e-mail address is bound to your account: bind one first.");
        }
        outbox.add(new String[]{address, url, type, date});
        return "The statement of " + date + " was sent to " + address + ".";
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
