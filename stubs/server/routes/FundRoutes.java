// Stand-in server (stubs/server): routes of one area; see the class comment.
package server.routes;

import com.fasterxml.jackson.databind.JsonNode;
import server.StandInServers;
import server.http.ApiError;
import server.http.Call;
import server.http.HttpStandIn;
import server.market.Market;
import server.state.FundState;
import server.state.FundState.Fund;
import server.state.FundState.Holding;
import server.state.FundState.Kind;
import server.state.FundState.Nav;
import server.state.FundState.Order;
import server.state.FundState.Plan;
import server.state.FundState.Status;
import server.state.ServerState;
import server.state.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static server.http.Json.obj;

/**
 * Stand-in server, area "funds": public, private and cash funds (FinancialApi, with its SIGN), fund orders and positions.
 * Every FinancialApi call needs the session (QUARTZ-SESSION); a call with a JSON body must carry
 * the SIGN the app computes (SHA-1 over session + the body's keys sorted, each with its value, +
 * session, in upper-case hex); orders also need the user's trade token. The fund house itself is
 * server.state.FundState, seeded from stubs/server/resources/funds.csv; cash moves through
 * ServerState.account. The PI certification status (SecurityApi pi/status) and the risk level
 * come from the user's fund profile.
 */
public final class FundRoutes {

    /** The errno of a body whose SIGN does not match it. */
    public static final int ERR_SIGN = 1003;
    private static final Map<StandInServers, FundState> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private FundRoutes() {
    }

    /** The fund house of a running stand-in server. */
    public static FundState state(StandInServers servers) {
        return STATES.get(servers);
    }

