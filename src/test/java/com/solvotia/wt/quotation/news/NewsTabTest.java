/*
 * Exercises the news tab's two paged lists and the EventBus routing between them. Each list's
 * first page of 30 is compared with NewsDesk, then pullUp scrolls it to the end and waits for the
 * adapter to grow. The routing events are posted on the default EventBus and the pager's current
 * item is read after the main looper idles. A fresh AppDriver is made before each test in setUp.
 */
package com.solvotia.wt.quotation.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.market.Market;
import server.state.NewsDesk;

/**
 * The news tab (InformationFragment): the important news (ImportantNewsFragment) and the flash
 * news (RealTimeFragment) from the stand-in's news desk, each paged by pulling the list up; the
 * routing event 309 (WebRouter's gotoRealTimeNews) opens the tab on the flash news, 308 on the
 * important news.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTabTest {

    /**
     * Read-only source of the expected articles, built from news.csv beside the market data.
     */
    private final NewsDesk desk = new NewsDesk(Market.locate(null).resolveSibling("news.csv"));
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("news");
    }

    @Test
    public void importantAndRealTimeNewsArePagedByPullingUpAndTheRoutingEventsPickTheTab() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.NEWS);
        ViewPager pages = main.findViewById(R.id.vpInformation);
        RecyclerView important = main.findViewById(R.id.rvImportantNews);
        List<NewsDesk.Article> first = desk.page("I", null, "", 30);
        // Exactly 30 rows, one full first page, must arrive before anything is compared.
        AppDriver.awaitFrames(main, "the important news", () -> adapter(important).getData().size() == 30);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so layout is forced
        // first.
        AppDriver.layout(main);
        driver.shot("01-important-news", main);
        // The first article is read at adapter position 1 of the important list, with its title
        // the row's first text.
        assertEquals(first.get(0).title, AppDriver.texts(important.findViewHolderForAdapterPosition(1).itemView).get(0));
        pullUp(main, important);
        // The next page is asked for after the last article's artId; its first title must sit at
        // data index 30, straight after the first 30.
        assertEquals("the next page follows the last article", desk.page("I", null, first.get(29).artId, 30).get(0).title,
                ((com.solvotia.wt.main.bean.InformationBean) adapter(important).getData().get(30)).getTitle());

        // Posting PositionHolder(309) must move the pager to page 1, where the flash list is.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.solvotia.wt.main.event.PositionHolder(309));
        AppDriver.idle();
        assertEquals(1, pages.getCurrentItem());
        RecyclerView flash = main.findViewById(R.id.rvNews);
        // The flash list is only read once it holds exactly one page of 30.
        AppDriver.awaitFrames(main, "the flash news", () -> adapter(flash).getData().size() == 30);
        AppDriver.layout(main);
        driver.shot("02-real-time-news", main);
        List<String> row = AppDriver.texts(flash.findViewHolderForAdapterPosition(0).itemView);
        // The title may be any text in the first row, so the row's texts are searched rather than
        // indexed.
        assertTrue(row.toString(), row.contains(desk.page("F", null, "", 1).get(0).title));
        pullUp(main, flash);

        org.greenrobot.eventbus.EventBus.getDefault().post(new com.solvotia.wt.main.event.PositionHolder(308));
        AppDriver.idle();
        // PositionHolder(308) must bring the pager back to page 0.
        assertEquals(0, pages.getCurrentItem());
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Scrolls the list to its end, as a finger pulling it up does: the adapter asks for the next page. */
    private static void pullUp(Activity main, RecyclerView list) throws Exception {
        // The size is taken before scrolling so the wait detects the next page only.
        int before = adapter(list).getData().size();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The wait fails if the list never grows, so each feed needs more than one page in
        // news.csv.
        AppDriver.awaitFrames(main, "the next page", () -> adapter(list).getData().size() > before);
    }
}
