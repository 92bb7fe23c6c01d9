// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.components;

/** The legend; the app only turns it off, and the stand-in draws none. */
public class Legend extends ComponentBase {
}
