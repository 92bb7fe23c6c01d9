/*
 * Wraps Robolectric so that tests move through the app as a person does. Activities are started
 * from the intents the app itself issued (launch, startNext, startLast), the main looper runs
 * after each action so that posted work completes, and waits poll a condition while the looper
 * runs. Each started activity's controller is kept so that a screen can be taken through its
 * lifecycle again later. Views are found by walking the view tree depth first, and dialogs through
 * Robolectric's dialog shadows or by fragment tag. Login, trade login and loading web pages are
 * built from these steps, and shot draws a window and any dialogs over it into a PNG.
 */
package com.solvotia.wt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.AccountHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServers;
import server.TestServers;
import server.state.ServerState;

/**
 * Runs the app from its start the way a user does, for every area's tests: the launcher with
 * the privacy consent, MainActivity and its tabs, the login screen, the trade password dialog, and
 * each activity the app starts; every screen can be written as a PNG under target/screens/area/.
 * Tests that use it run with @GraphicsMode(NATIVE) on Robolectric.
 */
public final class AppDriver {

    /** MainActivity's tabs, in page order: watchlist, market, trade, news, me. */
    public static final int[] TABS = {R.id.rbStock, R.id.rbSelfStock, R.id.rbTrade, R.id.rbInfo, R.id.rbMine};
    /**
     * Indexes into TABS, for openTab.
     */
    public static final int WATCHLIST = 0, MARKET = 1, TRADE = 2, NEWS = 3, ME = 4;

    /**
     * The manifest's Application under Robolectric; the intents of started activities are read
     * from its shadow.
     */
    public final Application app;
    /**
     * Started in the constructor; tests read and change their state directly.
     */
    public final StandInServers servers;
    /**
     * The PNG folder, created on the first shot.
     */
    private final File screens;
    /**
     * Lets comeBack drive an activity's lifecycle again; entries are never removed, so they last
     * as long as the driver.
     */
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    public AppDriver(String area) throws Exception {
        app = RuntimeEnvironment.getApplication();
        servers = TestServers.start(app);
        screens = new File("target/screens/" + area);
    }

