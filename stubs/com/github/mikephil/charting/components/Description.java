// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.components;

/** A text drawn at the chart's bottom right. */
public class Description extends ComponentBase {
    /**
     * The text size stays at ComponentBase's 10 dp here. MPAndroidChart's Description defaults to
     * 8 dp.
     */
    private String text = "Description Label";

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }
}
