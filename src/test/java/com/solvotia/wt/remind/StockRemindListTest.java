/*
 * Seeds alerts for two stocks and one quotation message for a new user on the server, logs in and
 * goes from the price-alert messages to the list of all alerts. The list must show both stocks
 * with their conditions and values, formatted as shown: 900 as "900.000", 10 and 8 as "10.00" and
 * "8.00". Cancelling the first row through its confirm dialog must remove exactly that stock's
 * alerts, both on the server and in the list.
 */
package com.solvotia.wt.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import server.state.Messages;
import server.state.Reminds;
import server.state.User;

/**
 * All my alerts (StockRemindListActivity), from the message centre's price alert messages: each
 * stock with its alerts that are on; cancelling one stock's alerts leaves the others.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockRemindListTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("alerts");
    }

    @Test
    public void myAlertsListedAndOneCancelled() throws Exception {
        User user = driver.servers.state.addUser("20201", "remindlist", "rmdl1234", "112233");
        user.isDoubleCheck = 1;
        Reminds reminds = driver.servers.state.reminds;
        reminds.save("remindlist", "00700.HK", 1, Arrays.asList(item(Reminds.PRICE, "GT", "900")));
        // Apple gets two alerts, a price fall and a day's rise, which show in one row.
        reminds.save("remindlist", "AAPL.US", 2, Arrays.asList(item(Reminds.PRICE, "LT", "10"), item(Reminds.CHANGE_PCT, "GT", "8")));
        // The seeded message gives the message centre the price-alert type to open.
        driver.servers.state.messages.add("remindlist", Messages.QUOTATION, "Price alert: Apple Inc", "Apple Inc (AAPL.US): Price falls to 10, now 9.9");

        Activity main = driver.login("remindlist", "rmdl1234");
        Activity messages = RemindMessageTest.openAlertMessages(driver, main);
        AppDriver.tapText(messages, messages.getString(R.string.remind_msg_list));

        // The alert list is the activity started from the messages screen.
        Activity list = driver.startNext(messages);
        RecyclerView rows = list.findViewById(R.id.rvStockRemind);
        // Two rows are expected, one per stock, not one per alert.
        AppDriver.await("my alerts", () -> rows.getAdapter().getItemCount() == 2);
        AppDriver.layout(list);
        List<String> texts = AppDriver.texts(list.getWindow().getDecorView());
        // containsAll ignores order but needs each text exactly, so a change in decimal places
        // fails it.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Tencent Holdings", "Price rises to", "900.000",
                "Apple Inc", "Price falls to", "10.00", "Day's rise reaches (%)", "8.00")));
        driver.shot("list", list);

        // Row 0 must be Tencent, since Apple is what remains after the cancel.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCancelRemind).performClick();
        AppDriver.idle();
        Dialog confirm = AppDriver.dialogWith(list.getString(R.string.confirm_cancel_subscribe));
        driver.shot("list-cancel", list, confirm.getWindow().getDecorView());
        // Every TextView in the dialog whose text equals the btn_ok string is clicked.
        for (android.widget.TextView button : AppDriver.findAll(confirm.getWindow().getDecorView(), android.widget.TextView.class)) {
            if (list.getString(R.string.btn_ok).contentEquals(button.getText())) {
                button.performClick();
            }
        }
        // Both the server's alerts and the list's rows must drop to one.
        AppDriver.await("the alert cancelled", () -> reminds.list("remindlist").size() == 1 && rows.getAdapter().getItemCount() == 1);
        assertEquals("AAPL.US", reminds.list("remindlist").get(0).assetId);
    }

    /**
     * Builds an alert with the given condition, action and value and status 1, as
     * RemindMessageTest does for its alert.
     */
    private static Reminds.Item item(int condition, String action, String value) {
        Reminds.Item item = new Reminds.Item(condition, action, "");
        item.value = value;
        item.status = 1;
        return item;
    }
}
