// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;
import skin.support.load.SkinSDCardLoader;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * Keeps the current skin and applies it. A skin named "light.skin" is read from the app's own
 * resources: each colour or drawable {@code x} is replaced by {@code x_light} where the app defines
 * one (skin packages can't be loaded here). The skin name and strategy are saved and
 * {@link #loadSkin()} restores them. On each change every {@link SkinCompatSupportable} view of the
 * live activities (and the activity itself when it is one) applies the skin again, and so does the
 * window background of their theme (also when an activity is created); then so does every living
 * one made from a layout ({@link #addSkinView}) that those windows don't hold (a list's kept and
 * pooled rows, a dialog's views), in the order they were made.
 */
public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;

    private static final String PREFS = "meta-data";
    private static final String KEY_NAME = "skin-name";
    private static final String KEY_STRATEGY = "skin-strategy";
    private static volatile SkinCompatManager sInstance;

    private final Context mAppContext;
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private final List<SkinSDCardLoader> mStrategies = new ArrayList<>();
    private final Map<Activity, Boolean> mActivities = Collections.synchronizedMap(new WeakHashMap<Activity, Boolean>());
    private final List<WeakReference<SkinCompatSupportable>> mViews = Collections.synchronizedList(new ArrayList<WeakReference<SkinCompatSupportable>>());
    private String mSkinName = "";
    private boolean mSkinWindowBackgroundEnable = true;

    private SkinCompatManager(Context context) {
        mAppContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Activities are watched whenever the context is an Application, while the library
        // registers its activity callbacks only in withoutActivity, not in init.
        if (mAppContext instanceof Application) {
            ((Application) mAppContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity activity, Bundle state) {
                    mActivities.put(activity, true);
                    applyWindowBackground(activity);
                }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityResumed(Activity activity) { }
                @Override public void onActivityPaused(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                @Override public void onActivityDestroyed(Activity activity) { mActivities.remove(activity); }
            });
        }
    }

    /** The manager of the context's Application (a new Application, as each test's, gets its own). */
    public static SkinCompatManager init(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // The library builds the manager only once and returns that same one for every later
        // context; here a context of another Application gets a new manager in its place.
        if (sInstance == null || sInstance.mAppContext != app) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null || sInstance.mAppContext != app) sInstance = new SkinCompatManager(context);
            }
        }
        return sInstance;
    }

    public static SkinCompatManager withoutActivity(Application application) {
        return init(application);
    }

    public static SkinCompatManager getInstance() { return sInstance; }

    public Context getContext() { return mAppContext; }

    public SkinCompatManager addStrategy(SkinSDCardLoader strategy) {
        // The strategy only joins a list that nothing reads, where the library files each strategy
        // under its type and loads skins of that type with it.
        mStrategies.add(strategy);
        return this;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public List<SkinLayoutInflater> getInflaters() { return mInflaters; }

    /** Keeps a view made from a layout, when it is skin-aware, to apply each change of skin to it while it lives. */
    public View addSkinView(View view) {
        if (view instanceof SkinCompatSupportable) mViews.add(new WeakReference<>((SkinCompatSupportable) view));
        return view;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        mSkinWindowBackgroundEnable = enable;
        return this;
    }

    public boolean isSkinWindowBackgroundEnable() { return mSkinWindowBackgroundEnable; }

    /** The name of the loaded skin, "" for the default one. */
    public String getCurSkinName() { return mSkinName; }

    /** The suffix of the loaded skin's resources ("light" for "light.skin"), "" for the default skin. */
    public String getResourceSuffix() {
        int dot = mSkinName.indexOf('.');
        return dot < 0 ? mSkinName : mSkinName.substring(0, dot);
    }

    /** Loads the saved skin, if any. */
    public void loadSkin() {
        SharedPreferences prefs = prefs();
        String name = prefs.getString(KEY_NAME, "");
        int strategy = prefs.getInt(KEY_STRATEGY, SKIN_LOADER_STRATEGY_NONE);
        if (name.isEmpty() || strategy == SKIN_LOADER_STRATEGY_NONE) {
            restoreDefaultTheme();
        } else {
            loadSkin(name, strategy);
        }
    }

    public void loadSkin(String skinName, int strategy) {
        // The skin is set and applied before this returns, where the library loads it in a
        // background task and notifies its observers once done.
        mSkinName = skinName == null ? "" : skinName;
        prefs().edit().putString(KEY_NAME, mSkinName)
                .putInt(KEY_STRATEGY, mSkinName.isEmpty() ? SKIN_LOADER_STRATEGY_NONE : strategy).apply();
        notifyUpdateSkin();
    }

    public void restoreDefaultTheme() {
        loadSkin("", SKIN_LOADER_STRATEGY_NONE);
    }

    /** Applies the current skin again to the live activities and to the living views made from layouts. */
    public void notifyUpdateSkin() {
        List<Activity> activities;
        List<WeakReference<SkinCompatSupportable>> views;
        synchronized (mActivities) {
            activities = new ArrayList<>(mActivities.keySet());
        }
        synchronized (mViews) {
            mViews.removeIf(view -> view.get() == null);
            views = new ArrayList<>(mViews);
        }
        Set<View> skinned = new HashSet<>();
        for (Activity activity : activities) {
            if (activity instanceof SkinCompatSupportable) ((SkinCompatSupportable) activity).applySkin();
            applyWindowBackground(activity);
            if (activity.getWindow() != null && activity.getWindow().peekDecorView() != null) {
                applySkin(activity.getWindow().getDecorView(), skinned);
            }
        }
        for (WeakReference<SkinCompatSupportable> reference : views) {
            SkinCompatSupportable view = reference.get();
            if (view != null && !skinned.contains(view)) view.applySkin();
        }
    }

    /** The window background of the activity's theme, for the current skin (when enabled). */
    private void applyWindowBackground(Activity activity) {
        if (!mSkinWindowBackgroundEnable || activity.getWindow() == null) return;
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int resId = SkinCompatHelper.checkResourceId(a.getResourceId(0, SkinCompatHelper.INVALID_ID));
        a.recycle();
        if (resId == SkinCompatHelper.INVALID_ID) return;
        Drawable drawable = SkinCompatResources.getDrawable(activity, resId);
        if (drawable != null) activity.getWindow().setBackgroundDrawable(drawable);
    }

    private static void applySkin(View view, Set<View> skinned) {
        if (view instanceof SkinCompatSupportable) ((SkinCompatSupportable) view).applySkin();
        skinned.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) applySkin(group.getChildAt(i), skinned);
        }
    }

    private SharedPreferences prefs() {
        return mAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
