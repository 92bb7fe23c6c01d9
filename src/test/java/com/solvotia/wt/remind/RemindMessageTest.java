/*
 * Sets a one-shot price alert 5% above a stock's price on the server, then moves the server's last
 * minute price 8% up so the next push crosses it and the server records a quotation message. The
 * price is put back once the message exists, and the alert must then be off. The message is read
 * through the app's message centre, reached by openAlertMessages, which StockRemindListTest also
 * uses, and tapping it must open IndividualDetailActivity for the same asset.
 */
package com.solvotia.wt.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.quotation.view.activity.IndividualDetailActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

import server.market.Instrument;
import server.state.Messages;
import server.state.Reminds;
import server.state.User;

/**
 * A pushed price that crosses an alert leaves a price alert message (an alert set once turns
 * off); the message shows in the message centre and opens the stock's detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindMessageTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // A fresh driver per test keeps the server's users, alerts and messages from leaking
        // between tests.
        driver = new AppDriver("alerts");
    }

    @Test
    public void crossingAnAlertLeavesAMessageThatOpensTheStock() throws Exception {
        // The user is added before login so the app logs in as it.
        User user = driver.servers.state.addUser("20202", "remindpush", "rmdp1234", "112233");
        user.isDoubleCheck = 1;
        Activity main = driver.login("remindpush", "rmdp1234");

        Instrument stock = driver.servers.market.get("00005.HK");
        double price = stock.price();
        Reminds.Item up = new Reminds.Item(Reminds.PRICE, "GT", "");
        // Locale.US keeps the decimal separator a point, e.g. a price of 40 gives "42.000".
        up.value = String.format(java.util.Locale.US, "%.3f", price * 1.05);
        up.status = 1;
        Reminds reminds = driver.servers.state.reminds;
        // The alert is saved on the server directly, so no alert screen of the app is involved.
        reminds.save("remindpush", stock.assetId, 0, Collections.singletonList(up));
        // The market jumps past the alert; the next push carries the new price.
        synchronized (driver.servers.market) {
            // 1.08 is above the 1.05 threshold, e.g. 40 becomes 43.2, past 42; only the last
            // minute's price changes.
            stock.minutePrices.set(stock.minutePrices.size() - 1, price * 1.08);
        }
        Messages messages = driver.servers.state.messages;
        // The server must record a QUOTATION message for the user before the app is checked.
        AppDriver.await("the alert message", () -> !messages.of("remindpush", Messages.QUOTATION).isEmpty());
        synchronized (driver.servers.market) {
            // The original price is put back under the same lock once the message exists.
            stock.minutePrices.set(stock.minutePrices.size() - 1, price);
        }
        // on() must be false after the hit, since the alert was set to fire once.
        assertFalse("an alert set once is off once hit", reminds.alert("remindpush", stock.assetId).on());

        Activity list = openAlertMessages(driver, main);
        RecyclerView rows = list.findViewById(R.id.rvRemindMsg);
        // Exactly one message must be listed, the one the crossing left.
        AppDriver.await("the alert message", () -> rows.getAdapter().getItemCount() == 1);
        AppDriver.layout(list);
        List<String> texts = AppDriver.texts(list.getWindow().getDecorView());
        // The message title is "Price alert: " followed by the stock's name.
        assertTrue(texts.toString(), texts.contains("Price alert: " + stock.name));
        driver.shot("message", list);

        AppDriver.tapRow(rows, 0);
        Activity detail = driver.startLast();
        assertEquals(IndividualDetailActivity.class, detail.getClass());
        // The stock shown is the first entry of the intent's INDIVIDUAL_LIST extra, and must have
        // the alert's asset id.
        IndividualBean shown = detail.getIntent().<IndividualBean>getParcelableArrayListExtra(IndividualDetailActivity.INDIVIDUAL_LIST).get(0);
        assertEquals(stock.assetId, shown.getAssetId());
        driver.shot("message-stock", detail);
    }

    /** From the trade tab's message button to the one message type, the price alerts: their screen. */
    static Activity openAlertMessages(AppDriver driver, Activity main) throws Exception {
        // Package-private and static so StockRemindListTest can reach the same screen; it returns
        // the activity that the tapped message type started.
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.onScreen(main, R.id.ivMessage).performClick();
        Activity types = driver.startLast();
        RecyclerView typeList = types.findViewById(R.id.rv_msg_type);
        // The user must have exactly one message type, the price alerts, before its row is tapped.
        AppDriver.await("the message types", () -> typeList.getAdapter().getItemCount() == 1);
        AppDriver.tapRow(typeList, 0);
        return driver.startLast();
    }
}
