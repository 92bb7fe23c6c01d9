/*
 * Walks down from the HK market's assets: first the frozen holdings, then a stock's placements,
 * then one placement and its release records. Each screen is checked against the placements held
 * by the server. Each screen is started by a tap on the one before it and picked up with
 * startNext, so the steps must run in this order. Each list is awaited by its row count, because
 * its rows arrive with the server's answers.
 */
package com.solvotia.wt.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.view.activity.StockTransactionDetails;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Frozen assets and placements, from a market's assets: the frozen holdings
 * (FreezeListActivity), a stock's placements filtered by kind (FreezeListDetailsActivity), a
 * placement (MyAllocationDetailActivity) and its release records (MyReleaseRecordActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrozenAssetsTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("assets");
    }

    @Test
    public void frozenHoldingsLeadToPlacementsAndTheirReleases() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        main.findViewById(R.id.consHk).performClick();
        Activity hk = Assets.start(driver, StockTransactionDetails.class);
        // The frozen assets link is the view with id tv_CompanyOverview_desc, and it is tapped
        // only once it is shown.
        TextView frozenLink = hk.findViewById(R.id.tv_CompanyOverview_desc);
        AppDriver.await("the frozen assets link", () -> frozenLink.isShown());
        frozenLink.performClick();

        Activity frozen = driver.startNext(hk);
        RecyclerView holdings = frozen.findViewById(R.id.listFreeze);
        // Only one stock has frozen shares, so exactly one row is awaited.
        AppDriver.await("the frozen holdings", () -> holdings.getChildCount() == 1);
        driver.shot("40-frozen-assets", frozen);
        List<String> tencent = AppDriver.texts(holdings.getChildAt(0));
        // 150 of the 300 placed shares are still frozen (the 60 bonus shares are all released): the
        // frozen value is 150 shares at the market's price.
        assertEquals("Tencent Holdings 00700", tencent.get(0));
        // The share count is worked back from the value after the "Market value" label, with
        // commas dropped: a shown value of 150 × price divided by the price gives 150. The 1.5
        // tolerance allows for the value being rounded to its shown places.
        double shares = Double.parseDouble(tencent.get(tencent.indexOf("Market value") + 1).replace(",", ""))
                / driver.servers.market.get("00700.HK").price();
        assertEquals(150, shares, 1.5);

        AppDriver.tapRow(holdings, 0);
        Activity placements = driver.startNext(frozen);
        RecyclerView list = placements.findViewById(R.id.rm_list);
        AppDriver.await("both placements", () -> list.getChildCount() == 2);
        driver.shot("41-placements", placements);
        // tvZs filters the list to bonus placements. The adapter count is awaited because the
        // filter changes the data rather than the screen's row count.
        placements.findViewById(R.id.tvZs).performClick();
        AppDriver.await("the bonus placement alone", () -> list.getAdapter().getItemCount() == 1);
        // The one bonus placement left must read Released, since all 60 of its shares are freed.
        assertTrue(AppDriver.texts(list.getChildAt(0)).contains("Released"));

        AppDriver.tapRow(list, 0);
        Activity placement = driver.startNext(placements);
        TextView number = placement.findViewById(R.id.tvNo);
        // PL20002 is the number of the bonus placement tapped, and contentEquals compares it with
        // the CharSequence text directly.
        AppDriver.await("the placement", () -> "PL20002".contentEquals(number.getText()));
        driver.shot("42-placement", placement);
        number.performClick();
        Activity releases = driver.startNext(placement);
        RecyclerView rows = releases.findViewById(R.id.rvReleaseAllocation);
        AppDriver.await("its three releases", () -> rows.getChildCount() == 3);
        driver.shot("43-releases", releases);
        // Row 0 is the last release: it frees the final 20 shares and leaves 0 frozen.
        List<String> last = AppDriver.texts(rows.getChildAt(0));
        assertEquals("+20", last.get(last.indexOf("Released") + 1));
        assertEquals("0", last.get(last.indexOf("Still frozen") + 1));
    }
}
