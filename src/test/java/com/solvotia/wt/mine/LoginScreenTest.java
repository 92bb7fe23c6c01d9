/*
 * Exercises the login screen that setUp opens with openLogin, one behaviour per test: a rejected
 * password, an empty password, picking a region code, the register and forgotten-password links,
 * and the three third-party sign-in buttons. Tests that expect no login assert that
 * driver.session() is still the empty string. The type helper fills both fields and ticks the
 * agreement box before each login click.
 */
package com.solvotia.wt.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.state.ServerState;

/**
 * The app login screen (LoginActivity / LoginFragment) that MainActivity opens without a session:
 * the server's message for a wrong password, the code's own check of empty fields, the region code
 * picked in CountryCodeActivity from app/regions, the register and forgotten-password H5 pages, and
 * third-party sign-in, which the sign-in stand-in answers as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginScreenTest {

    private AppDriver driver;
    /**
     * The login activity each test starts from, opened anew in setUp.
     */
    private Activity login;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("login");
        login = driver.openLogin();
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        type(ServerState.DEMO_USER, "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        // The toast must carry the server's reply text exactly, which shows the request went out
        // and its message was shown unchanged.
        AppDriver.await("the server's answer", () -> "wrong user name or password".equals(AppDriver.latestToast()));
        // An empty session and an unfinished login screen show the failed reply left the app
        // logged out.
        assertEquals("", driver.session());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void emptyPasswordIsStoppedBeforeAnyRequest() throws Exception {
        type(ServerState.DEMO_USER, "");
        login.findViewById(R.id.btn_login).performClick();
        // No server wait is needed: the expected toast is the app's own login_input_empty string,
        // and idle only lets posted work run.
        AppDriver.idle();
        assertEquals(login.getString(R.string.login_input_empty), AppDriver.latestToast());
    }

    @Test
    public void regionCodeIsPickedFromTheServersRegions() throws Exception {
        login.findViewById(R.id.tv_login_region).performClick();
        Activity regions = driver.startNext(login);
        RecyclerView list = regions.findViewById(R.id.rv_country_code);
        AppDriver.await("the regions", () -> list.getAdapter().getItemCount() > 0);
        ((EditText) regions.findViewById(R.id.et_Search)).setText("China");
        driver.shot("login-regions", regions);
        AppDriver.tapRow(list, 0);
        // The chosen region comes back as an activity result; returnResult hands it from regions
        // to login so tv_login_region can show it.
        AppDriver.returnResult(login, regions);
        assertEquals("+86", ((TextView) login.findViewById(R.id.tv_login_region)).getText().toString());
    }

    @Test
    public void registerAndForgottenPasswordOpenTheirPages() throws Exception {
        login.findViewById(R.id.tv_login_register).performClick();
        Activity register = driver.startNext(login);
        assertTrue(AppDriver.loadedUrl(register).startsWith(ApiConstants.ACCOUNT_BASE_URL + "register?share=0"));

        login.findViewById(R.id.tv_login_forget).performClick();
        Activity forget = driver.startNext(login);
        assertTrue(AppDriver.loadedUrl(forget).startsWith(ApiConstants.ACCOUNT_BASE_URL + "forgetPassword?share=0"));
        // The base URL must point at the local server's HTTP port, so both pages load from it.
        assertTrue(ApiConstants.ACCOUNT_BASE_URL.startsWith("http://127.0.0.1:" + driver.servers.httpPort() + "/"));
    }

    @Test
    public void thirdPartySignInIsCancelled() throws Exception {
        for (int id : new int[]{R.id.tv_login_qq, R.id.tv_login_wechat, R.id.tv_login_weibo}) {
            // Clearing the recorded toasts first stops the previous button's identical cancel
            // toast from satisfying this button's wait.
            org.robolectric.shadows.ShadowToast.reset();
            login.findViewById(id).performClick();
            AppDriver.await("the cancelled sign-in", () -> login.getString(R.string.cancel_login).equals(AppDriver.latestToast()));
        }
        assertEquals("", driver.session());
    }

    /**
     * Fills the account and password and ticks cb_login_agree, then records a screenshot of the
     * filled form.
     */
    private void type(String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_login_agree)).setChecked(true);
        driver.shot("login-filled", login);
    }
}
