// Stand-in server (stubs/server): the JSON shapes of the app's quotation beans.
package server.market;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.http.Json.obj;
import static server.market.Market.fmt;
import static server.market.Market.ratio;
import static server.market.Market.row;

/**
 * Stand-in server: the JSON shapes of the quotation beans (PanelBean, NewPanelBean, IndexBean rows,
 * BuyAndSellBean, TradeByTradeApiBean ...), built from an instrument's live state. Shared by the
 * HTTP quotation functions and the socket pushes.
 */
public final class Quotes {

    private Quotes() {
    }

    /** PanelBean. */
    public static Map<String, Object> panel(Instrument ins) {
        Map<String, Object> m = obj("assetId", ins.assetId, "assetType", ins.secType, "name", ins.name,
                "stkName", ins.name, "stype", stype(ins), "secSType", stype(ins),
                "ts", String.valueOf(lastMillis(ins)), "price", fmt(ins.price()), "open", fmt(ins.open()),
                "high", fmt(ins.high()), "low", fmt(ins.low()), "change", fmt(ins.change()),
                "changePct", ratio(ins.changePct()), "volume", String.valueOf(ins.volume()),
                "turnOver", fmt(ins.turnover()), "preClose", fmt(ins.preClose()), "prevClose", fmt(ins.preClose()),
                "lotSize", String.valueOf(ins.lotSize), "status", 0, "sessionStatus", 1,
                "lastTime", String.valueOf(lastMillis(ins)), "isTradeDay", "1");
        if (ins.sharesMillions > 0) {
            m.put("totalVal", fmt(ins.price() * ins.sharesMillions * 1e6));
            m.put("turnRate", fmt(ins.volume() / (ins.sharesMillions * 1e6) * 100));
        }
        if (ins.greyToday != null && ins.greyToday.getAsBoolean()) {
            m.put("subStatus", "7"); // trading in the grey market (the HK panel's sub-market 1 reads it)
        }
        if (ins.underlying != null) {
            m.put("targetAssetId", ins.underlying.assetId);
        }
        if (ins.epsStatic != 0) {
            // "static/ttm" P/E, and P/B, at the live price
            m.put("pe", fmt(ins.price() / ins.epsStatic) + "/" + fmt(ins.price() / ins.epsTtm));
            m.put("pb", fmt(ins.price() / ins.netAssetsPerShare));
        }
        return m;
    }

    /** NewPanelBean: the detail page's quote. */
    public static Map<String, Object> detail(Instrument ins) {
        double amplitude = (ins.high() - ins.low()) / ins.preClose() * 100;
        Map<String, Object> m = obj("assetId", ins.assetId, "stkName", ins.name, "stkEngName", ins.name,
                "secType", stype(ins), "stype", stype(ins),
                "price", fmt(ins.price()), "lastPrice", fmt(ins.price()), "open", fmt(ins.open()),
                "high", fmt(ins.high()), "low", fmt(ins.low()), "prevClose", fmt(ins.preClose()),
                "change", fmt(ins.change()), "changePct", ratio(ins.changePct()), "amplitude", fmt(amplitude),
                "avgPrice", fmt(ins.volume() == 0 ? ins.price() : ins.turnover() / ins.volume()),
                "volume", String.valueOf(ins.volume()), "totalVolume", String.valueOf(ins.volume()),
                "turnOver", fmt(ins.turnover()), "lotSize", String.valueOf(ins.lotSize),
                "currency", "HK".equals(ins.market) ? "HKD" : "USD", "status", "0", "isTradeDay", "1",
                "ts", String.valueOf(lastMillis(ins)), "updateTime", String.valueOf(lastMillis(ins)));
        if (ins.sharesMillions > 0) {
            m.put("totalVal", fmt(ins.price() * ins.sharesMillions * 1e6));
            m.put("turnRate", fmt(ins.volume() / (ins.sharesMillions * 1e6) * 100));
        }
        return m;
    }

    /**
     * The app's sub-type code of the instrument (StockCodeHelper.getCodeId): its first digit is the
     * type the app reads back (1 stock, 3 ETF, 4 warrant, 5 index).
     */
    public static String stype(Instrument ins) {
        return ins.stype();
    }

    /** IndexBean row: [assetId, name, price, change, changePct, stype]. */
    public static List<Object> indexRow(Instrument ins) {
        return row(ins.assetId, ins.name, fmt(ins.price()), fmt(ins.change()), ratio(ins.changePct()), stype(ins));
    }

