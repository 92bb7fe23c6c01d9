package com.solvotia.wt.trade.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrevio.common.view.widge.scrollerpanel.ScrollTablePanelView;
import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.http.HttpStandIn;
import server.market.Instrument;
import server.routes.AssetRoutes;
import server.state.Account;
import server.state.ServerState;
import server.state.TradeState;
import server.state.User;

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
    private Runnable restoreBuyable = () -> { };

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("trading");
    }

    @After
    public void tearDown() {
        restoreBuyable.run();
    }

    @Test
    public void aBuyAtAPriceAboveTheMarketFillsAndMovesCashAndPosition() throws Exception {
        Activity trade = openTradeScreen();
        chooseStock(trade, "AAPL", "AAPL");
        typePrice(trade, "250.00", () -> "Buyable " + TradeState.of(driver.servers.state).freeCash(ServerState.DEMO_USER, "USD", null)
                .divide(new BigDecimal("250.00"), 0, BigDecimal.ROUND_DOWN));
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
        assertTrue(shown.toString(), shown.contains("250.00USD") && shown.contains(quantity + trade.getString(R.string.stock_unit_name)));
        driver.shot("order-confirm-buy", trade, confirm.getWindow().getDecorView());
        confirm.findViewById(R.id.tvPositive).performClick();

        AppDriver.await("the fill", () -> account.position("AAPL.US").quantity == held + quantity);
        TradeState.Order order = TradeState.of(driver.servers.state).orders(ServerState.DEMO_USER, false).get(0);
        assertEquals(TradeState.FILLED, order.status);
        assertTrue("filled at the market price, below the limit", order.fillPrice.compareTo(new BigDecimal("250.00")) < 0);
        assertEquals(cash.subtract(order.fillPrice.multiply(BigDecimal.valueOf(quantity)).setScale(2, BigDecimal.ROUND_HALF_UP)),
                account.cash("USD"));
        AppDriver.await("the success toast", () -> ShadowToast.showedToast("Order placed"));
        trade.findViewById(R.id.svMain).scrollTo(0, trade.findViewById(R.id.flActionView).getTop());
        driver.settledShot("order-book", trade);
    }

    @Test
    public void aSellAboveTheMarketStaysPendingThenIsModifiedAndCancelledFromTheOpenOrders() throws Exception {
        Activity trade = openTradeScreen();
        chooseStock(trade, "00700", "00700");
        // The order type comes from OrderTypeDialog, which ticks the type chosen last.
        tap(trade.findViewById(R.id.tvOrderType));
        Dialog types = AppDriver.latestDialog();
        driver.shot("order-type-dialog", trade, types.getWindow().getDecorView());
        touchRow(types.findViewById(R.id.slid_recycler), 1);
        assertFalse(types.isShowing());
        assertEquals("At-auction", text(trade, R.id.tvOrderType));
        tap(trade.findViewById(R.id.tvOrderType));
        RecyclerView typeList = AppDriver.latestDialog().findViewById(R.id.slid_recycler);
        assertEquals(View.VISIBLE, typeList.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.INVISIBLE, typeList.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_select).getVisibility());
        touchRow(typeList, 0);
        assertEquals("Limit", text(trade, R.id.tvOrderType));
        // What the types mean: one tab a type.
        tap(trade.findViewById(R.id.tvOrderType));
        tap(AppDriver.latestDialog().findViewById(R.id.tv_order_type_desc));
        tap(trade.findViewById(R.id.tv_title_sj));
        assertEquals(View.VISIBLE, trade.findViewById(R.id.tv_sj).getVisibility());
        assertEquals(View.GONE, trade.findViewById(R.id.tv_jjxj).getVisibility());
        assertTrue(text(trade, R.id.tv_sj).startsWith("An at-auction order carries no price"));
        driver.shot("order-type-meaning", trade);
        tap(trade.findViewById(R.id.tv_close));

        // Buying HK stocks waits for the client's authorisation: the order screen offers customer service instead.
        assertEquals("Not authorised", text(trade, R.id.tvBuy));
        tap(trade.findViewById(R.id.tvBuy));
        Dialog notAuthorised = AppDriver.latestDialog();
        assertTrue(AppDriver.texts(notAuthorised.getWindow().getDecorView()).contains("Customer service"));
        driver.shot("order-not-authorised", trade, notAuthorised.getWindow().getDecorView());
        notAuthorised.findViewById(R.id.tv_left).performClick();

        Instrument tencent = driver.servers.market.get("00700.HK");
        String limit = new BigDecimal(tencent.price() * 1.5).setScale(0, BigDecimal.ROUND_UP).toPlainString() + ".00";
        typeInto(trade, R.id.etPrice, limit);
        typeInto(trade, R.id.etAmount, "100");
        // The quantity steps go a lot (100 shares) at a time.
        tap(trade.findViewById(R.id.ivAmountPlus));
        assertEquals("200", text(trade, R.id.etAmount));
        tap(trade.findViewById(R.id.ivAmountPlus));
        tap(trade.findViewById(R.id.ivAmountMinus));
        assertEquals("200", text(trade, R.id.etAmount));
        Account account = driver.servers.state.account(ServerState.DEMO_USER);
        long held = account.position("00700.HK").quantity;
        // (other tests may have left open sells of it)
        TradeState trades = TradeState.of(driver.servers.state);
        long free = trades.freeShares(ServerState.DEMO_USER, "00700.HK", null);
        int before = trades.orders(ServerState.DEMO_USER, false).size();
        trade.findViewById(R.id.tvSell).performClick();
        Dialog confirm = awaitDialog("Confirm sell");
        driver.shot("order-confirm-sell", trade, confirm.getWindow().getDecorView());
        confirm.findViewById(R.id.tvPositive).performClick();
        AppDriver.await("the pending order", () -> trades.orders(ServerState.DEMO_USER, false).size() > before
                && trades.orders(ServerState.DEMO_USER, false).get(0).assetId.equals("00700.HK"));
        TradeState.Order order = trades.orders(ServerState.DEMO_USER, false).get(0);
        assertEquals("a sell above the market waits", TradeState.PENDING, order.status);
        assertEquals(held, account.position("00700.HK").quantity);
        assertEquals(free - 200, trades.freeShares(ServerState.DEMO_USER, "00700.HK", null));

        // The open orders tab lists it; its row opens the modify screen.
        selectTab(trade, 1);
        RecyclerView open = trade.findViewById(R.id.rvUncomplete);
        AppDriver.await("the open order listed", () -> open.getAdapter().getItemCount() > 0);
        driver.shot("order-open-orders", showTabs(trade));
        AppDriver.tapRow(open, 0);
        open.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderModify).performClick();
        Activity modify = driver.startLast();
        assertEquals("Modify order", ((TextView) modify.findViewById(R.id.tvMainTitle)).getText().toString());
        assertEquals("200", text(modify, R.id.etAmount));
        // The sellable label's tap fills the quantity with the shares this sell can hold.
        AppDriver.await("the sellable shares", () -> text(modify, R.id.tvCashOrSellEnable).matches(".*[0-9].*"));
        tap(modify.findViewById(R.id.tvCashOrSellEnable));
        assertEquals(String.valueOf(number(text(modify, R.id.tvCashOrSellEnable))), text(modify, R.id.etAmount).replace(",", ""));
        typeInto(modify, R.id.etAmount, "100");
        driver.shot("order-modify", modify);
        modify.findViewById(R.id.tvSell).performClick();
        awaitDialog("Confirm sell").findViewById(R.id.tvPositive).performClick();
        AppDriver.await("the modified order", () -> order.amount == 100);
        AppDriver.await("the modify screen to close", modify::isFinishing);
        assertEquals(TradeState.PENDING, order.status);

        // Cancelling it from the same list.
        AppDriver.await("the list to show the new quantity", () -> AppDriver.texts(open).contains("100.0"));
        AppDriver.tapRow(open, 0);
        open.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderCancel).performClick();
        Dialog cancel = awaitDialog("OK");
        driver.shot("order-cancel", trade, cancel.getWindow().getDecorView());
        cancel.findViewById(R.id.tvPositive).performClick();
        AppDriver.await("the cancelled order", () -> TradeState.CANCELLED.equals(order.status));
        assertEquals(free, trades.freeShares(ServerState.DEMO_USER, "00700.HK", null));
        RecyclerView other = trade.findViewById(R.id.rvResult);
        AppDriver.await("the cancelled order under the other orders", () -> other.getAdapter().getItemCount() > 0
                && AppDriver.texts(trade.findViewById(R.id.tvOther)).get(0).startsWith("Other orders"));
        driver.shot("order-cancelled", showTabs(trade));
    }

    @Test
    public void theBidAndAskPriceChoicesFollowTheOrderBookAndTheMidPriceStays() throws Exception {
        Activity trade = openTradeScreen();
        chooseStock(trade, "AAPL", "AAPL");
        // Mid price: set once from the book, then the price stays as the market moves.
        choosePrice(trade, "Mid price");
        String mid = text(trade, R.id.etPrice);
        String bid = bookPrice(trade, R.id.rvBuy);
        AppDriver.awaitFrames(trade, "the book to move", () -> !bookPrice(trade, R.id.rvBuy).equals(bid));
        assertEquals(mid, text(trade, R.id.etPrice));
        // Bid 1 and Ask 1: the price follows the book's first row on that side.
        for (int side : new int[]{R.id.rvBuy, R.id.rvSell}) {
            choosePrice(trade, side == R.id.rvBuy ? "Bid 1" : "Ask 1");
            String chosen = bookPrice(trade, side);
            AppDriver.awaitFrames(trade, "the price to follow the book", () -> !bookPrice(trade, side).equals(chosen)
                    && new BigDecimal(text(trade, R.id.etPrice)).compareTo(new BigDecimal(bookPrice(trade, side))) == 0);
        }
        driver.settledShot("order-price-follows-book", trade);
    }

    @Test
    public void theBuyableLotsFollowThePriceAndTheSellableSharesTheHolding() throws Exception {
        Activity trade = openTradeScreen();
        chooseStock(trade, "00005", "00005");
        TradeState trades = TradeState.of(driver.servers.state);
        // getClientBuyPowerInfo: the shares held that no pending sell holds.
        assertEquals("Sellable " + trades.freeShares(ServerState.DEMO_USER, "00005.HK", null), text(trade, R.id.tvSellEnable));
        // getMaxEnableAmountBuy: whole lots of 400 that the free HKD cash buys at the typed price.
        for (String price : new String[]{"50.00", "80.00"}) {
            // read as the cash stands when the answer is checked: an earlier test's order may fill meanwhile
            typePrice(trade, price, () -> "Buyable " + trades.freeCash(ServerState.DEMO_USER, "HKD", null)
                    .divide(new BigDecimal(price), 0, BigDecimal.ROUND_DOWN).longValue() / 400 * 400);
        }
        driver.settledShot("order-buyable", trade);
        // The holdings tab lists the stock held.
        AppDriver.await("the holdings", () -> AppDriver.texts(trade.findViewById(R.id.rvPosition)).contains("00005.HK"));
        driver.settledShot("order-positions", showTabs(trade));
    }

    @Test
    public void aFailedBuyableLookupLeavesTheNextPriceLookedUp() throws Exception {
        Activity trade = openTradeScreen();
        chooseStock(trade, "AAPL", "AAPL");
        TradeState trades = TradeState.of(driver.servers.state);
        // The first lookup is done: from here each typed price is looked up.
        typePrice(trade, "200.00", () -> "Buyable " + trades.freeCash(ServerState.DEMO_USER, "USD", null)
                .divide(new BigDecimal("200.00"), 0, BigDecimal.ROUND_DOWN));
        // The connection fails for the lookup at one price.
        HttpStandIn http = driver.servers.http;
        HttpStandIn.Route buyable = http.route("POST", "operator/getMaxEnableAmountBuy");
        restoreBuyable = () -> http.route("POST", "operator/getMaxEnableAmountBuy", buyable);
        AtomicBoolean failed = new AtomicBoolean();
        http.route("POST", "operator/getMaxEnableAmountBuy", call -> {
            if ("201.00".equals(call.param("entrust_price"))) {
                failed.set(true);
                throw new IOException("connection reset");
            }
            return buyable.handle(call);
        });
        typeInto(trade, R.id.etPrice, "201.00");
        AppDriver.await("the failed lookup's error", () -> failed.get() && ShadowToast.showedToast("Server error")
                && text(trade, R.id.tvCashEnable).equals("Buyable -"));
        typePrice(trade, "202.00", () -> "Buyable " + trades.freeCash(ServerState.DEMO_USER, "USD", null)
                .divide(new BigDecimal("202.00"), 0, BigDecimal.ROUND_DOWN));
    }

    @Test
    public void thePositionsPopupsPriceColumnSortsTheHoldingsByTheirPrice() throws Exception {
        // HSBC, the lower price, becomes the larger holding: by value it would follow Tencent.
        driver.servers.state.account(ServerState.DEMO_USER).addPosition("00005.HK", 10000, new BigDecimal("58.10"));
        Activity trade = openTradeScreen();
        chooseStock(trade, "00005", "00005");
        tap(trade.findViewById(R.id.ivCheckPosition));
        AppDriver.await("the positions popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.scrollTradePosition) != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView rows = ((ScrollTablePanelView) popup.findViewById(R.id.scrollTradePosition)).getContentListView();
        // by value, smallest first: Tencent; then by price, lowest first: HSBC
        tapTitle(popup, "Value/Qty");
        AppDriver.awaitFrames(trade, "Tencent first", () -> rows.getChildCount() == 2 && AppDriver.texts(rows.getChildAt(0)).contains("Tencent Holdings"));
        tapTitle(popup, "Price/Cost");
        AppDriver.awaitFrames(trade, "HSBC first", () -> AppDriver.texts(rows.getChildAt(0)).contains("HSBC Holdings"));
    }

    @Test
    public void aZeroQuantityOrNoPriceIsStoppedAndABuyPastTheBuyingPowerIsRefused() throws Exception {
        Activity trade = openTradeScreen();
        chooseStock(trade, "AAPL", "AAPL");
        typeInto(trade, R.id.etPrice, "200.00");
        typeInto(trade, R.id.etAmount, "0");
        assertFalse("no order of 0 shares", trade.findViewById(R.id.tvBuy).isEnabled() || trade.findViewById(R.id.tvSell).isEnabled());
        Drawable disabledLook = trade.findViewById(R.id.llBuy).getBackground().getCurrent();
        driver.settledShot("order-zero-quantity", trade);
        typeInto(trade, R.id.etAmount, "1");
        typeInto(trade, R.id.etPrice, "");
        assertFalse("no order without a price", trade.findViewById(R.id.tvBuy).isEnabled() || trade.findViewById(R.id.tvSell).isEnabled());

        TradeState trades = TradeState.of(driver.servers.state);
        // the screen's answer to the typed price, so that a late panel answer can't put its own price back
        typePrice(trade, "200.00", () -> "Buyable " + trades.freeCash(ServerState.DEMO_USER, "USD", null)
                .divide(new BigDecimal("200.00"), 0, BigDecimal.ROUND_DOWN));
        typeInto(trade, R.id.etAmount, "1000");
        assertTrue(trade.findViewById(R.id.tvBuy).isEnabled());
        assertNotSame("Buy disabled looks otherwise than enabled", disabledLook, trade.findViewById(R.id.llBuy).getBackground().getCurrent());
        int orders = trades.orders(ServerState.DEMO_USER, false).size();
        BigDecimal cash = driver.servers.state.account(ServerState.DEMO_USER).cash("USD");
        trade.findViewById(R.id.tvBuy).performClick();
        awaitDialog("Confirm buy").findViewById(R.id.tvPositive).performClick();
        // read as the cash stands when the answer is checked, as typePrice reads it
        AppDriver.await("the server's refusal", () -> ShadowToast.showedToast("Order failed: insufficient buying power: the order needs 200000.00 USD, "
                + trades.freeCash(ServerState.DEMO_USER, "USD", null).setScale(2, BigDecimal.ROUND_HALF_UP) + " is available"));
        assertEquals(orders, trades.orders(ServerState.DEMO_USER, false).size());
        assertEquals(cash, driver.servers.state.account(ServerState.DEMO_USER).cash("USD"));
    }

    @Test
    public void anAccountWithNothingInItGetsTheComplianceDialogInsteadOfTheOrder() throws Exception {
        User user = driver.servers.state.addUser("20015", "unfunded", "unfunded1", "135790");
        user.isDoubleCheck = 1;
        Activity trade = openTradeScreen("unfunded", "unfunded1", "135790");
        chooseStock(trade, "AAPL", "AAPL");
        typeInto(trade, R.id.etPrice, "200.00");
        typeInto(trade, R.id.etAmount, "1");
        trade.findViewById(R.id.tvBuy).performClick();
        AppDriver.await("the compliance dialog", () -> AppDriver.dialogFragment((FragmentActivity) trade, "DialogTradeCompliance") != null);
        Dialog compliance = AppDriver.dialogFragment((FragmentActivity) trade, "DialogTradeCompliance").getDialog();
        driver.shot("order-compliance", trade, compliance.getWindow().getDecorView());
        assertEquals("Deposit funds to start trading", ((TextView) compliance.findViewById(R.id.tv_compliance_tip)).getText().toString());
        compliance.findViewById(R.id.tv_cancle).performClick();
        AppDriver.idle();
        assertFalse(compliance.isShowing());
        assertTrue(TradeState.of(driver.servers.state).orders("unfunded", false).isEmpty());
    }

    @Test
    public void aCbbcBuyShowsTheCbbcRiskInItsConfirmDialog() throws Exception {
        User user = driver.servers.state.addUser("20016", "cbbcbuyer", "cbbcbuyer1", "135790");
        user.isDoubleCheck = 1;
        driver.servers.state.account("cbbcbuyer").addCash("HKD", new BigDecimal("100000"));
        // HK buying is open to a client whose data is authorised.
        AssetRoutes.state(driver.servers).book("cbbcbuyer").hkbcanStatus = 1;
        Activity trade = openTradeScreen("cbbcbuyer", "cbbcbuyer1", "135790");
        chooseStock(trade, "53004", "53004");
        // The risk lines read the underlying's quote, which the screen asks for after the CBBC's own.
        AppDriver.await("the underlying's quote", () -> ((TradeModifyActivity) trade).getMainStock() != null);
        // a price on the tick (the walked price may fall between ticks) and whole lots
        typeInto(trade, R.id.etPrice, "0.300");
        typeInto(trade, R.id.etAmount, "10000");
        trade.findViewById(R.id.tvBuy).performClick();
        Dialog confirm = awaitDialog("Confirm buy");
        driver.shot("order-cbbc-risk", trade, confirm.getWindow().getDecorView());
        assertEquals("1. CBBC risk", ((TextView) confirm.findViewById(R.id.tvCbRiskOne)).getText().toString());
        assertEquals("I understand the risks of CBBCs", ((TextView) confirm.findViewById(R.id.tvCbRiskKnow)).getText().toString());
        assertEquals("CBBCs are leveraged products. A CBBC is called early when it reaches its call price, and you may lose all of your investment.",
                ((TextView) confirm.findViewById(R.id.tvCbRiskOneContent)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private static void tap(View view) {
        view.performClick();
        AppDriver.idle();
    }

    /** Taps the shown column title in the view, e.g. a table's header. */
    private static void tapTitle(View view, String title) {
        for (TextView text : AppDriver.findAll(view, TextView.class)) {
            if (text.isShown() && title.contentEquals(text.getText())) {
                tap(text);
                return;
            }
        }
        throw new AssertionError("no title " + title);
    }

    /** Scrolls the order screen down to its tabs of positions and orders, as a finger would. */
    private static Activity showTabs(Activity trade) {
        trade.findViewById(R.id.svMain).scrollTo(0, trade.findViewById(R.id.flContainer).getTop());
        AppDriver.idle();
        return trade;
    }

    /** Taps tab [index] of the screen's positions and orders tabs. */
    private static void selectTab(Activity trade, int index) {
        ((androidx.viewpager.widget.ViewPager) trade.findViewById(R.id.vpAsset)).setCurrentItem(index, false);
        AppDriver.idle();
    }

    /** A finger's tap (down, up) on row [position] of a list whose rows answer touch listeners. */
    private static void touchRow(RecyclerView list, int position) {
        AppDriver.idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is shown", row);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle();
    }

    /** The trade tab's trading tile, through the trade login, opens the order screen. */
    private Activity openTradeScreen() throws Exception {
        return openTradeScreen(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD, ServerState.DEMO_TRADE_PASSWORD);
    }

    private Activity openTradeScreen(String userName, String password, String tradePassword) throws Exception {
        FragmentActivity main = (FragmentActivity) driver.login(userName, password);
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
        RecyclerView tiles = main.findViewById(R.id.rm_list_func);
        driver.tradeLogin(main, () -> AppDriver.tapRow(tiles, 1), tradePassword);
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
        // the panel's answer fills in its price: one coming after a typed price would replace it
        AppDriver.await("the order form for " + code, () -> code.equals(text(trade, R.id.tvAssetId))
                && !text(trade, R.id.tvSellEnable).contains("-") && !text(trade, R.id.etPrice).isEmpty());
    }

    /** Taps the quick price button and the named choice in its list. */
    private static void choosePrice(Activity trade, String choice) {
        tap(trade.findViewById(R.id.ivQuickPrice));
        PopupWindow prices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prices.isShowing());
        ViewGroup rows = prices.getContentView().findViewById(R.id.llContainer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (choice.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                tap(rows.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no price choice " + choice);
    }

    /** The price in the first row of the order book's bid or ask list. */
    private static String bookPrice(Activity trade, int side) {
        View row = ((RecyclerView) trade.findViewById(side)).getLayoutManager().findViewByPosition(0);
        return row == null ? "" : ((TextView) row.findViewById(side == R.id.rvBuy ? R.id.tvPrice : R.id.tvLevelPrice)).getText().toString().replace(",", "");
    }

    /** Types the value; the clock moves on past the screen's debounce of typed prices. */
    private static void typeInto(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Types the price and waits for the buyable label. The panel's answer to choosing the stock may
     * come late and put back its own price, or its buyable figure after the typed price's: the
     * price is then typed again, as a person would. The label counts only while the field holds the
     * price: the answer for the panel's price can come after the field was cleared, with the same figure.
     */
    private static void typePrice(Activity trade, String price, java.util.concurrent.Callable<String> label) throws Exception {
        long[] retype = {0};
        AppDriver.await("the buyable amount at " + price, () -> {
            if (text(trade, R.id.etPrice).equals(price) && text(trade, R.id.tvCashEnable).equals(label.call())) {
                return true;
            }
            if (!text(trade, R.id.etPrice).equals(price) || System.currentTimeMillis() > retype[0]) {
                typeInto(trade, R.id.etPrice, price);
                retype[0] = System.currentTimeMillis() + 3_000;
            }
            return false;
        });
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
