/*
 * Calls the repository's password login directly against test servers started inside each test.
 * The observable's values go into one list and its errors into another. login hashes the password
 * with MD5, subscribes, and waits until either list has an entry. The tests then compare the
 * session stored in UserPrefs with the server's own state.
 */
package com.solvotia.wt.network;

import android.content.Context;

import com.garrevio.common.net.ApiException;
import com.garrevio.common.utils.DigestUtils;
import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.main.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServers;
import server.TestServers;
import server.state.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryLoginTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write lists, because the subscription callbacks may run on another thread than the
     * one polling them.
     */
    private final List<UserBean> users = new CopyOnWriteArrayList<>();
    private final List<Throwable> errors = new CopyOnWriteArrayList<>();

    private void login(String user, String password) throws Exception {
        ApiRepository.getInstance().loginWithPassword(user, DigestUtils.md5(password), "852")
                .subscribe(users::add, errors::add);
        // Stops waiting on whichever outcome comes first; neither outcome is asserted here, so
        // each test checks both lists itself.
        TestServers.await("login answer", () -> !users.isEmpty() || !errors.isEmpty());
    }

    /** The session the server hands out is stored, and the account info fetched with it. */
    @Test
    public void loginStoresTheSession() throws Exception {
        StandInServers servers = TestServers.start(context);
        login(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
        assertTrue(String.valueOf(errors), errors.isEmpty());
        String session = UserPrefs.getUserString("login_session");
        // The stored session must map back to the demo user on the server, and the returned bean
        // must carry that user's stock account.
        assertEquals(ServerState.DEMO_USER, servers.state.userOf(session).userName);
        assertEquals(servers.state.user(ServerState.DEMO_USER).stockAccount, users.get(0).getStockAccount());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        TestServers.start(context);
        login(ServerState.DEMO_USER, "not-the-password");
        assertTrue(users.isEmpty());
        // A refused login reports the server's ERR_LOGIN code and stores nothing, so the session
        // reads back as an empty string.
        assertEquals(ServerState.ERR_LOGIN, ((ApiException) errors.get(0)).getCode());
        assertEquals("", UserPrefs.getUserString("login_session"));
    }
}
