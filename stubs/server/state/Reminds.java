// Stand-in server (stubs/server): each user's price alerts (the alerts area).
package server.state;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: each user's price alerts, one alert a stock with its frequency (0 once, 1 once a
 * day, 2 every time) and its items: condition 2 a price, 10 the day's change in percent, action GT
 * (rises to) or LT (falls to), status 1 on. When a pushed price crosses an item that is on, the
 * alert is hit: an alert of frequency 0 turns the item off, one of frequency 1 waits for the next day.
 */
public class Reminds {

    public static final int PRICE = 2;
    public static final int CHANGE_PCT = 10;

    /** One condition of an alert. */
    public static class Item {
        public final int condition;
        public final String action;
        public final String desc;
        public String value = "";
        public int status;
        LocalDate lastHit;

        public Item(int condition, String action, String desc) {
            this.condition = condition;
            this.action = action;
            this.desc = desc;
        }
    }

    /** One user's alert on one stock. */
    public static class Alert {
        public final String userName;
        public final String assetId;
        public int frequency;
        public final List<Item> items = new ArrayList<>();

        Alert(String userName, String assetId) {
            this.userName = userName;
            this.assetId = assetId;
            items.add(new Item(PRICE, "GT", "Price rises to"));
            items.add(new Item(PRICE, "LT", "Price falls to"));
            items.add(new Item(CHANGE_PCT, "GT", "Day's rise reaches (%)"));
            items.add(new Item(CHANGE_PCT, "LT", "Day's fall reaches (%)"));
        }

        public boolean on() {
            return items.stream().anyMatch(i -> i.status == 1);
        }
    }

    /** An item an alert was hit on, with the price that hit it. */
    public static class Hit {
        public final Alert alert;
        public final Item item;
        public final double price;

        Hit(Alert alert, Item item, double price) {
            this.alert = alert;
            this.item = item;
            this.price = price;
        }
    }

    private final Map<String, Map<String, Alert>> alerts = new LinkedHashMap<>();
    private final Map<String, Double> lastPrices = new LinkedHashMap<>();

    /** The user's alert on the stock, a new one with every item off when there is none. */
    public synchronized Alert alert(String userName, String assetId) {
        Alert alert = alerts.getOrDefault(userName, new LinkedHashMap<>()).get(assetId);
        return alert != null ? alert : new Alert(userName, assetId);
    }

    /** Sets the user's alert on the stock: the frequency, and each item's value and status (by condition and action). */
    public synchronized Alert save(String userName, String assetId, int frequency, List<Item> items) {
        Alert alert = alert(userName, assetId);
        alert.frequency = frequency;
        for (Item given : items) {
            for (Item item : alert.items) {
                if (item.condition == given.condition && item.action.equals(given.action)) {
                    item.value = given.value;
                    item.status = given.status;
                    item.lastHit = null;
                }
            }
        }
        alerts.computeIfAbsent(userName, k -> new LinkedHashMap<>()).put(assetId, alert);
        return alert;
    }

    public synchronized void delete(String userName, String assetId) {
        alerts.getOrDefault(userName, new LinkedHashMap<>()).remove(assetId);
    }

    /** The user's alerts with an item on, in the order they were set. */
    public synchronized List<Alert> list(String userName) {
        List<Alert> out = new ArrayList<>();
        for (Alert alert : alerts.getOrDefault(userName, new LinkedHashMap<>()).values()) {
            if (alert.on()) {
                out.add(alert);
            }
        }
        return out;
    }

    /**
     * A stock's price was pushed: the items that are on and that the move from the price pushed
     * before crosses (its change in percent from the previous close for condition 10).
     */
    public synchronized List<Hit> pushed(String assetId, double price, double preClose) {
        Double old = lastPrices.put(assetId, price);
        List<Hit> hits = new ArrayList<>();
        if (old == null) {
            return hits;
        }
        LocalDate today = LocalDate.now();
        for (Map<String, Alert> ofUser : alerts.values()) {
            Alert alert = ofUser.get(assetId);
            if (alert == null) {
                continue;
            }
            for (Item item : alert.items) {
                if (item.status != 1 || item.value.isEmpty() || (alert.frequency == 1 && today.equals(item.lastHit))) {
                    continue;
                }
                double value = Double.parseDouble(item.value);
                double from = old;
                double to = price;
                if (item.condition == CHANGE_PCT) {
                    from = (old - preClose) / preClose * 100;
                    to = (price - preClose) / preClose * 100;
                    value = "LT".equals(item.action) ? -value : value;
                }
                boolean crossed = "GT".equals(item.action) ? from < value && to >= value : from > value && to <= value;
                if (crossed) {
                    item.lastHit = today;
                    if (alert.frequency == 0) {
                        item.status = 0;
                    }
                    hits.add(new Hit(alert, item, price));
                }
            }
        }
        return hits;
    }
}
