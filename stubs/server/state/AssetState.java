// Stand-in server (stubs/server): the assets area's own records (cash flow, stock movements, debts,
// frozen holdings and placements, statements, client authorisation) and the asset figures.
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server, area "assets": what the trade account (ServerState.account) does not hold. The
 * exchange rates, each user's cash-flow and stock-movement records (seeded, then added by
 * exchanges), debts per currency, frozen holdings with their placements, statements, and the HK
 * client-data authorisation. Seeded from stubs/server/resources/assets.csv, dates as days before
 * today. Asset figures are computed from the account's cash and positions and the market's prices.
 */
public class AssetState {

    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** The errno of an exchange whose amounts do not follow the current rate. */
    public static final int ERR_RATE = 840;

    /** One cash movement: its day, currency, signed amount, the balance after it, and its kind. */
    public static class CashRecord {
        public String date, currency, flag, name, remark;
        public BigDecimal amount, balance;
    }

    /** One stock movement: its day, asset id, signed quantity, the quantity after it, and its kind. */
    public static class StockRecord {
        public String date, assetId, flag, name;
        public long quantity, after;
    }

    /** Shares of a holding that are frozen, and the placement (allocation) order that frees them. */
    public static class Placement {
        public String orderNo, assetId, created;
        public long total, first, each, released;
        /** 1 placed as an investment, 2 given as a bonus. */
        public int kind, releaseDays, createdDaysAgo;

        public int releaseCount() {
            return 1 + (int) ((total - first + each - 1) / each);
        }

        /** The day (yyyy-MM-dd) of the k-th release (1 = the first). */
        public String releaseDate(int k) {
            return LocalDate.now().minusDays(createdDaysAgo - (long) k * releaseDays).toString();
        }

        /** The releases made so far, oldest first: {days ago, shares}. */
        public List<long[]> releases() {
            List<long[]> out = new ArrayList<>();
            long done = 0;
            for (int k = 1; done < released; k++) {
                long part = Math.min(k == 1 ? first : each, released - done);
                out.add(new long[]{createdDaysAgo - (long) k * releaseDays, part});
                done += part;
            }
            return out;
        }
    }

    /** One statement: its kind (daily, monthly, fundMonthly) and its day. */
    public static class Statement {
        public String type, date;
    }

    /** The records of one user. */
    public static class Book {
        public final List<CashRecord> cash = new ArrayList<>();
        public final List<StockRecord> stocks = new ArrayList<>();
        public final Map<String, BigDecimal> debt = new LinkedHashMap<>();
        public final List<Placement> placements = new ArrayList<>();
        public final List<Statement> statements = new ArrayList<>();
        /** Profit already taken on shares sold, by asset id. */
        public final Map<String, BigDecimal> realized = new LinkedHashMap<>();
        public int hkbcanStatus;
    }

    /** HKD per unit of each currency ("HKD", "USD", "CNY"). */
    private final Map<String, BigDecimal> rates = new LinkedHashMap<>();
    private final Map<String, Book> books = new ConcurrentHashMap<>();
    /** Who a statement's account number belongs to (statements are fetched by their address alone). */
    public final Map<String, User> holders = new ConcurrentHashMap<>();

    public User holder(String stockAccount) {
        User user = holders.get(stockAccount);
        if (user == null) {
            throw new ApiError(404, "no statements of account " + stockAccount);
        }
        return user;
    }

    public Book book(String userName) {
        return books.computeIfAbsent(userName, k -> new Book());
    }

    /**
     * The user's statements, newest first: a daily one for each of the last six days, a monthly
     * one for each of the last six months and a fund one for each of the last three.
     */
    public List<Statement> statements(String userName) {
        Book book = book(userName);
        synchronized (book) {
            if (book.statements.isEmpty()) {
                for (int i = 0; i < 6; i++) {
                    book.statements.add(statement("daily", today(i)));
                    book.statements.add(statement("monthly", LocalDate.now().minusMonths(i + 1L).format(DateTimeFormatter.ofPattern("yyyyMM"))));
                    if (i < 3) {
                        book.statements.add(statement("fundMonthly", LocalDate.now().minusMonths(i + 1L).format(DateTimeFormatter.ofPattern("yyyyMM"))));
                    }
                }
            }
            return new ArrayList<>(book.statements);
        }
    }

    private static Statement statement(String type, String date) {
        Statement s = new Statement();
        s.type = type;
        s.date = date;
        return s;
    }

    /** The app's money type codes: "0" CNY, "1" USD, "2" HKD. */
    public static String moneyType(String currency) {
        return "USD".equals(currency) ? "1" : "CNY".equals(currency) ? "0" : "2";
    }

    public static String currency(String moneyType) {
        return "1".equals(moneyType) || "USD".equals(moneyType) ? "USD"
                : "0".equals(moneyType) || "CNY".equals(moneyType) ? "CNY" : "HKD";
    }

