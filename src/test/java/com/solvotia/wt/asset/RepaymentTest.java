/*
 * Drives one repayment from start to end against the in-process servers: a user is seeded with
 * 5000 USD cash and a 2000 HKD debt, logs in, and opens my assets from the trade tab's tiles. The
 * owed figure on the HKD row leads to the repayment guide, and the guide's exchange choice leads
 * to the exchange form with the amounts filled in. Submitting that form must clear the debt in the
 * server's book and take exactly the worked-out USD from the cash. The screens have to be reached
 * in this order, because each activity is started from the one before it.
 */
package com.solvotia.wt.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.mine.view.activity.ExchangeActivity;
import com.solvotia.wt.mine.view.activity.MineAssetActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.util.List;

import server.routes.AssetRoutes;
import server.state.AssetState;
import server.state.User;

/**
 * A client who owes HKD sees it on my assets; the owed amount opens the repayment guide
 * (RepaymentGuideActivity), whose exchange way opens the exchange set to cover the debt, which
 * then repays it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RepaymentTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("assets");
    }

    @Test
    public void aNegativeBalanceIsGuidedToItsRepayment() throws Exception {
        // The last argument is the trade password that passTradeLogin types later, so the two must
        // stay equal.
        User user = driver.servers.state.addUser("30010", "owes", "owes1234", "864201");
        user.isDoubleCheck = 1;
        driver.servers.state.account("owes").addCash("USD", new BigDecimal("5000"));
        // The book is the server-side asset state for this user; its debt map is what the app
        // shows as owed, and the final await polls the same map to see the HKD entry reach zero.
        AssetState.Book book = AssetRoutes.state(driver.servers).book("owes");
        book.debt.put("HKD", new BigDecimal("2000"));
        AccountHelper.tradeToken = "";
        FragmentActivity main = (FragmentActivity) driver.login("owes", "owes1234");
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
        RecyclerView tiles = main.findViewById(R.id.rm_list_func);
        AppDriver.tapRow(tiles, Assets.MY_ASSETS);
        Activity mine = Assets.start(driver, MineAssetActivity.class);
        RecyclerView rows = mine.findViewById(R.id.rv_mine_asset);
        AppDriver.await("the currencies", () -> rows.getChildCount() == 2);
        List<String> hkd = AppDriver.texts(rows.getChildAt(0));
        // Only two currency rows are listed, and the HKD one is the first child. Its owed figure
        // is the text that follows the Owed label, written in parentheses, which is how a negative
        // amount shows.
        assertEquals("(2,000.00)", hkd.get(hkd.indexOf("Owed") + 1));
        driver.shot("80-my-assets-owed", mine);

        rows.getChildAt(0).findViewById(R.id.tv_debt_value).performClick();
        Activity guide = driver.startNext(mine);
        TextView owed = guide.findViewById(R.id.tv_repayment_value);
        AppDriver.await("the amount owed", () -> owed.length() > 0);
        driver.shot("81-repayment-guide", guide);
        assertEquals("2,000.00", owed.getText().toString());
        assertTrue(AppDriver.texts(guide.getWindow().getDecorView()).contains("up to 2,000.00 HKD"));

        // The exchange way: USD paid for the HKD owed, worked back from it at the rate.
        guide.findViewById(R.id.si_repayment_fund_exchange).performClick();
        // Taps the exchange choice again once the trade login is passed, because the first tap is
        // used up by the login prompt.
        Assets.passTradeLogin(driver, (FragmentActivity) guide, () -> guide.findViewById(R.id.si_repayment_fund_exchange).performClick(), "864201");
        Activity exchange = Assets.start(driver, ExchangeActivity.class);
        // the exchange form is made once the fund account answers
        AppDriver.await("the cover worked out", () -> exchange.findViewById(R.id.etOutMoney) != null
                && "256.42".contentEquals(((EditText) exchange.findViewById(R.id.etOutMoney)).getText()));
        // The HKD side holds the whole debt without a grouping comma, while the guide shows
        // 2,000.00; only the USD side is worked back at the rate.
        assertEquals("2000.00", ((EditText) exchange.findViewById(R.id.etInMoney)).getText().toString());
        driver.shot("82-repayment-exchange", exchange);
        exchange.findViewById(R.id.tvCommit).performClick();
        AppDriver.idle();
        AppDriver.latestDialog().findViewById(R.id.tvPositive).performClick();
        AppDriver.await("the debt repaid", () -> book.debt.get("HKD").signum() == 0);
        // The cash must drop by exactly the USD out amount: 5000 − 256.42 = 4743.58.
        // BigDecimal.equals also compares scale, so the server must hold the result with two
        // decimals.
        assertEquals(new BigDecimal("4743.58"), driver.servers.state.account("owes").cash("USD"));
    }
}
