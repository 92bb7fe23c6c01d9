// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.load;

import android.content.Context;

/**
 * A skin loading strategy that finds skins by a path the app computes. Skin packages can't be
 * loaded here; the manager reads every skin from the app's own resources.
 */
public abstract class SkinSDCardLoader {
    protected abstract String getSkinPath(Context context, String skinName);

    public abstract int getType();

    /** The path this strategy gives for the skin. */
    public String loadSkinInBackground(Context context, String skinName) {
        // Gives the path only; the library loads the skin there.
        return getSkinPath(context, skinName);
    }
}
