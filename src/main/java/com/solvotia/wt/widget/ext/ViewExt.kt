/*
 * Every colour helper here, whatever its name, calls color, which looks the id up through the skin
 * library with the application context. The view helpers switch visibility and run the panel fade,
 * and calling showView or hideView after fadeView cancels the fade.
 */
package com.solvotia.wt.widget.ext

import android.view.View
import androidx.annotation.ColorRes
import com.garrevio.common.app.ApplicationHolder
import skin.support.content.res.SkinCompatResources

/**
 * View and colour helpers for the quotation screens. Colours resolve through the active skin, so
 * night mode and skin changes are followed.
 */
object ViewExt {
    fun getColorValue(@ColorRes id: Int): Int = color(id)
}

/** Colour lookups under the names the chart screens use. */
object ResourceColors {
    fun colorOf(@ColorRes id: Int): Int = color(id)
    fun getColor(@ColorRes id: Int): Int = color(id)
}

object ResourceExt {
    fun getColor(@ColorRes id: Int): Int = color(id)
}

/** The colour of a resource in the active skin, through the application context. */
fun color(@ColorRes id: Int): Int = SkinCompatResources.getColor(ApplicationHolder.getApplication(), id)

fun colorOf(@ColorRes id: Int): Int = color(id)

fun resColor(@ColorRes id: Int): Int = color(id)

fun getColor(@ColorRes id: Int): Int = color(id)

fun getColorForText(@ColorRes id: Int): Int = color(id)

fun Int.toColor(): Int = color(this)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun showOrHide(view: View, show: Boolean) {
    if (show) view.show() else view.hide()
}

/** How long a highlight panel stays readable after the finger lifts, and how long it fades. */
private const val PANEL_HIDE_DELAY = 1500L
private const val PANEL_FADE_DURATION = 300L

/** Shows the view at once, cancelling a pending fade or delayed hide. */
fun View.showView() {
    // Cancelling a fade also drops its end action, so alpha is set back here by hand; otherwise
    // the view could stay part-transparent.
    animate().cancel()
    alpha = 1f
    visibility = View.VISIBLE
}

fun View.hideView() {
    animate().cancel()
    visibility = View.GONE
    // Restores full opacity so that a later plain VISIBLE shows the view opaque.
    alpha = 1f
}

/** Fades the view out and then hides it; with [delayed], the fade starts after a pause. */
fun View.fadeView(delayed: Boolean) {
    animate().cancel()
    // With the delay, the panel is gone 1800 ms after the call: 1500 ms waiting plus 300 ms
    // fading.
    animate().alpha(0f)
        .setStartDelay(if (delayed) PANEL_HIDE_DELAY else 0L)
        .setDuration(PANEL_FADE_DURATION)
        .withEndAction {
            visibility = View.GONE
            // Alpha returns to 1 so the next show is opaque.
            alpha = 1f
        }
        .start()
}

fun View.showPanel() = showView()

fun View.hidePanel() = hideView()

fun View.hidePanelDelayed(delayed: Boolean) = fadeView(delayed)
