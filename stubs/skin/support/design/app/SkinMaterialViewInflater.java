// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.design.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

/** Material widgets: the stand-in has no skin-aware forms of them, so they keep their own colours. */
public class SkinMaterialViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