    public static void register(StandInServers servers) {
        ServerState users = servers.state;
        FundState funds = new FundState(users, Market.locate(System.getProperty("stub.market.file")).resolveSibling("funds.csv"));
        STATES.put(servers, funds);
        HttpStandIn http = servers.http;

        // ---- the user's profile
        http.route("GET", "wealth/risk/getLevelInfo", api(users, call -> {
            FundState.Profile p = funds.profile(user(call, users).userName);
            return obj("userRiskRating", String.valueOf(p.riskRating), "maxProductRiskRating", String.valueOf(p.riskRating),
                    "ratingDate", p.riskRating == 0 ? "" : funds.today.minusMonths(3).toString(),
                    "expireDate", p.riskRating == 0 ? "" : funds.today.plusMonths(21).toString());
        }));
        http.route("POST", "security/app/pi/status", api(users, call ->
                obj("piLegalizeStatus", funds.profile(user(call, users).userName).piStatus)));

        // ---- public funds: products
        http.route("GET", "fund/ifast/info/v2/queryTabProductClassifyInfo", Envelopes.api(call -> {
            String currency = call.param("currency", "");
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Kind kind : new Kind[]{Kind.CASH, Kind.PUBLIC}) {
                for (Fund f : funds.funds(kind)) {
                    if (matchesCurrency(f, currency)) {
                        groups.computeIfAbsent(f.customType, k -> new ArrayList<>()).add(product(f, "1year"));
                    }
                }
            }
            List<Object> result = new ArrayList<>();
            for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
                result.add(obj("classifyName", typeName(g.getKey()), "customType", g.getKey(), "priority", result.size(),
                        "publicityCopy", typeCopy(g.getKey()), "list", g.getValue()));
            }
            return obj("result", result);
        }));
        http.route("GET", "fund/ifast/info/v3/queryWarehousingProductInfo", Envelopes.api(call -> {
            String type = call.param("customType", "0");
            String period = call.param("period", "1month");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Fund f : funds.funds(Kind.PUBLIC)) {
                if (matchesCurrency(f, call.param("currency", "")) && ("0".equals(type) || type.equals(f.customType))) {
                    rows.add(product(f, period));
                }
            }
            // sort 0: best first; 1: worst first.
            rows.sort((a, b) -> new BigDecimal((String) a.get("performance")).compareTo(new BigDecimal((String) b.get("performance"))));
            if (!"1".equals(call.param("sort"))) {
                Collections.reverse(rows);
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/ifast/info/queryProductDetailsInfo", Envelopes.api(call -> publicDetail(call, funds, funds.fund(call.param("productId")))));
        http.route("GET", "fund/ifast/info/v2/queryProductNavInfo", Envelopes.api(call -> {
            Fund f = funds.fund(call.param("productId"));
            List<Nav> navs = since(f, funds.today, call.param("dateType", "MONTH"));
            BigDecimal base = navs.get(0).price;
            List<Object> result = new ArrayList<>();
            for (Nav n : navs) {
                result.add(new Object[]{n.date.toString(), pct(n.price, base).toPlainString(), "1"});
            }
            return obj("result", result);
        }));
        http.route("GET", "fund/ifast/info/getIfastHistoryNavs", Envelopes.api(call -> {
            Fund f = funds.fund(call.param("productId"));
            List<Object> rows = new ArrayList<>();
            for (int i = f.navs.size() - 1; i >= 0; i--) {
                Nav n = f.navs.get(i);
                BigDecimal prev = f.navs.get(Math.max(0, i - 1)).price;
                rows.add(obj("navDate", n.date.toString(), "price", n.price.toPlainString(), "adjPrice", n.price.toPlainString(),
                        "change", n.price.subtract(prev).toPlainString(), "pct", pct(n.price, prev).toPlainString()));
            }
            return page(call, rows);
        }));

        // ---- public funds: orders and positions
        http.route("POST", "fund/ifast/order/subscribe", api(users, call -> {
            User u = trader(call, users);
            Fund f = funds.fund(text(call, "productId"));
            Order o = funds.subscribe(u.userName, f, text(call, "currency"), amount(call, "subscribeAmount"),
                    dividendType(f, text(call, "dividendType")), false);
            return publicOrder(o);
        }));
        http.route("POST", "fund/ifast/order/redeem", api(users, call -> {
            User u = trader(call, users);
            Fund f = funds.fund(text(call, "productId"));
            Holding h = funds.holding(u.userName, f, dividendType(f, text(call, "dividendType")));
            return publicOrder(funds.redeem(u.userName, h, amount(call, "redeemShare"), text(call, "currency")));
        }));
        http.route("POST", "fund/ifast/order/orderCancel", api(users, call -> {
            funds.cancel(user(call, users).userName, text(call, "orderNo"));
            return obj();
        }));
        http.route("GET", "fund/ifast/order/fetchOrder", api(users, call ->
                publicOrderDetail(funds.order(user(call, users).userName, call.param("orderNo")))));
        http.route("GET", "fund/ifast/order/v3/list", api(users, call -> {
            String product = call.param("productId", "");
            String types = call.param("orderTypes", "");
            // tradeStatus 1: the orders in progress; the record tabs (All, Subscribe, Redeem) send 0 for all.
            String trading = call.param("tradeStatus", "");
            List<Object> rows = new ArrayList<>();
            for (Order o : funds.orders(user(call, users).userName, Kind.PUBLIC)) {
                boolean pending = o.status == Status.PENDING;
                if ((product.isEmpty() || product.equals(o.fund.id))
                        && (types.isEmpty() || ("," + types + ",").contains("," + o.type + ","))
                        && (!trading.equals("1") || pending)) {
                    rows.add(publicTrade(o));
                }
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/ifast/position/list", api(users, call -> {
            List<Object> rows = new ArrayList<>();
            Map<Fund, List<Holding>> byFund = byFund(funds.holdings(user(call, users).userName, Kind.PUBLIC));
            for (Map.Entry<Fund, List<Holding>> e : byFund.entrySet()) {
                rows.add(publicPosition(e.getKey(), e.getValue()));
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/ifast/position/detail", api(users, call -> {
            Fund f = funds.fund(call.param("productId"));
            List<Holding> held = byFund(funds.holdings(user(call, users).userName, Kind.PUBLIC)).getOrDefault(f, new ArrayList<>());
            Map<String, Object> body = publicPosition(f, held);
            List<Object> items = new ArrayList<>();
            BigDecimal latest = BigDecimal.ZERO;
            for (Holding h : held) {
                items.add(obj("dividendType", h.key, "availableShare", h.units.toPlainString(), "frozenShare", h.frozen.toPlainString()));
                latest = latest.add(h.latestProfit());
            }
            body.put("items", items);
            body.put("latestProfit", latest.toPlainString());
            body.put("latestProfitDate", f.nav().date.toString());
            body.put("minimumRedemptionUnits", f.minRedeemUnits.toPlainString());
            body.put("minimumHoldingUnits", "0");
            return body;
        }));
        http.route("GET", "fund/position/summary", api(users, call -> {
            String name = user(call, users).userName;
            int trading = 0;
            for (Order o : funds.orders(name, Kind.PUBLIC)) {
                trading += o.status == Status.PENDING ? 1 : 0;
            }
            return obj("tradingCount", trading, "result", summary(funds.holdings(name, Kind.PUBLIC), true));
        }));

        // ---- private funds
        http.route("GET", "fund/info/privateList", api(users, call -> {
            List<Object> rows = new ArrayList<>();
            for (Fund f : funds.funds(Kind.PRIVATE)) {
                rows.add(obj("fundId", f.id, "fundCode", f.id, "fundChName", f.name, "fundEnName", f.name, "currency", f.currency,
                        "riskLvl", String.valueOf(f.risk), "status", f.status(), "applyStatus", f.applyStatus(),
                        "label", f.plans.isEmpty() ? "" : f.plans.get(f.plans.size() - 1).label, "ad", typeCopy(f.customType), "fundIconUrl", ""));
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/info/detail", api(users, call -> {
            Fund f = funds.fund(call.param("fundId"));
            List<Object> plans = new ArrayList<>();
            for (Plan p : f.plans) {
                plans.add(obj("id", p.id, "label", p.label, "lockPeriod", p.lockPeriod, "lockUnit", p.lockUnit, "interestType", p.interestType,
                        "feeItems", Collections.singletonList(obj("id", p.id, "feeRate", f.buyRate.toPlainString(),
                                "minInvestmentAmount", f.minInvest, "maxInvestmentAmount", f.minInvest.multiply(BigDecimal.valueOf(100)),
                                "increaseAmount", f.step.intValue()))));
            }
            return obj("fundId", f.id, "fundCode", f.id, "fundChName", f.name, "fundEnName", f.name, "currency", f.currency,
                    "docUrl", docUrl(call, f, "offering-memorandum"), "applyStatus", f.applyStatus(), "status", f.status(),
                    "appointmentRatio", f.plans.isEmpty() ? "0" : f.plans.get(f.plans.size() - 1).yearlyRate.toPlainString(), "minSubscribeAmount", f.minInvest.toPlainString(), "minPositionAmount", f.minInvest.toPlainString(),
                    "minOpeningAmount", f.minInvest.toPlainString(), "riskLvl", String.valueOf(f.risk), "lockTerm",
                    f.plans.isEmpty() ? "" : f.plans.get(0).lockPeriod + "-" + f.plans.get(f.plans.size() - 1).lockPeriod + " months", "trusteeAgency", "Harbour Trustee Ltd", "fundManager", f.house,
                    "planItems", plans, "fundIconUrl", "");
        }));
        http.route("GET", "fund/info/kLine", api(users, call -> {
            Fund f = funds.fund(call.param("fundId"));
            List<Nav> navs = since(f, funds.today, "YEAR");
            BigDecimal base = navs.get(0).price;
            List<Object> list = new ArrayList<>();
            for (Nav n : navs) {
                // The comparison line: a one-year deposit at 2 % a year.
                BigDecimal deposit = BigDecimal.valueOf(2.0 * (n.date.toEpochDay() - navs.get(0).date.toEpochDay()) / 365).setScale(2, RoundingMode.HALF_UP);
                list.add(obj("date", n.date.toString(), "oneChg", pct(n.price, base).toPlainString(), "otherChg", deposit.toPlainString()));
            }
            return obj("label", "1Y", "one", f.name, "other", "Deposit 2%", "list", list);
        }));
        http.route("POST", "fund/order/purchase", api(users, call -> privateSubscribe(funds, call, users, false)));
        http.route("POST", "fund/order/reserve", api(users, call -> privateSubscribe(funds, call, users, true)));
        http.route("GET", "fund/order/fetchReservation", api(users, call -> {
            String name = user(call, users).userName;
            for (Order o : funds.orders(name, Kind.PRIVATE)) {
                if (o.status == Status.RESERVED && o.fund.id.equals(call.param("fundId"))) {
                    Plan p = o.fund.plan(o.key);
                    return obj("hasReservation", true, "order", obj("orderNo", o.orderNo, "fundId", o.fund.id, "fundCode", o.fund.id,
                            "fundChName", o.fund.name, "fundEnName", o.fund.name, "currency", o.currency, "planId", p.id,
                            "lockLabel", p.label, "lockPeriod", p.lockPeriod, "lockUnit", p.lockUnit, "interestType", p.interestType,
                            "orderStatus", "1", "reservationAmount", o.amount, "subscribeAmount", o.amount, "feeAmount", o.fee, "fundIconUrl", ""));
                }
            }
            return obj("hasReservation", false);
        }));
        http.route("POST", "fund/order/finishPurchase", api(users, call -> {
            User u = trader(call, users);
            return privateOrder(funds.pay(u.userName, text(call, "orderNo")));
        }));
        http.route("POST", "fund/order/redeem", api(users, call -> {
            User u = trader(call, users);
            Holding h = funds.holdingById(u.userName, text(call, "positionId"));
            Order o = funds.redeem(u.userName, h, amount(call, "redeemShare"), h.fund.currency);
            return obj("orderNo", o.orderNo, "positionId", h.id, "fundId", h.fund.id, "fundCode", h.fund.id, "fundChName", h.fund.name,
                    "fundEnName", h.fund.name, "currency", o.currency, "createTime", time(o.created), "expectDate", expect(funds),
                    "redeemShare", o.units.toPlainString(), "fundIconUrl", "");
        }));
        http.route("GET", "fund/order/list", api(users, call -> {
            List<Object> rows = new ArrayList<>();
            for (Order o : funds.orders(user(call, users).userName, Kind.PRIVATE)) {
                if (o.status == Status.PENDING || o.status == Status.RESERVED) {
                    rows.add(obj("orderNo", o.orderNo, "fundId", o.fund.id, "fundChName", o.fund.name, "fundEnName", o.fund.name,
                            "currency", o.currency, "orderType", String.valueOf(o.type), "subscribeType", o.status == Status.RESERVED ? "1" : "2",
                            "orderStatus", o.status == Status.RESERVED ? "1" : "3", "subscribeAmount", o.amount.toPlainString(),
                            "reservationAmount", o.amount.toPlainString(), "redeemShare", o.units.toPlainString(),
                            "createTime", time(o.created), "displayStatusText", statusText(o), "label", o.fund.plan(o.key) == null ? "" : o.fund.plan(o.key).label,
                            "positionId", o.holdingId == null ? "" : o.holdingId, "fundIconUrl", ""));
                }
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/order/v2/list", api(users, call -> {
            String name = user(call, users).userName;
            String types = "," + call.param("orderTypes", "1,2") + ",";
            List<Object> rows = new ArrayList<>();
            if (types.contains(",1,") || types.contains(",2,")) {
                for (Order o : funds.orders(name, Kind.PRIVATE)) {
                    if (types.contains("," + o.type + ",") && (call.param("productId", "").isEmpty() || call.param("productId").equals(o.fund.id))) {
                        rows.add(obj("orderNo", o.orderNo, "orderType", String.valueOf(o.type), "fundChName", o.fund.name,
                                "createTime", time(o.created), "currency", o.currency,
                                "displayAmount", (o.type == 1 ? o.amount : o.units).setScale(2, RoundingMode.HALF_UP).toPlainString(),
                                "displayStatusText", statusText(o)));
                    }
                }
            }
            if (types.contains(",3,")) {
                for (Map<String, Object> b : interest(funds, name)) {
                    rows.add(obj("orderNo", b.get("id"), "orderType", "3", "fundChName", b.get("fundChName"), "createTime", b.get("interestDate") + " 09:00:00",
                            "currency", b.get("currency"), "displayAmount", b.get("interestAmount"), "displayStatusText", "Paid"));
                }
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/order/fetchOrder", api(users, call -> {
            Order o = funds.order(user(call, users).userName, call.param("orderNo"));
            String nav = o.confirmNav == null ? "" : o.confirmNav.toPlainString() + " " + o.fund.currency;
            List<Object> steps = new ArrayList<>();
            steps.add(obj("name", o.type == 1 ? "Subscription accepted" : "Redemption accepted", "time", time(o.created), "style", "1"));
            if (o.status == Status.CANCELLED) {
                steps.add(obj("name", "Cancelled", "time", time(o.cancelled), "style", "3"));
            } else {
                steps.add(obj("name", "Dealt at the NAV", "time", o.dealt == null ? expect(funds) : time(o.dealt), "style", o.dealt == null ? "2" : "1"));
                steps.add(obj("name", o.type == 1 ? "Units in the position" : "Proceeds in the cash", "time", o.dealt == null ? "" : time(o.dealt), "style", o.dealt == null ? "2" : "1"));
            }
            return obj("orderNo", o.orderNo, "orderType", o.type, "fundId", 0, "fundCode", o.fund.id, "fundChName", o.fund.name, "fundEnName", o.fund.name,
                    "currency", o.currency, "amount", (o.type == 1 ? o.amount : o.proceeds == null ? o.amount : o.proceeds).toPlainString(),
                    "amountNum", o.amount.toPlainString(), "share", o.units.toPlainString(), "shareNav", nav,
                    "pay", o.amount.add(o.fee).toPlainString() + " " + o.currency, "fee", o.fee.toPlainString() + " " + o.currency,
                    "status", statusText(o), "items", steps, "fundIconUrl", "");
        }));
        http.route("GET", "fund/position/list", api(users, call -> {
            List<Object> rows = new ArrayList<>();
            for (Holding h : funds.holdings(user(call, users).userName, Kind.PRIVATE)) {
                Plan p = h.fund.plan(h.key);
                rows.add(obj("id", h.id, "fundId", h.fund.id, "planId", p.id, "currency", h.fund.currency, "fundChName", h.fund.name,
                        "fundEnName", h.fund.name, "fundStatus", h.fund.status(), "status", "1", "lockPeriod", p.lockPeriod, "lockUnit", p.lockUnit,
                        "interestType", p.interestType, "mktVal", h.marketValue(), "positionShare", h.units.add(h.frozen),
                        "accumulateProfit", h.profit(), "lastedProfit", h.latestProfit(), "lastedProfitDate", h.fund.nav().date.toString(),
                        "unitNav", h.fund.nav().price, "navDate", h.fund.nav().date.toString(), "subscribeTime", h.opened + " 10:00:00",
                        "orderNo", h.orderNo == null ? "" : h.orderNo, "fundIconUrl", ""));
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/position/detail", api(users, call -> {
            Holding h = funds.holdingById(user(call, users).userName, call.param("positionId"));
            Plan p = h.fund.plan(h.key);
            LocalDate unlock = h.opened.plusMonths(Long.parseLong(p.lockPeriod));
            return obj("id", h.id, "fundId", h.fund.id, "planId", p.id, "fundCode", h.fund.id, "currency", h.fund.currency,
                    "fundChName", h.fund.name, "fundEnName", h.fund.name, "fundStatus", h.fund.status(), "mktVal", h.marketValue().toPlainString(),
                    "minOpeningShare", "1", "maxOpeningShare", h.units.toPlainString(), "minOpeningAmount", h.fund.minInvest.toPlainString(),
                    "minPositionAmount", h.fund.minInvest.toPlainString(), "accumulateProfit", h.profit().toPlainString(),
                    "lastedProfit", h.latestProfit().toPlainString(), "lastedProfitDate", h.fund.nav().date.toString(),
                    "closedEndDate", unlock.toString(), "unitNav", h.fund.nav().price.toPlainString(), "navDate", h.fund.nav().date.toString(),
                    "subscribeTime", h.opened + " 10:00:00", "interestType", p.interestType, "lockUnit", p.lockUnit, "lockPeriod", p.lockPeriod,
                    "lockStatus", unlock.isAfter(funds.today), "availableShare", h.units.toPlainString(), "frozenShare", h.frozen.toPlainString(), "fundIconUrl", "");
        }));
        http.route("GET", "fund/position/profitList", api(users, call -> {
            Holding h = funds.holdingById(user(call, users).userName, call.param("positionId"));
            List<Object> rows = new ArrayList<>();
            BigDecimal units = h.units.add(h.frozen);
            for (int i = h.fund.navs.size() - 1; i > 0 && !h.fund.navs.get(i).date.isBefore(h.opened); i--) {
                Nav n = h.fund.navs.get(i);
                Nav prev = h.fund.navs.get(i - 1);
                BigDecimal change = n.price.subtract(prev.price);
                rows.add(obj("id", h.id + "-" + n.date, "profitDate", n.date.toString(), "currentNavDate", n.date.toString(),
                        "currentUnitNav", n.price, "previousUnitNav", prev.price, "change", change,
                        "changePct", change.divide(prev.price, 6, RoundingMode.HALF_UP), "profit", change.multiply(units).setScale(2, RoundingMode.HALF_UP)));
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/position/privateSummary", api(users, call -> {
            String name = user(call, users).userName;
            int trading = 0;
            for (Order o : funds.orders(name, Kind.PRIVATE)) {
                trading += o.status == Status.PENDING || o.status == Status.RESERVED ? 1 : 0;
            }
            return obj("tradingCount", trading, "result", summary(funds.holdings(name, Kind.PRIVATE), false));
        }));
        http.route("GET", "fund/interest/list", api(users, call -> page(call, new ArrayList<>(interest(funds, user(call, users).userName)))));

        // ---- the cash fund
        http.route("GET", "fund/cash/treasure/product/info/list", Envelopes.api(call -> {
            List<Object> rows = new ArrayList<>();
            for (Fund f : funds.funds(Kind.CASH)) {
                Map<String, Object> row = cashProduct(funds, f);
                row.put("enable", "1");
                rows.add(row);
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/cash/treasure/product/info/details", Envelopes.api(call -> {
            Fund f = funds.fund(call.param("productId"));
            Map<String, Object> row = cashProduct(funds, f);
            row.put("enable", true);
            row.put("riskRating", String.valueOf(f.risk));
            row.put("assetClass", "Money market");
            row.put("subscriptionLife", java.util.Arrays.asList(funds.today.toString(), funds.today.plusDays(1).toString(), funds.today.plusDays(2).toString()));
            row.put("factSheetDate", funds.today.withDayOfMonth(1).toString());
            row.put("factSheetUrl", docUrl(call, f, "fact-sheet"));
            row.put("keyFactStatementDate", funds.today.minusMonths(6).toString());
            row.put("keyFactStatementUrl", docUrl(call, f, "key-facts"));
            row.put("annualReportDate", funds.today.minusMonths(4).toString());
            row.put("annualReportUrl", docUrl(call, f, "annual-report"));
            row.put("documentDate", funds.today.minusYears(1).toString());
            row.put("documentUrl", docUrl(call, f, "prospectus"));
            return row;
        }));
        http.route("GET", "fund/cash/treasure/product/history/nav/list", Envelopes.api(call -> {
            Fund f = funds.fund(call.param("productId"));
            List<Object> rows = new ArrayList<>();
            for (int i = f.navs.size() - 1; i >= 0; i--) {
                Nav n = f.navs.get(i);
                BigDecimal y = funds.yieldOn(f, n.date).multiply(BigDecimal.valueOf(100)).setScale(4, RoundingMode.HALF_UP);
                rows.add(obj("navDate", n.date.toString(), "price", n.price.toPlainString(), "adjPrice", n.price.toPlainString(),
                        "pct", y.toPlainString(), "change", "0", "changeRate", y.toPlainString()));
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/cash/treasure/product/history/income/rate/list", Envelopes.api(call -> {
            Fund f = funds.fund(call.param("productId"));
            List<Object> rows = new ArrayList<>();
            for (Nav n : since(f, funds.today, call.param("dateType", "MONTH"))) {
                BigDecimal y = funds.yieldOn(f, n.date);
                rows.add(obj("incomeDate", n.date.toString(), "incomeRate", y.toPlainString(),
                        "incomeRateDesc", y.multiply(BigDecimal.valueOf(100)).setScale(3, RoundingMode.HALF_UP) + "%"));
            }
            return obj("pageSize", rows.size(), "data", rows);
        }));
        http.route("GET", "fund/cash/treasure/product/risk/config/info", Envelopes.api(call -> {
            funds.fund(call.param("productId"));
            return obj("dayAccountMaxRedemption", "500000", "daySumMaxRedemption", "5000000",
                    "dayAccountUsdMaxRedemption", "60000", "daySumUsdMaxRedemption", "600000", "makeUpEnable", false);
        }));
        http.route("GET", "fund/cash/treasure/product/trade/config", Envelopes.api(call ->
                obj("cutOffTime", "15:00", "tradeConfirmTime", "T+1")));
        http.route("POST", "fund/cash/treasure/order/subscribe", api(users, call -> {
            User u = trader(call, users);
            Fund f = funds.fund(text(call, "productId"));
            Order o = funds.subscribe(u.userName, f, text(call, "currency"), amount(call, "amount"), "REINVEST", false);
            Map<String, Object> body = cashOrder(funds, o);
            body.put("orderType", 1);
            body.put("resultStatus", 1);
            body.put("orderStatus", 1);
            body.put("tradeStatus", 1);
            body.put("amount", o.amount);
            body.put("navPrice", f.nav().price);
            body.put("fee", o.fee);
            return body;
        }));
        http.route("POST", "fund/cash/treasure/order/redeem", api(users, call -> {
            User u = trader(call, users);
            Fund f = funds.fund(text(call, "productId"));
            Holding h = funds.holding(u.userName, f, "REINVEST");
            // A cash-fund unit is worth its NAV (1), so the amount redeemed is its units; redeemAll takes them all.
            BigDecimal units = "true".equals(text(call, "redeemAll")) ? h.units
                    : amount(call, "amount").divide(f.nav().price, 4, RoundingMode.HALF_UP);
            return cashOrder(funds, funds.redeem(u.userName, h, units, text(call, "currency")));
        }));
        http.route("POST", "fund/cash/treasure/order/subscribe/cancel", api(users, call -> {
            funds.cancel(user(call, users).userName, text(call, "orderNo"));
            return obj();
        }));
        http.route("GET", "fund/cash/treasure/order/detail", api(users, call ->
                cashOrder(funds, funds.order(user(call, users).userName, call.param("orderNo")))));
        http.route("GET", "fund/cash/treasure/order/list", api(users, call -> {
            String type = call.param("orderType", "0");
            List<Object> rows = new ArrayList<>();
            for (Order o : funds.orders(user(call, users).userName, Kind.CASH)) {
                if ("0".equals(type) || type.isEmpty() || type.equals(String.valueOf(o.type))) {
                    rows.add(cashOrder(funds, o));
                }
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/cash/treasure/position/list", api(users, call -> {
            List<Object> rows = new ArrayList<>();
            for (Holding h : funds.holdings(user(call, users).userName, Kind.CASH)) {
                rows.add(obj("productId", h.fund.id, "productName", h.fund.name, "productEnName", h.fund.name, "currency", h.fund.currency,
                        "availableShare", h.units.toPlainString(), "frozenShare", h.frozen.toPlainString(), "mktVal", h.marketValue().toPlainString(),
                        "latestProfitDate", h.fund.nav().date.toString(), "latestProfit", cashDayProfit(funds, h).toPlainString(),
                        "accumulateProfit", cashProfit(funds, h).toPlainString(), "latestNavDate", h.fund.nav().date.toString(),
                        "latestNavPrice", h.fund.nav().price.toPlainString(), "navStatus", "0", "enable", true));
            }
            return page(call, rows);
        }));
        http.route("GET", "fund/cash/treasure/position/summary", api(users, call -> {
            Map<String, BigDecimal[]> byCurrency = new LinkedHashMap<>();
            for (Holding h : funds.holdings(user(call, users).userName, Kind.CASH)) {
                BigDecimal[] t = byCurrency.computeIfAbsent(h.fund.currency, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                t[0] = t[0].add(h.marketValue());
                t[1] = t[1].add(cashDayProfit(funds, h));
                t[2] = t[2].add(cashProfit(funds, h));
            }
            List<Object> result = new ArrayList<>();
            for (Map.Entry<String, BigDecimal[]> e : byCurrency.entrySet()) {
                result.add(obj("currency", e.getKey(), "mktVal", e.getValue()[0].toPlainString(), "lastedProfit", e.getValue()[1].toPlainString(),
                        "accumulateProfit", e.getValue()[2].toPlainString(), "lastedProfitDate", funds.today.toString()));
            }
            return obj("result", result);
        }));
    }

    // ---------------------------------------------------------------- request helpers

    /** The app-API envelope, after the session and, for a JSON body, its SIGN are checked (products and NAVs need neither). */
    private static HttpStandIn.Route api(ServerState users, HttpStandIn.Route route) {
        return Envelopes.api(call -> {
            String session = call.header("QUARTZ-SESSION");
            users.userOf(session);
            if (call.json != null && call.json.size() > 0) {
                String sign = sign(session, call.json);
                if (!sign.equals(call.header("SIGN"))) {
                    throw new ApiError(ERR_SIGN, "the request signature does not match");
                }
            }
            return route.handle(call);
        });
    }

    /** The app's SIGN: upper-case hex SHA-1 of session + each key (sorted) with its value + session. */
    static String sign(String session, JsonNode body) throws Exception {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = body.fieldNames(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder text = new StringBuilder(session);
        for (String k : keys) {
            JsonNode v = body.get(k);
            text.append(k).append(v.isValueNode() ? v.asText() : v.toString());
        }
        text.append(session);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static User user(Call call, ServerState users) {
        return users.userOf(call.header("QUARTZ-SESSION"));
    }

    /** The user of an order: the body's trade token must be the session user's. */
    private static User trader(Call call, ServerState users) {
        return users.tradeUserOf(call.header("QUARTZ-SESSION"), text(call, "token"));
    }

    private static String text(Call call, String key) {
        JsonNode v = call.json == null ? null : call.json.get(key);
        return v == null || v.isNull() ? null : v.asText();
    }

    private static BigDecimal amount(Call call, String key) {
        try {
            return new BigDecimal(text(call, key));
        } catch (RuntimeException e) {
            throw new ApiError(FundState.ERR_REQUEST, "a number is needed for " + key);
        }
    }

    private static String dividendType(Fund f, String asked) {
        return asked == null || asked.isEmpty() || "NONE".equals(asked) ? "CASH" : asked;
    }

    private static Map<String, Object> page(Call call, List<?> rows) {
        int size = Math.max(1, parse(call.param("pageSize"), 20));
        int no = Math.max(1, parse(call.param("pageNo"), 1));
        int from = Math.min(rows.size(), (no - 1) * size);
        return obj("pageNo", no, "pageSize", size, "dataTotal", rows.size(), "pageTotal", (rows.size() + size - 1) / size,
                "data", rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- response builders

    private static boolean matchesCurrency(Fund f, String currency) {
        return currency == null || currency.isEmpty() || currency.equals(f.currency)
                || ("OTHER".equals(currency) && !"HKD".equals(f.currency) && !"USD".equals(f.currency));
    }

    private static String typeName(String customType) {
        switch (customType) {
            case "1": return "Index funds";
            case "2": return "Money market funds";
            case "3": return "Equity funds";
            case "4": return "Fixed income funds";
            case "5": return "Mixed allocation funds";
            default: return "Other funds";
        }
    }

    private static String typeCopy(String customType) {
        switch (customType) {
            case "1": return "Track a market at low cost";
            case "2": return "Steady daily income, redeem any day";
            case "3": return "Long-term growth from shares";
            case "4": return "Regular income from bonds";
            case "5": return "Shares and bonds in one fund";
            default: return "More ideas from our fund houses";
        }
    }

    /** The NAVs of a date range ("MONTH", "THREE_MONTH", "HALF_YEAR", "YEAR", "THREE_YEAR", "FIVE_YEAR"; also "1month" ... "sinceLaunch"). */
    private static List<Nav> since(Fund f, LocalDate today, String range) {
        LocalDate from;
        switch (range) {
            case "THREE_MONTH": case "3month": from = today.minusMonths(3); break;
            case "HALF_YEAR": case "6month": from = today.minusMonths(6); break;
            case "YEAR": case "1year": from = today.minusYears(1); break;
            case "ytd": from = today.withDayOfYear(1); break;
            case "THREE_YEAR": from = today.minusYears(3); break;
            case "FIVE_YEAR": case "sinceLaunch": from = today.minusYears(FundState.YEARS); break;
            default: from = today.minusMonths(1);
        }
        List<Nav> out = new ArrayList<>();
        for (Nav n : f.navs) {
            if (!n.date.isBefore(from)) {
                out.add(n);
            }
        }
        return out.isEmpty() ? Collections.singletonList(f.nav()) : out;
    }

    /** A change in percent, as the app's "raw" percent texts are. */
    private static BigDecimal pct(BigDecimal now, BigDecimal base) {
        return now.subtract(base).multiply(BigDecimal.valueOf(100)).divide(base, 2, RoundingMode.HALF_UP);
    }

    private static Map<String, Object> product(Fund f, String period) {
        List<Nav> navs = since(f, LocalDate.now(), period);
        return obj("productId", f.id, "productName", f.name, "currency", f.currency, "customType", f.customType,
                "fundType", f.kind == Kind.CASH ? "2" : "1", "incomeIndicatorsId", period, "period", period,
                "performance", pct(f.nav().price, navs.get(0).price).toPlainString(), "advertisement", f.house);
    }

    private static String docUrl(Call call, Fund f, String kind) {
        return "http://" + call.header("Host") + "/pdf/" + f.id + "-" + kind + ".pdf";
    }

    private static Map<String, Object> publicDetail(Call call, FundState funds, Fund f) {
        List<Object> cumulative = new ArrayList<>();
        for (String[] p : new String[][]{{"1month", "1M"}, {"3month", "3M"}, {"6month", "6M"}, {"1year", "1Y"}, {"ytd", "YTD"}, {"sinceLaunch", "Since launch"}}) {
            cumulative.add(obj("period", p[1], "performance", pct(f.nav().price, since(f, funds.today, p[0]).get(0).price).toPlainString()));
        }
        List<Object> currencies = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : f.payCurrencies.entrySet()) {
            currencies.add(obj("currency", e.getKey(), "rate", e.getValue().toPlainString(),
                    "minimumInitialInvestAmount", f.minInvest.divide(e.getValue(), 0, RoundingMode.UP).toPlainString()));
        }
        Map<String, Object> d = obj("productId", f.id, "productName", f.name, "productEnName", f.name, "productFullName", f.name,
                "assetClass", typeName(f.customType), "currency", f.currency, "annualCharge", "1.25",
                "latestNav", f.nav().price.toPlainString(), "latestProfitLoss", f.nav().price.subtract(f.nav(1).price)
                        .divide(f.nav(1).price, 6, RoundingMode.HALF_UP).toPlainString(),
                "dividendFrequency", "Annually", "dividendOption", f.dividendOption, "sector", typeName(f.customType),
                "launchedDate", f.navs.get(0).date.toString(), "launchedPrice", f.navs.get(0).price.toPlainString(),
                "latestDividendDate", f.nav().date.minusMonths(2).toString(), "buyRate", f.buyRate.toPlainString(),
                "sellFee", f.sellRate.toPlainString(), "switchRate", "0", "geographicalAllocation", "Asia Pacific",
                "minimumInitialInvestAmount", f.minInvest.toPlainString(), "minimumHolding", f.minRedeemUnits.toPlainString(),
                "minimumHoldingType", "UNIT", "minimumRedemptionType", "UNIT", "minimumRedemptionNumber", f.minRedeemUnits.toPlainString(),
                "riskRating", String.valueOf(f.risk), "riskDisclosure", "The value of the fund can go down as well as up.",
                "investmentObjective", typeCopy(f.customType) + ".", "fundHouseName", f.house, "unitsDecimalPlaces", 4,
                "stepLength", f.step.toPlainString(), "fundSize", "1200000000",
                "feerateTips", "Subscription fee " + f.buyRate.multiply(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString() + "%, no redemption fee.",
                "subscriptionLife", java.util.Arrays.asList(funds.today.toString(), funds.today.plusDays(2).toString(), funds.today.plusDays(3).toString()),
                "cumulativeList", cumulative, "investCurrencies", currencies);
        d.put("factSheetDate", funds.today.withDayOfMonth(1).toString());
        d.put("keyFactStatementDate", funds.today.minusMonths(6).toString());
        d.put("annualReportDate", funds.today.minusMonths(4).toString());
        d.put("documentDate", funds.today.minusYears(1).toString());
        d.put("factSheetUrl", docUrl(call, f, "fact-sheet"));
        d.put("keyFactStatementUrl", docUrl(call, f, "key-facts"));
        d.put("annualReportUrl", docUrl(call, f, "annual-report"));
        d.put("documentUrl", docUrl(call, f, "prospectus"));
        return d;
    }

    private static Map<String, Object> publicOrder(Order o) {
        return obj("orderNo", o.orderNo, "productId", o.fund.id, "productName", o.fund.name, "currency", o.currency,
                "subscribeAmount", o.amount.toPlainString(), "redemptionShare", o.units.toPlainString(),
                "createTime", time(o.created), "expectDate", o.created.toLocalDate().plusDays(3).toString());
    }

    private static String statusCode(Order o) {
        switch (o.status) {
            case DONE: return "2";
            case CANCELLED: return "5";
            default: return "1";
        }
    }

    private static String statusText(Order o) {
        switch (o.status) {
            case DONE: return "Confirmed";
            case CANCELLED: return "Cancelled";
            case RESERVED: return "Reserved";
            default: return "Processing";
        }
    }

    private static Map<String, Object> publicOrderDetail(Order o) {
        Map<String, Object> d = obj("orderNo", o.orderNo, "orderType", String.valueOf(o.type), "status", statusCode(o),
                "statusTips", statusText(o), "productId", o.fund.id, "productName", o.fund.name, "currency", o.currency,
                "productCurrency", o.fund.currency, "conversionRate", o.rate.toPlainString(), "createTime", time(o.created),
                "subscribeAmount", o.amount.toPlainString(), "subscribeAmountCost", o.amount.add(o.fee).toPlainString(),
                "fee", o.fee.toPlainString(), "dividendType", o.key, "redemptionShare", o.units.toPlainString(),
                "expectDate", o.created.toLocalDate().plusDays(3).toString(), "cancelStatus", o.status == Status.PENDING,
                "tips", o.dealt != null ? "Confirmed " + time(o.dealt) : o.cancelled != null ? "Cancelled " + time(o.cancelled)
                        : "Expected by " + o.created.toLocalDate().plusDays(3));
        if (o.confirmNav != null) {
            d.put("confirmNavPrice", o.confirmNav.toPlainString());
            d.put("confirmNavDate", time(o.dealt));
            d.put("confirmTime", time(o.dealt));
            d.put("confirmUnits", o.units.toPlainString());
            d.put("confirmAmount", o.proceeds == null ? o.amount.toPlainString() : o.proceeds.toPlainString());
        }
        return d;
    }

    private static Map<String, Object> publicTrade(Order o) {
        return obj("orderNo", o.orderNo, "orderType", String.valueOf(o.type), "productId", o.fund.id, "productName", o.fund.name,
                "currency", o.currency, "productCurrency", o.fund.currency, "subscribeAmount", o.amount.toPlainString(),
                "amount", o.amount.toPlainString(), "redemptionShare", o.units.toPlainString(), "units", o.units.toPlainString(),
                "dividendType", o.key, "createTime", time(o.created), "completeDate", o.dealt == null ? "" : time(o.dealt),
                "expectDate", o.created.toLocalDate().plusDays(3).toString(), "cancelStatus", o.status == Status.PENDING,
                "tips", statusText(o) + " " + time(o.created));
    }

    private static Map<Fund, List<Holding>> byFund(List<Holding> holdings) {
        Map<Fund, List<Holding>> out = new LinkedHashMap<>();
        for (Holding h : holdings) {
            out.computeIfAbsent(h.fund, k -> new ArrayList<>()).add(h);
        }
        return out;
    }

    private static Map<String, Object> publicPosition(Fund f, List<Holding> held) {
        BigDecimal available = BigDecimal.ZERO, frozen = BigDecimal.ZERO, value = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        for (Holding h : held) {
            available = available.add(h.units);
            frozen = frozen.add(h.frozen);
            value = value.add(h.marketValue());
            profit = profit.add(h.profit());
        }
        return obj("productId", f.id, "productName", f.name, "currency", f.currency, "availableShare", available.toPlainString(),
                "frozenShare", frozen.toPlainString(), "mktVal", value.toPlainString(), "accumulateProfit", profit.toPlainString(),
                "unitNav", f.nav().price.toPlainString(), "navDate", f.nav().date.toString());
    }

    private static List<Object> summary(List<Holding> holdings, boolean text) {
        Map<String, BigDecimal[]> byCurrency = new LinkedHashMap<>();
        for (Holding h : holdings) {
            BigDecimal[] t = byCurrency.computeIfAbsent(h.fund.currency, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            t[0] = t[0].add(h.marketValue());
            t[1] = t[1].add(h.latestProfit());
            t[2] = t[2].add(h.profit());
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, BigDecimal[]> e : byCurrency.entrySet()) {
            BigDecimal[] t = e.getValue();
            out.add(obj("currency", e.getKey(), "mktVal", text ? t[0].toPlainString() : t[0].intValue(),
                    "lastedProfit", text ? t[1].toPlainString() : t[1].intValue(), "accumulateProfit", text ? t[2].toPlainString() : t[2].intValue(),
                    "lastedProfitDate", LocalDate.now().toString()));
        }
        return out;
    }

    private static Map<String, Object> privateSubscribe(FundState funds, Call call, ServerState users, boolean reserve) {
        User u = trader(call, users);
        Fund f = funds.fund(text(call, "fundId"));
        if (funds.profile(u.userName).piStatus != 1) {
            throw new ApiError(FundState.ERR_REQUEST, "private funds are for certified professional investors only");
        }
        Plan p = f.plan(text(call, "planId"));
        return privateOrder(funds.subscribe(u.userName, f, f.currency, amount(call, "subscribeAmount"), p == null ? "" : p.id, reserve));
    }

    private static Map<String, Object> privateOrder(Order o) {
        return obj("orderNo", o.orderNo, "fundId", o.fund.id, "fundCode", o.fund.id, "fundChName", o.fund.name, "fundEnName", o.fund.name,
                "currency", o.currency, "subscribeAmount", o.amount, "reservationAmount", o.amount, "entrustTime", time(o.created),
                "expectDate", o.created.toLocalDate().plusDays(3).toString(), "fundIconUrl", "");
    }

    private static String expect(FundState funds) {
        return funds.today.plusDays(1) + " 15:00:00";
    }

    /** A private position's interest: a month's share of the plan's yearly rate, paid each month since it was opened. */
    private static List<Map<String, Object>> interest(FundState funds, String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Holding h : funds.holdings(user, Kind.PRIVATE)) {
            Plan p = h.fund.plan(h.key);
            BigDecimal monthly = h.units.add(h.frozen).multiply(p.yearlyRate).divide(BigDecimal.valueOf(12), 2, RoundingMode.HALF_UP);
            for (LocalDate d = h.opened.plusMonths(1); !d.isAfter(funds.today); d = d.plusMonths(1)) {
                out.add(0, obj("id", h.id + "-" + d, "positionId", h.id, "fundId", h.fund.id, "fundChName", h.fund.name,
                        "fundEnName", h.fund.name, "currency", h.fund.currency, "planId", p.id, "lockPeriod", p.lockPeriod,
                        "lockUnit", p.lockUnit, "interestType", p.interestType, "interestAmount", monthly.toPlainString(),
                        "interestDate", d.toString(), "subscribeTime", h.opened + " 10:00:00",
                        "positionShare", h.units.add(h.frozen).toPlainString(), "fundIconUrl", ""));
            }
        }
        return out;
    }

    private static Map<String, Object> cashProduct(FundState funds, Fund f) {
        BigDecimal y = funds.yieldOn(f, funds.today);
        List<Object> fees = new ArrayList<>();
        for (int type = 1; type <= 2; type++) {
            fees.add(obj("currency", f.currency, "feeMsg", "No fee", "minAmount", "0", "maxAmount", "0", "tradeType", type,
                    "tradeTypeDesc", type == 1 ? "Buy" : "Redeem", "items", Collections.singletonList(obj("feeRate", "0", "startAmount", "0"))));
        }
        return obj("productId", f.id, "productName", f.name, "productEnName", f.name, "fundType", "2", "isinCode", "HK000" + f.id,
                "managerHouse", f.house, "launchedDate", f.navs.get(0).date.toString(), "minimumInvestment", f.minInvest.toPlainString(),
                "minimumHolding", "0", "minimumRedemption", f.minRedeemUnits.toPlainString(), "managementFee", "0.003",
                "preliminaryCharge", "0", "redemptionCharge", "0", "incomeRate", y.toPlainString(),
                "incomeRateDesc", y.multiply(BigDecimal.valueOf(100)).setScale(3, RoundingMode.HALF_UP) + "%",
                "latestNavPrice", f.nav().price.toPlainString(), "latestNavDate", f.nav().date.toString(), "incomeDate", f.nav().date.toString(),
                "currency", f.currency, "dealingFrequency", "Daily", "dividendOption", "REINVEST", "feePackages", fees);
    }

    private static Map<String, Object> cashOrder(FundState funds, Order o) {
        boolean done = o.status == Status.DONE;
        String result = o.status == Status.CANCELLED ? "10" : done ? "2" : "1";
        LocalDate created = o.created.toLocalDate();
        return obj("orderNo", o.orderNo, "orderType", String.valueOf(o.type), "orderTypeDesc", o.type == 1 ? "Buy" : "Redeem",
                "currency", o.currency, "amount", (o.type == 1 ? o.amount : o.units).toPlainString(), "fee", o.fee.toPlainString(),
                "navPrice", o.fund.nav().price.toPlainString(), "expectSubmitTime", created + " 15:00:00",
                "expectConfirmTime", created.plusDays(1) + " 15:00:00", "orderStatus", result, "orderStatusDesc", statusText(o),
                "tradeStatus", result, "tradeStatusDesc", statusText(o), "resultStatus", result, "resultStatusDesc", statusText(o),
                "confirmDate", done ? time(o.dealt) : "", "confirmNavPrice", done ? o.confirmNav.toPlainString() : "",
                "confirmPosition", done ? o.units.toPlainString() : "", "settlementAmount", o.proceeds == null ? "" : o.proceeds.toPlainString(),
                "differenceAmount", "0", "paymentDate", created + " 15:00:00", "settleDate", created.plusDays(1).toString(),
                "createTime", time(o.created), "cancelDate", o.cancelled == null ? "" : time(o.cancelled),
                "checkDate", done ? time(o.dealt) : created.plusDays(1) + " 15:00:00", "updateTime", time(o.dealt != null ? o.dealt : o.created),
                "cancelDateTips", o.cancelled == null ? "" : "Cancelled " + time(o.cancelled),
                "checkDateTips", done ? "Confirmed " + time(o.dealt) : "Expected " + created.plusDays(1),
                "paymentDateTips", "Paid " + time(o.created), "settleDateTips", done ? "Settled " + time(o.dealt) : "",
                "makeUpEnable", false, "cancelStatus", o.status == Status.PENDING,
                "simpleProductResp", obj("productId", o.fund.id, "productName", o.fund.name, "productEnName", o.fund.name,
                        "currency", o.fund.currency, "latestNavDate", o.fund.nav().date.toString(), "latestNavPrice", o.fund.nav().price.toPlainString()));
    }

    /** A cash-fund holding earns its day's yield: value x yield / 365. */
    private static BigDecimal cashDayProfit(FundState funds, Holding h) {
        return h.marketValue().multiply(funds.yieldOn(h.fund, funds.today)).divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal cashProfit(FundState funds, Holding h) {
        long days = Math.max(0, funds.today.toEpochDay() - h.opened.toEpochDay());
        return h.marketValue().multiply(h.fund.annualDrift).multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP);
    }

    private static String time(LocalDateTime t) {
        return t == null ? "" : t.format(FundState.TIME);
    }
}
