/*
 * Opens an IPO's details from the IPO list and walks its three pager pages. It checks the overview
 * texts, loads the company page's WebView, and reads the prospectus PDF the app downloaded.
 * openDetail and openRow are shared with the apply and history tests. They wait for the list's
 * five rows, tap row i, and check that the started activity is IpoDetailsActivity. setUp withdraws
 * any application for 02597, so the overview offers Subscribe rather than an edit.
 */
package com.solvotia.wt.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.solvotia.wt.R;
import com.solvotia.wt.ipo.view.activity.IpoDetailsActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * An IPO's details (IpoDetailsActivity) from its row on the IPO page: the overview with its
 * entry fee, lot and price, the company page (AdvanceWebFragment) and the prospectus, a PDF that
 * PdfFragment downloads and shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IpoDetailTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("ipo");
        IpoApplyTest.withdraw(driver, "02597");
    }

    @Test
    public void theDetailsShowTheOverviewTheCompanyAndTheProspectus() throws Exception {
        Activity detail = openDetail(driver, 2);
        SlidingTabLayout tabs = detail.findViewById(R.id.stlIPODetail);
        // The tabs load asynchronously, so their count is awaited before the title of the third
        // tab is read.
        AppDriver.await("the detail tabs", () -> tabs.getTabCount() == 3);
        assertEquals("Prospectus", tabs.getTitleView(2).getText().toString());
        // Lays out the screen before reading the pager's texts, so the overview page has been
        // measured and filled.
        AppDriver.layout(detail);
        List<String> overview = AppDriver.texts(detail.findViewById(R.id.vpIPODetail));
        assertTrue(overview.toString(), overview.contains("02597  Kowloon Cloud Services") && overview.contains("4,343.33HKD")
                && overview.contains("200shares") && overview.contains("21.50HKD") && overview.contains("Subscribe"));
        driver.shot("20-ipo-detail", detail);

        ViewPager pages = detail.findViewById(R.id.vpIPODetail);
        // Without smooth scroll, the page switches at once, with no animation left for the looper
        // to finish.
        pages.setCurrentItem(1, false);
        AppDriver.layout(detail);
        // Takes the pager's child at index 1 as the company page. This relies on the children
        // being in page order.
        WebView company = AppDriver.find(pages.getChildAt(1), WebView.class);
        String html = AppDriver.loadPage(company);
        assertTrue(html, html.contains("Data centres and cloud hosting"));
        driver.shot("21-ipo-detail-company", detail);

        pages.setCurrentItem(2, false);
        // ISO_8859_1 maps every byte to one character, so the binary PDF survives the conversion
        // and its "%PDF" header and text object can be matched.
        String pdf = new String(Files.readAllBytes(AppDriver.downloadedPdf(detail, 1).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("(Kowloon cloud services prospectus)"));
        AppDriver.layout(detail);
        driver.shot("22-ipo-detail-prospectus", detail);
    }

    /** The IPO page's row i tapped: its details. */
    static Activity openDetail(AppDriver driver, int i) throws Exception {
        return openRow(driver, IpoListTest.ipoPage(driver), i);
    }

    static Activity openRow(AppDriver driver, Activity main, int i) throws Exception {
        RecyclerView list = main.findViewById(R.id.rvIpoInfoList);
        // Exactly five rows are expected. The row index i given by callers counts from zero in
        // that list.
        AppDriver.await("the IPO rows", () -> IpoListTest.rows(list) == 5);
        IpoListTest.row(list, i);
        AppDriver.tapRow(list, i);
        Activity detail = driver.startLast();
        assertEquals(IpoDetailsActivity.class, detail.getClass());
        return detail;
    }
}
