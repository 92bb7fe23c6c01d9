// Stand-in server (stubs/server): the company data of the instrument detail (profile, reports, executives, splits, news).
package server.state;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the company data the detail's F10 screens read, loaded from its seed file
 * (stubs/server/resources/companies.csv): each company's profile, its reports (annual and interim,
 * newest first), executives, share splits, news and announcements.
 */
public class Companies {

    /** One report: the period it ends, the months it covers, its figures and its income by segment. */
    public static class Report {
        public String reportDate;
        public int coverMonths;
        public String currency;
        public double operatingIncome, operatingProfit, netProfit, eps, netAssetsPS, dividendPS;
        public final Map<String, Double> segments = new LinkedHashMap<>();
    }

    /** A news article or an announcement: its id, time (yyyyMMddHHmm), source and title. */
    public static class Article {
        public String assetId, artId, time, site, title;
    }

    private final Map<String, String[]> profiles = new LinkedHashMap<>();
    private final Map<String, List<Report>> reports = new LinkedHashMap<>();
    private final Map<String, List<String[]>> executives = new LinkedHashMap<>();
    private final Map<String, List<String[]>> splits = new LinkedHashMap<>();
    private final List<Article> news = new ArrayList<>();
    private final List<Article> announcements = new ArrayList<>();

    public Companies(Path file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            switch (f[0]) {
                case "P":
                    profiles.put(f[1], f);
                    break;
                case "R": {
                    Report r = new Report();
                    r.reportDate = f[2];
                    r.coverMonths = Integer.parseInt(f[3]);
                    r.currency = f[4];
                    r.operatingIncome = Double.parseDouble(f[5]);
                    r.operatingProfit = Double.parseDouble(f[6]);
                    r.netProfit = Double.parseDouble(f[7]);
                    r.eps = Double.parseDouble(f[8]);
                    r.netAssetsPS = Double.parseDouble(f[9]);
                    r.dividendPS = Double.parseDouble(f[10]);
                    for (String s : f[11].split(";")) {
                        String[] kv = s.split(":");
                        r.segments.put(kv[0], Double.parseDouble(kv[1]));
                    }
                    reports.computeIfAbsent(f[1], k -> new ArrayList<>()).add(r);
                    break;
                }
                case "E":
                    executives.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f);
                    break;
                case "X":
                    splits.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f);
                    break;
                case "N":
                case "A": {
                    Article a = new Article();
                    a.assetId = f[1];
                    a.artId = f[2];
                    a.time = f[3];
                    a.site = "N".equals(f[0]) ? f[4] : "";
                    a.title = "N".equals(f[0]) ? f[5] : f[4];
                    ("N".equals(f[0]) ? news : announcements).add(a);
                    break;
                }
                default:
                    break;
            }
        }
        for (List<Report> list : reports.values()) {
            list.sort(Comparator.comparing((Report r) -> r.reportDate).reversed());
        }
        news.sort(Comparator.comparing((Article a) -> a.time).reversed());
        announcements.sort(Comparator.comparing((Article a) -> a.time).reversed());
    }

    /** The profile row: P, assetId, companyName, isin, listingDate, founded, fiscalYearEnds, country, city, address, chairman, ceo, secretary, auditor, employees, phone, email, website, business. */
    public String[] profile(String assetId) {
        return profiles.get(assetId);
    }

    /** The reports, newest first (none for an unknown company). */
    public List<Report> reports(String assetId) {
        return reports.getOrDefault(assetId, new ArrayList<>());
    }

    /** The latest report covering that many months, or null. */
    public Report latest(String assetId, int coverMonths) {
        for (Report r : reports(assetId)) {
            if (r.coverMonths == coverMonths) {
                return r;
            }
        }
        return null;
    }

    /** The report a year before, covering the same months, or null. */
    public Report yearBefore(String assetId, Report report) {
        String date = (Integer.parseInt(report.reportDate.substring(0, 4)) - 1) + report.reportDate.substring(4);
        for (Report r : reports(assetId)) {
            if (r.coverMonths == report.coverMonths && r.reportDate.equals(date)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Earnings per share of the last twelve months: the last annual report, moved on by the
     * interim report after it against the interim a year earlier.
     */
    public double ttmEps(String assetId) {
        Report annual = latest(assetId, 12);
        Report interim = latest(assetId, 6);
        if (annual == null) {
            return 0;
        }
        if (interim == null || interim.reportDate.compareTo(annual.reportDate) < 0) {
            return annual.eps;
        }
        Report before = yearBefore(assetId, interim);
        return before == null ? annual.eps : annual.eps + interim.eps - before.eps;
    }

    /** Rows E, assetId, name, position, gender, age, education, salary, serviceDate, background. */
    public List<String[]> executives(String assetId) {
        return executives.getOrDefault(assetId, new ArrayList<>());
    }

    /** Rows X, assetId, reportDate, splitType, ratio, startDate, endDate, progress. */
    public List<String[]> splits(String assetId) {
        return splits.getOrDefault(assetId, new ArrayList<>());
    }

    /** The instrument's news, newest first, after the article lastId (all when it is empty). */
    public List<Article> news(String assetId, String lastId, int count) {
        return page(news, assetId, lastId, count);
    }

    public List<Article> announcements(String assetId, String lastId, int count) {
        return page(announcements, assetId, lastId, count);
    }

    /** A news article or announcement by its id, or null. */
    public Article article(String artId) {
        for (List<Article> list : java.util.Arrays.asList(news, announcements)) {
            for (Article a : list) {
                if (a.artId.equals(artId)) {
                    return a;
                }
            }
        }
        return null;
    }

    private static List<Article> page(List<Article> all, String assetId, String lastId, int count) {
        List<Article> out = new ArrayList<>();
        boolean started = lastId == null || lastId.isEmpty();
        for (Article a : all) {
            if (!a.assetId.equals(assetId)) {
                continue;
            }
            if (started && out.size() < count) {
                out.add(a);
            }
            started |= a.artId.equals(lastId);
        }
        return out;
    }
}
