/*
 * Follows one user's unread messages from the header badge through the message centre and back to
 * zero. The test seeds driver.servers.state.messages with two notices of type 7 and one trade
 * message, then logs in. As rows are opened and screens left, it compares the app's badge and
 * per-type row counts with the server's unread counters. The helpers read only what the screen
 * shows. rowCounts and badge return the visible count texts, and tradeTitle returns the first
 * trade row's title, whose colour must get darker once the message is read.
 */
package com.solvotia.wt.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.state.Messages;
import server.state.User;

/**
 * The message centre from the header's message icon: MsgTypeListActivity lists the types with
 * their unread counts (message/unreadcount gives the header's badge), MsgListActivity shows a
 * type's messages and marks them read, TradeMsgListActivity the trade messages; the counts drop
 * after reading.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("login");
    }

    @Test
    public void readingMessagesDropsTheUnreadCounts() throws Exception {
        User user = driver.servers.state.addUser("20071", "msgtest", "msgt1234", "112233");
        // Marked as verified, the value DoubleCheckTest's success path leaves on a user.
        user.isDoubleCheck = 1;
        Messages messages = driver.servers.state.messages;
        messages.add("msgtest", 7, "Holiday notice", "The market is closed on Monday");
        messages.add("msgtest", 7, "Statement ready", "Your monthly statement is ready");
        // The trade message's content is a JSON object of order fields rather than plain text.
        messages.add("msgtest", Messages.TRADE, "Order filled", "{\"stock_code\":\"00700.HK\",\"trade\":\"1\",\"trade_price\":\"320.00\","
                + "\"trade_quantity\":\"100\",\"trade_state\":\"1\",\"trade_time\":\"2025-01-02 10:15:00\"}");
        Activity main = driver.login("msgtest", "msgt1234");
        driver.openTab(main, AppDriver.TRADE);
        // "3" is the sum of the seeded unread messages: two notices plus one trade.
        AppDriver.await("the header's unread badge", () -> "3".equals(badge(main)));
        AppDriver.onScreen(main, R.id.ivMessage).performClick();

        Activity types = driver.startLast();
        RecyclerView typeList = types.findViewById(R.id.rv_msg_type);
        AppDriver.await("the message types", () -> typeList.getAdapter().getItemCount() == 2);
        driver.shot("messages-types", types);
        // Trades come first with 1 unread, notices second with 2.
        assertEquals(Arrays.asList("1", "2"), rowCounts(types, typeList)); // trades, notices
        AppDriver.tapRow(typeList, 1); // notices (7), after trades (4)
        Activity notices = driver.startLast();
        RecyclerView noticeList = notices.findViewById(R.id.rvRemindMsg);
        AppDriver.await("the notices", () -> noticeList.getAdapter().getItemCount() >= 2);
        driver.shot("messages-notices", notices);
        AppDriver.tapRow(noticeList, 0);
        // Opening one notice marks only that one read, so the server's count for type 7 goes from
        // 2 to 1.
        AppDriver.await("one notice read", () -> messages.unread("msgtest", 7) == 1);
        notices.finish(); // back: the rest are read too
        AppDriver.await("all notices read", () -> messages.unread("msgtest", 7) == 0);

        // comeBack returns to the types screen so its list can be tapped again; row 0 is trades.
        driver.comeBack(types);
        AppDriver.tapRow(typeList, 0); // trades
        Activity trades = driver.startLast();
        assertEquals("TradeMsgListActivity", trades.getClass().getSimpleName());
        RecyclerView tradeList = trades.findViewById(R.id.rvTradeMsg);
        AppDriver.await("the trade message", () -> tradeList.getAdapter().getItemCount() >= 1);
        driver.shot("messages-trades", trades);
        // The colour is captured while the message is still unread, to compare with the read
        // colour afterwards.
        int unread = tradeTitle(tradeList).getCurrentTextColor();
        AppDriver.tapRow(tradeList, 0);
        AppDriver.await("the trade message read", () -> messages.unread("msgtest", Messages.TRADE) == 0);
        // In the dark default, as in the light theme, an unread title stands out from a read one: here brighter.
        AppDriver.awaitFrames(trades, "the title read", () -> tradeTitle(tradeList).getCurrentTextColor() != unread);
        int read = tradeTitle(tradeList).getCurrentTextColor();
        // The unread colour's luminance must exceed the read one's; on failure both print as
        // eight-digit hex.
        assertTrue(String.format("unread #%08X, read #%08X", unread, read),
                ColorUtils.calculateLuminance(unread) > ColorUtils.calculateLuminance(read));
        trades.finish();

        driver.comeBack(types);
        // With everything read, badge() returns null because the header's count view is not found
        // on screen.
        AppDriver.await("no unread count left", () -> badge(main) == null);
        // Both type rows keep their count views but hide them, which rowCounts reports as empty
        // strings.
        AppDriver.await("no count on the types", () -> Arrays.asList("", "").equals(rowCounts(types, typeList)));
    }

    /** The unread counts on the type rows, in order ("" where a row shows none). */
    private static List<String> rowCounts(Activity activity, RecyclerView list) {
        // Laid out first so the children match the latest adapter data; only attached children are
        // read, so rows scrolled off screen are not counted.
        AppDriver.layout(activity);
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView count = list.getChildAt(i).findViewById(R.id.btn_msg_unread);
            counts.add(count.getVisibility() == android.view.View.VISIBLE ? count.getText().toString() : "");
        }
        return counts;
    }

    /** The title shown on the first trade message's row. */
    private static TextView tradeTitle(RecyclerView list) {
        // The view holder at position 0 exists only once that row is laid out; callers use this
        // only after awaiting at least one item.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_trade_msg_title);
    }

    /** The unread count on the header's message icon, or null when it is hidden. */
    private static String badge(Activity main) {
        // onScreen may return null, which is passed on as the hidden case.
        TextView badge = (TextView) AppDriver.onScreen(main, R.id.btn_msg_unread);
        return badge == null ? null : badge.getText().toString();
    }
}
