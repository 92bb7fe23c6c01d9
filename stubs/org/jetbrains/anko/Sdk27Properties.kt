// Stand-in for Anko 0.10 (org.jetbrains.anko, not served here): only the members the app calls.
@file:JvmName("Sdk27PropertiesKt")

package org.jetbrains.anko

import android.widget.ImageView
import android.widget.TextView

/** The text colour as a colour value. */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** The image as a drawable resource; reading it gives 0 (the view keeps no id). */
var ImageView.imageResource: Int
    get() = 0
    set(value) = setImageResource(value)

/** The background as a drawable or colour resource; reading it gives 0 (the view keeps no id). */
var android.view.View.backgroundResource: Int
    get() = 0
    set(value) = setBackgroundResource(value)
