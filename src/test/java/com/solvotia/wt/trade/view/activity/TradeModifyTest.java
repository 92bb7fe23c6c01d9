package com.solvotia.wt.trade.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import server.market.Instrument;
import server.state.Account;
import server.state.ServerState;
import server.state.TradeState;

/**
 * Orders placed in the order screen (TradeModifyActivity), reached from the trade tab's trading
 * tile after the trade login: the stock is chosen through the screen's search, price and quantity
 * typed or taken from the quick-quantity panel, the order confirmed in its dialog and sent with
 * entrustEnter; the stand-in fills it at the market price or keeps it pending.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeModifyTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("trading");
    }

    @Test
    public void aBuyAtAPriceAboveTheMarketFillsAndMovesCashAndPosition() throws Exception {
        Activity trade = openTradeScreen();
        chooseStock(trade, "AAPL", "AAPL");
        // The buyable quantity follows the typed price: the cash that pending buys leave, in shares at 250.00.
        typeInto(trade, R.id.etPrice, "250.00");
        long expected = TradeState.of(driver.servers.state).freeCash(ServerState.DEMO_USER, "USD", null)
                .divide(new BigDecimal("250.00"), 0, BigDecimal.ROUND_DOWN).longValue();
        AppDriver.await("the buyable quantity at 250.00", () -> text(trade, R.id.tvCashEnable).equals("Buyable " + expected));
        // A quarter of what can be bought, through the quick-quantity panel.
        trade.findViewById(R.id.ivQuickAmount).performClick();
        AppDriver.idle();
        assertEquals(View.VISIBLE, trade.findViewById(R.id.constrain_percent).getVisibility());
        driver.shot("order-quick-quantity", trade);
        long buyable = number(text(trade, R.id.tvCashEnable));
        trade.findViewById(R.id.tv_one_fourth_available).performClick();
        AppDriver.idle();
        long quantity = Long.parseLong(text(trade, R.id.etAmount));
        assertEquals(buyable / 4, quantity);

        Account account = driver.servers.state.account(ServerState.DEMO_USER);
        BigDecimal cash = account.cash("USD");
        long held = account.position("AAPL.US").quantity;
        trade.findViewById(R.id.tvBuy).performClick();
        Dialog confirm = awaitDialog("Confirm buy");
        List<String> shown = AppDriver.texts(confirm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("250.00USD") && shown.contains(quantity + "shares"));
        driver.shot("order-confirm-buy", trade, confirm.getWindow().getDecorView());
        confirm.findViewById(R.id.tvPositive).performClick();

        AppDriver.await("the fill", () -> account.position("AAPL.US").quantity == held + quantity);
        TradeState.Order order = TradeState.of(driver.servers.state).orders(ServerState.DEMO_USER, false).get(0);
        assertEquals(TradeState.FILLED, order.status);
        assertTrue("filled at the market price, below the limit", order.fillPrice.compareTo(new BigDecimal("250.00")) < 0);
        assertEquals(cash.subtract(order.fillPrice.multiply(BigDecimal.valueOf(quantity)).setScale(2, BigDecimal.ROUND_HALF_UP)),
                account.cash("USD"));
        AppDriver.await("the success toast", () -> ShadowToast.showedToast("Order placed"));
    }

    // ------------------------------------------------------------------ helpers

    /** The trade tab's trading tile, through the trade login, opens the order screen. */
    private Activity openTradeScreen() throws Exception {
        FragmentActivity main = (FragmentActivity) driver.loginAsDemo();
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
        RecyclerView tiles = main.findViewById(R.id.rm_list_func);
        driver.tradeLogin(main, () -> AppDriver.tapRow(tiles, 1), ServerState.DEMO_TRADE_PASSWORD);
        Activity trade = driver.startLast();
        assertEquals(TradeModifyActivity.class, trade.getClass());
        return trade;
    }

    /** Taps the stock code, types the query into the screen's search and taps the first result. */
    private void chooseStock(Activity trade, String query, String code) throws Exception {
        trade.findViewById(R.id.tvAssetId).performClick();
        AppDriver.idle();
        ((EditText) trade.findViewById(R.id.etCondition)).setText(query);
        AppDriver.await("search results for " + query, () -> {
            RecyclerView results = trade.findViewById(R.id.rvSearch);
            return results != null && results.getAdapter() != null && results.getAdapter().getItemCount() > 0;
        });
        AppDriver.tapRow(trade.findViewById(R.id.rvSearch), 0);
        AppDriver.await("the order form for " + code, () -> code.equals(text(trade, R.id.tvAssetId))
                && !text(trade, R.id.tvSellEnable).contains("-"));
    }

    /** Types the value; the clock moves on past the screen's debounce of typed prices. */
    private static void typeInto(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /** The whole number in a label such as "Buyable 198". */
    private static long number(String label) {
        return Long.parseLong(label.replaceAll("[^0-9]", ""));
    }

    private static Dialog awaitDialog(String text) throws Exception {
        AppDriver.await("a dialog saying \"" + text + "\"", () -> AppDriver.latestDialog() != null
                && AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains(text));
        return AppDriver.latestDialog();
    }
}
