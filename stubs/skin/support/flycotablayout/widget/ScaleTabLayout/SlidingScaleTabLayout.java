// Stand-in for the skin-support FlycoTabLayout scale-tab widget (skin.support.flycotablayout, not served here): only the members the app calls.
package skin.support.flycotablayout.widget.ScaleTabLayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * A sliding tab strip bound to a ViewPager (the served FlycoTabLayout's), selected tab text
 * scaling left out; it takes the listener above through the inherited setOnTabSelectListener.
 */
public class SlidingScaleTabLayout extends SlidingTabLayout {
    public SlidingScaleTabLayout(Context context) {
        super(context);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
