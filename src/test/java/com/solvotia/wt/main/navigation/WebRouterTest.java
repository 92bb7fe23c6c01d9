package com.solvotia.wt.main.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.SharePdfActivity;
import com.solvotia.wt.mine.view.activity.MyAllSelfEffActivity;
import com.solvotia.wt.quotation.view.activity.IndividualDetailActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLEncoder;

import server.state.ServerState;

/**
 * H5 pages in AdvancedWebActivity, loaded from the stand-in under the loopback bases (with the
 * session UrlUtils adds), and the native bridge (WebRouter) called as a page's script calls it,
 * through the page's own garrevio:// links.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebRouterTest {

    /**
     * Rebuilt in setUp before every test. It gives access to the app, the servers and the current
     * session.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("shell");
    }

    @Test
    public void pageFromTheMeTabCarriesTheSessionAndItsBridgeReachesNativeScreens() throws Exception {
        // Logs in as ServerState.DEMO_USER, so the page address and the page body can be matched
        // to that user's session.
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMyRish).performClick();
        // The activity that the tapped entry started, which is the web screen.
        Activity web = driver.startNext(main);
        WebView view = web.findViewById(R.id.webView);
        // Checked on the address before the page loads. The session must follow the path as the
        // bs_session query parameter, so the check also fails if another parameter comes first.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("/userCenter/riskAssess?bs_session=" + driver.session()));
        // The HTML the server returns for that address. Its "For <user>" line shows that the
        // server read the session from the query.
        String html = AppDriver.loadPage(view);
        assertTrue("the stand-in knows the page's user", html.contains("For " + ServerState.DEMO_USER));
        assertTrue(AppDriver.texts(web.getWindow().getDecorView()).contains(web.getString(R.string.risk_evaluation)));
        driver.shot("h5-risk-assess", web);

        AppDriver.bridge(view, html, "copy");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the text that the page's copy link carries, not the page address.
        assertEquals("Risk assess", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppDriver.bridge(view, html, "getSession");
        // The bridge answers by loading a javascript: URL that calls onSession with a JSON object
        // holding the session. The regex escapes the brackets and lets any code wrap the call.
        assertTrue(shadowOf(view).getLastLoadedUrl().matches("javascript:.*onSession\\(\\{\"session\":\"" + driver.session() + "\"}\\).*"));

        AppDriver.bridge(view, html, "showSharePanel");
        Intent share = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT. endsWith proves the shared text
        // stops at the path, so the bs_session parameter is not shared.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("/userCenter/riskAssess"));

        AppDriver.bridge(view, html, "gotoStockDetail");
        Intent detail = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(IndividualDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first element of the parcelable list the bridge hands to the detail screen is the
        // stock named in the page's link.
        IndividualBean stock = detail.<IndividualBean>getParcelableArrayListExtra(IndividualDetailActivity.INDIVIDUAL_LIST).get(0);
        assertEquals("00700.HK Tencent Holdings", stock.getAssetId() + " " + stock.getStockName());

        AppDriver.bridge(view, html, "gotoHKMarket");
        // gotoHKMarket switches MainActivity to its watchlist button, then starts MainActivity
        // again so it comes to the front.
        assertEquals(R.id.rbSelfStock, ((RadioGroup) main.findViewById(R.id.rgMain)).getCheckedRadioButtonId());
        assertEquals("MainActivity comes to the front", main.getClass().getName(),
                shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());

        AppDriver.bridge(view, html, "closeWebview");
        // closeWebview finishes the web screen itself; no new activity is expected.
        assertTrue(web.isFinishing());
    }

    @Test
    public void loginAskedByAPageOfAGuestHandsItTheSession() throws Exception {
        // A first start with no login, so the page is served for a guest and carries no session.
        Activity main = driver.firstStart();
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMyHelpCenter).performClick();
        Activity web = driver.startNext(main);
        assertEquals(AdvancedWebActivity.class, web.getClass());
        WebView view = web.findViewById(R.id.webView);
        String html = AppDriver.loadPage(view);
        assertTrue(html.contains("For a guest"));

        AppDriver.bridge(view, html, "login");
        // The login link starts the login screen from the web screen, which is why startNext is
        // given web.
        Activity login = driver.startNext(web);
        ((EditText) login.findViewById(R.id.et_login_account)).setText(ServerState.DEMO_USER);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(ServerState.DEMO_PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_login_agree)).setChecked(true);
        // The login runs in the background, so the result is polled for below rather than asserted
        // at once.
        login.findViewById(R.id.btn_login).performClick();
        // All three conditions must hold together. A session alone is not enough: the page must
        // also have been handed an onLogin call that carries that same session.
        AppDriver.await("the page to get the session", () -> !driver.session().isEmpty()
                && shadowOf(view).getLastLoadedUrl().contains("onLogin({") 
                && shadowOf(view).getLastLoadedUrl().contains(driver.session()));
        driver.shot("h5-help-after-login", web);
    }

    @Test
    public void aPageOpensByNameOnlyTheScreensThatPagesOpen() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMyRish).performClick();
        Activity web = driver.startNext(main);
        WebView view = web.findViewById(R.id.webView);
        String html = AppDriver.loadPage(view);

        // The account services, which the app opens past the trade password, are no page's to open.
        String services = "{\"className\":\"" + MyAllSelfEffActivity.class.getName() + "\"}";
        // Builds a link by hand whose JSON names MyAllSelfEffActivity. The JSON is URL-encoded so
        // its braces and quotes survive in the link path.
        AppDriver.bridge(view, "<a href=\"garrevio://startNewActivity/" + URLEncoder.encode(services, "UTF-8") + "\">", "startNewActivity");
        // Null means the bridge started nothing for a class outside the screens pages may open.
        assertNull(shadowOf(driver.app).getNextStartedActivity());

        AppDriver.bridge(view, html, "startNewActivity");
        // The page's own startNewActivity link names SharePdfActivity, which the bridge does open.
        assertEquals(SharePdfActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkAskingForTheSessionGetsItOnlyOnTheAppsOwnServer() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMyRish).performClick();
        Activity web = driver.startNext(main);
        WebView view = web.findViewById(R.id.webView);
        AppDriver.loadPage(view);

        // The app's own server is the loopback address on the http port of driver.servers. The
        // extra query parameter is kept as it stands.
        String own = "http://127.0.0.1:" + driver.servers.httpPort() + "/wap/event/newIpo.html?_appAdd=100";
        String ownPage = openedFromPage(view, own);
        // The session is added after the existing query, and startsWith shows that the address the
        // page gave is kept unchanged in front of it.
        assertTrue(ownPage, ownPage.startsWith(own) && ownPage.contains("bs_session=" + driver.session()));
        String other = "http://news.example/wap/event/newIpo.html?_appAdd=100";
        String otherPage = openedFromPage(view, other);
        // Another host gets the address exactly as given, with no bs_session parameter.
        assertTrue(otherPage, otherPage.startsWith(other));
        assertFalse(otherPage, otherPage.contains("bs_session"));
    }

    /** The page's script opens the link in a web screen (gotoWeb); the address that screen is started with. */
    private String openedFromPage(WebView view, String url) throws Exception {
        // The url is put into the JSON without escaping, which holds only while it contains no
        // quote or backslash.
        String data = "{\"title\":\"New IPO\",\"url\":\"" + url + "\"}";
        AppDriver.bridge(view, "<a href=\"garrevio://gotoWeb/" + URLEncoder.encode(data, "UTF-8") + "\">", "gotoWeb");
        // Only the newest started intent is read. It is the web screen that gotoWeb starts, and
        // EXTRA_URL is the address it will load.
        return shadowOf(driver.app).getNextStartedActivity().getStringExtra(AdvancedWebActivity.EXTRA_URL);
    }
}
