/*
 * Walks from the trade tab through account services and the statement list to the first daily
 * statement's PDF, then sends it twice through the screen's menu: once with an address set on the
 * demo user in the server state, and once with it cleared. The server's outbox size is read before
 * the first send, so the assertions count only this test's mail, and the refusal must leave the
 * count unchanged. The finally block clears the address whether the test passes or fails.
 */
package com.solvotia.wt.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import server.state.ServerState;
import server.state.User;

/**
 * A daily statement from the trade tab's statements: EmailPdfActivity shows its PDF and its menu's
 * "send to my e-mail" has app/sendSettlement mail it to the address the user bound; without an
 * address the stand-in refuses and the page says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmailPdfTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("shell");
    }

    /** Opens the menu and picks "send to my e-mail"; returns the dialog that answers. */
    private Dialog send(Activity pdf, String answer) throws Exception {
        // ivButton opens the menu. The first child of llContainer is taken as the send item, so
        // reordering the menu changes what this taps.
        pdf.findViewById(R.id.ivButton).performClick();
        driver.shot("email-pdf-menu", pdf);
        ((ViewGroup) pdf.findViewById(R.id.llContainer)).getChildAt(0).performClick();
        // The answer arrives in a dialog after the server call, so it is polled for by its text.
        // The dialog found is returned for the caller to shoot and close.
        AppDriver.await("the answer \"" + answer + "\"", () -> AppDriver.dialogWith(answer) != null);
        return AppDriver.dialogWith(answer);
    }

    @Test
    public void statementIsSentToTheBoundAddressAndRefusedWithoutOne() throws Exception {
        // The server's own record of the demo user; its email field decides how the server answers
        // each send.
        User demo = driver.servers.state.user(ServerState.DEMO_USER);
        try {
            demo.email = "demo@example.com";
            Activity main = driver.loginAsDemo();
            driver.openTab(main, AppDriver.TRADE);
            AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
            // The first row of the trade tab's function list leads to the services screen, whose
            // tvAccount6 row leads to the statements.
            AppDriver.tapRow(main.findViewById(R.id.rm_list_func), 0);
            Activity services = driver.startNext(main);
            services.findViewById(R.id.tvAccount6).performClick();
            Activity statements = driver.startNext(services);
            RecyclerView list = statements.findViewById(R.id.rvStatement);
            // The statements load after the screen opens, so the adapter is polled until it has at
            // least one row.
            AppDriver.await("the daily statements", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            AppDriver.tapRow(list, 0);
            Activity pdf = driver.startNext(statements);
            assertEquals(EmailPdfActivity.class, pdf.getClass());
            AppDriver.downloadedPdf(pdf, 1);
            driver.shot("email-pdf", pdf);

            // A baseline, so the checks below count only the mail this test causes.
            int sent = driver.servers.shell.outbox.size();
            Dialog done = send(pdf, "was sent to demo@example.com.");
            driver.shot("email-pdf-sent", pdf, done.getWindow().getDecorView());
            assertEquals(sent + 1, driver.servers.shell.outbox.size());
            // Each outbox entry is an array with the address first; the second entry here must end
            // in ".pdf".
            String[] mail = driver.servers.shell.outbox.get(sent);
            assertEquals("demo@example.com", mail[0]);
            assertTrue(mail[1].endsWith(".pdf"));
            // The confirmation is closed before the second send, so the next dialog found by its
            // text is the refusal.
            done.findViewById(R.id.tvPositive).performClick();

            demo.email = "";
            send(pdf, "No e-mail address is bound to your account: bind one first.");
            // The refused send adds nothing, so the count stays one above the baseline.
            assertEquals(sent + 1, driver.servers.shell.outbox.size());
        } finally {
            // Runs even when an assertion above fails, so the address is never left set on the
            // server's user.
            demo.email = "";
        }
    }
}
