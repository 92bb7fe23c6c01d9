// Stand-in server (stubs/server): industries, concepts, boards and holdings computed from the market data.
package server.market;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the groupings of the market data. An industry or a concept (lab) is a sector
 * coded "<market>-<name>", whose members are the market's stocks of that industry or concept; its
 * change is the members' mean change and its lead stock the one that rose most. A list tab (a
 * board, chip list, exchange or ETF kind) selects securities by tag; an index or ETF holds the
 * stocks carrying its "holds" tag, weighted by market value.
 */
public final class Sectors {

    private Sectors() {
    }

    /** One industry or concept: its code, name and member stocks. */
    public static final class Sector {
        public final String code;
        public final String name;
        public final boolean lab;
        public final List<Instrument> members = new ArrayList<>();

        Sector(String code, String name, boolean lab) {
            this.code = code;
            this.name = name;
            this.lab = lab;
        }

        public double changePct() {
            double sum = 0;
            for (Instrument ins : members) {
                sum += ins.changePct();
            }
            return sum / members.size();
        }

        public Instrument lead() {
            Instrument lead = members.get(0);
            for (Instrument ins : members) {
                lead = ins.changePct() > lead.changePct() ? ins : lead;
            }
            return lead;
        }

        public int count(int sign) {
            int n = 0;
            for (Instrument ins : members) {
                n += (int) Math.signum(ins.change()) == sign ? 1 : 0;
            }
            return n;
        }
    }

    /** The market's industries (lab false) or concepts (lab true), in the order of the data file. */
    public static List<Sector> of(Market market, String name, boolean lab) {
        Map<String, Sector> sectors = new LinkedHashMap<>();
        for (Instrument ins : market.of(name)) {
            if (ins.secType != 1) {
                continue;
            }
            for (String s : lab ? ins.labs : ins.industry.isEmpty() ? new ArrayList<String>() : java.util.Collections.singletonList(ins.industry)) {
                sectors.computeIfAbsent(name + "-" + s, code -> new Sector(code, s, lab)).members.add(ins);
            }
        }
        return new ArrayList<>(sectors.values());
    }

    /** The sector of that code, or null. */
    public static Sector find(Market market, String name, boolean lab, String code) {
        for (Sector s : of(market, name, lab)) {
            if (s.code.equals(code)) {
                return s;
            }
        }
        return null;
    }

    /** Sectors by change: "A" ascending, else descending. */
    public static List<Sector> sorted(Market market, String name, boolean lab, String dir) {
        List<Sector> list = of(market, name, lab);
        Comparator<Sector> byChange = Comparator.comparingDouble(Sector::changePct);
        list.sort("A".equals(dir) ? byChange : byChange.reversed());
        return list;
    }

    /**
     * The securities of a list tab. Stocks, HK: 101 main board, 102 GEM, 103 all, 104 red chips,
     * 105 blue chips; US: 101 NYSE, 102 NASDAQ, 103 AMEX, 104 China concept, 105 star stocks.
     * ETFs: 302 HK ETFs, 301 HK trusts, 201 US ETFs.
     */
    public static List<Instrument> tab(Market market, String name, int tabId) {
        List<Instrument> list = new ArrayList<>();
        for (Instrument ins : market.of(name)) {
            boolean in;
            if (tabId == 302 || tabId == 301 || tabId == 201) {
                in = ins.secType == 3 && ins.stype().equals(String.valueOf(tabId));
            } else {
                String[] tags = "HK".equals(name) ? new String[]{"MAIN", "GEM", "", "RED", "BLUE"}
                        : new String[]{"NYSE", "NASDAQ", "AMEX", "CHINA", "STAR"};
                String tag = tabId >= 101 && tabId <= 105 ? tags[tabId - 101] : null;
                in = ins.secType == 1 && tag != null && (tag.isEmpty() ? !ins.tags.isEmpty() : ins.tags.contains(tag)); // "all": on a board (grey-market shares are not yet)
            }
            if (in) {
                list.add(ins);
            }
        }
        return list;
    }

    /** By change ("A" ascending, else descending) or, with byTurnover, by turnover descending. */
    public static List<Instrument> sort(List<Instrument> list, String dir, boolean byTurnover) {
        Comparator<Instrument> order = byTurnover ? Comparator.comparingDouble(Instrument::turnover).reversed()
                : "A".equals(dir) ? Comparator.comparingDouble(Instrument::changePct)
                : Comparator.comparingDouble(Instrument::changePct).reversed();
        List<Instrument> out = new ArrayList<>(list);
        out.sort(order);
        return out;
    }

    /** The stocks an index or ETF holds, biggest weight first. */
    public static List<Instrument> holdings(Market market, Instrument fund) {
        List<Instrument> list = new ArrayList<>();
        for (Instrument ins : market.of(fund.market)) {
            if (ins.secType == 1 && !fund.holds.isEmpty() && ins.has(fund.holds)) {
                list.add(ins);
            }
        }
        list.sort(Comparator.comparingDouble(Sectors::marketValue).reversed());
        return list;
    }

    public static double marketValue(Instrument ins) {
        return ins.price() * ins.sharesMillions;
    }

    /** A fund's weight in each industry of its holdings, biggest first. */
    public static Map<String, Double> industryWeights(Market market, Instrument fund) {
        Map<String, Double> weights = new LinkedHashMap<>();
        double total = 0;
        for (Instrument ins : holdings(market, fund)) {
            weights.merge(ins.industry, marketValue(ins), Double::sum);
            total += marketValue(ins);
        }
        Map<String, Double> sorted = new LinkedHashMap<>();
        final double sum = total;
        weights.entrySet().stream().sorted(Map.Entry.<String, Double>comparingByValue().reversed())
                .forEach(e -> sorted.put(e.getKey(), e.getValue() / sum));
        return sorted;
    }
}
