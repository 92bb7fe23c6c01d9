// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.constraint.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;
import skin.support.constraint.SkinCompatConstraintLayout;

/** ConstraintLayout tags become skin-aware ones. */
public class SkinConstraintViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return "androidx.constraintlayout.widget.ConstraintLayout".equals(name)
                ? new SkinCompatConstraintLayout(context, attrs) : null;
    }
}
