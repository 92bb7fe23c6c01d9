// Stand-in for Anko 0.10 (org.jetbrains.anko, not served here): only the members the app calls.
@file:JvmName("CustomViewPropertiesKt")

package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/** The background drawable. */
var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

/** The text colour as a colour resource; reading it gives 0 (the view keeps no id). */
var TextView.textColorResource: Int
    get() = 0
    set(colorId) = setTextColor(ContextCompat.getColor(context, colorId))
