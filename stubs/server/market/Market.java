// Stand-in server (stubs/server): the market data (data file, price ticks, time-sharing, K-lines, indicators).
package server.market;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in server: the market data. Loads the data file (stubs/server/resources/market.csv), keeps
 * each instrument's last day live (tick moves the last minute's price and adds a trade), and
 * computes everything the quotation functions answer from it: quotes, time-sharing, K-lines and
 * the MACD/KDJ/RSI/BOLL indicators of the daily history.
 */
public class Market {

    public static final String DEFAULT_FILE = "stubs/server/resources/market.csv";
    private static final ZoneId HK_ZONE = ZoneId.of("Asia/Hong_Kong");
    private static final ZoneId US_ZONE = ZoneId.of("America/New_York");

    private final Map<String, Instrument> instruments = new LinkedHashMap<>();
    private final Random random = new Random(7);

    public Market(Path file) throws IOException {
        Map<String, Double> bases = new LinkedHashMap<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", 4);
            switch (f[0]) {
                case "S": {
                    String[] s = line.split(",", 7);
                    instruments.put(s[1], new Instrument(s[1], Integer.parseInt(s[2]), Integer.parseInt(s[3]),
                            Long.parseLong(s[4]), s[5], s[6]));
                    break;
                }
                case "D": {
                    String[] d = line.split(",");
                    double[] row = new double[6];
                    for (int i = 0; i < 6; i++) {
                        row[i] = Double.parseDouble(d[i + 2]);
                    }
                    instruments.get(d[1]).daily.add(row);
                    break;
                }
                case "M": {
                    Instrument ins = instruments.get(f[1]);
                    ins.day = Integer.parseInt(f[2]);
                    for (String pair : f[3].trim().split(" ")) {
                        String[] pv = pair.split(":");
                        ins.minutePrices.add(Double.parseDouble(pv[0]));
                        ins.minuteVolumes.add(Long.parseLong(pv[1]));
                    }
                    break;
                }
                case "T": {
                    Instrument ins = instruments.get(f[1]);
                    for (String tag : line.substring(line.indexOf(',', 2) + 1).split(",")) {
                        if (tag.startsWith("lab=")) {
                            ins.labs.add(tag.substring(4));
                        } else if (tag.startsWith("holds=")) {
                            ins.holds = tag.substring(6);
                        } else {
                            ins.tags.add(tag);
                        }
                    }
                    break;
                }
                case "G":
                    bases.put(f[1], Double.parseDouble(f[2]));
                    break;
                case "W": {
                    String[] w = line.split(",");
                    Instrument ins = instruments.get(w[1]);
                    ins.underlying = instruments.get(w[2]);
                    ins.kind = Integer.parseInt(w[3]);
                    ins.strike = Double.parseDouble(w[4]);
                    ins.ratio = Double.parseDouble(w[5]);
                    break;
                }
                default:
                    break;
            }
        }
        for (Map.Entry<String, Double> base : bases.entrySet()) {
            walk(instruments.get(base.getKey()), base.getValue());
        }
        for (Instrument ins : instruments.values()) {
            if (ins.underlying != null) {
                derive(ins);
            }
        }
    }

    /** The first instrument of the market with a recorded history: its days and minutes set the calendar. */
    private Instrument reference(String market) {
        for (Instrument ins : instruments.values()) {
            if (ins.market.equals(market) && !ins.daily.isEmpty() && !ins.minutePrices.isEmpty()) {
                return ins;
            }
        }
        throw new IllegalStateException("no recorded history for " + market);
    }

    /**
     * Walks the history of an instrument that has only a base price, seeded by its id, over its
     * market's calendar: daily candles ending near the base price, then the current day's minutes.
     */
    private void walk(Instrument ins, double base) {
        Instrument ref = reference(ins.market);
        Random walk = new Random(ins.assetId.hashCode());
        double vol = ins.secType == 1 ? 0.02 : 0.01;
        double close = base * (1 + walk.nextGaussian() * 0.1);
        for (double[] day : ref.daily) {
            double open = round(close * (1 + walk.nextGaussian() * vol / 3), close);
            double next = round(open * (1 + walk.nextGaussian() * vol), close);
            double high = round(Math.max(open, next) * (1 + Math.abs(walk.nextGaussian()) * vol / 2), close);
            double low = round(Math.min(open, next) * (1 - Math.abs(walk.nextGaussian()) * vol / 2), close);
            ins.daily.add(new double[]{day[0], open, high, low, next, dayVolume(ins, walk)});
            close = next;
        }
        ins.day = ref.day;
        double price = close * (1 + walk.nextGaussian() * vol / 3);
        long perMinute = (long) dayVolume(ins, walk) / minutesOfDay(ins.market);
        for (int i = 0; i < ref.minutePrices.size(); i++) {
            price = round(price * (1 + walk.nextGaussian() * vol / 20), close);
            ins.minutePrices.add(price);
            ins.minuteVolumes.add(perMinute / 2 + (long) (walk.nextDouble() * perMinute));
        }
    }

    private static double dayVolume(Instrument ins, Random walk) {
        double shares = ins.sharesMillions > 0 ? ins.sharesMillions * 1e6 * 0.004 : 2e6;
        return Math.floor(shares * (0.5 + walk.nextDouble()));
    }

    /** A warrant's history and minutes follow its underlying's (high and low swap for puts and bears). */
    private void derive(Instrument w) {
        Instrument u = w.underlying;
        Random walk = new Random(w.assetId.hashCode());
        boolean up = w.kind == 401 || w.kind == 403;
        for (double[] k : u.daily) {
            double high = w.warrantPrice(up ? k[2] : k[3]);
            double low = w.warrantPrice(up ? k[3] : k[2]);
            w.daily.add(new double[]{k[0], warrant(w, k[1]), high, low, warrant(w, k[4]), Math.floor(5e6 * (0.5 + walk.nextDouble()))});
        }
        w.day = u.day;
        for (double p : u.minutePrices) {
            w.minutePrices.add(warrant(w, p));
            w.minuteVolumes.add(5000L + walk.nextInt(20000));
        }
    }

    private static double warrant(Instrument w, double underlyingPrice) {
        return Math.round(w.warrantPrice(underlyingPrice) * 1000) / 1000.0;
    }

    /** The data file: the given path, else the default one under the working directory or a parent. */
    public static Path locate(String path) {
        if (path != null && !path.isEmpty()) {
            return Paths.get(path);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve(DEFAULT_FILE);
            if (Files.exists(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        return Paths.get(DEFAULT_FILE);
    }

    public Instrument get(String assetId) {
        return assetId == null ? null : instruments.get(assetId);
    }

    public Collection<Instrument> all() {
        return instruments.values();
    }

    public List<Instrument> of(String market) {
        List<Instrument> list = new ArrayList<>();
        for (Instrument ins : instruments.values()) {
            if (ins.market.equals(market)) {
                list.add(ins);
            }
        }
        return list;
    }

    /** Moves every instrument of the market one step; the last minute takes the new price. */
    public synchronized void tick(String market) {
        for (Instrument ins : of(market)) {
            int last = ins.minutePrices.size() - 1;
            double old = ins.price();
            // A tick is a second of the last minute: it moves the price as a second of the day's
            // minutes does (these move about 0.08 % a minute), so that the last point keeps to the line.
            double price = ins.underlying != null ? warrant(ins, ins.underlying.price())
                    : round(old * (1 + random.nextGaussian() * 0.0001), old);
            // Its volume is a sixtieth of a usual minute's (the first minute's), give or take a half.
            // The minute keeps its last sixty ticks, the one a minute back leaving it, so that it
            // stays the size of the others.
            long volume = 1 + (long) (ins.minuteVolumes.get(0) / 60 * (0.5 + random.nextDouble()));
            long gone = ins.trades.size() >= 60 ? (long) ins.trades.get(ins.trades.size() - 60)[2] : 0;
            ins.minutePrices.set(last, price);
            ins.minuteVolumes.set(last, ins.minuteVolumes.get(last) + volume - gone);
            ins.ticks++;
            ins.trades.add(new double[]{minuteMillis(ins, last) + Math.min(59_000, ins.ticks * 1000 % 60_000),
                    price, volume, price > old ? 1 : price < old ? 2 : 0});
        }
    }

    private static double round(double value, double scale) {
        double step = scale >= 1000 ? 0.01 : scale >= 10 ? 0.001 * 10 : 0.001;
        return Math.round(value / step) * step;
    }

    /** Epoch millis of minute index i of the instrument's day (HK has a lunch break after 150). */
    public static long minuteMillis(Instrument ins, int i) {
        LocalDate date = LocalDate.parse(String.valueOf(ins.day), DateTimeFormatter.BASIC_ISO_DATE);
        return minuteMillis(ins.market, date, i);
    }

    static long minuteMillis(String market, LocalDate date, int i) {
        LocalTime open = LocalTime.of(9, 30);
        int offset = "HK".equals(market) && i >= 150 ? i + 60 : i;
        return date.atTime(open.plusMinutes(offset)).atZone("HK".equals(market) ? HK_ZONE : US_ZONE)
                .toInstant().toEpochMilli();
    }

    public static long dayMillis(String market, int yyyymmdd) {
        LocalDate date = LocalDate.parse(String.valueOf(yyyymmdd), DateTimeFormatter.BASIC_ISO_DATE);
        return date.atTime(16, 0).atZone("HK".equals(market) ? HK_ZONE : US_ZONE).toInstant().toEpochMilli();
    }

    public static int minutesOfDay(String market) {
        return "HK".equals(market) ? 330 : 390;
    }

    /** Time-sharing rows [millis, price, average, volume, open] of the current day. */
    public List<List<Object>> timeSharing(Instrument ins) {
        List<List<Object>> rows = new ArrayList<>();
        double amount = 0;
        long volume = 0;
        for (int i = 0; i < ins.minutePrices.size(); i++) {
            double p = ins.minutePrices.get(i);
            long v = ins.minuteVolumes.get(i);
            amount += p * v;
            volume += v;
            rows.add(row(minuteMillis(ins, i), fmt(p), fmt(volume == 0 ? p : amount / volume), v, ins.open()));
        }
        return rows;
    }

    /**
     * Rows of the four days before the current one, drawn from each day's open, high, low and
     * close, followed by the current day's rows.
     */
    public List<List<Object>> fiveDay(Instrument ins) {
        List<List<Object>> rows = new ArrayList<>();
        int n = minutesOfDay(ins.market);
        for (int d = Math.max(0, ins.daily.size() - 4); d < ins.daily.size(); d++) {
            double[] k = ins.daily.get(d);
            LocalDate date = LocalDate.parse(String.valueOf((long) k[0]), DateTimeFormatter.BASIC_ISO_DATE);
            double[] path = {k[1], k[2], k[3], k[4]};
            double amount = 0;
            long volume = 0;
            for (int i = 0; i < n; i++) {
                double t = i * 3.0 / (n - 1);
                int seg = Math.min(2, (int) t);
                double p = path[seg] + (path[seg + 1] - path[seg]) * (t - seg);
                long v = (long) (k[5] / n);
                amount += p * v;
                volume += v;
                rows.add(row(minuteMillis(ins.market, date, i), fmt(p), fmt(amount / volume), v, k[1]));
            }
        }
        rows.addAll(timeSharing(ins));
        return rows;
    }

    /** Daily candles of the history plus the current day, grouped by week ("W") or month ("M"). */
    public List<double[]> candles(Instrument ins, String type) {
        List<double[]> days = new ArrayList<>(ins.daily);
        days.add(new double[]{ins.day, ins.open(), ins.high(), ins.low(), ins.price(), ins.volume()});
        if (!"W".equals(type) && !"M".equals(type)) {
            return days;
        }
        List<double[]> out = new ArrayList<>();
        double[] cur = null;
        long curKey = -1;
        for (double[] d : days) {
            LocalDate date = LocalDate.parse(String.valueOf((long) d[0]), DateTimeFormatter.BASIC_ISO_DATE);
            long key = "W".equals(type) ? date.toEpochDay() / 7 : date.getYear() * 12L + date.getMonthValue();
            if (cur == null || key != curKey) {
                cur = d.clone();
                out.add(cur);
                curKey = key;
            } else {
                cur[0] = d[0];
                cur[2] = Math.max(cur[2], d[2]);
                cur[3] = Math.min(cur[3], d[3]);
                cur[4] = d[4];
                cur[5] += d[5];
            }
        }
        return out;
    }

    /**
     * K-line rows as KQuotationBean reads them: [millis, open, high, low, close, volume, amount,
     * ma5, ma10, ma20, -, -, previous close, turnover rate, change].
     */
    public List<List<Object>> kline(Instrument ins, String type, int count) {
        List<double[]> c = candles(ins, type);
        List<List<Object>> rows = new ArrayList<>();
        for (int i = 0; i < c.size(); i++) {
            double[] k = c.get(i);
            double prev = i == 0 ? k[1] : c.get(i - 1)[4];
            double rate = ins.sharesMillions == 0 ? 0 : k[5] / (ins.sharesMillions * 1e6) * 100;
            rows.add(row(dayMillis(ins.market, (int) k[0]), fmt(k[1]), fmt(k[2]), fmt(k[3]), fmt(k[4]),
                    (long) k[5], fmt(k[5] * (k[1] + k[4]) / 2), ma(c, i, 5), ma(c, i, 10), ma(c, i, 20), "", "",
                    fmt(prev), fmt(rate), fmt(k[4] - prev)));
        }
        return last(rows, count);
    }

    private static double ma(List<double[]> c, int i, int n) {
        if (i + 1 < n) {
            return 0;
        }
        double sum = 0;
        for (int j = i - n + 1; j <= i; j++) {
            sum += c.get(j)[4];
        }
        return Double.parseDouble(fmt(sum / n));
    }

    /** [millis, dif, dea, macd] with EMA 12/26 and signal 9. */
    public List<List<Object>> macd(Instrument ins, String type, int count) {
        List<double[]> c = candles(ins, type);
        List<List<Object>> rows = new ArrayList<>();
        double e12 = 0, e26 = 0, dea = 0;
        for (int i = 0; i < c.size(); i++) {
            double close = c.get(i)[4];
            e12 = i == 0 ? close : e12 + (close - e12) * 2 / 13;
            e26 = i == 0 ? close : e26 + (close - e26) * 2 / 27;
            double dif = e12 - e26;
            dea = dea + (dif - dea) * 2 / 10;
            rows.add(row(dayMillis(ins.market, (int) c.get(i)[0]), fmt(dif), fmt(dea), fmt(2 * (dif - dea))));
        }
        return last(rows, count);
    }

    /** [millis, k, d, j] with RSV over 9 periods and 3-period smoothing. */
    public List<List<Object>> kdj(Instrument ins, String type, int count) {
        List<double[]> c = candles(ins, type);
        List<List<Object>> rows = new ArrayList<>();
        double k = 50, d = 50;
        for (int i = 0; i < c.size(); i++) {
            double hi = Double.MIN_VALUE, lo = Double.MAX_VALUE;
            for (int j = Math.max(0, i - 8); j <= i; j++) {
                hi = Math.max(hi, c.get(j)[2]);
                lo = Math.min(lo, c.get(j)[3]);
            }
            double rsv = hi == lo ? 50 : (c.get(i)[4] - lo) / (hi - lo) * 100;
            k = (2 * k + rsv) / 3;
            d = (2 * d + k) / 3;
            rows.add(row(dayMillis(ins.market, (int) c.get(i)[0]), fmt(k), fmt(d), fmt(3 * k - 2 * d)));
        }
        return last(rows, count);
    }

    /** [millis, rsi6, rsi12, rsi24] (Wilder smoothing). */
    public List<List<Object>> rsi(Instrument ins, String type, int count) {
        List<double[]> c = candles(ins, type);
        int[] periods = {6, 12, 24};
        double[] up = new double[3], down = new double[3];
        List<List<Object>> rows = new ArrayList<>();
        for (int i = 0; i < c.size(); i++) {
            double diff = i == 0 ? 0 : c.get(i)[4] - c.get(i - 1)[4];
            Object[] r = new Object[4];
            r[0] = dayMillis(ins.market, (int) c.get(i)[0]);
            for (int p = 0; p < 3; p++) {
                up[p] = (up[p] * (periods[p] - 1) + Math.max(diff, 0)) / periods[p];
                down[p] = (down[p] * (periods[p] - 1) + Math.max(-diff, 0)) / periods[p];
                r[p + 1] = fmt(up[p] + down[p] == 0 ? 50 : up[p] / (up[p] + down[p]) * 100);
            }
            rows.add(row(r));
        }
        return last(rows, count);
    }

    /** [millis, upper, middle, lower]: 20-period mean and two standard deviations. */
    public List<List<Object>> boll(Instrument ins, String type, int count) {
        List<double[]> c = candles(ins, type);
        List<List<Object>> rows = new ArrayList<>();
        for (int i = 0; i < c.size(); i++) {
            int from = Math.max(0, i - 19);
            double sum = 0;
            for (int j = from; j <= i; j++) {
                sum += c.get(j)[4];
            }
            double mid = sum / (i - from + 1);
            double var = 0;
            for (int j = from; j <= i; j++) {
                var += Math.pow(c.get(j)[4] - mid, 2);
            }
            double sd = Math.sqrt(var / (i - from + 1));
            rows.add(row(dayMillis(ins.market, (int) c.get(i)[0]), fmt(mid + 2 * sd), fmt(mid), fmt(mid - 2 * sd)));
        }
        return last(rows, count);
    }

    private static <T> List<T> last(List<T> rows, int count) {
        return count <= 0 || count >= rows.size() ? rows : new ArrayList<>(rows.subList(rows.size() - count, rows.size()));
    }

    static List<Object> row(Object... values) {
        List<Object> list = new ArrayList<>();
        for (Object v : values) {
            list.add(v);
        }
        return list;
    }

    /** A ratio such as a change percentage, to five places. */
    public static String ratio(double value) {
        return places(value, 5);
    }

    public static String fmt(double value) {
        return places(value, 3);
    }

    /** [value] to [n] decimal places, trailing zeros (and a bare point) dropped. */
    private static String places(double value, int n) {
        String s = String.format(java.util.Locale.ROOT, "%." + n + "f", value);
        s = s.replaceAll("0+$", "");
        s = s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
        return "-0".equals(s) ? "0" : s;
    }
}
