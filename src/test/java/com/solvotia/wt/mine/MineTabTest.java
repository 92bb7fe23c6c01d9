/*
 * Covers the Me tab and the personal information screen behind it: the demo profile, editing the
 * nickname, and replacing the avatar. The nickname and avatar tests each add their own user.
 * personalInformation logs in with a password derived from the user name and leaves the main
 * activity in the field main. The avatar test grants permissions and chooses item 1 of the source
 * dialog. It then skips the real picker by writing an 8 by 8 PNG filled with PICKED and delivering
 * it as an activity result. Finally it follows the photo to the server's uploads and back into
 * both image views, where isPicked recognises it by its centre pixel.
 */
package com.solvotia.wt.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solvotia.wt.R;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import server.state.User;

/**
 * The Me tab (NewMineFragment): the profile and account status from the account info, the
 * personal information screen, a new nickname saved through api/app/user/profile (an empty one
 * refused), and a new avatar: the photo handed back as the picker's result goes through the
 * upload token and Qiniu's upload SDK to the stand-in, then to the profile, and shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTabTest {

    /**
     * Opaque fill of the picked photo; isPicked compares a shown bitmap's centre pixel with it, so
     * a placeholder of any other colour fails.
     */
    private static final int PICKED = 0xFF2BAE4E;

    private AppDriver driver;
    /**
     * Set by personalInformation and read by the avatar test to check the Me tab; the demo test
     * uses a local of the same name instead.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("login");
    }

    @Test
    public void meTabShowsTheProfileAndTheOpenedAccount() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.ME);
        AppDriver.await("the profile", () -> "Demo".equals(text(main, R.id.tv_user_info_name)));
        driver.shot("me-tab", main);
        // The status line is the client_number string followed directly by the digits, with no
        // separator.
        assertEquals(main.getString(R.string.client_number) + "80010001", text(main, R.id.tv_open_state_desc));
        // The demo account holds cash, so the funded panel shows instead of the open-account offer.
        assertEquals(View.VISIBLE, main.findViewById(R.id.consCustom).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_account_states).getVisibility());
    }

    @Test
    public void newNicknameShowsAfterSavingAndAnEmptyOneIsRefused() throws Exception {
        User user = driver.servers.state.addUser("20041", "nicktest", "nick1234", "112233");
        Activity info = personalInformation(user);
        AppDriver.await("the nickname", () -> "nicktest".equals(text(info, R.id.tvNickName)));
        // The ID rows: the HK identity card and the number's last six characters.
        assertEquals(info.getString(R.string.certificate_type_hk_idcard), text(info, R.id.tvIDType));
        // Three asterisks then the ID's last six characters: for an ID of length n, substring(n -
        // 6).
        assertEquals("***" + user.idCard.substring(user.idCard.length() - 6), text(info, R.id.tvIDNum));
        driver.shot("personal-information", info);

        info.findViewById(R.id.rlNickName).performClick();
        Activity edit = driver.startNext(info);
        ((EditText) edit.findViewById(R.id.et_user_name)).setText("");
        // Saving an empty name must bring up the edit_user_tip dialog and leave the server's
        // nickname as it was.
        AppDriver.tapText(edit, edit.getString(R.string.btn_save));
        AppDriver.await("the refusal's tip", () -> AppDriver.dialogWith(edit.getString(R.string.edit_user_tip)) != null);
        assertEquals("nicktest", user.nickName);
        driver.shot("nickname-refused", edit, AppDriver.latestDialog().getWindow().getDecorView());

        // The tip dialog is dismissed before the field is filled again.
        AppDriver.latestDialog().dismiss();
        ((EditText) edit.findViewById(R.id.et_user_name)).setText("Lucky Star");
        driver.shot("edit-nickname", edit);
        AppDriver.tapText(edit, edit.getString(R.string.btn_save));
        // The edit screen finishing marks the save as answered; the server and the info screen
        // must then both show the new name.
        AppDriver.await("the saved nickname", edit::isFinishing);
        assertEquals("Lucky Star", user.nickName);
        assertEquals("Lucky Star", text(info, R.id.tvNickName));
    }

    @Test
    public void newAvatarIsUploadedThroughQiniuAndShows() throws Exception {
        User user = driver.servers.state.addUser("20042", "avatartest", "avat1234", "112233");
        Activity info = personalInformation(user);
        // The user allows the camera and the photos when asked, then picks "choose from album".
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        info.findViewById(R.id.rlAvatar).performClick();
        // rlAvatar opens a platform AlertDialog, fetched through ShadowAlertDialog to read its
        // title and click an item.
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        // The platform's dialog, with no layout of the app's own: its title reads on the dialog's background.
        View window = source.getWindow().getDecorView();
        driver.shot("avatar-source", info, window);
        TextView title = AppDriver.findAll(window, TextView.class).stream()
                .filter(t -> info.getString(R.string.image_source_selection).contentEquals(t.getText())).findFirst().get();
        // The pixel drawn just past the end of the title's text is passed to
        // DisplayTest.assertReads as the background the title sits on.
        DisplayTest.assertReads(title, drawnAtEnd(window, title));
        // Item index 1 of the dialog's list is clicked, and idle runs what that click posts.
        shadowOf(source).clickOnItem(1);
        AppDriver.idle();

        // A real PNG in the cache directory gives the upload bytes to send, and the same file's
        // bytes are later compared with what the server received.
        File photo = new File(driver.app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PICKED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(new Photo("picked.png", photo.getAbsolutePath()));
        // The result goes straight to the screen with request code 2000 and one EasyPhotos Photo
        // under keyOfEasyPhotosResult, in place of the picker's own result.
        shadowOf(info).callOnActivityResult(2000, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", picked));

        AppDriver.await("the avatar in the profile", () -> !user.avatar.isEmpty());
        // The upload key is the avatar URL's text after "/qiniu/", e.g. a URL ending
        // /qiniu/abc.png gives abc.png, which indexes the server's uploads map.
        String key = user.avatar.substring(user.avatar.indexOf("/qiniu/") + "/qiniu/".length());
        assertArrayEquals("the stand-in holds the uploaded photo", Files.readAllBytes(photo.toPath()), driver.servers.state.uploads.get(key));
        // UserPrefs must hold the same URL under user_avatar, so the stored value follows the
        // profile.
        AppDriver.await("the new avatar stored", () -> user.avatar.equals(UserPrefs.getUserString("user_avatar")));
        assertTrue(user.avatar.startsWith("http://127.0.0.1:" + driver.servers.httpPort() + "/"));
        // The picked photo shows at once; the Me tab loads the uploaded one from its new address.
        AppDriver.await("the photo on the personal information", () -> isPicked(((ImageView) info.findViewById(R.id.ivPic)).getDrawable()));
        long faded = android.os.SystemClock.uptimeMillis() + 400; // the photo fades in over the empty view
        // Frames keep running until 400 ms of uptime have passed, so the screenshot shows the
        // finished fade.
        AppDriver.awaitFrames(info, "the fade-in", () -> android.os.SystemClock.uptimeMillis() >= faded);
        driver.shot("personal-information-avatar", info);
        AppDriver.await("the avatar on the Me tab", () -> isPicked(((ImageView) main.findViewById(R.id.iv_user_info_head)).getDrawable()));
        driver.shot("me-tab-avatar", main);
    }

    /** The colour drawn in the window at the middle of the view's end, past its text. */
    private static int drawnAtEnd(View window, View view) {
        // Draws the whole window into a bitmap of its size, then samples 2 px inside the view's
        // right edge at half its height, e.g. a view at (40, 100) sized 300 by 60 samples (338,
        // 130).
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return bitmap.getPixel(at[0] + view.getWidth() - 2, at[1] + view.getHeight() / 2);
    }

    /** The drawable shows the picked photo (all green), not the placeholder. */
    private static boolean isPicked(Drawable drawable) {
        // The last layer of the transition is the image faded in; the earlier layer is the
        // placeholder.
        if (drawable instanceof android.graphics.drawable.TransitionDrawable) { // faded in over the placeholder
            android.graphics.drawable.TransitionDrawable fade = (android.graphics.drawable.TransitionDrawable) drawable;
            drawable = fade.getDrawable(fade.getNumberOfLayers() - 1);
        }
        // Anything other than a bitmap, including null, counts as not picked.
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The centre pixel is enough since the picked bitmap is one flat colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == PICKED;
    }

    /** Logs in as the user and opens the personal information from the Me tab's name. */
    private Activity personalInformation(User user) throws Exception {
        // Passwords are the user name's first four letters plus 1234, e.g. nicktest gives nick1234
        // and avatartest gives avat1234, matching the users added above.
        main = driver.login(user.userName, user.userName.substring(0, 4) + "1234");
        driver.openTab(main, AppDriver.ME);
        // Waiting for the nickname makes sure the profile has loaded before the name is tapped.
        AppDriver.await("the profile", () -> user.nickName.equals(text(main, R.id.tv_user_info_name)));
        main.findViewById(R.id.tv_user_info_name).performClick();
        return driver.startLast();
    }


    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null when the view is absent, so awaits that put the constant first in equals
        // simply keep waiting.
        return view == null ? null : view.getText().toString();
    }
}
