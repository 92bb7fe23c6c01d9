package com.solvotia.wt.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrevio.common.view.widge.scrollerpanel.ScrollTablePanelView;
import com.solvotia.wt.R;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.mine.view.activity.MyAllSelfEffActivity;
import com.solvotia.wt.quotation.view.activity.StockTransactionDetails;
import com.solvotia.wt.start.AppDriver;
import com.solvotia.wt.trade.view.activity.MyCashActivity;
import com.solvotia.wt.trade.view.activity.MyFundActivity;
import com.solvotia.wt.trade.view.activity.MyStockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import server.routes.AssetRoutes;
import server.state.AssetState;
import server.state.ServerState;

/**
 * The assets per market and per currency, from the trade tab: the account services
 * (MyAllSelfEffActivity) and my assets per currency (MineAssetActivity); a market's assets and
 * positions (StockTransactionDetails); and, from the H5 route to the fund positions
 * (MyFundActivity), the asset-type sheet to my cash (MyCashActivity) and my stocks (MyStockActivity
 * with TradeDetailCurrencyFragment and PositionFragment).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketAssetsTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("assets");
    }

    @Test
    public void myAssetsShowEachCurrencysCashAndSecuritiesAndItsShare() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        Activity services = Assets.tapTile(driver, main, Assets.ACCOUNT_SERVICES, MyAllSelfEffActivity.class);
        driver.shot("10-account-services", services);
        services.findViewById(R.id.tvAccount3).performClick();
        Activity mine = driver.startNext(services);
        RecyclerView rows = mine.findViewById(R.id.rv_mine_asset);
        // Waiting for exactly two currency rows makes child 0 the HKD row that the checks below
        // read.
        AppDriver.await("the currencies", () -> rows.getAdapter().getItemCount() == 2);
        driver.shot("11-my-assets", mine);

        List<String> hkd = AppDriver.texts(rows.getChildAt(0));
        assertEquals("HKD", hkd.get(0));
        // A row's texts come in reading order, so each figure is the entry just after its label.
        assertEquals(money(cash("HKD")), hkd.get(hkd.indexOf("Cash") + 1));
        BigDecimal net = number(hkd.get(hkd.indexOf("Net assets") + 1));
        BigDecimal securities = number(hkd.get(hkd.indexOf("Securities") + 1));
        // assertEquals on BigDecimal uses equals, which also compares scale, so a net of 1234.50
        // would not match a sum of 1234.5.
        assertEquals(cash("HKD").add(securities), net);
        // The second text of each row is that currency's share, such as "62.40%". With the percent
        // sign stripped, the two shares must add up to 100.00; compareTo ignores scale here.
        BigDecimal shares = number(hkd.get(1).replace("%", "")).add(number(AppDriver.texts(rows.getChildAt(1)).get(1).replace("%", "")));
        assertEquals(0, new BigDecimal("100.00").compareTo(shares));
    }

    @Test
    public void aMarketsAssetsShowItsNetAssetsCashAndPositions() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        main.findViewById(R.id.consHk).performClick();
        Activity hk = Assets.start(driver, StockTransactionDetails.class);
        // The positions table is a list that lays out its rows in a frame's layout pass.
        AppDriver.awaitFrames(hk, "the HK figures", () -> ((TextView) hk.findViewById(R.id.tv_jzcz_value)).length() > 0
                && AppDriver.texts(hk.findViewById(R.id.rm_list_data)).contains("Tencent Holdings"));
        driver.shot("12-hk-assets", hk);
        BigDecimal net = number(((TextView) hk.findViewById(R.id.tv_jzcz_value)).getText().toString());
        BigDecimal expected = figures().get("HKD").netAsset();
        // The tolerance is one percent of the expected net, so for 100000 the shown figure may
        // differ by up to 1000.00. This leaves room for prices that move between rendering and the
        // check.
        assertTrue(net + " vs " + expected, net.subtract(expected).abs().compareTo(expected.movePointLeft(2)) < 0);
        // This field shows no grouping, so the cash is written as plain text with two decimals,
        // for example 50000 as "50000.00". setScale(2) without a rounding mode throws if the cash
        // has more decimals.
        assertEquals(cash("HKD").setScale(2).toPlainString(), ((TextView) hk.findViewById(R.id.tv_xjkt_value)).getText());
        // The HK screen is closed before the US market is opened from the same main activity.
        hk.finish();

        main.findViewById(R.id.consUs).performClick();
        Activity us = Assets.start(driver, StockTransactionDetails.class);
        // the cash comes with an answer of its own
        AppDriver.awaitFrames(us, "the US positions and cash", () -> AppDriver.texts(us.findViewById(R.id.rm_list_data)).contains("Apple Inc")
                && ((TextView) us.findViewById(R.id.tv_xj_value)).length() > 0);
        assertEquals(money(cash("USD")), ((TextView) us.findViewById(R.id.tv_xj_value)).getText());
    }

    @Test
    public void aMarketsPriceColumnSortsItsPositionsByTheirPrice() throws Exception {
        // HSBC, the lower price, becomes the larger holding: by value it would follow Tencent.
        driver.servers.state.account(ServerState.DEMO_USER).addPosition("00005.HK", 10000, new BigDecimal("58.10"));
        FragmentActivity main = Assets.tradeTab(driver);
        main.findViewById(R.id.consHk).performClick();
        Activity hk = Assets.start(driver, StockTransactionDetails.class);
        ScrollTablePanelView table = hk.findViewById(R.id.rm_list_data);
        // The sort is only meaningful once both HK rows, Tencent and the added HSBC, are laid out.
        AppDriver.awaitFrames(hk, "the HK positions", () -> table.getContentListView().getChildCount() == 2);
        AppDriver.tapText(hk, "Price/Cost");
        AppDriver.awaitFrames(hk, "HSBC first", () -> AppDriver.texts(table.getContentListView().getChildAt(0)).contains("HSBC Holdings"));
    }

    @Test
    public void theAssetTypeSheetLeadsFromMyFundsToMyCashAndMyStocks() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        // The scheme link is how the H5 route reaches the fund positions screen.
        AppHelper.handleSchemeUrl(main, null, "garrevio://gotoFinancialPositionMain");
        FragmentActivity fund = (FragmentActivity) Assets.start(driver, MyFundActivity.class);
        // openSheet clicks this button, so the test waits until it has a listener.
        AppDriver.await("my funds", () -> fund.findViewById(R.id.iv_trade_grade).hasOnClickListeners());
        driver.shot("13-my-fund", fund);

        DialogFragment sheet = openSheet(fund);
        driver.shot("14-asset-type-sheet", fund, sheet.getDialog().getWindow().getDecorView());
        sheet.getDialog().findViewById(R.id.ll_cash).performClick();
        FragmentActivity cash = (FragmentActivity) Assets.start(driver, MyCashActivity.class);
        RecyclerView currencies = cash.findViewById(R.id.rv_cash_type);
        AppDriver.await("my cash", () -> currencies.getAdapter().getItemCount() == 2);
        driver.shot("15-my-cash", cash);
        List<String> hkd = AppDriver.texts(currencies.getChildAt(0));
        // The withdrawable figure uses the grouped format that money produces.
        assertEquals(money(cash("HKD")), hkd.get(hkd.indexOf("Withdrawable") + 1));

        // The same sheet also opens from My cash. Row 0 of its stock-type list leads to the HK
        // stocks, which the await below checks by 00700.HK.
        AppDriver.tapRow(openSheet(cash).getDialog().findViewById(R.id.stock_type), 0);
        Activity stock = Assets.start(driver, MyStockActivity.class);
        AppDriver.await("my HK stocks", () -> AppDriver.texts(stock.getWindow().getDecorView()).contains("00700.HK"));
        driver.shot("16-my-stock", stock);
        List<String> texts = AppDriver.texts(stock.getWindow().getDecorView());
        // Purchasing power is shown without grouping, as the plain two-decimal cash.
        assertEquals(cash("HKD").setScale(2).toPlainString(), texts.get(texts.indexOf("Purchasing power") + 1));
    }

    /**
     * The click queues the sheet. Idling lets the fragment commit, so the lookup by its tag finds
     * it.
     */
    private static DialogFragment openSheet(FragmentActivity activity) {
        activity.findViewById(R.id.iv_trade_grade).performClick();
        AppDriver.idle();
        return AppDriver.dialogFragment(activity, "DialogTradeGuidePost");
    }

    /**
     * Per-currency figures, keyed by currency code, that the server's asset routes compute from
     * the demo account and the current market prices.
     */
    private Map<String, AssetState.Figures> figures() {
        return AssetRoutes.state(driver.servers).figures(ServerState.DEMO_USER,
                driver.servers.state.account(ServerState.DEMO_USER), driver.servers.market);
    }

    private BigDecimal cash(String currency) {
        return driver.servers.state.account(ServerState.DEMO_USER).cash(currency);
    }

    /**
     * The value is grouped and rounded to two decimals, for example 1234567.891 becomes
     * "1,234,567.89".
     */
    private static String money(BigDecimal value) {
        return String.format("%,.2f", value);
    }

    /**
     * Only grouping commas are removed, so "1,234.50" parses to 1234.50 with scale 2. Any other
     * non-numeric text, such as a percent sign, makes the constructor throw.
     */
    private static BigDecimal number(String text) {
        return new BigDecimal(text.replace(",", ""));
    }
}
