package com.solvotia.wt.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.ipo.view.activity.IpoNewestTableListActivity;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.start.AppDriver;
import com.solvotia.wt.trade.view.activity.EntrustIpoHistoryStrategyActivity;
import com.solvotia.wt.trade.view.activity.EntrustIpoStrategyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.List;

import server.state.Ipos;
import server.state.ServerState;

/**
 * IPO strategies, opened by the H5 bridge (startNewActivity): the strategies with what each
 * earned the user (EntrustIpoHistoryStrategyActivity); one strategy's IPOs, allotment rate and
 * profit (EntrustIpoStrategyActivity); its entrustment cancelled through DialogRemoveEntrustIpoStrategy;
 * the table of the newest IPOs (IpoNewestTableListActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IpoStrategyTest {

    @Test
    public void strategiesListTheirIposAndAnEntrustmentIsCancelled() throws Exception {
        AppDriver driver = new AppDriver("ipo");
        // Ipos.of returns the server's IPO state. The server answers from strategy.entrusted, and
        // the final assertFalse reads the same set.
        Ipos.Strategy strategy = Ipos.of(driver.servers.state).strategy("1001");
        // This is done before any screen asks the server, so every answer already counts the user
        // as entrusted.
        strategy.entrusted.add(ServerState.DEMO_USER);
        Activity main = IpoListTest.ipoPage(driver);
        String route = "{\"className\":\"" + EntrustIpoHistoryStrategyActivity.class.getName() + "\"}";
        // URLEncoder escapes the braces, quotes and colons of the JSON, so the whole route stays
        // one path segment of the link.
        AppHelper.handleSchemeUrl(main, null, "garrevio://startNewActivity/" + URLEncoder.encode(route, "UTF-8"));
        AppDriver.idle();
        Activity history = driver.startLast();
        assertEquals(EntrustIpoHistoryStrategyActivity.class, history.getClass());
        RecyclerView products = history.findViewById(R.id.history_strategy_rv);
        // The strategies list fills after its request answers; exactly one strategy is expected.
        AppDriver.await("the strategies", () -> IpoListTest.rows(products) == 1);
        List<String> product = IpoListTest.row(products, 0);
        assertTrue(product.toString(), product.contains("One lot of each IPO"));
        driver.shot("60-ipo-strategies", history);

        AppDriver.tapRow(products, 0);
        Activity detail = driver.startLast();
        assertEquals(EntrustIpoStrategyActivity.class, detail.getClass());
        RecyclerView ipos = detail.findViewById(R.id.ipo_strategy_rv);
        // The IPOs and their counts come by two requests.
        AppDriver.await("the strategy's IPOs and counts", () -> IpoListTest.rows(ipos) == 1
                && "1".equals(text(detail, R.id.ipo_strategy_stk_count_tv)) && "100.00%".equals(text(detail, R.id.ipo_strategy_qty_rate_tv)));
        // The row is read twice, once for the failure message and once for the check; each call
        // scrolls to it and lays it out again.
        assertTrue(IpoListTest.row(ipos, 0).toString(), IpoListTest.row(ipos, 0).contains("Bay Autos"));
        driver.shot("61-ipo-strategy", detail);

        // tapText finds the action by its "Stop" text, and the confirm dialog is then looked up by
        // its fragment tag.
        AppDriver.tapText(detail, "Stop");
        DialogFragment ask = AppDriver.dialogFragment((FragmentActivity) detail, "DialogRemoveEntrustIpoStrategy");
        driver.shot("62-ipo-strategy-cancel", detail, ask.getDialog().getWindow().getDecorView());
        ask.getDialog().findViewById(R.id.remove_strategy_confirm_tv).performClick();
        // the server's answer, not its state, takes the action away
        AppDriver.await("the cancel action hidden", () -> !AppDriver.texts(detail.getWindow().getDecorView()).contains("Stop"));
        // This is checked only after the Stop action has gone, so the server has handled the
        // cancel request by then.
        assertFalse(strategy.entrusted.contains(ServerState.DEMO_USER));

        // The table of the newest IPOs, also opened by the bridge: each at its stage and its day.
        route = "{\"className\":\"" + IpoNewestTableListActivity.class.getName() + "\"}";
        // The link is handled from the detail screen, which is now the front activity.
        AppHelper.handleSchemeUrl(detail, null, "garrevio://startNewActivity/" + URLEncoder.encode(route, "UTF-8"));
        AppDriver.idle();
        Activity table = driver.startLast();
        assertEquals(IpoNewestTableListActivity.class, table.getClass());
        RecyclerView newest = table.findViewById(R.id.rv_newest_table_list);
        AppDriver.await("the newest IPOs", () -> IpoListTest.rows(newest) == 5);
        // Each row's texts are exactly the code and name, the stage word and the ISO date. Row 0
        // is Summit Lithium, opening tomorrow; row 4, the last of the five, is Bay Autos, listed
        // two days ago.
        assertEquals(java.util.Arrays.asList("02598 Summit Lithium", "Opens", LocalDate.now().plusDays(1).toString()), IpoListTest.row(newest, 0));
        assertEquals(java.util.Arrays.asList("08412 Bay Autos", "Listed on", LocalDate.now().minusDays(2).toString()), IpoListTest.row(newest, 4));
        driver.shot("63-ipo-newest", table);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // activity has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
