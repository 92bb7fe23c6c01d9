// Stand-in server (stubs/server): fund products, the users' fund profiles, fund orders and fund holdings.
package server.state;

import server.http.ApiError;
import server.http.Json;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server: the fund house behind FinancialApi. Products (public funds, the cash fund,
 * private funds) come from stubs/server/resources/funds.csv, each with a daily NAV history walked
 * from its start NAV (a fixed seed a fund, so the history is the same on every start). A
 * subscription takes its amount and fee from the user's cash (ServerState.account) at once and
 * stays pending, cancellable, until the fund house deals: then it becomes units at the day's
 * NAV. A redemption freezes the units until the dealing pays the proceeds into the cash. Pending
 * orders are dealt once they are older than the dealing interval (system property
 * stub.fund.dealing.ms, 60 s by default), or at once by deal() (the operator's batch).
 */
public class FundState {

    /** Not enough cash: the message is the shortfall as JSON {hsFundBalance, lessAmount}, as the app parses it. */
    public static final int ERR_BALANCE = 100003;
    /** The order can no longer be cancelled (already dealt or cancelled). */
    public static final int ERR_NOT_CANCELLABLE = 100212;
    public static final int ERR_REQUEST = 100001;
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final int YEARS = 5;

    public enum Kind { PUBLIC, CASH, PRIVATE }

    public enum Status { PENDING, DONE, CANCELLED, RESERVED }

    /** One NAV: its date and price. */
    public static class Nav {
        public final LocalDate date;
        public final BigDecimal price;

        Nav(LocalDate date, BigDecimal price) {
            this.date = date;
            this.price = price;
        }
    }

    public static class Fund {
        public String id;
        public Kind kind;
        public String name;
        public String currency;
        public String customType;
        public int risk;
        public String dividendOption;
        public BigDecimal buyRate;
        public BigDecimal sellRate;
        public BigDecimal minInvest;
        public BigDecimal step;
        public BigDecimal minRedeemUnits;
        public BigDecimal annualDrift;
        public String house;
        /** Pay currency -> fund currency per unit of it. */
        public final Map<String, BigDecimal> payCurrencies = new LinkedHashMap<>();
        public final List<Plan> plans = new ArrayList<>();
        public final List<Nav> navs = new ArrayList<>();

        public Nav nav() {
            return navs.get(navs.size() - 1);
        }

        public Nav nav(int back) {
            return navs.get(Math.max(0, navs.size() - 1 - back));
        }

        /** The last NAV on or before the date (the first one before the history). */
        public Nav navOn(LocalDate date) {
            Nav found = navs.get(0);
            for (Nav n : navs) {
                if (n.date.isAfter(date)) {
                    break;
                }
                found = n;
            }
            return found;
        }

        /** Private funds: the subscription phase, as FundApplyState reads it. */
        public String status() {
            return dividendOption.split("/")[0];
        }

        public String applyStatus() {
            return dividendOption.split("/")[1];
        }

        public Plan plan(String planId) {
            for (Plan p : plans) {
                if (p.id.equals(planId)) {
                    return p;
                }
            }
            return plans.isEmpty() ? null : plans.get(0);
        }
    }

    /** A private fund's lock-up plan. */
    public static class Plan {
        public String id;
        public String label;
        public String lockPeriod;
        public String lockUnit;
        public String interestType;
        public BigDecimal yearlyRate;
    }

    /** A user's fund profile: the risk assessment (0 = not assessed) and the PI certification (1 = certified). */
    public static class Profile {
        public int riskRating;
        public int piStatus;
    }

    public static class Order {
        public String orderNo;
        public String user;
        public Fund fund;
        /** 1 subscription, 2 redemption (public, private and cash funds alike). */
        public int type;
        public Status status = Status.PENDING;
        /** The currency paid in (subscriptions) or paid out (redemptions). */
        public String currency;
        public BigDecimal amount = BigDecimal.ZERO;
        public BigDecimal fee = BigDecimal.ZERO;
        public BigDecimal rate = BigDecimal.ONE;
        public BigDecimal units = BigDecimal.ZERO;
        public BigDecimal confirmNav;
        public BigDecimal proceeds;
        /** The public fund's dividend type, or the private fund's plan id. */
        public String key;
        public String holdingId;
        public LocalDateTime created = LocalDateTime.now();
        public LocalDateTime dealt;
        public LocalDateTime cancelled;
        public long createdMillis = System.currentTimeMillis();
    }

    /** Units of one fund a user holds, under one dividend type (public), plan (private) or none (cash). */
    public static class Holding {
        public String id;
        public String user;
        public Fund fund;
        public String key;
        public BigDecimal units = BigDecimal.ZERO;
        public BigDecimal frozen = BigDecimal.ZERO;
        /** What the units cost, in the fund's currency. */
        public BigDecimal cost = BigDecimal.ZERO;
        public LocalDate opened;
        public String orderNo;

        public BigDecimal marketValue() {
            return units.add(frozen).multiply(fund.nav().price).setScale(2, RoundingMode.HALF_UP);
        }

        public BigDecimal latestProfit() {
            return units.add(frozen).multiply(fund.nav().price.subtract(fund.nav(1).price)).setScale(2, RoundingMode.HALF_UP);
        }

        public BigDecimal profit() {
            return marketValue().subtract(cost).setScale(2, RoundingMode.HALF_UP);
        }
    }

    private final ServerState state;
    private final Map<String, Fund> funds = new LinkedHashMap<>();
    private final Map<String, Profile> profiles = new ConcurrentHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Holding> holdings = new ArrayList<>();
    private final long dealingMillis = Long.getLong("stub.fund.dealing.ms", 60_000L);
    private long sequence = 1000;
    public final LocalDate today = LocalDate.now();

    public FundState(ServerState state, Path seed) {
        this.state = state;
        try {
            for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
                String[] f = line.split(",");
                if (line.startsWith("F,")) {
                    addFund(f);
                } else if (line.startsWith("L,")) {
                    Plan p = new Plan();
                    p.id = f[2];
                    p.label = f[3];
                    p.lockPeriod = f[4];
                    p.lockUnit = f[5];
                    p.interestType = f[6];
                    p.yearlyRate = new BigDecimal(f[7]);
                    funds.get(f[1]).plans.add(p);
                } else if (line.startsWith("U,")) {
                    Profile p = profile(f[1]);
                    p.riskRating = Integer.parseInt(f[2]);
                    p.piStatus = Integer.parseInt(f[3]);
                } else if (line.startsWith("O,")) {
                    addDealtOrder(f);
                } else if (line.startsWith("H,")) {
                    Fund fund = funds.get(f[2]);
                    Holding h = holding(f[1], fund, f[5]);
                    h.units = new BigDecimal(f[3]);
                    h.cost = h.units.multiply(new BigDecimal(f[4])).setScale(2, RoundingMode.HALF_UP);
                    h.opened = today.minusDays(Long.parseLong(f[6]));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An order dealt before the start: the subscription behind a seeded holding (O lines come after H lines). */
    private void addDealtOrder(String[] f) {
        Fund fund = funds.get(f[2]);
        Holding h = holding(f[1], fund, f[9]);
        Order o = newOrder(f[1], fund, Integer.parseInt(f[3]), f[4]);
        o.amount = new BigDecimal(f[5]);
        o.units = new BigDecimal(f[6]);
        o.confirmNav = new BigDecimal(f[7]);
        o.rate = fund.payCurrencies.get(o.currency);
        o.fee = o.amount.multiply(fund.buyRate).setScale(2, RoundingMode.HALF_UP);
        o.key = f[9];
        o.holdingId = h.id;
        o.created = h.opened.minusDays(1).atTime(10, 30);
        o.dealt = h.opened.atTime(18, 0);
        o.status = Status.DONE;
        h.orderNo = o.orderNo;
        orders.add(o);
    }

    private void addFund(String[] f) {
        Fund fund = new Fund();
        fund.kind = Kind.valueOf(f[1]);
        fund.id = f[2];
        fund.name = f[3];
        fund.currency = f[4];
        fund.customType = f[5];
        fund.risk = Integer.parseInt(f[6]);
        fund.dividendOption = f[7];
        fund.buyRate = new BigDecimal(f[8]);
        fund.sellRate = new BigDecimal(f[9]);
        fund.minInvest = new BigDecimal(f[10]);
        fund.step = new BigDecimal(f[11]);
        fund.minRedeemUnits = new BigDecimal(f[12]);
        fund.annualDrift = new BigDecimal(f[14]);
        fund.house = f[16];
        for (String pay : f[17].split(";")) {
            String[] kv = pay.split(":");
            fund.payCurrencies.put(kv[0], new BigDecimal(kv[1]));
        }
        // A daily walk over the business days of the last YEARS years, seeded by the fund's id.
        Random random = new Random(fund.id.hashCode());
        double price = Double.parseDouble(f[13]);
        double drift = fund.annualDrift.doubleValue() / 250;
        double volatility = Double.parseDouble(f[15]);
        for (LocalDate d = today.minusYears(YEARS); !d.isAfter(today); d = d.plusDays(1)) {
            if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
                continue;
            }
            if (fund.kind != Kind.CASH) {
                price = price * (1 + drift + volatility * random.nextGaussian());
            }
            fund.navs.add(new Nav(d, BigDecimal.valueOf(price).setScale(4, RoundingMode.HALF_UP)));
        }
        funds.put(fund.id, fund);
    }

    public synchronized List<Fund> funds(Kind kind) {
        List<Fund> out = new ArrayList<>();
        for (Fund f : funds.values()) {
            if (f.kind == kind) {
                out.add(f);
            }
        }
        return out;
    }

    public synchronized Fund fund(String id) {
        Fund f = id == null ? null : funds.get(id);
        if (f == null) {
            throw new ApiError(ERR_REQUEST, "no such fund: " + id);
        }
        return f;
    }

    public Profile profile(String user) {
        return profiles.computeIfAbsent(user, k -> new Profile());
    }

    /** The yearly interest a cash-fund unit earns on a day: its seven-day yield, walked from the fund's yearly yield. */
    public BigDecimal yieldOn(Fund fund, LocalDate date) {
        double wave = Math.sin(date.toEpochDay() / 9.0 + fund.id.hashCode()) * 0.004;
        return BigDecimal.valueOf(fund.annualDrift.doubleValue() + wave).setScale(6, RoundingMode.HALF_UP);
    }

    // ---------------------------------------------------------------- holdings and orders

    public synchronized Holding holding(String user, Fund fund, String key) {
        for (Holding h : holdings) {
            if (h.user.equals(user) && h.fund == fund && (fund.kind == Kind.CASH || h.key.equals(key))) {
                return h;
            }
        }
        Holding h = new Holding();
        h.id = "H" + (++sequence);
        h.user = user;
        h.fund = fund;
        h.key = key;
        h.opened = today;
        holdings.add(h);
        return h;
    }

    /** The user's holdings of one kind that hold units (or frozen units), oldest first. */
    public synchronized List<Holding> holdings(String user, Kind kind) {
        settle();
        List<Holding> out = new ArrayList<>();
        for (Holding h : holdings) {
            if (h.user.equals(user) && h.fund.kind == kind && h.units.add(h.frozen).signum() > 0) {
                out.add(h);
            }
        }
        return out;
    }

    public synchronized Holding holdingById(String user, String id) {
        for (Holding h : holdings) {
            if (h.user.equals(user) && h.id.equals(id)) {
                return h;
            }
        }
        throw new ApiError(ERR_REQUEST, "no such position: " + id);
    }

    /** The user's orders of one kind, newest first. */
    public synchronized List<Order> orders(String user, Kind kind) {
        settle();
        List<Order> out = new ArrayList<>();
        for (Order o : orders) {
            if (o.user.equals(user) && o.fund.kind == kind) {
                out.add(0, o);
            }
        }
        return out;
    }

    public synchronized Order order(String user, String orderNo) {
        settle();
        for (Order o : orders) {
            if (o.user.equals(user) && o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        throw new ApiError(ERR_REQUEST, "no such order: " + orderNo);
    }

    /**
     * A subscription: amount in the pay currency plus the fee leave the user's cash now; the
     * order waits for the dealing. reserve true only books it (a private fund's reservation).
     */
    public synchronized Order subscribe(String user, Fund fund, String payCurrency, BigDecimal amount, String key, boolean reserve) {
        if (amount == null || amount.signum() <= 0) {
            throw new ApiError(ERR_REQUEST, "the amount must be above zero");
        }
        String currency = payCurrency == null || payCurrency.isEmpty() ? fund.currency : payCurrency;
        BigDecimal rate = fund.payCurrencies.get(currency);
        if (rate == null) {
            throw new ApiError(ERR_REQUEST, fund.name + " is not paid in " + currency);
        }
        BigDecimal minimum = fund.minInvest.divide(rate, 2, RoundingMode.UP);
        if (amount.compareTo(minimum) < 0) {
            throw new ApiError(ERR_REQUEST, "the minimum subscription is " + minimum.toPlainString() + " " + currency);
        }
        Order o = newOrder(user, fund, 1, currency);
        o.amount = amount.setScale(2, RoundingMode.HALF_UP);
        o.fee = amount.multiply(fund.buyRate).setScale(2, RoundingMode.HALF_UP);
        o.rate = rate;
        o.key = key;
        if (reserve) {
            o.status = Status.RESERVED;
        } else {
            pay(o);
        }
        orders.add(o);
        return o;
    }

    /** Pays a booked order (the final payment of a reservation) and puts it in line for the dealing. */
    public synchronized Order pay(String user, String orderNo) {
        Order o = order(user, orderNo);
        if (o.status != Status.RESERVED) {
            throw new ApiError(ERR_REQUEST, "the order is not waiting for its payment");
        }
        pay(o);
        o.status = Status.PENDING;
        o.createdMillis = System.currentTimeMillis();
        return o;
    }

    private void pay(Order o) {
        Account account = state.account(o.user);
        BigDecimal due = o.amount.add(o.fee);
        BigDecimal cash = account.cash(o.currency);
        if (cash.compareTo(due) < 0) {
            throw new ApiError(ERR_BALANCE, Json.write(Json.obj("hsFundBalance", cash.toPlainString(),
                    "lessAmount", due.subtract(cash).toPlainString(), "orderNo", "")));
        }
        account.addCash(o.currency, due.negate());
    }

    /** A redemption: the units are frozen until the dealing pays them out. */
    public synchronized Order redeem(String user, Holding h, BigDecimal units, String currency) {
        if (units == null || units.signum() <= 0) {
            throw new ApiError(ERR_REQUEST, "the units must be above zero");
        }
        if (units.compareTo(h.units) > 0) {
            throw new ApiError(ERR_REQUEST, "only " + h.units.toPlainString() + " units can be redeemed");
        }
        Order o = newOrder(user, h.fund, 2, currency == null || currency.isEmpty() ? h.fund.currency : currency);
        o.units = units;
        o.key = h.key;
        o.holdingId = h.id;
        o.amount = units.multiply(h.fund.nav().price).setScale(2, RoundingMode.HALF_UP);
        h.units = h.units.subtract(units);
        h.frozen = h.frozen.add(units);
        orders.add(o);
        return o;
    }

    /** Cancels a pending (or booked) order: a subscription's cash goes back, a redemption's units thaw. */
    public synchronized Order cancel(String user, String orderNo) {
        Order o = order(user, orderNo);
        if (o.status != Status.PENDING && o.status != Status.RESERVED) {
            throw new ApiError(ERR_NOT_CANCELLABLE, "the order can no longer be cancelled");
        }
        if (o.type == 1 && o.status == Status.PENDING) {
            state.account(user).addCash(o.currency, o.amount.add(o.fee));
        } else if (o.type == 2) {
            Holding h = holdingById(user, o.holdingId);
            h.frozen = h.frozen.subtract(o.units);
            h.units = h.units.add(o.units);
        }
        o.status = Status.CANCELLED;
        o.cancelled = LocalDateTime.now();
        return o;
    }

    /** The fund house's dealing: every pending order is confirmed at the day's NAV. */
    public synchronized void deal() {
        for (Order o : orders) {
            if (o.status == Status.PENDING) {
                deal(o);
            }
        }
    }

    private void settle() {
        long now = System.currentTimeMillis();
        for (Order o : orders) {
            if (o.status == Status.PENDING && now - o.createdMillis >= dealingMillis) {
                deal(o);
            }
        }
    }

    private void deal(Order o) {
        BigDecimal nav = o.fund.nav().price;
        o.confirmNav = nav;
        if (o.type == 1) {
            BigDecimal fundAmount = o.amount.multiply(o.rate);
            o.units = fundAmount.divide(nav, 4, RoundingMode.DOWN);
            Holding h = holding(o.user, o.fund, o.key);
            if (h.units.add(h.frozen).signum() == 0) {
                h.opened = today;
                h.orderNo = o.orderNo;
            }
            h.units = h.units.add(o.units);
            h.cost = h.cost.add(fundAmount).setScale(2, RoundingMode.HALF_UP);
            o.holdingId = h.id;
        } else {
            Holding h = holdingById(o.user, o.holdingId);
            BigDecimal gross = o.units.multiply(nav);
            o.fee = gross.multiply(o.fund.sellRate).setScale(2, RoundingMode.HALF_UP);
            o.proceeds = gross.subtract(o.fee).setScale(2, RoundingMode.HALF_UP);
            BigDecimal held = h.units.add(h.frozen);
            h.cost = held.signum() == 0 ? BigDecimal.ZERO
                    : h.cost.multiply(held.subtract(o.units)).divide(held, 2, RoundingMode.HALF_UP);
            h.frozen = h.frozen.subtract(o.units);
            state.account(o.user).addCash(o.fund.currency, o.proceeds);
        }
        o.status = Status.DONE;
        o.dealt = LocalDateTime.now();
    }

    private Order newOrder(String user, Fund fund, int type, String currency) {
        Order o = new Order();
        o.orderNo = fund.kind.name().charAt(0) + "O" + today.toString().replace("-", "") + (++sequence);
        o.user = user;
        o.fund = fund;
        o.type = type;
        o.currency = currency;
        return o;
    }
}