    /** Ranking row: [assetId, name, price, change, changePct, turnover]. */
    public static List<Object> rankRow(Instrument ins) {
        return row(ins.assetId, ins.name, fmt(ins.price()), fmt(ins.change()), ratio(ins.changePct()),
                fmt(ins.turnover()));
    }

    /**
     * ConceptIndustryBean row: [code, name, changePct, lead name, lead assetId, lead changePct,
     * lead price, lead type, "lab" or "indu"].
     */
    public static List<Object> sectorRow(Sectors.Sector s) {
        Instrument lead = s.lead();
        return row(s.code, s.name, ratio(s.changePct()), lead.name, lead.assetId, ratio(lead.changePct()),
                fmt(lead.price()), String.valueOf(lead.appType()), s.lab ? "lab" : "indu");
    }

    /**
     * MarketIndexBean of the market: its indices, and as labels the three industries and the three
     * concepts that rose most.
     */
    public static Map<String, Object> marketIndex(Market market, String name) {
        List<Object> idxs = new ArrayList<>();
        for (Instrument ins : market.of(name)) {
            if (ins.secType == 2) {
                idxs.add(indexRow(ins));
            }
        }
        List<Object> labels = new ArrayList<>();
        for (boolean lab : new boolean[]{false, true}) {
            List<Sectors.Sector> sectors = Sectors.sorted(market, name, lab, "D");
            for (Sectors.Sector s : sectors.subList(0, Math.min(3, sectors.size()))) {
                labels.add(sectorRow(s));
            }
        }
        return obj("idxs", idxs, "induLabs", labels);
    }

    /**
     * BuyAndSellBean: count levels each side around the last price, one price step apart, with
     * quantities that follow the instrument's recent volume.
     */
    public static Map<String, Object> bidAsk(Instrument ins, int count) {
        double step = ins.price() >= 1000 ? 0.5 : ins.price() >= 100 ? 0.2 : ins.price() >= 10 ? 0.02 : 0.001;
        long base = Math.max(1, ins.minuteVolumes.get(ins.minuteVolumes.size() - 1) / 10);
        List<Object> asks = new ArrayList<>();
        List<Object> bids = new ArrayList<>();
        for (int i = 1; i <= Math.max(1, count); i++) {
            long qty = base * (i + ins.ticks % 3) / Math.max(1, ins.lotSize) * Math.max(1, ins.lotSize);
            asks.add(obj("ask", fmt(ins.price() + step * i), "askQty", String.valueOf(qty), "sign", "1",
                    "num", String.valueOf(i + 1)));
            bids.add(obj("bid", fmt(ins.price() - step * (i - 1)), "bidQty", String.valueOf(qty), "sign", "1",
                    "num", String.valueOf(i + 2)));
        }
        return obj("assetId", ins.assetId, "lotSize", String.valueOf(ins.lotSize), "asks", asks, "bids", bids);
    }

    /** TradeByTradeApiBean: the trades from index back (newest first), count of them. */
    public static Map<String, Object> trades(Instrument ins, int index, int count) {
        List<Object> txs = new ArrayList<>();
        List<double[]> all = ins.trades;
        int from = all.size() - 1 - Math.max(0, index);
        for (int i = from; i >= 0 && txs.size() < Math.max(1, count); i--) {
            double[] t = all.get(i);
            txs.add(obj("id", i, "timestamp", (long) t[0], "price", fmt(t[1]), "volume", String.valueOf((long) t[2]),
                    "trdTyp", "", "changeSymbol", t[3] == 1 ? "+" : t[3] == 2 ? "-" : "*",
                    "prevClose", ins.preClose()));
        }
        return obj("assetId", ins.assetId, "lotSize", String.valueOf(ins.lotSize), "txs", txs);
    }

    /** Push row of the last minute: [assetId, millis, price, avg, preClose, volume, isAddFive, open]. */
    public static List<Object> timeSharePushRow(Instrument ins) {
        double avg = ins.volume() == 0 ? ins.price() : ins.turnover() / ins.volume();
        return row(ins.assetId, lastMillis(ins), fmt(ins.price()), fmt(avg), fmt(ins.preClose()),
                String.valueOf(ins.minuteVolumes.get(ins.minuteVolumes.size() - 1)), "N", fmt(ins.open()));
    }

    public static long lastMillis(Instrument ins) {
        return Market.minuteMillis(ins, ins.minutePrices.size() - 1);
    }
}
