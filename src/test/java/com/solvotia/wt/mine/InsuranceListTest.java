package com.solvotia.wt.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLEncoder;

/**
 * The insurance policies, which only an H5 page opens: the page's garrevio://startNewActivity link
 * goes through the web view to the native router, and InsuranceListActivity lists the user's
 * policies from /barite/base/getInsurancePolicy.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InsuranceListTest {

    @Test
    public void anH5PageOpensTheUsersPolicies() throws Exception {
        AppDriver driver = new AppDriver("login");
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMyHelpCenter).performClick();
        Activity help = driver.startLast();
        WebView page = AppDriver.find(help.getWindow().getDecorView(), WebView.class);
        // URLEncoder escapes the JSON's braces, quotes and colons, so the whole object travels as
        // one path segment of the link.
        String link = "garrevio://startNewActivity/" + URLEncoder.encode(
                "{\"className\":\"com.solvotia.wt.insurance.view.activity.InsuranceListActivity\"}", "UTF-8");
        // A true return from shouldOverrideUrlLoading means the app's client took the link itself
        // instead of letting the page load it.
        assertTrue("the app handles the link", shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        AppDriver.idle();

        Activity policies = driver.startLast();
        assertEquals("InsuranceListActivity", policies.getClass().getSimpleName());
        RecyclerView list = policies.findViewById(R.id.rv_policy);
        // The list fills from a server reply, so its adapter count is polled before layout and the
        // screenshot.
        AppDriver.await("the policies", () -> list.getAdapter().getItemCount() > 0);
        AppDriver.layout(policies);
        driver.shot("insurance-list", policies);
        assertTrue(AppDriver.texts(list).contains("Term Life 20"));
    }
}
