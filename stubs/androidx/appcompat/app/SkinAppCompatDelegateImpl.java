// Stand-in for skin-support-appcompat 4.0 (androidx.appcompat.app.SkinAppCompatDelegateImpl, not served here).
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import skin.support.SkinCompatManager;
import skin.support.app.SkinLayoutInflater;
import skin.support.widget.SkinCompatSupportable;

/**
 * The AppCompat delegate of an activity (one per activity) that lets the skin inflaters create
 * the views of its layouts first, and makes the skin-aware classes a layout names itself; the
 * manager keeps the skin-aware views made here for each change of skin.
 */
public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {
    private static final Map<Activity, AppCompatDelegate> sDelegates = new WeakHashMap<>();

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
    }

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        synchronized (sDelegates) {
            AppCompatDelegate delegate = sDelegates.get(activity);
            if (delegate == null) {
                delegate = new SkinAppCompatDelegateImpl(activity, callback);
                sDelegates.put(activity, delegate);
            }
            return delegate;
        }
    }

    @Override
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        if (manager != null) {
            for (SkinLayoutInflater inflater : manager.getInflaters()) {
                View view = inflater.createView(context, name, attrs);
                if (view != null) return manager.addSkinView(view);
            }
            View view = createSkinnable(name, context, attrs);
            if (view != null) return manager.addSkinView(view);
        }
        return super.createView(parent, name, context, attrs);
    }

    /** A skin-aware class named in a layout, made as LayoutInflater makes it; null for any other tag. */
    private static View createSkinnable(String name, Context context, AttributeSet attrs) {
        try {
            if (name.indexOf('.') < 0 || !SkinCompatSupportable.class.isAssignableFrom(context.getClassLoader().loadClass(name))) return null;
            return LayoutInflater.from(context).createView(context, name, null, attrs);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
