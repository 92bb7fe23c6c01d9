// Stand-in server (stubs/server): the IPOs, the users' applications and their allotment (seed resources/ipos.csv).
package server.state;

import server.http.ApiError;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static server.http.Json.obj;

/**
 * Stand-in server: the IPOs, from the seed file, their dates counted from today: applications open
 * five days before the cash cut-off, margin applications close the day before it at 17:00, cash
 * applications at noon, the ballot is two days later and listing four days later. A user's
 * application takes its cash (the whole amount, or with financing the part not financed, the
 * interest and the fee) from the shared trade account; a withdrawal gives it back; on the ballot day
 * each application is allotted one lot and the cash of the rest comes back. IPO strategies apply on
 * their clients' behalf; a client may end its entrustment.
 */
public class Ipos {

    /** Brokerage 1 %, SFC levy 0.0027 %, exchange fee 0.005 %: what an application pays on top of the price. */
    public static final BigDecimal CHARGES = new BigDecimal("1.010077");
    public static final BigDecimal MARGIN_FEE = new BigDecimal("100.00"), MIN_INTEREST = new BigDecimal("20.00");
    public static final BigDecimal RATE = new BigDecimal("0.035"), MAX_RATIO = new BigDecimal("0.9");
    public static final int INTEREST_DAYS = 7;
    /** The lots of the quantity ladder. */
    static final int[] LADDER = {1, 2, 3, 4, 5, 6, 8, 10, 20, 50, 100, 200, 500};
    public static final int ERR_CLOSED = 850, ERR_QUANTITY = 851, ERR_NO_APPLICATION = 852;
    public static final String APPLIED = "01", ALLOTTED = "02", NOT_ALLOTTED = "03", CANCELLED = "09";

    /** One IPO: code, name, lot, top of its price range and the day offset of its cash cut-off. */
    public static final class Ipo {
        public final String code;
        public final String name;
        public final int lotSize;
        public final String maxPrice;
        public final int cutoffOffset;
        public final String summary;
        /** The close of its first day of trading, once listed ("" before). */
        public final String listPrice;

        Ipo(String[] f) {
            code = f[1];
            name = f[2];
            lotSize = Integer.parseInt(f[3]);
            maxPrice = f[4];
            cutoffOffset = Integer.parseInt(f[5]);
            summary = f.length > 6 ? f[6] : "";
            listPrice = f.length > 7 ? f[7] : "";
        }

        public LocalDate cutoff() {
            return LocalDate.now().plusDays(cutoffOffset);
        }

        /** 010 about to open, 020 applying, 030 waiting for the ballot, 040 waiting to list, 050 listed. */
        public String subStatus() {
            LocalDate today = LocalDate.now();
            LocalDate cutoff = cutoff();
            return today.isBefore(cutoff.minusDays(5)) ? "010" : !today.isAfter(cutoff) ? "020"
                    : today.isBefore(cutoff.plusDays(2)) ? "030" : today.isBefore(cutoff.plusDays(4)) ? "040" : "050";
        }

        /** What {@code shares} cost to apply for at the top of the range, charges included. */
        public BigDecimal amount(long shares) {
            return new BigDecimal(maxPrice).multiply(BigDecimal.valueOf(shares)).multiply(CHARGES).setScale(2, RoundingMode.HALF_UP);
        }
    }

    /** One user's application for an IPO: in cash (type 0) or with financing (type 1). */
    public static final class Application {
        public final String user;
        public final Ipo ipo;
        public final String type;
        public final long quantity;
        public final BigDecimal amount, financed, interest, fee;
        /** The cash it holds of the account. */
        public BigDecimal cash;
        public String status = APPLIED;
        public long allotted;
        /** The IPO strategy that made it, or "" for the user's own. */
        public String strategy = "";

