// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.design.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;
import skin.support.design.widget.SkinMaterialCoordinatorLayout;

/** Material widgets: the CoordinatorLayout takes its skin-aware form; the others keep their own colours. */
public class SkinMaterialViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return "androidx.coordinatorlayout.widget.CoordinatorLayout".equals(name)
                ? new SkinMaterialCoordinatorLayout(context, attrs) : null;
    }
}
