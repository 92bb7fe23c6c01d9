/*
 * Checks that the cash-flow and stock-movement records follow the date range picked in each
 * screen's own picker. Each test awaits the default list, opens the filter and picks a start day
 * (and, for stocks, an end day). It then confirms and awaits the list for the new range. rows()
 * reads every item by binding it through the adapter, so the checks also see rows that were never
 * laid out. pick() sets a day in the picker dialog that a date row opens.
 */
package com.solvotia.wt.asset;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.mine.view.activity.MyAllSelfEffActivity;
import com.solvotia.wt.mine.view.activity.RecordOfFundActivity;
import com.solvotia.wt.mine.view.activity.RecordOfStockActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The cash-flow (RecordOfFundActivity) and stock-movement (RecordOfStockActivity) records
 * from the trade tab, each over a date range picked in the screen's own date picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("assets");
    }

    @Test
    public void cashRecordsFollowTheRangePicked() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        FragmentActivity services = (FragmentActivity) Assets.tapTile(driver, main, Assets.ACCOUNT_SERVICES, MyAllSelfEffActivity.class);
        services.findViewById(R.id.tvFund1).performClick();
        // The first tap may stop at a trade login, so the same tap is handed over to be repeated
        // once the login is passed.
        Assets.passTradeLogin(driver, services, () -> services.findViewById(R.id.tvFund1).performClick());
        Activity records = Assets.start(driver, RecordOfFundActivity.class);
        RecyclerView list = records.findViewById(R.id.rvFundRecord);
        // The default range holds the dividend but not the deposit, which lies further back.
        AppDriver.await("yesterday's and today's records", () -> rows(list).contains("Dividend 00005.HK"));
        assertFalse(rows(list).contains("Deposit"));
        driver.shot("30-cash-records", records);

        // From 61 days back: the deposits and buys of two months ago come in.
        records.findViewById(R.id.tvCondition).performClick();
        // Only the start is moved, to 61 days back, which reaches the deposits and buys of two
        // months ago; the end keeps its default.
        pick(records, R.id.llStart, LocalDate.now().minusDays(61));
        driver.shot("31-cash-records-range", records);
        records.findViewById(R.id.tvConfirm).performClick();
        AppDriver.await("the records of the range", () -> rows(list).contains("Buy 00700.HK"));
        // The dividend must still be there, because widening the start keeps the later records.
        assertTrue(rows(list).toString(), rows(list).contains("Dividend 00005.HK"));
        // The list is scrolled to its last item so the screenshot that follows shows the oldest
        // records.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        assertTrue(rows(list).toString(), rows(list).contains("Deposit"));
        driver.shot("32-cash-records-two-months", records);
    }

    @Test
    public void stockRecordsFollowTheRangePicked() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        Activity records = Assets.tapTile(driver, main, Assets.STOCK_RECORDS, RecordOfStockActivity.class);
        RecyclerView list = records.findViewById(R.id.rvStockRecord);
        // The default range shows every record, including the 00700.HK ones.
        AppDriver.await("every record", () -> rows(list).contains("00700.HK"));
        driver.shot("33-stock-records", records);

        // From 30 days back to today: only the HSBC buy of 20 days ago.
        records.findViewById(R.id.tvCondition).performClick();
        pick(records, R.id.llStart, LocalDate.now().minusDays(30));
        // Both ends are set, from 30 days back to today, so that only the 00005.HK buy is left.
        pick(records, R.id.llEnd, LocalDate.now());
        records.findViewById(R.id.tvConfirm).performClick();
        // The range must drop every 00700.HK row and leave exactly one record, the 00005.HK one.
        AppDriver.await("the records of the range", () -> !rows(list).contains("00700.HK")
                && list.getAdapter().getItemCount() == 1 && rows(list).contains("00005.HK"));
        driver.shot("34-stock-records-month", records);
    }

    /** Taps a date row and picks the day in the date picker it opens. */
    private static void pick(Activity screen, int row, LocalDate day) throws Exception {
        // The first idle lets the previous tap settle, and the second makes sure the picker dialog
        // exists before latestDialog is read.
        AppDriver.idle();
        screen.findViewById(row).performClick();
        AppDriver.idle();
        Dialog picker = AppDriver.latestDialog();
        // updateDate takes a zero-based month, so the LocalDate month is lowered by one; for
        // example, month 5 goes in as 4.
        AppDriver.find(picker.getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Every button labelled OK, in any case, is tapped. If there is none, the day is set but
        // not confirmed.
        for (Button button : AppDriver.findAll(picker.getWindow().getDecorView(), Button.class)) {
            if (button.getText().toString().equalsIgnoreCase("OK")) {
                button.performClick();
            }
        }
        AppDriver.idle();
    }

    /**
     * The texts of every row of the list, each bound as the list binds it when it is scrolled to
     * (the rows below the screen are not laid out, and other tests' records of today come first).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for each position, so items below the screen are
            // read too and the list's own children are left alone.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            texts.addAll(AppDriver.texts(row.itemView));
        }
        // Texts come in adapter order, with each row's texts kept together.
        return texts;
    }
}
