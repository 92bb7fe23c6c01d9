package com.solvotia.wt.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

import server.state.Reminds;
import server.state.ServerState;

/**
 * The price alert of a stock, from the older detail (IndividualDetailFragment's alert button,
 * reached through an H5 page's gotoStockDetail): a rise alert left empty and a fall alert above
 * the price are stopped; a rise, a fall and a change-percent alert are set once a day, edited to
 * every time, then cancelled by turning them off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockRemindSettingTest {

    private static final String STOCK = "00700.HK";
    /**
     * Adapter positions of the alert rows, which are also the indexes into a stored alert's items
     * list; openSetting waits for four rows, and these are the first three.
     */
    private static final int UP = 0, DOWN = 1, RISE_PCT = 2;

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("alerts");
    }

    @Test
    public void setEditAndCancelAnAlert() throws Exception {
        // A live handle on the server's stored alerts; each query reads the current state, so the
        // awaits below can poll it.
        Reminds reminds = driver.servers.state.reminds;
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.ME);
        // tvMyRish starts a web activity; its page is then fetched and its gotoStockDetail link
        // fired, which starts the detail screen.
        main.findViewById(R.id.tvMyRish).performClick();
        Activity web = driver.startNext(main);
        WebView page = web.findViewById(R.id.webView);
        AppDriver.bridge(page, AppDriver.loadPage(page), "gotoStockDetail");
        Activity detail = driver.startNext(web);
        driver.shot("detail-old", detail);

        Activity setting = openSetting(detail);
        // Read after the setting screen is open, and every typed value is a multiple of it, so the
        // checks hold whatever the quote is.
        double price = driver.servers.market.get(STOCK).price();
        driver.shot("setting", setting);

        // An empty rise alert turns itself off when the field is left: nothing is set.
        switchOn(setting, UP);
        AppDriver.tapText(setting, setting.getString(R.string.btn_save));
        // The toast is awaited instead of the server because nothing gets stored; it only shows
        // that the save ran to its end.
        AppDriver.await("the save", () -> setting.getString(R.string.save_completed).equals(AppDriver.latestToast()));
        // on() false means the empty rise row did not become an active alert.
        assertFalse(reminds.alert(ServerState.DEMO_USER, STOCK).on());
        // A fall alert above the price is refused by the screen's check.
        type(setting, DOWN, money(price * 1.1));
        AppDriver.tapText(setting, setting.getString(R.string.btn_save));
        Dialog refused = AppDriver.dialogWith(setting.getString(R.string.price_under_msg));
        assertNotNull("the fall alert above the price is refused", refused);
        driver.shot("setting-refused", setting, refused.getWindow().getDecorView());
        // Dismissed so that the dialog does not cover the screen for the saves that follow.
        refused.dismiss();

        // money rounds to two decimals, hence the 0.01 tolerance below; with a price of 100.00 the
        // rise is 110.00 and the fall 90.00.
        type(setting, UP, money(price * 1.1));
        type(setting, DOWN, money(price * 0.9));
        type(setting, RISE_PCT, "5");
        setting.findViewById(R.id.rbRemindEveryday).performClick();
        AppDriver.tapText(setting, setting.getString(R.string.btn_save));
        // The save reaches the server asynchronously, so the test waits until the user's list
        // holds an alert for the stock.
        AppDriver.await("the alert set", () -> reminds.list(ServerState.DEMO_USER).stream().anyMatch(a -> a.assetId.equals(STOCK)));
        Reminds.Alert alert = reminds.alert(ServerState.DEMO_USER, STOCK);
        // 1 is what the every-day choice stores; the edit below waits for 2 after every-time is
        // chosen.
        assertEquals(1, alert.frequency);
        assertEquals(price * 1.1, Double.parseDouble(alert.items.get(UP).value), 0.01);
        assertEquals(price * 0.9, Double.parseDouble(alert.items.get(DOWN).value), 0.01);
        // The percent row was typed as the whole number 5, so a tighter tolerance applies than for
        // the rounded prices.
        assertEquals(5, Double.parseDouble(alert.items.get(RISE_PCT).value), 0.001);
        // Closed so that the next setting screen is a new one that has to load the stored alert.
        setting.finish();

        // Edit: the screen opens with the alert as set; the rise alert goes higher, every time.
        Activity edit = openSetting(detail);
        // The fall row shows the stored value, which shows that the screen loaded the alert rather
        // than opening blank.
        assertEquals(price * 0.9, Double.parseDouble(value(edit, DOWN).getText().toString()), 0.01);
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.rbRemindEveryday)).isChecked());
        type(edit, UP, money(price * 1.2));
        edit.findViewById(R.id.rbRemindAlways).performClick();
        driver.shot("setting-edit", edit);
        AppDriver.tapText(edit, edit.getString(R.string.btn_save));
        // The frequency change is awaited as the sign that the edit was stored, and only then is
        // the new rise value checked.
        AppDriver.await("the alert edited", () -> reminds.alert(ServerState.DEMO_USER, STOCK).frequency == 2);
        assertEquals(price * 1.2, Double.parseDouble(reminds.alert(ServerState.DEMO_USER, STOCK).items.get(UP).value), 0.01);

        // Cancel: every alert turned off.
        for (int row : new int[]{UP, DOWN, RISE_PCT}) {
            // Each click toggles a switch; all three rows are on after typing, so each click turns
            // one off.
            row(edit, row).findViewById(R.id.swStatus).performClick();
        }
        AppDriver.tapText(edit, edit.getString(R.string.btn_save));
        // A save with every row off leaves no alert for the stock in the user's list.
        AppDriver.await("the alert cancelled", () -> reminds.list(ServerState.DEMO_USER).stream().noneMatch(a -> a.assetId.equals(STOCK)));
    }

    /**
     * Taps the detail screen's alert button and starts the screen it opens, then waits for the
     * stock's name and four rows. The forced layout is what creates the row views, which row and
     * value need: findViewHolderForAdapterPosition finds nothing before the list has been laid
     * out.
     */
    private Activity openSetting(Activity detail) throws Exception {
        detail.findViewById(R.id.rlRemind).performClick();
        Activity setting = driver.startNext(detail);
        AppDriver.await("the stock's alerts", () -> AppDriver.texts(setting.getWindow().getDecorView()).contains("Tencent Holdings")
                && list(setting).getAdapter().getItemCount() == 4);
        AppDriver.layout(setting);
        return setting;
    }

    private static RecyclerView list(Activity setting) {
        return setting.findViewById(R.id.rvStockRemindSetting);
    }

    private static android.view.View row(Activity setting, int row) {
        // Throws a NullPointerException for a row that has no holder yet, so callers rely on the
        // layout pass in openSetting.
        return list(setting).findViewHolderForAdapterPosition(row).itemView;
    }

    private static EditText value(Activity setting, int row) {
        return row(setting, row).findViewById(R.id.etValue);
    }

    /** Turns the alert's switch on, which puts the cursor in its field. */
    private static void switchOn(Activity setting, int row) {
        // Clicks only when the switch is off, since a click toggles and would turn an active alert
        // off.
        android.widget.Switch sw = row(setting, row).findViewById(R.id.swStatus);
        if (!sw.isChecked()) {
            sw.performClick();
        }
        AppDriver.idle();
    }

    /** Types the value into the alert's field, as a user does: in the field, which turns the alert on. */
    private static void type(Activity setting, int row, String text) {
        EditText field = value(setting, row);
        // Focus comes first so that the text arrives in a focused field, as it does when a user
        // types.
        field.requestFocus();
        field.setText(text);
        AppDriver.idle();
    }

    private static String money(double value) {
        // Locale.US keeps a dot as the decimal mark, which Double.parseDouble reads back; 110.456,
        // for example, becomes 110.46.
        return String.format(Locale.US, "%.2f", value);
    }
}
