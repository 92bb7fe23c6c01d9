// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.utils;

import android.content.Context;

import java.io.File;

/** Where skin files live: a "skins" folder in the app's cache (or files) dir, made if missing. */
public class SkinFileUtils {
    public static String getSkinDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "skins");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
