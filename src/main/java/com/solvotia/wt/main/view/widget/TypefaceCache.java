/*
 * Process-wide cache of typefaces loaded from the assets fonts folder, so each font file is read
 * once and then reused.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {

    private static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>(4);

    public static Typeface getTypeface(Context context, String fontName) {

        Typeface currTypeface = cache.get(fontName);

        if (currTypeface == null) {

            // Nothing is appended, so fontName must be the full file name; "a.ttf" loads the asset
            // "fonts/a.ttf".
            String typefacePath = "fonts/" + fontName;

            currTypeface = Typeface.createFromAsset(context.getAssets(), typefacePath);

            cache.put(fontName, currTypeface);
        }

        return currTypeface;
    }
}
