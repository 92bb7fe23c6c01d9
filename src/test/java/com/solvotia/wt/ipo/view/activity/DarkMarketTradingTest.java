/*
 * Runs the grey-market flows on the "trading" server state and reads orders back through
 * TradeState, so each step is checked both on screen and on the server. The long test goes from
 * login to the IPO page, then its financing-intention H5 page and that page's gotoStockDetail
 * bridge call, then the detail's grey-market bar, the trade login and the order form. There it
 * places a refused sell and an accepted one, follows the accepted order into
 * DarkMarketTradingActivity's open orders, cancels it and finds it in the grey-market history. The
 * calendar test moves the product's grey day and restores it, and the notice test matches the IPO
 * page's notice against the server's first notice. tapUntil and typeInto deal with the screens'
 * tap throttle and price debounce, while ipoPage and openGreyMarket reach the IPO page as the
 * quotation pager's last page.
 */
package com.solvotia.wt.ipo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvotia.wt.R;
import com.solvotia.wt.ipo.IpoListTest;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.market.Instrument;
import server.state.ServerState;
import server.state.TradeState;

/**
 * The grey market (DarkMarketTradingActivity), from the market tab's IPO page: the IPO shares that
 * trade there today with their grey-market prices, or the calendar of the coming days when none
 * does; a sell of allotted shares placed from the older detail's grey-market trade bar (reached
 * through an H5 page's gotoStockDetail) is listed under the open orders and cancelled from there.
 * The IPO page's trade-limit notice opens DialogStockLimitNotice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DarkMarketTradingTest {

    private AppDriver driver;
    /**
     * The server's trade state for this test's servers, set in setUp; orders and dark products are
     * read and changed through it.
     */
    private TradeState trades;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("trading");
        trades = TradeState.of(driver.servers.state);
    }

    @Test
    public void aSellOfAllottedSharesFromTheDetailsGreyMarketBarIsListedInTheGreyMarketAndCancelled() throws Exception {
        FragmentActivity main = (FragmentActivity) driver.loginAsDemo();
        // The IPO page's financing intentions page links the shares in today's grey market (gotoStockDetail).
        ipoPage(main).findViewById(R.id.rl_financing_intention).performClick();
        Activity web = driver.startNext(main);
        WebView page = web.findViewById(R.id.webView);
        // bridge runs the page's gotoStockDetail link as the page's script would, against the HTML
        // that loadPage fetched.
        AppDriver.bridge(page, AppDriver.loadPage(page), "gotoStockDetail");
        FragmentActivity detail = (FragmentActivity) driver.startLast();
        assertEquals("IndividualDetailActivity", detail.getClass().getSimpleName());
        String grey = detail.getString(R.string.stock_status_dark);
        // The bar's label must equal the app's grey-market status string before it is tapped;
        // until then the detail has not shown the grey-market state.
        AppDriver.await("the grey-market trade bar", () -> grey.equals(((TextView) detail.findViewById(R.id.tvTrade)).getText().toString()));
        driver.shot("grey-market-detail", detail);
        View bar = detail.findViewById(R.id.rlTrade);
        // The bar is tapped until either the "psd" password dialog or the fingerprint prompt is
        // up, because a tap within the bar's one-second window is dropped; tradeLogin then goes on
        // with the demo trade password.
        driver.tradeLogin(detail, () -> tapUntil(bar, () -> AppDriver.dialogFragment(detail, "psd") != null
                || AppDriver.dialogFragment(detail, "DialogCloseFingerprint") != null), ServerState.DEMO_TRADE_PASSWORD);
        Activity trade = driver.startLast();
        // The order screen titles itself with the same grey-market status string the bar showed.
        assertEquals(grey, ((TextView) trade.findViewById(R.id.tvMainTitle)).getText().toString());
        EditText price = trade.findViewById(R.id.etPrice);
        AppDriver.await("the order form's price", () -> price.length() > 0);
        // the screen takes an order once it holds the account: its lot size (the hint) comes after the account's answer
        EditText amount = trade.findViewById(R.id.etAmount);
        // The hint of etAmount being filled shows that the account's answer has arrived.
        AppDriver.await("the order form's lot size", () -> amount.getHint() != null && amount.getHint().length() > 0);
        // The grey-market order-type label must be visible on this form.
        assertEquals(View.VISIBLE, trade.findViewById(R.id.tvDarkOrderType).getVisibility());

        // More than the 2000 allotted shares: refused.
        typeInto(trade, R.id.etPrice, "9.50");
        typeInto(trade, R.id.etAmount, "2500");
        // Sell brings up the confirm dialog; the order goes to the server only after tvPositive is
        // clicked.
        trade.findViewById(R.id.tvSell).performClick();
        AppDriver.await("the confirm dialog", () -> AppDriver.dialogWith("Confirm sell") != null);
        driver.shot("grey-market-order", trade, AppDriver.dialogWith("Confirm sell").getWindow().getDecorView());
        AppDriver.dialogWith("Confirm sell").findViewById(R.id.tvPositive).performClick();
        AppDriver.await("the refusal", () -> "Order failed: only 2000 shares of 02590.HK can be sold".equals(AppDriver.latestToast()));
        // The server lists no order for the user after the refusal of 2500 against the 2000 held.
        assertTrue(trades.orders(ServerState.DEMO_USER, true).isEmpty());
        // A sell of a lot above the grey-market price waits.
        typeInto(trade, R.id.etAmount, "500");
        // tapUntil is used because a second tap on tvSell soon after the first may be dropped.
        tapUntil(trade.findViewById(R.id.tvSell), () -> AppDriver.dialogWith("Confirm sell") != null);
        AppDriver.dialogWith("Confirm sell").findViewById(R.id.tvPositive).performClick();
        // 500 is within the 2000 held, so the server keeps the order; the 9.50 price stays in
        // etPrice from the first attempt.
        AppDriver.await("the grey-market order", () -> !trades.orders(ServerState.DEMO_USER, true).isEmpty());
        TradeState.Order order = trades.orders(ServerState.DEMO_USER, true).get(0);
        assertEquals(TradeState.PENDING, order.status);
        // The server's order carries exactly the 500 typed.
        assertEquals(500, order.amount);
        driver.shot("grey-market-order-sent", trade);

        // Goes back through main's IPO page; the detail and order screens stay started, but main
        // is driven directly.
        Activity dark = openGreyMarket(main);
        RecyclerView quotes = dark.findViewById(R.id.rv_grey_market);
        AppDriver.await("today's grey-market quotes", () -> quotes.getAdapter().getItemCount() > 0);
        List<String> row = AppDriver.texts(quotes.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Harbour Robotics", row.get(0));
        // The list's price is the market data's, which the pushes then move on (a little, every 200 ms).
        Instrument quote = driver.servers.market.get("02590.HK");
        // Worked: for a quote of 10.00 the row's price must lie strictly between 9.90 and 10.10,
        // which leaves room for pushes between the two reads.
        assertTrue(row.toString(), Math.abs(Double.parseDouble(row.get(2)) - quote.price()) < quote.price() * 0.01);
        driver.shot("grey-market-quotes", dark);

        ((ViewPager) dark.findViewById(R.id.vp_grey_market_trade_info)).setCurrentItem(1, false);
        // Page 1 of the trade-info pager holds the open orders; idle lets it build before
        // rvUncomplete is looked up under the pager.
        AppDriver.idle();
        RecyclerView open = dark.findViewById(R.id.vp_grey_market_trade_info).findViewById(R.id.rvUncomplete);
        AppDriver.await("the grey-market order listed", () -> open.getAdapter().getItemCount() > 0);
        driver.shot("grey-market-open-orders", dark);
        // The row is tapped first, and its tvOrderCancel is then clicked through the same row's
        // holder.
        AppDriver.tapRow(open, 0);
        open.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderCancel).performClick();
        // latestDialog could be another dialog, so its texts must hold the cancel question.
        AppDriver.await("the cancel dialog", () -> AppDriver.latestDialog() != null
                && AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("Cancel this order?"));
        Dialog cancel = AppDriver.latestDialog();
        driver.shot("grey-market-cancel", dark, cancel.getWindow().getDecorView());
        cancel.findViewById(R.id.tvPositive).performClick();
        // order is the server's object read earlier, so its status turning CANCELLED shows that
        // the server handled the cancel.
        AppDriver.await("the grey-market order cancelled", () -> TradeState.CANCELLED.equals(order.status));
        // Either an emptied adapter or a hidden list is accepted as the empty state.
        AppDriver.await("the open orders emptied", () -> open.getAdapter().getItemCount() == 0
                || open.getVisibility() != View.VISIBLE);

        // The grey-market history lists it as cancelled.
        dark.findViewById(R.id.tv_dark_trade_record).performClick();
        Activity history = driver.startLast();
        RecyclerView past = history.findViewById(R.id.rvHistory);
        // (its empty row shows until the history answers)
        AppDriver.await("the grey-market history", () -> past.getAdapter().getItemCount() > 0
                && past.findViewHolderForAdapterPosition(0) != null
                && AppDriver.texts(past.findViewHolderForAdapterPosition(0).itemView).contains("Harbour Robotics"));
        List<String> cancelled = AppDriver.texts(past.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(cancelled.toString(), cancelled.contains("Harbour Robotics") && cancelled.contains("Cancelled"));
        driver.shot("grey-market-history", history);
    }

    @Test
    public void withNoGreyMarketTodayTheCalendarShowsTheComingDays() throws Exception {
        // darkProduct returns the server's product for 02590.HK. A greyDay of 1 takes it out of
        // today's grey market, and the calendar's first row must then carry TradeState.today()
        // plus one day.
        TradeState.DarkProduct today = trades.darkProduct("02590.HK");
        today.greyDay = 1;
        // The try/finally puts greyDay back to 0 even when an assertion fails.
        try {
            FragmentActivity main = IpoListTest.tradeLoggedInMain(driver);
            Activity dark = openGreyMarket(main);
            RecyclerView calendar = dark.findViewById(R.id.rv_dark_calendar);
            // Two calendar rows are expected: 02590.HK first, then Lotus Biologics.
            AppDriver.await("the grey-market calendar", () -> calendar.getAdapter() != null && calendar.getAdapter().getItemCount() == 2);
            // With nothing trading today, the quotes list is GONE and only the calendar shows.
            assertEquals(View.GONE, dark.findViewById(R.id.rv_grey_market).getVisibility());
            List<String> first = AppDriver.texts(calendar.findViewHolderForAdapterPosition(0).itemView);
            assertTrue(first.toString(), first.contains("02590.HK") && first.contains("Harbour Robotics")
                    && first.contains(TradeState.today().plusDays(1).format(DateTimeFormatter.ISO_LOCAL_DATE)));
            assertTrue(AppDriver.texts(calendar.findViewHolderForAdapterPosition(1).itemView).contains("Lotus Biologics"));
            driver.shot("grey-market-calendar", dark);
        } finally {
            today.greyDay = 0;
        }
    }

    @Test
    public void theIpoPageShowsTheTradeLimitNoticeWhoseDialogReadsItWhole() throws Exception {
        // Element 1 of the server's first notice entry is the text that the page line and the
        // dialog must show whole.
        String notice = trades.notices(1).get(0)[1];
        FragmentActivity main = IpoListTest.tradeLoggedInMain(driver);
        TextView line = ipoPage(main).findViewById(R.id.ipoMainNoticeTv);
        // The page line must equal the whole notice, not a shortened form.
        AppDriver.await("the notice on the IPO page", () -> line.getText().toString().equals(notice));
        line.performClick();
        AppDriver.idle();
        DialogFragment dialog = AppDriver.dialogFragment(main, "DialogStockLimitNotice");
        assertEquals(notice, ((TextView) dialog.getDialog().findViewById(R.id.limit_notice_content_tv)).getText().toString());
        driver.shot("ipo-trade-limit-notice", main, dialog.getDialog().getWindow().getDecorView());
        dialog.getDialog().findViewById(R.id.limit_notice_confirm_tv).performClick();
        AppDriver.idle();
        // After the confirm click and idle, no fragment with that tag remains.
        assertNull(AppDriver.dialogFragment(main, "DialogStockLimitNotice"));
    }

    /** Taps the view until what it brings up shows: it takes one tap a second, a tap sooner is dropped. */
    private static void tapUntil(View view, BooleanSupplier shown) {
        // Wall-clock deadline of 3000 ms. With taps dropped for a second after an accepted one,
        // this leaves room for a few accepted taps; the do-while always taps at least once, even
        // if shown is already true.
        long until = System.currentTimeMillis() + 3_000;
        do {
            view.performClick();
            AppDriver.idle();
        } while (!shown.getAsBoolean() && System.currentTimeMillis() < until);
    }

    /** Types the value; the clock moves on past the screen's debounce of typed prices. */
    private static void typeInto(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
        // idleFor runs the main looper's tasks due within 300 ms, e.g. a callback posted 200 ms
        // ahead runs while one posted 400 ms ahead does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The market tab's IPO page. */
    private FragmentActivity ipoPage(FragmentActivity main) throws Exception {
        driver.openTab(main, AppDriver.MARKET);
        ViewPager pages = main.findViewById(R.id.vpQuotation);
        // getCount() - 1 picks the last page whatever the page count is; the wait is on that
        // page's grey-market entry.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppDriver.await("the IPO page", () -> main.findViewById(R.id.Rl_grey_market_trading) != null);
        return main;
    }

    /** The market tab's IPO page and its grey-market entry. */
    private Activity openGreyMarket(FragmentActivity main) throws Exception {
        // The entry is clicked, and the class is asserted, so a wrong screen fails here and not in
        // a later lookup.
        ipoPage(main).findViewById(R.id.Rl_grey_market_trading).performClick();
        AppDriver.idle();
        Activity dark = driver.startLast();
        assertEquals(DarkMarketTradingActivity.class, dark.getClass());
        return dark;
    }
}
