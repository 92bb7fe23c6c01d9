package com.solvotia.wt.quotation.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.shadows.ShadowToast;

import server.http.HttpStandIn;
import server.market.Instrument;
import server.state.Account;
import server.state.ServerState;
import server.state.TradeState;
import server.state.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * The trading panel at the foot of the detail: my position in the stock, a sell placed from the
 * embedded order form (TradeModifyFragment) that stays pending above the market, and my open
 * orders in the stock showing it; a failed buyable lookup of the form leaves later prices looked up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTradePanelTest {

    @Test
    public void positionOrderFormAndOpenOrdersOfTheStock() throws Exception {
        AppDriver driver = new AppDriver("detail");
        Activity main = driver.loginAsDemo();
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        Account account = driver.servers.state.account(ServerState.DEMO_USER);
        long held = account.position("00700.HK").quantity;

        AppDriver.awaitFrames(detail, "the trade tabs", () -> detail.findViewById(R.id.tvTabPosition).isShown());
        DetailScreens.scrollTo(detail, detail.findViewById(R.id.tvTabPosition));
        detail.findViewById(R.id.tvTabPosition).performClick();
        View frame = detail.findViewById(R.id.frameTrade);
        AppDriver.awaitFrames(detail, "my position", () -> AppDriver.texts(frame).stream()
                .anyMatch(t -> t.replace(",", "").equals(String.valueOf(held))));
        driver.shot("trade-panel-position", detail);

        // A sell at half as much again as the price stays pending.
        detail.findViewById(R.id.tvTabTrade).performClick();
        // the panel's answer fills in its price: one coming after a typed price would replace it
        AppDriver.awaitFrames(detail, "the order form", () -> frame.findViewById(R.id.etPrice) != null && frame.findViewById(R.id.etPrice).isShown()
                && ((EditText) frame.findViewById(R.id.etPrice)).length() > 0);
        Instrument tencent = driver.servers.market.get("00700.HK");
        String limit = new BigDecimal(tencent.price() * 1.5).setScale(0, BigDecimal.ROUND_UP).toPlainString() + ".00";
        type(frame.findViewById(R.id.etPrice), limit);
        // The steps down are open above one lot and above the least price, and shut at one lot.
        type(frame.findViewById(R.id.etAmount), "200");
        AppDriver.await("the steps down open", () -> frame.findViewById(R.id.ivAmountMinus).isEnabled()
                && frame.findViewById(R.id.ivPriceMinus).isEnabled());
        type(frame.findViewById(R.id.etAmount), "100");
        assertFalse(frame.findViewById(R.id.ivAmountMinus).isEnabled());
        TradeState trades = TradeState.of(driver.servers.state);
        int before = trades.orders(ServerState.DEMO_USER, false).size();
        frame.findViewById(R.id.tvSell).performClick();
        AppDriver.await("the confirm dialog", () -> AppDriver.dialogWith("Confirm sell") != null);
        driver.shot("trade-panel-confirm", detail, AppDriver.dialogWith("Confirm sell").getWindow().getDecorView());
        // The order goes once the trade login has passed through the app's own password dialog.
        driver.tradeLogin(detail, () -> {
            if (AppDriver.dialogWith("Confirm sell") == null) {
                frame.findViewById(R.id.tvSell).performClick();
                AppDriver.idle();
            }
            AppDriver.dialogWith("Confirm sell").findViewById(R.id.tvPositive).performClick();
        }, ServerState.DEMO_TRADE_PASSWORD);
        AppDriver.await("the pending sell", () -> trades.orders(ServerState.DEMO_USER, false).size() > before
                && trades.orders(ServerState.DEMO_USER, false).get(0).assetId.equals("00700.HK"));

        // My open orders in the stock show it.
        detail.findViewById(R.id.tvTabOrder).performClick();
        String whole = limit.substring(0, limit.indexOf('.'));
        AppDriver.awaitFrames(detail, "the open order", () -> AppDriver.texts(frame).stream().anyMatch(t -> t.contains(whole)));
        assertTrue(AppDriver.texts(frame).stream().anyMatch(t -> t.contains("100")));
        driver.shot("trade-panel-orders", detail);
    }

    @Test
    public void theBidAndAskPriceChoicesOfTheOrderFormFollowTheBook() throws Exception {
        AppDriver driver = new AppDriver("detail");
        User user = driver.servers.state.addUser("20151", "detailprice", "detail1234", "135790");
        user.isDoubleCheck = 1;
        // The level is a purchase: only this test's own call sets it, for its own user.
        driver.servers.state.setMarketLevel("detailprice", "HK", "2");
        driver.servers.state.watchlists.follow("detailprice", null, java.util.Arrays.asList("00700.HK"));
        Activity main = driver.login("detailprice", "detail1234");
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        AppDriver.awaitFrames(detail, "the trade tabs", () -> detail.findViewById(R.id.tvTabTrade).isShown());
        DetailScreens.scrollTo(detail, detail.findViewById(R.id.tvTabTrade));
        detail.findViewById(R.id.tvTabTrade).performClick();
        View frame = detail.findViewById(R.id.frameTrade);
        AppDriver.awaitFrames(detail, "the order form", () -> frame.findViewById(R.id.etPrice) != null && frame.findViewById(R.id.etPrice).isShown()
                && ((EditText) frame.findViewById(R.id.etPrice)).length() > 0);
        View book = detail.findViewById(R.id.fl_buy_and_sell);
        for (int side : new int[]{R.id.rvBuy, R.id.rvSell}) {
            frame.findViewById(R.id.ivQuickPrice).performClick();
            AppDriver.idle();
            ViewGroup rows = shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.llContainer);
            DetailScreens.tapText(rows, side == R.id.rvBuy ? "Bid 1" : "Ask 1");
            String chosen = bookPrice(book, side);
            AppDriver.awaitFrames(detail, "the price to follow the book", () -> !bookPrice(book, side).equals(chosen)
                    && new BigDecimal(((EditText) frame.findViewById(R.id.etPrice)).getText().toString())
                    .compareTo(new BigDecimal(bookPrice(book, side))) == 0);
        }
        DetailScreens.scrollTo(detail, frame.findViewById(R.id.etPrice));
        driver.shot("trade-panel-price-follows-book", detail);
    }

    @Test
    public void aFailedBuyableLookupOfTheOrderFormLeavesTheNextPriceLookedUp() throws Exception {
        AppDriver driver = new AppDriver("detail");
        Activity main = driver.loginAsDemo();
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        AppDriver.awaitFrames(detail, "the trade tabs", () -> detail.findViewById(R.id.tvTabTrade).isShown());
        DetailScreens.scrollTo(detail, detail.findViewById(R.id.tvTabTrade));
        detail.findViewById(R.id.tvTabTrade).performClick();
        View frame = detail.findViewById(R.id.frameTrade);
        AppDriver.awaitFrames(detail, "the order form", () -> frame.findViewById(R.id.etPrice) != null && frame.findViewById(R.id.etPrice).isShown()
                && ((EditText) frame.findViewById(R.id.etPrice)).length() > 0);
        EditText price = frame.findViewById(R.id.etPrice);
        TextView buyable = frame.findViewById(R.id.tvCashEnable);
        long base = Math.round(driver.servers.market.get("00700.HK").price());
        // The first lookup is done: from here each typed price is looked up.
        typeUntil(price, base + ".00", () -> buyable.getText().toString().matches(".*[0-9].*"));
        // The connection fails for the lookup at one price.
        HttpStandIn http = driver.servers.http;
        HttpStandIn.Route route = http.route("POST", "operator/getMaxEnableAmountBuy");
        AtomicBoolean failed = new AtomicBoolean();
        http.route("POST", "operator/getMaxEnableAmountBuy", call -> {
            if (new BigDecimal(call.param("entrust_price")).compareTo(new BigDecimal(base + 1)) == 0) {
                failed.set(true);
                throw new IOException("connection reset");
            }
            return route.handle(call);
        });
        try {
            type(price, (base + 1) + ".00");
            AppDriver.await("the failed lookup's error", () -> failed.get() && ShadowToast.showedToast("Server error")
                    && buyable.getText().toString().trim().equals("Buyable -"));
            typeUntil(price, (base + 2) + ".00", () -> buyable.getText().toString().matches(".*[0-9].*"));
        } finally {
            http.route("POST", "operator/getMaxEnableAmountBuy", route);
        }
    }

    /**
     * Types the price and waits for the condition while the field holds it; a late answer of the
     * panel that puts back its own price gets the price typed again, as a person would.
     */
    private static void typeUntil(EditText field, String value, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long[] retype = {0};
        AppDriver.await("the buyable amount at " + value, () -> {
            if (field.getText().toString().equals(value) && condition.call()) {
                return true;
            }
            if (!field.getText().toString().equals(value) || System.currentTimeMillis() > retype[0]) {
                type(field, value);
                retype[0] = System.currentTimeMillis() + 3_000;
            }
            return false;
        });
    }

    /** The price in the first row of the order book's bid or ask list. */
    private static String bookPrice(View book, int side) {
        View row = ((RecyclerView) book.findViewById(side)).getLayoutManager().findViewByPosition(0);
        return row == null ? "" : ((TextView) row.findViewById(side == R.id.rvBuy ? R.id.tvPrice : R.id.tvLevelPrice)).getText().toString().replace(",", "");
    }

    private static void type(EditText field, String value) {
        field.setText(value);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
