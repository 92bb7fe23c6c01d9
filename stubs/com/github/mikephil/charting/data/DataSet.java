// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** The entries of one series with its colours and value-label settings. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mValues;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private List<Integer> valueColors = new ArrayList<>();
    private float valueTextSize = 17f;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;
    private IValueFormatter valueFormatter;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> values, String label) {
        this.mValues = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        valueColors.add(Color.BLACK);
    }

    @Override public List<T> getValues() { return mValues; }

    @Override public String getLabel() { return label; }

    public int getEntryCount() { return mValues.size(); }

    public List<Integer> getColors() { return colors; }

    @Override public int getColor() { return colors.get(0); }

    @Override public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public void setColors(int... values) {
        colors = new ArrayList<>();
        for (int c : values) colors.add(c);
    }

    public void setColors(List<Integer> values) {
        // The list is copied here; the library keeps the caller's list itself.
        colors = new ArrayList<>(values);
    }

    @Override public boolean isDrawValuesEnabled() { return drawValues; }

    @Override public void setDrawValues(boolean enabled) { drawValues = enabled; }

    @Override public boolean isHighlightEnabled() { return highlightEnabled; }

    @Override public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    @Override public IValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = (value, entry, index, handler) -> new DecimalFormat("###,###,##0.0").format(value);
        }
        return valueFormatter;
    }

    @Override public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }

    @Override public int getValueTextColor(int index) { return valueColors.get(index % valueColors.size()); }

    @Override public void setValueTextColors(List<Integer> colors) {
        // Null or empty lists are ignored here and any other list is copied; the library stores
        // whatever list it is given as it is.
        if (colors != null && !colors.isEmpty()) valueColors = new ArrayList<>(colors);
    }

    /** In dp, as the caller gives it; the chart scales it to pixels. */
    @Override public float getValueTextSize() { return valueTextSize; }

    @Override public void setValueTextSize(float size) { valueTextSize = size; }

    @Override public YAxis.AxisDependency getAxisDependency() { return axisDependency; }

    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
}
