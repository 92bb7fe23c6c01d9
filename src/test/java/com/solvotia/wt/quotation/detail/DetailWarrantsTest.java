/*
 * Opens a stock's detail, follows its related-warrants link and checks that every listed warrant
 * id is an HK instrument on the server whose underlying is 00700.HK. The wait guarantees the list
 * is not empty, but only containment is checked, so a server warrant absent from the list does not
 * fail the test.
 */
package com.solvotia.wt.quotation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.Warrant;
import com.solvotia.wt.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Set;
import java.util.stream.Collectors;

/** The detail's related warrants: the warrants and CBBCs the server has on the stock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailWarrantsTest {

    @Test
    public void relatedWarrantsAreTheServersWarrantsOnTheStock() throws Exception {
        AppDriver driver = new AppDriver("detail");
        Activity main = driver.loginAsDemo();
        FragmentActivity detail = DetailScreens.openFromWatchlist(driver, main, "Tencent Holdings");
        View link = detail.findViewById(R.id.tvBuyWarrant);
        // isShown is true only when the view and all its ancestors are visible, so the link must
        // really be on screen before it is clicked.
        AppDriver.awaitFrames(detail, "the related warrants' link", link::isShown);
        link.performClick();
        Activity warrants = driver.startLast();
        assertEquals("SearchWarrantActivity", warrants.getClass().getSimpleName());
        RecyclerView list = warrants.findViewById(R.id.rvWarrant);
        // The adapter can be attached before data arrives, so both are checked.
        AppDriver.await("the warrants", () -> list.getAdapter() != null && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        // Instruments with no underlying are skipped by the null check, so plain stocks in the HK
        // list do not throw.
        Set<String> onTencent = driver.servers.market.of("HK").stream()
                .filter(i -> i.underlying != null && i.underlying.assetId.equals("00700.HK"))
                .map(i -> i.assetId).collect(Collectors.toSet());
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // The warrant id is the failure message, naming the row that is not on the stock.
            assertTrue(((Warrant) row).getWarrantId(), onTencent.contains(((Warrant) row).getWarrantId()));
        }
        driver.shot("related-warrants", warrants);
    }
}
