// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Creates a skin-aware view for a layout tag, or returns null to leave it to the next one. */
public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
