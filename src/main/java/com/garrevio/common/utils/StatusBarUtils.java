/*
 * Configures the activity window's status bar. init makes the bar transparent with content laid
 * out beneath it, then setLightStatusBar sets the icon colour flag on the decor view.
 */
package com.garrevio.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * A transparent status bar that the content is drawn under; dark picks light icons (see setLightStatusBar).
     */
    public static void init(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both flags are changed first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Existing flags are kept by OR-ing. Layout-fullscreen lets content run under the bar, and
        // stable keeps the insets from changing as bars show and hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setLightStatusBar(activity, dark);
    }

    /** Dark status bar icons on a light bar (dark false), or light icons (dark true). */
    public static void setLightStatusBar(Context context, boolean dark) {
        // A context that is not an activity has no window here, so the call does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; other system UI flags, such as those set by init,
        // stay as they are.
        if (dark) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
