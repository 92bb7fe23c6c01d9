// Stand-in server (stubs/server): the tip banner of each page position (seed resources/tips.csv).
package server.state;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server: the tips the app's pages show on top (TipModel's business positions: 1 and 2
 * the HK and US market pages, 4 and 5 an HK and a US stock's detail, 6 the IPO page, 9 the
 * open-account tip of a stock's detail), each with its title, message and the path of the page
 * on this server it links to. Seeded from stubs/server/resources/tips.csv; a position with no
 * row has no tip.
 */
public class Tips {

    /** One tip, as the app's TipBean reads it (the page is a path on this server). */
    public static class Tip {
        public final String title;
        public final String message;
        public final String page;

        Tip(String title, String message, String page) {
            this.title = title;
            this.message = message;
            this.page = page;
        }
    }

    private final Map<String, Tip> byPosition = new ConcurrentHashMap<>();

    /** Seeds the tips from the data file (see stubs/server/resources/tips.csv). */
    public void load(Path file) {
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.startsWith("T,")) {
                    String[] f = line.split(",", 5);
                    byPosition.put(f[1], new Tip(f[2], f[4], f[3]));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The tip of the position, or null when it has none. */
    public Tip of(String position) {
        return position == null ? null : byPosition.get(position);
    }
}
