// Stand-in server (stubs/server): one security of the market data file, with its live state.
package server.market;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in server: one security of the data file, with its daily history, its minute series of the
 * current day and the live fields that move with each tick.
 */
public class Instrument {

    public final String assetId;
    /** "HK" or "US". */
    public final String market;
    /** 1 stock, 2 index, 3 ETF or trust, 4 warrant or CBBC. */
    public final int secType;
    public final int lotSize;
    public final long sharesMillions;
    /** Industry name; empty for indices and ETFs. */
    public final String industry;
    public final String name;
    public final List<double[]> daily = new ArrayList<>();   // {yyyymmdd, open, high, low, close, volume}
    public final List<Double> minutePrices = new ArrayList<>();
    public final List<Long> minuteVolumes = new ArrayList<>();
    public int day;
    /** Ticks so far; each moves the last minute's price. */
    public long ticks;
    /** Earnings per share of the last annual report and of the last twelve months, and net assets per share (0 when unknown; the detail's company data sets them). */
    public double epsStatic, epsTtm, netAssetsPerShare;
    /** Trade-by-trade log of the current day: {millis, price, volume, direction(1 up 2 down 0 flat)}. */
    public final List<double[]> trades = new ArrayList<>();
    /** Board, chip, exchange and list tags (MAIN, GEM, BLUE, RED, NYSE, NASDAQ, AMEX, STAR, CHINA, FUND). */
    public final Set<String> tags = new HashSet<>();
    /** Concepts (labs) the security belongs to. */
    public final List<String> labs = new ArrayList<>();
    /** For an index or ETF: the tag, concept or industry whose members it holds. */
    public String holds = "";
    /** For a warrant or CBBC: the underlying, the kind (401 call, 402 put, 403 bull, 404 bear), strike and ratio. */
    public Instrument underlying;
    public int kind;
    public double strike;
    public double ratio;
    /** For IPO shares in the grey market: whether today is their grey-market day (null for any other security). */
    public java.util.function.BooleanSupplier greyToday;

    public Instrument(String assetId, int secType, int lotSize, long sharesMillions, String industry, String name) {
        this.assetId = assetId;
        this.market = assetId.endsWith(".HK") ? "HK" : "US";
        this.secType = secType;
        this.lotSize = lotSize;
        this.sharesMillions = sharesMillions;
        this.industry = industry;
        this.name = name;
    }

    public double preClose() {
        return daily.isEmpty() ? minutePrices.get(0) : daily.get(daily.size() - 1)[4];
    }

    public double price() {
        return minutePrices.get(minutePrices.size() - 1);
    }

    public double open() {
        return minutePrices.get(0);
    }

    public double high() {
        double h = Double.MIN_VALUE;
        for (double p : minutePrices) {
            h = Math.max(h, p);
        }
        return h;
    }

    public double low() {
        double l = Double.MAX_VALUE;
        for (double p : minutePrices) {
            l = Math.min(l, p);
        }
        return l;
    }

    public long volume() {
        long v = 0;
        for (long m : minuteVolumes) {
            v += m;
        }
        return v;
    }

    /** Sum of price times volume over the minutes. */
    public double turnover() {
        double t = 0;
        for (int i = 0; i < minutePrices.size(); i++) {
            t += minutePrices.get(i) * minuteVolumes.get(i);
        }
        return t;
    }

    public double change() {
        return price() - preClose();
    }

    /** As a ratio (0.0123 for 1.23 %): the app's percent formatters multiply by 100. */
    public double changePct() {
        return change() / preClose();
    }

    /** Whether the security carries the tag, belongs to the concept or is of the industry. */
    public boolean has(String tagOrIndustry) {
        return tags.contains(tagOrIndustry) || labs.contains(tagOrIndustry) || industry.equals(tagOrIndustry);
    }

    /**
     * The app's sub-type code (stype): 101 stock, 501 index, 302 HK ETF, 301 HK trust, 201 US ETF,
     * 401-404 warrants and CBBCs; its first digit is the app's security type.
     */
    public String stype() {
        switch (secType) {
            case 2:
                return "501";
            case 3:
                return "US".equals(market) ? "201" : tags.contains("FUND") ? "301" : "302";
            case 4:
                return String.valueOf(kind);
            default:
                return "101";
        }
    }

    /** The app's security type (first digit of stype): 1 stock, 3 ETF, 4 warrant, 5 index. */
    public int appType() {
        return stype().charAt(0) - '0';
    }

    /** A warrant's price for the underlying's price: intrinsic value per share plus a time value. */
    public double warrantPrice(double underlyingPrice) {
        double sign = kind == 401 || kind == 403 ? 1 : -1;
        double premium = (kind <= 402 ? 0.04 : 0.01) * underlyingPrice;
        return Math.max(0.01, (sign * (underlyingPrice - strike) + premium) / ratio);
    }
}