        Application(String user, Ipo ipo, String type, long quantity, BigDecimal ratio) {
            this.user = user;
            this.ipo = ipo;
            this.type = type;
            this.quantity = quantity;
            amount = ipo.amount(quantity);
            financed = amount.multiply(ratio).setScale(2, RoundingMode.DOWN);
            interest = ratio.signum() == 0 ? BigDecimal.ZERO : financed.multiply(RATE).multiply(BigDecimal.valueOf(INTEREST_DAYS))
                    .divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP).max(MIN_INTEREST);
            fee = ratio.signum() == 0 ? BigDecimal.ZERO : MARGIN_FEE;
            cash = amount.subtract(financed).add(interest).add(fee);
        }
    }

    /** An IPO strategy: a product that applies for IPOs on its clients' behalf. */
    public static final class Strategy {
        public final String productId, name, describe;
        public final int endOffset;
        /** The users who entrust it now. */
        public final java.util.Set<String> entrusted = new java.util.HashSet<>();

        Strategy(String[] f) {
            productId = f[1];
            name = f[2];
            describe = f[3];
            endOffset = Integer.parseInt(f[4]);
        }
    }

    private final List<Strategy> strategies = new ArrayList<>();
    private static final Map<ServerState, Ipos> STATES = new WeakHashMap<>();
    private final List<Ipo> ipos = new ArrayList<>();
    private final List<Application> applications = new ArrayList<>();
    private final ServerState state;

    private Ipos(ServerState state) {
        this.state = state;
    }

    public static Ipos of(ServerState state) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(state, Ipos::new);
        }
    }

    /** Seeds the IPOs (I lines) and past applications with their allotment (Y lines). */
    public synchronized void load(Path file) throws IOException {
        ipos.clear();
        applications.clear();
        strategies.clear();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] f = line.split(",");
            if (line.startsWith("I,")) {
                ipos.add(new Ipo(f));
            } else if (line.startsWith("Y,")) {
                Application a = new Application(f[1], ipo(f[2]), "0", Long.parseLong(f[3]), BigDecimal.ZERO);
                a.allotted = Long.parseLong(f[4]);
                a.status = a.allotted > 0 ? ALLOTTED : NOT_ALLOTTED;
                a.cash = a.ipo.amount(a.allotted);
                a.strategy = f.length > 5 ? f[5] : "";
                applications.add(a);
            } else if (line.startsWith("P,")) {
                strategies.add(new Strategy(f));
            } else if (line.startsWith("E,")) {
                strategy(f[2]).entrusted.add(f[1]);
            }
        }
    }

    public synchronized Ipo ipo(String code) {
        String plain = code.replace(".HK", "");
        return ipos.stream().filter(i -> i.code.equals(plain)).findFirst()
                .orElseThrow(() -> new ApiError(ERR_CLOSED, "no IPO " + code));
    }

    /** The IPOs not yet listed or listed in the last week, by cash cut-off. */
    public synchronized List<Ipo> list() {
        List<Ipo> list = new ArrayList<>();
        for (Ipo ipo : ipos) {
            if (!ipo.cutoff().plusDays(4 + 7).isBefore(LocalDate.now())) {
                list.add(ipo);
            }
        }
        list.sort(Comparator.comparing(Ipo::cutoff));
        return Collections.unmodifiableList(list);
    }

    /** The user's applications, newest first, balloted where their day has come. */
    public synchronized List<Application> applications(String user) {
        List<Application> list = new ArrayList<>();
        for (Application a : applications) {
            if (a.user.equals(user)) {
                ballot(a);
                list.add(0, a);
            }
        }
        return list;
    }

    /** The user's live (not withdrawn) application for the IPO, or null. */
    public synchronized Application application(String user, Ipo ipo) {
        for (Application a : applications(user)) {
            if (a.ipo == ipo && !CANCELLED.equals(a.status)) {
                return a;
            }
        }
        return null;
    }

    /** The user's applications in trade: neither withdrawn nor left without shares, their IPO not listed yet. */
    public synchronized List<Application> trading(String user) {
        List<Application> list = applications(user);
        list.removeIf(a -> CANCELLED.equals(a.status) || NOT_ALLOTTED.equals(a.status) || "050".equals(a.ipo.subStatus()));
        return list;
    }

    /** The one-lot ballot of the stand-in: the cash of what is not allotted comes back. */
    private void ballot(Application a) {
        if (APPLIED.equals(a.status) && !LocalDate.now().isBefore(a.ipo.cutoff().plusDays(2))) {
            a.allotted = a.ipo.lotSize;
            BigDecimal back = a.cash.multiply(BigDecimal.valueOf(a.quantity - a.allotted))
                    .divide(BigDecimal.valueOf(a.quantity), 2, RoundingMode.DOWN);
            state.account(a.user).addCash("HKD", back);
            a.cash = a.cash.subtract(back);
            a.status = ALLOTTED;
        }
    }

    /** The user's profit on each allotment of a listed IPO: its first day's close less the price paid, by asset id. */
    public synchronized Map<String, BigDecimal> profits(String user) {
        Map<String, BigDecimal> profits = new java.util.LinkedHashMap<>();
        for (Application a : applications(user)) {
            if (ALLOTTED.equals(a.status) && !a.ipo.listPrice.isEmpty()) {
                profits.put(a.ipo.code + ".HK", new BigDecimal(a.ipo.listPrice).multiply(BigDecimal.valueOf(a.allotted))
                        .subtract(a.ipo.amount(a.allotted)));
            }
        }
        return profits;
    }

    public synchronized List<Strategy> strategies() {
        return new ArrayList<>(strategies);
    }

    public synchronized Strategy strategy(String productId) {
        return strategies.stream().filter(p -> p.productId.equals(productId)).findFirst()
                .orElseThrow(() -> new ApiError(ERR_NO_APPLICATION, "no IPO strategy " + productId));
    }

    /** The user's applications that the strategy made. */
    public synchronized List<Application> applications(String user, Strategy strategy) {
        List<Application> list = applications(user);
        list.removeIf(a -> !a.strategy.equals(strategy.productId));
        return list;
    }

    /** The gain of an application: its allotment at the first day's close less what it cost (0 before listing). */
    public static BigDecimal profit(Application a) {
        return !ALLOTTED.equals(a.status) || a.ipo.listPrice.isEmpty() ? BigDecimal.ZERO
                : new BigDecimal(a.ipo.listPrice).multiply(BigDecimal.valueOf(a.allotted)).subtract(a.ipo.amount(a.allotted));
    }

    /** The ladder of quantities: whole lots, each with its amount. */
    public static List<Map<String, Object>> ladder(Ipo ipo) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int lots : LADDER) {
            long shares = (long) lots * ipo.lotSize;
            list.add(obj("stock_code", ipo.code, "exchange_type", "K", "shared_applied", String.valueOf(shares),
                    "applied_amount", ipo.amount(shares).toPlainString()));
        }
        return list;
    }

    /**
     * Applies (action 0), changes an application (1: the old one is withdrawn, then the new one
     * placed) or withdraws it (2). The cash moves with it; an amount past the cash is refused.
     */
    public synchronized Application apply(String user, String code, String type, String quantity, String ratio, String action) {
        Ipo ipo = ipo(code);
        if (!"020".equals(ipo.subStatus())) {
            throw new ApiError(ERR_CLOSED, ipo.name + " takes no applications now");
        }
        Application old = application(user, ipo);
        if (!"0".equals(action)) {
            if (old == null) {
                throw new ApiError(ERR_NO_APPLICATION, "there is no application for " + ipo.name);
            }
            state.account(user).addCash("HKD", old.cash);
            old.status = CANCELLED;
            if ("2".equals(action)) {
                return old;
            }
        } else if (old != null) {
            throw new ApiError(ERR_QUANTITY, "you have applied for " + ipo.name + " already");
        }
        long shares = Long.parseLong(quantity);
        if (shares <= 0 || shares % ipo.lotSize != 0) {
            throw new ApiError(ERR_QUANTITY, "apply for whole lots of " + ipo.lotSize + " shares");
        }
        BigDecimal r = "1".equals(type) ? new BigDecimal(ratio.isEmpty() ? "0" : ratio).min(MAX_RATIO) : BigDecimal.ZERO;
        Application a = new Application(user, ipo, "1".equals(type) ? "1" : "0", shares, r);
        try {
            state.account(user).addCash("HKD", a.cash.negate());
        } catch (ApiError e) {
            if (old != null) {
                state.account(user).addCash("HKD", old.cash.negate());
                old.status = APPLIED;
            }
            throw e;
        }
        applications.add(a);
        return a;
    }

    /** IpoInfoBean of an IPO, with the user's application where there is one. */
    public synchronized Map<String, Object> info(Ipo ipo, String user, String host) {
        Map<String, Object> info = info(ipo);
        String sub = ipo.subStatus();
        boolean financing = "020".equals(sub) && LocalDate.now().isBefore(ipo.cutoff());
        info.put("stock_status", sub.substring(0, 2));
        info.put("sub_stock_status", sub);
        info.put("support_financing", financing);
        info.put("min_fee", ipo.amount(ipo.lotSize).toPlainString());
        info.put("handling_charge", "0.00");
        info.put("free_handling_charge_show", true);
        info.put("applicationfee_sf", MARGIN_FEE.toPlainString());
        info.put("deposit_rate", MAX_RATIO.toPlainString());
        info.put("interest_rate", RATE.toPlainString());
        info.put("interest_days", INTEREST_DAYS);
        info.put("min_financing_interest", MIN_INTEREST.toPlainString());
        info.put("comp_financing_surplus", financing ? "500000000" : "0");
        info.put("minamount_sf", "10000");
        info.put("maxamount_sf", "0");
        info.put("close_date", ipo.cutoff() + " 12:00");
        info.put("company_desc", ipo.summary);
        info.put("company_desc_url", "http://" + host + "/wap/ipo/company_" + ipo.code + ".html");
        info.put("link", "http://" + host + "/pdf/" + ipo.name.replace(' ', '_') + "_prospectus.pdf");
        info.put("financing_rate", "0");
        info.put("need_deposit", false);
        Application a = user == null ? null : application(user, ipo);
        if (a != null) {
            info.put("ipo_status", a.status);
            info.put("apply_type", a.type);
            info.put("quantity_apply", String.valueOf(a.quantity));
            info.put("quantity_allotted", String.valueOf(a.allotted));
            info.put("apply_balance", a.amount.toPlainString());
            info.put("financing_balance", a.financed.toPlainString());
            info.put("deposit_balance", a.amount.subtract(a.financed).toPlainString());
            info.put("financing_interest", a.interest.toPlainString());
            info.put("handling_fee", a.fee.toPlainString());
            info.put("final_balance", ipo.amount(a.allotted).toPlainString());
            info.put("financing_rate", a.amount.signum() == 0 ? "0" : a.financed.divide(a.amount, 2, RoundingMode.HALF_UP).toPlainString());
            info.put("stock_status_desc", "Applied for " + a.quantity + " shares");
        }
        return info;
    }

    /** IpoInfoBean of an IPO on offer: its dates. */
    public static Map<String, Object> info(Ipo ipo) {
        LocalDate cutoff = ipo.cutoff();
        return obj("stock_code", ipo.code, "stock_name", ipo.name, "muliplesof", String.valueOf(ipo.lotSize),
                "max_price", ipo.maxPrice, "money_type", "HKD", "application_begins", String.valueOf(cutoff.minusDays(5)),
                "financing_cutofftime", cutoff.minusDays(1) + " 17:00:00", "cutofftime", cutoff + " 12:00:00",
                "deposit_date", String.valueOf(cutoff.plusDays(2)), "trading_date", String.valueOf(cutoff.plusDays(4)),
                "stock_status", "02", "sub_stock_status", "020", "ipo_status", "00");
    }

    /** AppliedIpoBean of an application, as the user's history lists it. */
    public static Map<String, Object> applied(Application a) {
        String desc = CANCELLED.equals(a.status) ? "Cancelled" : ALLOTTED.equals(a.status) ? "Allotted " + a.allotted
                : NOT_ALLOTTED.equals(a.status) ? "Not allotted" : "Applied";
        return obj("stock_code", a.ipo.code, "stock_name", a.ipo.name, "max_price", a.ipo.maxPrice,
                "quantity_apply", String.valueOf(a.quantity), "quantity_success", String.valueOf(a.allotted),
                "deposit_amount", a.amount.toPlainString(), "publish_date", String.valueOf(a.ipo.cutoff().plusDays(2)),
                "trading_date", String.valueOf(a.ipo.cutoff().plusDays(4)),
                "stock_status", CANCELLED.equals(a.status) ? "09" : a.ipo.subStatus().substring(0, 2), "stock_status_desc", desc);
    }
}
