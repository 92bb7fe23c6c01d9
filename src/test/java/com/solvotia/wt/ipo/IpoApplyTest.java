/*
 * Drives the IPO application screen under Robolectric against the test servers' IPO state. It
 * checks the screen's quantities, amounts, interest and the cash moved against figures the test
 * computes from Ipos. Each test gets a new AppDriver, and setUp withdraws any live application for
 * 02597 and 02596 so that ladders and cash start the same. tearDown takes both stocks back out of
 * the demo user's first watchlist group. openApply waits for the screen's answers before
 * returning, and tap idles the main looper after each click so the next assert sees the handler's
 * result.
 */
package com.solvotia.wt.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;


import androidx.fragment.app.FragmentActivity;

import com.solvotia.wt.R;
import com.solvotia.wt.ipo.view.activity.IpoApplyingActivity;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.util.Arrays;

import server.state.Ipos;
import server.state.ServerState;
import server.state.Watchlists;

/**
 * Applying for IPOs (IpoApplyingActivity) from their details, past the trade password: in
 * cash, stepping up the quantity ladder (getIPONumber), the cash leaving the account by the amount
 * (setIPOApply); with financing, choosing a rung from the ladder's picker, the interest shown as the
 * server charges it; a rung past the cash is refused. An application joins the watchlist and shows in
 * My stocks as an IPO in trade, its deposit highlighted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IpoApplyTest {

    private AppDriver driver;
    private Ipos ipos;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("ipo");
        ipos = Ipos.of(driver.servers.state);
        // A leftover application would already hold cash and change the balance and ladder the
        // screen shows. Withdrawing first makes the starting figures repeatable.
        withdraw(driver, "02597");
        withdraw(driver, "02596");
    }

    /** The IPO stocks that the applications added leave the demo user's watchlist, which the watchlist's tests read. */
    @After
    public void tearDown() {
        Watchlists lists = driver.servers.state.watchlists;
        // Only the first group is touched, which is where the applications added the stocks in
        // these tests.
        lists.remove(ServerState.DEMO_USER, lists.groups(ServerState.DEMO_USER).get(0).id, Arrays.asList("02596.HK", "02597.HK"));
    }

    @Test
    public void applyInCashAndWithFinancingFromTheLadder() throws Exception {
        Activity main = IpoListTest.tradeLoggedIn(driver);
        Activity detail = IpoDetailTest.openRow(driver, main, 2);
        Activity apply = openApply(detail);
        TextView count = apply.findViewById(R.id.tvApplyCount);
        // The ladder's first rung for 02597 is 200 shares, costing 4,343.33 HKD.
        AppDriver.await("the quantity ladder", () -> "200".contentEquals(count.getText()));
        assertEquals("4,343.33HKD", text(apply, R.id.tvApplyMoney));
        // Two steps up from 200 reach 600 shares. That is three times the 200-share amount: 3 ×
        // 4,343.33 = 13,029.99.
        tap(apply, R.id.ivPlus);
        tap(apply, R.id.ivPlus);
        assertEquals("600", count.getText().toString());
        assertEquals("13,029.99HKD", text(apply, R.id.tvApplyMoney));
        driver.shot("30-ipo-apply-cash", apply);
        BigDecimal before = cash();
        tap(apply, R.id.tvApply);
        Dialog done = awaitDialog("Application sent");
        driver.shot("31-ipo-apply-sent", apply, done.getWindow().getDecorView());
        // assertEquals on BigDecimal uses equals, which compares scale too. The state's cash and
        // the subtraction must therefore carry the same number of decimals.
        assertEquals(before.subtract(new BigDecimal("13029.99")), cash());
        assertEquals(600, application("02597").quantity);

        // With financing: the ladder stops at the rung the cash covers in cash; financed, a larger one is chosen.
        Activity margin = openApply(IpoDetailTest.openRow(driver, main, 3));
        TextView quantity = margin.findViewById(R.id.tvApplyCount);
        // The ladder for 02596 starts at 500 shares.
        AppDriver.await("the quantity ladder", () -> "500".contentEquals(quantity.getText()));
        // Twelve taps are more than needed to reach the largest rung the cash covers. The toast
        // and the 50000 that follow prove the ladder stopped there.
        for (int i = 0; i < 12; i++) {
            tap(margin, R.id.ivPlus);
        }
        assertEquals("Your cash covers no larger quantity", AppDriver.latestToast());
        assertEquals("50000", quantity.getText().toString());
        // Financing is switched on before the picker opens, so the picker offers rungs beyond what
        // the cash alone covers.
        tap(margin, R.id.llFinancialIpo);
        tap(margin, R.id.tvApplyCount);
        View rung = null;
        // Scans every TextView on the screen for the rung's label and keeps the last match. Its
        // parent is the clickable row of the picker.
        for (TextView t : AppDriver.findAll(margin.getWindow().getDecorView(), TextView.class)) {
            if (t.getText().toString().startsWith("250000 shares")) {
                rung = (View) t.getParent();
            }
        }
        assertNotNull("the picker lists the 500-lot rung", rung);
        driver.shot("32-ipo-apply-ladder", margin);
        rung.performClick();
        AppDriver.idle();
        assertEquals("250000", quantity.getText().toString());
        assertEquals("90%", text(margin, R.id.etRatioApplyCount));
        BigDecimal amount = ipos.ipo("02596").amount(250000);
        // The expected figures follow the server's rules. The financed part is 90% of the amount,
        // rounded down to cents, so an amount of 1000.005 would finance 900.00. The interest is
        // financed × RATE × INTEREST_DAYS / 365, rounded half up to two decimals.
        BigDecimal financed = amount.multiply(new BigDecimal("0.9")).setScale(2, BigDecimal.ROUND_DOWN);
        BigDecimal interest = financed.multiply(Ipos.RATE).multiply(BigDecimal.valueOf(Ipos.INTEREST_DAYS))
                .divide(BigDecimal.valueOf(365), 2, BigDecimal.ROUND_HALF_UP);
        // Formatted with the app's own NumberFormatter, so thousands separators and decimals match
        // the screen exactly.
        assertEquals(NumberFormatter.formatAmount(interest.doubleValue()) + "HKD", text(margin, R.id.tvInterestRate));
        driver.shot("33-ipo-apply-financing", margin);
        BigDecimal held = cash();
        tap(margin, R.id.tvApply);
        // dialogWith can still find the first test's "Application sent" dialog. The wait therefore
        // holds out for a different dialog instance.
        AppDriver.await("the financing application's own dialog", () -> {
            Dialog sent = AppDriver.dialogWith("Application sent");
            return sent != null && sent != done;
        });
        Ipos.Application a = application("02596");
        assertEquals("1", a.type);
        assertEquals(financed, a.financed);
        // Cash falls by the part not financed, plus interest, plus the margin fee: held − ((amount
        // − financed) + interest + MARGIN_FEE).
        assertEquals(held.subtract(amount.subtract(financed).add(interest).add(Ipos.MARGIN_FEE)), cash());
    }

    @Test
    public void anApplicationShowsInMyStocksAsAnIpoInTrade() throws Exception {
        Activity main = IpoListTest.tradeLoggedIn(driver);
        Activity apply = openApply(IpoDetailTest.openRow(driver, main, 2));
        AppDriver.await("the quantity ladder", () -> "200".contentEquals(((TextView) apply.findViewById(R.id.tvApplyCount)).getText()));
        tap(apply, R.id.tvApply);
        awaitDialog("Application sent");
        // The watchlist is checked in the server state, where applying adds the IPO's stock for
        // the user.
        AppDriver.await("the IPO's stock in the watchlist", () -> driver.servers.state.watchlists.followed(ServerState.DEMO_USER, "02597.HK"));

        // My stocks' HK account, through the asset-type sheet of my funds.
        AppHelper.handleSchemeUrl(main, null, "garrevio://gotoFinancialPositionMain");
        FragmentActivity fund = (FragmentActivity) driver.startLast();
        // Waits until the grade icon has a click listener, because clicking it earlier would do
        // nothing.
        AppDriver.await("my funds", () -> fund.findViewById(R.id.iv_trade_grade).hasOnClickListeners());
        fund.findViewById(R.id.iv_trade_grade).performClick();
        AppDriver.idle();
        // Row 0 of the asset-type list in the DialogTradeGuidePost dialog leads to My stocks' HK
        // account.
        AppDriver.tapRow(AppDriver.dialogFragment(fund, "DialogTradeGuidePost").getDialog().findViewById(R.id.stock_type), 0);
        Activity stock = driver.startLast();
        AppDriver.await("the IPOs in trade", () -> AppDriver.texts(stock.getWindow().getDecorView()).contains("In trade: 1 IPOs"));
        View card = stock.findViewById(R.id.bs_ipo_in_trading);
        // Scrolls the card into view so the screenshot shows it.
        card.requestRectangleOnScreen(new Rect(0, 0, card.getWidth(), card.getHeight()), true);
        driver.shot("34-my-stocks-ipo-in-trade", stock);
        // One application of the 200-share first rung, so the total is 4,343.33 HKD.
        assertTrue(AppDriver.texts(stock.getWindow().getDecorView()).contains("In total 4,343.33 HKD for IPO subscriptions"));
        Spanned deposit = (Spanned) ((TextView) stock.findViewById(R.id.tv_ipo_in_trading_)).getText();
        // The first ForegroundColorSpan in the deposit text must cover exactly the amount, and
        // nothing around it.
        ForegroundColorSpan highlight = deposit.getSpans(0, deposit.length(), ForegroundColorSpan.class)[0];
        assertEquals("4,343.33", deposit.subSequence(deposit.getSpanStart(highlight), deposit.getSpanEnd(highlight)).toString());
        int cardColour = ((androidx.cardview.widget.CardView) card).getCardBackgroundColor().getDefaultColor();
        // Both texts are checked against the card's own background colour rather than the
        // screen's.
        com.solvotia.wt.mine.DisplayTest.assertReads(stock.findViewById(R.id.tv_ipo_in_trading), cardColour);
        com.solvotia.wt.mine.DisplayTest.assertReads(stock.findViewById(R.id.tv_ipo_in_trading_), cardColour);
    }

    /** Taps the overview's apply button (the trade login passed). */
    private Activity openApply(Activity detail) throws Exception {
        // Both the container and its inner button must be present and shown before the tap, or the
        // click may land before the screen is ready.
        AppDriver.await("the overview's apply button", () -> detail.findViewById(R.id.ll_apply) != null
                && detail.findViewById(R.id.tvApply).isShown());
        Activity apply;
        synchronized (ipos) { // holds the stand-in's IPO details answer: the screen as it shows before it
            tap(detail, R.id.ll_apply);
            apply = driver.startLast();
            assertEquals(IpoApplyingActivity.class, apply.getClass());
            // Before the details answer arrives, the service charge reads "No data" followed by
            // the currency.
            assertEquals("No dataHKD", text(apply, R.id.tvServiceCharge));
            driver.shot("29-ipo-apply-before-details", apply);
        }
        // The screen's three answers: the IPO's details (its name), and the balance with the ladder (the balance shown).
        String placeHolder = apply.getString(R.string.place_holder);
        // Returns only when the name and the balance both differ from the placeholder, so the
        // ladder and balance have arrived.
        AppDriver.await("the IPO's details and the balance", () -> !placeHolder.equals(text(apply, R.id.tvStockName))
                && !placeHolder.equals(text(apply, R.id.tvEnableBalance)));
        return apply;
    }

    /** Taps a view; its handler (an Anko coroutine) runs on the main looper. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.idle();
    }

    private BigDecimal cash() {
        // The demo user's HKD cash, read straight from the server state and not from any screen.
        return driver.servers.state.account(ServerState.DEMO_USER).cash("HKD");
    }

    private Ipos.Application application(String code) {
        return ipos.application(ServerState.DEMO_USER, ipos.ipo(code));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog awaitDialog(String text) throws Exception {
        // Waits for the dialog, then looks it up again to return it. The returned dialog is the
        // one dialogWith finds, which may not be the newest if an older one carries the same text.
        AppDriver.await("the dialog \"" + text + "\"", () -> AppDriver.dialogWith(text) != null);
        return AppDriver.dialogWith(text);
    }

    /** Withdraws a live application of the demo user left by another test, so that each test starts without one. */
    static void withdraw(AppDriver driver, String code) {
        Ipos ipos = Ipos.of(driver.servers.state);
        // Only an existing application is withdrawn. The call passes zero quantity and amount with
        // the last argument "2", which is the action the history test uses to withdraw.
        if (ipos.application(ServerState.DEMO_USER, ipos.ipo(code)) != null) {
            ipos.apply(ServerState.DEMO_USER, code, "0", "0", "", "2");
        }
    }
}
