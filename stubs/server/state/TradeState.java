// Stand-in server (stubs/server): the trade server's orders and the grey market.
package server.state;

import server.http.ApiError;
import server.market.Instrument;
import server.market.Market;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server: the orders of the trade server (TradeApi2) and of the grey market (DarkTradeApi),
 * kept per user. An order fills at once, at the market's current price, when its limit allows (a
 * buy at or above it, a sell at or below it), and then moves the cash and the position of the
 * user's shared {@link Account}; otherwise it stays pending (status "2") until it is modified or
 * cancelled. Pending buys hold their cash and pending sells their shares, so what can be bought or
 * sold is always what is left. The grey market (IPO shares traded before listing) trades at the
 * market data's price and keeps its own holdings; its cash moves through the same Account. Seeded from
 * stubs/server/resources/trading.csv (past orders, grey-market products and allotted shares).
 * One instance belongs to each ServerState ({@link #of}).
 */
public class TradeState {

    /** Order statuses as the app's lists read them: pending, cancelled, filled. */
    public static final String PENDING = "2", CANCELLED = "6", FILLED = "8";
    /** A refused order: bad quantity or price, an unknown stock or order. */
    public static final int ERR_ORDER = 840;
    public static final ZoneId ZONE = ZoneId.of("Asia/Hong_Kong");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");
    private static final Map<ServerState, TradeState> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** One order (also a grey-market one). */
    public static class Order {
        public String entrustNo, userName, assetId, name, bs, prop, status, date, time, fillTime;
        public BigDecimal price, fillPrice;
        public long amount, filled;
        public boolean dark;

        public boolean hk() {
            return assetId.endsWith(".HK");
        }

        /** The trade server's code: HK codes keep their five digits, US codes their letters. */
        public String stockCode() {
            return assetId.substring(0, assetId.length() - 3);
        }

        public String exchangeType() {
            return hk() ? "K" : "P";
        }

        public String currency() {
            return hk() ? "HKD" : "USD";
        }

        public BigDecimal held() {
            return PENDING.equals(status) ? price.multiply(BigDecimal.valueOf(amount)) : BigDecimal.ZERO;
        }
    }

    /** One IPO stock in the grey market (its price is the market data's): the day it trades there (days from today). */
    public static class DarkProduct {
        public final String assetId, name;
        public final int lotSize;
        public int greyDay;

        DarkProduct(String assetId, String name, int lotSize, int greyDay) {
            this.assetId = assetId;
            this.name = name;
            this.lotSize = lotSize;
            this.greyDay = greyDay;
        }

        public boolean tradingToday() {
            return greyDay == 0;
        }
    }

    private final ServerState state;
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, DarkProduct> darkProducts = new LinkedHashMap<>();
    /** Grey-market holdings per user: assetId to {quantity, cost price}. */
    private final Map<String, Map<String, BigDecimal[]>> darkHoldings = new ConcurrentHashMap<>();
    /** Grey-market requests already answered, by user and reqId, so a repeated one is not placed twice. */
    private final Map<String, Object> answered = new ConcurrentHashMap<>();
    /** The notices, newest first: {type, content}. */
    private final List<String[]> notices = new ArrayList<>();
    private long nextNo = 1000;

    TradeState(ServerState state) {
        this.state = state;
    }

    /** The trade state of a server's state. */
    public static TradeState of(ServerState state) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(state, TradeState::new);
        }
    }

    public static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    /**
     * Seeds past orders, grey-market products, allotted shares and notices (see
     * stubs/server/resources/trading.csv); days are counted from today.
     */
    public synchronized void load(Path file) {
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.split(",");
                if (line.startsWith("H,")) {
                    Order o = new Order();
                    o.entrustNo = String.valueOf(nextNo++);
                    o.userName = f[1];
                    o.date = today().plusDays(Integer.parseInt(f[2])).format(DAY);
                    o.time = o.fillTime = "103000";
                    o.assetId = f[3];
                    o.name = f[4];
                    o.bs = f[5];
                    o.prop = o.hk() ? "e" : "0";
                    o.price = new BigDecimal(f[6]);
                    o.amount = Long.parseLong(f[7]);
                    o.status = f[8];
                    if (FILLED.equals(o.status)) {
                        o.filled = o.amount;
                        o.fillPrice = o.price;
                    }
                    orders.add(o);
                } else if (line.startsWith("G,")) {
                    darkProducts.put(f[1], new DarkProduct(f[1], f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4])));
                } else if (line.startsWith("N,")) {
                    notices.add(line.substring(2).split(",", 2));
                } else if (line.startsWith("A,")) {
                    darkHoldings.computeIfAbsent(f[1], k -> new ConcurrentHashMap<>())
                            .put(f[2], new BigDecimal[]{new BigDecimal(f[3]), new BigDecimal(f[4])});
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- orders

    /**
     * Places an order ("1" buy, "2" sell) of a stock of the market data. Refuses a quantity that is
     * not a positive whole number of lots, a price of zero or less, a buy beyond the cash left and a
     * sell beyond the shares left; then fills it when the price allows, or keeps it pending.
     */
    public synchronized Order place(String userName, Market market, String assetId, String bs, String prop,
                                    BigDecimal price, long amount) {
        Instrument ins = market.get(assetId);
        if (ins == null || ins.secType == 2) {
            throw new ApiError(ERR_ORDER, "no tradable stock " + assetId);
        }
        check(userName, assetId, bs, price, amount, ins.lotSize, null);
        Order o = new Order();
        o.entrustNo = String.valueOf(nextNo++);
        o.userName = userName;
        o.assetId = assetId;
        o.name = ins.name;
        o.bs = bs;
        o.prop = prop;
        o.price = price;
        o.amount = amount;
        o.status = PENDING;
        o.date = today().format(DAY);
        o.time = LocalTime.now(ZONE).format(TIME);
        orders.add(o);
        tryFill(o, new BigDecimal(Market.fmt(ins.price())));
        return o;
    }

    /** Gives a pending order a new price and quantity (the same checks as a new one), then tries to fill it. */
    public synchronized Order modify(String userName, Market market, String entrustNo, BigDecimal price, long amount) {
        Order o = pending(userName, entrustNo, false);
        Instrument ins = market.get(o.assetId);
        check(userName, o.assetId, o.bs, price, amount, ins.lotSize, o);
        o.price = price;
        o.amount = amount;
        tryFill(o, new BigDecimal(Market.fmt(ins.price())));
        return o;
    }

    /** Cancels a pending order; what it held is free again. */
    public synchronized Order cancel(String userName, String entrustNo, boolean dark) {
        Order o = pending(userName, entrustNo, dark);
        o.status = CANCELLED;
        return o;
    }

    /** The user's orders (grey-market ones apart), newest first. */
    public synchronized List<Order> orders(String userName, boolean dark) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) {
            if (o.userName.equals(userName) && o.dark == dark) {
                out.add(0, o);
            }
        }
        return out;
    }

    public synchronized Order order(String userName, String entrustNo) {
        for (Order o : orders) {
            if (o.userName.equals(userName) && o.entrustNo.equals(entrustNo)) {
                return o;
            }
        }
        throw new ApiError(ERR_ORDER, "no order " + entrustNo);
    }

    /** Cash in the currency that pending buys do not hold (less what the given order holds, if any). */
    public synchronized BigDecimal freeCash(String userName, String currency, Order except) {
        BigDecimal held = BigDecimal.ZERO;
        for (Order o : orders) {
            if (o != except && o.userName.equals(userName) && "1".equals(o.bs) && o.currency().equals(currency)) {
                held = held.add(o.held());
            }
        }
        return state.account(userName).cash(currency).subtract(held);
    }

    /** Shares of the stock that pending sells do not hold. */
    public synchronized long freeShares(String userName, String assetId, Order except) {
        long held = 0;
        for (Order o : orders) {
            if (o != except && o.userName.equals(userName) && "2".equals(o.bs) && !o.dark
                    && o.assetId.equals(assetId) && PENDING.equals(o.status)) {
                held += o.amount;
            }
        }
        Account.Position p = state.account(userName).position(assetId);
        return (p == null ? 0 : p.quantity) - held;
    }

    /** Today's fills of the user in a currency: their number and their value. */
    public synchronized BigDecimal[] todayTrades(String userName, String currency) {
        String today = today().format(DAY);
        BigDecimal count = BigDecimal.ZERO, value = BigDecimal.ZERO;
        for (Order o : orders) {
            if (o.userName.equals(userName) && FILLED.equals(o.status) && today.equals(o.date) && o.currency().equals(currency)) {
                count = count.add(BigDecimal.ONE);
                value = value.add(o.fillPrice.multiply(BigDecimal.valueOf(o.filled)));
            }
        }
        return new BigDecimal[]{count, value};
    }

    private void check(String userName, String assetId, String bs, BigDecimal price, long amount, int lot, Order except) {
        if (amount <= 0 || amount % lot != 0) {
            throw new ApiError(ERR_ORDER, "the quantity must be a whole number of lots of " + lot);
        }
        if (price == null || price.signum() <= 0) {
            throw new ApiError(ERR_ORDER, "the price must be above zero");
        }
        Order probe = new Order();
        probe.assetId = assetId;
        if ("1".equals(bs)) {
            BigDecimal cost = price.multiply(BigDecimal.valueOf(amount));
            BigDecimal free = freeCash(userName, probe.currency(), except);
            if (cost.compareTo(free) > 0) {
                throw new ApiError(Account.ERR_NOT_ENOUGH, "insufficient buying power: the order needs "
                        + cost.setScale(2, RoundingMode.HALF_UP) + " " + probe.currency() + ", "
                        + free.setScale(2, RoundingMode.HALF_UP) + " is available");
            }
        } else if ("2".equals(bs)) {
            long free = except != null && except.dark ? darkFree(userName, assetId, except) : freeShares(userName, assetId, except);
            if (amount > free) {
                throw new ApiError(Account.ERR_NOT_ENOUGH, "only " + free + " shares of " + assetId + " can be sold");
            }
        } else {
            throw new ApiError(ERR_ORDER, "unknown side " + bs);
        }
    }

    private Order pending(String userName, String entrustNo, boolean dark) {
        Order o = order(userName, entrustNo);
        if (o.dark != dark || !PENDING.equals(o.status)) {
            throw new ApiError(ERR_ORDER, "order " + entrustNo + " is no longer pending");
        }
        return o;
    }

    /** Fills the order at the market price (as the quotes send it) when its limit allows; moves cash and shares. */
    private void tryFill(Order o, BigDecimal market) {
        boolean buy = "1".equals(o.bs);
        if (buy ? o.price.compareTo(market) < 0 : o.price.compareTo(market) > 0) {
            return;
        }
        BigDecimal value = market.multiply(BigDecimal.valueOf(o.amount)).setScale(2, RoundingMode.HALF_UP);
        Account account = state.account(o.userName);
        if (o.dark) {
            Map<String, BigDecimal[]> holdings = darkHoldings.computeIfAbsent(o.userName, k -> new ConcurrentHashMap<>());
            BigDecimal[] h = holdings.getOrDefault(o.assetId, new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            BigDecimal qty = BigDecimal.valueOf(o.amount);
            if (buy) {
                account.addCash(o.currency(), value.negate());
                BigDecimal next = h[0].add(qty);
                holdings.put(o.assetId, new BigDecimal[]{next, h[1].multiply(h[0]).add(value).divide(next, 4, RoundingMode.HALF_UP)});
            } else {
                account.addCash(o.currency(), value);
                holdings.put(o.assetId, new BigDecimal[]{h[0].subtract(qty), h[1]});
            }
        } else if (buy) {
            account.addCash(o.currency(), value.negate());
            account.addPosition(o.assetId, o.amount, market);
        } else {
            account.addPosition(o.assetId, -o.amount, market);
            account.addCash(o.currency(), value);
        }
        o.status = FILLED;
        o.filled = o.amount;
        o.fillPrice = market;
        o.fillTime = LocalTime.now(ZONE).format(TIME);
    }

    /** The newest [count] notices: {type, content}. */
    public synchronized List<String[]> notices(int count) {
        return new ArrayList<>(notices.subList(0, Math.min(Math.max(count, 0), notices.size())));
    }

    // ---------------------------------------------------------------- grey market

    public synchronized List<DarkProduct> darkProducts() {
        return new ArrayList<>(darkProducts.values());
    }

    public synchronized DarkProduct darkProduct(String assetId) {
        DarkProduct p = darkProducts.get(assetId);
        if (p == null) {
            throw new ApiError(ERR_ORDER, assetId + " is not traded in the grey market");
        }
        return p;
    }

    /** The user's grey-market holdings: assetId to {quantity, cost price}. */
    public Map<String, BigDecimal[]> darkHoldings(String userName) {
        return new LinkedHashMap<>(darkHoldings.getOrDefault(userName, Collections.emptyMap()));
    }

    /**
     * Places a grey-market order of a stock trading there today; the same rules as an order of the
     * market, against the market data's price and the grey-market holdings. A reqId answered before
     * gives the same order again.
     */
    public synchronized Order placeDark(String userName, Market market, String reqId, String assetId, String bs, BigDecimal price, long amount) {
        String key = userName + "|" + reqId;
        if (answered.get(key) instanceof Order) {
            return (Order) answered.get(key);
        }
        DarkProduct p = darkProduct(assetId);
        if (!p.tradingToday()) {
            throw new ApiError(ERR_ORDER, p.name + " does not trade in the grey market today");
        }
        Order o = new Order();
        o.dark = true;
        o.assetId = assetId;
        check(userName, assetId, bs, price, amount, p.lotSize, o);
        o.entrustNo = String.valueOf(nextNo++);
        o.userName = userName;
        o.name = p.name;
        o.bs = bs;
        o.prop = "e";
        o.price = price;
        o.amount = amount;
        o.status = PENDING;
        o.date = today().format(DAY);
        o.time = LocalTime.now(ZONE).format(TIME);
        orders.add(o);
        tryFill(o, new BigDecimal(Market.fmt(market.get(assetId).price())));
        answered.put(key, o);
        return o;
    }

    /** Cancels a pending grey-market order; a reqId answered before is not cancelled twice. */
    public synchronized Order cancelDark(String userName, String reqId, String entrustNo) {
        String key = userName + "|" + reqId;
        if (answered.get(key) instanceof Order) {
            return (Order) answered.get(key);
        }
        Order o = cancel(userName, entrustNo, true);
        answered.put(key, o);
        return o;
    }

    private long darkFree(String userName, String assetId, Order self) {
        BigDecimal[] h = darkHoldings.getOrDefault(userName, Collections.emptyMap()).get(assetId);
        long free = h == null ? 0 : h[0].longValue();
        for (Order o : orders) {
            if (o != self && o.dark && o.userName.equals(userName) && "2".equals(o.bs)
                    && o.assetId.equals(assetId) && PENDING.equals(o.status)) {
                free -= o.amount;
            }
        }
        return free;
    }
}
