/*
 * Tests the ads the app fetches at start from the ads held in driver.servers.shell. Each test adds
 * an ad with a position code, a title, a start and an end time in milliseconds, and a page path,
 * then starts the app so AdManager fetches it. The splash ad needs two starts: the first caches
 * the ad and its picture, and a start in a new process shows AdActivity or goes straight to
 * MainActivity. tearDown clears every position the tests add ads to, so an ad added by one test is
 * not served in the next.
 */
package com.solvotia.wt.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.model.AdModel;
import com.solvotia.wt.main.util.AdManager;
import com.solvotia.wt.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ads of the start, served from the stand-in's state: the splash ad that the next start shows
 * in AdActivity with its countdown (skip, or a tap on the ad that opens its page), and the launch
 * dialog ad on MainActivity's watchlist page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdTest {

    /**
     * Position codes the splash ad and the launch dialog ad are filed under; the tests and
     * tearDown use the same two.
     */
    private static final String SPLASH = "1012", DIALOG = "1008";
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("shell");
    }

    @After
    public void tearDown() {
        // Each position any test adds to is cleared, including the two home page slots of the last
        // test.
        driver.servers.shell.removeAds(SPLASH);
        driver.servers.shell.removeAds(DIALOG);
        driver.servers.shell.removeAds(AdModel.POS_FIST_PAGE);
        driver.servers.shell.removeAds(AdModel.POS_FINANCIAL_POSITION_DETAIL);
    }

    /** The first start fetches the splash ad and its picture; the next start (a new process) shows it. */
    private Activity splashAd() throws Exception {
        long now = System.currentTimeMillis();
        // The ad is live from one minute before now (60,000 ms) until one hour after (3,600,000
        // ms), so it counts as running for the whole test.
        driver.servers.shell.addAd(SPLASH, "Spring offer", now - 60_000, now + 3_600_000, "wap/event/springOffer.html");
        driver.firstStart();
        // The splash ad is fetched in the background after the first start; the second start is
        // only meaningful once it is cached.
        AppDriver.await("the splash ad to be cached", () -> AdManager.getSplashAd() != null);
        // A new process, so the splash screen decides from the cached ad rather than from anything
        // still held in memory.
        Activity splash = driver.startInNewProcess();
        // Waits for the picture in BaseApplication.cachedBitmap before the splash screen is moved
        // on.
        AppDriver.await("the ad picture to be loaded", () -> BaseApplication.getInstance().cachedBitmap != null);
        // With a running ad and its picture cached, the splash screen goes on to AdActivity.
        Activity ad = driver.startNext(splash);
        assertEquals(AdActivity.class, ad.getClass());
        return ad;
    }

    @Test
    public void splashAdCountsDownAndSkipLeadsToMain() throws Exception {
        Activity ad = splashAd();
        TextView skip = ad.findViewById(R.id.tvSkipAd);
        // The skip label ends with the seconds left in brackets. The regex takes a single digit
        // from 1 to 4 at the end, so it matches once the countdown has started.
        AppDriver.await("the countdown", () -> skip.getText().toString().matches(".*\\([1-4]\\)"));
        // The ad image shows a bitmap drawable, which is the cached picture.
        assertTrue(((ImageView) ad.findViewById(R.id.ivAdImage)).getDrawable() instanceof BitmapDrawable);
        driver.shot("ad-splash", ad);

        skip.performClick();
        // Skip starts MainActivity and finishes the ad screen.
        assertEquals(MainActivity.class, driver.startNext(ad).getClass());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void tapOnTheSplashAdOpensMainThenTheAdsPage() throws Exception {
        Activity ad = splashAd();
        // One tap starts two activities: MainActivity and the ad's page.
        ad.findViewById(R.id.ivAdImage).performClick();

        // Robolectric hands the started activities back newest first: the page opens on top of MainActivity.
        Intent page = shadowOf(driver.app).getNextStartedActivity();
        // The second intent taken from the queue is the older one, MainActivity.
        Intent main = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(page.getStringExtra(AdvancedWebActivity.EXTRA_URL).contains("/wap/event/springOffer.html"));
        driver.start(main);
        // Started after MainActivity, so the page sits on top as it would on a device.
        Activity web = driver.start(page);
        assertEquals(AdvancedWebActivity.class, web.getClass());
        // The page served for the ad's path carries the ad's title as its heading.
        assertTrue(AppDriver.loadPage(web.findViewById(R.id.webView)).contains("<h1>Spring offer</h1>"));
        assertTrue(AppDriver.texts(web.getWindow().getDecorView()).contains("Spring offer"));
        driver.shot("ad-page", web);
    }

    @Test
    public void splashAdNotStartedYetLeavesTheNextStartToMain() throws Exception {
        long now = System.currentTimeMillis();
        // The ad starts one hour from now and ends two hours from now, so it is cached but not yet
        // running.
        driver.servers.shell.addAd(SPLASH, "Summer offer", now + 3_600_000, now + 7_200_000, "wap/event/summerOffer.html");
        driver.firstStart();
        AppDriver.await("the splash ad to be cached", () -> AdManager.getSplashAd() != null);
        Activity splash = driver.startInNewProcess();
        // With no running ad, the splash screen skips AdActivity and goes to MainActivity.
        assertEquals(MainActivity.class, driver.startNext(splash).getClass());
    }

    @Test
    public void launchDialogAdShowsOnTheWatchlistAndCloses() throws Exception {
        long now = System.currentTimeMillis();
        // The launch dialog ad is live for the same one-minute-before to one-hour-after window as
        // the splash ad.
        driver.servers.shell.addAd(DIALOG, "New IPO", now - 60_000, now + 3_600_000, "wap/event/newIpo.html");
        Activity main = driver.firstStart();
        // The picture comes through Glide after the dialog shows.
        AppDriver.await("the dialog ad with its picture", () -> AppDriver.latestDialog() != null
                && AppDriver.latestDialog().findViewById(R.id.iv_ad) != null
                && ((ImageView) AppDriver.latestDialog().findViewById(R.id.iv_ad)).getDrawable() != null);
        // The dialog the awaited check found; latestDialog is read again so the same instance is
        // used below.
        Dialog dialog = AppDriver.latestDialog();
        // Glide's cross-fade starts at the picture's first frame and runs 300 ms of the app's clock.
        View window = dialog.getWindow().getDecorView();
        // Drawing the window once onto a throwaway ARGB_8888 bitmap of the window's size makes
        // that first frame, so the fade begins here.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // Moving the main looper on by 300 ms ends the fade, so the screenshot shows the whole
        // picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        driver.shot("ad-dialog", main, window);

        dialog.findViewById(R.id.iv_close).performClick();
        // The close button dismisses the dialog at once; no idling is needed before the check.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homePagePicturesAreTheirSlotsOwnAds() throws Exception {
        long now = System.currentTimeMillis();
        // Two slots each get one ad, so a lookup that mixed up the slots would return both titles
        // or the wrong one.
        driver.servers.shell.addAd(AdModel.POS_FIST_PAGE, "Home pick", now - 60_000, now + 3_600_000, "wap/event/homePick.html");
        driver.servers.shell.addAd(AdModel.POS_FINANCIAL_POSITION_DETAIL, "Fund detail", now - 60_000, now + 3_600_000, "wap/event/fundDetail.html");
        driver.firstStart();
        List<String> titles = new ArrayList<>();
        // getAd delivers the slot's ads asynchronously; the titles are collected in the subscriber
        // and polled for below.
        new AdModel().getAd(AdModel.POS_FIST_PAGE).subscribe(ads -> ads.forEach(ad -> titles.add(ad.title)));
        AppDriver.await("the home page's ads", () -> !titles.isEmpty());
        // Exactly one title, the home slot's own; the fund detail slot's ad is not included.
        assertEquals("[Home pick]", titles.toString());
    }
}
