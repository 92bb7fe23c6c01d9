// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Text of a value label drawn beside an entry. */
public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
