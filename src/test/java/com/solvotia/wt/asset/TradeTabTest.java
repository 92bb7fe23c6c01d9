package com.solvotia.wt.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrevio.common.view.widge.scrollerpanel.ScrollTablePanelView;
import com.solvotia.wt.R;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.solvotia.wt.quotation.view.fragment.AccountTradeFragment;
import com.solvotia.wt.quotation.view.fragment.TradedTotalAssetsFragment;
import com.solvotia.wt.quotation.view.fragment.TraderAssetsFragment;
import com.solvotia.wt.start.AppDriver;
import com.solvotia.wt.trade.view.activity.TradeModifyActivity;
import com.solvotia.wt.trade.view.fragment.TradeStatusFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.market.Instrument;
import server.routes.AssetRoutes;
import server.state.Account;
import server.state.ServerState;

/**
 * The trade tab. Logged out it guides to logging in and opening an account
 * (TradeStatusFragment), logged in without an account to the account opening page; with one it
 * shows the assets page (TraderAssetsFragment): the total, each market's net assets and today's
 * P&L, and the positions with their P&L, which follow the market's prices on a pull to refresh;
 * the order screen's positions tab (TradePositionFragment) lists a market's holdings with theirs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeTabTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("assets");
    }

    @Test
    public void loggedOutTheTradeTabOffersLoginAndAccountOpening() throws Exception {
        FragmentActivity main = (FragmentActivity) driver.firstStart();
        driver.openTab(main, AppDriver.TRADE);
        View page = Assets.fragment(main, AccountTradeFragment.class).requireView();
        List<String> texts = AppDriver.texts(page);
        driver.shot("01-trade-tab-logged-out", main);
        assertTrue(texts.toString(), texts.contains("Log in") && texts.contains("Account opening guide"));

        page.findViewById(R.id.btn_login).performClick();
        Activity login = driver.startNext(main);
        assertEquals("LoginActivity", login.getClass().getSimpleName());
    }

    @Test
    public void loggedInWithoutAnAccountTheTradeTabLeadsToOpeningOne() throws Exception {
        driver.servers.state.addUser("30017", "newcomer", "new12345", "135790").openStatus = "0";
        FragmentActivity main = (FragmentActivity) driver.login("newcomer", "new12345");
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the account steps", () -> Assets.fragment(main, TradeStatusFragment.class) != null
                && Assets.fragment(main, TradeStatusFragment.class).requireView().findViewById(R.id.widget_user_state).isShown());
        View page = Assets.fragment(main, TradeStatusFragment.class).requireView();
        driver.shot("04-trade-tab-no-account", main);
        assertFalse(page.findViewById(R.id.btn_login).isShown());

        // The user allows the camera, which the account opening asks for; the page opens once.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        page.findViewById(R.id.tv_open_account).performClick();
        List<Intent> pages = startedPages();
        assertEquals(1, pages.size());
        Activity web = driver.start(pages.get(0));
        AppDriver.await("the page's address", () -> AppDriver.loadedUrl(web) != null);
        assertTrue(AppDriver.loadedUrl(web), AppDriver.loadedUrl(web).startsWith("http://127.0.0.1:" + driver.servers.httpPort() + "/createAccount/index"));
    }

    @Test
    public void theAccountOpeningPageWaitsForTheCameraAndADenialKeepsItClosed() throws Exception {
        driver.servers.state.addUser("30018", "camerashy", "shy12345", "135791").openStatus = "0";
        FragmentActivity main = (FragmentActivity) driver.login("camerashy", "shy12345");
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the account steps", () -> Assets.fragment(main, TradeStatusFragment.class) != null
                && Assets.fragment(main, TradeStatusFragment.class).requireView().findViewById(R.id.widget_user_state).isShown());
        Assets.fragment(main, TradeStatusFragment.class).requireView().findViewById(R.id.tv_open_account).performClick();
        AppDriver.idle();
        Intent ask = null;
        for (Intent next; (next = shadowOf(driver.app).getNextStartedActivity()) != null; ) {
            assertFalse("no page before the answer", next.getComponent() != null
                    && AdvancedWebActivity.class.getName().equals(next.getComponent().getClassName()));
            ask = PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) ? next : ask;
        }
        assertNotNull("the app asks for the camera", ask);

        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        AppDriver.idle();
        assertEquals(0, startedPages().size());
    }

    /** The web screens the app started since the last look, the ones the app started meanwhile dropped. */
    private List<Intent> startedPages() {
        AppDriver.idle();
        List<Intent> pages = new ArrayList<>();
        for (Intent next; (next = shadowOf(driver.app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && AdvancedWebActivity.class.getName().equals(next.getComponent().getClassName())) {
                pages.add(next);
            }
        }
        return pages;
    }

    @Test
    public void loggedInTheAssetsPageShowsTotalsMarketsAndPositionsMovingWithPrices() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        ScrollTablePanelView hk = main.findViewById(R.id.rm_list_hk_data);
        Account account = driver.servers.state.account(ServerState.DEMO_USER);
        long held = account.positions().keySet().stream().filter(id -> id.endsWith(".HK")).count();
        // the total's fragment comes with the trade restriction's answer, its figure by answers of its own
        AppDriver.await("the HK positions and the total", () -> hk.getContentListView().getChildCount() == held
                && main.findViewById(R.id.tv_zcc_value) != null && ((TextView) main.findViewById(R.id.tv_zcc_value)).getText().toString().replace(",", "").matches("-?[0-9]+(\\.[0-9]+)?"));
        driver.shot("02-trade-tab-assets", main);
        List<String> texts = AppDriver.texts(main.findViewById(R.id.swipe_refreshLayout));

        // The total (in HKD) is the account's cash and holdings at the market's prices.
        BigDecimal shown = new BigDecimal(((TextView) main.findViewById(R.id.tv_zcc_value)).getText().toString().replace(",", ""));
        BigDecimal total = AssetRoutes.state(driver.servers).total(AssetRoutes.state(driver.servers).figures(ServerState.DEMO_USER,
                driver.servers.state.account(ServerState.DEMO_USER), driver.servers.market), "HKD");
        assertTrue(shown + " vs " + total, shown.subtract(total).abs().compareTo(total.movePointLeft(2)) < 0);
        assertTrue(texts.toString(), texts.contains("Tencent Holdings") && texts.contains("HSBC Holdings") && texts.contains("Apple Inc"));

        // The Tencent row: the shares held (1,000 bought at 320.40 in the seed), its P&L at the shown price.
        Assets.scrollTo(hk);
        driver.shot("03-trade-tab-hk-positions", main);
        int tencent = row(hk, "Tencent Holdings");
        String price = cell(hk, tencent, 1, R.id.tv_market_value);
        Account.Position position = account.position("00700.HK");
        assertEquals(String.valueOf(position.quantity), cell(hk, tencent, 0, R.id.tv_current_amount).replace(",", ""));
        assertEquals(new BigDecimal(price).subtract(position.costPrice).multiply(BigDecimal.valueOf(position.quantity)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(),
                cell(hk, tencent, 3, R.id.tv_market_value).replace(",", "").replace("+", ""));

        // The market jumps far from the shown price, so that the quote server's own small steps every 200 ms
        // can't bring it back before the refresh asks for it; a pull to refresh shows the new price and P&L.
        Instrument quote = driver.servers.market.get("00700.HK");
        synchronized (driver.servers.market) {
            quote.minutePrices.set(quote.minutePrices.size() - 1, Double.parseDouble(price) + 5);
        }
        Assets.scrollTo(main.findViewById(R.id.fm_top_trader_assets));
        AppDriver.pullToRefresh(main.findViewById(R.id.swipe_refreshLayout));
        AppDriver.await("the new price", () -> !price.equals(cell(hk, tencent, 1, R.id.tv_market_value)));

        // The HK account's Share: the saved picture of its figures goes on to the share sheet.
        main.findViewById(R.id.tvHkShare).performClick();
        AppDriver.await("the share sheet", () -> driver.peekStarted() != null);
        assertNotEquals(main.getString(R.string.save_failed), AppDriver.latestToast());
        assertEquals(Intent.ACTION_CHOOSER, driver.peekStarted().getAction());
        Intent send = driver.peekStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The picture holds the four lines the Share fills (the title, the HK figure, its change, the
        // time); the other views of the share layout, this card's earnings among them, stay blank.
        Bitmap picture;
        try (InputStream in = main.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            picture = BitmapFactory.decodeStream(in);
        }
        try (FileOutputStream out = new FileOutputStream(new File(driver.shot("06-hk-share", main).getParentFile(), "06-hk-share-picture.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("lines of text in the shared picture", 4, textLines(picture));
    }

    /** The runs of pixel rows where something stands out from the picture's background (its corner). */
    private static int textLines(Bitmap picture) {
        int background = picture.getPixel(0, 0);
        int lines = 0;
        boolean inLine = false;
        for (int y = 0; y < picture.getHeight(); y++) {
            boolean ink = false;
            for (int x = 0; x < picture.getWidth() && !ink; x++) {
                int pixel = picture.getPixel(x, y);
                ink = Math.abs(Color.red(pixel) - Color.red(background)) + Math.abs(Color.green(pixel) - Color.green(background))
                        + Math.abs(Color.blue(pixel) - Color.blue(background)) > 192;
            }
            lines += ink && !inLine ? 1 : 0;
            inLine = ink;
        }
        return lines;
    }

    @Test
    public void theOrderScreensPositionsTabListsTheMarketsHoldingsWithTheirPandL() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        Activity trade = Assets.tapTile(driver, main, Assets.TRADE, TradeModifyActivity.class);
        // A US stock chosen through the screen's search: the positions tab lists the US holdings.
        trade.findViewById(R.id.tvAssetId).performClick();
        AppDriver.idle();
        ((EditText) trade.findViewById(R.id.etCondition)).setText("AAPL");
        RecyclerView results = trade.findViewById(R.id.rvSearch);
        AppDriver.await("the search results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        AppDriver.tapRow(results, 0);
        ScrollTablePanelView positions = trade.findViewById(R.id.rvPosition);
        Account account = driver.servers.state.account(ServerState.DEMO_USER);
        long held = account.positions().keySet().stream().filter(id -> id.endsWith(".US")).count();
        AppDriver.awaitFrames(trade, "the US positions", () -> positions.getContentListView().getChildCount() == held);
        trade.findViewById(R.id.svMain).scrollTo(0, trade.findViewById(R.id.flContainer).getTop());
        driver.shot("05-order-screen-positions", trade);

        // The Apple row: the shares held, its P&L at the shown price (within the price's rounding).
        int apple = row(positions, "Apple Inc");
        Account.Position position = account.position("AAPL.US");
        assertEquals(String.valueOf(position.quantity), cell(positions, apple, 0, R.id.tv_current_amount).replace(",", ""));
        BigDecimal price = new BigDecimal(cell(positions, apple, 1, R.id.tv_market_value));
        BigDecimal shown = new BigDecimal(cell(positions, apple, 2, R.id.tv_market_value).replace(",", "").replace("+", ""));
        BigDecimal expected = price.subtract(position.costPrice).multiply(BigDecimal.valueOf(position.quantity));
        assertTrue(shown + " vs " + expected, shown.subtract(expected).abs().doubleValue() <= position.quantity * 0.01);
    }

    @Test
    public void thePriceColumnSortsTheHoldingsByTheirPrice() throws Exception {
        // HSBC, the lower price, becomes the larger holding: by value it would follow Tencent.
        driver.servers.state.account(ServerState.DEMO_USER).addPosition("00005.HK", 10000, new BigDecimal("58.10"));
        FragmentActivity main = Assets.tradeTab(driver);
        ScrollTablePanelView hk = main.findViewById(R.id.rm_list_hk_data);
        AppDriver.await("the HK positions", () -> hk.getContentListView().getChildCount() == 2);
        for (TextView title : AppDriver.findAll(hk, TextView.class)) {
            if ("Price/Cost".contentEquals(title.getText())) {
                title.performClick();
            }
        }
        AppDriver.awaitFrames(main, "HSBC first", () -> row(hk, "HSBC Holdings") == 0);
    }

    @Test
    public void aTotalWithoutAnHkdSumTakesTheChosenCurrency() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        // A new total (as each refresh makes) given asset sums with a USD entry only (the
        // stand-in server always sends an HKD one).
        TradedTotalAssetsFragment total = TradedTotalAssetsFragment.newInstance();
        Assets.fragment(main, TraderAssetsFragment.class).getChildFragmentManager().beginTransaction()
                .replace(R.id.fm_top_trader_assets, total).commitNow();
        MineAssetResult.AssetSumListBean usd = new MineAssetResult.AssetSumListBean();
        usd.setMoneyType("1");
        usd.setNetAsset("1000.00");
        total.bindAssetList(new ArrayList<>(Collections.singletonList(usd)));
        TextView label = total.requireView().findViewById(R.id.tv_b_type_pull_down_more);
        AppDriver.await("the currencies", () -> "Total assets (HKD)".contentEquals(label.getText()));
        label.performClick();
        RecyclerView currencies = shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_market_list);
        currencies.scrollToPosition(1);
        AppDriver.tapRow(currencies, 1);
        String currency = AppDriver.texts(currencies.findViewHolderForAdapterPosition(1).itemView).get(0);
        assertEquals("Total assets (" + currency + ")", label.getText().toString());
    }

    private static int row(ScrollTablePanelView panel, String name) {
        for (int i = 0; i < panel.getContentListView().getChildCount(); i++) {
            if (AppDriver.texts(panel.getContentListView().getChildAt(i)).contains(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The text of a view in a scrolling cell (column 0 is the first scrolling column) of a positions row. */
    private static String cell(ScrollTablePanelView panel, int row, int column, int id) {
        View rowView = panel.getContentListView().getChildAt(row);
        View cells = rowView.findViewById(R.id.content_view_root);
        return ((TextView) ((android.view.ViewGroup) cells).getChildAt(column).findViewById(id)).getText().toString();
    }
}