    public static String currencyOf(String assetId) {
        return assetId.endsWith(".US") ? "USD" : "HKD";
    }

    public static String today(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DAY);
    }

    /** The opening time of a day, as the placement screens show it: "yyyy-MM-dd 09:30:00". */
    public static String time(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo) + " 09:30:00";
    }

    public List<String> currencies() {
        return new ArrayList<>(rates.keySet());
    }

    /** How many units of {@code to} one unit of {@code from} buys. */
    public BigDecimal rate(String from, String to) {
        BigDecimal f = rates.get(from), t = rates.get(to);
        if (f == null || t == null) {
            throw new ApiError(404, "no rate from " + from + " to " + to);
        }
        return f.divide(t, 10, RoundingMode.HALF_UP);
    }

    public BigDecimal convert(BigDecimal amount, String from, String to) {
        return amount.multiply(rate(from, to));
    }

    /** Seeds the rates and the records (see stubs/server/resources/assets.csv). */
    public void load(Path file, ServerState state) {
        List<String[]> cash = new ArrayList<>();
        List<String[]> stocks = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.split(",");
                switch (f[0]) {
                    case "R":
                        rates.put(f[1], new BigDecimal(f[2]));
                        break;
                    case "F":
                        cash.add(f);
                        break;
                    case "S":
                        stocks.add(f);
                        break;
                    case "D":
                        book(f[1]).debt.put(f[2], new BigDecimal(f[3]));
                        break;
                    case "P":
                        book(f[1]).realized.put(f[2], new BigDecimal(f[3]));
                        break;
                    case "A": {
                        Placement p = new Placement();
                        p.orderNo = f[2];
                        p.kind = Integer.parseInt(f[3]);
                        p.assetId = f[4];
                        p.total = Long.parseLong(f[5]);
                        p.first = Long.parseLong(f[6]);
                        p.each = Long.parseLong(f[7]);
                        p.createdDaysAgo = Integer.parseInt(f[8]);
                        p.created = today(p.createdDaysAgo);
                        p.releaseDays = Integer.parseInt(f[9]);
                        p.released = Long.parseLong(f[10]);
                        book(f[1]).placements.add(p);
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The seeded history ends at the account's present cash and holdings: balances are worked back.
        for (int i = cash.size() - 1; i >= 0; i--) {
            String[] f = cash.get(i);
            Book book = book(f[1]);
            BigDecimal after = book.cash.stream().filter(r -> r.currency.equals(f[3])).findFirst()
                    .map(r -> r.balance.subtract(r.amount)).orElse(state.account(f[1]).cash(f[3]));
            CashRecord r = new CashRecord();
            r.date = today(Integer.parseInt(f[2]));
            r.currency = f[3];
            r.amount = new BigDecimal(f[4]);
            r.balance = after;
            r.flag = f[5];
            r.name = f[6];
            r.remark = f.length > 7 ? f[7] : "";
            book.cash.add(0, r);
        }
        for (int i = stocks.size() - 1; i >= 0; i--) {
            String[] f = stocks.get(i);
            Book book = book(f[1]);
            Account.Position held = state.account(f[1]).position(f[3]);
            long after = book.stocks.stream().filter(r -> r.assetId.equals(f[3])).findFirst()
                    .map(r -> r.after - r.quantity).orElse(held == null ? 0L : held.quantity);
            StockRecord r = new StockRecord();
            r.date = today(Integer.parseInt(f[2]));
            r.assetId = f[3];
            r.quantity = Long.parseLong(f[4]);
            r.after = after;
            r.flag = f[5];
            r.name = f[6];
            book.stocks.add(0, r);
        }
    }

    /** Records a cash movement that has just been made on the account. */
    public void recordCash(String userName, Account account, String currency, BigDecimal amount, String flag, String name, String remark) {
        CashRecord r = new CashRecord();
        r.date = today(0);
        r.currency = currency;
        r.amount = amount;
        r.balance = account.cash(currency);
        r.flag = flag;
        r.name = name;
        r.remark = remark;
        book(userName).cash.add(r);
    }

    /**
     * Exchanges cash between two currencies of the account at the current rate: takes {@code from}
     * and credits what it buys, which first pays off a debt in that currency. The client's own
     * computed amount must match (within a cent) or the rate has moved.
     */
    public synchronized BigDecimal exchange(String userName, Account account, String fromCurrency, String toCurrency,
                                            BigDecimal from, BigDecimal clientTo) {
        if (from.signum() <= 0) {
            throw new ApiError(ERR_RATE, "the amount to exchange must be above zero");
        }
        BigDecimal to = convert(from, fromCurrency, toCurrency).setScale(2, RoundingMode.HALF_UP);
        if (clientTo != null && to.subtract(clientTo).abs().compareTo(new BigDecimal("0.02")) > 0) {
            throw new ApiError(ERR_RATE, "the exchange rate has changed, please try again");
        }
        account.addCash(fromCurrency, from.negate());
        recordCash(userName, account, fromCurrency, from.negate(), "exchange", "Currency exchange out", fromCurrency + " to " + toCurrency);
        BigDecimal debt = book(userName).debt.getOrDefault(toCurrency, BigDecimal.ZERO);
        BigDecimal repay = debt.min(to);
        if (repay.signum() > 0) {
            book(userName).debt.put(toCurrency, debt.subtract(repay));
        }
        account.addCash(toCurrency, to.subtract(repay));
        recordCash(userName, account, toCurrency, to, "exchange", "Currency exchange in",
                repay.signum() > 0 ? "repaid " + repay.toPlainString() + " " + toCurrency + " owed" : fromCurrency + " to " + toCurrency);
        return to;
    }

    /** The figures of one currency of the account. */
    public static class Figures {
        public String currency;
        public BigDecimal cash = BigDecimal.ZERO, debt = BigDecimal.ZERO, marketValue = BigDecimal.ZERO,
                dayProfit = BigDecimal.ZERO, profit = BigDecimal.ZERO, cost = BigDecimal.ZERO;

        /** Cash less what is owed: negative when the account owes more than it holds. */
        public BigDecimal balance() {
            return cash.subtract(debt);
        }

        public BigDecimal netAsset() {
            return balance().add(marketValue);
        }

        /** Today's profit over yesterday's net asset, in percent. */
        public BigDecimal dayProfitPercent() {
            BigDecimal base = netAsset().subtract(dayProfit);
            return base.signum() == 0 ? BigDecimal.ZERO : percent(dayProfit, base);
        }
    }

    public static BigDecimal percent(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? BigDecimal.ZERO
                : part.multiply(BigDecimal.valueOf(100)).divide(whole.abs(), 2, RoundingMode.HALF_UP);
    }

    /** The account's figures per currency it has cash, debt or holdings in, in the rates' order. */
    public Map<String, Figures> figures(String userName, Account account, Market market) {
        Map<String, Figures> out = new LinkedHashMap<>();
        for (String currency : currencies()) {
            Figures f = new Figures();
            f.currency = currency;
            f.cash = account.cash(currency);
            f.debt = book(userName).debt.getOrDefault(currency, BigDecimal.ZERO);
            out.put(currency, f);
        }
        for (Account.Position p : account.positions().values()) {
            Instrument ins = market.get(p.assetId);
            Figures f = out.get(currencyOf(p.assetId));
            BigDecimal qty = BigDecimal.valueOf(p.quantity);
            BigDecimal price = ins == null ? p.costPrice : BigDecimal.valueOf(ins.price());
            BigDecimal preClose = ins == null ? p.costPrice : BigDecimal.valueOf(ins.preClose());
            f.marketValue = f.marketValue.add(qty.multiply(price));
            f.dayProfit = f.dayProfit.add(qty.multiply(price.subtract(preClose)));
            f.profit = f.profit.add(qty.multiply(price.subtract(p.costPrice)));
            f.cost = f.cost.add(qty.multiply(p.costPrice));
        }
        out.values().removeIf(f -> f.cash.signum() == 0 && f.debt.signum() == 0 && f.marketValue.signum() == 0
                && !"HKD".equals(f.currency) && !"USD".equals(f.currency));
        return out;
    }

    /**
     * The account's net asset in one currency at each of the last {@code days} closes of the
     * market's history and now, with today's cash and holdings: {yyyyMMdd, value}.
     */
    public List<String[]> history(String userName, Account account, Market market, String currency, int days) {
        Instrument clock = market.get("HSI.HK");
        int from = Math.max(0, clock.daily.size() - days);
        List<String[]> out = new ArrayList<>();
        for (int i = from; i <= clock.daily.size(); i++) {
            int date = i < clock.daily.size() ? (int) clock.daily.get(i)[0] : clock.day;
            BigDecimal value = BigDecimal.ZERO;
            for (Figures f : figures(userName, account, market).values()) {
                value = value.add(convert(f.balance(), f.currency, currency));
            }
            for (Account.Position p : account.positions().values()) {
                Instrument ins = market.get(p.assetId);
                double close = ins.price();
                for (double[] row : ins.daily) {
                    if (i < clock.daily.size() && row[0] <= date) {
                        close = row[4];
                    }
                }
                value = value.add(convert(BigDecimal.valueOf(close * p.quantity), currencyOf(p.assetId), currency));
            }
            out.add(new String[]{String.valueOf(date), value.setScale(2, RoundingMode.HALF_UP).toPlainString()});
        }
        return out;
    }

    /** The whole account's net asset expressed in one currency. */
    public BigDecimal total(Map<String, Figures> figures, String currency) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Figures f : figures.values()) {
            sum = sum.add(convert(f.netAsset(), f.currency, currency));
        }
        return sum;
    }
}
