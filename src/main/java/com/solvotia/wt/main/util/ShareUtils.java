/*
 * Builds ACTION_SEND intents wrapped in a chooser and started with NEW_TASK, so any Context can
 * start them. captureScreen renders the current window to a bitmap that saveAndShareImage can
 * write to the gallery and then share by its content URI.
 */
package com.solvotia.wt.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.solvotia.wt.R;

/**
 * Shares pages and pictures through the system's share sheet.
 */
public class ShareUtils {

    /**
     * Shares a web page: the title as subject, the description and the link as text. The image is
     * not sent along; only text goes to the share sheet.
     */
    public static void share(Context context, String title, String imageUrl, String url, String desc) {
        StringBuilder text = new StringBuilder();
        // The description goes first on its own line, and trim removes that line break when no url
        // follows. Example: desc "A" with an empty url gives "A".
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc).append('\n');
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        Intent chooser = Intent.createChooser(send, title);
        // NEW_TASK lets a non-activity context, such as the application, start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * The activity's window as it is drawn now; null without an activity or before layout.
     */
    public static Bitmap captureScreen(Activity activity) {
        if (activity == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        // Before layout the decor has zero size, and createBitmap rejects a zero width or height.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return null;
        }
        // A new full-size ARGB bitmap on every call; the caller owns it and frees it when done.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the picture to the gallery under the file name and, if asked, shares it with the title.
     * The anchor view is where the page shows it; the share sheet needs none.
     */
    public static void saveAndShareImage(Context context, View anchor, Bitmap bitmap, String fileName, String title, boolean share) {
        if (context == null || bitmap == null) {
            return;
        }
        // insertImage returns the new content URI as a string, or null when the gallery write
        // fails.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, title);
        if (uri == null) {
            ToastHelper.showToast(R.string.save_failed);
            return;
        }
        if (!share) {
            ToastHelper.showToast(R.string.save_completed);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        // The content URI from the insert is what gets shared, not a file path.
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
