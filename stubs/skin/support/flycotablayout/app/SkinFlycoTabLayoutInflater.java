// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.flycotablayout.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

/** FlycoTabLayout tags: the app's own inflater makes its skin-aware tab layout, so this one passes. */
public class SkinFlycoTabLayoutInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // Always null; the library builds skin-aware tab layouts.
        return null;
    }
}
