/*
 * Reaches the group-news screen through the web bridge: it first opens an article page only to
 * have a WebView, then fires a startNewActivity link whose JSON names SelfNewsActivity and the
 * demo user's "Tech" group id. The expected rows come from news.csv beside the market data,
 * through NewsDesk.page over that group's stocks, and the list must match them in order by title.
 * Tapping the first row must load a page containing that article's text.
 */
package com.solvotia.wt.quotation.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLEncoder;
import java.util.List;

import server.market.Market;
import server.state.NewsDesk;
import server.state.ServerState;
import server.state.Watchlists;

/**
 * The news of the stocks in one of my watch groups (SelfNewsActivity with SelfNewsFragment): no
 * screen of the app opens it, only the H5 bridge (startNewActivity with the class name and the
 * group id); it lists the news of that group's stocks (groupStockNews) and a row opens the article.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupNewsTest {

    @Test
    public void theNewsOfMyGroupsStocksOpenFromTheBridgeAndARowOpensItsArticle() throws Exception {
        AppDriver driver = new AppDriver("news");
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.NEWS);
        RecyclerView important = main.findViewById(R.id.rvImportantNews);
        // Any loaded article page will do here; it only supplies a WebView that the bridge link is
        // sent through.
        AppDriver.awaitFrames(main, "the important news", () -> ((BaseQuickAdapter<?, ?>) important.getAdapter()).getData().size() > 0);
        AppDriver.tapRow(important, 1);
        Activity web = driver.startLast();
        WebView page = AppDriver.find(web.getWindow().getDecorView(), WebView.class);
        AppDriver.loadPage(page);

        // get() throws NoSuchElementException if the demo user has no group named "Tech".
        Watchlists.Group tech = driver.servers.state.watchlists.groups(ServerState.DEMO_USER).stream()
                .filter(g -> g.name.equals("Tech")).findFirst().get();
        String data = "{\"className\":\"com.solvotia.wt.mine.view.activity.SelfNewsActivity\",\"groupId\":\"" + tech.id + "\"}";
        // The JSON is URL-encoded as UTF-8 into the path of the startNewActivity link, so its
        // braces, quotes and colons travel as %-escapes; the last argument names the bridge
        // action.
        AppDriver.bridge(page, "<a href=\"garrevio://startNewActivity/" + URLEncoder.encode(data, "UTF-8") + "\">", "startNewActivity");
        Activity news = driver.startLast();
        RecyclerView rows = news.findViewById(R.id.rvSelfNews);
        // At most 20 articles are taken for the group's stocks; the list must hold exactly as many
        // rows.
        List<NewsDesk.Article> expected = new NewsDesk(Market.locate(null).resolveSibling("news.csv")).page(null, tech.stocks, "", 20);
        AppDriver.awaitFrames(news, "the group's news", () -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == expected.size());
        // Layout is forced so the rows have views before the screenshot.
        AppDriver.layout(news);
        driver.shot("05-group-news", news);
        for (int i = 0; i < expected.size(); i++) {
            InformationBean row = (InformationBean) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(i);
            assertEquals(expected.get(i).title, row.getTitle());
            // Each row's asset id must be one of the group's stocks, not only its title match.
            assertTrue(tech.stocks.contains(row.getAssetId()));
        }

        AppDriver.tapRow(rows, 0);
        Activity article = driver.startLast();
        String html = AppDriver.loadPage(AppDriver.find(article.getWindow().getDecorView(), WebView.class));
        // The page HTML is the failure message, so a mismatch shows what was served.
        assertTrue(html, html.contains(expected.get(0).text));
    }
}
