// Stand-in for florent37 ViewAnimator 1.x (com.github.florent37.viewanimator, not served here): only the members the app calls.
package com.github.florent37.viewanimator;

/** Callbacks at the start and the end of an animation. */
public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
