/*
 * Opens four web screens, the account-opening tile and three account-service entries, and checks
 * that each loads a page from the loopback server for the demo user. Each service entry is tapped,
 * any trade login is passed with the same tap handed over to repeat, and then the web screen is
 * awaited. page() checks the address, fetches the HTML, passes its title to the screen's chrome
 * client and takes the screenshot.
 */
package com.solvotia.wt.asset;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.mine.view.activity.MyAllSelfEffActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.state.ServerState;

/**
 * Opening an account (the trade tab's tile), depositing, withdrawing and transferring
 * shares in (the account services) open their H5 pages, served on loopback for the session's user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5PagesTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("assets");
    }

    @Test
    public void accountPagesOpenOnLoopback() throws Exception {
        FragmentActivity main = Assets.tradeTab(driver);
        page(Assets.tapTile(driver, main, Assets.OPEN_ACCOUNT, AdvancedWebActivity.class), "createAccount/index", "90-open-account");
        FragmentActivity services = (FragmentActivity) Assets.tapTile(driver, main, Assets.ACCOUNT_SERVICES, MyAllSelfEffActivity.class);
        // Each row holds the entry's view id, the path the page address must start with, and the
        // screenshot name.
        for (Object[] row : new Object[][]{{R.id.tvFund4, "userCenter/deposit", "91-deposit"},
                {R.id.tvFund2, "userCenter/withdraw", "92-withdraw"}, {R.id.tvStock1, "userCenter/transferStock", "93-transfer-in"}}) {
            services.findViewById((Integer) row[0]).performClick();
            // The first tap may stop at a trade login, so the same tap is handed over to be
            // repeated once the login is passed.
            Assets.passTradeLogin(driver, services, () -> services.findViewById((Integer) row[0]).performClick());
            page(Assets.start(driver, AdvancedWebActivity.class), (String) row[1], (String) row[2]);
        }
    }

    /**
     * The web screen loads the page from the loopback server (fetched here as a browser does, its
     * address percent-encoded), which serves it for the session's user.
     */
    private void page(Activity web, String path, String shot) throws Exception {
        AppDriver.await("the page's address", () -> AppDriver.loadedUrl(web) != null);
        String url = AppDriver.loadedUrl(web);
        assertTrue(url, url.startsWith("http://127.0.0.1:" + driver.servers.httpPort() + "/" + path));
        // URI.toASCIIString percent-encodes the characters a URL may not carry, so the fetch asks
        // for the page the address names.
        HttpURLConnection connection = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
        String html;
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            html = in.useDelimiter("\\A").next();
        }
        // The body must hold a title and the demo user's id, which shows the page was made for the
        // session's user.
        assertTrue(html, html.contains("<title>") && html.contains(ServerState.DEMO_USER));
        // The page's title reaches the screen's bar, as the browser engine reports it.
        WebView view = AppDriver.find(web.getWindow().getDecorView(), WebView.class);
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        // Only the first title is passed, and only if the screen set a chrome client; the shadow
        // WebView runs no page, so the title is handed over here.
        if (title.find() && Shadows.shadowOf(view).getWebChromeClient() != null) {
            Shadows.shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.group(1));
        }
        driver.shot(shot, web);
    }
}
