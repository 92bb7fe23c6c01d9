package com.solvotia.wt.ipo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvotia.wt.R;
import com.solvotia.wt.ipo.IpoListTest;
import com.solvotia.wt.start.AppDriver;
import com.solvotia.wt.trade.net.DarkTradeApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;
import server.state.ServerState;
import server.state.TradeState;

/**
 * The grey market (DarkMarketTradingActivity), from the market tab's IPO page: the IPO shares that
 * trade there today with their grey-market prices, or the calendar of the coming days when none
 * does; a grey-market order sent through DarkTradeApi (its body signed with the session) is listed
 * under the open orders and cancelled from there. The IPO page's trade-limit notice opens
 * DialogStockLimitNotice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DarkMarketTradingTest {

    private AppDriver driver;
    private TradeState trades;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("trading");
        trades = TradeState.of(driver.servers.state);
    }

    @Test
    public void theGreyMarketListsTodaysQuotesAndASignedOrderIsCancelledFromItsOpenOrders() throws Exception {
        FragmentActivity main = IpoListTest.tradeLoggedInMain(driver);
        // A sell of allotted shares above the grey-market price, sent by the app's grey-market client.
        AtomicReference<Object> answer = new AtomicReference<>();
        DarkTradeApi.getInstance().placeOrder("2", "02590.HK", "500", "9.50", false).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                answer.set(e);
            }

            @Override
            public void onNext(Object body) {
                answer.set(body);
            }
        });
        AppDriver.await("the grey-market order", () -> answer.get() != null);
        TradeState.Order order = trades.orders(ServerState.DEMO_USER, true).get(0);
        assertEquals(TradeState.PENDING, order.status);

        Activity dark = openGreyMarket(main);
        RecyclerView quotes = dark.findViewById(R.id.rv_grey_market);
        AppDriver.await("today's grey-market quotes", () -> quotes.getAdapter().getItemCount() > 0);
        List<String> row = AppDriver.texts(quotes.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Harbour Robotics", row.get(0));
        assertEquals(trades.darkProduct("02590.HK").price.toPlainString(), row.get(2));
        driver.shot("grey-market-quotes", dark);

        ((ViewPager) dark.findViewById(R.id.vp_grey_market_trade_info)).setCurrentItem(1, false);
        AppDriver.idle();
        RecyclerView open = dark.findViewById(R.id.vp_grey_market_trade_info).findViewById(R.id.rvUncomplete);
        AppDriver.await("the grey-market order listed", () -> open.getAdapter().getItemCount() > 0);
        driver.shot("grey-market-open-orders", dark);
        AppDriver.tapRow(open, 0);
        open.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderCancel).performClick();
        AppDriver.await("the cancel dialog", () -> AppDriver.latestDialog() != null
                && AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("Cancel this order?"));
        Dialog cancel = AppDriver.latestDialog();
        driver.shot("grey-market-cancel", dark, cancel.getWindow().getDecorView());
        cancel.findViewById(R.id.tvPositive).performClick();
        AppDriver.await("the grey-market order cancelled", () -> TradeState.CANCELLED.equals(order.status));
        AppDriver.await("the open orders emptied", () -> open.getAdapter().getItemCount() == 0
                || open.getVisibility() != View.VISIBLE);

        // The grey-market history lists it as cancelled.
        dark.findViewById(R.id.tv_dark_trade_record).performClick();
        Activity history = driver.startLast();
        RecyclerView past = history.findViewById(R.id.rvHistory);
        AppDriver.await("the grey-market history", () -> past.getAdapter().getItemCount() > 0
                && past.findViewHolderForAdapterPosition(0) != null);
        List<String> cancelled = AppDriver.texts(past.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(cancelled.toString(), cancelled.contains("Harbour Robotics") && cancelled.contains("Cancelled"));
        driver.shot("grey-market-history", history);
    }

    @Test
    public void withNoGreyMarketTodayTheCalendarShowsTheComingDays() throws Exception {
        TradeState.DarkProduct today = trades.darkProduct("02590.HK");
        today.greyDay = 1;
        try {
            FragmentActivity main = IpoListTest.tradeLoggedInMain(driver);
            Activity dark = openGreyMarket(main);
            RecyclerView calendar = dark.findViewById(R.id.rv_dark_calendar);
            AppDriver.await("the grey-market calendar", () -> calendar.getAdapter() != null && calendar.getAdapter().getItemCount() == 2);
            assertEquals(View.GONE, dark.findViewById(R.id.rv_grey_market).getVisibility());
            List<String> first = AppDriver.texts(calendar.findViewHolderForAdapterPosition(0).itemView);
            assertTrue(first.toString(), first.contains("02590.HK") && first.contains("Harbour Robotics")
                    && first.contains(TradeState.today().plusDays(1).format(DateTimeFormatter.ISO_LOCAL_DATE)));
            assertTrue(AppDriver.texts(calendar.findViewHolderForAdapterPosition(1).itemView).contains("Lotus Biologics"));
            driver.shot("grey-market-calendar", dark);
        } finally {
            today.greyDay = 0;
        }
    }

    @Test
    public void theIpoPageShowsTheTradeLimitNoticeWhoseDialogReadsItWhole() throws Exception {
        String notice = trades.notices(1).get(0)[1];
        FragmentActivity main = IpoListTest.tradeLoggedInMain(driver);
        TextView line = ipoPage(main).findViewById(R.id.ipoMainNoticeTv);
        AppDriver.await("the notice on the IPO page", () -> line.getText().toString().equals(notice.replaceAll("\\s", "")));
        line.performClick();
        AppDriver.idle();
        DialogFragment dialog = AppDriver.dialogFragment(main, "DialogStockLimitNotice");
        assertEquals(notice, ((TextView) dialog.getDialog().findViewById(R.id.limit_notice_content_tv)).getText().toString());
        driver.shot("ipo-trade-limit-notice", main, dialog.getDialog().getWindow().getDecorView());
        dialog.getDialog().findViewById(R.id.limit_notice_confirm_tv).performClick();
        AppDriver.idle();
        assertNull(AppDriver.dialogFragment(main, "DialogStockLimitNotice"));
    }

    /** The market tab's IPO page. */
    private FragmentActivity ipoPage(FragmentActivity main) throws Exception {
        driver.openTab(main, AppDriver.MARKET);
        ViewPager pages = main.findViewById(R.id.vpQuotation);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppDriver.await("the IPO page", () -> main.findViewById(R.id.Rl_grey_market_trading) != null);
        return main;
    }

    /** The market tab's IPO page and its grey-market entry. */
    private Activity openGreyMarket(FragmentActivity main) throws Exception {
        ipoPage(main).findViewById(R.id.Rl_grey_market_trading).performClick();
        AppDriver.idle();
        Activity dark = driver.startLast();
        assertEquals(DarkMarketTradingActivity.class, dark.getClass());
        return dark;
    }
}