    /** A fresh install: the launcher shows the privacy dialog; agreeing leads to MainActivity (and the first-run guide). */
    public Activity firstStart() throws Exception {
        Activity splash = launch();
        // The consent dialog is a fragment tagged "SplashActivity" in the splash screen's fragment
        // manager.
        DialogFragment consent = (DialogFragment) ((FragmentActivity) splash).getSupportFragmentManager()
                .findFragmentByTag("SplashActivity");
        assertNotNull("the privacy dialog shows", consent);
        Dialog dialog = consent.getDialog();
        shot("01-splash-privacy", splash, dialog.getWindow().getDecorView());
        // tv_sure is the agree button; the splash screen then starts MainActivity.
        dialog.findViewById(R.id.tv_sure).performClick();
        Activity main = startNext(splash);
        shot("02-main", main);
        // On the first launch MainActivity also opens the guide pages.
        Intent next;
        // Every further started intent is taken and started here, so none is left over for a later
        // startNext to pick up.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Activity guide = start(next);
            shot("02-first-launch-" + guide.getClass().getSimpleName(), guide);
        }
        return main;
    }

    /** The next start after the first one: consent given, so no dialog; the splash opens MainActivity. */
    public Activity nextStart() throws Exception {
        // Expects the consent from an earlier firstStart; startNext then waits for the activity
        // the splash screen starts.
        return startNext(launch());
    }

    /**
     * The next start in a new process, as Android gives one after the app was left: the
     * Application's onCreate runs again (stored preferences and files stay), then the launcher starts.
     */
    public Activity startInNewProcess() throws Exception {
        // onCreate runs again on the same Application object; static fields are not reset, so only
        // what onCreate sets anew starts fresh.
        app.onCreate();
        idle();
        return launch();
    }

    /**
     * Logs in as the demo user through the login screen that MainActivity opens on a start without
     * a session, and returns MainActivity.
     */
    public Activity loginAsDemo() throws Exception {
        return login(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
    }

    public Activity login(String user, String password) throws Exception {
        // The first start gives the consent; on the second start there is no session, and the next
        // activity MainActivity starts is the login screen.
        firstStart();
        Activity main = nextStart();
        Activity login = startNext(main);
        assertEquals("com.solvotia.wt.mine.view.activity.LoginActivity", login.getClass().getName());
        return loginOn(login, user, password, main);
    }

    /** Logs in through a login screen that is showing, and returns {@code back}, the screen it returns to. */
    public Activity loginOn(Activity login, String user, String password, Activity back) throws Exception {
        ((EditText) login.findViewById(R.id.et_login_account)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_login_agree)).setChecked(true);
        shot("login", login);
        // The old session is kept so that the wait needs a new, non-empty one, and a session left
        // from an earlier login does not count.
        String before = session();
        login.findViewById(R.id.btn_login).performClick();
        await("the login session", () -> !TextUtils.isEmpty(session()) && !session().equals(before));
        // Waits for the login screen to finish as well, so that the caller gets back a screen that
        // is on top again.
        await("the login screen to close", login::isFinishing);
        idle();
        return back;
    }

    /** The login screen that MainActivity opens on a start without a session. */
    public Activity openLogin() throws Exception {
        firstStart();
        Activity login = startNext(nextStart());
        assertEquals("com.solvotia.wt.mine.view.activity.LoginActivity", login.getClass().getName());
        return login;
    }

    /** Hands the result that {@code finished} set back to {@code caller}, which started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        // finished must already have called finish; its result code and data are taken from its
        // shadow and handed to the caller together with the intent that started it.
        assertTrue("the screen closed with its result", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Runs the layout pass a frame would run (Robolectric runs none while the clock stands), e.g. for a ViewPager to add its pages. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Uses the window's current size, but at least 320 by 470, so that a window not yet sized
        // (width 0, say) is measured at 320 wide.
        decor.measure(View.MeasureSpec.makeMeasureSpec(Math.max(decor.getWidth(), 320), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(decor.getHeight(), 470), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        idle();
    }

    /** The text of the toast shown last, or null. */
    public static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * The newest of the screen's [count] PDFs in PdfFragment's folder, once its download has ended:
     * the fragment writes straight into the file and shows its PDF view only when the download is done.
     */
    public static File downloadedPdf(Activity screen, int count) throws Exception {
        // The folder under the app's files directory that the fragment writes to.
        File folder = new File(screen.getFilesDir(), "acmetrade/pdf");
        // The shown PDF view marks the end of the download, and the file count stops an older file
        // from being taken for the new one.
        await("the PDF download", () -> screen.findViewById(R.id.pdfView) != null && screen.findViewById(R.id.pdfView).isShown()
                && folder.list() != null && folder.list().length == count);
        File[] files = folder.listFiles();
        // File sorts by path name, so the last of the count files is the one whose name sorts
        // highest.
        java.util.Arrays.sort(files);
        return files[count - 1];
    }

    /** The URL the first WebView under the activity's window loaded last, or null. */
    public static String loadedUrl(Activity activity) {
        android.webkit.WebView web = find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /** Taps the shown view whose text is {@code text} (a title bar's text button, a row's label). */
    public static void tapText(Activity activity, String text) {
        // Searches every TextView depth first, buttons included, clicks the first shown one whose
        // whole text matches, and fails the test if there is none.
        for (TextView view : findAll(activity.getWindow().getDecorView(), TextView.class)) {
            // contentEquals compares characters, so styled (spanned) text matches too.
            if (view.isShown() && text.contentEquals(view.getText())) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\"");
    }

    /** Every view of the type under the view, in layout order. */
    public static <T extends View> List<T> findAll(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The view itself comes before its children, which gives the list in layout order.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The shown view with the id (each tab's header bar has one; they show the same), or null. */
    public static View onScreen(Activity activity, int id) {
        // The first shown match in tree order wins; hidden views with the same id are skipped.
        for (View v : findAll(activity.getWindow().getDecorView(), View.class)) {
            if (v.getId() == id && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** The first view of the type under the view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth first, parent before children; the first match ends the search.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps one of MainActivity's five tabs (TABS order: WATCHLIST ... ME). */
    public void openTab(Activity main, int tab) throws Exception {
        // The tab's click listener runs at once; idle then runs the work it posted.
        main.findViewById(TABS[tab]).performClick();
        idle();
    }

    /** Me > Settings > Display > Theme > Light, the way a user switches the theme. */
    public void switchToLight(Activity main) throws Exception {
        openTab(main, ME);
        main.findViewById(R.id.tvMySetting).performClick();
        // Each tap starts a new screen; startLast starts only the newest and drops any others
        // started before it.
        startLast().findViewById(R.id.si_display).performClick();
        startLast().findViewById(R.id.rlSkin).performClick();
        startLast().findViewById(R.id.rbSkinLight).performClick();
    }

    /**
     * Passes the trade login through the app's own dialogs: runs the action that needs the trade
     * token; on the first use the app shows only the fingerprint tip, which is declined, and the
     * action runs again; then the six-digit trade password is typed into DialogPsdEditView and the
     * stored trade token is awaited.
     */
    public void tradeLogin(FragmentActivity host, Runnable action, String password) throws Exception {
        action.run();
        idle();
        // Only a dialog that is showing counts, since dialogFragment checks isShowing, so a tip
        // dismissed earlier does not cause the retry.
        DialogFragment tip = dialogFragment(host, "DialogCloseFingerprint");
        if (tip != null) {
            shot("trade-login-fingerprint-tip", host, tip.getDialog().getWindow().getDecorView());
            tip.getDialog().findViewById(R.id.tv_close_fingetprint_cancle).performClick();
            idle();
            action.run();
            idle();
        }
        enterTradePassword(host, password);
        // Polls the static token that AccountHelper keeps, which is non-empty once the trade login
        // has gone through.
        await("the trade token", () -> !TextUtils.isEmpty(AccountHelper.tradeToken));
    }

    /** Types the password into the six-digit trade password dialog that is showing. */
    public void enterTradePassword(FragmentActivity host, String password) throws Exception {
        // The dialog may be shown by posted work after the action, so it is awaited before it is
        // read.
        await("the trade password dialog", () -> dialogFragment(host, "psd") != null);
        DialogFragment psd = dialogFragment(host, "psd");
        Dialog dialog = psd.getDialog();
        shot("trade-password", host, dialog.getWindow().getDecorView());
        ((EditText) dialog.findViewById(R.id.codeEdit)).setText(password);
        idle();
    }

    /**
     * Loads the page the web view was given as the browser engine would (Robolectric's WebView
     * fetches nothing): the page is fetched from the stand-in server, then the view's clients hear
     * its title and its end. Returns the page's HTML.
     */
    public static String loadPage(WebView view) throws Exception {
        // The URL Robolectric recorded for the view's last loadUrl, fetched over a real HTTP
        // connection; with the \A delimiter Scanner returns the whole body as one token, and an
        // empty body throws NoSuchElementException.
        String url = shadowOf(view).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String html;
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            html = in.useDelimiter("\\A").next();
        }
        // The lazy match takes the first title element; the chrome client hears it only if one is
        // set, but the view must have a WebViewClient for the call below.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (title.find() && shadowOf(view).getWebChromeClient() != null) {
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.group(1));
        }
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
        return html;
    }

    /** The page's script calls the native bridge: it goes to the page's garrevio:// link of the action. */
    public static void bridge(WebView view, String html, String action) {
        // The action is put into the pattern as it stands, so it must contain no regex characters;
        // the link runs up to the closing quote, path and query included.
        Matcher link = Pattern.compile("href=\"(garrevio://" + action + "/[^\"]*)\"").matcher(html);
        assertTrue("the page calls " + action, link.find());
        // If the app's client does not handle the link itself, it is loaded into the view, as a
        // browser would follow it.
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1))) {
            view.loadUrl(link.group(1));
        }
        idle();
    }

    /** A showing dialog fragment of the activity (or of its fragments) under the tag, or null. */
    public static DialogFragment dialogFragment(FragmentActivity activity, String tag) {
        return find(activity.getSupportFragmentManager(), tag);
    }

    private static DialogFragment find(FragmentManager manager, String tag) {
        // Searches this manager first, then the child manager of each added fragment, depth first;
        // only a dialog fragment whose dialog is showing counts.
        Fragment found = manager.findFragmentByTag(tag);
        if (found instanceof DialogFragment && ((DialogFragment) found).getDialog() != null
                && ((DialogFragment) found).getDialog().isShowing()) {
            return (DialogFragment) found;
        }
        for (Fragment child : manager.getFragments()) {
            if (child.isAdded()) {
                DialogFragment inner = find(child.getChildFragmentManager(), tag);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The dialog shown last (an AlertDialog, a dialog fragment's dialog ...), if it is showing. */
    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The showing dialog, shown last, with a text that contains the text (other dialogs may be above it), or null. */
    public static Dialog dialogWith(String text) {
        // Goes from the newest shown dialog back to the oldest, so the latest match wins even when
        // other dialogs sit above it; a partial match of any text is enough.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text))) {
                return dialog;
            }
        }
        return null;
    }

    /** Every text under the view, in layout order, for reading what a screen shows. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so the texts
        // of hidden parts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the list only holds what can be read.
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps row {@code position} of a RecyclerView, as a finger on the row does. */
    public static void tapRow(RecyclerView list, int position) {
        // Measures and lays out the list itself, at least 320 by 470 as in layout, so that rows
        // get view holders; a row outside that height has none and fails the check below.
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 320), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 470), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", holder);
        holder.itemView.performClick();
        idle();
    }

    /**
     * Pulls the page down from its top and lets go, as a finger does on a pull-to-refresh layout,
     * then runs the main looper past the spring-back animation.
     */
    public static void pullToRefresh(View refreshLayout) {
        // All events share the down time t; the finger goes down at y 10, moves from 30 to 410 in
        // 20-pixel steps (20 moves, each at t plus y ms), and lifts at t + 500, a drag of 400
        // pixels.
        float x = refreshLayout.getWidth() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 410; y += 20) {
            refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, 410, 0));
        // 600 ms of looper time lets the spring-back and any delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** Starts the manifest's launcher activity from the intent Android's launcher uses. */
    public Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest has a launcher activity", intent);
        return start(intent);
    }

    /** Waits for the next activity that {@code from} starts, then starts it the way Android would. */
    public Activity startNext(Activity from) throws Exception {
        // peek leaves the intent queued; only once one appears is it taken off the queue and
        // started.
        await("an activity started from " + from.getClass().getSimpleName(),
                () -> shadowOf(app).peekNextStartedActivity() != null);
        return start(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the activity the app started last (the ones before it are dropped), waiting for one. */
    public Activity startLast() throws Exception {
        await("an activity to start", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent last = null;
        Intent next;
        // Takes every queued intent off the queue, keeping only the last one.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            last = next;
        }
        return start(last);
    }

    /** The intent of the next activity the app started, without starting it; null if none. */
    public Intent peekStarted() {
        return shadowOf(app).peekNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must name one; setup takes
        // the activity through create, start, post-create, resume and visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        controllers.put(activity, controller);
        idle();
        return activity;
    }

    /** The user comes back to a screen from one above it: it is paused, stopped, restarted and resumed. */
    public void comeBack(Activity activity) {
        // Works only for activities this driver started; any other has no controller, and the call
        // throws a NullPointerException.
        controllers.get(activity).pause().stop().restart().start().resume();
        idle();
    }

    public String session() {
        // An empty string when no one has logged in; loginOn compares against this value.
        return app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("login_session", "");
    }

    public static void idle() {
        // Runs every task that is due now on the main looper without moving the clock, so delayed
        // posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or fails after thirty seconds (a loaded CI machine is slow). */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // Delegates to TestServers.await, which keeps the looper and the servers' waiting in one
        // place.
        TestServers.await(what, condition);
    }

    /**
     * Like await, but the screen goes on as a display drives it: each turn lets 16 ms of the
     * app's clock pass (layout passes, animation frames, delayed posts) and draws the window, so
     * that lists lay out their new rows and a drawer slides open or shut.
     */
    public static void awaitFrames(Activity activity, String what, Callable<Boolean> condition) throws Exception {
        await(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            View decor = activity.getWindow().getDecorView();
            // Each turn draws into a new bitmap of at least 1 by 1 pixel, which runs the draw-time
            // work of the views, such as animations.
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888)));
            return condition.call();
        });
    }

    /** A shot as {@link #shot} writes it, once the lists have ended their animations (the flash of a pushed quote), as a person sees them a moment later. */
    public File settledShot(String name, Activity activity, View... dialogs) throws Exception {
        return shot(name, activity, true, dialogs);
    }

    /**
     * Ends the item animations of every RecyclerView in the tree, so rows are drawn in their final
     * state.
     */
    private static void endListAnimations(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getItemAnimator() != null) {
            ((RecyclerView) view).getItemAnimator().endAnimations();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endListAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Draws the activity's window, and any dialog windows centred on it, into target/screens/area/name.png. */
    public File shot(String name, Activity activity, View... dialogs) throws Exception {
        return shot(name, activity, false, dialogs);
    }

    private File shot(String name, Activity activity, boolean settled, View... dialogs) throws Exception {
        idle();
        View decor = activity.getWindow().getDecorView();
        if (settled) {
            endListAnimations(decor);
        }
        // At least 1 by 1, because createBitmap rejects a zero size, which a window has before it
        // is laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white background shows through the parts of the window that are transparent.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (View dialog : dialogs) {
            // Each dialog first dims everything drawn so far with translucent black and is then
            // drawn centred; with two dialogs, the first ends up dimmed under the second.
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialog.getWidth()) / 2f, (bitmap.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        screens.mkdirs();
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty file fails the test, so a shot that wrote nothing is noticed at once.
        assertTrue(file.length() > 0);
        // Prints the file's path and size, so the screens can be found from the test output.
        System.out.println("SCREEN " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        return file;
    }
}
