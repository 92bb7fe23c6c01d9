/*
 * Covers the accounts reached from the settings screen on the Me tab. The first test adds a second
 * user to the server state, logs it in from the switcher's footer, and checks the session against
 * the server's record before and after a tap on the first row. The switcher's item count includes
 * a footer, so one user gives 2 items and two users give 3. The second test logs out and checks
 * that the session is emptied and the settings screen finishes, then that the trade tab's login
 * button leads to the login screen.
 */
package com.solvotia.wt.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
 * The accounts on this device: SwitchUserActivity lists the users logged in here; a second user is
 * added through the login screen, and tapping the first one switches the session back; logging out
 * from the settings clears the session and the trade tab asks to log in again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("login");
    }

    @Test
    public void addingASecondUserAndSwitchingChangesTheSession() throws Exception {
        // A user known to the server but never logged in on this device, so the switcher lists
        // only demo at first.
        User second = driver.servers.state.addUser("20051", "second", "seco1234", "112233");
        Activity main = driver.loginAsDemo();
        Activity switcher = switchUser(settings(main));
        RecyclerView users = switcher.findViewById(R.id.rvUsers);
        AppDriver.await("the logged-in users", () -> users.getAdapter().getItemCount() == 2); // demo and the footer

        // A layout pass first, so the layout manager holds a view for position 1; without one,
        // findViewByPosition finds nothing to tap.
        AppDriver.layout(switcher);
        users.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvAddUser).performClick(); // the footer
        Activity login = driver.startNext(switcher);
        driver.loginOn(login, "second", "seco1234", switcher);
        // Logging in on the new screen replaces the session, and the server must map it to the
        // second user.
        assertEquals(second, driver.servers.state.userOf(driver.session()));
        // Back on the switcher, the list is polled until it shows the new user as well.
        driver.comeBack(switcher);
        AppDriver.await("both users", () -> users.getAdapter().getItemCount() == 3);
        driver.shot("switch-user", switcher);

        AppDriver.tapRow(users, 0); // demo, logged in first
        // Switching completes after the tap, so the session's owner is polled for instead of
        // checked at once.
        AppDriver.await("demo's session", () -> ServerState.DEMO_USER.equals(driver.servers.state.userOf(driver.session()).userName));
    }

    @Test
    public void logoutFromSettingsClearsTheSessionAndTheTradeTabAsksToLogIn() throws Exception {
        Activity main = driver.loginAsDemo();
        Activity settings = settings(main);
        driver.shot("settings", settings);
        settings.findViewById(R.id.tv_logout).performClick();
        // The session is read right after the tap with no wait, so logout must clear it
        // synchronously.
        assertEquals("", driver.session());
        assertTrue(settings.isFinishing());
        Activity login = driver.startLast();
        // Compared by simple name, since the login screen's class is not referenced here.
        assertEquals("LoginActivity", login.getClass().getSimpleName());

        // The main screen stays alive behind the login screen, and its trade tab must now show a
        // visible login button.
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.await("the trade tab's login button", () -> main.findViewById(R.id.btn_login) != null
                && main.findViewById(R.id.btn_login).isShown());
        driver.shot("trade-tab-logged-out", main);
        main.findViewById(R.id.btn_login).performClick();
        assertEquals("LoginActivity", driver.startLast().getClass().getSimpleName());
    }

    /** The settings screen, from the Me tab. */
    private Activity settings(Activity main) throws Exception {
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMySetting).performClick();
        return driver.startLast();
    }

    /**
     * Opens the user switcher from the settings screen's change-account row.
     */
    private Activity switchUser(Activity settings) throws Exception {
        settings.findViewById(R.id.tv_change_account).performClick();
        return driver.startNext(settings);
    }
}
