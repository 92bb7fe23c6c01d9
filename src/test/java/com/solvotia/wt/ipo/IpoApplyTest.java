package com.solvotia.wt.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;


import com.solvotia.wt.R;
import com.solvotia.wt.ipo.view.activity.IpoApplyingActivity;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

import server.state.Ipos;
import server.state.ServerState;

/**
 * Job 3: applying for IPOs (IpoApplyingActivity) from their details, past the trade password: in
 * cash, stepping up the quantity ladder (getIPONumber), the cash leaving the account by the amount
 * (setIPOApply); with financing, choosing a rung from the ladder's picker, the interest shown as the
 * server charges it; a rung past the cash is refused.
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
        withdraw(driver, "02597");
        withdraw(driver, "02596");
    }

    @Test
    public void applyInCashAndWithFinancingFromTheLadder() throws Exception {
        Activity main = IpoListTest.tradeLoggedIn(driver);
        Activity detail = IpoDetailTest.openRow(driver, main, 2);
        Activity apply = openApply(detail);
        TextView count = apply.findViewById(R.id.tvApplyCount);
        AppDriver.await("the quantity ladder", () -> "200".contentEquals(count.getText()));
        assertEquals("4,343.33HKD", text(apply, R.id.tvApplyMoney));
        tap(apply, R.id.ivPlus);
        tap(apply, R.id.ivPlus);
        assertEquals("600", count.getText().toString());
        assertEquals("13,029.99HKD", text(apply, R.id.tvApplyMoney));
        driver.shot("30-ipo-apply-cash", apply);
        BigDecimal before = cash();
        tap(apply, R.id.tvApply);
        Dialog done = awaitDialog("Application sent");
        driver.shot("31-ipo-apply-sent", apply, done.getWindow().getDecorView());
        assertEquals(before.subtract(new BigDecimal("13029.99")), cash());
        assertEquals(600, application("02597").quantity);

        // With financing: the ladder stops at the rung the cash covers in cash; financed, a larger one is chosen.
        Activity margin = openApply(IpoDetailTest.openRow(driver, main, 3));
        TextView quantity = margin.findViewById(R.id.tvApplyCount);
        AppDriver.await("the quantity ladder", () -> "500".contentEquals(quantity.getText()));
        for (int i = 0; i < 12; i++) {
            tap(margin, R.id.ivPlus);
        }
        assertEquals("Your cash covers no larger quantity", AppDriver.latestToast());
        assertEquals("50000", quantity.getText().toString());
        tap(margin, R.id.llFinancialIpo);
        tap(margin, R.id.tvApplyCount);
        View rung = null;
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
        BigDecimal financed = amount.multiply(new BigDecimal("0.9")).setScale(2, BigDecimal.ROUND_DOWN);
        BigDecimal interest = financed.multiply(Ipos.RATE).multiply(BigDecimal.valueOf(Ipos.INTEREST_DAYS))
                .divide(BigDecimal.valueOf(365), 2, BigDecimal.ROUND_HALF_UP);
        assertEquals(NumberFormatter.formatAmount(interest.doubleValue()) + "HKD", text(margin, R.id.tvInterestRate));
        driver.shot("33-ipo-apply-financing", margin);
        BigDecimal held = cash();
        tap(margin, R.id.tvApply);
        AppDriver.await("the financing application's own dialog", () -> {
            Dialog sent = AppDriver.dialogWith("Application sent");
            return sent != null && sent != done;
        });
        Ipos.Application a = application("02596");
        assertEquals("1", a.type);
        assertEquals(financed, a.financed);
        assertEquals(held.subtract(amount.subtract(financed).add(interest).add(Ipos.MARGIN_FEE)), cash());
    }

    /** Taps the overview's apply button (the trade login passed). */
    private Activity openApply(Activity detail) throws Exception {
        AppDriver.await("the overview's apply button", () -> detail.findViewById(R.id.ll_apply) != null
                && detail.findViewById(R.id.tvApply).isShown());
        Activity apply;
        synchronized (ipos) { // holds the stand-in's IPO details answer: the screen as it shows before it
            tap(detail, R.id.ll_apply);
            apply = driver.startLast();
            assertEquals(IpoApplyingActivity.class, apply.getClass());
            assertEquals("No dataHKD", text(apply, R.id.tvServiceCharge));
            driver.shot("29-ipo-apply-before-details", apply);
        }
        // The screen's three answers: the IPO's details (its name), and the balance with the ladder (the balance shown).
        String placeHolder = apply.getString(R.string.place_holder);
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
        return driver.servers.state.account(ServerState.DEMO_USER).cash("HKD");
    }

    private Ipos.Application application(String code) {
        return ipos.application(ServerState.DEMO_USER, ipos.ipo(code));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog awaitDialog(String text) throws Exception {
        AppDriver.await("the dialog \"" + text + "\"", () -> AppDriver.dialogWith(text) != null);
        return AppDriver.dialogWith(text);
    }

    /** Withdraws a live application of the demo user left by another test, so that each test starts without one. */
    static void withdraw(AppDriver driver, String code) {
        Ipos ipos = Ipos.of(driver.servers.state);
        if (ipos.application(ServerState.DEMO_USER, ipos.ipo(code)) != null) {
            ipos.apply(ServerState.DEMO_USER, code, "0", "0", "", "2");
        }
    }
}
