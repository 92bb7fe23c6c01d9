/*
 * Walks the first start from the splash activity. The consent dialog fragment is tagged with the
 * splash's class name, and its first clickable span opens the user agreement page. Confirming the
 * dialog starts the main activity, which in turn starts the guide. The test screenshots each of
 * the guide's three pages, then taps the start button on the last one. Each startNext call takes
 * the activity that did the starting, so the calls follow the app's own chain: splash, then main,
 * then guide.
 */
package com.solvotia.wt.mine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garrevio.common.view.TabPagerAdapter;
import com.solvotia.wt.R;
import com.solvotia.wt.main.view.activity.AdvancedWebNotSkinActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The first start: the privacy dialog (its agreement link opens the page without skin), then
 * MainActivity and the first-run guide, whose three pages end in the start button that closes the
 * guide, after which MainActivity asks for the login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The "shell" argument is passed through as given.
        driver = new AppDriver("shell");
    }

    @Test
    public void privacyDialogThenTheGuidePagesThroughToTheLogin() throws Exception {
        Activity splash = driver.launch();
        DialogFragment consent = (DialogFragment) ((FragmentActivity) splash).getSupportFragmentManager()
                .findFragmentByTag("SplashActivity");
        Dialog dialog = consent.getDialog();
        TextView text = dialog.findViewById(R.id.tv_privite_proxy);
        Spanned spanned = (Spanned) text.getText();
        // Only the first clickable span is used. Its text must be "Terms,", which ties the click
        // below to the agreement link and not to another span.
        ClickableSpan agreement = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("Terms,", spanned.subSequence(spanned.getSpanStart(agreement), spanned.getSpanEnd(agreement)).toString());
        agreement.onClick(text);
        Activity page = driver.startNext(splash);
        assertEquals(AdvancedWebNotSkinActivity.class, page.getClass());
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains(page.getString(R.string.user_proxy)));
        // loadPage returns the HTML the web view loaded, so the heading proves the agreement
        // content itself came back.
        assertTrue(AppDriver.loadPage(page.findViewById(R.id.advWebView)).contains("<h1>User agreement</h1>"));
        driver.shot("guide-0-user-agreement", page);

        // The consent dialog is still showing after the agreement page opened, so its confirm
        // button is tapped next.
        dialog.findViewById(R.id.tv_sure).performClick();
        Activity main = driver.startNext(splash);
        Activity guide = driver.startNext(main);
        assertEquals(IndexActivity.class, guide.getClass());
        ViewPager pager = guide.findViewById(R.id.vpGuide);
        TabPagerAdapter pages = (TabPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        for (int i = 0; i < 3; i++) {
            // Switching without smooth scrolling, then idling, lets each page finish layout before
            // its screenshot.
            pager.setCurrentItem(i, false);
            AppDriver.idle();
            driver.shot("guide-" + (i + 1), guide);
        }
        // The start button lives in the third page fragment's view. That view exists because the
        // loop has already shown page index 2.
        View start = pages.getItem(2).getView().findViewById(R.id.tv_expirence_app);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(guide.isFinishing());
        // peekStarted reads the next started intent without launching it, so the login screen is
        // checked only by class name.
        assertEquals(LoginActivity.class.getName(), driver.peekStarted().getComponent().getClassName());
    }
}
