// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import skin.support.SkinCompatManager;

/**
 * Resolves colours and drawables for the current skin from the app's own resources: with a skin
 * loaded, {@code name} is replaced by {@code name_<skin>} of the same type where the app has one.
 */
public class SkinCompatResources {
    private static final SkinCompatResources sInstance = new SkinCompatResources();

    public static SkinCompatResources getInstance() { return sInstance; }

    private static Context appContext() {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        return manager == null ? null : manager.getContext();
    }

    /** The id to read for the current skin. */
    private static int skinId(Context context, int resId) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        if (manager == null || resId == 0 || manager.getResourceSuffix().isEmpty()) return resId;
        Resources res = context.getResources();
        try {
            String pkg = res.getResourcePackageName(resId);
            if ("android".equals(pkg)) return resId;
            int id = res.getIdentifier(res.getResourceEntryName(resId) + "_" + manager.getResourceSuffix(),
                    res.getResourceTypeName(resId), pkg);
            return id == 0 ? resId : id;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, skinId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, skinId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, skinId(context, resId));
    }

    /** The colour for the current skin, read through the application context. */
    public int getColor(int resId) {
        return getColor(appContext(), resId);
    }
}
