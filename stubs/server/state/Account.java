// Stand-in server (stubs/server): one user's trade account, cash per currency and positions.
package server.state;

import server.http.ApiError;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: one user's trade account, shared by every area that moves money or shares
 * (orders, IPO and fund subscriptions, exchange): cash per currency ("HKD", "USD") and positions
 * by asset id ("00700.HK"). Seeded from stubs/server/resources/accounts.csv.
 */
public class Account {

    /** The errno of a move that would take cash or shares below zero. */
    public static final int ERR_NOT_ENOUGH = 830;

    /** One holding: its quantity and average cost. */
    public static class Position {
        public final String assetId;
        public long quantity;
        public BigDecimal costPrice;

        Position(String assetId, long quantity, BigDecimal costPrice) {
            this.assetId = assetId;
            this.quantity = quantity;
            this.costPrice = costPrice;
        }
    }

    private final Map<String, BigDecimal> cash = new LinkedHashMap<>();
    private final Map<String, Position> positions = new LinkedHashMap<>();

    public synchronized BigDecimal cash(String currency) {
        return cash.getOrDefault(currency, BigDecimal.ZERO);
    }

    public synchronized Map<String, BigDecimal> cash() {
        return new LinkedHashMap<>(cash);
    }

    /** Adds (or, negative, takes) cash; refuses to go below zero. */
    public synchronized BigDecimal addCash(String currency, BigDecimal delta) {
        BigDecimal next = cash(currency).add(delta);
        if (next.signum() < 0) {
            throw new ApiError(ERR_NOT_ENOUGH, "not enough " + currency + " cash");
        }
        cash.put(currency, next);
        return next;
    }

    public synchronized Position position(String assetId) {
        return positions.get(assetId);
    }

    public synchronized Map<String, Position> positions() {
        return new LinkedHashMap<>(positions);
    }

    /**
     * Adds a bought quantity at its price (the average cost follows), or takes a sold one (a
     * negative quantity); refuses to sell more than is held. A position sold to zero goes.
     */
    public synchronized Position addPosition(String assetId, long quantity, BigDecimal price) {
        Position p = positions.get(assetId);
        long held = p == null ? 0 : p.quantity;
        if (held + quantity < 0) {
            throw new ApiError(ERR_NOT_ENOUGH, "only " + held + " shares of " + assetId + " are held");
        }
        if (p == null) {
            p = new Position(assetId, 0, BigDecimal.ZERO);
            positions.put(assetId, p);
        }
        if (quantity > 0) {
            p.costPrice = p.costPrice.multiply(BigDecimal.valueOf(held)).add(price.multiply(BigDecimal.valueOf(quantity)))
                    .divide(BigDecimal.valueOf(held + quantity), 4, BigDecimal.ROUND_HALF_UP);
        }
        p.quantity = held + quantity;
        if (p.quantity == 0) {
            positions.remove(assetId);
        }
        return p;
    }
}
