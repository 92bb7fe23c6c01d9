/*
 * Exercises the display settings through the real screens. display() walks from the Me tab through
 * settings to the display settings and keeps the settings screen in a field that the tests later
 * shoot and check. The theme test switches skins through SkinCompatManager, then checks window
 * backgrounds, title contrast, watchlist rows, a detail screen and the kick-out dialog in both
 * themes. The colour test reads StockColors before and after a scheme change. The language test
 * checks the server's record and the tab labels after the app starts over. The contrast helpers at
 * the end compute WCAG relative luminance and contrast ratio, and are public so other tests can
 * check readability.
 */
package com.solvotia.wt.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.solvotia.wt.R;
import com.solvotia.wt.main.receiver.PushMessageReceiver;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.quotation.WatchlistTabTest;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.state.ServerState;
import server.state.User;
import skin.support.SkinCompatManager;

/**
 * The display settings: the day and night themes, the rise and fall colours (the two schemes and
 * a custom pair), and the language, which the server is told (api/user/language/update) and which
 * the app's screens then speak.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayTest {

    private AppDriver driver;
    /** The settings screen display() went through. */
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("login");
    }

    @Test
    public void dayAndNightThemesSwitchTheSkin() throws Exception {
        // The first launch is in the dark theme (the default resources); "light.skin" reads their _light twins.
        Activity main = driver.loginAsDemo();
        // One shot per tab in the default theme, for comparison with the light shots taken later.
        tabs(main, "dark");
        // The watchlist scrolled on: its first row is off screen at the switches; scrolled back, every row it shows is light.
        driver.openTab(main, AppDriver.WATCHLIST);
        RecyclerView rows = WatchlistTabTest.awaitRows(main, 6);
        // Two row heights up: with rows 120 px high this is a 240 px drag, enough to push the
        // first row off screen.
        drag(rows, rows.getChildAt(0).getHeight() * 2);
        AppDriver.awaitFrames(main, "the first row off screen", () -> rows.findViewHolderForAdapterPosition(0) == null);
        View strip = main.findViewById(R.id.bottomCollapsedIndexView);
        // The strip fills in after data arrives, so frames run until its percent cell ends in "%".
        AppDriver.awaitFrames(main, "the index strip's percent", () -> shown(strip, R.id.tvChangePct).endsWith("%"));
        driver.shot("theme-dark-watchlist-scrolled", main);
        Activity display = display(main);
        assertEquals(color(display, R.color.ui_bg_window), background(display));
        display.findViewById(R.id.rlSkin).performClick();
        Activity skin = driver.startLast();
        // Read before the switch, so the same cell can be compared after the skin changes.
        String percent = shown(strip, R.id.tvChangePct);
        skin.findViewById(R.id.rbSkinLight).performClick();
        assertEquals("light.skin", SkinCompatManager.getInstance().getCurSkinName());
        // The index strip, laid out in the main screen's window, shows the same percent with its sign.
        assertTrue(percent, percent.matches("[+-][0-9.]+%"));
        assertEquals(percent, shown(strip, R.id.tvChangePct));
        // Lets the radio buttons finish animating, so the shot shows the final check.
        settle(skin);
        driver.shot("display-skin", skin);
        // The skin screen stays alive after this, which is why its radio buttons can still be
        // clicked below.
        driver.comeBack(display);
        assertEquals(display.getString(R.string.skin_light), text(display, R.id.tvSkin));
        assertEquals(color(display, R.color.ui_bg_window_light), background(display));
        // The skin, display and settings screens were all made before the switch, so each one's
        // title must reread against its bar's new colour.
        titlesRead("light", skin, display, settings);

        skin.findViewById(R.id.rbSkinDark).performClick();
        // After rbSkinDark, the current skin name read back must be empty.
        assertEquals("", SkinCompatManager.getInstance().getCurSkinName());
        driver.comeBack(display);
        settle(skin);
        titlesRead("dark", skin, display, settings);
        assertEquals(display.getString(R.string.skin_dark), text(display, R.id.tvSkin));
        assertEquals(color(display, R.color.ui_bg_window), background(display));

        // Light again: the screens made before the switch, and those made after it, in their light colours.
        skin.findViewById(R.id.rbSkinLight).performClick();
        driver.comeBack(main);
        tabs(main, "light");
        driver.openTab(main, AppDriver.WATCHLIST);
        // Drags down by the current scroll offset plus twice the touch slop. For example, an
        // offset of 240 and a slop of 16 give dy = -272, which covers the slop the first movement
        // uses up before the list scrolls.
        drag(rows, -rows.computeVerticalScrollOffset() - 2 * ViewConfiguration.get(main).getScaledTouchSlop());
        AppDriver.awaitFrames(main, "the first row back in view", () -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.getTop() >= 0);
        driver.shot("theme-light-watchlist-scrolled", main);
        // Only children with a stock_name view are row items; any other child is skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.stock_name);
            if (name != null) {
                // The background is cast to ColorDrawable, so a row with any other background
                // fails with a cast error, not an assertion.
                assertEquals(name.getText() + "'s row", color(main, R.color.ui_bg_content_light),
                        ((ColorDrawable) rows.getChildAt(i).getBackground()).getColor());
            }
        }
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMyRish).performClick();
        Activity web = driver.startNext(main);
        WebView page = web.findViewById(R.id.webView);
        // The Me tab's risk page's gotoStockDetail bridge call opens a stock detail screen.
        AppDriver.bridge(page, AppDriver.loadPage(page), "gotoStockDetail");
        Activity detail = driver.startLast();
        AppDriver.await("the older detail's chart", () -> detail.findViewById(R.id.ivBig) != null);
        driver.shot("theme-light-old-detail", detail);

        // The kick-out of a session replaced on another device, and the login screen it leads to.
        String elsewhere = driver.servers.state.login(ServerState.DEMO_USER, ServerState.md5(ServerState.DEMO_PASSWORD));
        CPushMessage push = new CPushMessage();
        // The receiver is fed the message directly, with the new session under QUARTZ_SESSION and
        // the text the dialog must show.
        push.setContent("{\"action\":4,\"QUARTZ_SESSION\":\"" + elsewhere + "\",\"body\":\"Logged in elsewhere.\"}");
        new PushMessageReceiver().onMessage(driver.app, push);
        // Lets the receiver's posted work run, so the dialog exists before it is looked up.
        AppDriver.idle();
        Dialog kickOut = AppDriver.dialogWith("Logged in elsewhere.");
        driver.shot("theme-light-kick-out", detail, kickOut.getWindow().getDecorView());
        kickOut.findViewById(R.id.tvPositive).performClick();
        driver.shot("theme-light-login", driver.startLast());
    }

    @Test
    public void textsWithNoColourOfTheirOwnAndStockColorsFollowTheTheme() throws Exception {
        // In the dark default, My cash's rows in My funds, which set no text colour of their own, read.
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.TRADE);
        // My funds is opened through the app's own link handling in AppHelper.openUrl, not through
        // a tap.
        com.solvotia.wt.main.util.AppHelper.openUrl(main, null, "garrevio://gotoFinancialPositionMain", "");
        Activity myFunds = driver.startLast();
        AppDriver.await("My cash's rows", () -> cashRow(myFunds) != null);
        driver.shot("theme-dark-my-cash", myFunds);
        // Checks the currency text against the first filled background behind it.
        assertReads(cashRow(myFunds));

        // In the light theme, the settings' rows and the rise and fall colours' rows read, and the settings' title bar is light.
        Activity display = display(main);
        driver.shot("theme-dark-settings", settings);
        display.findViewById(R.id.rlSkin).performClick();
        // Switches to light in one step, without keeping the skin screen.
        driver.startLast().findViewById(R.id.rbSkinLight).performClick();
        driver.comeBack(display);
        display.findViewById(R.id.rlChangeColor).performClick();
        Activity colours = driver.startLast();
        driver.shot("theme-light-colours", colours);
        // The first child of the red-up-green-down row is taken as that row's text.
        assertReads((TextView) ((ViewGroup) colours.findViewById(R.id.linear_rbRedUpGreenDown)).getChildAt(0));
        driver.comeBack(settings);
        driver.shot("theme-light-settings", settings);
        assertReads(settings.findViewById(R.id.si_display).findViewById(R.id.tv_title));
        // Compared as eight-digit hex strings, so a failure shows readable colours and not signed
        // ints.
        assertEquals("the fingerprint row", String.format("#%08X", color(main, R.color.ui_bg_content_light)),
                String.format("#%08X", ((ColorDrawable) settings.findViewById(R.id.sw_fingerprint_status).getBackground()).getColor()));
        driver.comeBack(main);
        // A settings screen made after the switch, to check one created in the light theme as
        // well.
        main.findViewById(R.id.tvMySetting).performClick();
        Activity again = driver.startLast();
        driver.shot("theme-light-settings-again", again);
        assertEquals("the title bar", String.format("#%08X", color(main, R.color.ui_bg_trade_window_light)),
                String.format("#%08X", ((ColorDrawable) again.findViewById(R.id.rlTop).getBackground()).getColor()));

        // In the light theme, the trade message's figures, coloured through StockColors, take the light colours.
        driver.comeBack(main);
        driver.openTab(main, AppDriver.TRADE);
        AppDriver.onScreen(main, R.id.ivMessage).performClick();
        Activity types = driver.startLast();
        RecyclerView typeList = types.findViewById(R.id.rv_msg_type);
        AppDriver.await("the message types", () -> typeList.getAdapter().getItemCount() > 0);
        AppDriver.tapRow(typeList, 0);
        Activity trades = driver.startLast();
        RecyclerView messages = trades.findViewById(R.id.rvTradeMsg);
        AppDriver.await("the trade messages", () -> messages.getChildCount() > 0);
        driver.shot("theme-light-trade-messages", trades);
        // The first message's asset figure must take the light theme's ui_text_2 colour.
        assertEquals(color(main, R.color.ui_text_2_light), ((TextView) messages.getChildAt(0).findViewById(R.id.tv_asset_id)).getCurrentTextColor());
    }

    @Test
    public void riseAndFallColoursFollowTheChosenScheme() throws Exception {
        Activity display = display(driver.loginAsDemo());
        // The up colour before any change. After green-up-red-down is chosen, this same colour
        // must have become the down colour.
        int redUp = StockColors.getUpColor();
        display.findViewById(R.id.rlChangeColor).performClick();
        Activity colours = driver.startLast();
        colours.findViewById(R.id.linear_rbGreenUpRedDown).performClick();
        driver.shot("display-colours", colours);
        assertEquals(redUp, StockColors.getDownColor());
        driver.comeBack(display);
        assertEquals(display.getString(R.string.green_up_red_down), text(display, R.id.tvChangeColor));
        driver.shot("display-settings", display);

        // The custom pair: the first time, the custom row opens the colour editor.
        colours.findViewById(R.id.linear_custom).performClick();
        Activity custom = driver.startLast();
        assertEquals("DisplayCustomizColorActivity", custom.getClass().getSimpleName());
        driver.shot("display-custom-colours", custom);
        View rainbow = custom.findViewById(R.id.color_up_rainbow);
        // A tap at 60% of the rainbow's width picks a colour, which the editor then shows as hex
        // text.
        touch(rainbow, rainbow.getWidth() * 0.6f);
        String chosen = text(custom, R.id.editTextColor_up);
        AppDriver.tapText(custom, custom.getString(R.string.btn_save));
        driver.comeBack(display);
        assertEquals(display.getString(R.string.up_down_customize), text(display, R.id.tvChangeColor));
        // The low 24 bits of the up colour as #RRGGBB; for example, 0xFF12AB34 gives "#12AB34",
        // which must match the editor's text.
        assertEquals(chosen, String.format("#%06X", StockColors.getUpColor() & 0xFFFFFF));
        assertNotEquals(redUp, StockColors.getUpColor());
    }

    @Test
    public void languageIsToldToTheServerAndTheScreensSpeakIt() throws Exception {
        // A fresh user, so the language recorded on the server changes only through this test.
        User user = driver.servers.state.addUser("20081", "langtest", "lang1234", "112233");
        user.isDoubleCheck = 1;
        Activity main = driver.login("langtest", "lang1234");
        // Each row holds the radio button's id name, the code the server must record, the Me tab's
        // settings label, and the five tab labels joined by spaces.
        String[][] choices = {{"rbSimplifiedChinese", "zh-CN", "设置", "自选 行情 交易 资讯 我的"},
                {"rbftChinese", "zh-HK", "設定", "自選 行情 交易 資訊 我的"}, {"rbEnglish", "en-US", "Settings", "Watchlist Market Trade News Me"}};
        for (String[] choice : choices) {
            Activity display = display(main);
            display.findViewById(R.id.rlLanguage).performClick();
            Activity language = driver.startLast();
            assertEquals("DisplayLanguageSettingActivity", language.getClass().getSimpleName());
            // The radio id is looked up by name at run time, so one loop can serve all three
            // languages.
            language.findViewById(language.getResources().getIdentifier(choice[0], "id", language.getPackageName())).performClick();
            settle(language);
            driver.shot("display-language", language);
            AppDriver.tapText(language, language.getString(R.string.btn_save));
            AppDriver.await("the server to hear " + choice[1], () -> choice[1].equals(user.language));
            // The app's screens close once it takes the server's answer; startLast then yields the
            // main screen it starts over with.
            AppDriver.await("the app to take the server's answer (its screens close)", language::isFinishing);
            // Reassigned, so the next language starts from the new main screen and not the closed
            // one.
            main = driver.startLast(); // the app starts over on its main screen
            String[] tabs = new String[AppDriver.TABS.length];
            for (int i = 0; i < tabs.length; i++) tabs[i] = text(main, AppDriver.TABS[i]);
            assertEquals(choice[3], String.join(" ", tabs));
            driver.openTab(main, AppDriver.TRADE);
            driver.shot("display-language-trade-" + choice[1], main);
            driver.openTab(main, AppDriver.ME);
            driver.shot("display-language-" + choice[1], main);
            assertEquals(choice[2], text(main, R.id.tvMySetting));
        }
    }

    /**
     * Also stores the settings screen in the field, which the theme tests shoot and compare after
     * calling this.
     */
    private Activity display(Activity main) throws Exception {
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMySetting).performClick();
        settings = driver.startLast();
        settings.findViewById(R.id.si_display).performClick();
        Activity display = driver.startLast();
        assertEquals("DisplaySettingActivity", display.getClass().getSimpleName());
        return display;
    }

    /** Lets the radio buttons' check animation run to its end before a shot, as a moment on the screen does. */
    private static void settle(Activity activity) throws Exception {
        // 400 ms of uptime from now. awaitFrames keeps frames running until the clock passes that
        // point, which lets the animation end.
        long end = SystemClock.uptimeMillis() + 400;
        AppDriver.awaitFrames(activity, "the check animation", () -> SystemClock.uptimeMillis() >= end);
    }

    /** A finger put down and lifted on the view at x. */
    private void touch(View view, float x) throws Exception {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Down and up at the same point, 50 ms apart, make a tap and not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the view's handlers run before the caller reads the result.
        AppDriver.idle();
    }

    /** A finger drawn slowly up the list by dy pixels (down for a negative dy), so that the list does not fling on. */
    private static void drag(RecyclerView list, int dy) {
        // The events go to the list's parent, so they pass through its touch handling before they
        // reach the list.
        View layout = (View) list.getParent();
        long time = SystemClock.uptimeMillis();
        // Starts half of dy below the centre and ends half of dy above it. For example, with a
        // height of 1000 and dy of 240, the drag runs from y 620 to 380.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f + dy / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 100 ms apart, each a tenth of dy, keep the speed low when the finger lifts, so
        // the list stops where the finger does.
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 100, MotionEvent.ACTION_MOVE, x, y - dy * step / 10f, 0));
        }
        // Lifts 100 ms after the last move at 1000 ms, at the end point.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /** The text the index strip shows in the column (name, price, change or percent). */
    private static String shown(View strip, int column) {
        // A ViewSwitcher holds two children; getCurrentView is the one shown.
        return ((TextView) ((ViewSwitcher) strip.findViewById(column)).getCurrentView()).getText().toString();
    }

    /** Each of the five tabs as a PNG. */
    private void tabs(Activity main, String theme) throws Exception {
        for (int tab = 0; tab < AppDriver.TABS.length; tab++) {
            driver.openTab(main, tab);
            driver.shot("theme-" + theme + "-tab" + tab, main);
        }
    }

    /** The title of each open screen, on its bar, reads at 4.5:1 or more; in the dark theme it is white. */
    private void titlesRead(String theme, Activity... screens) throws Exception {
        for (Activity screen : screens) {
            driver.shot("titles-" + theme + "-" + screen.getClass().getSimpleName(), screen);
            View bar = screen.findViewById(R.id.rlTop);
            TextView title = bar.findViewById(R.id.tvTitle);
            // The bar's background must be a ColorDrawable, or the cast fails. Titles must reach
            // 4.5:1, where other texts need only 3:1.
            assertReads(title, ((ColorDrawable) bar.getBackground()).getColor(), 4.5);
            // In the dark theme, the title must be opaque white, compared as hex for a readable
            // failure.
            if (theme.equals("dark")) assertEquals(title.getText() + "", "#FFFFFFFF", String.format("#%08X", title.getCurrentTextColor()));
        }
    }

    /** The currency of My cash's first row shown in My funds, or null. */
    private static TextView cashRow(Activity myFunds) {
        RecyclerView list = myFunds.findViewById(R.id.rv_money);
        // Null while the list is missing, hidden or empty, so the caller's await keeps polling
        // until a row shows.
        return list != null && list.isShown() && list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.tv_money_type) : null;
    }

    /** The text's colour against the first colour behind it (a plain colour, not a clear one, or a shape's fill, in its current state) reads at 3:1 or more (WCAG contrast). */
    public static void assertReads(TextView text) {
        View view = text;
        while (fill(view.getBackground()) == null) view = (View) view.getParent();
        assertReads(text, fill(view.getBackground()));
    }

    /** The text's colour against the colour bg behind it reads at 3:1 or more. */
    public static void assertReads(TextView text, int bg) {
        assertReads(text, bg, 3);
    }

    /** The text's colour against the colour bg behind it reads at least:1 or more. */
    static void assertReads(TextView text, int bg, double least) {
        int fg = text.getCurrentTextColor();
        // The text colour is first composited over the background, so translucent text is measured
        // as it looks; for example, half-transparent white on black measures as mid grey.
        double a = luminance(androidx.core.graphics.ColorUtils.compositeColors(fg, bg)), b = luminance(bg);
        // WCAG ratio with the lighter colour on top: white on black gives (1 + 0.05) / (0 + 0.05)
        // = 21.
        double contrast = (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
        assertTrue(String.format("%s: #%08X on #%08X at %.2f:1", text.getText(), fg, bg, contrast), contrast >= least);
    }

    private static Integer fill(android.graphics.drawable.Drawable background) {
        // getCurrent picks the drawable for the view's current state, for example the pressed or
        // checked one of a selector.
        android.graphics.drawable.Drawable d = background == null ? null : background.getCurrent();
        // A shape counts only when it has a fill colour; its default colour is taken whatever its
        // state list holds.
        if (d instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) d).getColor() != null) {
            return ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor();
        }
        // A fully transparent colour counts as no fill, so the walk in assertReads goes on to the
        // parent.
        return d instanceof ColorDrawable && ((ColorDrawable) d).getAlpha() > 0 ? ((ColorDrawable) d).getColor() : null;
    }

    private static double luminance(int color) {
        double[] c = {android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            // sRGB linearisation: for example, 128 / 255 ≈ 0.502 gives ((0.502 + 0.055) /
            // 1.055)^2.4 ≈ 0.216. Values at or below 0.03928 take the linear branch.
            c[i] /= 255;
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        // Weights each linear channel, so green counts most and blue least, as WCAG relative
        // luminance defines it.
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /** The colour the screen's window is filled with. */
    private static int background(Activity activity) {
        // Assumes the window's background is a plain colour; any other drawable fails the cast.
        return ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
    }

    private static int color(Activity activity, int id) {
        return ContextCompat.getColor(activity, id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
