package com.garrevio.common.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks do nothing, for overriding the ones needed.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
