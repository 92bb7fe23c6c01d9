/*
 * Walks a user's statements through account services, checking how each kind is listed and what a
 * statement turns into. The user is seeded with a bound e-mail and 1234.50 HKD cash. The daily
 * list is checked first: its top row must be today's statement, which opens as a downloaded PDF
 * holding that date and the cash line. Mailing the statement is checked through the send sheet and
 * the server outbox. The monthly list is then opened from the same services screen, and the
 * fund-monthly list through a scheme URL handed to AppHelper. The services activity is kept after
 * the PDF steps so it can start the monthly screen too.
 */
package com.solvotia.wt.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.mine.view.activity.MyAllSelfEffActivity;
import com.solvotia.wt.mine.view.activity.StatementActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import server.state.User;

/**
 * Statements (StatementActivity) daily and monthly from the account services, fund-monthly
 * through the H5 route; a statement opens as a PDF made from the account (EmailPdfActivity) and is
 * e-mailed to the user's bound address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatementsTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("assets");
    }

    @Test
    public void aDailyStatementOpensAsPdfAndIsMailedAndMonthlyAndFundOnesAreListed() throws Exception {
        User user = driver.servers.state.addUser("30008", "stmtuser", "stmt1234", "135790");
        user.isDoubleCheck = 1;
        user.email = "stmtuser@mail.example";
        driver.servers.state.account("stmtuser").addCash("HKD", new java.math.BigDecimal("1234.50"));
        FragmentActivity main = (FragmentActivity) driver.login("stmtuser", "stmt1234");
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
        AppDriver.tapRow(main.findViewById(R.id.rm_list_func), Assets.ACCOUNT_SERVICES);
        Activity services = Assets.start(driver, MyAllSelfEffActivity.class);

        services.findViewById(R.id.tvAccount6).performClick();
        Activity daily = Assets.start(driver, StatementActivity.class);
        RecyclerView list = daily.findViewById(R.id.rvStatement);
        AppDriver.await("the daily statements", () -> list.getChildCount() > 0);
        driver.shot("50-daily-statements", daily);
        // Today in ISO form (year-month-day with dashes) is the title of the top daily row; the
        // PDF names the same day with the dashes removed.
        String today = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
        assertEquals(today, ((TextView) list.getChildAt(0).findViewById(R.id.tvTitleTime)).getText());

        AppDriver.tapRow(list, 0);
        Activity pdf = driver.startNext(daily);
        // ISO-8859-1 maps every byte to exactly one char, so the binary PDF becomes a String
        // without decoding errors, and the "%PDF" header and the ASCII text inside it can be
        // matched directly.
        String content = new String(Files.readAllBytes(AppDriver.downloadedPdf(pdf, 1).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF"));
        assertTrue(content, content.contains("Daily statement " + today.replace("-", "")) && content.contains("HKD cash 1234.50"));
        driver.shot("51-statement-pdf", pdf);

        pdf.findViewById(R.id.ivButton).performClick();
        AppDriver.idle();
        driver.shot("52-statement-send", pdf);
        tapText(pdf.getWindow().getDecorView(), "Send to my e-mail");
        AppDriver.await("the sent message", () -> AppDriver.latestDialog() != null && AppDriver.texts(
                AppDriver.latestDialog().getWindow().getDecorView()).toString().contains("sent to stmtuser@mail.example"));
        driver.shot("53-statement-sent", pdf, AppDriver.latestDialog().getWindow().getDecorView());
        // The newest outbox entry belongs to this send, and its first element is the recipient, so
        // this checks that the mail went to the bound address.
        assertEquals("stmtuser@mail.example", driver.servers.shell.outbox.get(driver.servers.shell.outbox.size() - 1)[0]);

        services.findViewById(R.id.tvAccount7).performClick();
        Activity monthly = Assets.start(driver, StatementActivity.class);
        RecyclerView months = monthly.findViewById(R.id.rvStatement);
        // The monthly list must end up with exactly six rows, and the fund-monthly list below with
        // exactly three.
        AppDriver.await("the monthly statements", () -> months.getChildCount() == 6);
        driver.shot("54-monthly-statements", monthly);

        // The fund-monthly list is reached by handing a scheme URL with s_type=fundMonthly to the
        // app's URL handler; the services screen has no such entry.
        AppHelper.handleSchemeUrl(main, null, "garrevio://mine.view.activity.StatementActivity?s_type=fundMonthly");
        Activity funds = Assets.start(driver, StatementActivity.class);
        RecyclerView fundBills = funds.findViewById(R.id.rvStatement);
        AppDriver.await("the fund statements", () -> fundBills.getChildCount() == 3);
        driver.shot("55-fund-statements", funds);
    }

    /** Taps the clickable view that holds the text, as a finger on the row does. */
    private static void tapText(View root, String text) {
        for (TextView view : AppDriver.findAll(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                View target = view;
                // Climbs from the matching TextView to the nearest ancestor that has a click
                // listener. If there is none, it stops at the top view whose parent is not a View
                // and clicks that.
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                // Only the first TextView whose text equals the given string is tapped; later
                // matches are ignored.
                target.performClick();
                // The sheet slides away before it hands on the choice.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return;
            }
        }
        // Reached only when no TextView under the root shows exactly this text.
        throw new AssertionError("no \"" + text + "\" shown");
    }
}
