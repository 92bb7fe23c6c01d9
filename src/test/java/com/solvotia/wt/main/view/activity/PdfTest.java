/*
 * From the Me tab's help-centre page, calls two bridge methods of the loaded page in turn. Each
 * one starts a PDF screen from the same web activity. The HTML is loaded once and reused for both
 * bridge calls. The first screen's downloaded file is read and checked, and the second screen's
 * share button must produce a chooser whose shared text holds the PDF's link.
 */
package com.solvotia.wt.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * PDFs opened from an H5 page's bridge: PdfActivity downloads the PDF the stand-in serves into the
 * app's PDF folder and hands it to the PDF view; SharePdfActivity does the same and shares it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("shell");
    }

    @Test
    public void pdfOfAPageDownloadsIntoItsFolderAndSharePdfSharesIt() throws Exception {
        Activity main = driver.firstStart();
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMyHelpCenter).performClick();
        Activity web = driver.startNext(main);
        WebView view = web.findViewById(R.id.webView);
        // The returned HTML is what bridge() is given to find each method to call.
        String html = AppDriver.loadPage(view);

        AppDriver.bridge(view, html, "openPdf");
        Activity pdf = driver.startNext(web);
        assertEquals(PdfActivity.class, pdf.getClass());
        // ISO-8859-1 maps every byte to exactly one char, so the raw PDF becomes a string with no
        // decoding errors and can be searched for plain ASCII markers.
        String text = new String(Files.readAllBytes(AppDriver.downloadedPdf(pdf, 1).toPath()), StandardCharsets.ISO_8859_1);
        // "%PDF" is the file header, and "(Help)" is the title written as a PDF string literal
        // inside the content.
        assertTrue(text.startsWith("%PDF") && text.contains("(Help)"));
        assertTrue(AppDriver.texts(pdf.getWindow().getDecorView()).contains("Help"));
        driver.shot("pdf", pdf);

        AppDriver.bridge(view, html, "startNewActivity");
        Activity share = driver.startNext(web);
        assertEquals(SharePdfActivity.class, share.getClass());
        // The second argument is 2 here, after the 1 used for the first screen's download.
        AppDriver.downloadedPdf(share, 2);
        share.findViewById(R.id.ivButton).performClick();
        // The share button starts a chooser instead of a target app, so the real share intent is
        // nested under EXTRA_INTENT.
        Intent chooser = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text carries the PDF's path with the page's title as its query.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("/pdf/m-help-help.pdf?title=Help"));
        driver.shot("pdf-share", share);
    }
}
