// Stand-in server (stubs/server): the news desk of the news tab (important news, flash news, news of given stocks).
package server.state;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in server: the articles of the news tab, loaded from its seed file
 * (stubs/server/resources/news.csv, written by news_gen.py): important articles (I) and flash news
 * (F), each tied to one of the market's codes, newest first; an article's time is its minutes
 * before the server started.
 */
public class NewsDesk {

    /** One article: its kind (I or F), id, time (epoch millis), source, stock, title and text. */
    public static class Article {
        public String kind, artId, site, assetId, title, text;
        public long time;
    }

    private final List<Article> articles = new ArrayList<>();

    public NewsDesk(Path file) {
        long now = System.currentTimeMillis();
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(",", 7);
                Article a = new Article();
                a.kind = f[0];
                a.artId = f[1];
                a.time = now - Long.parseLong(f[2]) * 60_000L;
                a.site = f[3];
                a.assetId = f[4];
                a.title = f[5];
                a.text = f[6];
                articles.add(a);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        articles.sort((x, y) -> Long.compare(y.time, x.time));
    }

    /**
     * One page of the articles of the kind (any kind when it is null), newest first, after the article lastId (from the
     * newest when it is empty or unknown); only those of the given stocks when stocks is not null.
     */
    public List<Article> page(String kind, Collection<String> stocks, String lastId, int count) {
        List<Article> out = new ArrayList<>();
        boolean started = lastId == null || lastId.isEmpty() || article(lastId) == null;
        for (Article a : articles) {
            if (kind != null && !a.kind.equals(kind) || stocks != null && !stocks.contains(a.assetId)) {
                continue;
            }
            if (started && out.size() < count) {
                out.add(a);
            }
            started |= a.artId.equals(lastId);
        }
        return out;
    }

    /** The article with the id, or null. */
    public Article article(String artId) {
        for (Article a : articles) {
            if (a.artId.equals(artId)) {
                return a;
            }
        }
        return null;
    }
}
