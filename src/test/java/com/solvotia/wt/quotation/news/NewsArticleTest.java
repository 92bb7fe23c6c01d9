/*
 * Checks the two ways an article opens from the news tab: an important-news row loads a web page
 * whose HTML must contain the article's text, and a flash-news row opens a native screen whose
 * title, source and body must equal the NewsDesk record. Expected articles come from the same
 * news.csv through the desk field, with "I" and "F" passed as the feed for the important and flash
 * lists.
 */
package com.solvotia.wt.quotation.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.market.Market;
import server.state.NewsDesk;

/**
 * An article opens from the news tab with its text: an important news row opens its page in
 * AdvancedWebActivity (served by the stand-in), a flash news row opens InformationDetailActivity,
 * which fetches the item (fetch_news_detail) and shows its title, source and text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsArticleTest {

    /**
     * Built per test instance from news.csv beside the market data; the test only reads it.
     */
    private final NewsDesk desk = new NewsDesk(Market.locate(null).resolveSibling("news.csv"));

    @Test
    public void importantArticleOpensAsItsPageAndFlashNewsInTheDetailScreen() throws Exception {
        AppDriver driver = new AppDriver("news");
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.NEWS);
        RecyclerView important = main.findViewById(R.id.rvImportantNews);
        // More than one row is needed because data row 1 is the one tapped.
        AppDriver.awaitFrames(main, "the important news", () -> adapter(important).getData().size() > 1);
        // The second article of a two-article "I" page is the one that data row 1 should show.
        NewsDesk.Article second = desk.page("I", null, "", 2).get(1);
        // Adding the header count turns data index 1 into its adapter position, e.g. with one
        // header the tap goes to position 2.
        AppDriver.tapRow(important, 1 + adapter(important).getHeaderLayoutCount());
        Activity web = driver.startLast();
        assertEquals("AdvancedWebActivity", web.getClass().getSimpleName());
        String html = AppDriver.loadPage(AppDriver.find(web.getWindow().getDecorView(), WebView.class));
        assertTrue(html, html.contains(second.text));
        driver.shot("03-important-article", web);

        // The flash list is reached by tapping the tab labelled with the real_time string.
        AppDriver.tapText(main, main.getString(R.string.real_time));
        RecyclerView flash = main.findViewById(R.id.rvNews);
        AppDriver.awaitFrames(main, "the flash news", () -> adapter(flash).getData().size() > 0);
        NewsDesk.Article first = desk.page("F", null, "", 1).get(0);
        AppDriver.tapRow(flash, 0);
        Activity detail = driver.startLast();
        TextView content = detail.findViewById(R.id.tvContent);
        // The detail screen fetches the item after it starts, so the text is waited for;
        // contentEquals compares the String with the view's CharSequence.
        AppDriver.await("the article's text", () -> first.text.contentEquals(content.getText()));
        assertEquals(first.title, ((TextView) detail.findViewById(R.id.tvNewsTitle)).getText().toString());
        assertEquals(first.site, ((TextView) detail.findViewById(R.id.tvNewsMedia)).getText().toString());
        driver.shot("04-flash-article", detail);
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }
}
