// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.widget.SkinCompatCardView;

/** CardView tags become skin-aware card views. */
public class SkinCardViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return "androidx.cardview.widget.CardView".equals(name) ? new SkinCompatCardView(context, attrs) : null;
    }
}
