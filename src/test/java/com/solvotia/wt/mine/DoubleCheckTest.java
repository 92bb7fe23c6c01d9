/*
 * Drives the trade login for a user whose verification flag is still 0 through the verification
 * screen, once with the issued code and once with a wrong one. Each test adds its own user to
 * driver.servers.state, logs in, opens the Trade tab and taps tile 1 of rm_list_func. It then
 * reads the code from user.authCodes under key "1", so it never has to guess one. The accepted
 * path asserts the flag turns to 1 and the check screen finishes. It also asserts the resumed
 * login ends with a trade token that the server maps back to the same user. The refused path
 * asserts that the flag stays 0 and that no further screen was started.
 */
package com.solvotia.wt.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.state.User;

/**
 * The trade login for a user whose 2-step verification is not done: the trade tile opens
 * DoubleCheckActivity, whose CheckTypeFragment asks the stand-in for a code (auth/authCode) and
 * sends back the code the stand-in issued (auth/validateCode); CheckSuccessActivity's Done resumes
 * the trade login, which then asks for the trade password and stores the token.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleCheckTest {

    /**
     * A new driver is built for every test in setUp, so the two tests share no app state.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("login");
    }

    @Test
    public void twoStepVerificationWithTheIssuedCodeResumesTheTradeLogin() throws Exception {
        // The fourth argument, "135790", is the trade password entered at the end; the user's
        // isDoubleCheck reads 0 until a code is accepted, as the second test asserts.
        User user = driver.servers.state.addUser("20031", "dblcheck", "dbl12345", "135790");
        FragmentActivity main = (FragmentActivity) driver.login("dblcheck", "dbl12345");
        driver.openTab(main, AppDriver.TRADE);
        // The tile list exists only once the assets page is inflated; tiles is kept for the second
        // tap on the same row after verification.
        AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
        RecyclerView tiles = main.findViewById(R.id.rm_list_func);
        AppDriver.tapRow(tiles, 1);

        Activity check = driver.startNext(main);
        assertEquals("DoubleCheckActivity", check.getClass().getSimpleName());
        // layout(check) always returns true and comes first only to lay the screen out before each
        // look; the phone row must end with the user's last four digits, e.g. a phone ending 6789
        // must show text ending 6789.
        AppDriver.await("the phone to verify", () -> layout(check) && check.findViewById(R.id.tvAuthName) != null
                && ((TextView) check.findViewById(R.id.tvAuthName)).getText().toString().endsWith(user.phone.substring(user.phone.length() - 4)));
        check.findViewById(R.id.tvGetAuthCode).performClick();
        // The code is copied from what the server recorded under key "1", so the submitted code is
        // exactly the issued one.
        AppDriver.await("the code to be issued", () -> user.authCodes.containsKey("1"));
        ((EditText) check.findViewById(R.id.etAuthCode)).setText(user.authCodes.get("1"));
        driver.shot("double-check", check);
        check.findViewById(R.id.tvSubmit).performClick();

        Activity success = driver.startNext(check);
        assertEquals("CheckSuccessActivity", success.getClass().getSimpleName());
        // The server's flag must already be 1 and the check screen finishing when the success
        // screen appears.
        assertEquals(1, user.isDoubleCheck);
        assertTrue(check.isFinishing());
        driver.shot("double-check-success", success);
        success.findViewById(R.id.tvDone).performClick();
        // idle lets the work posted by Done run on main before the fingerprint tip is looked for.
        AppDriver.idle();

        // The trade login goes on where it stopped: the first-use fingerprint tip, then the password.
        AppDriver.await("the fingerprint tip", () -> AppDriver.dialogFragment(main, "DialogCloseFingerprint") != null);
        // The tip is closed with its cancel view; only then is row 1 tapped again to reach the
        // trade password.
        AppDriver.dialogFragment(main, "DialogCloseFingerprint").getDialog()
                .findViewById(R.id.tv_close_fingetprint_cancle).performClick();
        AppDriver.tapRow(tiles, 1);
        driver.enterTradePassword(main, "135790");
        // The wait ends once AccountHelper.tradeToken is non-empty; tradeUserOf, keyed by the app
        // session and that token, proves the token belongs to dblcheck.
        AppDriver.await("the trade token", () -> !AccountHelper.tradeToken.isEmpty());
        assertEquals("dblcheck", driver.servers.state.tradeUserOf(driver.session(), AccountHelper.tradeToken).userName);
    }

    /**
     * Lays the activity out and returns true so it can sit inside an await condition's && chain
     * ahead of the view lookups.
     */
    private static boolean layout(Activity activity) {
        AppDriver.layout(activity);
        return true;
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        User user = driver.servers.state.addUser("20032", "dblwrong", "dbl12345", "135790");
        FragmentActivity main = (FragmentActivity) driver.login("dblwrong", "dbl12345");
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the assets page", () -> main.findViewById(R.id.rm_list_func) != null);
        AppDriver.tapRow(main.findViewById(R.id.rm_list_func), 1);
        Activity check = driver.startNext(main);
        AppDriver.await("the phone to verify", () -> layout(check) && check.findViewById(R.id.tvGetAuthCode) != null);
        check.findViewById(R.id.tvGetAuthCode).performClick();
        AppDriver.await("the code to be issued", () -> user.authCodes.containsKey("1"));
        // Always differs from the issued code: "000000" unless that is what was issued, then
        // "111111".
        String wrong = user.authCodes.get("1").equals("000000") ? "111111" : "000000";
        ((EditText) check.findViewById(R.id.etAuthCode)).setText(wrong);
        check.findViewById(R.id.tvSubmit).performClick();
        // The toast text must match the server's own refusal message exactly.
        AppDriver.await("the server's refusal", () -> "the verification code is wrong or has expired".equals(AppDriver.latestToast()));
        assertEquals(0, user.isDoubleCheck);
        // Together with the flag still at 0, a null from peekStarted is what this test takes as
        // the flow having stopped on the check screen.
        assertEquals(null, driver.peekStarted());
    }
}
